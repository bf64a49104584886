/*
 * Stand-in for paying an order through the Alipay service, which is not rebuilt: no payment is
 * ever made, and every order is answered as unpaid.
 */
package com.bellenix.mallshow.payment.alipay;

import android.app.Activity;

import com.bellatia.wish.util.DialogHelper;
import com.bellenix.mallshow.payment.PayCallback;
import com.bellenix.user.domain.Order;

/**
 * Pays an order through Alipay, telling callback when it is paid; here the answer is always
 * unpaid, which the person is told.
 */
public class AliPayHandler {

    private final Activity activity;

    public AliPayHandler(Activity activity, PayCallback callback) {
        this.activity = activity;
    }

    public void pay(Order order) {
        DialogHelper.showMessage(activity, false, "支付未完成");
    }
}
