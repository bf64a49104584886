package com.bellatia.wish.share;

/**
 * Told when a WeChat share has ended.
 */
public interface ShareDoneListener {

    /**
     * @param status 0 when the share was sent, any other value when it was not
     */
    void onShareDone(int status);
}
