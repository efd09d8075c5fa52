/*
 * Gathers app-wide string keys for messages to the Lua/native layer, the package names of two chat
 * apps, and mutable public static state that any class can read or write: pending order JSON,
 * image download entries, in-game and in-activity flags, login parameters, a background-music
 * timer pair and the notification manager. None of these fields is synchronized, so a value
 * written on one thread has no visibility guarantee on another beyond what the callers arrange.
 * UmengController, for example, reads isInGame to decide whether a finished download is installed.
 */
package com.lanveria.constant;

import android.app.NotificationManager;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ConstantValue {

    //////////////////////////////  support package names  /////////////////////////////
    public final static String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    public final static String WECHAT_PACKAGE_NAME = "com.tencent.mm";
    ///////////////////////////////  about log info /////////////////////////////////
    /**
     * mahjong log input
     */
    public final static String MAHJONG_LOG = "mahjong";
    /**
     * download log input
     */
    public final static String DOWNLOAD_LOG = "downloadRes";

    //////////////////////////////  set message from C++/////////////////////////////
    public final static String CURRENT_CALLLUA_TYPE = "callType";
    public static JSONObject currentPayJsons;// 自App从lua层接收的订单信息

    //////////////////////////////   other constant value ///////////////////////////
    public final static String LUA_METHOD = "callLua";
    public final static String kActivityGoFunction = "ActivityGoFunction";// activity跳转（撤销，重做，返回，清空）
    /**
     * Holds the same value as NativeCallConstant.kcallEvent, so either constant yields the
     * identical key.
     */
    public final static String kluaCallEvent = "LuaEventCall";
    
    public final static String kGetuiClientId = "GetuiClientId";
    public final static String kNetSwitch = "NetSwitch";

    public final static String HAND_MACHINE_CLASS = "com.lanveria.entity.core.HandMachine";

    /**
     * A plain HashMap that starts empty and has no locking of its own.
     */
    public static HashMap<String, Integer> imageDownloadMap = new HashMap<String, Integer>();

    public static String feedImagePath;// 用于反馈提交图片

    // 微信支付提示对象
    public static int tips = 0;

    // 是否在游戏中
    public static boolean isInGame = false;
    public static boolean isInActivity = false;

    // unity for "updateControl" control android
    public static int update_control = 0;

    // hall and game for "login"
    public static String fid = "";// Parameters:63_4的fid
    public static String matchType = "";// Parameter:"match"
    public static String level = "";
    /**
     * Stays null until something assigns it, so readers have to check for null first.
     */
    public static HashMap<String, String> loginNeedsMap = null;// LoginNeedFactory

    /**
     * give lua,whether install weixin
     */
    public final static String kCheckWechatInstalled = "checkWechatInstalled";

    /**
     * enter Room
     */
    public final static String kEnterRoom = "enterRoom";

    public final static String kShowMemory = "showMemory";// showMemory

    /**
     * Has no initializer, so it reads as 0 until set.
     */
    public static int SMS_LIMIT_TIME;// 短信重针到来时间间隔

    public static TimerTask receiver_bgMusicTask;// 闹钟任务
    public static Timer receiver_bgMusicTimer;// 闹钟任务
    
    public static NotificationManager notifyManager;//系统通知管理器
}
