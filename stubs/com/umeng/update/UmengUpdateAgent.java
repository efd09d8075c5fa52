/*
 * Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent).
 * The Umeng update server cannot be had; this is a small working replacement that reads
 * the update description from an address of our own and downloads the apk itself.
 *
 * Update check (update / forceUpdate), on a new background thread:
 *   GET the address in the system property "umeng.update.url" and read its body as a
 *   JSON object (UTF-8):
 *     {
 *       "update":      "Yes",                        // "Yes" (any case) or true: an update
 *       "version":     "5.2.7",                      // optional
 *       "update_log":  "what changed",               // optional
 *       "path":        "http://127.0.0.1:8080/a.apk",// the apk address
 *       "size":        "1048576",                    // optional, text or number
 *       "target_size": "1048576",                    // optional, text or number
 *       "md5":         "0123...cdef"                 // optional, hex MD5 of the apk
 *     }
 *   The update listener then gets, on that thread:
 *     0 and the UpdateResponse when "update" says yes;
 *     1 and null when it does not, when the property is unset or empty, or when the address
 *       cannot be read or does not hold such a JSON object (HTTP status other than 200 too);
 *     2 and null when update() (not forceUpdate()) runs with "update only on Wi-Fi" on
 *       (the default) and the active network is not Wi-Fi; nothing is fetched then.
 *   With the auto popup on (the default) and an update present, a dialog is also shown on
 *   the main thread when the context is an Activity; its buttons call the dialog listener
 *   with 1 ("update now": installs the already downloaded file or starts the download) or
 *   0 ("later", or back key).
 *
 * Download (startDownload), on a new background thread: GET the response's "path" into
 * <context cache dir>/umeng_update_<md5 or MD5 of the path>.apk, through a ".part" file that
 * is renamed when complete (and, when "md5" is given, only if the MD5 matches). The download
 * listener gets, on that thread, OnDownloadStart(), OnDownloadUpdate(p) for each new percent
 * 0..100 (from the Content-Length, else "target_size", else "size"; when no length is known
 * only 0 and 100), then OnDownloadEnd(1, file path) or OnDownloadEnd(0, null).
 * A second startDownload for a file that is still downloading is ignored.
 * downloadedFile returns that file when it is already complete, else null.
 * startInstall starts the package installer view intent for a file.
 *
 * setDeltaUpdate is recorded only: no delta patches are built here, the whole apk is always
 * fetched. Log lines (tag "UmengUpdateAgent") are written when com.umeng.common.Log.LOG is on.
 */
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengUpdateAgent {

    private static final String TAG = "UmengUpdateAgent";
    /** The system property holding the update description address. */
    private static final String URL_PROPERTY = "umeng.update.url";
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private static final int TIMEOUT_MS = 15000;

    private static final int STATUS_UPDATE = 0;
    private static final int STATUS_NO_UPDATE = 1;
    private static final int STATUS_NO_WIFI = 2;

    private static volatile boolean updateOnlyWifi = true;
    private static volatile boolean updateAutoPopup = true;
    private static volatile boolean deltaUpdate = true;
    private static volatile UmengUpdateListener updateListener;
    private static volatile UmengDownloadListener downloadListener;
    private static volatile UmengDialogButtonListener dialogListener;

    /** Paths of the files being downloaded now. */
    private static final Set<String> downloading = new HashSet<String>();

    private UmengUpdateAgent() {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setDeltaUpdate(boolean delta) {
        deltaUpdate = delta;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        downloadListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    /** Checks for an update, respecting the "only on Wi-Fi" setting. */
    public static void update(Context context) {
        check(context, true);
    }

    /** Checks for an update on any network. */
    public static void forceUpdate(Context context) {
        check(context, false);
    }

    private static void check(final Context context, final boolean respectWifi) {
        log("check for update, onlyWifi=" + (respectWifi && updateOnlyWifi) + ", delta=" + deltaUpdate);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (respectWifi && updateOnlyWifi && !isOnWifi(context)) {
                    log("not on Wi-Fi, no check");
                    returnUpdate(STATUS_NO_WIFI, null);
                    return;
                }
                UpdateResponse response = fetchDescription();
                if (response == null || !response.hasUpdate) {
                    returnUpdate(STATUS_NO_UPDATE, null);
                    return;
                }
                returnUpdate(STATUS_UPDATE, response);
                if (updateAutoPopup) {
                    showPopup(context, response);
                }
            }
        }, "UmengUpdateCheck");
        thread.setDaemon(true);
        thread.start();
    }

    private static void returnUpdate(int status, UpdateResponse response) {
        log("update status " + status + " " + response);
        UmengUpdateListener listener = updateListener;
        if (listener != null) {
            listener.onUpdateReturned(status, response);
        }
    }

    /** Reads the update description; null when it cannot be had. */
    private static UpdateResponse fetchDescription() {
        String address = System.getProperty(URL_PROPERTY);
        if (address == null || address.trim().length() == 0) {
            log("no update address (" + URL_PROPERTY + ")");
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = open(address.trim());
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                log("update address answered " + code);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return new UpdateResponse(new JSONObject(new String(body.toByteArray(), "UTF-8")));
        } catch (IOException e) {
            log("update address unreachable: " + e);
            return null;
        } catch (JSONException e) {
            log("update description is not JSON: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void showPopup(final Context context, final UpdateResponse response) {
        if (!(context instanceof Activity)) {
            log("no activity for the update dialog");
            return;
        }
        final Activity activity = (Activity) context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                StringBuilder message = new StringBuilder();
                if (response.version != null) {
                    message.append("Version ").append(response.version).append('\n');
                }
                String size = response.size != null ? response.size : response.target_size;
                if (size != null) {
                    message.append("Size ").append(size).append('\n');
                }
                if (response.updateLog != null) {
                    message.append(response.updateLog);
                }
                new AlertDialog.Builder(activity)
                        .setTitle("New version")
                        .setMessage(message.toString().trim())
                        .setPositiveButton("Update now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clickDialog(1);
                                File file = downloadedFile(activity, response);
                                if (file != null) {
                                    startInstall(activity, file);
                                } else {
                                    startDownload(activity, response);
                                }
                            }
                        })
                        .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clickDialog(0);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                clickDialog(0);
                            }
                        })
                        .show();
            }
        });
    }

    private static void clickDialog(int status) {
        log("update dialog button " + status);
        UmengDialogButtonListener listener = dialogListener;
        if (listener != null) {
            listener.onClick(status);
        }
    }

    /** The apk for this response in the cache folder when it is complete, else null. */
    public static File downloadedFile(Context context, UpdateResponse response) {
        if (context == null || response == null) {
            return null;
        }
        File file = apkFile(context, response);
        if (!file.isFile() || file.length() == 0) {
            return null;
        }
        if (response.md5 != null && !response.md5.equalsIgnoreCase(fileMd5(file))) {
            log("cached apk does not match md5: " + file);
            return null;
        }
        return file;
    }

    /** Downloads the response's apk into the cache folder, reporting to the download listener. */
    public static void startDownload(final Context context, final UpdateResponse response) {
        if (context == null || response == null) {
            log("nothing to download");
            endDownload(0, null);
            return;
        }
        final File target = apkFile(context, response);
        synchronized (downloading) {
            if (!downloading.add(target.getAbsolutePath())) {
                log("already downloading " + target);
                return;
            }
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UmengDownloadListener listener = downloadListener;
                    if (listener != null) {
                        listener.OnDownloadStart();
                    }
                    boolean ok = download(response, target);
                    endDownload(ok ? 1 : 0, ok ? target.getAbsolutePath() : null);
                } finally {
                    synchronized (downloading) {
                        downloading.remove(target.getAbsolutePath());
                    }
                }
            }
        }, "UmengUpdateDownload");
        thread.setDaemon(true);
        thread.start();
    }

    private static void endDownload(int result, String path) {
        log("download end " + result + " " + path);
        UmengDownloadListener listener = downloadListener;
        if (listener != null) {
            listener.OnDownloadEnd(result, path);
        }
    }

    private static boolean download(UpdateResponse response, File target) {
        if (response.path == null || response.path.trim().length() == 0) {
            log("no apk address");
            return false;
        }
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            File folder = target.getParentFile();
            if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
                log("cannot make " + folder);
                return false;
            }
            connection = open(response.path.trim());
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                log("apk address answered " + code);
                return false;
            }
            long total = connection.getContentLength();
            if (total <= 0) {
                total = parseSize(response.target_size);
            }
            if (total <= 0) {
                total = parseSize(response.size);
            }
            MessageDigest digest = md5Digest();
            int reported = -1;
            reported = progress(0, reported);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            long done = 0;
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    digest.update(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        reported = progress((int) Math.min(99, done * 100 / total), reported);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            if (done == 0) {
                log("empty apk");
                part.delete();
                return false;
            }
            if (response.md5 != null && !response.md5.equalsIgnoreCase(hex(digest.digest()))) {
                log("downloaded apk does not match md5");
                part.delete();
                return false;
            }
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                log("cannot move " + part + " to " + target);
                part.delete();
                return false;
            }
            progress(100, reported);
            return true;
        } catch (IOException e) {
            log("download failed: " + e);
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Reports a percent when it is new; returns the last reported one. */
    private static int progress(int percent, int reported) {
        if (percent <= reported) {
            return reported;
        }
        UmengDownloadListener listener = downloadListener;
        if (listener != null) {
            listener.OnDownloadUpdate(percent);
        }
        return percent;
    }

    /** Starts the package installer for the apk. */
    public static void startInstall(Context context, File file) {
        if (context == null || file == null) {
            log("nothing to install");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), APK_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            log("install " + file);
        } catch (ActivityNotFoundException e) {
            log("no package installer: " + e);
        }
    }

    private static File apkFile(Context context, UpdateResponse response) {
        String key;
        if (response.md5 != null && response.md5.matches("[0-9a-fA-F]{32}")) {
            key = response.md5.toLowerCase();
        } else {
            String path = response.path == null ? "" : response.path;
            try {
                key = hex(md5Digest().digest(path.getBytes("UTF-8")));
            } catch (IOException e) {
                key = Integer.toHexString(path.hashCode());
            }
        }
        return new File(context.getCacheDir(), "umeng_update_" + key + ".apk");
    }

    private static HttpURLConnection open(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod("GET");
        return connection;
    }

    private static boolean isOnWifi(Context context) {
        try {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (RuntimeException e) {
            log("cannot read the network state: " + e);
            return false;
        }
    }

    private static long parseSize(String size) {
        if (size == null) {
            return -1;
        }
        try {
            return Long.parseLong(size.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String fileMd5(File file) {
        try {
            MessageDigest digest = md5Digest();
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return hex(digest.digest());
        } catch (IOException e) {
            return null;
        }
    }

    private static MessageDigest md5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }

    private static void log(String line) {
        if (com.umeng.common.Log.LOG) {
            android.util.Log.d(TAG, line);
        }
    }
}
