package com.bellenix.mallshow.ui.coupons;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellatia.wish.R;
import com.bellenix.retail.domain.SaleCoupon;
import com.bellenix.user.domain.UserCoupon;

/**
 * The actions of a coupon's detail (fragment_coupon_detail_layout_coupon): buy it for coins, use
 * it, or, on sale, its sale price and the button that grabs one.
 */
public class CouponActionPanel {

    public interface OnActionListener {
        void onClick(View view);
    }

    private final Button buyButton;
    private final Button useButton;
    private final Button saleBuyButton;
    private final TextView saleText;

    public CouponActionPanel(Context context, View panel, UserCoupon userCoupon, boolean canBuy) {
        buyButton = (Button) panel.findViewById(R.id.coupon_action_button_buy);
        useButton = (Button) panel.findViewById(R.id.coupon_action_button_use);
        saleBuyButton = (Button) panel.findViewById(R.id.coupon_action_button_salebuy);
        saleText = (TextView) panel.findViewById(R.id.coupon_action_text_sale);
        bindCoupon(userCoupon, false, false, canBuy);
    }

    /**
     * A coupon sold for coins shows its price on the buy button ("已抢完" and disabled when sold
     * out); one the person holds, or one that is not sold, can be used (canBuy is read by the
     * fragment's use listener, for what using does).
     */
    public void bindCoupon(UserCoupon userCoupon, boolean userOwned, boolean soldOut, boolean canBuy) {
        boolean sold = userCoupon.getBellenixPointsPrice() != null;
        buyButton.setVisibility(sold ? View.VISIBLE : View.GONE);
        buyButton.setEnabled(!soldOut);
        buyButton.setText(soldOut ? "已抢完" : userCoupon.getBellenixPointsPrice() + "猫币购买");
        useButton.setVisibility(userOwned || !sold ? View.VISIBLE : View.GONE);
        saleText.setVisibility(View.GONE);
        saleBuyButton.setVisibility(View.GONE);
    }

    /**
     * On sale the plain buy gives way to the sale price (with what is left, for couponType 2) and
     * the grab button, disabled once sold out or grabbed.
     */
    public void bindSaleCoupon(SaleCoupon saleCoupon, int couponType, boolean userOwned) {
        if (saleCoupon == null) {
            return;
        }
        buyButton.setVisibility(View.GONE);
        String left = "";
        if (couponType == 2 && saleCoupon.getTotalNumber() != null) {
            int bought = saleCoupon.getBoughtNumber() == null ? 0 : saleCoupon.getBoughtNumber();
            left = " 剩余" + (saleCoupon.getTotalNumber() - bought) + "个";
        }
        saleText.setText("秒杀价 " + saleCoupon.getPrice() + "猫币" + left);
        saleText.setVisibility(View.VISIBLE);
        saleBuyButton.setText(!saleCoupon.isEnough() ? "已抢完" : userOwned ? "已抢到" : "立即秒杀");
        saleBuyButton.setEnabled(saleCoupon.isEnough() && !userOwned);
        saleBuyButton.setVisibility(View.VISIBLE);
    }

    public void setOnBuyListener(OnActionListener listener) {
        listen(buyButton, listener);
    }

    public void setOnUseListener(OnActionListener listener) {
        listen(useButton, listener);
    }

    public void setOnSaleBuyListener(OnActionListener listener) {
        listen(saleBuyButton, listener);
    }

    private static void listen(Button button, final OnActionListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });
    }
}
