/*
 * Describes the face-animation zip: where it unpacks on external storage, how to tell it is
 * complete, and how to remove it. DownloadManager uses these checks to set the usable flag and to
 * judge whether an unzip succeeded.
 */
package com.lanveria.download;

import android.os.Environment;
import android.util.Log;

import com.lanveria.muti.constant.Config;

import java.io.File;

public class FaceDownload extends BaseDownload {
    
    
    public FaceDownload() {
        this.resName = "face.zip";
        this.type = DownloadType.FACE;
        this.needDownload = true;
        // Expected entry count in face_anim; isExist needs an exact match.
        this.num = 50;
    }

    public FaceDownload(String resName, DownloadType type, int num, boolean needDownload) {
        super(resName, type, num, needDownload);
    }

    @Override
    public boolean isExist() {
        // Complete only if the marker image exists and face_anim holds exactly num entries, so 49
        // or 51 entries both fail. list() is null when the folder is missing, which gives 0.
        String imagePath = getSDPathDir() + File.separator + "face_anim" + File.separator + "expressionMagic9.png";
        String impath = getSDPathDir() + File.separator + "face_anim";
        Log.i("mahjong", "imagePath : " + imagePath + " imgDir:" + impath);
        File face_anim = new File(imagePath);
        File fafile = new File(impath);
        int facelen = 0;
        if (null != fafile.list()) {
        	facelen = fafile.list().length;
        }
        
        if (face_anim.exists() && facelen == num) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isDownloadSuccess() {
        // Also counts as a success when the type is not downloaded at all.
        return (!needDownload || isExist());
    }

    @Override
    public String getSDPathDir() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "." + Config.packageName
                + File.separator + "images";
    }

    @Override
    public void deleteFile() {
        String impath = getSDPathDir() + File.separator + "face_anim";
        File fafile = new File(impath);
        super.deleteFile(fafile);

    }
}
