/*
 * Describes the friend-animation zip, which unpacks into the same images directory as the face
 * resources, under friendsAnim.
 */
package com.lanveria.download;

import android.os.Environment;
import android.util.Log;

import com.lanveria.muti.constant.Config;

import java.io.File;

public class FriendAnimDownload extends BaseDownload {

    
    
    public FriendAnimDownload() {
        this.resName = "anim.zip";
        this.type = DownloadType.FRIEND_ANIM;
        this.needDownload = true;
        // friendsAnim must hold exactly 13 entries for isExist to pass.
        this.num = 13;
    }

    public FriendAnimDownload(String resName, DownloadType type, int num, boolean needDownload) {
        super(resName, type, num, needDownload);
    }

    @Override
    public boolean isExist() {
        // Same rule as the face check: the marker file throwBomb_pin.png plus an exact entry
        // count, with a missing folder counting as 0.
        String imagePath = getSDPathDir() + File.separator + "friendsAnim" + File.separator + "throwBomb_pin.png";
        String imgDir = getSDPathDir() + File.separator + "friendsAnim";
        Log.i("mahjong", "imagePath : " + imagePath + " imgDir:" + imgDir);
        File friendAnim = new File(imagePath);
        File imgFolder = new File(imgDir);
        int imgNum = 0;
        if (null != imgFolder.list()) {
        	imgNum = imgFolder.list().length;
        }
        
        if (friendAnim.exists() && imgNum == num) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isDownloadSuccess() {
        // Unlike the face type, needDownload is ignored here, so success always requires the files
        // to be on disk.
        return this.isExist();
    }

    @Override
    public String getSDPathDir() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "." + Config.packageName
                + File.separator + "images";
    }

    @Override
    public void deleteFile() {
        // Removes only friendsAnim, leaving face_anim and other files in the shared images
        // directory.
        String path = getSDPathDir() + File.separator + "friendsAnim";
        File file = new File(path);
        super.deleteFile(file);

    }
}
