/*
 * Builds each row from the adapter's items and asks the owning CouponsFragment, on every bind, how
 * many copies the person holds and which held copy to use. Every tap is handed back to that
 * fragment, which does the work. The adapter keeps no state beyond that reference, so a row's
 * count and button label match the fragment's data at the moment the row is bound.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.user.domain.UserCoupon;

/**
 * Rows of a coupon list: the coupon, its price in coins and how many of it the person holds (a
 * tap on that lists them); its button uses a held copy, or buys one. A tap on the row opens the
 * coupon.
 */
public class CouponAdapter extends BaseItemAdapter<Coupon> {

    /**
     * Owns the person's coupons; every lookup and every tap of a row goes through it.
     */
    private final CouponsFragment fragment;

    public CouponAdapter(Context context, CouponsFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup viewGroup) {
        // A null view means no recycled row is at hand, so one is inflated; otherwise an old row
        // is reused and every text and listener below must be set again.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_coupon, viewGroup, false);
        }
        final Coupon coupon = getItems().get(position);
        ((TextView) view.findViewById(R.id.list_item_coupon_text_name)).setText(coupon.getBrandName() + "-" + coupon.getName());
        ((TextView) view.findViewById(R.id.list_item_coupon_text_price)).setText(coupon.getBellenixPointsPrice() + "猫币");

        final int count = fragment.countUserCoupons(coupon);
        TextView countText = (TextView) view.findViewById(R.id.list_item_coupon_text_count);
        countText.setText(count > 0 ? "拥有" + count + "个" : "");
        // With no copies the listener is cleared, so a recycled row that once had copies no longer
        // opens a list when tapped.
        countText.setOnClickListener(count > 0 ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showUserCouponsOfCoupon(coupon.getUid());
            }
        } : null);

        // Null means no held copy, and it picks the button's label and action: with a copy the tap
        // uses that copy, without one it starts a purchase.
        final UserCoupon userCoupon = fragment.findUserCoupon(coupon);
        Button actionButton = (Button) view.findViewById(R.id.list_item_coupon_button_action);
        actionButton.setText(userCoupon != null ? "使用" : "购买");
        // The listener captures this row's coupon and userCoupon, so each bind installs a fresh
        // one with the current values.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userCoupon != null) {
                    fragment.useUserCoupon(userCoupon, coupon);
                } else {
                    fragment.confirmBuyCoupon(coupon);
                }
            }
        });

        // The whole row opens the detail, while the count text and the button take their own taps.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.showCouponDetail(coupon.getUid());
            }
        });
        return view;
    }
}
