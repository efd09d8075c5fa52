/*
 * Stand-in for the maker's activity-page SDK (com.lanveria_sdk.base.CloseCallBack):
 * called by the stand-in LanveriaAPI when the activity page closes.
 */
package com.lanveria_sdk.base;

public interface CloseCallBack {

    void close();
}
