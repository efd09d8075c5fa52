/*
 * Stand-in for the game engine's sound player. There is no audio device here, so a track ends
 * as soon as it starts and the completion listener runs.
 */
package com.lanveria.engine.made;

import android.media.MediaPlayer;

public class AppSound {

    private static String sCurrentMusicPath = "";
    private static MediaPlayer.OnCompletionListener sListener;

    public static String getCurrentMusicPath() {
        return sCurrentMusicPath;
    }

    public static void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        sListener = listener;
    }

    /** What Lua calls to play background music. */
    public static void playMusic(String path) {
        sCurrentMusicPath = path;
        if (sListener != null) {
            sListener.onCompletion(null);
        }
    }

    public static void end() {
        sCurrentMusicPath = "";
    }
}
