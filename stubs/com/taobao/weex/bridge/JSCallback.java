// Stand-in for Weex, the host that loads these modules (not served): only the members this project uses.
package com.taobao.weex.bridge;

/**
 * Hands a module's result back to the JS page.
 */
public interface JSCallback {

    void invoke(Object data);
}
