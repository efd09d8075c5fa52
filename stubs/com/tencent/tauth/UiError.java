/*
 * Stand-in for the Tencent QQ SDK (com.tencent.tauth.UiError): a failed login or share,
 * as passed to IUiListener.onError by the stand-in Tencent class.
 */
package com.tencent.tauth;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
