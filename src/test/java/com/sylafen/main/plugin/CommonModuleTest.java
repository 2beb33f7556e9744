/*
 * Checks CommonModule's two calls on a bare module: neither test sets mWXSDKInstance, so both
 * calls run with it null. isTestBuild's answer is compared as serialised JSON, and the toast's
 * text is read from its message view.
 */
package com.sylafen.main.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonModuleTest {

    @Test
    public void isTestBuildReportsFalse() {
        assertEquals("{\"isTest\":false}", new CommonModule().isTestBuild().toJSONString());
    }

    @Test
    public void toastShowsTheWholeJson() {
        JSONObject obj = new JSONObject();
        obj.put("msg", "saved");

        new CommonModule().toast(obj);
        // The toast is read only after the main looper has run what the call queued.
        shadowOf(Looper.getMainLooper()).idle();

        TextView text = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("{\"msg\":\"saved\"}", text.getText().toString());
    }
}
