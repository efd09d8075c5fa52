package com.lanveria.scmj;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.lanveria.constant.ConstantValue;
import com.lanveria.engine.made.AppActivity;
import com.lanveria.engine.made.Dict;
import com.lanveria.handler.HandleThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game as Android does and plays Lua's side: calls go in as the engine makes them
 * (the engine dict, then OnLuaCall on the Lua thread), and what the engine stand-in prints for
 * each call into Lua is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestSupport {

    protected static final List<String> LUA_LINES = new CopyOnWriteArrayList<String>();
    private static PrintStream sOriginalOut;

    protected ActivityController<Game> controller;
    protected Game game;

    @Before
    public void recordLua() throws Exception {
        if (sOriginalOut == null) {
            sOriginalOut = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                private final ByteArrayOutputStream line = new ByteArrayOutputStream();

                @Override
                public synchronized void write(int b) {
                    sOriginalOut.write(b);
                    if (b == '\n') {
                        LUA_LINES.add(new String(line.toByteArray(), StandardCharsets.UTF_8));
                        line.reset();
                    } else {
                        line.write(b);
                    }
                }
            }, true, "UTF-8"));
        }
        LUA_LINES.clear();
        // Robolectric's storage reports no free space until told some.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ConstantValue.fid = "";
        ConstantValue.matchType = "";
        ConstantValue.level = "";
    }

    protected Game startGame(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), Game.class);
        controller = Robolectric.buildActivity(Game.class, intent).setup();
        game = controller.get();
        settle();
        return game;
    }

    protected Game startGame() {
        return startGame(new Intent(Intent.ACTION_MAIN));
    }

    /** Runs the main looper until it, the Lua thread and the command pool have nothing left to do. */
    protected void settle() {
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
            quiet = AppActivity.isLuaThreadIdle() && isPoolIdle() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    private static boolean isPoolIdle() {
        ThreadPoolExecutor pool = ReflectionHelpers.getField(HandleThreadPool.getInstance(), "executorService");
        return pool == null || (pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    /** One Lua call, as the engine makes it; returns what Lua reads under name_result right after. */
    protected String luaCall(final String name, final String parameter) {
        final String[] result = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        game.runOnLuaThread(new Runnable() {
            @Override
            public void run() {
                Dict.setString(name, name + "_result", null);
                Dict.setString("LuaEventCall", "LuaEventCall", name);
                Dict.setString(name, name + "_parm", parameter);
                game.OnLuaCall();
                result[0] = Dict.getString(name, name + "_result");
                done.countDown();
            }
        });
        try {
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        settle();
        return result[0];
    }

    /** Waits for Lua to hear `name` through event_call and returns the result it gets. */
    protected String awaitLua(String name) {
        String found = findLua(name, 10000);
        assertNotNull("Lua never heard " + name + " in " + LUA_LINES, found);
        return found;
    }

    /** The result of the first event_call of `name` within the wait, or null. */
    protected String findLua(String name, long millis) {
        String prefix = "Lua <- event_call " + name + " ";
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            for (String line : LUA_LINES) {
                if (line.startsWith(prefix)) {
                    return line.substring(line.indexOf(" result=") + 8);
                }
            }
            if (System.currentTimeMillis() > deadline) {
                return null;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        }
    }

    protected int countLua(String name) {
        int count = 0;
        for (String line : LUA_LINES) {
            if (line.startsWith("Lua <- event_call " + name + " ")) {
                count++;
            }
        }
        return count;
    }

    protected static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A PNG of that size, for the local test servers. */
    protected static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** MD5 as lowercase hex, worked out apart from MD5Utils so that a broken MD5Utils fails. */
    protected static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
