/*
 * Starts the game and checks what launch sets up: Config values, the app info published to the
 * engine dict, the storage folders, the start dialog and the plugins, each bound to the game
 * activity. A second test plays background music and checks the event Lua gets when the track
 * ends.
 */
package com.lanveria.scmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lanveria.engine.made.AppSound;
import com.lanveria.engine.made.Dict;
import com.lanveria.muti.constant.Config;
import com.lanveria.muti.plugins.CommonPlugin;
import com.lanveria.muti.plugins.QQOldPlugin;
import com.lanveria.plugin.PluginManager;

import java.io.File;

import org.junit.Test;

public class LaunchTest extends GameTestSupport {

    @Test
    public void launchFillsConfigPublishesAppInfoMakesFoldersAndLoadsPlugins() {
        startGame();

        // Each Config value must be filled in by the time startGame returns.
        assertEquals("9", Config.appid);
        assertEquals("YOUR_APP_KEY", Config.appkey);
        assertEquals("0x1", Config.api);
        assertEquals("com.lanveria.scmj", Config.packageName);
        assertEquals("5.2.6", Config.versionName);
        assertEquals(106, Config.versionCode);

        assertEquals("com.lanveria.scmj", Dict.getString("android_app_info", "packages"));
        assertEquals("5.2.6", Dict.getString("android_app_info", "version_name"));
        assertEquals(106, Dict.getInt("android_app_info", "version_code", 0));

        // The folders sit in a hidden folder named after the package under external storage.
        String root = Environment.getExternalStorageDirectory().getPath() + "/.com.lanveria.scmj/";
        assertTrue(new File(root + "images").isDirectory());
        assertTrue(new File(root + "dic").isDirectory());
        assertTrue(new File(root + "audio").isDirectory());

        assertTrue(game.getStartDialog().isShowing());

        // Plugin 999 is looked up as the platform plugin and 121 by id; 121 must hold this game as
        // its activity.
        assertTrue(PluginManager.getInstance().getPlatformPlugin(999) instanceof CommonPlugin);
        assertTrue(PluginManager.getInstance().getPluginById(121) instanceof QQOldPlugin);
        assertSame(game, PluginManager.getInstance().getPluginById(121).mActivity);
    }

    @Test
    public void backgroundMusicEndTellsLuaTheTrackName() {
        startGame();
        AppSound.playMusic("music/bg1.mp3");
        // The name reported drops the folder and the extension: "music/bg1.mp3" becomes "bg1".
        assertEquals("{\"musicName\":\"bg1\"}", awaitLua("notifyLoopCallLua"));
    }
}
