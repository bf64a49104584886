package com.bellatia.wish.event;

/**
 * A web page asked, through the JavaScript bridge, to share; msg is the page's share message.
 */
public class ShareEvent {

    private final String msg;

    public ShareEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
