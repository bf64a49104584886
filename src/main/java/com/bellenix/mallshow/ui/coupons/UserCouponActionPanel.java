package com.bellenix.mallshow.ui.coupons;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellatia.wish.R;
import com.bellenix.enums.UserCouponStatusEnum;
import com.bellenix.user.domain.UserCoupon;

/**
 * What a coupon the person holds shows of itself (fragment_coupon_detail_layout_user_coupon): its
 * state (unused, asked to use, used) and when it is valid.
 */
public class UserCouponActionPanel {

    private final TextView statusText;
    private final TextView validText;

    public UserCouponActionPanel(Context context, View panel) {
        statusText = (TextView) panel.findViewById(R.id.user_coupon_action_text_status);
        validText = (TextView) panel.findViewById(R.id.user_coupon_action_text_valid);
    }

    public void bind(UserCoupon userCoupon) {
        UserCouponStatusEnum status = userCoupon.getStatus() == null ? null : UserCouponStatusEnum.getByCode(userCoupon.getStatus());
        statusText.setText(status == null ? "" : status.getDescription());
        validText.setText(userCoupon.getValidateTimeStr(true));
    }
}
