/*
 * Hosts all four plugin modules on one page and calls them in turn: CommonModule and
 * AppUpdateModule answer at once, RPVerifyModule answers inside its call, and the AMap calls
 * answer later from the SDK. Whatever reaches the main looper runs only when the looper is
 * drained, so the test idles it through a five-second wait and then stops the location ticks so
 * that no timer keeps running.
 */
package com.sylafen.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sylafen.main.plugin.AppUpdateModule;
import com.sylafen.main.plugin.CommonModule;
import com.sylafen.main.plugin.GaoDeModule;
import com.sylafen.main.plugin.RPVerifyModule;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Does Weex's part and no more: an Activity is the page, each module gets a WXSDKInstance on it,
 * and every @JSMethod is called with the JSON a page would send. What comes back is printed.
 * The AMap calls go to AMap's real SDK; what arrives within a few seconds is printed.
 * Run it with: mvn -q test -Dtest=WeexHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class WeexHostExample {

    @Test
    public void run() throws InterruptedException {
        // Robolectric's setup() takes the Activity through create, start and resume, so the page's
        // Context is a resumed Activity.
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());

        CommonModule common = new CommonModule();
        common.mWXSDKInstance = page;
        print("CommonModule.isTestBuild", common.isTestBuild());
        common.toast(JSONObject.parseObject("{\"msg\":\"Hello from the page\"}"));
        // Runs what the toast call queued on the main looper; the toast is read only afterwards,
        // as in CommonModuleTest.
        idle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        print("CommonModule.toast", toast.getText());

        AppUpdateModule update = new AppUpdateModule();
        update.mWXSDKInstance = page;
        update.check(JSONObject.parseObject("{\"FORCE\":false,\"ISIGNOR\":true,\"VERSIONCODE\":2,"
                + "\"VERSIONNAME\":\"1.1\",\"REMARK\":\"Faster maps\",\"URL\":\"https://example.com/app.apk\"}"));
        // Read straight after check() with no idling, which works because the dialog is shown
        // during the call; VERSIONCODE 2 is above the installed versionCode, so a prompt is
        // expected.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        print("AppUpdateModule.check", dialog == null ? "no prompt"
                : shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());

        RPVerifyModule verify = new RPVerifyModule();
        verify.mWXSDKInstance = page;
        // RPVerify as it is here calls back inside start, so this line prints before the AMap
        // calls begin.
        verify.startVerify(JSONObject.parseObject("{\"token\":\"demo-token\"}"),
                data -> print("RPVerifyModule.startVerify", data));

        GaoDeModule gaoDe = new GaoDeModule();
        gaoDe.mWXSDKInstance = page;
        gaoDe.onceLocation(data -> print("GaoDeModule.onceLocation", data));
        gaoDe.actualLocation(JSONObject.parseObject("{\"url\":\"http://localhost:8080/location\","
                + "\"token\":\"demo-token\",\"lType\":\"1\",\"lTitle\":\"demo\",\"lUploadType\":\"1\",\"userId\":\"1\"}"));
        gaoDe.searchByNear(JSONObject.parseObject("{\"cityName\":\"杭州\",\"latitude\":30.2741,\"longitude\":120.1551}"),
                data -> print("GaoDeModule.searchByNear", data));
        gaoDe.searchByCity(JSONObject.parseObject("{\"keyWord\":\"西湖\",\"cityName\":\"杭州\"}"),
                data -> print("GaoDeModule.searchByCity", data));
        // Fifty sleeps of 100 ms give the SDK about five seconds; after each sleep, idle() runs
        // whatever reached the main looper in the meantime.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            idle();
        }
        // Stops the repeating location ticks that actualLocation started, the same call that
        // GaoDeModuleTest checks.
        gaoDe.stopActualLocation();
        print("GaoDeModule.stopActualLocation", "ticks stopped; AMap calls without a line above got no answer");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String call, Object result) {
        System.out.println(call + " -> " + result);
    }
}
