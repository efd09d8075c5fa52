/*
 * Success-or-failure callback passed to each HttpUtil download here.
 */
package com.lanveria.download;

/**
 * 下载结果回调
 */
public interface ICallback {
	void onSuccess();
	
	void onFail();
}
