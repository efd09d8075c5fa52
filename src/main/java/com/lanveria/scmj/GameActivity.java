/*
 * Hosts the full-screen, landscape game screen. onCreate shows a start dialog, fills Config from
 * the package's CHANNEL metadata and from device data, and lays a loading overlay over the
 * engine's GL view. It overrides the engine hooks OnSetEnv and OnBeforeLuaLoad: the first
 * publishes app and device facts into the Dict store, and the second clears stale update files on
 * a first start and creates the image, dictionary and audio folders. Lua calls arrive in OnLuaCall
 * and are routed by their payload. The static helpers use the shared mActivity reference to let
 * native code reach back into this activity.
 */
package com.lanveria.scmj;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanveria.engine.common.ExternalStorage;
import com.lanveria.engine.common.UploadDumpFile;
import com.lanveria.engine.made.AppActivity;
import com.lanveria.engine.made.AppGLSurfaceView;
import com.lanveria.engine.made.AppSound;
import com.lanveria.engine.made.Dict;
import com.lanveria.engine.made.GhostLib;
import com.lanveria.engine.made.Sys;
import com.lanveria.entity.common.SimplePreferences;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.entity.core.KeyDispose;
import com.lanveria.handler.HandleThreadPool;
import com.lanveria.handler.MainHandlerThread;
import com.lanveria.muti.constant.Config;
import com.lanveria.util.CommonUtils;
import com.lanveria.util.FileUtils;
import com.lanveria.util.GlobalUtils;
import com.lanveria.util.NetworkUtils;
import com.lanveria.util.SDTools;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 界面
 */
@SuppressLint("HandlerLeak")
public class GameActivity extends AppActivity {

    /**
     * Taken from the engine singleton in onCreate, right after setInitThings; it stays null when
     * onCreate finishes early behind the lock screen.
     */
    public AppGLSurfaceView mGLView;
    public int mWidth;
    public int mHeight;
    /**
     * False only until the first onResume, so the loading layout is shown on every later resume
     * but not on the first one.
     */
    private boolean mNotFirstTime = false;
    private LinearLayout loadingLayout;
    /**
     * Set to true by onResume on each resume after the first; nothing in this class sets it back
     * to false.
     */
    public boolean mIsLoadingShow = false;
    /**
     * Static handle used by the static helpers such as showMessageBox and terminateProcess. It is
     * assigned in onCreate before the lock-screen check, so it points to the newest instance even
     * if that instance finishes at once.
     */
    public static GameActivity mActivity;
    /**
     * Passed to UploadDumpFile.execute in both onCreate and OnBeforeLuaLoad.
     */
    public static final String APP_ID = "9";
    /**
     * Non-null only when the activity started fresh; while it is set, onStart re-shows it at full
     * screen size.
     */
    public AppStartDialog mStartDialog;
    public boolean stopRender = false;
    public boolean renderFinish = false;

    /**
     * 资源路径
     */
    private String mImagePath = "";
    private String mAudioPath = "";

    /**
     * Appended to the event key to find the event's data: for key "pay", OnLuaCall reads
     * dictionary "pay", entry "pay_parm".
     */
    private static final String PARAM_POSTIFIX = "_parm";
    private static final String RESULT_POSTFIX = "_result";

    @Override
    protected void onCreate( Bundle savedInstanceState ){
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );// 横屏
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        // Window features must be requested before any content is added, so these calls come ahead
        // of super.onCreate and the addContentView below.
        requestWindowFeature( Window.FEATURE_NO_TITLE );// 不显示标题栏
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );// 全屏，不显示状态栏，这两个FLAG要放在前面，否则程序刚进入的时候会看到一个黑屏，然后再跳到所设的样子
        super.onCreate( savedInstanceState );

        // savedInstanceState is null only on a fresh launch; when the activity is recreated from
        // saved state, no start dialog is shown.
        if( savedInstanceState == null ){
            // 启动刷新图
            mStartDialog = new AppStartDialog( this );
            mStartDialog.show();
        }else{
            mStartDialog = null;
        }
        mActivity = this;
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService( Context.KEYGUARD_SERVICE );
        // On a locked device the activity finishes right away and none of the setup below runs,
        // which leaves mGLView and loadingLayout null.
        if( mKeyguardManager.inKeyguardRestrictedInputMode() ){
            finish();
        }else{
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics( dm );
            mWidth = dm.widthPixels;
            mHeight = dm.heightPixels;
            // Raw display pixels are copied into the static Config so that code without this
            // activity can read the screen size.
            Config.mWidth = mWidth;
            Config.mHeight = mHeight;
            // Config is filled before the GL view is fetched and before the dump upload below
            // reads it.
            setInitThings( this );
            mGLView = AppActivity.getInstance().getGLView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT );
            LayoutInflater inflater = LayoutInflater.from( this );
            // The inflated view lies over the GL view; onResume makes its loadingLayout visible on
            // later resumes.
            View ad = inflater.inflate( R.layout.by_main, null );
            addContentView( ad, params );
            loadingLayout = (LinearLayout) ad.findViewById( R.id.ll_loading );
            addBgMusicEndListener();

            // 旋转操作
            getGLView().queueEvent( new Runnable(){

                @Override
                public void run(){
                    GhostLib.setOrientation( 2 );// 强制旋转

                }
            } );

            UploadDumpFile.getInstance().execute( this, APP_ID );// 上传dmp文件

        }

    }

    /**
     * Runs only when GlobalUtils.isFirstStart reports the first start of this version; the version
     * "1.2.3" is passed as "123". If the hidden folder /.<package>/update exists on external
     * storage, the engine's update storage is cleared and the app's files folder is deleted, so
     * nothing downloaded under an older install remains.
     */
    private void deleteUpdateFiles(){
        String realVersion = getVersion().replace( ".", "" );
        if(GlobalUtils.isFirstStart( getPackageName(), realVersion )){
            System.out.println( "第一次执行删除操作" );
            String pathVersion = Environment.getExternalStorageDirectory().getPath() + File.separator + "."
                    + getPackageName() + File.separator + "update";
            File filedir = new File( pathVersion );
            System.out.println( "删除的文件夹目录：" + pathVersion + ", realVersion:" + realVersion + ", isDir:" + filedir.isDirectory() );
            if( filedir.exists() && filedir.isDirectory() ){
                System.out.println( "开始删除？::" + filedir.list().length );
                ExternalStorage.clearStorageUpdateWhenAppInstall( true );
                // Built from Config.packageName as set by setInitThings.
                String file = "data/data/" + Config.packageName + "/files";
                System.out.println( "文件:" +file );
                if( new File( file ).exists() ){
                    if( !FileUtils.deleteFolder( file ) ){
                        System.out.println( "删除" + file + "失败" );
                    }else{
                        System.out.println( "删除" + file + "成功" );
                    }
                }


            }
        }
    }

    /**
     * 获取当前程序版本号
     *
     * @return
     */
    public String getVersion(){
        // Returns the installed versionName, or an empty string if the package lookup throws;
        // deleteUpdateFiles strips the dots from it.
        try{
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo( this.getPackageName(), 0 );
            return info.versionName;
        }catch( Exception e ){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 背景舞曲播放完毕，添加监听
     */
    private void addBgMusicEndListener(){
        MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion( MediaPlayer mp ){
                String path = AppSound.getCurrentMusicPath();
                // Drops the folder part and the last four characters, the extension:
                // "/sound/bg_main.mp3" gives "bg_main", which is sent to Lua as
                // {"musicName":"bg_main"}.
                String musicName = path.substring( path.lastIndexOf( "/" ) + 1, path.length() - 4 );
                JSONObject currentJson = new JSONObject();
                try{
                    currentJson.put( "musicName", musicName );
                    GlobalUtils.commonToCallLua( "notifyLoopCallLua", currentJson.toString() );
                }catch( Exception e ){
                    e.printStackTrace();
                }
            }
        };
        AppSound.setOnCompletionListener( completionListener );
    }

    @Override
    public void runOnLuaThread( Runnable ra ){
        super.runOnLuaThread( ra );
    }

    @Override
    public void clearAllExternalStorageWhenInstall(){
        super.clearAllExternalStorageWhenInstall();
    }

    /**
     * Fills Config from the manifest's CHANNEL metadata, split on '-': "12-abc-api1" gives appid
     * "12", appkey "abc" and api "api1". With fewer parts, the missing index throws, and each try
     * block catches this on its own, so the fields already read stay set.
     */
    private void setInitThings( Context context ){
        Config.packageName = context.getPackageName();
        try{
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo( context.getPackageName(), PackageManager.GET_META_DATA );
            Object channelName = appInfo.metaData.get( "CHANNEL" );
            if( channelName != null && !"".equals( channelName ) ){
                String[] channel = channelName.toString().split( "-" );
                try{
                    Config.appid = channel[0] == null ? "" : channel[0];
                }catch( Exception e ){
                    e.printStackTrace();
                }
                try{
                    Config.appkey = channel[1] == null ? "" : channel[1];
                }catch( Exception e ){
                    e.printStackTrace();
                }
                try{
                    Config.api = channel[2] == null ? "" : channel[2];
                }catch( Exception e ){
                    e.printStackTrace();
                }
            }
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo( Config.packageName, 0 );
            Config.versionName = packageInfo.versionName;
            Config.versionCode = packageInfo.versionCode;
            Config.imei = CommonUtils.getMachineId( context );
            Config.mac = NetworkUtils.getMac( this );
            Config.imsi = CommonUtils.getImsi( context );
            // Defaults to 0 when the preference was never stored.
            Config.isCreateShortcut = SimplePreferences.getInt( context, "isCreateShortcut", 0 );
            String old_id = SimplePreferences.getString( context, "appid", "" );
            String old_key = SimplePreferences.getString( context, "appkey", "" );
            // Keeps the first appid/appkey ever saved. Once both are stored, later runs report
            // them as old_appid/old_appkey. If either is empty, the current pair is saved and both
            // old values are blanked.
            if( !"".equals( old_id ) && !"".equals( old_key ) ){
                Config.old_appid = old_id;
                Config.old_appkey = old_key;
            }else{
                SimplePreferences.putString( context, "appid", Config.appid );
                SimplePreferences.putString( context, "appkey", Config.appkey );
                Config.old_appid = "";
                Config.old_appkey = "";
            }
        }catch( PackageManager.NameNotFoundException e ){
            e.printStackTrace();
        }
        // 1 when external storage is writable, otherwise 0.
        Config.isSdCard = SDTools.isExternalStorageWriteable() ? 1 : 0;
    }

    public void closeLoadingView(){
        // Closing the overlay is sent as a Lua event through the main handler thread rather than
        // being done on the view here.
        MainHandlerThread.getInstance().handleLuaEvent( "closeLoadingView", "" );
    }

    protected boolean onHandleKeyDown( int keyCode, KeyEvent event ){
        return false;

    }

    /**
     * Publishes facts to the engine. Sys gets the class name used for native calls. The
     * "android_app_info" dictionary gets the version code and name, package name, APK path, native
     * library folder (dataDir + "/lib"), files folder, external storage root, language, country, a
     * UUID and the device id.
     */
    @Override
    public void OnSetEnv(){
        super.OnSetEnv();
        Log.d( "mahjong", "AppActivity OnSetEnv" );
        String strPackageName = getPackageName();

        ApplicationInfo appInfo = null;
        PackageInfo packInfo = null;
        PackageManager packMgmr = getApplication().getPackageManager();
        try{
            appInfo = packMgmr.getApplicationInfo( strPackageName, 0 );
            packInfo = packMgmr.getPackageInfo( strPackageName, 0 );
        }catch( PackageManager.NameNotFoundException e ){
        }
        int versionCode = packInfo.versionCode;
        String versionName = packInfo.versionName;
        String apkFilePath = appInfo.sourceDir;
        String libraryPath = getApplicationInfo().dataDir + "/lib";

        String strFilePath = getApplication().getFilesDir().toString();
        String strSDPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();

        String strLang = Locale.getDefault().getLanguage();
        String strCountry = Locale.getDefault().getCountry();
        // A new random UUID each time this runs, so it does not identify the install across
        // launches.
        String uuid = UUID.randomUUID().toString();
        String deviceId = "";
        final TelephonyManager telephonyManager = (TelephonyManager) mActivity.getApplication().getSystemService( Context.TELEPHONY_SERVICE );
        if( telephonyManager != null ){
            // deviceId stays an empty string when no telephony service is returned.
            deviceId = telephonyManager.getDeviceId();
        }

        Sys.setString( "call_native_class_name", "LuaEvent" );

        Dict.setInt( "android_app_info", "version_code", versionCode );
        Dict.setString( "android_app_info", "version_name", versionName );
        Dict.setString( "android_app_info", "packages", strPackageName );
        Dict.setString( "android_app_info", "apk_path", apkFilePath );
        Dict.setString( "android_app_info", "lib_path", libraryPath );
        Dict.setString( "android_app_info", "files_path", strFilePath );
        Dict.setString( "android_app_info", "sd_path", strSDPath );
        Dict.setString( "android_app_info", "lang", strLang );
        Dict.setString( "android_app_info", "country", strCountry );
        Dict.setString( "android_app_info", "uuid", uuid );
        Dict.setString( "android_app_info", "device_id", deviceId );
    }

    /**
     * Clears stale update files before the base class hook runs, then reads the storage folders
     * that the engine reports through Sys and creates any that are missing.
     */
    @Override
    public void OnBeforeLuaLoad(){
        deleteUpdateFiles();
        super.OnBeforeLuaLoad();
        UploadDumpFile.getInstance().execute( this, APP_ID );// 上传dmp文件

        mImagePath = Sys.getString( "storage_user_images" );
        // The separator is added only to a non-empty path: "/x/images" becomes "/x/images/".
        if( null != mImagePath && mImagePath.length() > 0 ){
            mImagePath = mImagePath + File.separator;
        }

        File f = new File( mImagePath );
        if( !f.exists() ){
            f.mkdirs();
        }
        System.out.println( "图片文件路径" + mImagePath );
        // 字典文件夹
        String dicPath = mImagePath.replace( "images", "dic" );
        File dicFile = new File( dicPath );
        if( !dicFile.exists() ){
            dicFile.mkdir();
        }

        mAudioPath = Sys.getString( "storage_user_audio" );
        if( null != mAudioPath && mAudioPath.length() > 0 ){
            mAudioPath = mAudioPath + File.separator;
        }
        File fa = new File( mAudioPath );
        if( !fa.exists() ){
            // mkdir creates only the last folder of the audio path.
            fa.mkdir();
        }
    }

    @Override
    public void onBeforeKillProcess(){
        super.onBeforeKillProcess();
    }

    /** Game.SetTimeout's messages (what = the timeout id) come back to onHandleMessage */
    final Handler mHandler = new Handler( Looper.getMainLooper() ){
        @Override
        public void handleMessage( Message msg ){
            onHandleMessage( msg );
        }
    };

    public void onHandleMessage( Message msg ){

    }

    @Override
    protected void onRestart(){
        Log.d( "mahjong", "Game onRestart" );

        super.onRestart();
    }

    @Override
    protected void onStart(){
        super.onStart();

        // While the dialog is set, every start re-shows it and sizes its window to the display's
        // full pixel width and height, so the splash covers the screen.
        if( mStartDialog != null ){
            mStartDialog.show();

            WindowManager.LayoutParams params = mStartDialog.getWindow().getAttributes();
            DisplayMetrics dm = this.getResources().getDisplayMetrics();

            // Overwrites dm with the default display's current metrics before the size is read.
            getWindowManager().getDefaultDisplay().getMetrics( dm );
            params.width = dm.widthPixels;
            params.height = dm.heightPixels;

            mStartDialog.getWindow().setAttributes( params );
        }

    }

    @Override
    protected void onResume(){
        super.onResume();
        // Starts the Umeng analytics session; onPause ends it.
        MobclickAgent.onResume( this );// 友盟的了
        // The first resume only sets the flag, and each later resume shows the loading layout
        // again.
        if( mNotFirstTime ){
            mIsLoadingShow = true;
            if( loadingLayout != null ){
                loadingLayout.setVisibility( View.VISIBLE );
            }
        }else{
            mNotFirstTime = true;
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPause( this );
    }

    @Override
    protected Dialog onCreateDialog( int id ){
        // No managed dialog is built for any id.
        return null;
    }

    @Override
    protected void onPrepareDialog( int id, Dialog dialog ){
        super.onPrepareDialog( id, dialog );
    }

    public LinearLayout getLoadingLayout(){
        return loadingLayout;
    }

    public AppStartDialog getStartDialog(){
        return mStartDialog;
    }

    public void setStartDialog( AppStartDialog startDialog ){
        mStartDialog = startDialog;
    }

    /**
     * Reads the whole asset into memory in 4 KB chunks and decodes it. Returns null if the asset
     * can't be opened or read, or if decodeByteArray can't decode the bytes.
     */
    public static Bitmap createBmpFormAssertFile( Context context, String srcFile ){
        Bitmap bmp = null;
        try{
            InputStream is = context.getResources().getAssets().open( srcFile );
            BufferedInputStream bis = new BufferedInputStream( is );

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            byte[] temp = new byte[4096];
            int len = 0;
            while( ( len = bis.read( temp ) ) != -1 ){
                baos.write( temp, 0, len );
            }
            bis.close();

            bmp = BitmapFactory.decodeByteArray( baos.toByteArray(), 0, baos.size() );
        }catch( Exception e ){
        }
        return bmp;
    }

    /**
     * Shows the text twice: as an alert whose Ok button only closes it, and as an auto-cancelling
     * notification with id 0. Cancelling id 0 first means a new message replaces the old one
     * instead of stacking.
     */
    protected void showDialog( String strTitle, String strText ){
        new AlertDialog.Builder( this ).setTitle( strTitle ).setMessage( strText ).setPositiveButton( "Ok", new DialogInterface.OnClickListener(){
            @Override
            public void onClick( DialogInterface dialog, int whichButton ){
            }
        } ).create().show();

        // Wraps an empty Intent that names no target activity.
        PendingIntent contentIntent = PendingIntent.getActivity( this.getApplicationContext(), 0, new Intent(), 0 );
        NotificationManager nm = (NotificationManager) this.getSystemService( Context.NOTIFICATION_SERVICE );
        Notification notify = new Notification( android.R.drawable.stat_notify_chat, strText, System.currentTimeMillis() );
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        notify = Notification.Builder.recoverBuilder( this, notify ).setContentTitle( strTitle ).setContentText( strText ).setContentIntent( contentIntent ).build();
        nm.cancel( 0 );
        nm.notify( 0, notify );
    }

    /**
     * Lua names the event in dictionary "LuaEventCall", entry "LuaEventCall", and its data sits in
     * the dictionary of that name under key + "_parm". Data that parses as a JSON object with
     * "isGetValue": true goes to MainHandlerThread. Anything else, including plain text, goes to
     * HandleThreadPool.
     */
    @Override
    public void OnLuaCall(){
        String key = Dict.getString( "LuaEventCall", "LuaEventCall" );
        String data = GameActivity.dict_get_string( key, key + PARAM_POSTIFIX );
        Log.i( "mahjong", "OnLuaCall, key:" + key + ", data:" + data );

        JSONObject jsonObject = null;
        boolean isJson = false;// 是json格式的字符串，true;不是json格式的字符串，false
        try{
            // A JSON array or plain text throws here and is sent the old way.
            jsonObject = new JSONObject( data );
            isJson = true;
        }catch( Exception e ){
            // 不是json数据就使用老的监听方式
        }

        if( !isJson ){
            HandleThreadPool.getInstance().handleCommonLuaEvent( key, data );
        }else{
            boolean isGetValue = jsonObject.optBoolean( "isGetValue", false );
            if( isGetValue ){
                MainHandlerThread.getInstance().handleLuaEvent( key, data );
            }else{
                HandleThreadPool.getInstance().handleCommonLuaEvent( key, data );
            }
        }
    }

    /** 给lua发消息回调 */
    public static void OnSdkCall( String key, String param ){
        // Only the key "MutiExit" is handled here, by a new KeyDispose; every other key goes to
        // HandMachine.callLua with its param.
        Log.i( "mahjong", "OnSdkCall, key:" + key + ", data:" + param );
        if( key.equals( "MutiExit" ) ){
            KeyDispose keyDispose = new KeyDispose();
            keyDispose.exit( key, param );
        }else{
            HandMachine.getHandMachine().callLua( key, param );
        }
    }

    /** 取字档字串 */
    public static String dict_get_string( String strDictName, String strKey ){
        // Returns null without reading the dictionary when checkThread returns false.
        if( !checkThread() ) return null;
        return Dict.getString( strDictName, strKey );
    }

    /** 提示对话框 */
    public static void showMessageBox( final String strTitle, final String strText ){
        // Posts the dialog to the UI thread so that callers on other threads can show it; this
        // needs mActivity, which onCreate sets.
        mActivity.runOnUiThread( new Runnable(){
            @Override
            public void run(){
                mActivity.showDialog( strTitle, strText );
            }
        } );
    }

    /** LogString */
    public static void logString( String tag, String msg ){
        Log.d( tag, msg );
    }

    /** 得到图片路径 */
    public String getImagePath(){
        return mImagePath;
    }

    public String getAudioPath(){
        return mAudioPath;
    }

    /**
     * 关掉音乐
     */
    public static void end(){
        AppSound.end();
    }

    /**
     * 终止进程
     */
    public static void terminateProcess(){
        if( mActivity != null ) mActivity.finish();
        // finish is requested first, but killProcess ends the process at once, so the lifecycle
        // callbacks that would follow may not run.
        android.os.Process.killProcess( android.os.Process.myPid() );
    }
    private ActivityManager mActivityManager = null;

    /**
     * 获取当前进程占用的内存
     */
    public void getRunningAppProcessInfo( boolean isLuaCall ){
        // Finds this process among the running processes by pid and reads its total PSS in
        // kilobytes. If isLuaCall is true, the value is sent to Lua as {"memory": n} through
        // showMemory; it is logged either way.
        mActivityManager = (ActivityManager) getSystemService( ACTIVITY_SERVICE );
        // 通过调用ActivityManager的getRunningAppProcesses()方法获得系统里所有正在运行的进程
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessesList = mActivityManager.getRunningAppProcesses();

        for( ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcessesList ){
            // 进程ID号
            int pid = appProcessInfo.pid;
            // 用户ID
            int uid = appProcessInfo.uid;
            // 进程名
            String processName = appProcessInfo.processName;
            if( pid == android.os.Process.myPid() ){
                // getProcessMemoryInfo returns one entry per pid passed in, so index 0 holds this
                // process.
                int pids[] = new int[1];
                pids[0] = pid;
                android.os.Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo( pids );
                Integer memorySize = memoryInfo[0].getTotalPss();
                if( isLuaCall ){
                    JSONObject currentJson = new JSONObject();
                    try{
                        currentJson.put( "memory", memorySize );
                        GlobalUtils.commonToCallLua( "showMemory", currentJson.toString() );
                    }catch( Exception e ){
                        e.printStackTrace();
                    }
                }
                Log.d( "mahjong", "processName=" + processName + ",pid=" + pid + ",uid=" + uid + ",memorySize=" + memorySize + "kb" );
            }
        }
    }

}
