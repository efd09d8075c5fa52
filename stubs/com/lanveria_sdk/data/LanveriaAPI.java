/*
 * Stand-in for the maker's activity-page SDK (com.lanveria_sdk.data.LanveriaAPI).
 * The game sets up LanveriaData once (ActivityUtils.initWebView) and later opens the
 * activity page with display() (ActivityUtils.StartActivty).
 *
 * LanveriaData.finish() ends the setup and builds the page address: the url given with
 * setUrl plus the query parameters mid, version, api, appid, sitemid, usertype, deviceno
 * (an unset one is sent empty). The other setters are the real SDK's options: accepted only.
 *
 * display() (on the UI thread) shows a full-screen Dialog holding a WebView on that address.
 * The back key closes it; when it closes, the CloseCallBack given last runs. Without
 * finished data there is no page to show: the close callback runs at once.
 */
package com.lanveria_sdk.data;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanveria_sdk.base.CloseCallBack;

public class LanveriaAPI {

    private static LanveriaAPI instance;

    private Activity activity;
    private final LanveriaData data = new LanveriaData();
    private CloseCallBack closeCallBack;
    private Dialog dialog;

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

    public LanveriaData getLanveriaData(Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
        return data;
    }

    public void set_huodong_anim_in(int anim) {
    }

    public void set_huodong_anim_out(int anim) {
    }

    public void set_close_by_oneClick(boolean oneClick) {
    }

    /** Sets the callback run when the page closes. */
    public void getCloseCallBack(CloseCallBack callBack) {
        closeCallBack = callBack;
    }

    /** Shows the activity page. Call on the UI thread. */
    public void display() {
        String pageUrl = data.pageUrl;
        if (pageUrl == null || activity == null) {
            runCloseCallBack();
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(webView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                runCloseCallBack();
            }
        });
        webView.loadUrl(pageUrl);
        dialog.show();
    }

    private void runCloseCallBack() {
        if (closeCallBack != null) {
            closeCallBack.close();
        }
    }

    /** The setup of the activity page. */
    public static class LanveriaData {

        private String url;
        private String mid;
        private String version;
        private String api;
        private String appid;
        private String sitemid;
        private String usertype;
        private String deviceno;
        private String pageUrl;

        public void set_qq_app_id(String id) {
        }

        public void set_wx_app_id(String id) {
        }

        public void setSecret_key(String key) {
        }

        public void setChanneID(String channeId) {
        }

        public void cut_service(int service) {
        }

        public void set_current_lua_type(String type) {
        }

        public void set_lua_class(String className) {
        }

        public void set_lua_method(String method) {
        }

        public void setAppid(String appid) {
            this.appid = appid;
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

        public void setSitemid(String sitemid) {
            this.sitemid = sitemid;
        }

        public void setUsertype(String usertype) {
            this.usertype = usertype;
        }

        public void setDeviceno(String deviceno) {
            this.deviceno = deviceno;
        }

        /** Ends the setup and builds the page address. Throws when no url was set. */
        public void finish() {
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
        }

        private static String text(String value) {
            return value == null ? "" : value;
        }
    }
}
