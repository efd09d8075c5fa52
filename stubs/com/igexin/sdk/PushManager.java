/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.PushManager).
 * No push service here: initialize makes the client id, and getClientid returns it.
 * The client id is a random 32-digit hex id made once and kept in the app's
 * SharedPreferences (file "PushManager", key "clientid"), so it stays the same across starts.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class PushManager {

    private static final String TAG = "PushManager";
    private static final String PREFERENCES = "PushManager";
    private static final String KEY_CLIENT_ID = "clientid";

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the (stand-in) push service: makes sure the client id exists. */
    public void initialize(Context context) {
        Log.d(TAG, "initialize, client id " + getClientid(context));
    }

    /** The app's client id, made on first use. */
    public synchronized String getClientid(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences preferences = app.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_CLIENT_ID, null);
        if (id == null || id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_CLIENT_ID, id).commit();
        }
        return id;
    }
}
