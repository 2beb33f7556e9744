// Stand-in for Weex, the host that loads these modules (not served): only the members this project uses.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/**
 * Base of a module; the host sets mWXSDKInstance, the page the module serves.
 */
public abstract class WXModule {

    public WXSDKInstance mWXSDKInstance;
}
