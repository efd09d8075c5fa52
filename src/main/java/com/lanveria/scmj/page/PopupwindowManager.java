/*
 * Keeps one shared manager that caches a popup for each integer ID, building it on the first show
 * and reusing it afterwards. showPopupWindow looks up or creates the popup, then calls its show
 * with the given key. closePopupWindow forwards to the cached popup's close. release drops the
 * cache and the instance, so the next getInstance starts empty.
 */
package com.lanveria.scmj.page;

import android.annotation.SuppressLint;
import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/*
 * 弹出窗口管理类
 */
@SuppressLint("UseSparseArrays")
public class PopupwindowManager {

    /**
     * 服务条款/用户守则弹窗ID
     */
    public static final int PPPUWINDOW_SERVICE_OR_USERRULE = 1;

    /**
     * 分享弹窗
     */
    public static final int POPUPWINDOW_SHARE = 6;

    private static PopupwindowManager instance;

    private PopupwindowManager() {

    }

    /**
     * Cached popups by ID. A cached popup keeps the Activity it was built with, so later context
     * arguments for that ID are ignored.
     */
    private HashMap<Integer, PopupWindowBase> popups = new HashMap<Integer, PopupWindowBase>();


    public static PopupwindowManager getInstance() {
        if (instance == null) {
            instance = new PopupwindowManager();
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.popups.clear();
            instance.popups = null;
        }
        instance = null;
        System.gc();
    }

    /**
     * 显示PopupWindow
     *
     * @param closeKey 传给弹窗显示的页面地址
     */
    public void showPopupWindow(Activity context, int popupId, String closeKey, Map<String, Object> param) {
        PopupWindowBase popup = popups.get(popupId);
        if (popup == null) {
            // Only the service/rules ID builds a popup here. An unknown ID caches nothing and
            // nothing is shown.
            switch (popupId) {
                case PPPUWINDOW_SERVICE_OR_USERRULE:
                    popup = getServicePopuView(context);
                    popups.put(popupId, popup);
                    break;
                case POPUPWINDOW_SHARE:
                    popups.put(popupId, popup);
                    break;
            }
        }
        if (popup != null) {
            popup.show(closeKey);
        }
    }

    public PopupWindowBase getPopupWindow(int popupId) {
        return popups.get(popupId);
    }

    /**
     * 获取服务条款/玩家守则弹窗
     *
     * @return PopupWindowBase
     */
    public PopupWindowBase getServicePopuView(Activity context) {
        return new ServiceActivity(context);
    }

    /**
     * 关闭弹出窗口
     */
    public boolean closePopupWindow(int popid) {
        PopupWindowBase pop = popups.get(popid);
        // Passes the key currently stored in the popup's closeKey field, which close itself sets.
        // An ID that was never shown returns false.
        return pop != null ? pop.close(pop.closeKey) : false;
    }

    public HashMap<Integer, PopupWindowBase> getPopups() {
        return popups;
    }
}
