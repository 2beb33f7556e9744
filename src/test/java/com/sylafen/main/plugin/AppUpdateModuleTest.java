/*
 * Checks AppUpdateModule.check through the dialog XUpdate shows: a VERSIONCODE above the installed
 * one prompts with VERSIONNAME as the title and REMARK as the message, and an equal one shows
 * nothing. Each call builds a fresh module on a freshly set-up Activity.
 */
package com.sylafen.main.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateModuleTest {

    // The manifest's versionCode is 1.
    private static void check(int versionCode) {
        AppUpdateModule module = new AppUpdateModule();
        module.mWXSDKInstance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        JSONObject obj = new JSONObject();
        // FORCE and ISIGNOR are sent here as the strings "false" and "true", while WeexHostExample
        // sends real booleans; both forms reach check.
        obj.put("FORCE", "false");
        obj.put("ISIGNOR", "true");
        obj.put("VERSIONCODE", versionCode);
        obj.put("VERSIONNAME", "1.1");
        obj.put("REMARK", "Faster maps");
        obj.put("URL", "https://example.com/app.apk");
        module.check(obj);
    }

    @Test
    public void promptsWhenVersionCodeIsAboveTheInstalledOne() {
        check(2);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // No looper idling is needed, since XUpdate.update calls show() inside check().
        assertTrue(dialog.isShowing());
        assertEquals("1.1", shadowOf(dialog).getTitle().toString());
        assertEquals("Faster maps", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void showsNothingWhenVersionCodeIsTheInstalledOne() {
        check(1);

        // null means no dialog was shown at all in this test, because Robolectric resets
        // ShadowAlertDialog between tests.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
