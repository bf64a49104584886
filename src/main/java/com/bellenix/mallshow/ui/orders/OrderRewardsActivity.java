/*
 * Reads everything it shows from the launching intent's extras and fills fixed text views once in
 * onCreate. It makes no requests, and its only action is a button that closes the screen.
 */
package com.bellenix.mallshow.ui.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseActivity;

/**
 * What a paid order brought: the price paid of the price asked, the coins and member points it
 * gave, the coupon it gave and whether the membership went up a level.
 */
public class OrderRewardsActivity extends BaseActivity {

    @Override
    protected String getTitleText() {
        return "支付成功";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_rewards);
        Intent intent = getIntent();
        // The prices arrive as already formatted strings and are shown as given; no number
        // formatting happens here.
        text(R.id.activity_order_rewards_text_price, intent.getStringExtra("retailName") + " 实付" + intent.getStringExtra("finalPrice")
                + "元 (原价" + intent.getStringExtra("originalPrice") + "元)");
        // Missing coin or point extras show as 0.
        text(R.id.activity_order_rewards_text_coins, intent.getIntExtra("coins", 0) + " 猫币");
        text(R.id.activity_order_rewards_text_points, intent.getIntExtra("points", 0) + " 猫粮");
        String couponName = intent.getStringExtra("couponName");
        // The coupon line stays blank when the intent has no couponName; brandName is read only
        // when a coupon name is present.
        text(R.id.activity_order_rewards_text_coupon, couponName == null ? "" : intent.getStringExtra("brandName") + "-" + couponName);
        // The level-up line is hidden unless isLevelUp is true.
        findViewById(R.id.activity_order_rewards_text_levelup)
                .setVisibility(intent.getBooleanExtra("isLevelUp", false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.activity_order_rewards_button_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each id passed here must be a TextView in activity_order_rewards, or the cast fails.
     */
    private void text(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
