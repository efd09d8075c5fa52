/*
 * Stand-in for the game engine's crash-dump uploader. Dumps have no server here: the files that
 * would be sent are logged.
 */
package com.lanveria.engine.common;

import android.app.Activity;
import android.util.Log;

import java.io.File;

public class UploadDumpFile {

    private static final UploadDumpFile INSTANCE = new UploadDumpFile();

    public static UploadDumpFile getInstance() {
        return INSTANCE;
    }

    public void execute(Activity activity, String appId) {
        File[] files = activity.getFilesDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(".dmp")) {
                Log.i("UploadDumpFile", "would send " + file.getPath() + " for app " + appId);
            }
        }
    }
}
