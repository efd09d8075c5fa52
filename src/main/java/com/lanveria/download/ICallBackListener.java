/*
 * Declares separate callbacks for an aborted request, a JSON parsing error, a custom error code
 * with message, a network problem, success and failure.
 */
package com.lanveria.download;

public interface ICallBackListener {

    /**
     * 中止
     */
    void onAbort(String message);

    /**
     * json数据解析异常
     */
    void onJsonError(String message);

    /**
     * 自定义错误
     */
    void onUserDefineError(int expcode, String expmsg);

    /**
     * 提示网络连接有问题
     */
    void onNetWorkError(String message);

    /**
     * 网络访问成功
     */
    void onSucceed();

    /**
     * 网络访问失败
     */
    void onFailed();
}
