/*
 * Shows the details of one coupon and lets the user buy it with points, grab it in a flash sale,
 * or use a copy they hold. onCreate reads the host activity's intent extras into flags and builds
 * the UserCoupon model, either as passed, from a sale coupon, or from a plain Coupon.
 * onActivityCreated then calls bindViews, which fills the labels and wires the action panels and
 * click listeners from those flags. Buy and use requests go through ApiClient. On success they
 * replace or update the shared userCoupon field, set userOwned, refresh the labels through
 * bindViews and/or refreshOwnedState, and post events on EventBus.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.CouponGetTypeEnum;
import com.bellenix.enums.UserCouponStatusEnum;
import com.bellenix.mallshow.events.CouponBoughtEvent;
import com.bellenix.mallshow.events.UsedCouponEvent;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.orders.OrderDetailActivity;
import com.bellenix.mallshow.ui.retails.RetailsActivity;
import com.bellenix.mallshow.ui.sales.SalesActivity;
import com.bellenix.model.UserWrapper;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.Retail;
import com.bellenix.retail.domain.SaleCoupon;
import com.bellenix.user.domain.UserCoupon;
import com.bellatia.wish.R;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponDetailFragment extends BaseFragment {
    private View rootView;
    private TextView brandNameView;
    private TextView nameView;
    private TextView countView;
    /**
     * Panel for the coupon layout (buy/sale/use actions). It is recreated on every bindViews call,
     * and refreshOwnedState rebinds it.
     */
    CouponActionPanel couponActionPanel;
    /**
     * Panel for the held-coupon layout. It is also rebuilt on every bindViews call, whichever
     * layout is visible.
     */
    UserCouponActionPanel userCouponActionPanel;
    private TextView pointsPriceView;
    private TextView payLimitView;
    private TextView memberLevelView;
    private TextView validFromView;
    private TextView validToView;
    private TextView statusView;
    private TextView couponNoView;
    private TextView acquiredTimeView;
    private TextView useCouponView;
    private TextView descriptionView;
    private TextView fromView;//优惠券来源
    /**
     * Tag for the errors logged when a validity date cannot be formatted.
     */
    private String logTag = getClass().getSimpleName();

    /**
     * From the "isSale" extra. When true, the flash-sale buy listener is added, the sale count
     * text is used, and tapping the count opens SalesActivity.
     */
    private boolean isSale;
    /**
     * From the "type" extra, defaulting to 2. Only 2 makes the sale count show the remaining
     * number as well as the total.
     */
    private int couponType;
    /**
     * From the "canBuy" extra. It goes to the coupon panel and picks which path the panel's use
     * listener takes.
     */
    private boolean canBuy;
    /**
     * From the "fromMain" extra. It is read only when a held coupon that needs payment is tapped:
     * true opens the retail list, false opens the order page.
     */
    private boolean fromMain;
    /**
     * From the "fromMessage" extra. When true, the coupon layout stays visible even for a held
     * coupon, and an unowned coupon's count links to the list of held copies.
     */
    private boolean fromMessage;

    /**
     * Starts from the "userOwn" extra. refreshOwnedState and a successful buyCoupon set it to
     * true, and nothing in this class sets it back to false.
     */
    boolean userOwned = false;
    /**
     * From the "soldOut" extra. It replaces the status text and is passed to the panel.
     */
    boolean soldOut = false;
    /**
     * When true, buyCoupon sends the current retail's id and brand id instead of the coupon's
     * brand id.
     */
    private boolean isShowRetailCoupon;

    /**
     * Runs from onActivityCreated and again after a buy or use succeeds, so each step must
     * tolerate repeating. It re-finds the views, builds new panels and sets the listeners again.
     * It does nothing while getView() is null.
     */
    private void bindViews() {
        if (getView() != null) {
            brandNameView = (TextView) getView().findViewById(R.id.fragment_coupon_detail_text_brandname);
            nameView = (TextView) getView().findViewById(R.id.fragment_coupon_detail_text_name);
            pointsPriceView = (TextView) getView().findViewById(R.id.fragment_coupon_detail_text_imallpointprice);
            payLimitView = (TextView) getView().findViewById(R.id.fragment_coupon_detail_text_paylimit);
            countView = (TextView) getView().findViewById(R.id.fragment_coupon_detail_text_count);
            memberLevelView = (TextView) getView().findViewById(R.id.fragment_coupon_detail_text_memberlevellimit);
            validFromView = (TextView) getView().findViewById(R.id.fragment_coupon_detail_text_validtimefrom);
            validToView = (TextView) getView().findViewById(R.id.fragment_coupon_detail_text_validtimeto);
            statusView = (TextView) getView().findViewById(R.id.fragment_coupon_detail_text_status);
            couponNoView = (TextView) getView().findViewById(R.id.fragment_coupon_detail_text_no);
            acquiredTimeView = (TextView) getView().findViewById(R.id.fragment_coupon_detail_text_acquiredtime);
            descriptionView = (TextView) getView().findViewById(R.id.fragment_coupon_detail_text_description);
            useCouponView = (TextView) getView().findViewById(R.id.fragment_coupon_detail_text_usecoupon);
            fromView = (TextView) getView().findViewById(R.id.fragment_coupon_detail_text_from);
            // getLineCount is only meaningful after layout, and the description text is set
            // further down this method. The count is therefore read 200 ms later. Until then
            // descriptionLineCount keeps its previous value, starting at 0, so the parent can
            // still intercept touches.
            postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    descriptionLineCount = descriptionView.getLineCount();
                }
            }, 200);
            // 描述超过20行时, 阻止父视图拦截触摸事件, 直到手指抬起
            descriptionView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (view.getId() == R.id.fragment_coupon_detail_text_description) {
                        if (descriptionLineCount > 20) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            // ACTION_MASK strips the pointer-index bits, so ACTION_UP still
                            // matches during multi-touch. Releasing the parent on UP lets the next
                            // gesture be intercepted again.
                            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                    // Returning false leaves the event to the TextView's own handling, so the
                    // description itself still scrolls.
                    return false;
                }
            });


            View coupon = getView().findViewById(R.id.fragment_coupon_detail_layout_coupon);
            View user_coupon = getView().findViewById(R.id.fragment_coupon_detail_layout_user_coupon);

            // A held coupon shows the user-coupon layout, unless it was opened from a message. In
            // that case the coupon layout with its buy actions is shown instead.
            if (userOwned && !fromMessage) {
                coupon.setVisibility(View.GONE);
                user_coupon.setVisibility(View.VISIBLE);
            } else {
                coupon.setVisibility(View.VISIBLE);
                user_coupon.setVisibility(View.GONE);
            }


            // Both panels are bound each time, even though only one layout is visible.
            // couponActionPanel gets canBuy both at construction and in bindCoupon.
            couponActionPanel = new CouponActionPanel(getActivity(), coupon, userCoupon, canBuy);
            userCouponActionPanel = new UserCouponActionPanel(getActivity(), user_coupon);
            userCouponActionPanel.bind(userCoupon);
            couponActionPanel.bindCoupon(userCoupon, userOwned, soldOut, canBuy);
            if (isSale) {
                // Sale coupons get the sale binding as well, and the sale buy button sends the
                // sale coupon's own uid, not the coupon id.
                couponActionPanel.bindSaleCoupon(saleCoupon, couponType, userOwned);
                couponActionPanel.setOnSaleBuyListener(new CouponActionPanel.OnActionListener() {
                    @Override
                    public void onClick(View view) {
                        buySaleCoupon(saleCoupon.getUid());
                    }
                });
            }
            // A logged-in user must confirm a dialog showing the points price and coupon name, and
            // buyCoupon runs only on confirm. Anyone else gets the login dialog instead.
            couponActionPanel.setOnBuyListener(new CouponActionPanel.OnActionListener() {
                @Override
                public void onClick(View view) {
                    //判断是否登录
                    if (UserSession.getInstance().isLoggedIn()) {
                        DialogHelper.showConfirmDialog(getActivity(), new DialogHelper.ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm(DialogInterface dialog) {
                                        buyCoupon(userCoupon);
                                    }

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                    }
                                }, "确认购买?", "确认花" + userCoupon.getBellenixPointsPrice() + "猫币购买优惠券【" + userCoupon.getName() + "】么?", "确认", "取消"
                        );
                    } else {
                        DialogHelper.showLoginDialog(CouponDetailFragment.this);
                    }

                }
            });
            couponActionPanel.setOnUseListener(new CouponActionPanel.OnActionListener() {
                @Override
                public void onClick(View view) {
                    // If canBuy is false, the user goes straight to the order/payment page of the
                    // current retail. Like the same jump in the owned-coupon listener, nothing
                    // happens when there is no current retail.
                    if (canBuy) {
                        // Goes to the retail list in use-coupon mode (see openUseCoupon).
                        openUseCoupon(userCoupon);
                    } else {
                        Retail retail = UserSession.getInstance().getCurrentRetail();
                        if (retail != null) {
                        // The order page gets pay=true, the retail object and its names,
                        // useCoupon=true and this held coupon's uid. The same extras are built in
                        // the two other order-page jumps in this class.
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("pay", true);
                        intent.putExtra(ExtraKey.RETAIL.getName(), retail);
                        intent.putExtra("retailName", retail.getName());
                        intent.putExtra("brandName", retail.getBrandName());
                        intent.putExtra("mallName", retail.getMallName());
                        intent.putExtra("useCoupon", true);
                        intent.putExtra("userCouponId",userCoupon.getUid());
                        startActivity(intent);
                        }

                    }
                }
            });

            // Appending "" turns a null name into the text "null" instead of passing null to
            // setText. The same holds for the other + "" labels here.
            brandNameView.setText(userCoupon.getBrandName() + "");
            nameView.setText(userCoupon.getName() + "");
            // The price is followed by the points unit, so a price of 50 reads "50猫币".
            pointsPriceView.setText(userCoupon.getBellenixPointsPrice() + "猫币");

            payLimitView.setText(userCoupon.getPayAmountLimitStr());
            //优惠券来源
            String coupon_get_type = "购买";
            if (userCoupon.getGetType() != null) {
                CouponGetTypeEnum couponGetTypeEnum = CouponGetTypeEnum.getByCode(userCoupon.getGetType());
                if (couponGetTypeEnum == CouponGetTypeEnum.BELLENIX_POINTS_BUY) {
                    coupon_get_type = "购买";
                } else if (couponGetTypeEnum == CouponGetTypeEnum.QUESTIONNAIRE) {
                    coupon_get_type = "做问卷赠送";
                } else if (couponGetTypeEnum == CouponGetTypeEnum.SALE_BUY) {
                    coupon_get_type = "秒杀";
                } else if (couponGetTypeEnum == CouponGetTypeEnum.MEMBER_LEVEL_UPGRADE) {
                    coupon_get_type = "会员升级赠送";
                } else if (couponGetTypeEnum == CouponGetTypeEnum.SHAKE) {
                    coupon_get_type = "摇一摇";
                } else if (couponGetTypeEnum == CouponGetTypeEnum.PAY) {
                    coupon_get_type = "支付赠送";
                }

            }
            fromView.setText(coupon_get_type);

            // Null or non-positive means no level limit and shows "无" (none). A limit of 3 shows
            // "3".
            if (userCoupon.getMemberLevelLimit() == null || userCoupon.getMemberLevelLimit() <= 0) {
                memberLevelView.setText("无");
            } else {
                String level = "";
                level = level + userCoupon.getMemberLevelLimit();
                memberLevelView.setText(level);
            }
            // A missing start time shows "已开始" (already started), and a missing end time shows
            // "无限制" (unlimited). If formatting throws, the error is logged and the label is set to
            // an empty string.
            if (userCoupon.getValidFromTime() == null) {
                validFromView.setText("已开始");
            } else {
                Timestamp vf = userCoupon.getValidFromTime();
                // A new SimpleDateFormat is made for each use, formatting in the device's default
                // time zone.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String vfmt = "";
                try {
                    vfmt = df.format(vf);
                } catch (Exception e) {
                    Log.e(logTag, e.getMessage());
                }
                validFromView.setText(vfmt);
            }
            if (userCoupon.getValidToTime() == null) {
                validToView.setText("无限制");
            } else {
                Timestamp vt = userCoupon.getValidToTime();
                String vtfmt = "";
                DateFormat dft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    vtfmt = dft.format(vt);
                } catch (Exception e) {
                    Log.e(logTag, e.getMessage());
                }
                validToView.setText(vtfmt);
            }

            // Sold out takes priority over the coupon's own status text, which is "已抢完" (all
            // taken).
            if (soldOut) {
                statusView.setText("已抢完");
            } else {
                statusView.setText(userCoupon.getStatusString(userOwned) + "");
            }

            if (isSale) {
                countView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the sale count opens the sales screen only when the session
                        // allows it. Otherwise the tap does nothing.
                        if (UserSession.getInstance().canOpenSales()) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), SalesActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }

            if (userOwned) {
                // The status and the enum code are compared through intValue, because == on two
                // boxed Integers would compare identity.
                if (userCoupon.getStatus() != null && userCoupon.getStatus().intValue() == UserCouponStatusEnum.USED.getCode().intValue()) {
                    couponNoView.setText("已经使用");
                } else {
                    couponNoView.setText(userCoupon.getCouponNo() + "");
                }
                // Shows "共N个" (N in total), taken from the coupon number. buyCoupon sets that
                // number to the count of matching held copies.
                countView.setText("共" + userCoupon.getCouponNumber() + "个");
                if (userCoupon.getCreatedTime() != null) {
                    String time = TextUtil.formatTime(userCoupon.getCreatedTime(), true);
                    acquiredTimeView.setText(time);
                }
                // The use label is first reset to grey "无" (none). Only status 1 turns it into
                // "去使用" (go use) with an arrow and a click handler. A later rebind with another
                // status therefore resets the text and colour.
                String usecoupon = "无";

                useCouponView.setTextColor(getResources().getColor(R.color.text_color_coupon_grey));
                useCouponView.setText("无");
                if (userCoupon.getStatus() != null && userCoupon.getStatus() == 1) {
                    usecoupon = "去使用";
                    // setCompoundDrawables draws a drawable only if its bounds are already set, so
                    // the bounds are set to the drawable's minimum size first.
                    Drawable guide = getActivity().getResources().getDrawable(R.drawable.icon_arrow_right);
                    if (guide != null) {
                        guide.setBounds(0, 0, guide.getMinimumWidth(), guide.getMinimumHeight());
                    }
                    useCouponView.setCompoundDrawables(null, null, guide, null);
                    useCouponView.setCompoundDrawablePadding(10);
                    useCouponView.setTextColor(getResources().getColor(R.color.text_color_usecoupon));
                    useCouponView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 判断优惠券是否需要支付
                            if (fromMain && userCoupon.getNeedPay()) {
                                // The status is read again at tap time, because the field may have
                                // changed since the listener was attached.
                                if (userCoupon.getStatus() == 1) {
                                    openUseCoupon(userCoupon);
                                }
                            } else if (!userCoupon.getNeedPay()) {
                                if (userCoupon.getStatus() == 1) {
                                    String str = "亲, 确认使用【" + userCoupon.getName() + "】么? 使用之前请首先和相关人员确认.";
                                    DialogHelper.showConfirmDialog(getActivity(), new DialogHelper.ConfirmDialogListener() {
                                                @Override
                                                public void onConfirm(DialogInterface dialog) {
                                                    Map<String, Object> params = new HashMap<String, Object>();
                                                    params.put("userCouponId", userCoupon.getUid());
                                                    // The loadingShown flag keeps a second loading
                                                    // dialog from opening on top of one that is already
                                                    // showing.
                                                    if (!DialogHelper.loadingShown) {
                                                        DialogHelper.showLoading(getActivity());

                                                    }
                                                    ApiClient.request(getActivity(), false, "user/useUserCoupon", true, params, new ApiClient.ApiCallback() {
                                                        @Override
                                                        public void successfullyCallback(ResponseObject response) {
                                                            DialogHelper.hideLoading();
                                                            // 此处更新一下
                                                            userCoupon.setStatus(UserCouponStatusEnum.USED.getCode());
                                                            // The local copy is marked USED first. Then
                                                            // bindViews rebuilds the panels and labels, and
                                                            // refreshOwnedState rebinds the coupon panel with
                                                            // userOwned true. Reversing the last two calls would
                                                            // let bindViews' panel rebuild replace the refreshed
                                                            // binding.
                                                            bindViews();
                                                            refreshOwnedState(false);
                                                            //刷新优惠卷列表
                                                            EventBus.getInstance().post(new UsedCouponEvent(userCoupon));
                                                            Toast.makeText(getActivity(), "优惠券使用成功", Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void errorCallback(String errorMessage) {
                                                            // On failure the loading dialog is closed and the
                                                            // server's message is shown. The coupon keeps its
                                                            // status.
                                                            DialogHelper.hideLoading();
                                                            DialogHelper.showDialog(getActivity(), null, "提示", errorMessage, null);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                }
                                            }, "提示", str, "确认", "取消"
                                    );
                                }
                            } else {
                                // This branch covers coupons that need payment when not opened
                                // from main: it goes to the order page of the session's current
                                // retail. Nothing happens when there is none.
                                Retail retail = UserSession.getInstance().getCurrentRetail();
                                if (retail != null) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), OrderDetailActivity.class);
                                    intent.putExtra("pay", true);
                                    intent.putExtra(ExtraKey.RETAIL.getName(), retail);
                                    intent.putExtra("retailName", retail.getName());
                                    intent.putExtra("brandName", retail.getBrandName());
                                    intent.putExtra("mallName", retail.getMallName());
                                    intent.putExtra("useCoupon", true);
                                    intent.putExtra("userCouponId",userCoupon.getUid());
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                }
                useCouponView.setText(usecoupon);
            } else {
                // This path is for an unowned coupon opened from a message. The count starts as
                // "共N个". When N is above 0 it becomes "拥有N个" (own N) with an arrow, and a tap
                // lists the held copies.
                if (fromMessage) {
                    countView.setText("共" + userCoupon.getCouponNumber() + "个");
                    useCouponView.setText("无");
                    if (userCoupon.getCouponNumber() > 0) {
                        if (!userOwned) {
                            Drawable guide = getActivity().getResources().getDrawable(R.drawable.icon_arrow_right);
                            if (guide != null) {
                                guide.setBounds(0, 0, guide.getMinimumWidth(), guide.getMinimumHeight());
                            }
                            countView.setCompoundDrawables(null, null, guide, null);
                            countView.setCompoundDrawablePadding(10);
                            countView.setText("拥有" + userCoupon.getCouponNumber() + "个");
                                countView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The flags are checked again at tap time, so once a
                                        // purchase has set userOwned, tapping the count does
                                        // nothing.
                                        if (fromMessage && !userOwned) {
                                            openUserCouponsOfCoupon(userCoupon.getCouponId());
                                        }
                                    }
                                });
                        }

                    }

                } else {
                    countView.setText("共" + userCoupon.getCouponNumber() + "个");
                    // For a sale with type 2, the remaining count is total minus bought. For
                    // example, total 100 and bought 37 shows "剩余63个, 共100个". Other types show only
                    // the total.
                    if (isSale && saleCoupon != null) {
                        if (couponType == 2) {
                            countView.setText("剩余" + (saleCoupon.getTotalNumber() - saleCoupon.getBoughtNumber()) + "个, 共" + saleCoupon.getTotalNumber() + "个");
                        } else {
                            countView.setText("共" + saleCoupon.getTotalNumber() + "个");
                        }
                    }

                    // Placeholders for a coupon not yet held: "尚未购买" (not bought yet) and "尚未获得"
                    // (not yet obtained).
                    couponNoView.setText("尚未购买");
                    acquiredTimeView.setText("尚未获得");
                    useCouponView.setText("无");
                }

            }
            // A null description leaves whatever text the view already has. This is the layout
            // text on the first bind, or the previous description on a rebind.
            if (userCoupon.getDescription() != null) {
                descriptionView.setText(userCoupon.getDescription() + "");
            }
            brandNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the brand opens the retail list for this coupon and brand, in
                    // RETAILS_COUPON mode.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RetailsActivity.class);
                    intent.putExtra("couponId", userCoupon.getCouponId());
                    intent.putExtra("brandId", userCoupon.getBrandId());
                        intent.putExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getName(), RetailsActivity.ListType.RETAILS_COUPON);

                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Buys a coupon with points. On success it swaps in the server's held copy and rebinds the
     * whole view. The posted CouponBoughtEvent carries the coupon object passed in, which is the
     * one shown before the purchase.
     */
    private void buyCoupon(final UserCoupon userCoupon) {
        Map<String, Object> params = new HashMap<String, Object>();
        // With isShowRetailCoupon, the brand id comes from the session's current retail rather
        // than from the coupon.
        if (isShowRetailCoupon) {
            Retail retail = UserSession.getInstance().getCurrentRetail();
            params.put("retailId", retail.getUid());
            params.put("brandId", retail.getBrandId());
            params.put("couponId", userCoupon.getCouponId());
        } else {
            params.put("brandId", userCoupon.getBrandId());
            params.put("couponId", userCoupon.getCouponId());
        }
        if (!DialogHelper.loadingShown) {
            DialogHelper.showLoading(getActivity());
        }
        ApiClient.request(getActivity(), false, "user/buyCoupon", true, params, new ApiClient.ApiCallback() {
            @Override
            public void successfullyCallback(ResponseObject response) {
                // If the response is not marked successful, nothing is updated or shown beyond
                // closing the loading dialog.
                if (response.getIsSuccessful()) {
                    EventBus.getInstance().post(new CouponBoughtEvent(userCoupon));
                    UserWrapper user = response.getCurrentUser();
                    List<UserCoupon> userCoupons = null;
                    if (user != null) {
                        userCoupons = user.getCoupons();
                    }

                    int count = 0;
                    if (userCoupons != null && userCoupons.size() > 0) {
                        // Every held coupon with the same coupon id replaces the field and adds to
                        // the count, so the last match is the one displayed. For example, holding
                        // 3 copies shows the last copy with number 3, as "共3个".
                        for (UserCoupon userCoupon : userCoupons) {
                            if (userCoupon.getCouponId() != null) {
                                // The field is reached through CouponDetailFragment.this because
                                // the loop variable shadows it. longValue avoids comparing boxed
                                // Longs by identity.
                                if (userCoupon.getCouponId().longValue() == CouponDetailFragment.this.userCoupon.getCouponId().longValue()) {
                                    CouponDetailFragment.this.userCoupon = userCoupon;
                                    CouponDetailFragment.this.userOwned = true;
                                    count++;
                                }
                            }
                        }
                    }
                    // If nothing matched, the count is 0, and it is written onto the existing
                    // field while userOwned stays as it was.
                    CouponDetailFragment.this.userCoupon.setCouponNumber(count);
                    bindViews();

                }
                DialogHelper.hideLoading();
            }

            @Override
            public void errorCallback(String errorMessage) {
                DialogHelper.hideLoading();
                DialogHelper.showDialog(getActivity(), null, "提示", errorMessage, null);
            }
        });
    }

    /**
     * Grabs a flash-sale coupon by the sale coupon's uid. The held-coupon scan runs even when the
     * response is not marked successful, and it does not call bindViews. Labels are updated in
     * place through refreshOwnedState(true).
     */
    private void buySaleCoupon(Long couponId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("saleCouponId", couponId);
        if (!DialogHelper.loadingShown) {
            DialogHelper.showLoading(getActivity());
        }
        ApiClient.request(getActivity(), false, "user/buySaleCoupon", true, params, new ApiClient.ApiCallback() {
            @Override
            public void successfullyCallback(ResponseObject response) {
                if (response.getIsSuccessful()) {
                    Toast.makeText(getActivity(), "成功抢购优惠券!", Toast.LENGTH_SHORT).show();
                }
                UserWrapper user = response.getCurrentUser();
                List<UserCoupon> userCoupons = null;
                if (user != null) {
                    userCoupons = user.getCoupons();
                }

                // This local flag shadows the field. The field changes only when refreshOwnedState
                // runs.
                boolean userOwned = false;
                if (userCoupons != null && userCoupons.size() > 0) {
                    for (UserCoupon userCoupon : userCoupons) {
                        if (userCoupon.getCouponId() != null) {
                            // As in buyCoupon, the last held copy with a matching coupon id
                            // becomes the displayed one. No copy count is set here.
                            if (userCoupon.getCouponId().longValue() == CouponDetailFragment.this.userCoupon.getCouponId().longValue()) {
                                CouponDetailFragment.this.userCoupon = userCoupon;
                                userOwned = true;
                            }
                        }
                    }
                }
                if (userOwned) {
                    refreshOwnedState(true);
                }

                DialogHelper.hideLoading();
            }

            @Override
            public void errorCallback(String errorMessage) {
                DialogHelper.hideLoading();
                DialogHelper.showDialog(getActivity(), null, "提示", errorMessage, null);
            }
        });

    }

    /**
     * Switches the shown labels to the held-coupon state in place, without rebuilding the views.
     * isBought is true after a sale purchase, which rebinds the sale panel. It is false after a
     * use, which adds the count link to the held copies when the status is 1.
     */
    private void refreshOwnedState(boolean isBought) {
        userOwned = true;
        couponActionPanel.bindCoupon(userCoupon, userOwned, soldOut, canBuy);
        statusView.setText(userCoupon.getStatusString(userOwned) + "");
        couponNoView.setText(userCoupon.getCouponNo() + "");
        // The acquired time and the "拥有N个" count are updated only when a created time exists. A
        // format error leaves "未知" (unknown). bindViews uses TextUtil.formatTime for the same
        // field.
        if (userCoupon.getCreatedTime() != null) {
            Timestamp at = userCoupon.getCreatedTime();
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String atfmt = "未知";
            try {
                atfmt = df.format(at);
            } catch (Exception e) {
            }
            acquiredTimeView.setText(atfmt + "");
            countView.setText("拥有" + userCoupon.getCouponNumber() + "个");
        }
        String usecoupon = "无";
        // This is the same reset-then-enable pattern as in bindViews, except that no arrow
        // drawable is set here.
        useCouponView.setTextColor(getResources().getColor(R.color.text_color_coupon_grey));
        useCouponView.setText("无");
        if (userCoupon.getStatus() != null && userCoupon.getStatus() == 1) {
            usecoupon = "去使用";
            useCouponView.setTextColor(getResources().getColor(R.color.text_color_usecoupon));
            useCouponView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 判断优惠券是否需要支付
                    if (fromMain && userCoupon.getNeedPay()) {
                        if (userCoupon.getStatus() == 1) {
                            openUseCoupon(userCoupon);
                        }
                    } else if (!userCoupon.getNeedPay()) {
                        // This is the same as the direct-use path in bindViews(): the request is
                        // sent only after the confirm dialog.
                        if (userCoupon.getStatus() == 1) {
                            String str = "亲, 确认使用【" + userCoupon.getName() + "】么? 使用之前请首先和相关人员确认.";
                            DialogHelper.showConfirmDialog(getActivity(), new DialogHelper.ConfirmDialogListener() {
                                @Override
                                public void onConfirm(DialogInterface dialog) {
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("userCouponId", userCoupon.getUid());
                            if (!DialogHelper.loadingShown) {
                                DialogHelper.showLoading(getActivity());
                            }
                            ApiClient.request(getActivity(), false, "user/useUserCoupon", true, params, new ApiClient.ApiCallback() {
                                @Override
                                public void successfullyCallback(ResponseObject response) {
                                    // Unlike the bindViews path, the toast and UsedCouponEvent
                                    // come before the status is set to USED and the views are
                                    // rebound.
                                    DialogHelper.hideLoading();
                                    Toast.makeText(getActivity(), "优惠券使用成功", Toast.LENGTH_SHORT).show();
                                    //刷新优惠卷列表
                                    EventBus.getInstance().post(new UsedCouponEvent(userCoupon));
                                    userCoupon.setStatus(UserCouponStatusEnum.USED.getCode());
                                    bindViews();
                                    refreshOwnedState(false);

                                }

                                @Override
                                public void errorCallback(String errorMessage) {
                                    DialogHelper.hideLoading();
                                    DialogHelper.showDialog(getActivity(), null, "提示", errorMessage, null);
                                }
                            });
                                }

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            }, "提示", str, "确认", "取消"
                            );
                        }
                    } else {
                        //调到 订单填写页面
                        Retail retail = UserSession.getInstance().getCurrentRetail();
                        if (retail != null) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                        // These are the same order-page extras as the other two jumps: the retail
                        // and this held coupon's uid.
                        intent.putExtra("pay", true);
                        intent.putExtra(ExtraKey.RETAIL.getName(), retail);
                        intent.putExtra("retailName", retail.getName());
                        intent.putExtra("brandName", retail.getBrandName());
                        intent.putExtra("mallName", retail.getMallName());
                        intent.putExtra("useCoupon", true);
                        intent.putExtra("userCouponId",userCoupon.getUid());
                        startActivity(intent);
                        }
                    }
                }
            });

        }
        useCouponView.setText(usecoupon);

        // The count opens the list of held copies only after a use (not a sale purchase), and only
        // while the status is 1.
        if (!isBought) {
            if (userCoupon.getStatus() != null && userCoupon.getStatus() == 1) {
                countView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openUserCouponsOfCoupon(userCoupon.getCouponId());
                    }
                });
            }

        }
        if (isBought) {
            // After a sale purchase the sale panel is rebound with userOwned now true.
            couponActionPanel.bindSaleCoupon(saleCoupon, couponType, userOwned);
        }
    }

    private void openUseCoupon(UserCoupon userCoupon) {
        // Opens the retail list in use-coupon mode. It carries the coupon id, the brand id and the
        // held copy's uid, so the chosen retail can be tied to this copy.
        Intent intent = new Intent();
        intent.setClass(getActivity(), RetailsActivity.class);
        intent.putExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getName(), RetailsActivity.ListType.RETAILS_USECOUPON);
        intent.putExtra("couponId", userCoupon.getCouponId());
        intent.putExtra("brandId", userCoupon.getBrandId());
        intent.putExtra("userCouponId", userCoupon.getUid());
        startActivity(intent);
    }

    //拥有优惠券列表
    private void openUserCouponsOfCoupon(Long couponId) {
        // The list is keyed by the coupon id, not by a held copy's uid.
        Intent intent = new Intent();
        intent.setClass(getActivity(), UserCouponsOfCouponActivity.class);
        intent.putExtra(ExtraKey.COUPONS_LIST_TYPE.getName(), CouponListType.COUPONS_LIST_USERCOUPONS_OF_COUPON);
        intent.putExtra("couponId", couponId);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The views are only reachable through getView() once onCreateView has run. onCreate has
        // already built userCoupon by then, so binding happens here.
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    /**
     * The model behind every label. All the listeners read it at tap time, and a purchase replaces
     * it with the server's held copy.
     */
    UserCoupon userCoupon;

    /**
     * Set only for sale screens, from the "saleCoupon" extra. It may be null.
     */
    private SaleCoupon saleCoupon;
    /**
     * Filled by the delayed task in bindViews. More than 20 lines makes the description keep touch
     * events from the parent.
     */
    private int descriptionLineCount = 0;

    /**
     * Reads the host activity's intent extras, so the model exists before bindViews runs. A passed
     * user coupon is used as is unless this is a sale.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 得到传递过来的数据和数据类型
        Intent intent = getActivity().getIntent();
        Coupon coupon = new Coupon();
        userCoupon = (UserCoupon) getExtra(ExtraKey.USER_COUPON);
        userOwned = intent.getBooleanExtra("userOwn", false);
        soldOut = intent.getBooleanExtra("soldOut", false);
        isSale = intent.getBooleanExtra("isSale", false);


        // A missing "type" defaults to 2, the value that makes the sale count show the remaining
        // number.
        couponType = intent.getIntExtra("type", 2);

        canBuy = intent.getBooleanExtra("canBuy", false);
        fromMain = intent.getBooleanExtra("fromMain", false);
        fromMessage= intent.getBooleanExtra("fromMessage", false);
        // 购买时是否带上当前零售店
        isShowRetailCoupon = intent.getBooleanExtra("isShowRetailCoupon", false);


        // 非秒杀且已传入优惠券, 无需初始化
        if (!isSale && userCoupon != null) {
        } else {
            // 用户的优惠券来源是秒杀
            if (isSale) {
                // For sales, an unowned coupon is built from the sale's embedded coupon when no
                // user coupon was passed. Its points price is then replaced by the sale price,
                // which bindViews and the buy dialog display.
                saleCoupon = (SaleCoupon) intent.getSerializableExtra("saleCoupon");
                if (!userOwned) {
                    if (userCoupon == null) {
                        //初始化优惠券属性
                        userCoupon = new UserCoupon();
                        userCoupon.initCouponProperties(saleCoupon.getCoupon());
                    }
                    if (saleCoupon != null) {
                        if (saleCoupon != null) {
                            userCoupon.setBellenixPointsPrice(saleCoupon.getPrice());
                        }
                    }

                }
            } else {
                // 不是秒杀的, 从传入的优惠券初始化
                coupon = (Coupon) getExtra(ExtraKey.COUPON);
                userCoupon = new UserCoupon();
                if (coupon != null) {
                    userCoupon.initCouponProperties(coupon);
                }
            }
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is created again. It is first
        // detached from its old parent, because a View can have only one parent and adding it
        // again would throw.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // 视图绑定布局
            rootView = inflater.inflate(R.layout.fragment_coupon_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
