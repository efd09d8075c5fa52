/*
 * Installs downloaded APKs and downloads a new APK, reporting progress to Lua.
 * updateReplaceVersion posts a notification and opens the installer for a URI, while installApp
 * opens the installer for a file path. UpdateDownloader.downloadFile starts a low-priority thread
 * that runs startTask. startTask fetches the URL, writes it to a file named from the URL's MD5 and
 * posts progress to a Handler, whose final message (arg1 1) triggers updateSuccess. Download
 * failures and a missing storage path are reported to Lua as Updating messages.
 */
package com.lanveria.scmj.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.lanveria.constant.ConstantValue;
import com.lanveria.engine.made.Sys;
import com.lanveria.entity.core.KeyDispose;
import com.lanveria.scmj.GameActivity;
import com.lanveria.scmj.R;
import com.lanveria.util.GlobalUtils;
import com.lanveria.util.MD5Utils;
import com.lanveria.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本管理员（安装）
 */
public class UpdateManager {

    /**
     * 更新并替换版本
     *
     * @param context
     */
    public static void updateReplaceVersion(Context context, String uriString) {

        // The installer intent uses the APK MIME type. FLAG_ACTIVITY_NEW_TASK allows it to be
        // started from a non-Activity Context.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(uriString),
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int icon = R.drawable.icon;
        CharSequence tickerText = "下载完成";// 通知提示
        long when = System.currentTimeMillis();
        Notification noti = new Notification(icon, tickerText, when);
        noti.flags = Notification.FLAG_INSISTENT;
        // The notification text is the URI's last path segment, URL-decoded, so a name containing
        // %20 shows a space.
        String fileName = uriString.substring(uriString.lastIndexOf("/") + 1);
        fileName = URLDecoder.decode(fileName);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        noti = Notification.Builder.recoverBuilder(context, noti).setContentTitle("下载完成").setContentText(fileName).setContentIntent(contentIntent).build();
        if (ConstantValue.notifyManager != null) {
            // Posted with notification ID 2, so each call replaces the previous notification with
            // that ID. Nothing is posted when notifyManager is null.
            ConstantValue.notifyManager.notify(2, noti);
        }
        context.startActivity(intent);
        // When update_control is 1, the app exits right after launching the installer.
        if (ConstantValue.update_control == 1) {
            KeyDispose keyDispose = new KeyDispose();
            System.out.println("updateReplaceVersion");
            keyDispose.exit("Exit", "");
        }
    }

    public static void installApp(Context context, String uriString) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + uriString),
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class UpdateDownloader {

        /**
         * Percent complete, from 0 to 100. The download thread writes it, and the handler reads it
         * when building the progress JSON.
         */
        private long progressStatus;
        private long download_size;
        private long total_size;
        private static final int UPDATE_VERSION_RUNNING = 10002;
        private String downloadPath;

        /**
         * The no-argument Handler binds to the Looper of the thread that constructs
         * UpdateDownloader, so it must be built on a thread with a Looper, such as the main
         * thread. handleMessage then runs on that thread.
         */
        @SuppressLint("HandlerLeak")
        private Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == UPDATE_VERSION_RUNNING) {
                    try {
                        JSONObject progressJson = new JSONObject();
                        progressJson.put("current", progressStatus);
                        progressJson.put("total_size", total_size);
                        progressJson.put("download_size", download_size);
                        // Each progress message reports the field values current when it is
                        // handled, not the values at the time it was sent.
                        GlobalUtils.commonToCallLua("updateVersion",
                                progressJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only the message sent once the file is complete and closed (arg1 1) installs it.
                    if (progressStatus == 100 && msg.arg1 == 1) {
                        updateSuccess();
                    }
                }
                super.handleMessage(msg);
            }
        };

        private void updateSuccess() {
            JSONObject progressJson = new JSONObject();
            try {
                // In game, the install is skipped and Lua is told isInGame 1. Otherwise installApp
                // first opens the installer for downloadPath.
                if (ConstantValue.isInGame) {
                    progressJson.put("isInGame", 1);
                } else {
                    UpdateManager.installApp(context, downloadPath);
                    progressJson.put("isInGame", 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GlobalUtils.commonToCallLua("UpdateSuccess",
                    progressJson.toString());

        }

        private class HttpResp {
            private InputStream content;
            private long length;

            /**
             * If reading the entity fails, content stays null and length stays 0. startTask treats
             * a null content as a failed download.
             */
            public HttpResp(HttpEntity entity) {
                try {
                    content = entity.getContent();
                    length = entity.getContentLength();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            public InputStream getContent() {
                return this.content;
            }

            public long getLength() {
                return this.length;
            }
        }

        private Context context;

        public UpdateDownloader(Context context) {
            this.context = context;
        }

        /**
         * Changed only through setCurrentSize. startTask keeps its own local count of bytes.
         */
        private long currentSize = 0;

        public long getCurrentSize() {
            return currentSize;
        }

        public void setCurrentSize(long currentSize) {
            this.currentSize = currentSize;
        }

        /**
         * httpClient get请求获取inputstream
         *
         * @param url
         * @return
         */
        public HttpResp httpGetForInputStream(String url) {
            // A new client is created for each call. The returned HttpResp holds the open content
            // stream, which the caller must close.
            HttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            HttpEntity entity = null;
            try {
                HttpResponse resp = client.execute(httpGet);
                // An error status (a 404 page) brings no package.
                if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    return null;
                }
                entity = resp.getEntity();
                return new HttpResp(entity);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception also returns null, which startTask reports as a network failure.
            return null;
        }

        /**
         * 下载升级文件
         *
         * @param url
         * @param key
         * @param listener
         */
        public void downloadFile(final String key, final String path, final String url,
                final OnProgressListener listener) {
            // isSDCardExist only checks that a storage_tmp path is configured.
            if (isSDCardExist()) {
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        startTask(path, url, listener);
                    }
                });
                // The download runs off the calling thread at minimum priority, and progress comes
                // back through the handler.
                thread.setPriority(Thread.MIN_PRIORITY);
                thread.start();
            } else {
                ToastUtils.showToastFromSubThread(GameActivity.mActivity,
                        "没有SD卡，更新失败");
                JSONObject json = new JSONObject();
                try {
                    json.put("msg", "没有SD卡，更新失败");
                    if (ConstantValue.update_control == 1) {
                        json.put("updateCode", 2);
                    }
                    GlobalUtils.commonToCallLua("Updating", json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 开始从网上下载
         *
         * @param path
         * @param url
         * @param listener
         */
        private void startTask(String path, String url,
                OnProgressListener listener) {
            // Creates an apk folder beside the storage_tmp folder; for example, /x/tmp gives
            // /x/apk. The file below is written under the path argument.
            craeteAPKPath();
            HttpResp resp = httpGetForInputStream(url);
            FileOutputStream fos = null;
            try {
                // A request that failed, or whose content could not be had (null), is reported in the
                // catch below, as a failed read is.
                if (resp == null || resp.getContent() == null) {
                    throw new IOException("no package at " + url);
                }
                // path must end with a separator, because the URL's MD5 and .apk are appended
                // directly. The same URL always maps to the same file name.
                String fileFullname = path + MD5Utils.createMD5(url) + ".apk";
                downloadPath = fileFullname;
                // A file whose size equals the reported content length counts as complete. No
                // bytes are read, and downloadFinish sends the final message at 100.
                if (hasDownloaded(fileFullname, resp.getLength())) {
                    downloadFinish(resp.getLength());
                    return;
                }
                // A negative length, which HttpEntity gives when the size is unknown, skips the
                // write loop entirely.
                if (resp.getLength() >= 0) {
                    fos = new FileOutputStream(new File(
                            fileFullname));
                    byte[] buffer = new byte[1024 * 4];
                    long currentSize = 0;
                    long filesize = resp.getLength();
                    int counter = 0;
                    handler.sendEmptyMessage(UPDATE_VERSION_RUNNING);

                    int num;
                    while ((num = resp.getContent().read(buffer)) != -1) {
                        currentSize += num;
                        download_size = currentSize;
                        // An integer percentage: 2,048,000 of 4,096,000 bytes gives 50.
                        progressStatus = 100 * currentSize / filesize;
                        download_size = currentSize;
                        total_size = filesize;
                        // counter starts at 0 and is reset to 0 before being incremented. Progress
                        // is therefore posted on the 201st read and every 200 reads after that,
                        // besides the messages sent before and after the loop.
                        if (counter == 200) {
                            handler.sendEmptyMessage(UPDATE_VERSION_RUNNING);
                            counter = 0;
                        }
                        counter++;
                        if (listener != null)
                            listener.onProgress(progressStatus, download_size,
                                    total_size);
                        fos.write(buffer, 0, num);
                    }

                    fos.flush();
                    fos.close();
                    buffer = buffer.clone();
                    resp.getContent().close();
                    // The final message carries arg1 1, unlike the earlier sendEmptyMessage calls,
                    // whose arg1 is 0.
                    handler.sendMessage(handler.obtainMessage(UPDATE_VERSION_RUNNING, 1, 0));
                }
            } catch (Exception e) {
                // Any failure, including a null response, reports a network failure to Lua, and
                // updateSuccess is not reached.
                e.printStackTrace();
                JSONObject json = new JSONObject();
                try {
                    json.put("msg", "网络异常，更新失败");
                    if (ConstantValue.update_control == 1) {
                        json.put("updateCode", 2);
                    }
                    GlobalUtils.commonToCallLua("Updating", json.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } finally {
                // Closed on every path: a failed read and an apk already downloaded included.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (resp != null && resp.getContent() != null) {
                        resp.getContent().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        private void downloadFinish(long length) {
            // Fills in the same fields the write loop would have reached for a complete file, then
            // sends the arg1 1 message.
            progressStatus = 100;
            download_size = length;
            total_size = length;
            handler.sendMessage(handler.obtainMessage(UPDATE_VERSION_RUNNING, 1, 0));
        }

        // 创建APK下载路径
        private void craeteAPKPath() {
            // 临时目录
            String tmpPath = Sys.getString("storage_tmp");
            String apkPath = (new File(tmpPath)).getParent() + "/apk";
            File tempFile = new File(apkPath);
            if (!tempFile.exists()) {
                new File(apkPath).mkdirs();
            }
        }

        // 查看该文件是否已经下载
        public boolean hasDownloaded(String path, long all) {
            File temp = new File(path);

            if (temp.exists()) {
                long curLength = temp.length();
                // A file of a different size is overwritten from the start by the download, since
                // the FileOutputStream does not append.
                if (curLength == all)
                    return true;
            }
            return false;
        }

        /**
         * 获取SD卡是否存在
         */
        public boolean isSDCardExist() {
            String tmpPath = Sys.getString("storage_tmp");
            // A null or empty storage_tmp setting is taken to mean there is no SD card.
            if (tmpPath != null && !tmpPath.equals("")) {
                return true;
            }
            return false;
        }

        /**
         * 下载进度监听器
         */
        public interface OnProgressListener {
            /**
             * Called on the download thread after every read, with progress from 0 to 100 and the
             * byte counts, so implementations run off the main thread.
             */
            public void onProgress(long progress, long downloadSize,
                    long totalSize);
        }
    }
}
