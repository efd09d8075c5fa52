/*
 * Reports connectivity changes to Lua. On each broadcast, it reads the Wi-Fi and mobile
 * NetworkInfo and sends {"status": n} through GlobalUtils.commonToCallLua under "NetSwitch".
 * Status 1 means either radio is connected, and it adds netName from the active network when there
 * is one. Status 2 means one is connecting, and 0 covers every other case.
 */
package com.lanveria.scmj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanveria.util.GlobalUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络发生改变的广播
 */
public class NetSwitchReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        try{
            // A device without one of the two radios (a Wi-Fi only tablet) has no NetworkInfo for
            // it and is judged by the other; with neither, the status is reported as 0.
            if(wifiNetInfo != null || mobNetInfo != null){
                NetworkInfo.State wifiState = wifiNetInfo != null ? wifiNetInfo.getState() : null;
                NetworkInfo.State mobileState = mobNetInfo != null ? mobNetInfo.getState() : null;
                JSONObject mapJson = new JSONObject();
                // Connected takes priority over connecting: Wi-Fi CONNECTING with mobile CONNECTED
                // gives status 1.
                if(mobileState == NetworkInfo.State.CONNECTED
                        || wifiState == NetworkInfo.State.CONNECTED){
                    NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                    mapJson.put("status", 1);
                    // The active network can still be null while a radio reports connected;
                    // netName is then left out.
                    if(netInfo !=null){
                        String netName = netInfo.getTypeName();
                        mapJson.put("netName", netName);
                    }
                }else if(mobileState == NetworkInfo.State.CONNECTING
                        || wifiState == NetworkInfo.State.CONNECTING){
                    mapJson.put("status", 2);
                }else{
                    mapJson.put("status", 0);
                }
                GlobalUtils.commonToCallLua("NetSwitch", mapJson.toString());
            }else{
                JSONObject json = new JSONObject();
                try{
                    json.put("status", 0);
                    GlobalUtils.commonToCallLua("NetSwitch", json.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }
}
