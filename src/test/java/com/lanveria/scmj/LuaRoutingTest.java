/*
 * Checks how calls between Lua and Java are routed. Bad or non-JSON payloads sent to MutiPay and
 * MutiLogin get error answers. Java calls made through HandMachine.callLua and
 * GameActivity.OnSdkCall reach Lua with their payloads. MutiExit finishes the activity. Each test
 * calls startGame before it routes anything.
 */
package com.lanveria.scmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanveria.entity.core.HandMachine;

import org.json.JSONObject;
import org.junit.Test;

public class LuaRoutingTest extends GameTestSupport {

    @Test
    public void jsonWithoutIsGetValueAndPlainTextGoToThePool() throws Exception {
        startGame();
        // Without isGetValue the call goes to the pool, so its answer is awaited rather than taken
        // from luaCall's return.
        luaCall("MutiPay", "{\"pluginId\":5}");
        JSONObject pay = new JSONObject(awaitLua("MutiPay"));
        assertEquals(false, pay.getBoolean("success"));
        assertEquals("数据异常，请您手动选择支付方式", pay.getString("message"));

        // Text that is not JSON is still answered, with a login error message.
        luaCall("MutiLogin", "not json");
        JSONObject login = new JSONObject(awaitLua("MutiLogin"));
        assertEquals("登录异常", login.getString("message"));
    }

    @Test
    public void javaCallsReachLuaWithResultOrFailure() {
        startGame();
        HandMachine.getHandMachine().callLua("userinfo_changed", "{\"coin\":5}");
        assertEquals("{\"coin\":5}", awaitLua("userinfo_changed"));
        // A null result is still delivered; the logged line shows CallResult=1 with result=null.
        HandMachine.getHandMachine().callLua("nothing", null);
        awaitLua("nothing");
        assertTrue(LUA_LINES.contains("Lua <- event_call nothing CallResult=1 result=null"));

        GameActivity.OnSdkCall("MutiShare", "{\"status\":1}");
        assertEquals("{\"status\":1}", awaitLua("MutiShare"));
    }

    @Test
    public void mutiExitEndsTheGame() {
        startGame();
        luaCall("MutiExit", "{\"pluginId\":999}");
        // settle lets queued work run before the finishing state is checked.
        settle();
        assertTrue(game.isFinishing());
    }
}
