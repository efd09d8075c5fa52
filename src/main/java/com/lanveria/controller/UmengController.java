/*
 * Connects the Umeng update agent to the Lua layer. umengUpdateInit registers a dialog listener, a
 * download listener and an update listener, and each one packs its event into a JSON object and
 * sends it through GlobalUtils.commonToCallLua under the kUmengUpdate key. update asks the agent
 * to check, in forced or normal mode, and then stores isCheckForProcess in isCheckSize. The update
 * listener saves the package size in apkSize for later messages and starts a download or install
 * only when isCheckSize is false. None of these messages is sent unless umengUpdateInit has
 * registered the listeners.
 */
package com.lanveria.controller;

import com.lanveria.constant.ConstantValue;
import com.lanveria.constant.NativeCallConstant;
import com.lanveria.scmj.Game;
import com.lanveria.util.GlobalUtils;
import com.umeng.common.Log;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.TreeMap;

import org.json.JSONObject;

public class UmengController {
    /**
     * Starts empty; onUpdateReturned replaces it with the response's size, or with target_size
     * when size is null, and every later status message repeats it.
     */
    private static String apkSize = "";//应用包的大小
    /**
     * When true, onUpdateReturned only reports to Lua and never starts a download or install.
     */
    private static boolean isCheckSize = false;//是否检查文件大小
    
    //以下为umengUpdate的json中type字段标识值
    public final static int CALLBACK_TYPE_OPER = 1;// 对应用户操作
    public final static int DOWNLOADSTATUS_TYPE = 2;// 对应安装包下载状态
    
    //以下为step字段标识值
    public final static int DOWNLOAD_STEP_START = 1;//下载开始
    public final static int DOWNLOAD_STEP_ING = 2;//下载中
    public final static int DOWNLOAD_STEP_END = 3;//下载结束
    
    
    /**
     * umeng 更新代码封装
     */
    public static void umengUpdateInit(){
    	Log.LOG = true;	//打印log代码       
    	UmengUpdateAgent.setUpdateOnlyWifi(false);     // 目前我们默认在Wi-Fi接入情况下才进行自动提醒。如需要在其他网络环境下进行更新自动提醒，则请添加该行代码
        //点击更新对话框回调
        UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener(){
        	@Override
        	public void onClick(int status) {
        		TreeMap<String, Object> result = new TreeMap<String, Object>();
            	result.put("type", CALLBACK_TYPE_OPER);//更新回调操作项
            	result.put("playerActionType", status);//用户操作项
            	GlobalUtils.commonToCallLua(NativeCallConstant.kUmengUpdate,new JSONObject(result).toString());
        	}
        });
        //下载进度监听
        UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
        	@Override
            public void OnDownloadStart() {
            	TreeMap<String, Object> result = new TreeMap<String, Object>();
            	result.put("type", DOWNLOADSTATUS_TYPE);//安装包下载状态
            	result.put("step", DOWNLOAD_STEP_START);//下载开始
            	result.put("size",(UmengController.apkSize == null)?"":UmengController.apkSize);//要下载的应用包大小
            	GlobalUtils.commonToCallLua(NativeCallConstant.kUmengUpdate,new JSONObject(result).toString());
			}
			@Override
			public void OnDownloadUpdate(int progress) {
				TreeMap<String, Object> result = new TreeMap<String, Object>();
            	result.put("type", DOWNLOADSTATUS_TYPE);//安装包下载状态
            	result.put("step", DOWNLOAD_STEP_ING);//下载中
            	result.put("size",(UmengController.apkSize == null)?"":UmengController.apkSize);//要下载的应用包大小
            	result.put("progress", progress);//进度
            	GlobalUtils.commonToCallLua(NativeCallConstant.kUmengUpdate,new JSONObject(result).toString());
			}
			@Override
			public void OnDownloadEnd(int result, String file) {
				TreeMap<String, Object> map = new TreeMap<String, Object>();
            	map.put("type", DOWNLOADSTATUS_TYPE);//安装包下载状态
            	map.put("step", DOWNLOAD_STEP_END);//下载结束
                //侦听下载结束操作时，向lua层发送整个操作过程的详细log
                map.put("compliteResult", result);//下载结果（非0:成功，0：失败）
                map.put("size",(UmengController.apkSize == null)?"":UmengController.apkSize);//要下载的应用包大小
            	GlobalUtils.commonToCallLua(NativeCallConstant.kUmengUpdate,new JSONObject(map).toString());
            	// Installs only when the download ended non-zero and ConstantValue.isInGame is
            	// false. During a game the file is left in place; a later onUpdateReturned whose
            	// downloadedFile call returns it reports it and installs it if isCheckSize is
            	// false.
            	if(!ConstantValue.isInGame && result != 0){
                    UmengUpdateAgent.startInstall(Game.mActivity, new File(file));
            	}
			}
        });
        
        //查看更新是否有回复
        UmengUpdateAgent.setUpdateAutoPopup(false);//关闭自动提示
        // With the automatic popup switched off, this listener is where an available update is
        // acted on.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() { 
        	    @Override     
            	public void onUpdateReturned(int updateStatus,UpdateResponse responseInfo) {
	                // Only status 0 is handled; every other status falls to default and sends
	                // nothing to Lua.
	                switch (updateStatus) {
	                case 0:// 有更新 
	                	if(null != responseInfo.size){
	                		UmengController.apkSize = responseInfo.size;
	                	}else if(null != responseInfo.target_size){
	                		UmengController.apkSize = responseInfo.target_size;
	                	}
	                    // A non-null file means a package for this response is already on disk, so
	                    // the code reports step 3 with compliteResult forced to 1 instead of
	                    // downloading again.
	                    File file = UmengUpdateAgent.downloadedFile(Game.mActivity, responseInfo);
	                    if (file != null) {//回调有更新，且同时检测到该目录下已有更新安装包文件，则不再去下载安装包
	                        // 侦听下载结束操作时，向lua层发送整个操作过程的详细log
	                    	TreeMap<String, Object> map = new TreeMap<String, Object>();
		                	map.put("type", DOWNLOADSTATUS_TYPE);//安装包下载状态
		                	map.put("step", DOWNLOAD_STEP_END);//下载结束
	                        map.put("compliteResult", 1);//表示下载成功
	                        map.put("size",(UmengController.apkSize == null)?"":UmengController.apkSize);//要下载的应用包大小
	                    	GlobalUtils.commonToCallLua(NativeCallConstant.kUmengUpdate,new JSONObject(map).toString());
	                    	if(!isCheckSize){//不作检查
	                    		UmengUpdateAgent.startInstall(Game.mActivity, file);
	                    	}
	                    } else {//回调有更新，但检测到该目录下没有更新安装包，且进行更新安装包下载操作
	                    	if(!isCheckSize){//不作检查
	                    		// Progress and completion of this download are reported through
	                    		// the download listener registered above.
	                    		UmengUpdateAgent.startDownload(Game.mActivity, responseInfo);
	                    	}
	                    }
	                	break;
	                default:// 其他状态不作处理
	                	break;
	                }
	            }
	     });
    }
    
    /**
     * checkUpdate
     * @param deltaUpdate-是否进行增量更新
     * @param initiativeUpdata-是否主动进行更新
     * @param isCheckForProcess-是否是检查进度的步骤
     */
    public static void update(int deltaUpdate,int initiativeUpdata,boolean isCheckForProcess) {
    	// Only the value 1 changes the delta setting, switching delta update on. Any other value
    	// leaves the agent's current setting as it is.
    	if (1 == deltaUpdate) {
    		UmengUpdateAgent.setDeltaUpdate(true);
    	}
    	// A value of 1 runs the check through forceUpdate; any other value uses the normal update
    	// call.
    	if (1 == initiativeUpdata) {
			UmengUpdateAgent.forceUpdate(Game.mActivity);
		}else{
			UmengUpdateAgent.update(Game.mActivity);
		}
    	// isCheckSize is assigned after the agent call, so a listener callback that runs before
    	// this line still sees the previous value.
    	UmengController.isCheckSize = isCheckForProcess;
	}
}
