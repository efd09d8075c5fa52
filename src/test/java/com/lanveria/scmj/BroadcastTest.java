/*
 * Robolectric tests of the app's broadcast receivers. Connectivity changes must reach Lua as a
 * NetSwitch JSON status, the local-push alarm actions must post notifications, and boot must
 * schedule the next START alarm. Each helper sends a broadcast and then idles the main looper, so
 * the receivers have run before the result is read. The game, startGame, LUA_LINES and awaitLua
 * members come from GameTestSupport.
 */
package com.lanveria.scmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class BroadcastTest extends GameTestSupport {

    /**
     * Wi-Fi becomes the active network only when its state is CONNECTED; otherwise there is no
     * active network. The detailed state is taken from the plain state's name, so CONNECTING
     * becomes DetailedState.CONNECTING.
     */
    private void setNetworks(NetworkInfo.State wifi, NetworkInfo.State mobile) {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifiInfo = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(wifi.name()), ConnectivityManager.TYPE_WIFI, 0, true, wifi);
        // The type name is set by reflection so that the netName reported to Lua comes out as
        // "WIFI".
        ReflectionHelpers.setField(wifiInfo, "mTypeName", "WIFI");
        cm.setActiveNetworkInfo(wifi == NetworkInfo.State.CONNECTED ? wifiInfo : null);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(mobile.name()), ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
    }

    private String netSwitch() {
        // Clearing first keeps lines from an earlier switch out of LUA_LINES.
        LUA_LINES.clear();
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return awaitLua("NetSwitch");
    }

    @Test
    public void networkChangeTellsLuaTheStatus() throws Exception {
        startGame();
        setNetworks(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED);
        JSONObject connected = new JSONObject(netSwitch());
        // Codes checked in this test: 1 when Wi-Fi is connected, 2 while it is connecting, and 0
        // when both networks are down.
        assertEquals(1, connected.getInt("status"));
        assertEquals("WIFI", connected.getString("netName"));

        setNetworks(NetworkInfo.State.CONNECTING, NetworkInfo.State.DISCONNECTED);
        assertEquals(2, new JSONObject(netSwitch()).getInt("status"));

        setNetworks(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        assertEquals(0, new JSONObject(netSwitch()).getInt("status"));

        // A Wi-Fi only device has no mobile NetworkInfo.
        setNetworks(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED);
        // The mobile info is removed after setNetworks, so the receiver must cope with a null
        // mobile NetworkInfo.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals(1, new JSONObject(netSwitch()).getInt("status"));
    }

    private Notification pushBroadcast(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when nothing was posted, which lets tests assert that no notification appeared.
        return shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void startAlarmShowsTheNotificationOnlyWithoutAGame() {
        // With no activity, the receiver sees no running game, the case in which START does post a
        // notification.
        GameActivity.mActivity = null;
        Notification shown = pushBroadcast(new Intent("com.lanveria.scmj.localpush.START"));
        assertNotNull(shown);
        assertNotNull(shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void startAlarmShowsNothingWhileTheGameRuns() {
        startGame();
        assertNull(pushBroadcast(new Intent("com.lanveria.scmj.localpush.START")));
    }

    @Test
    public void matchAlarmShowsItsTitleAndContent() {
        // The title and content extras must become the notification's title and text.
        Notification shown = pushBroadcast(new Intent("com.lanveria.scmj.localpush.MATCH_START")
                .putExtra("title", "比赛开始").putExtra("content", "快来参赛"));
        assertEquals("比赛开始", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("快来参赛", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void bootSetsTheNextAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // After boot, the next scheduled alarm's PendingIntent must carry the START action.
        assertEquals("com.lanveria.scmj.localpush.START",
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getAction());
    }
}
