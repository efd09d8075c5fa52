/*
 * Stand-in for the maker's activity-page SDK (com.lanveria_sdk.data.LanveriaAPI).
 * The game sets up LanveriaData once (ActivityUtils.initWebView) and later opens the
 * activity page with display() (ActivityUtils.StartActivty).
 *
 * LanveriaData.finish() ends the setup and builds the page address: the url given with
 * setUrl plus the query parameters mid, version, api, appid, sitemid, usertype, deviceno
 * (in that order, from setMid, setVersion, setApi, setAppid, setSitemid, setUsertype,
 * setDeviceno; an unset one is sent empty). getPageUrl() returns it (null before finish()).
 * The QQ / WeChat app ids, secret key, channel id and cut_service value are kept only.
 *
 * display() (on the UI thread) shows a full-screen Dialog holding a WebView on that address
 * and a close button. The page may call, through the JavaScript object "lanveria",
 * callLua(data) - which calls the instance method named by set_lua_method, on a new
 * instance of the class named by set_lua_class, with (set_current_lua_type, data), the way
 * the game itself reaches Lua - and close(). The close button, close() and the back key close the page; with
 * set_close_by_oneClick(false) the back key first goes back through the page's history.
 * set_huodong_anim_in / _out give animation resources played on the page when it opens /
 * closes (-1: none). When the dialog is dismissed the CloseCallBack given last runs.
 * Without finished data display() has no page to show: the close callback runs at once.
 * getDialog() returns the dialog shown last (null before any display()).
 */
package com.lanveria_sdk.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lanveria_sdk.base.CloseCallBack;

import java.lang.reflect.Method;

public class LanveriaAPI {

    private static final String TAG = "LanveriaAPI";
    /** The name of the page's JavaScript object. */
    public static final String JS_OBJECT = "lanveria";

    private static LanveriaAPI instance;

    private Activity activity;
    private final LanveriaData data = new LanveriaData();
    private int animIn = -1;
    private int animOut = -1;
    private boolean closeByOneClick = false;
    private CloseCallBack closeCallBack;

    private Dialog dialog;
    private FrameLayout pageLayout;
    private WebView webView;
    private boolean closing;

    private LanveriaAPI(Activity activity) {
        this.activity = activity;
    }

    /** The one instance; it works with the activity given last. */
    public static synchronized LanveriaAPI getInstance(Activity activity) {
        if (instance == null) {
            instance = new LanveriaAPI(activity);
        } else if (activity != null) {
            instance.activity = activity;
        }
        return instance;
    }

    /** The setup data of this instance. */
    public LanveriaData getLanveriaData(Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
        return data;
    }

    /** Animation resource played when the page opens; -1 for none. */
    public void set_huodong_anim_in(int anim) {
        animIn = anim;
    }

    /** Animation resource played when the page closes; -1 for none. */
    public void set_huodong_anim_out(int anim) {
        animOut = anim;
    }

    /** True: the back key closes the page at once; false: it goes back in the page first. */
    public void set_close_by_oneClick(boolean oneClick) {
        closeByOneClick = oneClick;
    }

    /** Sets the callback run when the page closes. */
    public void getCloseCallBack(CloseCallBack callBack) {
        closeCallBack = callBack;
    }

    /** The dialog shown last, or null. */
    public Dialog getDialog() {
        return dialog;
    }

    /** Shows the activity page. Call on the UI thread. */
    public void display() {
        final String pageUrl = data.getPageUrl();
        if (pageUrl == null || activity == null) {
            Log.d(TAG, "no page to show (data not finished or no activity)");
            runCloseCallBack();
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            webView.loadUrl(pageUrl);
            return;
        }
        closing = false;
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new PageBridge(), JS_OBJECT);

        Button closeButton = new Button(activity);
        closeButton.setText("X");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        pageLayout = new FrameLayout(activity);
        pageLayout.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageLayout.addView(closeButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));

        final Dialog shown = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        shown.setContentView(pageLayout);
        shown.setCancelable(false);
        shown.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (!closeByOneClick && webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        closePage();
                    }
                }
                return true;
            }
        });
        shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                runCloseCallBack();
            }
        });
        dialog = shown;
        webView.loadUrl(pageUrl);
        shown.show();
        Animation in = loadAnimation(animIn);
        if (in != null) {
            pageLayout.startAnimation(in);
        }
        Log.d(TAG, "display " + pageUrl);
    }

    /** Closes the page, after the closing animation when there is one. */
    private void closePage() {
        final Dialog shown = dialog;
        if (shown == null || !shown.isShowing() || closing) {
            return;
        }
        closing = true;
        Animation out = loadAnimation(animOut);
        if (out == null) {
            shown.dismiss();
            return;
        }
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shown.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        pageLayout.startAnimation(out);
    }

    private Animation loadAnimation(int anim) {
        if (anim == -1 || activity == null) {
            return null;
        }
        try {
            return AnimationUtils.loadAnimation(activity, anim);
        } catch (Resources.NotFoundException e) {
            Log.d(TAG, "no animation " + anim);
            return null;
        }
    }

    private void runCloseCallBack() {
        CloseCallBack callBack = closeCallBack;
        if (callBack != null) {
            callBack.close();
        }
    }

    /** What the page's JavaScript reaches as window.lanveria. */
    private class PageBridge {

        @JavascriptInterface
        public void callLua(String value) {
            data.callLua(value);
        }

        @JavascriptInterface
        public void close() {
            Activity current = activity;
            if (current == null) {
                return;
            }
            current.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closePage();
                }
            });
        }
    }

    /** The setup of the activity page. */
    public static class LanveriaData {

        private String qqAppId;
        private String wxAppId;
        private String appid;
        private String secretKey;
        private String url;
        private String mid;
        private String version;
        private String api;
        private String channeId;
        private String sitemid;
        private String usertype;
        private String deviceno;
        private int service;
        private String luaType;
        private String luaClass;
        private String luaMethod;
        private String pageUrl;

        public void set_qq_app_id(String id) {
            qqAppId = id;
        }

        public void set_wx_app_id(String id) {
            wxAppId = id;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setSecret_key(String key) {
            secretKey = key;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setApi(String api) {
            this.api = api;
        }

        public void setChanneID(String channeId) {
            this.channeId = channeId;
        }

        public void setSitemid(String sitemid) {
            this.sitemid = sitemid;
        }

        public void setUsertype(String usertype) {
            this.usertype = usertype;
        }

        public void setDeviceno(String deviceno) {
            this.deviceno = deviceno;
        }

        /** Which service the page uses (the game passes 0 or 1); kept only. */
        public void cut_service(int service) {
            this.service = service;
        }

        /** The event name the page's Lua calls carry. */
        public void set_current_lua_type(String type) {
            luaType = type;
        }

        /** The class whose method receives the page's Lua calls. */
        public void set_lua_class(String className) {
            luaClass = className;
        }

        /** That method: an instance method taking (String name, String value). */
        public void set_lua_method(String method) {
            luaMethod = method;
        }

        /** Ends the setup and builds the page address. Throws when no url was set. */
        public synchronized void finish() {
            if (url == null || url.trim().length() == 0) {
                throw new IllegalStateException("LanveriaData: url not set");
            }
            pageUrl = Uri.parse(url.trim()).buildUpon()
                    .appendQueryParameter("mid", text(mid))
                    .appendQueryParameter("version", text(version))
                    .appendQueryParameter("api", text(api))
                    .appendQueryParameter("appid", text(appid))
                    .appendQueryParameter("sitemid", text(sitemid))
                    .appendQueryParameter("usertype", text(usertype))
                    .appendQueryParameter("deviceno", text(deviceno))
                    .build().toString();
            Log.d(TAG, "page " + pageUrl + " (channel " + channeId + ", service " + service + ")");
        }

        /** The page address built by finish(), or null before it. */
        public synchronized String getPageUrl() {
            return pageUrl;
        }

        /** Hands a value from the page to Lua through the class and method set. */
        void callLua(String value) {
            if (luaClass == null || luaMethod == null) {
                Log.d(TAG, "no Lua entrance set");
                return;
            }
            try {
                Class<?> target = Class.forName(luaClass);
                Method method = target.getDeclaredMethod(luaMethod, String.class, String.class);
                method.setAccessible(true);
                method.invoke(target.newInstance(), luaType, value);
            } catch (Exception e) {
                Log.d(TAG, "Lua call failed: " + e);
            }
        }

        private static String text(String value) {
            return value == null ? "" : value;
        }
    }
}
