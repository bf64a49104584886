package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's result listener (com.tencent.tauth.IUiListener): receives the outcome
 * of a QQ or Qzone share.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
