/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent).
 * The analytics service cannot be had, so it is not rebuilt: every call is written to the
 * Android log as one line (tag "MobclickAgent") and nothing is sent anywhere.
 * Only the members the game calls are here.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    /** A page (activity) came to the front. */
    public static void onResume(Context context) {
        log("onResume " + name(context));
    }

    /** A page (activity) left the front. */
    public static void onPause(Context context) {
        log("onPause " + name(context));
    }

    /** An error report written by the game. */
    public static void reportError(Context context, String error) {
        log("reportError " + name(context) + " " + error);
    }

    /** An event with no value. */
    public static void onEvent(Context context, String eventId) {
        log("onEvent " + eventId);
    }

    /** An event with one label. */
    public static void onEvent(Context context, String eventId, String label) {
        log("onEvent " + eventId + " label=" + label);
    }

    /** An event with key/value attributes (written sorted by key). */
    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        String text = attributes == null ? "{}" : new TreeMap<String, String>(attributes).toString();
        log("onEvent " + eventId + " " + text);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }

    private static void log(String line) {
        Log.i(TAG, line);
    }
}
