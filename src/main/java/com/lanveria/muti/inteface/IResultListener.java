/*
 * Callback through which a plugin reports an outcome. Result carries the Lua key, plugin id,
 * success flag and message, with the flags tipable, otherThread and backToLua starting as true,
 * false and true, and cancel as false.
 */
package com.lanveria.muti.inteface;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件结果回调
 */
public interface IResultListener {

	void onResult(Result result);

	class Result {
		private String key;
		private int pluginId;
		private boolean success;
		private boolean cancel = false;
		private String message;
		private boolean tipable = true;
		private boolean otherThread = false;
		private boolean backToLua = true;
		/**
		 * Empty until initResultMap copies pluginId, success, message and cancel into it; call
		 * that after the setters, since later changes are not copied again.
		 */
		private Map<String, Object> resultMap = new HashMap<String, Object>();

		public Result(String key, int pluginId, boolean success, String message) {
			this.key = key;
			this.pluginId = pluginId;
			this.success = success;
			this.message = message;
		}

		/**
		 * 把插件id、结果、消息和是否取消放进回传给lua的map
		 */
		public void initResultMap() {
			resultMap.put("pluginId", pluginId);
			resultMap.put("success", success);
			resultMap.put("message", message);
			resultMap.put("cancel", cancel);
		}

		public Map<String, Object> getResultMap() {
			return resultMap;
		}

		public String getKey() {
			return key;
		}

		public String getMessage() {
			return message;
		}

		public boolean isTipable() {
			return tipable;
		}

		public boolean isOtherThread() {
			return otherThread;
		}

		public boolean isBackToLua() {
			return backToLua;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setTipable(boolean tipable) {
			this.tipable = tipable;
		}

		public void setCancel(boolean cancel) {
			this.cancel = cancel;
		}
	}
}
