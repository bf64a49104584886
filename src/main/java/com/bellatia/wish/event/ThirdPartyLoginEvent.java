package com.bellatia.wish.event;

/**
 * A third-party (QQ, WeChat, Weibo) login finished.
 */
public class ThirdPartyLoginEvent {
}
