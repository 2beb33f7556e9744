/*
 * Exposes a Weex script method, run on the UI thread, that turns an update description from script
 * into an XUpdate prompt. Each of the six keys it reads must be present, because every value is
 * turned to text before it is parsed.
 */
package com.sylafen.main.plugin;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;

public class AppUpdateModule extends WXModule {

    @JSMethod(uiThread = true)
    public void check(JSONObject obj){

        // parseBoolean gives true only for "true" in any letter case, so any other text, such as
        // "1" or "yes", gives false.
        boolean isForce = Boolean.parseBoolean(obj.get("FORCE").toString());
        boolean isIgnor = Boolean.parseBoolean(obj.get("ISIGNOR").toString());
        int version = Integer.parseInt(obj.get("VERSIONCODE").toString());
        String name = obj.get("VERSIONNAME").toString();
        String remark = obj.get("REMARK").toString();
        String url = obj.get("URL").toString();

        XUpdate.newBuild(mWXSDKInstance.getContext())
                .build().update(new UpdateEntity()
                .setHasUpdate(AppUtils.getAppVersionCode() < version)
                .setIsIgnorable(isIgnor)
                .setForce(isForce)
                .setVersionCode(version)
                .setVersionName(name)
                .setUpdateContent(remark)
                .setDownloadUrl(url));
    }
}
