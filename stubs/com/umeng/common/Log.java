/*
 * Stand-in for the Umeng SDK's log switch (com.umeng.common.Log).
 * LOG turns on the stand-in update agent's log lines (com.umeng.update.UmengUpdateAgent);
 * it is off until the game sets it.
 */
package com.umeng.common;

public class Log {

    /** When true, the Umeng stand-ins write what they do to the Android log. */
    public static boolean LOG = false;

    private Log() {
    }
}
