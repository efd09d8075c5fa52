/*
 * Tests the bridges to other apps. These cover install checks for the wechat and QQ packages,
 * starting them or showing a toast when they are absent, and opening view links, market pages and
 * the app-details settings page. Synchronous queries pass SYNC and read the string luaCall
 * returns. Asynchronous ones are read back through result, which clears LUA_LINES so that the next
 * await of the same name finds a fresh answer. Package manager state changes between steps, so the
 * assertions depend on their order.
 */
package com.lanveria.scmj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class OtherAppsTest extends GameTestSupport {

    /**
     * With isGetValue true, luaCall returns the answer directly, here as "0" or "1".
     */
    private static final String SYNC = "{\"isGetValue\":true}";

    /** The view link the game opened. */
    private String viewed() {
        // Takes the next started activity and asserts it is a VIEW intent, so each call consumes
        // one started intent in order.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private int result(String name) throws Exception {
        int result = new org.json.JSONObject(awaitLua(name)).getInt("result");
        // Clearing matters because the same name is awaited again later in the test, and a stale
        // line would otherwise be read.
        LUA_LINES.clear();
        return result;
    }

    @Test
    public void wechatAndQQAreFoundAndStarted() throws Exception {
        startGame();
        ShadowPackageManager pm = shadowOf(game.getPackageManager());
        // Nothing is installed yet, so the check answers "0", the start attempt reports result 0,
        // and toasts name the missing app.
        assertEquals("0", luaCall("checkWechatInstalled", SYNC));
        luaCall("goToQQOrWechat", "{\"type\":\"wechat\"}");
        assertEquals(0, result("goToQQOrWechat"));
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        luaCall("qqAddGroup", "{\"key\":\"K1\"}");
        assertEquals("您还没有安装QQ", ShadowToast.getTextOfLatestToast());

        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // Registering this activity with a MAIN/LAUNCHER filter makes the check answer "1" and the
        // start succeed, and the started component is that activity.
        pm.addActivityIfNotPresent(wechat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(wechat, launcher);
        assertEquals("1", luaCall("checkWechatInstalled", SYNC));
        luaCall("goToQQOrWechat", "{\"type\":\"wechat\"}");
        assertEquals(1, result("goToQQOrWechat"));
        assertEquals(wechat, shadowOf(game).getNextStartedActivity().getComponent());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package named com.tencent.mobileqq is enough for qqAddGroup to open its
        // group link, with the key K1 URL-encoded inside the url query parameter.
        pm.installPackage(qq);
        luaCall("qqAddGroup", "{\"key\":\"K1\"}");
        assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DK1",
                viewed());
    }

    @Test
    public void linksMarketAndSettingsPagesOpen() {
        startGame();
        luaCall("yixinAddFriend", "{\"url\":\"yixin://addfriend?id=42\"}");
        assertEquals("yixin://addfriend?id=42", viewed());
        // launchMarket builds a market details link from the app's own package name.
        luaCall("launchMarket", "");
        assertEquals("market://details?id=com.lanveria.scmj", viewed());

        assertEquals("0", luaCall("getMarketNum", SYNC));
        // getMarketNum counts activities that handle market: VIEW links, so it moves from "0" to
        // "1" once one such filter is registered.
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(store, market);
        assertEquals("1", luaCall("getMarketNum", SYNC));

        // The settings page opened is the app-details page for this app's package.
        luaCall("gotoMiuiSmsSettingPage", "");
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.lanveria.scmj", settings.getDataString());

        // The first call answers "0" and the second "1", so the first call records the flag.
        assertEquals("0", luaCall("setMiuiSettingWndShowed", SYNC));
        assertEquals("1", luaCall("setMiuiSettingWndShowed", SYNC));
    }
}
