package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's error report (com.tencent.tauth.UiError), handed to
 * {@link IUiListener#onError(UiError)}.
 */
public class UiError {

    /** Text for the person, shown by the app as it is. */
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
