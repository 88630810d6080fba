/*
 * Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (the QQ SDK is not served by a
 * package registry). Receives the answer of a QQ login or share.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();

    void onWarning(int code);
}
