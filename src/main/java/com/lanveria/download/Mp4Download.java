/*
 * Describes the mp4 zip, which unpacks under its own mp4 directory rather than images. This
 * constructor sets no num, and completeness rests on a single video file.
 */
package com.lanveria.download;

import android.os.Environment;

import com.lanveria.muti.constant.Config;

import java.io.File;

public class Mp4Download extends BaseDownload {
    
    public Mp4Download() {
        this.resName = "mp4.zip";
        this.type = DownloadType.MAP4;
        this.needDownload = true;
    }

    public Mp4Download(String resName, DownloadType type, int num, boolean needDownload) {
        super(resName, type, num, needDownload);
    }

    @Override
    public boolean isExist() {

        String videoPath = getSDPathDir() + File.separator + "mp4"+ File.separator + "startscreen" + File.separator + "start_screen.mp4";

        // A missing video also creates the base directory as a side effect; mkdir makes only that
        // last level.
        if (new File(videoPath).exists()) {
            return true;
        } else {
            new File(getSDPathDir()).mkdir();
            return false;
        }
    }

    @Override
    public boolean isDownloadSuccess() {
        return isExist() ? true : false;
    }

    @Override
    public String getSDPathDir() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "." + Config.packageName
                + File.separator + "mp4";
    }

    @Override
    public void deleteFile() {
        // Removes the mp4 subfolder, which holds startscreen/start_screen.mp4. The downloaded
        // mp4.zip sits one level up and is kept.
        String mp4Path = getSDPathDir() + File.separator + "mp4";
        File mp4file = new File(mp4Path);
        deleteFile(mp4file);
    }
}
