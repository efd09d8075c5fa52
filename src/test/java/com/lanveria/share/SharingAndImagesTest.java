/*
 * Tests sharing and image handling. Image shares go through the old QQ plugin, and message shares
 * cache a logo under the MD5 of its URL. Further tests check which share commands reach that
 * plugin, QR images saved at a size scaled from the screen, picking and uploading images to a
 * local server, image downloads, and the share image makers writing PNG files. The local
 * HttpServer serves PNGs and records upload forms into posted. assertPng checks saved files by
 * their decoded size only.
 */
package com.lanveria.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanveria.engine.made.Sys;
import com.lanveria.entity.screenshot.tools.GLShareImgMaker;
import com.lanveria.entity.screenshot.tools.ScreenImageMaker;
import com.lanveria.entity.screenshot.tools.ShareImgMaker;
import com.lanveria.muti.constant.Config;
import com.lanveria.muti.plugins.QQOldPlugin;
import com.lanveria.scmj.GameTestSupport;
import com.lanveria.scmj.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SharingAndImagesTest extends GameTestSupport {

    private HttpServer server;
    /**
     * Synchronized because the server thread writes to it while the test thread reads; it is
     * filled from /upload forms and cleared between uploads.
     */
    private final Map<String, String> posted = Collections.synchronizedMap(new HashMap<String, String>());

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** /png* answers a 40x30 PNG, /upload records the form and answers {"ok":1}, anything else 404. */
    private String serve() throws Exception {
        // Every path starting with /png gets the same 40x30 image, so any cached copy must decode
        // at that size.
        final byte[] png = png(40, 30);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                String path = ex.getRequestURI().getPath();
                byte[] body = path.startsWith("/png") ? png : "{\"ok\":1}".getBytes("UTF-8");
                if (path.equals("/upload")) {
                    // The body is read as a URL-encoded form: pairs split on &, key and value
                    // split at the first =, and values decoded.
                    for (String pair : new String(read(ex.getRequestBody()), "UTF-8").split("&")) {
                        String[] kv = pair.split("=", 2);
                        posted.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                    }
                } else if (!path.startsWith("/png")) {
                    // Paths other than /png and /upload get a 404 with no body.
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Writes a 40x30 PNG into the cache directory and returns its path, for use as a local image.
     */
    private String pngFile(String name) throws Exception {
        File file = new File(game.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(png(40, 30));
        out.close();
        return file.getPath();
    }

    private String images() {
        // The user images directory from Sys, with a trailing slash so file names can be appended.
        return Sys.getString("storage_user_images") + "/";
    }

    private static void assertPng(String path, int width, int height) {
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the width and height, so sizes are compared without
        // loading pixels; the path serves as the failure message.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        assertEquals(path, width + "x" + height, size.outWidth + "x" + size.outHeight);
    }

    /** Calls name, waits for Lua to hear `answer` and returns what it got. */
    private JSONObject ask(String name, String param, String answer) throws Exception {
        // Clearing first makes awaitLua find the answer to this call and not an earlier one with
        // the same name.
        LUA_LINES.clear();
        luaCall(name, param);
        return new JSONObject(awaitLua(answer));
    }

    @Test
    public void qqAndQzoneImageSharesCompleteThroughTheOldQQPlugin() throws Exception {
        startGame();
        String image = pngFile("shot.png");
        assertEquals(1, ask("QQShare", "{\"imagePath\":\"" + image + "\"}", "MutiShare").getInt("status"));
        assertEquals(1, ask("QZoneShare", "{\"imagePath\":\"" + image + "\",\"content\":\"hi\"}", "MutiShare").getInt("status"));

        LUA_LINES.clear();
        luaCall("QQShare", "{\"imagePath\":\"/nowhere/shot.png\"}");
        // A missing file gets no MutiShare answer within a second, and a toast starting with the
        // error text shows instead.
        assertNull(findLua("MutiShare", 1000));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享出错image not found"));
    }

    @Test
    public void messageSharesToQQCacheTheLogoByItsMd5() throws Exception {
        startGame();
        String url = serve();
        // no targetUrl: the stand-in completes only with the cached logo file
        assertEquals(1, ask("shareMessage", "{\"type\":1,\"imagePath\":\"" + url + "/png1\",\"content\":\"c\",\"title\":\"t\"}",
                "MutiShare").getInt("status"));
        // shareOnlyMessage takes its logo from logoUrl rather than imagePath; both cached copies
        // are named by the MD5 of the full URL plus .png.
        assertEquals(1, ask("shareOnlyMessage", "{\"type\":1,\"logoUrl\":\"" + url + "/png2\",\"content\":\"c\"}",
                "MutiShare").getInt("status"));
        assertPng(images() + md5((url + "/png1").getBytes("UTF-8")) + ".png", 40, 30);
        assertPng(images() + md5((url + "/png2").getBytes("UTF-8")) + ".png", 40, 30);
    }

    @Test
    public void wechatAndYixinSharesReachTheQQPluginWhichIgnoresThem() throws Exception {
        startGame();
        String image = "{\"imagePath\":\"" + pngFile("shot.png") + "\",\"targetUrl\":\"http://t\"}";
        // Each of the four commands is sent the same image and target URL.
        for (String command : new String[] {"wechatShare", "friendCircleShare", "yixinShare", "yixinFriendShare"}) {
            luaCall(command, image);
        }
        List<String> shares = new ArrayList<String>();
        // The plugin logs under its class name, and each share logs startShare+ with a number, in
        // call order: 3 for the two wechat commands and 6 for the two yixin ones.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(QQOldPlugin.class.getName())) {
            if (item.msg.startsWith("startShare+")) {
                shares.add(item.msg);
            }
        }
        assertEquals("[startShare+3, startShare+3, startShare+6, startShare+6]", shares.toString());
        // The plugin gives no MutiShare answer for any of these.
        assertEquals(0, countLua("MutiShare"));
    }

    @Test
    public void qrCodesAreSavedByTheUrlsMd5AtTheirSize() throws Exception {
        startGame();
        String shot = "http://qr.example/shot";
        // The answer's filename is the MD5 of the URL, and the file is saved under that name plus
        // .png.
        assertEquals(md5(shot.getBytes("UTF-8")), ask("screenShot", "{\"url\":\"" + shot + "\"}", "screenShot").getString("filename"));
        // The size is 280 scaled from a 1280x720 base on each axis: with Config.mWidth 1920 and
        // mHeight 1080 it is 420x420.
        int width = (int) (280 * (double) (Config.mWidth / 1280.0f));
        int height = (int) (280 * (double) (Config.mHeight / 720.0f));
        assertPng(images() + md5(shot.getBytes("UTF-8")) + ".png", width, height);

        String cert = "http://qr.example/cert";
        assertEquals(md5(cert.getBytes("UTF-8")), ask("saveCertificateImg", "{\"url\":\"" + cert + "\"}", "saveCertificateImg").getString("filename"));
        assertPng(images() + md5(cert.getBytes("UTF-8")) + ".png", width, height);

        String qr = "http://qr.example/own";
        JSONObject answer = ask("createQr", "{\"url\":\"" + qr + "\"}", "createQr");
        assertEquals(1, answer.getInt("result"));
        assertEquals(md5(qr.getBytes("UTF-8")), answer.getString("name"));
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Encoding at zero width and height gives the code's smallest rendered size, which the
        // saved image must match on both sides.
        int side = new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, 0, 0, hints).getWidth();
        assertPng(answer.getString("path"), side, side);
    }

    @Test
    public void pickedImageIsSavedAndUploadsPostTheirFieldsAndImage() throws Exception {
        startGame();
        String url = serve();
        LUA_LINES.clear();
        luaCall("SelectImage", "");
        // The picker is started for a result, and the result carries a file URI to a fresh PNG;
        // Lua gets back the path of the saved copy.
        Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(pngFile("pick.png")))));
        String picked = new JSONObject(awaitLua("SelectImage")).getString("path");
        assertPng(picked, 40, 30);

        // UpLoadFeed posts uid along with the picked image Base64-encoded without line breaks, and
        // answers result 1 with the server's body.
        JSONObject answer = ask("UpLoadFeed", "{\"url\":\"" + url + "/upload\",\"uid\":\"7\"}", "UpLoadFeed");
        assertEquals(1, answer.getInt("result"));
        assertEquals("{\"ok\":1}", answer.getString("response"));
        assertEquals("7", posted.get("uid"));
        assertEquals(Base64.encodeToString(Files.readAllBytes(new File(picked).toPath()), Base64.NO_WRAP), posted.get("image"));

        posted.clear();
        String head = pngFile("head.png");
        // UpLoadImage posts the given fields, here kind, together with the image read from path.
        answer = ask("UpLoadImage", "{\"url\":\"" + url + "/upload\",\"path\":\"" + head + "\",\"kind\":\"head\"}", "UpLoadImage");
        assertEquals(1, answer.getInt("result"));
        assertEquals("head", posted.get("kind"));
        assertEquals(Base64.encodeToString(Files.readAllBytes(new File(head).toPath()), Base64.NO_WRAP), posted.get("image"));

        // Nothing answers on port 1 of loopback, so the upload reports result 0.
        answer = ask("UpLoadImage", "{\"url\":\"http://127.0.0.1:1/upload\",\"path\":\"" + head + "\"}", "UpLoadImage");
        assertEquals(0, answer.getInt("result"));
    }

    @Test
    public void downloadedImagesAnswerWithTheirNameOrEmpty() throws Exception {
        startGame();
        String url = serve();
        LUA_LINES.clear();
        luaCall("DownLoadImage", "{\"ImageName\":\"face_ok\",\"ImageUrl\":\"" + url + "/png\"}");
        luaCall("DownLoadImage", "{\"ImageName\":\"face_404\",\"ImageUrl\":\"" + url + "/missing\"}");
        List<String> answers = new ArrayList<String>();
        // Polls for up to 300 settle rounds, rebuilding the answers from LUA_LINES each time,
        // until both the named success and the empty failure answer are present.
        for (int i = 0; i < 300 && !(answers.contains("{}") && answers.contains("{\"ImageName\":\"face_ok\"}")); i++) {
            settle();
            answers.clear();
            for (String line : LUA_LINES) {
                if (line.startsWith("Lua <- event_call DownLoadImage ")) {
                    // The answer is the text after " result=", which is 8 characters long.
                    answers.add(line.substring(line.indexOf(" result=") + 8));
                }
            }
        }
        assertTrue(answers.toString(), answers.contains("{\"ImageName\":\"face_ok\"}") && answers.contains("{}"));
        // The successful download is saved under its ImageName plus .png.
        assertPng(images() + "face_ok.png", 40, 30);
    }

    @Test
    public void shareImageMakersWriteTheirPngFiles() throws Exception {
        startGame();
        File dir = new File(game.getCacheDir(), "share");
        dir.mkdirs();
        String path = dir.getPath() + "/";
        int screenW = game.getWindowManager().getDefaultDisplay().getWidth();
        int screenH = game.getWindowManager().getDefaultDisplay().getHeight();

        String combined = new ShareImgMaker(game, game.getWindow().getDecorView(), path, "title", "content", "me", R.drawable.icon).createShareImg();
        // The combined image is the screen width by the screen height plus 18 percent of it: on a
        // 1920x1080 screen that is 1080 + 194 = 1274 rows.
        assertPng(combined, screenW, screenH + (int) (screenH * 0.18));

        Bitmap screen = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.ARGB_8888);
        String name = new GLShareImgMaker(game, screen, dir.getPath(), "title", "content", "me", R.drawable.icon).getShareImagePath();
        assertNotNull(name);
        // The returned name is joined to the directory path as it is, and the image keeps the
        // screen size.
        assertPng(dir.getPath() + name, screenW, screenH);

        // saveScreenShot returns the full path of a file at the bitmap's size.
        assertPng(new ScreenImageMaker(game).saveScreenShot(screen, dir.getPath()), screenW, screenH);
    }
}
