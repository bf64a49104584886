/*
 * Stand-in for paying an order through WeChat Pay, which is not rebuilt: no payment is ever made,
 * and every order is answered as unpaid.
 */
package com.bellenix.mallshow.payment.wechat;

import android.app.Activity;

import com.bellatia.wish.util.DialogHelper;
import com.bellenix.mallshow.payment.PayCallback;
import com.bellenix.user.domain.Order;

/**
 * Pays an order through WeChat, telling callback when it is paid; here the answer is always
 * unpaid, which the person is told.
 */
public class WechatPayHandler {

    private final Activity activity;

    public WechatPayHandler(Activity activity, PayCallback callback) {
        this.activity = activity;
    }

    /** WeChat Pay is not rebuilt (the WeChat stand-in takes shares only): it is never available. */
    public boolean isAvailable() {
        return false;
    }

    public void pay(Order order) {
        DialogHelper.showMessage(activity, false, "支付未完成");
    }
}
