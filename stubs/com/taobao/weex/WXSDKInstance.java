// Stand-in for Weex, the host that loads these modules (not served): only the members this project uses.
package com.taobao.weex;

import android.content.Context;

/**
 * One rendered page, made by the host on the page's Context.
 */
public class WXSDKInstance {

    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
