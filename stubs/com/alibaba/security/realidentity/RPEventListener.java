// Stand-in for Alibaba's real-person verification (not served): told how a verification ended.
package com.alibaba.security.realidentity;

public interface RPEventListener {

    void onFinish(RPResult auditResult, String code, String message);
}
