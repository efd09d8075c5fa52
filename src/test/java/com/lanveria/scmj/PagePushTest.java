/*
 * Covers local push scheduling and the two web pages Lua can open. setLocalPush records
 * registration and login times in LocalPushSettings and schedules alarms, which are found by the
 * action of their saved intent. The service page is a popup whose private fields are read by
 * reflection. The activity page is a dialog holding a WebView whose URL carries the values passed
 * to initWebView. Closing either page tells Lua with an empty result.
 */
package com.lanveria.scmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanveria.scmj.localpush.LocalPushChecker;
import com.lanveria.scmj.localpush.LocalPushSettings;
import com.lanveria.scmj.page.PopupwindowManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class PagePushTest extends GameTestSupport {

    /**
     * Returns the first scheduled alarm whose pending intent carries the action, and fails the
     * test when none does.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm " + action);
    }

    @Test
    public void setLocalPushRecordsLoginAndSetsTheAlarms() {
        startGame();
        // Taken before the call so the stored times can be checked as not earlier than it.
        long before = System.currentTimeMillis();
        luaCall("setLocalPush", "{\"isRegister\":1}");
        LocalPushSettings settings = LocalPushSettings.getInstance(game);
        assertTrue(settings.getNewUserRegTime() >= before);
        assertTrue(settings.getLastLoginTime() >= before);
        // The start alarm should fire nextPushTime after now, allowing 5000 ms for the time that
        // passes between scheduling and this check.
        long expected = System.currentTimeMillis() + new LocalPushChecker(game).getPushInfo().nextPushTime;
        assertEquals(expected, alarm("com.lanveria.scmj.localpush.START").triggerAtTime, 5000);

        luaCall("setLocalPush", "{\"once\":1,\"delayTime\":60,\"title\":\"比赛\",\"content\":\"开始了\"}");
        ShadowAlarmManager.ScheduledAlarm match = alarm("com.lanveria.scmj.localpush.MATCH_START");
        // delayTime is in seconds: 60 becomes 60000 ms after now, within 5000 ms.
        assertEquals(System.currentTimeMillis() + 60000, match.triggerAtTime, 5000);
        Intent intent = shadowOf(match.operation).getSavedIntent();
        assertEquals("比赛", intent.getStringExtra("title"));
        assertEquals("开始了", intent.getStringExtra("content"));

        // A second one-off push replaces the extras read back from the MATCH_START alarm, so the
        // title and content are the newer pair.
        luaCall("setLocalPush", "{\"once\":1,\"delayTime\":90,\"title\":\"决赛\",\"content\":\"快来\"}");
        intent = shadowOf(alarm("com.lanveria.scmj.localpush.MATCH_START").operation).getSavedIntent();
        assertEquals("决赛", intent.getStringExtra("title"));
        assertEquals("快来", intent.getStringExtra("content"));
    }

    private View openService(String url) {
        luaCall("UserServrice", "{\"url\":\"" + url + "\"}");
        // Idles the main looper for one second so that the page opening has run before the popup
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The popup manager hands out the service page under id 1, and its WebView and layout are
        // read by their field names.
        Object page = PopupwindowManager.getInstance().getPopupWindow(1);
        WebView webView = ReflectionHelpers.getField(page, "serviceWebView");
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        return ReflectionHelpers.getField(page, "serviceLayout");
    }

    @Test
    public void servicePageOpensAndClosesByCommandOrBack() {
        startGame();
        // Port 1 on loopback is not expected to serve anything; the check is only on which URL was
        // loaded.
        View layout = openService("http://127.0.0.1:1/service");
        assertEquals(View.VISIBLE, layout.getVisibility());
        luaCall("closeService", "");
        assertEquals("", awaitLua("closeService"));
        assertEquals(View.GONE, layout.getVisibility());

        // Cleared so that the second closeService answer is not the first one read again.
        LUA_LINES.clear();
        openService("http://127.0.0.1:1/rules");
        // Back is consumed while the page shows, and it closes the page the same way the command
        // does.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("", awaitLua("closeService"));
        assertEquals(View.GONE, layout.getVisibility());
    }

    @Test
    public void activityPageShowsTheDataAndClosingTellsLua() {
        startGame();
        // api is given in hex and the page URL carries it in decimal, so 0x1A appears as 26;
        // userType and imei come through as usertype and deviceno.
        luaCall("initWebView", "{\"mid\":\"77\",\"version\":\"5.2.6\",\"api\":\"0x1A\",\"appid\":\"9\","
                + "\"sitemid\":\"s1\",\"userType\":\"2\",\"imei\":\"860\",\"socket\":\"1\"}");
        luaCall("StartActivty", "");
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        Uri url = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals("77", url.getQueryParameter("mid"));
        assertEquals("5.2.6", url.getQueryParameter("version"));
        assertEquals("26", url.getQueryParameter("api"));
        assertEquals("s1", url.getQueryParameter("sitemid"));
        assertEquals("2", url.getQueryParameter("usertype"));
        assertEquals("860", url.getQueryParameter("deviceno"));
        // Opening the page sends nothing to Lua yet; the answer comes only when the page closes.
        assertEquals(null, findLua("StartActivty", 0));

        page.onBackPressed();
        // settle runs the queued close work before the dialog state and the Lua answer are
        // checked.
        settle();
        assertFalse(page.isShowing());
        assertEquals("", awaitLua("StartActivty"));
    }
}
