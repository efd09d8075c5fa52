/*
 * Drives the QQ login that MutiLogin starts with pluginId 121. The activity started for a result
 * targets the QQ package, and feeding a result back shows what Lua receives. A successful result
 * passes openid, access_token and expires_in through together with the pluginId. A cancelled one
 * reports success false, cancel true and a message.
 */
package com.lanveria.scmj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class QQLoginTest extends GameTestSupport {

    /**
     * Each test begins here, so the result fed back is matched to the login intent the game itself
     * started.
     */
    private Intent startQQLogin() {
        startGame();
        luaCall("MutiLogin", "{\"pluginId\":121}");
        ShadowActivity.IntentForResult login = shadowOf(game).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", login.intent.getPackage());
        return login.intent;
    }

    @Test
    public void qqLoginResultReachesLua() throws Exception {
        Intent login = startQQLogin();
        // expires_in is sent as a string and read back as the same string, not as a number.
        Intent data = new Intent().putExtra("openid", "OPEN1").putExtra("access_token", "TOKEN1").putExtra("expires_in", "7776000");
        shadowOf(game).receiveResult(login, Activity.RESULT_OK, data);
        JSONObject result = new JSONObject(awaitLua("MutiLogin"));
        assertEquals(true, result.getBoolean("success"));
        assertEquals(121, result.getInt("pluginId"));
        assertEquals("OPEN1", result.getString("openid"));
        assertEquals("TOKEN1", result.getString("access_token"));
        assertEquals("7776000", result.getString("expires_in"));
    }

    @Test
    public void cancelledQQLoginReachesLua() throws Exception {
        Intent login = startQQLogin();
        // The cancel code comes with a null data intent, so the answer is built without any
        // extras.
        shadowOf(game).receiveResult(login, Activity.RESULT_CANCELED, null);
        JSONObject result = new JSONObject(awaitLua("MutiLogin"));
        assertEquals(false, result.getBoolean("success"));
        assertEquals(true, result.getBoolean("cancel"));
        assertEquals("取消登录", result.getString("message"));
    }
}
