/*
 * The Builder collects the coupon and the confirm listener. build makes the dialog and sets its
 * title, message and positive button from them in one step.
 */
package com.bellenix.mallshow.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bellenix.user.domain.UserCoupon;

/**
 * Tells the person which coupon a shake won: its brand, name and validity, with a button to see
 * it.
 */
public class CouponDialog extends AlertDialog {

    /**
     * Made through the Builder, which fills it in.
     */
    protected CouponDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private UserCoupon userCoupon;
        private DialogInterface.OnClickListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUserCoupon(UserCoupon userCoupon) {
            this.userCoupon = userCoupon;
            return this;
        }

        public Builder setOnConfirmClickListener(DialogInterface.OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        /**
         * setUserCoupon must be called first, because its fields are read without a null check;
         * the confirm listener is passed to the button as it was set.
         */
        public CouponDialog build() {
            CouponDialog dialog = new CouponDialog(context);
            dialog.setTitle("恭喜您摇到了优惠券");
            // The message puts brand and name on one line and the validity on the next.
            dialog.setMessage(userCoupon.getBrandName() + "-" + userCoupon.getName() + "\n"
                    + userCoupon.getValidateTimeStr(false));
            // The positive button carries the caller's listener for seeing the coupon.
            dialog.setButton(BUTTON_POSITIVE, "查看", confirmListener);
            return dialog;
        }
    }
}
