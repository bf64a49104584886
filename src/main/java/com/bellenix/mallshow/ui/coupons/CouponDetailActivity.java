/*
 * Opens the coupon detail screen after fetching the coupon from the server, either as a coupon the
 * user owns or as a store coupon for sale. Each static starter shows a shared loading dialog
 * unless one is already up and sends its request through ApiClient. Both callbacks hide the
 * dialog. On success the starter puts a UserCoupon and flags into the intent; on error it shows
 * the server message in a dialog. The activity itself only sets its layout and title.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bellenix.domain.ResponseObject;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.model.UserWrapper;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.user.domain.UserCoupon;
import com.bellatia.wish.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponDetailActivity extends BaseActivity {

    String className = this.getClass().getSimpleName();

    public static void startFromUserCoupon(final BaseActivity activity, Long userCouponId) {
        Map<String, Object> req = new HashMap<>();
        req.put("userCouponId", userCouponId);
        // The static loadingShown flag stops a second request from stacking another loading dialog
        // on top of one already shown.
        if (!DialogHelper.loadingShown) {
            DialogHelper.showLoading((Context) activity);
        }
        ApiClient.request(activity, false, "user/userCouponDetail", true, req, new ApiClient.ApiCallback() {
            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                DialogHelper.hideLoading();
                UserWrapper currentUser = responseObject.getCurrentUser();
                List<UserCoupon> coupons;
                // This starts empty, so a response without a current user still opens the screen
                // with a blank coupon.
                UserCoupon userCoupon = new UserCoupon();
                if (currentUser != null) {
                    coupons = currentUser.getCoupons();
                    if (coupons != null && coupons.size() > 0) {
                        // Only the first coupon in the returned list is used.
                        userCoupon = coupons.get(0);
                    } else {
                        // An empty or null coupon list stops here with a failure dialog and no
                        // navigation.
                        DialogHelper.showDialog(activity, null, "获取用户优惠券信息失败了哦！", "", null);
                        return;
                    }
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(ExtraKey.USER_COUPON.getName(), userCoupon);
                // userOwn true marks this as a coupon the user holds, and fromMain is set only on
                // this path.
                bundle.putBoolean("userOwn", true);
                intent.putExtras(bundle);
                intent.putExtra("fromMain", true);
                intent.setClass(activity, CouponDetailActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void errorCallback(String errorMessage) {
                DialogHelper.hideLoading();
                DialogHelper.showDialog(activity, null, "提示", errorMessage, null);
            }
        });
    }

    public static void startCouponDetail(final BaseActivity activity, Long couponId, Long retailId) {
        Map<String, Object> req = new HashMap<>();
        req.put("couponId", couponId);
        req.put("retailId", retailId);
        if (!DialogHelper.loadingShown) {
            DialogHelper.showLoading((Context) activity);
        }
        ApiClient.request(activity, false, "couponDetail", true, req, new ApiClient.ApiCallback() {
            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                DialogHelper.hideLoading();

                // The data is parsed as a Coupon. If that yields null, the screen still opens with
                // an empty UserCoupon and no soldOut flag.
                Coupon coupon = (Coupon) JsonUtils.fromJson(responseObject.getData(), Coupon.class);
                UserCoupon userCoupon = new UserCoupon();
                if (coupon != null) {
                    userCoupon.initCouponProperties(coupon);
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(ExtraKey.USER_COUPON.getName(), userCoupon);
                bundle.putBoolean("userOwn", false);
                // The coupon counts as sold out once sales reach the total. For example, 100
                // bought of 100 sets soldOut, while 99 of 100 leaves the extra absent.
                if (coupon != null && coupon.getBoughtNumber() >= coupon.getTotalNumber()) {
                    bundle.putBoolean("soldOut", true);
                }
                intent.putExtras(bundle);
                intent.setClass(activity, CouponDetailActivity.class);
                activity.startActivity(intent);
            }

            @Override
            public void errorCallback(String errorMessage) {
                DialogHelper.hideLoading();
                DialogHelper.showDialog(activity, null, "提示", errorMessage, null);
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String getTitleText() {
        return getString(R.string.coupon_detail_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
    }

}
