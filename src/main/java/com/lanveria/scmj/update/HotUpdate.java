/*
 * Fetches a list of hot-update zip packages described by a JSON response and downloads each into a
 * temporary folder. The packages go into the update folder only when every file's MD5 matches the
 * MD5 embedded in its own file name. updatePackage parses on the calling thread and does the rest
 * on a new thread: downloadPackage, then isDownloadFinish, then deleteFiles on the old update
 * folder, then removePackages, which sorts by version and copies each file across. A failed parse
 * or an empty list starts no thread, and a single bad MD5 leaves the old update folder untouched.
 */
package com.lanveria.scmj.update;

import com.lanveria.engine.made.Sys;
import com.lanveria.entity.common.utils.HttpUtils;
import com.lanveria.scmj.GameActivity;
import com.lanveria.util.MD5Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotUpdate {

    public static final String UMENG_DOWNLOAD_UPDATE_SUCCESS = "down_load_updates_success";

    /**
     * 加载json配置信息和更新包
     *
     * @param response
     */
    public void updatePackage(final String response) {
        try {
            final String tmpPath = Sys.getString("storage_tmp");
            final String updatePath = Sys.getString("storage_update_zip");
            // parsePackageConfig returns null on malformed JSON, and the check below treats that
            // like an empty list.
            final List<PackageConfig> packages = parsePackageConfig(response);
            if (packages != null && packages.size() > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Downloads run one after another on this thread. Afterwards,
                        // isDownloadFinish re-checks each package rather than trusting the
                        // download step.
                        List<LocalPackageConfig> updateConfigs = downloadPackage(tmpPath, packages);

                        //已经下载完成并检查md5通过
                        if (isDownloadFinish(updateConfigs)) {
                            // Old packages are deleted only after every new one has passed its MD5
                            // check, so a failed check never empties the update folder.
                            System.out.println("download success");
                            //删掉旧更新包
                            deleteFiles(updatePath);
                            //复制
                            removePackages(updatePath, updateConfigs);
                            MobclickAgent.onEvent(GameActivity.mActivity, UMENG_DOWNLOAD_UPDATE_SUCCESS);
                        } else {
                            System.out.println("download failed");
                        }
                    }
                }).start();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 冒泡排序
     *
     * @param configs
     */
    private void bubbleSort(List<LocalPackageConfig> configs) {
        // Swaps any later element with a smaller version into position i, leaving the list in
        // ascending version order. For versions 3, 1, 2 the passes give 1, 3, 2 and then 1, 2, 3.
        for (int i = 0; i < configs.size() - 1; i++) {
            for (int j = i + 1; j < configs.size(); j++) {
                if (configs.get(i).getVersion() > configs.get(j).getVersion()) {
                    LocalPackageConfig config = configs.get(i);
                    configs.set(i, configs.get(j));
                    configs.set(j, config);
                }
            }
        }
    }

    /**
     * 将文件按version从小到大复制到更新目录
     * 依次删除源文件
     *
     * @param updatePath
     * @param updateConfigs
     */
    private void removePackages(String updatePath, List<LocalPackageConfig> updateConfigs) {
        // Copies go in ascending version order, and each copy keeps the temp file's name inside
        // updatePath.
        bubbleSort(updateConfigs);
        new File(updatePath).mkdirs();
        for (LocalPackageConfig config : updateConfigs) {
            boolean isSuccess = copyFile(config.getPath(), updatePath + "/" + (new File(config.getPath())).getName());
            if (isSuccess) {
                // The temp file is removed only after a successful copy. A failed copy leaves it
                // in place for the next run, where a matching MD5 lets downloadPackage skip the
                // download.
                new File(config.getPath()).delete();
                System.out.println("copy and delete");
            } else {
                System.out.print("copy failed, copy path:" + updatePath + "/" + (new File(config.getPath())).getName());
            }
        }
    }

    /**
     * 检查所有更新包下载成功并检查md5通过
     *
     * @param updateConfigs
     * @return
     */
    private boolean isDownloadFinish(List<LocalPackageConfig> updateConfigs) {
        // Stops at the first file whose MD5 check fails. An empty list gives true.
        for (LocalPackageConfig config : updateConfigs) {
            if (!checkUpdatePackageMd5(config.getPath())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 处理更新包下载，包括SD卡下create name，check md5，网络下载
     *
     * @param packages
     * @return
     */
    private List<LocalPackageConfig> downloadPackage(String tmpPath, List<PackageConfig> packages) {
        List<LocalPackageConfig> updatesName = new ArrayList<LocalPackageConfig>();
        for (PackageConfig config : packages) {
            // Takes the URL from its last slash onward as the local file name. The MD5 checked
            // later is the part of this name between its last underscore and its last dot.
            String filename = config.getUrl()
                    .substring(config.getUrl().lastIndexOf("/"));
            String tempFilename = tmpPath + "/" + filename;
            // Every package is listed with its temp path whether or not the download below
            // succeeds. isDownloadFinish is what catches a missing or bad file.
            updatesName.add(new LocalPackageConfig(config.getVersion(), tempFilename));
            // A file already present with a matching MD5 is reused without being downloaded again.
            if (new File(tempFilename).exists()) {
                //如果文件存在，检查md5
                if (!checkUpdatePackageMd5(tempFilename)) {
                    HttpUtils.downloadFile(tempFilename, config.getUrl());
                }
            } else {
                //文件没有下载，下载
                HttpUtils.downloadFile(tempFilename, config.getUrl());
            }
            System.out.println("downloading => " + tempFilename);
        }
        return updatesName;
    }

    private List<PackageConfig> parsePackageConfig(String json) {
        List<PackageConfig> list = null;
        try {
            list = new ArrayList<PackageConfig>();
            JSONArray jsonData = (new JSONObject(json)).getJSONArray("data");
            for (int i = 0; i < jsonData.length(); i++) {
                JSONObject temp = (JSONObject) jsonData.get(i);
                // optInt and optString do not throw on a missing key. Only a missing data array or
                // a non-object entry ends up in the catch.
                PackageConfig config = new PackageConfig(temp.optInt("version"),
                        temp.optString("url"));
                System.out.println("add package " + temp.optInt("version"));
                list.add(config);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON error discards the entries already parsed and returns null.
            list = null;
        }
        return list;
    }

    private boolean checkUpdatePackageMd5(String fullPath) {
        // The expected MD5 is the text between the name's last underscore and its last dot. For a
        // path ending in pkg_X.zip, it is X.
        String md5 = fullPath.substring(fullPath.lastIndexOf("_") + 1,
                fullPath.lastIndexOf("."));
        System.out.println("filename md5:" + md5);
        try {
            String checkMd5 = MD5Utils.generateFileMD5(fullPath);
            System.out.println("check md5:" + checkMd5);
            // Any exception while hashing, such as a missing file, counts as a mismatch and
            // returns false.
            return checkMd5.equals(md5);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes only the direct entries of path. listFiles returns null when path is not a readable
     * directory, and then nothing happens.
     */
    private void deleteFiles(String path) {
        File file = new File(path);
        File[] oldUpdates = file.listFiles();
        if (oldUpdates != null) {
            for (File lastUpdate : oldUpdates) {
                System.out.println("delete => " + lastUpdate.getPath());
                lastUpdate.delete();
            }
        }
    }

    /**
     * 复制单个文件，原文件不存在时也返回true
     *
     * @param oldPath $String 原文件路径 如：c:/fqf.txt
     * @param newPath $String 复制后路径 如：f:/fqf.txt
     * @return return boolean
     */
    public static boolean copyFile(String oldPath, String newPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int byteread; // 读取的字节数
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { // 文件存在时
                inStream = new FileInputStream(oldPath); // 读入原文件
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                // Copies in chunks of up to 1444 bytes until read signals the end of the stream
                // with -1, writing only the count actually read.
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception while opening or copying returns false, after the finally block closes
            // whichever streams were opened.
            e.printStackTrace();
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 更新包的配置信息
     *
     */
    public static class PackageConfig {

        private int version;

        /**
         * zip包更新地址
         */
        private String url;

        public PackageConfig() {
        }

        public PackageConfig(int version, String url) {
            this.version = version;
            this.url = url;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * 本地更新包的配置
     *
     */
    public static class LocalPackageConfig {
        private int version;

        private String path;

        public LocalPackageConfig() {
        }

        public LocalPackageConfig(int version, String path) {
            this.version = version;
            this.path = path;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
