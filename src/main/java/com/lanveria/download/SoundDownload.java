/*
 * Describes the audio archive download, unpacked into common, effect and music folders under a
 * hidden audio directory on external storage. The default constructor fills in the name, type,
 * required flag and expected count. isExist treats the download as complete when the marker effect
 * clip exists as ogg or mp3 and the effect folder holds exactly num entries. deleteFile passes the
 * three folders to the inherited deleteFile(File).
 */
package com.lanveria.download;

import android.os.Environment;
import android.util.Log;

import com.lanveria.muti.constant.Config;

import java.io.File;

public class SoundDownload extends BaseDownload {
    public SoundDownload() {
        this.resName = "sound.zip";
        this.type = DownloadType.SOUND;
        this.needDownload = true;
        this.num = 265;
    }

    public SoundDownload(String resName, DownloadType type, int num, boolean needDownload) {
        super(resName, type, num, needDownload);
    }

    @Override
    public boolean isExist() {
        String soundEPath = getSDPathDir() + File.separator + "effect"
                + File.separator + "sc_woman_chat0.ogg";
        String mp3SoundEPath = getSDPathDir() + File.separator + "effect"
                + File.separator + "sc_woman_chat0.mp3";
        Log.i("mahjong", "soundEPath : " + soundEPath + " mp3SoundEPath:" + mp3SoundEPath);
        File effect = new File(soundEPath);
        File mp3_effect = new File(mp3SoundEPath);
        String effPath = getSDPathDir() + File.separator + "effect";
        File efffile = new File(effPath);
        int efflen = 0;
        // list() returns null when the folder is missing or unreadable, so the count stays 0 and
        // isExist fails instead of throwing.
        if (efffile.list() != null) {
            efflen = efffile.list().length;
        }
        return (effect.exists() || mp3_effect.exists()) && efflen == num;
    }

    @Override
    public boolean isDownloadSuccess() {
        // A download marked as not needed counts as successful without checking any files.
        return !needDownload || isExist();
    }

    @Override
    public String getSDPathDir() {
        return Environment.getExternalStorageDirectory().getPath()
                + File.separator + "." + Config.packageName
                + File.separator + "audio";
    }

    @Override
    public void deleteFile() {
        String comPath = getSDPathDir() + File.separator + "common";
        String effPath = getSDPathDir() + File.separator + "effect";
        String musPath = getSDPathDir() + File.separator + "music";
        File comfile = new File(comPath);
        File efffile = new File(effPath);
        File musfile = new File(musPath);
        deleteFile(comfile);
        deleteFile(efffile);
        deleteFile(musfile);
    }

}
