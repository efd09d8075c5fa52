/*
 * Stand-in for the Tencent QQ SDK (com.tencent.tauth.IUiListener): the listener for QQ
 * login and share results, called by the stand-in Tencent class.
 */
package com.tencent.tauth;

public interface IUiListener {

    /** Success; login passes a JSONObject with openid, access_token, expires_in. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
