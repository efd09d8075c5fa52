/*
 * Keeps one shared registry of resource downloaders keyed by type and drives their downloads for
 * the Lua side. init must run first. It registers face, sound, friend-animation and mp4 entries
 * and creates the image queue and the package tables. downloadRes fetches a zip, unzips it and
 * records a result per type: 0 pending, 1 failed, 2 succeeded. It then chains on to any type still
 * at 0, while the static handler sends progress to Lua. Single images go through a vector queue
 * with two attempts each, and package downloads are deduplicated by name and reported back to a
 * Lua function name.
 */
package com.lanveria.download;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanveria.constant.ConstantValue;
import com.lanveria.util.GZUtil;
import com.lanveria.util.GlobalUtils;
import com.lanveria.util.HttpUtil;
import com.lanveria.util.MarketPackageUtil;
import com.lanveria.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 管理所有资源下载的类
 */
public class DownloadManager {

    /**
     * Set lazily by getInstance. Every callback in this class reaches the manager through
     * getInstance, so they all share this one object's maps and fields.
     */
    private static DownloadManager Instance;

    private static final String downLoadFile = "SimplePreferences";
    
	private static final String PNG_PREFFIX = ".png";

    private Context context;
    /**
     * Only the four types registered in init have entries. PLAYCARD_ANIM, IMAGE, or any int that
     * DownloadType.valueOf turns into null fall through to each lookup's default: 0, false, an
     * empty string, or "res" plus the type.
     */
    private HashMap<DownloadType, BaseDownload> downloadMap = new HashMap<DownloadType, BaseDownload>();
    
    /**
     * Written by downloadZipForUnZip before each transfer and read by the progress handler, so
     * progress messages carry the type being fetched at that moment.
     */
    private DownloadType curDownloadType;
    
    // 当前资源下载进度回调给lua的函数名
    private static String downloadRes;
    
    /**
     * Lua function name from the latest downloadImageOne call. sendImageName reports every queued
     * image to it, including images that were queued under an earlier key.
     */
    private String mainKey;
    
    /**
     * Fixed value returned by getResVer; nothing in this class changes it.
     */
    private String resVer = "1.4.1";
    
    /**
     * Null until init. Holds images queued by downloadImageOne, at most one per name, until
     * sendImageName removes them.
     */
    private Vector<ImageDwonload> imagesVector = null;
    
	/**
	 * Created once when the class initializes. With no Looper argument it binds to the Looper of
	 * that thread. Only downloadZipForUnZip hands it to HttpUtil.download, and each message it
	 * receives is read as a progress value in arg1.
	 */
	private static Handler downloadHandle = new Handler() {
		private DownloadManager downloadManagerInstance = DownloadManager
				.getInstance();

		public void handleMessage(Message msg) {
			int progress = msg.arg1;
			JSONObject jsonObject = new JSONObject();
			try {
				// Sends type, tips and progress as strings to the Lua function stored in
				// downloadRes. If curDownloadType is still null, the exception is caught and
				// nothing is sent.
				jsonObject
						.put("type",
								String.valueOf(downloadManagerInstance
										.getCurDownloadType().getValue()));
				jsonObject.put("tips", String.valueOf(ConstantValue.tips));
				jsonObject.put("progress", String.valueOf(progress));
				GlobalUtils.commonToCallLua(downloadRes, jsonObject.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	
    private DownloadManager() {

    }

    /**
     * Double-checked creation under the class lock. The private constructor does nothing, so the
     * instance cannot be used until init has run.
     */
    public static DownloadManager getInstance() {
        if (Instance == null) {
            synchronized (DownloadManager.class) {
                if (Instance == null) {
                    Instance = new DownloadManager();
                }
            }
        }
        return Instance;
    }

    /**
     * Must run before any other method, because the image vector, the package map and the install
     * list stay null until here. The context is later cast to Activity for every download and
     * toast, so it needs to be an Activity.
     */
    public void init(Context context) {
        this.context = context;
        
        BaseDownload faceDownload = new FaceDownload();
        BaseDownload soundDownload = new SoundDownload();
        BaseDownload friendAnimDownload = new FriendAnimDownload();
        BaseDownload mp4Download = new Mp4Download();
        
        imagesVector = new Vector<ImageDwonload>();
        packageDownloadHashMap = new HashMap<String, PackageDownload>();
        installPackageList = new ArrayList<PackageDownload>();
        
        // Keys come from each downloader's own getType, so a second object of the same type would
        // replace the first.
        downloadMap.put(faceDownload.getType(), faceDownload);
        downloadMap.put(soundDownload.getType(), soundDownload);
        downloadMap.put(friendAnimDownload.getType(), friendAnimDownload);
        downloadMap.put(mp4Download.getType(), mp4Download);

        // Runs after the puts because initDownloadInfo looks up FACE and SOUND and would fail on a
        // missing entry.
        initDownloadInfo(this.context);
        
    }

    /**
     * 初始化表情和声音资源的可用状态，并删除已有的背景图片
     */
    public void initDownloadInfo(Context context) {
        
    	BaseDownload faceDownload = downloadMap.get(DownloadType.FACE);
        
        // 声音文件(快捷语音)下载显示
        BaseDownload soundDownload = downloadMap.get(DownloadType.SOUND);
        // Usable (1) when the files are already on disk or the type is not meant to be downloaded;
        // otherwise 0.
        if (soundDownload.isExist() || !soundDownload.isNeedDownload()) {
            soundDownload.setCanUsed(1);
        } else {
        	soundDownload.setCanUsed(0);
        }

        if (faceDownload.isExist() || !faceDownload.isNeedDownload()) {
            faceDownload.setCanUsed(1);
        } else {
            faceDownload.setCanUsed(0);
        }

        // The flag is fixed to true, so every call deletes any of the three background images
        // found in the face directory.
        boolean gameIsFirstLogin = true;

        if (gameIsFirstLogin) {
            String login_gb = faceDownload.getSDPathDir() + File.separator + "login_bg.png";
            String room_gb = faceDownload.getSDPathDir() + File.separator + "sc_room_bg.png";
            String start_gb = faceDownload.getSDPathDir() + File.separator + "start_screen.png";

            File login_gb_png = new File(login_gb);
            File room_gb_png = new File(room_gb);
            File start_gb_png = new File(start_gb);

            Log.d("downloadRes", "bg file, login_bg:" + login_gb_png.exists()+ ", room_bg:" + room_gb_png.exists() + ", start_bg:" + start_gb_png.exists()+ ", isFirst:" + gameIsFirstLogin);
            if (login_gb_png.exists()) {
                login_gb_png.delete();
            }
            if (room_gb_png.exists()) {
                room_gb_png.delete();
            }
            if (start_gb_png.exists()) {
                start_gb_png.delete();
            }
        }
    }

    /**
     * 根据资源类型获取该资源是否可用
     * 
     * @param type
     * @return
     */
    public int getResCanUse(DownloadType type) {
    	// A type with no registered downloader returns 0, the same as not usable.
    	BaseDownload downloadObj = downloadMap.get(type);
    	if (null != downloadObj) {
    		return downloadObj.getCanUsed();
    	}
        return 0;
    }

    /**
     * 根据资源类型获取其在SD上面的路径
     * 
     * @param resType
     * @return
     */

    public String getSDPathByResType(int resType) {
    	BaseDownload downloadObj = downloadMap.get(DownloadType.valueOf(resType));
    	if (null != downloadObj) {
    		return downloadObj.getSDPathDir();
    	}
        return "";
    }

    /**
     * 根据资源类型获取其对应的资源名
     * 
     * @param resType
     * @return
     */
    public String getResNameByResType(int resType) {
    	BaseDownload downloadObj = downloadMap.get(DownloadType.valueOf(resType));
    	if (null != downloadObj) {
    		return downloadObj.getResName();
    	}
        // An unregistered type gets a generated name; for example, type 4 gives "res4".
        return "res"+resType;
    }

    /**
     * 根据DOWNLOADRESULT值获取下载类型 0：没有需要下载的类型
     * @return
     */
    public int getDownloadResType() {
        // 0 means nothing is left to fetch, which works because every DownloadType value is 1 or
        // more. HashMap order is unspecified, so when several types are pending, which one comes
        // back first is not fixed.
        int result = 0;
        Iterator<Map.Entry<DownloadType, BaseDownload>> iter = downloadMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<DownloadType, BaseDownload> entry = iter.next();
            DownloadType type = entry.getKey();
            BaseDownload downloadObj = entry.getValue();
            if (downloadObj.getDownloadResult() == 0) {
                result = type.getValue();
                break;
            }
        }
        return result;
    }

    /**
     * 删除指定资源
     * 
     * @param resType
     */
    public void deleteFileByType(int resType) {
        
    	BaseDownload downloadObj = downloadMap.get(DownloadType.valueOf(resType));
    	
    	if (null != downloadObj) {
    		downloadObj.deleteFile();
    	}
    }

    /**
     * 根据资源类型获取其在服务器的URL地址
     * 
     * @param resType
     * @return
     */
    public String getUrl(int resType) {
    	BaseDownload downloadObj = downloadMap.get(DownloadType.valueOf(resType));
    	if (null != downloadObj) {
    		return downloadObj.getUrl();
    	}
        return "";
    }


    /**
     * 根据条件获取对应资源的二级目录地址
     * 
     * @param conditions
     * @return
     */
    public String getSDPathDir(DownloadType conditions) {
    	
    	BaseDownload downloadObj = downloadMap.get(conditions);
    	if (null != downloadObj) {
    		return downloadObj.getSDPathDir();
    	}
    	
        return "";
    }

    /**
     * 获取指定资源是否下载成功
     * 
     * @param resType
     * @return
     */
    public boolean downloadResIsSuccess(int resType) {
    	boolean isSuccess = false;
    	BaseDownload downloadObj = downloadMap.get(DownloadType.valueOf(resType));
    	if (null != downloadObj) {
    		isSuccess = downloadObj.isDownloadSuccess();
    	}
        return isSuccess;
    }

    /**
     * 设置指定资源的下载结果
     * 
     * @param resType
     * @param downloadResult
     */
    public void setDownloadResult(int resType, int downloadResult) {
    	BaseDownload downloadObj = downloadMap.get(DownloadType.valueOf(resType));
    	if (null != downloadObj) {
    		downloadObj.setDownloadResult(downloadResult);
    	}
    }

    /**
     * 指定资源是否存在本地
     * 
     * @param resType
     * @return
     */
    public boolean isExist(int resType) {
    	boolean isExist = false;
    	
    	BaseDownload downloadObj = downloadMap.get(DownloadType.valueOf(resType));
    	if (null != downloadObj) {
    		isExist = downloadObj.isExist();
    	}
        return isExist;
    }

    /**
     * 指定资源的下载策略
     * 
     * @param resType
     * @return
     */
    public boolean needDownload(int resType) {
    	boolean needDownload = false;
    	
    	BaseDownload downloadObj = downloadMap.get(DownloadType.valueOf(resType));
    	if (null != downloadObj) {
    		needDownload = downloadObj.isNeedDownload();
    	}
        return needDownload;
    }

    /**
     * 重置所有资源的下载状态
     */
    public void clearDownloadResult() {
        // Resetting every result to 0 marks all types pending again, so the next downloadRes chain
        // will visit each registered type.
        Iterator<Map.Entry<DownloadType, BaseDownload>> iter = downloadMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<DownloadType, BaseDownload> entry = iter.next();
            entry.getValue().setDownloadResult(0);
        }
    }

    /**
     * 重置所有资源的下载地址
     */
    public void clearDownloadUrl() {
        Iterator<Map.Entry<DownloadType, BaseDownload>> iter = downloadMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<DownloadType, BaseDownload> entry = iter.next();
            // After this, getUrl returns an empty string for every type until setDownloadUrl sets
            // it again.
            entry.getValue().setUrl("");
        }
    }

    /**
     * 设置下载地址
     * 
     * @param url
     * @param resType
     */
    public void setDownloadUrl(int resType, String url) {
        BaseDownload downloadObj = downloadMap.get(DownloadType.valueOf(resType));
        if (downloadObj != null) {
            downloadObj.setUrl(url);
    	}    
    }

    /**
     * Expects JSON with ImageName and ImageUrl. The URL needs more than 5 characters, the name
     * needs at least 5, and the name must resolve inside the face directory. Otherwise, or when
     * parsing throws, a result without ImageName goes to the Lua function key.
     */
    public void downloadImageOne(String key, String data){
    	this.mainKey = key;
    	try {
			JSONObject jsonResult = new JSONObject(data);
			String imageName = jsonResult.getString("ImageName");
			String imageUrl = jsonResult.getString("ImageUrl");
			if (imageUrl.length() > 5 && imageName.length() >= 5
					&& isInsideDir(getSDPathDir(DownloadType.FACE), imageName)) {
				ImageDwonload bean = new ImageDwonload();
				bean.setLoad(false);
				bean.setSavesucess(false);
				bean.setResName(imageName);
				bean.setUrl(imageUrl);
				// Two attempts. Each start in downloadImage uses one, and onFail retries while any
				// remain.
				bean.setTimes(2);
				
				//去重判断
				boolean flag = true;
				// A name that is already queued keeps its existing entry and state. The new
				// request only re-marks the map and kicks the queue.
				for (ImageDwonload tbean : imagesVector) {
					if (imageName.equals(tbean.getResName())) {
						flag = false;
						break;
					}
				}
				
				if (flag) {
					imagesVector.add(bean);
				}
				// The map key gets ".png" appended. It is 0 while queued and set to 1 by a
				// successful download; a failure leaves it at 0.
				ConstantValue.imageDownloadMap.put(imageName + PNG_PREFFIX, 0);
				Log.d("downloadRes", "DownloadImageOne add one : "+imagesVector.size());
				downloadImage();
			}else{
				sendImageName(false, imageName);
			}
			
		} catch (Exception e) {
			sendImageName(false, null);
		}
    }
    
    /**
     * Compares canonical paths, so ".." parts and symbolic links are resolved first. For example,
     * base /x/images with name "a.png" gives /x/images/a.png and passes, while "../a.png" resolves
     * to /x/a.png and fails. The trailing separator stops a sibling such as /x/images2 from
     * matching.
     */
    private boolean isInsideDir(String dir, String name) {
    	try {
    		File base = new File(dir).getCanonicalFile();
    		File target = new File(base, name).getCanonicalFile();
    		return target.getPath().startsWith(base.getPath() + File.separator);
    	} catch (IOException e) {
    		return false;
    	}
    }
    
    /**
     * Starts at most one download per call: the first bean not marked as loading. Beans in flight
     * are skipped, so several can run at once if downloadImageOne is called again before earlier
     * ones finish. Each callback calls back in to start the next waiting image.
     */
    private void downloadImage(){
    	for(final ImageDwonload bean:imagesVector){
    		if(bean.isLoad()){
    			continue;
    		}else{
    			bean.setLoad(true);
    		}
    		final String imageName = bean.getResName();
			final String imageUrl = bean.getUrl();
			ICallback callback = new ICallback() {
				
				@Override
				public void onSuccess() {
					bean.setSavesucess(true);
					sendImageName(bean.isSavesucess(), imageName);
					ConstantValue.imageDownloadMap.put(imageName + PNG_PREFFIX, 1);
					downloadImage();
				}
				
				@Override
				public void onFail() {
					// Retries while attempts remain. After the last failure the image is reported
					// and dropped, and the next queued image is started.
					if(bean.getTimes()>0){
						// Clearing the flag makes this bean eligible again. times goes from 2 to 1
						// on the first start and from 1 to 0 on the retry, so a second failure
						// takes the else branch.
						bean.setLoad(false);
						downloadImage();
					}else{
						bean.setSavesucess(false);
						sendImageName(bean.isSavesucess(), imageName);
						downloadImage();
					}
				}
			};
			
			// The counter drops as soon as the call is issued, not when it completes. The file
			// lands in the face directory under the name that isInsideDir checked.
			if(bean.getTimes()>0){
				HttpUtil.downloadPng((Activity) context, imageUrl, getInstance().getSDPathDir(DownloadType.FACE)+File.separator + imageName, callback);
				bean.setTimes(bean.getTimes()-1);
			}
    		break;
    	}
    }
    
	/**
	 * Removes the first bean with this name from the queue, then tells the Lua function in
	 * mainKey. Breaking right after the remove stops the loop from iterating over the changed
	 * vector. On failure the JSON carries no ImageName.
	 */
	private void sendImageName(boolean savesucess, String imageName){
		if(imageName!=null){
			for(ImageDwonload bean:imagesVector){
				if(imageName.equals(bean.getResName())){
					imagesVector.remove(bean);
					break;
				}
			}
		}
		JSONObject jsonObject = new JSONObject();
		try {
			if (savesucess) {
				jsonObject.put("ImageName", imageName);
			}
			GlobalUtils.commonToCallLua(mainKey, jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
    
    
    /**
     * 下载某个资源
     * 
     * @param key
     *            回调给lua的函数名
     * @param type
     *            下载资源的类型
     */
    public void downloadRes(final String key, final int type) {
    	
    	// Stored statically so the progress handler and the chained calls in the callbacks use the
    	// same Lua function.
    	downloadRes = key;
    	
        Log.d("downloadRes", "downloadRes type : " + type);

        // 存储的文件夹路径
        final String dir = getInstance().getSDPathByResType(type);
        // 确保都有此文件夹
        File temFile = new File(dir);
        // mkdir creates only the last folder, so the parent must already exist.
        if (!temFile.exists()) {
            temFile.mkdir();
        }
        // 存储下载的文件的文件名
        final String name = getResNameByResType(type);
        // 下载的服务器地址
        final String url = getUrl(type);
        // 回调操作类
        final ICallback downFileCallback = new ICallback() {

            @Override
            public void onSuccess() {
                Log.d("downloadRes", "download res success");
                // 设置当前资源下载结果为成功
                getInstance().setDownloadResult(type, 2);
                // 查看是否还需要下载
                int res_type = getInstance().getDownloadResType();
                // The next pending type starts before this one is reported to Lua. Because this
                // type is now 2 (or 1 in onFail), the chain moves on and ends when no type is left
                // at 0.
                if (res_type != 0) {
                    downloadRes(downloadRes, res_type);
                }
                // 回调给lua端成功，做一些处理
                JSONObject jsonObject = new JSONObject();
                try {
                	jsonObject.put("type", String.valueOf(type));
                    jsonObject.put("tips", String.valueOf(ConstantValue.tips));
                    jsonObject.put("isOver", String.valueOf(1));
                    // Lua hears the final result only when ConstantValue.tips is 1. isOver is 1
                    // here and -1 in onFail.
                    if(ConstantValue.tips == 1){
            			GlobalUtils.commonToCallLua(key, jsonObject.toString());
            		}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                // 设置当前资源下载结果为失败
                getInstance().setDownloadResult(type, 1);
                Log.d("downloadRes", "download res fail");
                // 查看是否还需要下载
                int res_type = getInstance().getDownloadResType();
                if (res_type != 0) {
                    downloadRes(downloadRes, res_type);
                }
                // 回调给lua端失败，做一些处理
                JSONObject jsonObject = new JSONObject();
                try {
                	jsonObject.put("type", String.valueOf(type));
                    jsonObject.put("tips", String.valueOf(ConstantValue.tips));
                    jsonObject.put("isOver", String.valueOf(-1));
                    if(ConstantValue.tips == 1){
            			GlobalUtils.commonToCallLua(key, jsonObject.toString());
            		}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Log.d("downloadRes", "url:" + url + ", dir path:" + dir + ", name:"+name);
        // 开始下载
        downloadZipForUnZip((Activity)this.context, downFileCallback, url, dir, name, type);
    }

    /**
     * @param activity
     * @param downFileCallback
     * @param url
     * @param dir
     * @param name
     * @param type
     */
    private void downloadZipForUnZip(final Activity activity, final ICallback downFileCallback, final String url, final String dir,
            final String name, final int type) {
        
        ICallback callback = new ICallback() {

            @Override
            public void onSuccess() {
                File file = new File(dir + File.separator + name);
                int status = GZUtil.upZipFile(file, dir);
                // Success needs a zero status from GZUtil.upZipFile and the type's own check of
                // the extracted files through downloadResIsSuccess; otherwise onFail runs.
                if (downFileCallback != null && status == 0 && getInstance().downloadResIsSuccess(type)) {
                    downFileCallback.onSuccess();
                } else {
                    downFileCallback.onFail();
                }
            }

            @Override
            public void onFail() {
                downFileCallback.onFail();
            }
        };
        
        // 设置当前下载的资源类型
    	getInstance().setCurDownloadType(DownloadType.valueOf(type));
        
        // A type that does not need downloading is reported as a success straight away, with no
        // deletion and no unzip.
        if (!getInstance().needDownload(type)) {
            // 不需要下载的资源直接按成功处理
            downFileCallback.onSuccess();
        } else {
            // 需要下载的资源删除已经存在的文件
            File file = new File(dir + File.separator + name);
            // The old archive and extracted files are removed first, so the unzip and the later
            // isExist check reflect only this download.
            if (file.exists()) {
                file.delete();
            }
            // 删除已解压的资源文件
            getInstance().deleteFileByType(type);
            // 开始下载
            HttpUtil.download(activity, url, dir + File.separator + name, callback, downloadHandle);
        }

    }
    
    /*---------------------------------------------- 下载安装apk -------------------------------------*/
    
    /* key是资源名称, value是对应的资源 */
    private HashMap<String, PackageDownload> packageDownloadHashMap = null;
    
    private List<PackageDownload> installPackageList = null;
    
    /**
     * Packages are keyed by resource name, and the first object stored for a name is reused, so
     * later calls with the same name keep its URL and paths. While a download for that name is
     * running, further calls return without any callback.
     */
    public void downloadPackage(final String key, final PackageDownload packageDownload) {
    	// 如果不包含此包名对象
    	if (!packageDownloadHashMap.containsKey(packageDownload.getResName())) {
    		packageDownloadHashMap.put(packageDownload.getResName(), packageDownload);
		}
    	
    	final PackageDownload obj = packageDownloadHashMap.get(packageDownload.getResName());
    	// 判断是否正在下载
    	if (obj.isLoading()) {
			return;
		} else {
			obj.setLoading(true);
		}
    	
    	ICallback callback = new ICallback() {
			
			@Override
			public void onSuccess() {
				System.out.println("download success, package name:" + obj.getResName());
				obj.setLoading(false);
				obj.setDownloadResult(2);
				
				JSONObject json = new JSONObject();
				try {
					json.put("result", 1);
					json.put("name", obj.getResName());
					GlobalUtils.commonToCallLua(key, json.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail() {
				System.out.println("download fail, package name:" + obj.getResName());
				
				ToastUtils.showToastFromSubThread((Activity) context, "下载失败");
				
				obj.setLoading(false);
				obj.setDownloadResult(1);
				
				JSONObject json = new JSONObject();
				try {
					json.put("result", 0);
					json.put("name", obj.getResName());
					GlobalUtils.commonToCallLua(key, json.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
    	// A package already on disk counts as a success at once, which clears the loading flag and
    	// reports result 1.
    	if (obj.isExist()) {
    		callback.onSuccess();
		} else {
	        // Passes null where downloadZipForUnZip passes the progress handler.
	        HttpUtil.download((Activity)this.context, obj.getUrl(), obj.getSDPathDir() + File.separator + obj.getFullName(), callback, null);
		}
    }
    
    /**
     * 当Activity调用onResume时调用
     */
	public void onResume() {
		// Reports each package added by addInstallPackage to the Lua function installPackage:
		// result 1 when MarketPackageUtil finds it installed, 4 otherwise. Reported entries are
		// then dropped, so each is reported once. An entry whose JSON building throws stays for
		// the next onResume.
		List<Integer> deleteIndex = new ArrayList<Integer>();
		for (int i = 0; i < installPackageList.size(); i++) {
			PackageDownload packageDownload = installPackageList.get(i);
			JSONObject json = new JSONObject();
			try {
				json.put("name", packageDownload.getResName());
				if (MarketPackageUtil.isExistPackage(context, packageDownload.getResName())) {
					json.put("result", 1);
					GlobalUtils.commonToCallLua("installPackage", json.toString());
				} else {
					json.put("result", 4);
					GlobalUtils.commonToCallLua("installPackage", json.toString());
				}
				deleteIndex.add(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// 从后往前删除，避免下标偏移
		for (int i = deleteIndex.size() - 1; i >= 0; i--) {
			// The int cast selects remove by index; with an Integer, the list would instead look
			// for an equal element.
			installPackageList.remove((int)deleteIndex.get(i));
		}
	}
	
	/*----------------------------------------------end-------------------------------------*/

	public DownloadType getCurDownloadType() {
		return curDownloadType;
	}

	public void setCurDownloadType(DownloadType curDownloadType) {
		this.curDownloadType = curDownloadType;
	}
	
	public String getResVer() {
		return resVer;
	}
	
	/**
	 * Returns null when no download has been started for that name.
	 */
	public PackageDownload getPackageDownload(String key) {
		return packageDownloadHashMap.get(key);
	}

	public void addInstallPackage(PackageDownload packageDownload) {
		installPackageList.add(packageDownload);
	}
	
}
