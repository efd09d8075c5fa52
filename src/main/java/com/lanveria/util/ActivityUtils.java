/*
 * Bridges calls from the game's script layer to Android dialogs, analytics, downloads, QR images,
 * an activity SDK and local push, all through the static GameActivity.mActivity, which must
 * already be set when any method runs. Most methods take a callback key and a JSON string, read
 * the fields they need and send results back through GlobalUtils.commonToCallLua under that key,
 * usually as a small JSON object. Work that touches views or dialogs is mostly posted with
 * runOnUiThread, while analytics, QR saving and push scheduling run on the calling thread. Where
 * JSON is parsed, exceptions are printed and swallowed, so a bad payload yields no callback rather
 * than an error.
 */
package com.lanveria.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.lanveria.controller.UmengController;
import com.lanveria.download.DownloadManager;
import com.lanveria.download.DownloadType;
import com.lanveria.engine.made.Dict;
import com.lanveria.engine.made.Sys;
import com.lanveria.muti.constant.Config;
import com.lanveria.plugin.PluginManager;
import com.lanveria.scmj.GameActivity;
import com.lanveria.scmj.localpush.LocalPushManager;
import com.lanveria.scmj.localpush.LocalPushSettings;
import com.lanveria.scmj.page.PopupwindowManager;
import com.lanveria.scmj.update.HotUpdate;
import com.lanveria.scmj.update.UpdateManager;
import com.lanveria.share.ShareController;
import com.lanveria_sdk.base.CloseCallBack;
import com.lanveria_sdk.data.LanveriaAPI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUtils {

    /**
     * Dismisses the start dialog if one exists and clears the activity's reference with
     * setStartDialog(null), so a second call finds null and does nothing.
     */
    public void closeStartScreen(){
        if(GameActivity.mActivity.mStartDialog != null)
        {
            GameActivity.mActivity.mStartDialog.dismiss();
            GameActivity.mActivity.setStartDialog(null);
        }

    }

    /**
     * Gives input focus back to the GL surface returned by getGLView, for example after a native
     * dialog closes.
     */
    public void requestFocus(){
        GameActivity.mActivity.getGLView().requestFocus();
    }

    /**
     * Static pass-throughs that let script-side callers store a string or integer in Dict under a
     * key and a sub key.
     */
    public static void dict_set_string(String key, String dict_key, String val){
        Dict.setString(key, dict_key, val);
    }

    public static void dict_set_int(String key, String dict_key, Integer val){
        Dict.setInt(key, dict_key, val);
    }

    /**
     * Builds and shows the input dialog on the UI thread; the reply goes to the fixed script
     * callback "showEditText", not to a caller-supplied key.
     */
    public void showEditBox(final String title, final String content, final Integer inputMode, final Integer inputFlag, final Integer returnType,
                            final  Integer maxLength){
        GameActivity.mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final EditText editText = new EditText(GameActivity.mActivity);
                editText.setText(content);
                // Modes and flags are numbered as the engine's edit box numbers them; others add nothing.
                int type = inputMode >= 0 && inputMode < EDIT_MODES.length ? EDIT_MODES[inputMode] : InputType.TYPE_CLASS_TEXT;
                // A flag index outside 0 to 4 leaves the mode's type unchanged; for example mode 2
                // with flag 1 gives a signed number field with suggestions turned off.
                editText.setInputType(inputFlag >= 0 && inputFlag < EDIT_FLAGS.length ? type | EDIT_FLAGS[inputFlag] : type);
                // A maxLength of zero or less installs no filter, so input length is unlimited.
                if (maxLength > 0) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                }
                new AlertDialog.Builder(GameActivity.mActivity).setTitle(title).setView(editText)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the ok button reports back, sending the text as {"content":
                                // ...}; cancel has a null listener, so the script side gets no
                                // reply when the user cancels.
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("content", editText.getText().toString());
                                    GlobalUtils.commonToCallLua("showEditText", json.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton("cancel", null).create().show();
            }
        });
    }

    /** Edit box input modes: any, email, numeric, phone, url, decimal, single line */
    private static final int[] EDIT_MODES = {InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
            InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED, InputType.TYPE_CLASS_PHONE,
            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
            InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED,
            InputType.TYPE_CLASS_TEXT};
    /** Edit box input flags: password, sensitive, caps words, caps sentences, caps all */
    private static final int[] EDIT_FLAGS = {InputType.TYPE_TEXT_VARIATION_PASSWORD, InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
            InputType.TYPE_TEXT_FLAG_CAP_WORDS, InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS};

    /**
     * Shows a warning whose only button ends the process through GameActivity.terminateProcess;
     * unlike showEditBox it builds the dialog on the calling thread instead of posting to the UI
     * thread.
     */
    public  void openGLNotSupport(){

        Dialog alertDialog = new AlertDialog.Builder(GameActivity.mActivity).
                setTitle("message").
                setMessage("device not support!").
                setIcon(android.R.drawable.ic_dialog_alert).
                setPositiveButton("ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GameActivity.terminateProcess();

                    }
                }).
                create();
        alertDialog.show();

    }

    /**
     * Forwards a free-form error string to MobclickAgent.reportError.
     */
    public void umengErrorReport(String data){
        MobclickAgent.reportError(GameActivity.mActivity, data);
    }

    /**
     * Expects {"id","key","value"} and records event id with a one-entry map key to value; for
     * example {"id":"pay","key":"amount","value":"6"} records "pay" with {"amount":"6"}. Missing
     * fields become empty strings through optString.
     */
    public void UmengCalEvent1(String data){
        try{
            JSONObject json = new JSONObject(data);
            String id = json.optString("id");
            String value = json.optString("value");
            String key = json.optString("key");
            HashMap<String, String> m = new HashMap<String,String>();
            m.put(key, String.valueOf(value));
            MobclickAgent.onEvent(GameActivity.mActivity, id, m);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same payload shape as UmengCalEvent1 without value; key is passed as the event's label
     * string instead of inside a map.
     */
    public void UmengCalEvent2(String data){
        try{
            JSONObject json = new JSONObject(data);
            String id = json.optString("id");
            String key = json.optString("key");
            MobclickAgent.onEvent(GameActivity.mActivity, id, key);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Hands the raw payload to a fresh HotUpdate; parsing happens in updatePackage.
     */
    public void hotUpdate(final String data){
        new HotUpdate().updatePackage(data);
    }

    /**
     * Downloads the file named by url_update into an "apk" folder beside the storage_tmp folder,
     * using key as the download's identifier; the whole step runs on the UI thread.
     */
    public void downloadFile(final String key , final String data) {

        GameActivity.mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject json_update = new JSONObject(data);
                    // getString throws when url_update is absent; the catch below prints it and
                    // nothing is downloaded.
                    String update_url = json_update.getString("url_update");
                    String mStringFolder = Sys.getString("storage_tmp");
                    // With no storage_tmp path there is nowhere to derive the target from, so the
                    // call silently does nothing.
                    if (mStringFolder != null && !mStringFolder.equals("")) {
                        // The target is a sibling of storage_tmp: "/sdcard/game/tmp" gives
                        // "/sdcard/game/apk", and a trailing slash is added when passed on.
                        String apk = new File(mStringFolder).getParent() + "/apk";
                        new UpdateManager.UpdateDownloader(GameActivity.mActivity).downloadFile(key, apk + "/", update_url, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Draws a QR code for url at screen-scaled size, saves it in the storage_user_images folder
     * under the MD5 of url, and reports {"filename": md5} to key only when saving succeeds.
     */
    public void saveCertificateImg(String key, String data){
        Bitmap bitmap;
        try{
            JSONObject json = new JSONObject(data);
            String url = json.optString("url");
            String title = json.optString("title");
            String content = json.optString("content");
            String name = json.optString("username");
            bitmap = createQr(url);
            // Naming by the hash of url means the same url always maps to the same file name.
            String picName = MD5Utils.createMD5(url);
            System.out.println("hehe:" + picName);
            Boolean isSuccess = SDTools.saveBitmap(Sys.getString("storage_user_images") + File.separator, picName, bitmap);
            if(isSuccess){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("filename", picName);
                GlobalUtils.commonToCallLua(key, jsonObj.toString());
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Records an analytics event by id alone, with no attributes.
     */
    public static void UmengStatistics(String eventId){
        MobclickAgent.onEvent(GameActivity.mActivity, eventId);
    }

    /**
     * Works like saveCertificateImg but saves into a hidden folder under external storage: "."
     * followed by Config.packageName, then "images".
     */
    public static void screenShot(String key, String data){
        Bitmap bitmap;
        try{
            JSONObject json = new JSONObject(data);
            String url = json.optString("url");
            String title = json.optString("title");
            String content = json.optString("content");
            String name = json.optString("username");
            bitmap = createQr(url);
            String picName = MD5Utils.createMD5(url);

            String mStringFolder = Environment.getExternalStorageDirectory()
                    .getPath()
                    + File.separator
                    + "."
                    + Config.packageName
                    + File.separator
                    + "images"
                    + File.separator;
            Boolean isSuccess = SDTools.saveBitmap(mStringFolder, picName,bitmap);
            if(isSuccess){
                System.out.println("file name:" + picName);
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("filename", picName);
                GlobalUtils.commonToCallLua(key, jsonObj.toString());
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Scales a 280-pixel square from a 1280x720 design to the current Config.mWidth and
     * Config.mHeight: 1920x1080 gives 420x420, while 1280x800 gives 280x311, so the result is not
     * square when the aspect ratio differs.
     */
    private static Bitmap createQr(String url){
        double rateW = Config.mWidth/1280.0f;
        double rateH = Config.mHeight/720.0f;

        int width = (int)(280*rateW);
        int height = (int)(280*rateH);
        Bitmap qrbitmap = null;
        try{
            qrbitmap = QRUtils.getInstance().createBitmap(url, width, height);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
        return qrbitmap;
    }

    /**
     * Fills the LanveriaData settings from the payload plus fixed ids and an endpoint, then calls
     * finish(); all of it runs on the UI thread, and a null or empty payload returns before
     * touching the SDK.
     */
    public static void initWebView(final String key, final String data){
        GameActivity.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (data == null || "".equals(data)) {
                        return;
                    }
                    JSONObject json_init = new JSONObject(data);
                    // Every field here is read with getString, so a missing one throws
                    // JSONException, which the outer catch prints, and finish() is never reached.
                    String mid = json_init.getString("mid");
                    String version = json_init.getString("version");
                    // The api value must contain "0x" followed by hex digits; the text after the
                    // first "0x" is parsed as base 16 and stored as decimal text, so "0x1A"
                    // becomes "26".
                    String api = "" + Integer.valueOf(json_init.getString("api").split("0x")[1], 16);
                    String appid = json_init.getString("appid");
                    String sitemid = json_init.getString("sitemid");
                    String usertype = json_init.getString("userType");
                    String deviceno = json_init.getString("imei");
                    int service = Integer.parseInt(json_init.getString("socket"));
                    LanveriaAPI.LanveriaData lanveria_data = LanveriaAPI.getInstance(GameActivity.mActivity).getLanveriaData(GameActivity.mActivity);
                    lanveria_data.set_qq_app_id(ShareController.QQ_APPID);
                    lanveria_data.set_wx_app_id(ShareController.WECHAT_APP_ID);
                    lanveria_data.setAppid("YOUR_APP_ID");
                    lanveria_data.setSecret_key("YOUR_SECRET_KEY");
                    lanveria_data.setUrl("http://activity.example");
                    lanveria_data.setMid(mid);
                    lanveria_data.setVersion(version);
                    lanveria_data.setApi(api);
                    lanveria_data.setChanneID(appid);
                    lanveria_data.setSitemid(sitemid);
                    lanveria_data.setUsertype(usertype);
                    lanveria_data.setDeviceno(deviceno);
                    // A socket value of 0 selects service 0; any other number selects 1.
                    lanveria_data.cut_service(service == 0 ? 0 : 1);
                    // These three strings name the script type, class and method through which the
                    // SDK reports back.
                    lanveria_data.set_current_lua_type("ActivityGoFunction");
                    lanveria_data.set_lua_class("com.lanveria.entity.core.HandMachine");
                    lanveria_data.set_lua_method("callLua");
                    // finish() gets its own catch so any exception it throws is printed here
                    // rather than escaping.
                    try {
                        lanveria_data.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the SDK's activity screen on the UI thread; the plugin sprite is hidden first and
     * shown again only from the close callback, which also calls key with an empty string.
     */
    public static void StartActivty(final String key, final String data){
        GameActivity.mActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                try {
                    LanveriaAPI lanveriaAPI = LanveriaAPI.getInstance(GameActivity.mActivity);
                    lanveriaAPI.set_huodong_anim_in(-1);//关闭第3方动画
                    lanveriaAPI.set_huodong_anim_out(-1);
                    lanveriaAPI.set_close_by_oneClick(true);
                    PluginManager.getInstance().hideSprite();
                    // The close callback is registered before display() so a close that happens
                    // once the screen is up is delivered.
                    lanveriaAPI.getCloseCallBack(new CloseCallBack() {

                        @Override
                        public void close() {
                            PluginManager.getInstance().showSprite();
                            GlobalUtils.commonToCallLua(key, "");
                        }
                    });
                    lanveriaAPI.display();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The url is read on the calling thread, so a payload without it prints the error and posts
     * nothing; only showing the service or user-rule popup is moved to the UI thread.
     */
    public static void UserServrice(final String key, final String data){
        try {
            JSONObject json = new JSONObject(data);
            final String url = json.getString("url");
            GameActivity.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PopupwindowManager.getInstance().showPopupWindow(GameActivity.mActivity, PopupwindowManager.PPPUWINDOW_SERVICE_OR_USERRULE, url, null);
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Closes the popup of the same type on the UI thread, passing key to its close method.
     */
    public static void closeService(final String key, final String data){
        GameActivity.mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PopupwindowManager.getInstance().getPopupWindow(PopupwindowManager.PPPUWINDOW_SERVICE_OR_USERRULE).close(key);
            }
        });
    }

    /**
     * All three fields are required because getInt throws when one is absent; isCheckForProcess
     * becomes true only when it equals 1.
     */
    public static void umengUpdate(String key, String data){
        try {
            JSONObject json = new JSONObject(data);
            int isActUpdata = json.getInt("isActUpdata");
            int isDeltaUpdate = json.getInt("isDeltaUpdate");
            int isCheckForProcess = json.getInt("isCheckForProcess");
            // Note the argument order: isDeltaUpdate comes before isActUpdata.
            UmengController.update(isDeltaUpdate, isActUpdata, 1 == isCheckForProcess);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Reuses the incoming JSON object as the reply: on success it adds path (folder, MD5 of url,
     * ".png"), name and result 1, otherwise result 0; an exception sends no reply at all.
     */
    public static void createQr(String key, String data){
        try {
            JSONObject jsonObject = new JSONObject(data);

            String url = jsonObject.optString("url");
            Bitmap bitmap = QRUtils.getInstance().createBitmap(url, 0, 0);
            // Files go to the download manager's folder for the FACE type, with a separator
            // appended so the name can follow directly.
            String filePath = DownloadManager.getInstance().getSDPathDir(DownloadType.FACE) + File.separator;
            String fileName = MD5Utils.createMD5(url);
            boolean ret = SDTools.saveBitmap(filePath, fileName, bitmap);
            if(ret){
                jsonObject.put("path", filePath+fileName+".png");
                jsonObject.put("name", fileName);
                jsonObject.put("result", 1);
            }
            else
                jsonObject.put("result", 0);
            GlobalUtils.commonToCallLua(key, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A payload with "once" equal to 1 schedules a single delayed notification; any other value,
     * including a missing field, refreshes login bookkeeping and reschedules the regular pushes.
     */
    public void setLocalPush(String key, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int isOnce = jsonObject.optInt("once");
            if (isOnce == 1){
                handleLocalPushOnce(data);
            }else {
                int isRegister = jsonObject.optInt("isRegister");
                LocalPushSettings settings = LocalPushSettings.getInstance(GameActivity.mActivity);
                // The registration time is recorded only for a registering user with zero recorded
                // logins, so later calls never move it.
                if (isRegister == 1 && settings.getLoginTimes() == 0)
                    settings.setNewUserRegTime(Calendar.getInstance().getTime().getTime());
                // Last login time is updated on every non-once call, before push() runs.
                settings.setLastLoginTime(Calendar.getInstance().getTime().getTime());
                new LocalPushManager(GameActivity.mActivity).push();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the payload a second time for delayTime, title and content; a missing delayTime
     * becomes 0 through optInt.
     */
    private void handleLocalPushOnce(String data){
        System.out.println("handleLocalPushOnce");
        try{
            JSONObject jsonObject = new JSONObject(data);
            int time =  jsonObject.optInt("delayTime");
            String title = jsonObject.optString("title");
            String content = jsonObject.optString("content");
            new LocalPushManager(GameActivity.mActivity).startTimerTaskOnce(time, title, content);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the activity's getRunningAppProcessInfo with true.
     */
    public void showMemory(){
        GameActivity.mActivity.getRunningAppProcessInfo(true);
    }

    /**
     * Creates a new DownAddReadFile for each call and starts it with Execute.
     */
    public void HttpDownAddReadFile(){
        DownAddReadFile downAddReadFile = new DownAddReadFile();
        downAddReadFile.Execute();
    }

}
