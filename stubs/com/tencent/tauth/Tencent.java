/*
 * Stand-in for the Tencent QQ SDK (com.tencent.tauth.Tencent): QQ sign-in and sharing in
 * plain form.
 *
 * login starts QQ's login screen for a result: an intent with action ACTION_LOGIN to the
 * package "com.tencent.mobileqq" (extras "app_id" and "scope"), request code REQUEST_LOGIN,
 * and keeps the listener. When QQ is not installed the listener gets onError at once.
 * The result comes back through onActivityResult(resultCode, requestCode, data) (result code
 * first, as the game passes it); other request codes are ignored:
 *   RESULT_OK with string extras "openid", "access_token" and "expires_in" (seconds)
 *     -> the session is valid until then, onComplete(JSONObject of the three);
 *   RESULT_OK with one of them missing or expires_in not a number -> onError;
 *   RESULT_CANCELED -> onCancel(); any other result code -> onError.
 * logout ends the session.
 *
 * shareToQQ / shareToQzone check the bundle as QQ would and answer on the activity's UI thread
 * (QQ's answer comes back to the activity; from the UI thread at once): a local image that
 * exists ("imageLocalUrl", or the first entry of the "imageUrl" list) or a "targetUrl" together
 * with a "title" -> onComplete(new JSONObject()); else onError(UiError with ERROR_PARAM and a
 * message).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static final String TAG = "Tencent";

    /** The request code of the login screen. */
    private static final int REQUEST_LOGIN = 11101;
    /** The action of the intent that opens QQ's login screen. */
    private static final String ACTION_LOGIN = "com.tencent.mobileqq.action.LOGIN";
    /** QQ's package. */
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /** onError codes. */
    private static final int ERROR_NOT_INSTALLED = -1;
    private static final int ERROR_LOGIN = -2;
    private static final int ERROR_PARAM = -3;

    private final String appId;

    private IUiListener loginListener;
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** True while a login's token is there and has not expired. */
    public synchronized boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra("app_id", appId);
        intent.putExtra("scope", scope);
        synchronized (this) {
            loginListener = listener;
        }
        try {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
            Log.d(TAG, "login started, app " + appId);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "QQ is not installed");
            synchronized (this) {
                loginListener = null;
            }
            if (listener != null) {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", e.toString()));
            }
        }
    }

    public synchronized void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAt = 0;
        Log.d(TAG, "logout");
    }

    /** Takes the login screen's result. Note the order: result code first. */
    public void onActivityResult(int resultCode, int requestCode, Intent data) {
        if (requestCode != REQUEST_LOGIN) {
            return;
        }
        IUiListener listener;
        synchronized (this) {
            listener = loginListener;
            loginListener = null;
        }
        if (listener == null) {
            Log.d(TAG, "login result without a login");
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onError(new UiError(ERROR_LOGIN, "login failed", "result code " + resultCode));
            return;
        }
        String newOpenId = extra(data, "openid");
        String newToken = extra(data, "access_token");
        String expiresIn = extra(data, "expires_in");
        if (newOpenId == null || newToken == null || expiresIn == null) {
            listener.onError(new UiError(ERROR_LOGIN, "login result incomplete",
                    "openid=" + newOpenId + ", access_token=" + newToken + ", expires_in=" + expiresIn));
            return;
        }
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn.trim());
        } catch (NumberFormatException e) {
            listener.onError(new UiError(ERROR_LOGIN, "bad expires_in", expiresIn));
            return;
        }
        JSONObject values = new JSONObject();
        try {
            values.put("openid", newOpenId);
            values.put("access_token", newToken);
            values.put("expires_in", expiresIn);
        } catch (JSONException e) {
            listener.onError(new UiError(ERROR_LOGIN, "login result", e.toString()));
            return;
        }
        synchronized (this) {
            openId = newOpenId;
            accessToken = newToken;
            expiresAt = System.currentTimeMillis() + seconds * 1000L;
        }
        listener.onComplete(values);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "QQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "Qzone", params, listener);
    }

    private void share(Activity activity, final String where, Bundle params, final IUiListener listener) {
        final String problem = checkShare(params);
        Log.d(TAG, "share to " + where + (problem == null ? "" : ": " + problem));
        if (listener == null) {
            return;
        }
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                if (problem == null) {
                    listener.onComplete(new JSONObject());
                } else {
                    listener.onError(new UiError(ERROR_PARAM, problem, where));
                }
            }
        };
        if (activity != null) {
            activity.runOnUiThread(answer);
        } else {
            answer.run();
        }
    }

    /** Null when the bundle can be shared, else what is wrong. */
    private static String checkShare(Bundle params) {
        if (params == null) {
            return "nothing to share";
        }
        String image = params.getString("imageLocalUrl");
        if (isEmpty(image)) {
            ArrayList<String> images = params.getStringArrayList("imageUrl");
            if (images != null && !images.isEmpty()) {
                image = images.get(0);
            }
        }
        if (!isEmpty(image) && new File(image).isFile()) {
            return null;
        }
        if (!isEmpty(params.getString("targetUrl")) && !isEmpty(params.getString("title"))) {
            return null;
        }
        if (!isEmpty(image)) {
            return "image not found: " + image;
        }
        return "no image and no target url with a title";
    }

    private static String extra(Intent data, String key) {
        if (data == null || data.getExtras() == null) {
            return null;
        }
        Object value = data.getExtras().get(key);
        return value == null ? null : value.toString();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
