package com.bellenix.mallshow.payment;

/**
 * Told by a payment handler that an order is paid.
 */
public interface PayCallback {
    void onPaySuccess();
}
