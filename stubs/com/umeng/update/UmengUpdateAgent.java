/*
 * Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent).
 * The Umeng update server cannot be had; this small working replacement reads the update
 * description from an address of our own and downloads the apk itself.
 *
 * update / forceUpdate, on a new background thread: GET the address in the system property
 * "umeng.update.url" and read its body as a JSON object (fields: see UpdateResponse), e.g.
 *   {"update":"Yes","path":"http://127.0.0.1:8080/a.apk","size":"1048576"}
 * The update listener then gets 0 and the UpdateResponse when "update" says yes; 1 and null
 * when it does not, when the property is unset or empty, or when the address cannot be read.
 *
 * startDownload, on a new background thread: GET the response's "path" into
 * <context cache dir>/umeng_update_<hash of the path>.apk; the download listener gets
 * OnDownloadStart(), OnDownloadUpdate(p) for each new percent 0..100 (from the Content-Length;
 * when it is unknown only 0 and 100), then OnDownloadEnd(1, file path) or OnDownloadEnd(0, null).
 * downloadedFile returns that file when it is complete, else null. startInstall starts the
 * package installer view for a file.
 *
 * No update dialog, Wi-Fi rule or delta patches here: their setters are accepted only.
 */
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UmengUpdateAgent {

    private static volatile UmengUpdateListener updateListener;
    private static volatile UmengDownloadListener downloadListener;

    private UmengUpdateAgent() {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setDeltaUpdate(boolean delta) {
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        downloadListener = listener;
    }

    public static void update(Context context) {
        forceUpdate(context);
    }

    public static void forceUpdate(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateResponse response = null;
                String address = System.getProperty("umeng.update.url");
                try {
                    if (address != null && address.trim().length() > 0) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        copy(open(address.trim()).getInputStream(), body, -1, null);
                        response = new UpdateResponse(new JSONObject(body.toString("UTF-8")));
                    }
                } catch (Exception e) {
                    log("no update description: " + e);
                }
                boolean update = response != null && response.hasUpdate;
                if (updateListener != null) {
                    updateListener.onUpdateReturned(update ? 0 : 1, update ? response : null);
                }
            }
        }, "UmengUpdateCheck").start();
    }

    /** The apk for this response in the cache folder when it is complete, else null. */
    public static File downloadedFile(Context context, UpdateResponse response) {
        File file = apkFile(context, response);
        return file.isFile() && file.length() > 0 ? file : null;
    }

    /** Downloads the response's apk into the cache folder, reporting to the download listener. */
    public static void startDownload(final Context context, final UpdateResponse response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UmengDownloadListener listener = downloadListener;
                if (listener != null) {
                    listener.OnDownloadStart();
                }
                File target = apkFile(context, response);
                File part = new File(target.getPath() + ".part");
                boolean ok = false;
                try {
                    HttpURLConnection connection = open(response.path);
                    ok = copy(connection.getInputStream(), new FileOutputStream(part), connection.getContentLength(), listener)
                            && part.renameTo(target);
                } catch (IOException e) {
                    log("download failed: " + e);
                }
                if (!ok) {
                    part.delete();
                }
                if (listener != null) {
                    listener.OnDownloadEnd(ok ? 1 : 0, ok ? target.getAbsolutePath() : null);
                }
            }
        }, "UmengUpdateDownload").start();
    }

    /** Starts the package installer for the apk. */
    public static void startInstall(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static File apkFile(Context context, UpdateResponse response) {
        return new File(context.getCacheDir(), "umeng_update_" + Integer.toHexString(String.valueOf(response.path).hashCode()) + ".apk");
    }

    private static HttpURLConnection open(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection;
    }

    /** Copies in to out, telling the listener (when given) each new percent of total. */
    private static boolean copy(InputStream in, OutputStream out, long total, UmengDownloadListener listener)
            throws IOException {
        int reported = 0;
        long done = 0;
        if (listener != null) {
            listener.OnDownloadUpdate(0);
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (listener != null && percent > reported) {
                    reported = percent;
                    listener.OnDownloadUpdate(percent);
                }
            }
        } finally {
            in.close();
            out.close();
        }
        if (listener != null && reported < 100 && done > 0) {
            listener.OnDownloadUpdate(100);
        }
        return done > 0;
    }

    private static void log(String line) {
        if (com.umeng.common.Log.LOG) {
            android.util.Log.d("UmengUpdateAgent", line);
        }
    }
}
