/*
 * Runs string-keyed calls from the Lua side on a shared fixed-size thread pool, turning each key
 * and data pair into a Java call off the caller's thread. handleLuaEvent finds a method named by
 * the key on LuaHandler through reflection. handleCommonLuaEvent passes the pair to the plugin
 * registered under 999, whose callMethod picks the target. init must run once before either
 * handler, because the executor is created there and is null until then.
 */
package com.lanveria.handler;

import android.util.Log;

import com.lanveria.muti.plugins.CommonPlugin;
import com.lanveria.plugin.PluginManager;
import com.lanveria.scmj.Game;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 * @description: 每个消息有key和data。通过key找到对应的Method，然后再
 * 通过反射来调用到java方法。
 * 
 * */
public class HandleThreadPool {
	
	private static final String LUACALLCOMMON_JAVA_CLASSNAME = "com.lanveria.muti.plugins.CommonPlugin";
	private static final String LUACALLJAVA_CLASSNAME = "com.lanveria.handler.LuaHandler";

	private static HandleThreadPool instance = null;
	private ExecutorService executorService = null;
	
	private HandleThreadPool () { }
	
	public static HandleThreadPool getInstance () {
		if (instance == null) {
			synchronized (HandleThreadPool.class) {
				if (instance == null)
					instance = new HandleThreadPool();
			}
		}
		return instance;
	}
	
	public void init (Game game) {
        // One worker per reported core: on a 4-core device at most four events run at once, and
        // later ones wait in the pool's queue. Events can therefore finish out of submission
        // order.
        int NUMBER_OF_CORES =Runtime.getRuntime().availableProcessors();  
        executorService = Executors.newFixedThreadPool(NUMBER_OF_CORES); 
	}

	public void handleLuaEvent(final String key, final String data) {
		executorService.execute(new Runnable() {
			@SuppressWarnings("rawtypes")
			@Override
			public void run() {

		        Log.d("mahjong", "lua call key:" + key +", data:" + data);

						try
						{
							//获取一个对象
							Class temClass = Class.forName(LUACALLJAVA_CLASSNAME);//Java.lang包下的反射类  
							if (temClass == null || null == key) {
								System.out.println("can not find class, name:"+temClass);
							} else {
								//获取其方法
								Method method = temClass.getMethod(key, String.class);
								if (method != null) {
									method.invoke(null, data);
								}
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
			}
		});
	}
	
	public void handleCommonLuaEvent(final String key, final String data) {
		executorService.execute(new Runnable() {
			@SuppressWarnings("rawtypes")
			@Override
			public void run() {

		        Log.d("mahjong", "lua call key:" + key +", data:" + data);

				CommonPlugin commonPlugin = (CommonPlugin) PluginManager.getInstance().getPlatformPlugin(999);
				commonPlugin.callMethod(key, data);
			}
		});
	}
}
