/*
 * Describes an APK download kept in a hidden tmp directory named after Config.packageName on
 * external storage. setResName derives the stored name by appending .apk, and isExist checks for
 * that file; the loading flag is only stored and returned here.
 */
package com.lanveria.download;

import android.os.Environment;

import com.lanveria.muti.constant.Config;

import java.io.File;

public class PackageDownload extends BaseDownload {
    private String fullName = null;//带后缀名
    private boolean loading = false;

    @Override
    public String getSDPathDir() {
        return Environment.getExternalStorageDirectory().getPath()
                + File.separator + "." + Config.packageName
                + File.separator + "tmp";
    }

    @Override
    public boolean isExist() {
        // Call setResName first: while fullName is still null, the path ends in "null".
        String path = getSDPathDir() + File.separator
                + fullName;
        File file = new File(path);
        return file.exists();
    }

    @Override
    public void setResName(String resName) {
        super.setResName(resName);
        fullName = resName + ".apk";
    }

    public String getFullName() {
        return fullName;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }


}
