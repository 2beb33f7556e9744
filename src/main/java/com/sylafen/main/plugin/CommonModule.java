/*
 * Gives script two small helpers: a synchronous build-type query and a short toast.
 */
package com.sylafen.main.plugin;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class CommonModule extends WXModule {

    /**
     * Runs off the UI thread and returns its value straight to script. The answer is always isTest
     * false.
     */
    @JSMethod(uiThread = false)
    public JSONObject isTestBuild() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isTest",false);
        return jsonObject;
    }

    @JSMethod(uiThread = true)
    public void toast(JSONObject obj) {
        // The toast shows the argument's whole JSON text, braces included.
        ToastUtils.showShort(obj.toString());
    }


}
