package com.lanveria.scmj;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lanveria.engine.made.AppActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the game as Android does, with Robolectric as the host: GameApplication, then Game from a
 * launch intent (a room link from -Dlaunch.uri), while the engine stand-in plays the Lua script
 * named by -Dlua.script. Ends when the Lua thread and the main looper have been quiet for two
 * seconds. Not a test: surefire's default includes leave it out; run it with -Dtest=GameLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    @Test
    public void start() throws Exception {
        String uri = System.getProperty("launch.uri", "");
        Intent intent = uri.length() > 0 ? new Intent(Intent.ACTION_VIEW, Uri.parse(uri)) : new Intent(Intent.ACTION_MAIN);
        intent.setClass(RuntimeEnvironment.getApplication(), Game.class);
        Robolectric.buildActivity(Game.class, intent).setup();
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 120000;
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 2000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            if (!AppActivity.isLuaThreadIdle() || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince = System.currentTimeMillis();
            }
        }
    }
}
