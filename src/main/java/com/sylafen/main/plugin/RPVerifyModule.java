/*
 * Starts RPVerify real-person verification with a token from script. It reports the audit outcome
 * to the callback as a string code.
 */
package com.sylafen.main.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class RPVerifyModule extends WXModule {

    @JSMethod(uiThread = true)
    public void startVerify(JSONObject obj, final JSCallback callback){

        String token = obj.get("token").toString();

        RPVerify.start(mWXSDKInstance.getContext(), token, new RPEventListener() {
            @Override
            public void onFinish(RPResult auditResult, String code, String message) {
                // The codes are "1" for passed, "2" for failed and "-1" for not verified. Any
                // other RPResult value sends nothing back.
                if (auditResult == RPResult.AUDIT_PASS) {
                    //认证通过
                    callback.invoke("1");
                } else if (auditResult == RPResult.AUDIT_FAIL) {
                    //认证不通过
                    callback.invoke("2");
                } else if (auditResult == RPResult.AUDIT_NOT) {
                    //未认证
                    callback.invoke("-1");
                }
            }
        });
    }


}
