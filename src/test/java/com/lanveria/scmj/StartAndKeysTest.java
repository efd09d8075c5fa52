/*
 * Covers start-up and key handling in the Game activity. This includes closing the start dialog
 * and the loading view, the init values and pay config that Lua reads synchronously, and the push
 * client id sent after initConfig. It also covers timeouts that call Lua back, the menu, home and
 * back keys, and the engine's message box.
 */
package com.lanveria.scmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.lanveria.plugin.PluginManager;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartAndKeysTest extends GameTestSupport {

    @Test
    public void closeStartScreenAndCloseLoadingViewHideThem() {
        startGame();
        AppStartDialog start = game.getStartDialog();
        luaCall("closeStartScreen", "");
        assertFalse(start.isShowing());
        // Closing also drops the dialog reference, so getStartDialog returns null.
        assertNull(game.getStartDialog());

        // Pausing and resuming shows the loading layout again; closeLoadingView then hides it and
        // clears mIsLoadingShow.
        controller.pause().resume();
        assertEquals(View.VISIBLE, game.getLoadingLayout().getVisibility());
        game.closeLoadingView();
        settle();
        assertEquals(View.GONE, game.getLoadingLayout().getVisibility());
        assertFalse(game.mIsLoadingShow);
    }

    @Test
    public void initValuesPayConfigAndClientIdReachLua() throws Exception {
        // The fid among the init values comes from the room link the game was started with.
        startGame(new Intent(Intent.ACTION_VIEW, Uri.parse("scmj://room?type=1&fid=63_4")));
        JSONObject init = new JSONObject(luaCall("getInitValue", "{\"isGetValue\":true}"));
        assertEquals("9", init.getString("appid"));
        assertEquals("YOUR_APP_KEY", init.getString("appkey"));
        assertEquals("0x1", init.getString("api"));
        assertEquals(106, init.getInt("versionCode"));
        assertEquals("63_4", init.getString("fid"));

        JSONObject pay = new JSONObject(luaCall("native_getSupportPayConfig", "{\"isGetValue\":true}"));
        assertEquals(PluginManager.getInstance().getCurSimType(), pay.getInt("simType"));
        // This setup expects an empty list of pay ids.
        assertEquals(0, pay.getJSONArray("payIds").length());

        luaCall("initConfig", "");
        assertEquals(PushManager.getInstance().getClientid(game), new JSONObject(awaitLua("GetuiClientId")).getString("clientId"));
    }

    @Test
    public void timeOutCallsLuaBackAfterTheDelay() {
        startGame();
        // All three timers are set for 50 ms; 1002 is cleared before they are due, and by the end
        // only 1001 has called back.
        luaCall("timeOut", "{\"id\":1001,\"delay\":50}");
        luaCall("timeOut", "{\"id\":1002,\"delay\":50}");
        luaCall("timeOut", "{\"id\":2500,\"delay\":50}");
        Game.ClearTimeout(1002);
        // At 40 ms none of the 50 ms timers is due; after 60 ms more they are.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        settle();
        assertFalse(LUA_LINES.toString().contains("OSTimeoutCallback"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        settle();
        assertTrue(LUA_LINES.contains("Lua <- OSTimeoutCallback id=1001"));
        // Splitting on the name and subtracting one counts how often it appears, which must be
        // exactly once.
        assertEquals(1, LUA_LINES.toString().split("OSTimeoutCallback").length - 1);
    }

    @Test
    public void menuIsConsumedHomeKeyMovesToBackBackKeyEndsTheGame() {
        startGame();
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        // HomeKey moves the task to the back without finishing, while BackKey finishes the
        // activity.
        luaCall("HomeKey", "");
        assertTrue(shadowOf(game).isTaskMovedToBack());
        assertFalse(game.isFinishing());
        luaCall("BackKey", "");
        assertTrue(game.isFinishing());
    }

    @Test
    public void engineMessageBoxShowsItsDialog() {
        startGame();
        GameActivity.showMessageBox("提示", "网络断开");
        // settle runs pending work so the dialog is showing before the latest alert is read.
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络断开", shadowOf(dialog).getMessage());
    }
}
