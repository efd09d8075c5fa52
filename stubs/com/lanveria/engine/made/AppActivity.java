/*
 * Stand-in for the game engine's Android activity (the native engine cannot be had here).
 * It keeps the engine's threading: one "Lua thread" (the real engine's GL thread) on which the
 * engine start-up and every Lua call run. There is no Lua interpreter: when the system property
 * "lua.script" names a file, each line "name parameter" is played as one Lua call into Java.
 */
package com.lanveria.engine.made;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lanveria.engine.common.ExternalStorage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class AppActivity extends Activity {

    private static AppActivity sInstance;
    private static Thread sLuaThread;
    private static final ThreadPoolExecutor LUA_EXECUTOR = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            sLuaThread = new Thread(r, "LuaThread");
            sLuaThread.setDaemon(true);
            return sLuaThread;
        }
    });

    private AppGLSurfaceView mGLView;

    public static AppActivity getInstance() {
        return sInstance;
    }

    /** True on the Lua thread, where the engine lets Java read its dictionaries. */
    public static boolean checkThread() {
        return Thread.currentThread() == sLuaThread;
    }

    /** True when the Lua thread has nothing to run (the start command waits for this). */
    public static boolean isLuaThreadIdle() {
        return LUA_EXECUTOR.getActiveCount() == 0 && LUA_EXECUTOR.getQueue().isEmpty();
    }

    public static String dict_get_string(String dict, String key) {
        return Dict.getString(dict, key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        mGLView = new AppGLSurfaceView(this);
        setContentView(mGLView);
        // The engine starts once its surface exists, after onCreate has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                runOnLuaThread(new Runnable() {
                    @Override
                    public void run() {
                        startEngine();
                    }
                });
            }
        });
    }

    private void startEngine() {
        String root = Environment.getExternalStorageDirectory().getPath() + File.separator + "." + getPackageName() + File.separator;
        Sys.setString("storage_user_images", root + "images");
        Sys.setString("storage_user_audio", root + "audio");
        Sys.setString("storage_tmp", root + "tmp");
        Sys.setString("storage_update_zip", root + "update");
        OnSetEnv();
        OnBeforeLuaLoad();
        String script = System.getProperty("lua.script");
        if (script != null && script.length() > 0) {
            playScript(script);
        }
    }

    /** Each line "name parameter" is one Lua call; blank lines and "--" comments are skipped. */
    private void playScript(String script) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(script), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("--")) {
                    continue;
                }
                int space = line.indexOf(' ');
                String name = space < 0 ? line : line.substring(0, space);
                String parameter = space < 0 ? "" : line.substring(space + 1).trim();
                System.out.println("Lua -> " + name + " " + parameter);
                if (name.indexOf('.') > 0) {
                    callStatic(name, parameter);
                    continue;
                }
                Dict.setString("LuaEventCall", "LuaEventCall", name);
                Dict.setString(name, name + "_parm", parameter);
                OnLuaCall();
                if (parameter.replace(" ", "").contains("\"isGetValue\":true")) {
                    System.out.println("Lua reads " + name + "_result=" + Dict.getString(name, name + "_result"));
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "package.Class.method parameter": Lua calling a public static Java method through the
     * engine's bridge, with no arguments or with the strings of the parameter's JSON array.
     */
    private static void callStatic(String name, String parameter) {
        int dot = name.lastIndexOf('.');
        String method = name.substring(dot + 1);
        Dict.setString(method, method + "_parm", parameter);
        try {
            for (Method m : Class.forName(name.substring(0, dot)).getMethods()) {
                if (m.getName().equals(method) && Modifier.isStatic(m.getModifiers())) {
                    Object[] args = new Object[m.getParameterTypes().length];
                    JSONArray strings = args.length == 0 ? null : new JSONArray(parameter);
                    for (int i = 0; i < args.length; i++) {
                        args[i] = strings.getString(i);
                    }
                    m.invoke(null, args);
                    return;
                }
            }
            System.out.println("No static method " + name);
        } catch (ClassNotFoundException e) {
            System.out.println("No class " + name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AppGLSurfaceView getGLView() {
        return mGLView;
    }

    public void runOnLuaThread(Runnable runnable) {
        LUA_EXECUTOR.execute(runnable);
    }

    public void OnSetEnv() {
    }

    public void OnBeforeLuaLoad() {
    }

    public void OnLuaCall() {
    }

    public void onBeforeKillProcess() {
    }

    public void clearAllExternalStorageWhenInstall() {
        ExternalStorage.clearStorageUpdateWhenAppInstall(true);
    }
}
