/*
 * Checks that startVerify hands the page a code for each RPVerify outcome, chosen through
 * RPVerify's static setResult; teardown restores AUDIT_NOT because that value outlives the test.
 */
package com.sylafen.main.plugin;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RPVerifyModuleTest {

    @After
    public void resetStandIn() {
        RPVerify.setResult(RPResult.AUDIT_NOT);
    }

    @Test
    public void callbackGetsTheOutcomeCode() {
        RPVerifyModule module = new RPVerifyModule();
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        JSONObject obj = new JSONObject();
        obj.put("token", "t-1");
        List<Object> codes = new ArrayList<>();

        module.startVerify(obj, codes::add);
        RPVerify.setResult(RPResult.AUDIT_PASS);
        module.startVerify(obj, codes::add);
        RPVerify.setResult(RPResult.AUDIT_FAIL);
        module.startVerify(obj, codes::add);

        // AUDIT_NOT, AUDIT_PASS and AUDIT_FAIL become "-1", "1" and "2", while RPVerify's code
        // argument here is their ordinal, "2", "0" and "1"; so the module maps each outcome
        // itself.
        assertEquals(Arrays.asList("-1", "1", "2"), codes);
    }
}
