// Stand-in for Alibaba's real-person verification (not served): no verification service can be
// reached here, so every start finishes at once as not verified. Only a test's own call to
// setResult gives another outcome.
package com.alibaba.security.realidentity;

import android.content.Context;

public final class RPVerify {

    private static RPResult result = RPResult.AUDIT_NOT;

    private RPVerify() {
    }

    /**
     * Ignores context and token, which Alibaba's RPVerify uses to run its verification.
     */
    public static void start(Context context, String token, RPEventListener listener) {
        listener.onFinish(result, String.valueOf(result.ordinal()), "stand-in: no verification service here");
    }

    /** For tests only. */
    public static void setResult(RPResult testResult) {
        result = testResult;
    }
}
