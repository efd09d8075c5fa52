/*
 * Stand-in for the game engine's external storage helper: clears the hot-update storage.
 */
package com.lanveria.engine.common;

import com.lanveria.engine.made.Sys;

import java.io.File;

public class ExternalStorage {

    public static void clearStorageUpdateWhenAppInstall(boolean clear) {
        String path = Sys.getString("storage_update_zip");
        if (clear && path != null) {
            delete(new File(path), false);
        }
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
