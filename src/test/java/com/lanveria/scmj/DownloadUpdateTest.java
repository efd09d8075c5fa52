/*
 * Runs downloads, updates and HttpPost against a local HTTP server whose answers come from the
 * files map, and checks both what the game tells Lua and what it leaves on disk. startServer binds
 * a free port, builds base from it and only then starts the game, so every test can build its URLs
 * from base. stopServer shuts the server down and clears the update URL property. Progress and
 * finish events are matched with awaitLuaWith, which needs every given fragment in one event_call
 * line, because a command can send several lines under the same name.
 */
package com.lanveria.scmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.lanveria.constant.ConstantValue;
import com.lanveria.download.DownloadManager;
import com.lanveria.engine.made.Dict;
import com.lanveria.engine.made.Sys;
import com.lanveria.util.GlobalUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Downloads, updates and HttpPost, each against a server on 127.0.0.1. */
public class DownloadUpdateTest extends GameTestSupport {

    private HttpServer server;
    /**
     * Maps a request path to its response body; it is concurrent because server threads read it
     * while the test thread fills it.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /** The body of a 404, when a test sets one. */
    private volatile byte[] errorPage;
    /**
     * The base URL, including the port the system picked, set once the server is bound.
     */
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, so parallel runs don't collide.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // A GET is answered from files by path; any POST, whatever the path, is answered
                // with "got " followed by the request body.
                byte[] body = files.get(exchange.getRequestURI().getPath());
                if ("POST".equals(exchange.getRequestMethod())) {
                    body = ("got " + new String(read(exchange.getRequestBody()), "UTF-8")).getBytes("UTF-8");
                }
                // A missing path gets a 404 whose length is the error page's, or -1, which sends
                // no body at all; for example, with no errorPage set, /none.zip returns 404 with
                // an empty response.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? (errorPage == null ? -1 : errorPage.length) : body.length);
                if (body != null || errorPage != null) {
                    exchange.getResponseBody().write(body != null ? body : errorPage);
                }
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The game is started after the server, so base is ready before any test builds a URL.
        startGame();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clearing the property stops a URL set by umengUpdateDownloadsAndInstalls from reaching
        // later tests.
        System.clearProperty("umeng.update.url");
    }

    /**
     * The first entry is named by marker and the rest f1.png, f2.png and so on, all inside folder;
     * entry i holds 200+i zero bytes, so entries=3 gives 200, 201 and 202 bytes.
     */
    private static byte[] zip(String folder, String marker, int entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (int i = 0; i < entries; i++) {
            zip.putNextEntry(new ZipEntry(folder + "/" + (i == 0 ? marker : "f" + i + ".png")));
            zip.write(new byte[200 + i]);
        }
        zip.close();
        return bytes.toByteArray();
    }

    /** Waits for a result of `name` holding all the fragments. */
    private String awaitLuaWith(String name, String... fragments) {
        // Gives up after ten seconds; each pass scans every recorded line, and with no fragments
        // the first line with the prefix matches.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            for (String line : LUA_LINES) {
                boolean all = line.startsWith("Lua <- event_call " + name + " ");
                for (String fragment : fragments) {
                    all &= line.contains(fragment);
                }
                if (all) {
                    return line;
                }
            }
            // Idling the main looper between passes lets callbacks posted there reach Lua.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        }
        throw new AssertionError("Lua never heard " + name + " with the fragments in " + LUA_LINES);
    }

    private String resDownloaded(int type) {
        // isGetValue makes the check's answer come back straight through name_result.
        return luaCall("isResDownloaded", "{\"type\":" + type + ",\"isGetValue\":true}");
    }

    @Test
    public void faceAndSoundPacksAreDownloadedAndUnzipped() throws Exception {
        files.put("/face.zip", zip("face_anim", "expressionMagic9.png", 50));
        files.put("/sound.zip", zip("effect", "sc_woman_chat0.ogg", 265));
        assertEquals("0", resDownloaded(1));
        luaCall("DownloadRes", "{\"type\":1,\"url\":\"" + base + "/face.zip\",\"tips\":1}");
        // The pack must report progress first and then isOver 1; type comes back as the string
        // "1".
        awaitLuaWith("DownloadRes", "\"type\":\"1\"", "\"progress\"");
        awaitLuaWith("DownloadRes", "\"type\":\"1\"", "\"isOver\":\"1\"");
        // settle makes sure the unzip has finished before the check runs.
        settle();
        assertEquals("1", resDownloaded(1));

        // Points type 2 at the local server, because LoadSoundRes takes no URL of its own.
        DownloadManager.getInstance().setDownloadUrl(2, base + "/sound.zip");
        luaCall("LoadSoundRes", "");
        awaitLuaWith("LoadSoundRes", "\"type\":\"2\"", "\"isOver\":\"1\"");
        assertEquals("1", resDownloaded(2));
    }

    @Test
    public void brokenZipOrMissingPackFails() throws Exception {
        // Three thousand zero bytes are not a valid zip, so the unzip fails with isOver -1 and the
        // pack still counts as missing.
        files.put("/broken.zip", new byte[3000]);
        luaCall("DownloadRes", "{\"type\":1,\"url\":\"" + base + "/broken.zip\",\"tips\":1}");
        awaitLuaWith("DownloadRes", "\"type\":\"1\"", "\"isOver\":\"-1\"");
        settle();
        assertEquals("0", resDownloaded(1));
        // Cleared so the next wait cannot match the failure line from the broken zip.
        LUA_LINES.clear();
        // none.zip is not in files, so this download gets a 404 with no body.
        luaCall("DownloadRes", "{\"type\":1,\"url\":\"" + base + "/none.zip\",\"tips\":1}");
        awaitLuaWith("DownloadRes", "\"type\":\"1\"", "\"isOver\":\"-1\"");
    }

    private String packageStatus() {
        return luaCall("getDownloadPackageStatus", "{\"name\":\"com.example.pack\",\"isGetValue\":true}");
    }

    /**
     * The installer intent is taken before pause and resume, which mimic the user coming back from
     * the installer; installPackage reports its result after that return.
     */
    private Intent installAndResume() {
        luaCall("installPackage", "{\"name\":\"com.example.pack\"}");
        Intent installer = shadowOf(game).getNextStartedActivity();
        controller.pause().resume();
        return installer;
    }

    @Test
    public void packageIsDownloadedInstalledAndOpened() throws Exception {
        files.put("/pack.apk", new byte[5000]);
        // The status moves from "1" before the download to "3" once the file is stored and "4"
        // once the package manager knows the package.
        assertEquals("1", packageStatus());
        luaCall("downloadPackage", "{\"name\":\"com.example.pack\",\"url\":\"" + base + "/pack.apk\"}");
        assertEquals("{\"result\":1,\"name\":\"com.example.pack\"}", awaitLua("downloadPackage"));
        assertEquals("3", packageStatus());

        Intent installer = installAndResume();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The downloaded file is kept as tmp/<name>.apk.
        assertTrue(installer.getData().getPath().endsWith("/tmp/com.example.pack.apk"));
        // With the package not yet installed on return, result is 4; after the shadow package
        // manager lists it, the same call reports 1.
        assertEquals("{\"name\":\"com.example.pack\",\"result\":4}", awaitLua("installPackage"));

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.pack";
        shadowOf(game.getPackageManager()).installPackage(info);
        assertEquals("4", packageStatus());
        LUA_LINES.clear();
        installAndResume();
        assertEquals("{\"name\":\"com.example.pack\",\"result\":1}", awaitLua("installPackage"));

        // A MAIN/LAUNCHER activity is registered so openPackage can resolve a launch intent for
        // the package.
        ComponentName main = new ComponentName("com.example.pack", "com.example.pack.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(main, launcher);
        luaCall("openPackage", "{\"name\":\"com.example.pack\"}");
        assertEquals("{\"result\":1}", awaitLua("openPackage"));
        assertEquals(main, shadowOf(game).getNextStartedActivity().getComponent());
    }

    @Test
    public void updateVersionDownloadsTheApkAndStartsTheInstaller() throws Exception {
        files.put("/game.apk", new byte[300000]);
        // isInGame is cleared so updateVersion goes ahead, and UpdateSuccess reports it as 0.
        ConstantValue.isInGame = false;
        luaCall("updateVersion", "{\"url_update\":\"" + base + "/game.apk\",\"updateControl\":0}");
        assertEquals("{\"isInGame\":0}", awaitLua("UpdateSuccess"));
        // A wait of 0 makes findLua scan the lines already recorded and return at once.
        assertNotNull(findLua("updateVersion", 0));
        // The APK is stored beside the tmp folder, under apk/, named by the MD5 of its URL, which
        // is worked out here without MD5Utils.
        File apk = new File(new File(Sys.getString("storage_tmp")).getParent() + "/apk/" + md5((base + "/game.apk").getBytes("UTF-8")) + ".apk");
        assertEquals(300000, apk.length());
        Intent installer = shadowOf(game).getNextStartedActivity();
        assertEquals(apk.getPath(), installer.getData().getPath());
    }

    @Test
    public void updateVersionFromAnErrorPageTellsLuaItFailed() throws Exception {
        // The missing file now gets a 404 with an HTML body, which must not be taken for an APK.
        errorPage = "<html>not found</html>".getBytes("UTF-8");
        ConstantValue.isInGame = false;
        luaCall("updateVersion", "{\"url_update\":\"" + base + "/gone.apk\",\"updateControl\":0}");
        assertTrue(new JSONObject(awaitLua("Updating")).has("msg"));
        // Half a second without UpdateSuccess confirms that no success follows the failure.
        assertNull(findLua("UpdateSuccess", 500));
    }

    private File updateFile(String name) {
        return new File(Sys.getString("storage_update_zip"), name);
    }

    @Test
    public void hotUpdateMovesCheckedPackagesOnly() throws Exception {
        // Each file name carries the MD5 of its own body, which the hot update checks before it
        // moves the file.
        byte[] one = new byte[1000];
        byte[] two = new byte[2000];
        String a = "a_" + md5(one) + ".zip";
        String b = "b_" + md5(two) + ".zip";
        files.put("/" + a, one);
        files.put("/" + b, two);
        // Versions are listed out of order, 2 before 1.
        luaCall("hotUpdate", "{\"data\":[{\"version\":2,\"url\":\"" + base + "/" + b + "\"},{\"version\":1,\"url\":\"" + base + "/" + a + "\"}]}");
        // Polls for up to 500 × 20 ms, ten seconds, until both files have been moved.
        for (int i = 0; i < 500 && !(updateFile(a).exists() && updateFile(b).exists()); i++) {
            sleep(20);
        }
        assertEquals(1000, updateFile(a).length());
        assertEquals(2000, updateFile(b).length());
        // Checked files are moved out of tmp, not copied.
        assertFalse(new File(Sys.getString("storage_tmp"), a).exists());

        // The name carries the MD5 of the 1000-byte body while the server sends the 2000-byte one,
        // so the check must fail.
        String bad = "c_" + md5(one) + ".zip";
        files.put("/" + bad, two);
        luaCall("hotUpdate", "{\"data\":[{\"version\":3,\"url\":\"" + base + "/" + bad + "\"}]}");
        // Waits for an exact line "download failed", not an event_call.
        for (int i = 0; i < 500 && !LUA_LINES.contains("download failed"); i++) {
            sleep(20);
        }
        assertTrue(LUA_LINES.contains("download failed"));
        assertFalse(updateFile(bad).exists());
        // The failed package leaves the earlier one untouched.
        assertEquals(1000, updateFile(a).length());
    }

    @Test
    public void umengUpdateDownloadsAndInstalls() throws Exception {
        files.put("/u.apk", new byte[100000]);
        files.put("/update.json", ("{\"update\":\"Yes\",\"path\":\"" + base + "/u.apk\",\"size\":\"100000\"}").getBytes("UTF-8"));
        files.put("/none.json", "{\"update\":\"No\"}".getBytes("UTF-8"));
        ConstantValue.isInGame = false;
        // The update check is pointed at the local server through this property; none.json answers
        // No.
        System.setProperty("umeng.update.url", base + "/none.json");
        String param = "{\"isActUpdata\":1,\"isDeltaUpdate\":0,\"isCheckForProcess\":0}";
        luaCall("umengUpdate", param);
        // An answer of No must send Lua no umengUpdate event within one and a half seconds.
        assertNull(findLua("umengUpdate", 1500));

        System.setProperty("umeng.update.url", base + "/update.json");
        luaCall("umengUpdate", param);
        // The steps come in order: 1, then 2 with progress, then 3 with compliteResult 1.
        awaitLuaWith("umengUpdate", "\"step\":1");
        awaitLuaWith("umengUpdate", "\"step\":2", "\"progress\"");
        awaitLuaWith("umengUpdate", "\"step\":3", "\"compliteResult\":1");
        settle();
        Intent installer = shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer gets the whole 100000-byte file.
        assertEquals(100000, new File(installer.getData().getPath()).length());
    }

    @Test
    public void httpPostHandsTheAnswerToLua() {
        final String parameter = "{\"url\":\"" + base + "/post\",\"a\":\"1\"}";
        // Runs HttpPost directly on the Lua thread, with its parameter set in the dict, rather
        // than through luaCall.
        game.runOnLuaThread(new Runnable() {
            @Override
            public void run() {
                Dict.setString("HttpPost", "HttpPost_parm", parameter);
                GlobalUtils.HttpPost();
            }
        });
        // The server echoes "got a=1", so the body is built from the keys other than url.
        assertEquals("got a=1", awaitLua("HttpPost"));
    }
}
