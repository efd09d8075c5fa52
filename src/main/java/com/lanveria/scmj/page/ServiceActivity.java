/*
 * Shows a full-screen web page layer over the current Activity and serves as the popup for the
 * service/rules ID. The constructor inflates and attaches the layer once and sets up the WebView.
 * show slides the layer in, and only when the animation ends does loading display the progress
 * dialog and load the URL. close does nothing while the layer is hidden or animating. Otherwise
 * release reports the stored key to Lua, hides the layer and clears ConstantValue.isInActivity
 * before the slide-out animation runs.
 */
package com.lanveria.scmj.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lanveria.constant.ConstantValue;
import com.lanveria.entity.common.AnimationExecuter;
import com.lanveria.entity.common.LanveriaProgressDialog;
import com.lanveria.plugin.PluginManager;
import com.lanveria.scmj.GameActivity;
import com.lanveria.scmj.R;
import com.lanveria.util.GlobalUtils;

/**
 * WEBVIEW顯示Activity
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class ServiceActivity extends PopupWindowBase {

    private WebView serviceWebView = null;
    private FrameLayout serviceLayout = null;
    private LanveriaProgressDialog proDialog = null;
    private Activity context;
    /**
     * True while a slide animation runs. close returns false during that time, so a second close
     * cannot overlap an animation.
     */
    private boolean isAniming = false;

    public ServiceActivity(Activity context) {
        this.context = context;
        // initView runs before proDialog exists. The WebViewClient reads proDialog only when a
        // page finishes or fails, which happens after construction.
        initView();
        proDialog = new LanveriaProgressDialog(context);
    }

    @Override
    protected void initView() {
        FrameLayout.LayoutParams contentlp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(context).inflate(R.layout.by_main, null);
        serviceLayout = (FrameLayout) view.findViewById(R.id.service_layout);
        serviceWebView = (WebView) serviceLayout.findViewById(R.id.service_webview);
        // Adds the layer on top of the Activity's existing content rather than replacing it. The
        // layer is not removed here; it is only shown or hidden.
        context.addContentView(view, contentlp);
        WebSettings webSetting = serviceWebView.getSettings();
        webSetting.setUseWideViewPort(false);    //适配屏幕
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);
        serviceWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        serviceWebView.setVerticalScrollBarEnabled(false);
        serviceWebView.setHorizontalFadingEdgeEnabled(false);
        serviceWebView.setBackgroundColor(Color.TRANSPARENT);
        ConstantValue.isInActivity = true;
        webSetting.setDefaultTextEncodingName("utf-8");
        serviceWebView.requestFocus();
        serviceWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.equals("about:blank")){

                }
                // Every link is loaded inside this same WebView and true is returned, so links
                // open inside the layer rather than being handed elsewhere.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The dialog opened in loading is dismissed whether the page finishes or fails, so
                // it cannot stay up after an error.
                proDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                proDialog.dismiss();
            }
        });
    }

    @Override
    public void show(final String url) {

        serviceLayout.setVisibility(View.VISIBLE);
        serviceWebView.clearView();

        isAniming = true;
        ConstantValue.isInActivity = true;
        // The URL load is deferred to onAnimationEnd, so the page starts loading only after the
        // layer has finished sliding in.
        AnimationExecuter.execute(context, R.anim.acitivity_move_in,
                serviceLayout, new AnimationExecuter.AnimSimpleListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAniming = false;
                        loading(url);
                    }
                });
    }

    /**
     * 开始加载页面
     *
     * @param url
     */
    private void loading(String url) {
        // Without a decor view the method returns before showing the dialog or loading anything.
        if (context.getWindow().getDecorView() == null) {
            return;
        }
        if (proDialog != null) {
            proDialog.show();
        }
        // 动画结束后再显示层
        serviceLayout.setVisibility(View.VISIBLE);
        serviceWebView.clearView();
        serviceWebView.loadUrl(url);
        // 渲染暂停
        GameActivity.mActivity.stopRender = true;
    }

    @Override
    public boolean close(String key) {
        this.closeKey = key;
        // If the layer is already hidden or mid-animation, nothing changes and false tells the
        // caller that the popup did not close.
        if (serviceLayout.getVisibility() == View.GONE || isAniming) {
            return false;
        }
        if (proDialog != null) {
            proDialog.dismiss();
        }
        isAniming = true;
        // release runs before the slide-out animation starts. By the time the animation begins,
        // the layer is already GONE and Lua has been told of the close.
        release();
        AnimationExecuter.execute(context, R.anim.acitivity_move_out,
                serviceLayout, new AnimationExecuter.AnimSimpleListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAniming = false;
                        serviceLayout.clearAnimation();
                    }
                });
        return true;
    }

    /**
     * 销毁
     */
    private void release() {
        // Passes the key given to close, now stored in closeKey, to Lua with an empty argument.
        GlobalUtils.commonToCallLua(this.closeKey, "");
        serviceLayout.setVisibility(View.GONE);
        PluginManager.getInstance().onHandMessage("MutiHideSprite", null, null);
        ConstantValue.isInActivity = false;
        if (proDialog != null) {
            proDialog.dismiss();
        }
    }
}
