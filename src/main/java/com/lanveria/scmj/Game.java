/*
 * Main game activity that hooks plugins, downloads, push and the handler thread pool into the
 * activity lifecycle, and turns launch links or clipboard codes into room requests. onCreate only
 * stores the room id or match settings in ConstantValue, while onNewIntent clears them, reads them
 * again and sends them to Lua as enterRoom calls. Lua timers use SetTimeout and ClearTimeout: ids
 * live in a shared map under one lock, and a delayed handler message fires the Lua callback only
 * if its id is still there. Lifecycle and activity-result events are forwarded to the plugin
 * manager.
 */
package com.lanveria.scmj;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.lanveria.constant.ConstantValue;
import com.lanveria.controller.UmengController;
import com.lanveria.download.DownloadManager;
import com.lanveria.engine.made.Dict;
import com.lanveria.engine.made.Sys;
import com.lanveria.entity.common.GameKeyEventListener;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.handler.HandleThreadPool;
import com.lanveria.image.SaveImage;
import com.lanveria.plugin.PluginManager;
import com.lanveria.scmj.page.PopupwindowManager;
import com.lanveria.util.GlobalUtils;
import com.igexin.sdk.PushManager;

import java.util.HashMap;

import org.json.JSONObject;

public class Game extends GameActivity {	
	
	/**
	 * SetTimeout accepts ids from 1000 up to 1999; the end value itself is rejected.
	 */
	public static final int TIMEOUT_MSG_ID_BEGIN = 1000;//Timeout消息ID范围开始
	public static final int TIMEOUT_MSG_ID_END = 2000;//Timeout消息ID范围结束
	public static String versionName = "";
	/**
	 * Ids with a pending timeout; every read and write goes through mSyncMsgIds.
	 */
	public static HashMap<Integer, Integer> mTimeoutMsgIds = new HashMap<Integer, Integer>();
    public static Object mSyncMsgIds = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DownloadManager.getInstance().init(Game.this);
		// The plugin manager gets its activity and Lua entry point before its own onCreate runs.
		PluginManager.getInstance().setActivity(Game.this);
		PluginManager.getInstance().setSdkCallEntrance("com.lanveria.scmj.GameActivity", "OnSdkCall");
		// 初始化推送Sdk
		PushManager.getInstance().initialize(this.getApplicationContext());
		UmengController.umengUpdateInit();
		// A failure during plugin start-up is only printed, so the activity still starts.
		try {
			PluginManager.getInstance().onCreate(savedInstanceState);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		      
        //增加handler处理线程池的使用
        HandleThreadPool.getInstance().init(Game.this);
        
        // Example: a link with ?type=2&match_type=a&level=3 sets matchType "a" and level "3"; any
        // type other than missing, 1 or 2 sets nothing.
        if(getIntent()!=null){
    		Uri intentData = getIntent().getData();
    		if(intentData!=null){
				String type = intentData.getQueryParameter("type");// 消息的类型(1:加入房间,2:快速开始)
				if(type==null||type.equals("1")){						
					ConstantValue.fid = intentData.getQueryParameter("fid");
				}else if(type.equals("2")){
					ConstantValue.matchType = intentData.getQueryParameter("match_type");
					ConstantValue.level = intentData.getQueryParameter("level");
				}
    		}
    	}
        // Text between 【 and 】 on the clipboard overrides any fid from the link, and the clipboard
        // is then overwritten so the same code is not read again later.
        if(GlobalUtils.checkClipBoard(this, "【", "】")!=null){
			ConstantValue.fid = GlobalUtils.checkClipBoard(this, "【", "】");
			GlobalUtils.setClipBoardText(this, "");
		}
	}
	@Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	setIntent(intent);
    	// Each intent sends only the room or match it carries (or the clipboard's code).
    	ConstantValue.fid = "";
    	ConstantValue.matchType = "";
    	ConstantValue.level = "";
    	if(getIntent()!=null){    		
    		Uri intentData = getIntent().getData();
    		if(intentData!=null){
				String type = intentData.getQueryParameter("type");// 消息的类型(1:加入房间,2:快速开始)
				if(type==null||type.equals("1")){
					ConstantValue.fid = intentData.getQueryParameter("fid");
				}else if(type.equals("2")){
					ConstantValue.matchType = intentData.getQueryParameter("match_type");
					ConstantValue.level = intentData.getQueryParameter("level");
				}
    		}
    	}
    	if(GlobalUtils.checkClipBoard(this, "【", "】")!=null){
			ConstantValue.fid = GlobalUtils.checkClipBoard(this, "【", "】");
			GlobalUtils.setClipBoardText(this, "");
		}
    	System.out.println("浏览器传入的数据："+ConstantValue.fid);
		// Each filled request becomes an enterRoom call to Lua, e.g. {"type":1,"fid":"123"}; if
		// the clipboard set a fid while the link set a match pair, enterRoom is called twice, room
		// first.
		if(ConstantValue.fid!=null&&ConstantValue.fid.trim().length()>0){
			try {
				JSONObject jObject = new JSONObject();
				jObject.put("type", 1);
				jObject.put("fid", ConstantValue.fid);
				HandMachine.getHandMachine().callLua("enterRoom", jObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(ConstantValue.matchType!=null&&!ConstantValue.matchType.equals("")&&
				ConstantValue.level!=null&&!ConstantValue.level.equals("")){
			try {
				JSONObject jObject = new JSONObject();
				jObject.put("type", 2);
				jObject.put("matchType", ConstantValue.matchType);
				jObject.put("level", ConstantValue.level);
				HandMachine.getHandMachine().callLua("enterRoom", jObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PluginManager.getInstance().onDestroy();
		PopupwindowManager.release();
		// The process is ended only when the activity is really finishing, not when it is
		// destroyed to be recreated.
		if(isFinishing()) {
			GameActivity.terminateProcess();
		}
	}
	
	/**
	 * Example: SetTimeout(1500, 300) records 1500 and posts message 1500 after 300 ms, while
	 * SetTimeout(2000, 300) does nothing. The id is recorded before posting, so the handler cannot
	 * receive the message before the id is present.
	 */
	public static void SetTimeout(int id, long delay) {//delay(ms)
        if(id < TIMEOUT_MSG_ID_BEGIN || id >= TIMEOUT_MSG_ID_END)
        {
            return;
        }
        synchronized (mSyncMsgIds) {
        	mTimeoutMsgIds.put(id, id);
		}
        GameActivity.mActivity.mHandler.sendEmptyMessageDelayed(id, delay);
    }
    
    /**
     * Only removes the id: the posted message still arrives, but onHandleMessage then ignores it.
     * An unknown id is a no-op.
     */
    public static void ClearTimeout(int id) {
        synchronized (mSyncMsgIds) {
        	if(mTimeoutMsgIds.containsKey(id)) {
        		mTimeoutMsgIds.remove(id);
        	}
		}
    }
    
    @Override
    public void OnBeforeLuaLoad() {
    	super.OnBeforeLuaLoad();
    }
    
    @Override
    public void onHandleMessage(Message msg) {
        synchronized (mSyncMsgIds) {
        	// Each SetTimeout fires at most once because the id is removed before the callback is
        	// scheduled. Setting the same id twice posts two messages, but only the first to
        	// arrive finds the id.
        	if(mTimeoutMsgIds.containsKey(msg.what)){
        		final int id = msg.what;
                mTimeoutMsgIds.remove(id);
                // The callback runs on the Lua thread rather than the handler's. The id is written
                // to OSTimeout.id before OSTimeoutCallback is called, so Lua can read which
                // timeout fired.
                GameActivity.mActivity.runOnLuaThread(new Runnable() {
                	
                	@Override
                	public void run() {
                		Dict.setInt("OSTimeout", "id", id);
                        Sys.callLua("OSTimeoutCallback");
                	}
                });
        	}
		}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	// Plugins see every result first; only RESULT_OK results then reach image saving.
    	PluginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    	onSaveBitmap(requestCode, resultCode, data);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	super.onKeyDown(keyCode, event);
    	// The base result is ignored. A key the GameKeyEventListener consumes (menu) returns true.
    	// Back is consumed only when popup 1 is open and its close returns true.
    	if(GameKeyEventListener.getInstance(this).onKeyDown(keyCode, event)){
    		return true;
    	}
    	boolean bRet = false;
        if(KeyEvent.KEYCODE_BACK == keyCode){
        	if(null != PopupwindowManager.getInstance().getPopupWindow(PopupwindowManager.PPPUWINDOW_SERVICE_OR_USERRULE)){
        		bRet = PopupwindowManager.getInstance().getPopupWindow(PopupwindowManager.PPPUWINDOW_SERVICE_OR_USERRULE).close(PopupwindowManager.getInstance().getPopupWindow(PopupwindowManager.PPPUWINDOW_SERVICE_OR_USERRULE).closeKey);
        		}
    	}    	
        return bRet;    	
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	PluginManager.getInstance().onPause();
    }
    /**
     * Resume is forwarded to both the plugins and the download manager; start and pause go only to
     * the plugins.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	PluginManager.getInstance().onResume();
    	DownloadManager.getInstance().onResume();
    }
    @Override
    protected void onStart() {
    	super.onStart();
    	PluginManager.getInstance().onStart();
    }
    private void onSaveBitmap(final int requestCode, final int resultCode, final Intent data){
		// Cancelled or failed results never reach SaveImage.
		if(resultCode == Activity.RESULT_OK){
			// The context is set on every call, before the result is handed to SaveImage.
			SaveImage.getInstance().setContext(GameActivity.mActivity);
			SaveImage.getInstance().onFeedBackForResult(requestCode, resultCode, data);
		}
	}
}
