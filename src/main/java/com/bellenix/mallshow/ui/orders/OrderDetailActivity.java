package com.bellenix.mallshow.ui.orders;

import android.os.Bundle;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseActivity;

/**
 * Holds the order screen (OrderDetailFragment): paying at a shop ("pay", with the shop and maybe
 * a coupon to use), or an order already made (the session's current order).
 */
public class OrderDetailActivity extends BaseActivity {

    @Override
    protected String getTitleText() {
        String retailName = getIntent().getStringExtra("retailName");
        return (getIntent().getBooleanExtra("pay", false) ? "买单" : "订单详情")
                + (retailName == null ? "" : "-" + retailName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
    }
}
