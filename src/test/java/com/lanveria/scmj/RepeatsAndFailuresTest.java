/*
 * Checks behaviour on repeated and failing input. The cases are the first-start flag, downloads
 * that fail against a local HTTP server, a second login after a successful one, and room links
 * that arrive one after another. Each failure or repeat should reach Lua once and carry only fresh
 * data. The server is started per test by serve and stopped after each test.
 */
package com.lanveria.scmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanveria.constant.ConstantValue;
import com.lanveria.download.DownloadManager;
import com.lanveria.util.GlobalUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class RepeatsAndFailuresTest extends GameTestSupport {

    /**
     * Created by serve and stopped in stopServer; it stays null in tests that do not serve.
     */
    private HttpServer server;

    /** Serves ok.png; everything else is 404. */
    private String serve() throws Exception {
        final byte[] image = png(8, 8);
        // Port 0 lets the system pick a free port, which is read back to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                boolean ok = exchange.getRequestURI().getPath().equals("/ok.png");
                // A length of -1 sends the 404 with no body, while a 200 sends the 8x8 PNG with
                // its exact length.
                exchange.sendResponseHeaders(ok ? 200 : 404, ok ? image.length : -1);
                OutputStream out = exchange.getResponseBody();
                if (ok) {
                    out.write(image);
                }
                out.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void firstStartOnAFreshInstallIsTheFirstOne() {
        // The first query for this package and version answers true and records it, so the same
        // query then answers false.
        assertTrue(GlobalUtils.isFirstStart("com.lanveria.fresh", "526"));
        assertFalse(GlobalUtils.isFirstStart("com.lanveria.fresh", "526"));
    }

    @Test
    public void failedDownloadsAreReportedOnce() throws Exception {
        String base = serve();
        startGame();
        // tips and the stored download results are static state that earlier tests may have
        // changed, so they are reset first.
        ConstantValue.tips = 1;
        DownloadManager.getInstance().clearDownloadResult();
        DownloadManager.getInstance().setDownloadUrl(1, base + "/missing.zip");
        DownloadManager.getInstance().downloadRes("DownloadRes", 1);
        DownloadManager.getInstance().downloadImageOne("DownLoadImage", "{\"ImageName\":\"missing_face\",\"ImageUrl\":\"" + base + "/missing.png\"}");
        awaitLua("DownloadRes");
        assertEquals("{}", awaitLua("DownLoadImage"));
        // Waiting for a name that is never sent lets 1.5 s pass, which gives late duplicate
        // reports time to appear before counting.
        findLua("never", 1500);

        int faceFailures = 0;
        for (String line : LUA_LINES) {
            // A line with type 1 and isOver -1 is a failed face-image report, and exactly one must
            // be seen.
            if (line.contains("\"type\":\"1\"") && line.contains("\"isOver\":\"-1\"")) {
                faceFailures++;
            }
        }
        assertEquals(1, faceFailures);
        assertEquals(1, countLua("DownLoadImage"));
    }

    @Test
    public void imageAfterALastFailedTryIsFetched() throws Exception {
        String base = serve();
        startGame();
        // The failing image is requested first, so the good one runs after a failed try and must
        // still be fetched and reported by name.
        DownloadManager.getInstance().downloadImageOne("DownLoadImage", "{\"ImageName\":\"bad_image\",\"ImageUrl\":\"" + base + "/missing.png\"}");
        DownloadManager.getInstance().downloadImageOne("DownLoadImage", "{\"ImageName\":\"good_image\",\"ImageUrl\":\"" + base + "/ok.png\"}");
        findLua("never", 1500);
        assertTrue(LUA_LINES.toString(), LUA_LINES.toString().contains("{\"ImageName\":\"good_image\"}"));
    }

    @Test
    public void loginCancelledAfterASuccessfulOneReportsTheCancel() throws Exception {
        startGame();
        luaCall("MutiLogin", "{\"pluginId\":121}");
        Intent login = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(login, Activity.RESULT_OK, new Intent()
                .putExtra("openid", "OPEN1").putExtra("access_token", "TOKEN1").putExtra("expires_in", "60"));
        awaitLua("MutiLogin");
        // Clearing here keeps the first login's answer from being read as the second's.
        LUA_LINES.clear();

        luaCall("MutiLogin", "{\"pluginId\":121}");
        login = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(login, Activity.RESULT_CANCELED, null);
        JSONObject result = new JSONObject(awaitLua("MutiLogin"));
        assertFalse(result.getBoolean("success"));
        assertTrue(result.getBoolean("cancel"));
        // The cancel answer must not carry the openid from the earlier success.
        assertFalse(result.has("openid"));
    }

    @Test
    public void eachIntentSendsOnlyWhatItCarries() throws Exception {
        startGame();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("scmj://room?type=2&match_type=match&level=3")));
        awaitLua("enterRoom");
        LUA_LINES.clear();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("scmj://room?type=1&fid=63_4")));
        awaitLua("enterRoom");
        // A 300 ms wait leaves room for a duplicate enterRoom, but only one should arrive,
        // carrying the second link's type 1.
        findLua("never", 300);
        assertEquals(1, countLua("enterRoom"));
        assertEquals(1, new JSONObject(awaitLua("enterRoom")).getInt("type"));

        LUA_LINES.clear();
        // An intent with no data must send no enterRoom at all.
        controller.newIntent(new Intent(game, Game.class));
        assertNull(findLua("enterRoom", 500));
    }
}
