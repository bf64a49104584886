package com.bellenix.mallshow.payment.cash;

import android.app.Activity;

import com.bellenix.mallshow.payment.PayCallback;
import com.bellenix.user.domain.Order;

/**
 * Paying in cash: the order, made with cash as its method, is settled at the shop's counter, so
 * nothing is paid here and the order goes on at once.
 */
public class CashPayHandler {

    private final PayCallback callback;

    public CashPayHandler(Activity activity, PayCallback callback) {
        this.callback = callback;
    }

    public void pay(Order order) {
        if (callback != null) {
            callback.onPaySuccess();
        }
    }
}
