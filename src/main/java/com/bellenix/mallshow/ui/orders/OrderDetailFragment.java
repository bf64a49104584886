/*
 * Drives an order screen in two modes. In pay mode the user types an amount, picks a coupon or the
 * member discount and a payment method, and pay creates the order; otherwise an existing order
 * from UserSession is shown read-only and can be paid. onActivityCreated reads the intent,
 * bindViews wires the views and calls refreshOrderState, then loadCoupons fetches coupons,
 * membership and reward coupons for onCouponsLoaded. Changes to amount, coupon and method all flow
 * through recalculate, selectPayMethod and updatePoints, which share money, discountedAmount,
 * selectedCoupon, memberDiscountUsed and payMethod. startPayment runs the chosen handler and
 * verifies the result with the server.
 */
package com.bellenix.mallshow.ui.orders;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.CouponTypeEnum;
import com.bellenix.enums.OrderStatusEnum;
import com.bellenix.enums.PayMethodEnum;
import com.bellenix.mallshow.events.UsedCouponEvent;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.UserSession;
import com.bellenix.mallshow.payment.PayCallback;
import com.bellenix.mallshow.payment.alipay.AliPayHandler;
import com.bellenix.mallshow.payment.cash.CashPayHandler;
import com.bellenix.mallshow.payment.wechat.WechatPayHandler;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.model.UserWrapper;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.OrderCouponReward;
import com.bellenix.retail.domain.Retail;
import com.bellenix.user.domain.Order;
import com.bellenix.user.domain.UserCoupon;
import com.bellenix.user.domain.UserMember;
import com.bellatia.wish.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All screen state lives in fields shared by the listeners and callbacks. The view fields are
 * usable only after bindViews has run, so every method that touches them assumes onActivityCreated
 * has completed.
 */
public class OrderDetailFragment extends BaseFragment {

    /**
     * Saved in onCreateView; getView and bindViews use it to inflate rows and the list footer, so
     * neither can run before onCreateView.
     */
    private LayoutInflater inflater;
    /**
     * Log tag, taken from the runtime class name when the fragment is constructed.
     */
    public String tag = getClass().getSimpleName();

    // controls
    private TextView rewardText;
    private TextView foodLabel, coinLabel;
    /**
     * foodText shows the points reward and coinText the coin reward; updatePoints is what writes
     * both.
     */
    private TextView foodText, coinText, couponText;
    /**
     * The amount before discounts. Its watcher parses it into money; in view mode it is disabled
     * and filled with the order's original price.
     */
    private EditText moneyInput;
    /**
     * Visible while the amount field is empty or holds text that could not be parsed.
     */
    private TextView hintMoneyText;
    /**
     * noCouponLayout appears when no coupons were loaded; noUsedCouponLayout appears in view mode
     * when the order used no coupon that the list can show.
     */
    private LinearLayout noCouponLayout, noUsedCouponLayout;
    /**
     * Payment method rows; the alipay and wechat rows are hidden whenever the selected coupon
     * needs no payment.
     */
    private LinearLayout alipayLayout, wechatLayout, cashLayout;
    private TextView usedCouponText, realMoneyText, saveMoneyText;
    private Button payButton;
    /**
     * List footer that expands or collapses the coupon list. It is inflated in bindViews, and
     * measureListHeight and toggleFooterArrows both need it non-null.
     */
    private View footerView;
    private ImageView couponHelpImage, foodHelpImage, coinHelpImage;
    private ListView couponList;
    private ImageView alipayImage, wechatImage, cashImage;

    // data
    private List<UserCoupon> coupons = new ArrayList<UserCoupon>();
    CouponAdapter couponAdapter = new CouponAdapter();
    /**
     * Coupon applied by recalculate and checked by the pay button; null means none. In view mode
     * it is the coupon the order used.
     */
    private UserCoupon selectedCoupon = null;
    /**
     * First membership from the last load; its rates, when set, override the default coin and
     * points formulas.
     */
    private UserMember member = null;

    private Retail retail = null;
    /**
     * In view mode, the order taken from UserSession; after a verified payment it is replaced by
     * the order the server returns.
     */
    private Order order = null;
    /**
     * Set by startPayment and sent with the verify request once a payment handler reports success.
     */
    private Long orderId = null;

    /**
     * Read from the "pay" extra; it decides whether coupon rows react to taps and which ids
     * loadCoupons sends.
     */
    private boolean payMode = false; // true means from pay page, otherwise means from do-order page
    /**
     * Read only when useCoupon is true; onCouponsLoaded preselects the loaded coupon whose uid
     * equals it.
     */
    private Long userCouponId;

    /**
     * True while the synthetic member-discount entry is the selection; recalculate then applies
     * memberDiscount instead of the selected coupon's own terms.
     */
    private boolean memberDiscountUsed = false;
    /**
     * Multiplier for the member discount; 1 means none, and only values strictly between 0 and 1
     * are applied or offered as a list entry.
     */
    private float memberDiscount = 1f;
    /**
     * Amount parsed from moneyInput; 0 when the field is empty.
     */
    private float money = 0;
    /**
     * money after the active discount, computed by recalculate and reused by selectPayMethod for
     * its reward estimate.
     */
    private float discountedAmount;
    /**
     * Set once pay has opened the follow-up screen, so onResume reloads coupons when the user
     * returns.
     */
    private boolean needRefresh;
    /**
     * keyboardShown is the keyboard state seen at the last layout; keyboardWasShown is true only
     * during a layout pass in which that state changed.
     */
    private boolean keyboardWasShown, keyboardShown;
    /**
     * Code of the chosen method, compared against PayMethodEnum codes; it starts at the Alipay
     * code.
     */
    private int payMethod = PayMethodEnum.ALI_PAY.getCode();
    /**
     * From the "useCoupon" extra; asks onCouponsLoaded to preselect userCouponId.
     */
    private boolean useCoupon;
    /** true means payment is continued payment. */
    private boolean step2;
    /**
     * Repositioned by the keyboard listener each time the keyboard appears or hides.
     */
    private LinearLayout payLayout;
    /**
     * usedCouponLabel shows in view mode and chooseCouponLabel in pay mode; refreshOrderState
     * switches between them.
     */
    private TextView usedCouponLabel;
    private TextView chooseCouponLabel;
    /**
     * Reward coupons from the load response; in pay mode updatePoints shows the first one's brand
     * and name.
     */
    private List<OrderCouponReward> couponRewards;

    /**
     * INVISIBLE, unlike GONE, keeps the footer's space in the list. The arrows are flipped as
     * well, the same step the footer's own click takes.
     */
    protected void hideFooter() {
        this.footerView.setVisibility(View.INVISIBLE);
        toggleFooterArrows();
    }

    /**
     * Row views cached on each convertView through setTag, so recycled rows skip the findViewById
     * lookups.
     */
    public final class CouponViewHolder {
        public TextView nameText;
        public TextView timeText;
        public ImageView checkImage;
        public LinearLayout itemLayout;
    }

    /**
     * Starts from the retail's brand name when a retail is known, else the order's retail name,
     * else nothing, and appends the multiplier times ten as a float string; a multiplier of 0.5
     * appends "5.0".
     */
    private String buildTitle(float multipleRate) {
        String title = "";
        if (retail != null) {
            title = retail.getBrandName();
        } else if (order != null) {
            title = order.getRetailName();
        }
        float rate = multipleRate * 10;

        title += rate + "";
        return title;
    }

    /**
     * Stores the method, re-estimates rewards from discountedAmount and marks the chosen row. The
     * default estimate is one coin per 20 and one point per unit of the amount, truncated, so 85
     * gives 4 coins and 85 points; a member's rate, when present, replaces either figure through
     * the member's reward methods.
     */
    private void selectPayMethod( int payMethod) {
        this.payMethod = payMethod;
        int coin = (int)(discountedAmount / 20);
        int points = (int)(discountedAmount);
        if (this.member != null) {
            if (this.member.getBellenixPointRate() != null) {
                coin = this.member.getBellenixPointsReward(discountedAmount);
            }

            if (this.member.getPointRate() != null) {
                points = this.member.getPointsReward(discountedAmount);
            }
        }

        // updatePoints runs before the row updates, so the cash branch below can clear the reward
        // coupon text that updatePoints has just set.
        updatePoints(payMethod, coin, points);

        // A code that matches none of the three methods leaves the button text and check marks
        // unchanged.
        if (payMethod == PayMethodEnum.ALI_PAY.getCode()) {
            payButton.setText(PayMethodEnum.ALI_PAY.getDescription() + "");
            alipayImage.setImageResource(R.drawable.icon_couponcheck_checked);
            wechatImage.setImageResource(R.drawable.icon_couponcheck_unchecked);
            cashImage.setImageResource(R.drawable.icon_couponcheck_unchecked);
        } else if (payMethod == PayMethodEnum.WECHAT_PAY.getCode()) {
            payButton.setText(PayMethodEnum.WECHAT_PAY.getDescription() + "");
            alipayImage.setImageResource(R.drawable.icon_couponcheck_unchecked);
            wechatImage.setImageResource(R.drawable.icon_couponcheck_checked);
            cashImage.setImageResource(R.drawable.icon_couponcheck_unchecked);
        } else if (payMethod == PayMethodEnum.CASH_PAY.getCode()) {
            payButton.setText(PayMethodEnum.CASH_PAY.getDescription() + "");
            alipayImage.setImageResource(R.drawable.icon_couponcheck_unchecked);
            wechatImage.setImageResource(R.drawable.icon_couponcheck_unchecked);
            cashImage.setImageResource(R.drawable.icon_couponcheck_checked);
            couponText.setText("");// 现金支付后不会收到红包。
            if (payMode) { // 买单的时候
                Toast.makeText(getActivity(), "亲, 使用微愿支付（支付宝或者微信支付）成功以后可以额外获得奖励哦!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes the reward figures and the reward coupon text. In view mode the passed coin and
     * points are replaced by the order's stored rewards, falling back to the final price: a final
     * price of 85 with no stored rewards gives 85 points and 4 coins. Cash always shows zero;
     * other methods clamp negative figures, which a deduction larger than the amount produces, to
     * zero.
     */
    private void updatePoints(int payMethod, int coin, int points) {
        if (!payMode && order != null) {
           if (order.getPointsReward() != null && order.getPointsReward() > 0) {
               points = order.getPointsReward();
           } else {
               points = order.getFinalPrice().intValue();
           }
           if (order.getBellenixPointsReward() != null && order.getBellenixPointsReward() > 0) {
               coin = order.getBellenixPointsReward();
           } else {
               coin = order.getFinalPrice().intValue()/20;
           }
        }

        if (payMethod == PayMethodEnum.CASH_PAY.getCode()) {
            points = 0;
            coin = 0;
        } else {
            if (coin < 0) {
                coin = 0;
            }
            if (points < 0) {
                points = 0;
            }
        }
        coinText.setText(coin + "");
        foodText.setText(points + "");
        // Pay mode shows the first loaded reward coupon; view mode prefers the order's reward
        // string and falls back to its first reward coupon. With neither, the current text stays.
        if (payMode) {
            if (couponRewards != null && couponRewards.size() > 0) {
                Coupon coupon = couponRewards.get(0).getCoupon();
                if (coupon != null) {
                    couponText.setText(coupon.getBrandName() + "-" + coupon.getName());
                }
            }
        } else {
            if (this.order != null) {
                if (this.order.getCouponsRewardString() != null
                        && this.order.getCouponsRewardString().length() > 0) {
                    couponText.setText(this.order.getCouponsRewardString());
                } else if (this.order.getCouponsReward() != null && this.order.getCouponsReward().size() > 0) {
                    Coupon coupon = this.order.getCouponsReward().get(0).getCoupon();
                    couponText.setText(coupon.getBrandName() + "-" + coupon.getName());
                }
            }
        }
    }

    /**
     * Opens the rewards screen with the paid order's figures and, when the order has a reward
     * coupon, the first one's names. It reads the order field, so callers must assign the verified
     * order first, as the verify callbacks do.
     */
    private void openRewards(int coin, int points, boolean isLevelUp) {
        Intent intent = new Intent();
        intent.putExtra("coins", coin);
        intent.putExtra("points", points);
        intent.putExtra("retailName", order.getRetailName());
        intent.putExtra("retailId", order.getRetailId());
        intent.putExtra("originalPrice", order.getOriginalPrice() + "");
        intent.putExtra("finalPrice", order.getFinalPrice() + "");
        intent.putExtra("orderId", order.getUid());
        intent.putExtra("isLevelUp", isLevelUp);

        if (order.getCouponsReward() != null && order.getCouponsReward().size() > 0) {
            String couponName = order.getCouponsReward().get(0).getCoupon().getName();
            String brandName = order.getCouponsReward().get(0).getCoupon().getBrandName();
            intent.putExtra("couponName", couponName);
            intent.putExtra("brandName", brandName);
        }

        intent.setClass(getActivity(), OrderRewardsActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the coupons passed to setCoupons and tracks one selected uid. Row taps change the
     * selection only in pay mode, and then drive the fragment: they set selectedCoupon and
     * memberDiscountUsed, pick a payment method and call recalculate.
     */
    public class CouponAdapter extends BaseAdapter {

        /**
         * The adapter's own copy of the shown rows, which may be only the first two of the
         * fragment's coupons.
         */
        private List<UserCoupon> coupons = new ArrayList<UserCoupon>();
        /**
         * Uid of the checked row; 0 means no row is checked.
         */
        private Long selectedId = 0L;
        /**
         * Position of the checked row, -1 when none is checked.
         */
        private int pos = -1;

        public void setSelectedId(long id) {
            this.selectedId = id;
        }

        /**
         * Copies the items, so later changes to the caller's list do not reach the adapter, then
         * resizes the ListView to fit every row. Resizing needs footerView and couponList bound,
         * so this can only run after bindViews.
         */
        public void setCoupons(List<UserCoupon> coupons) {
            this.coupons.clear();
            this.coupons.addAll(coupons);
            notifyDataSetChanged();
            measureListHeight();
        }

        @Override
        public int getCount() {
            return coupons == null ? 0 : coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        /**
         * Row ids are coupon uids, so every coupon given to the adapter needs a non-null uid.
         */
        @Override
        public long getItemId(int position) {
            return coupons.get(position).getUid();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final UserCoupon coupon = coupons.get(position);
            CouponViewHolder holder;
            if (convertView == null) {
                holder = new CouponViewHolder();
                convertView = inflater.inflate(R.layout.list_item_order_coupon_layout, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.list_item_order_coupon_text_couponname);
                holder.timeText = (TextView) convertView.findViewById(R.id.list_item_order_coupon_text_time);
                holder.checkImage = (ImageView) convertView.findViewById(R.id.list_item_order_coupon_img_check);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.list_item_order_coupon_layout_coupon);
                convertView.setTag(holder);
            } else {
                holder = (CouponViewHolder) convertView.getTag();
            }
            // The synthetic member-discount entry, marked by getType 10001, shows a title rebuilt
            // from the current memberDiscount instead of its stored name.
            if (coupon.getGetType() != null && coupon.getGetType() == 10001) {
                holder.nameText.setText("" + buildTitle(memberDiscount));
            } else {
                holder.nameText.setText(coupon.getName());
            }

            holder.timeText.setText(coupon.getValidateTimeStr(true));

            // A new listener is set on every bind so it captures this row's coupon and position
            // rather than those of a recycled row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside pay mode the rows are for display only and taps do nothing.
                    if (payMode) {
                        // Tapping the member-discount entry flips the member discount flag;
                        // tapping any other coupon clears it, so selecting a real coupon always
                        // switches the member discount off.
                        if (coupon.getGetType() != null && coupon.getGetType() == 10001) {
                            memberDiscountUsed = !memberDiscountUsed;
                        } else {
                            memberDiscountUsed = false;
                        }

                        // Tapping the checked row again clears the selection and brings the footer
                        // back when there are more than two coupons to collapse.
                        if (selectedId.longValue() == coupon.getUid().longValue()) {
                            selectedId = 0L;
                            pos = -1;
                            OrderDetailFragment.this.selectedCoupon = null;
                            if (OrderDetailFragment.this.coupons != null && OrderDetailFragment.this.coupons.size() > 2) {
                                OrderDetailFragment.this.footerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            selectedId = coupon.getUid();
                            pos = position;
                            OrderDetailFragment.this.selectedCoupon = coupon;
                            // Selecting a row at position 2 or later hides the footer, so the list
                            // cannot be collapsed while that row is the selection.
                            if (position >= 2) {
                                OrderDetailFragment.this.footerView.setVisibility(View.GONE);
                            } else if (OrderDetailFragment.this.coupons != null && OrderDetailFragment.this.coupons.size() > 2) {
                                OrderDetailFragment.this.footerView.setVisibility(View.VISIBLE);
                            }
                        }
                        // Rebinds every visible row so check marks and backgrounds follow the new
                        // selectedId.
                        notifyDataSetChanged();

                        // A coupon that needs no payment forces the cash code, the same one the
                        // cash row passes, and hides both online rows; otherwise the method resets
                        // to the Alipay row's code and those rows return. recalculate runs last so
                        // the total reflects the new selection and method.
                        if (OrderDetailFragment.this.selectedCoupon != null && !OrderDetailFragment.this.selectedCoupon.getNeedPay()) { // 自动选择现金支付
                            selectPayMethod(9);
                            OrderDetailFragment.this.alipayLayout.setVisibility(View.GONE);
                            OrderDetailFragment.this.wechatLayout.setVisibility(View.GONE);
                        } else {
                            selectPayMethod(1);
                            OrderDetailFragment.this.alipayLayout.setVisibility(View.VISIBLE);
                            OrderDetailFragment.this.wechatLayout.setVisibility(View.VISIBLE);
                        }

                        recalculate();
                    }
                }
            });

            // Check mark and background are set on every bind from selectedId, so a recycled row
            // never keeps a stale mark.
            if (coupon.getUid().longValue() == selectedId.longValue()) {
                holder.checkImage.setImageResource(R.drawable.icon_couponcheck_checked);
                holder.itemLayout.setBackgroundResource(R.drawable.layout_background_ordercoupon_checked);
            } else {
                holder.checkImage.setImageResource(R.drawable.icon_couponcheck_unchecked);
                holder.itemLayout.setBackgroundResource(R.drawable.layout_background_ordercoupon_unchecked);
            }
            return convertView;
        }

    }

    /**
     * Shows either every coupon or only the first two, and the footer only when there are more
     * than two to expand. With five coupons and isShowAll false the adapter gets two rows and the
     * footer shows; with one coupon it gets that row and no footer. An empty or null set hides the
     * list and shows noCouponLayout.
     */
    private void refreshCouponList(boolean isShowAll) {
        List<UserCoupon> list = new ArrayList<UserCoupon>();
        if (coupons != null && coupons.size() > 0) {
            couponList.setVisibility(View.VISIBLE);
            noCouponLayout.setVisibility(View.GONE);
            noUsedCouponLayout.setVisibility(View.GONE);
            if (isShowAll) {
                list.addAll(coupons);
            } else {
                if (coupons != null && coupons.size() >= 2) {
                    list.add(coupons.get(0));
                    list.add(coupons.get(1));
                } else {
                    list.add(coupons.get(0));
                }
            }
            if (coupons != null && coupons.size() > 2) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
            couponAdapter.setCoupons(list);
        } else {
            couponList.setVisibility(View.GONE);
            noCouponLayout.setVisibility(View.VISIBLE);
            noUsedCouponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the user's coupons, membership and reward coupons for the retail in pay mode, or
     * for the order's retail in view mode, which needs order non-null. In pay mode a missing
     * retail or negative uid shows a dialog and stops. On success pay mode hands the results to
     * onCouponsLoaded, while view mode ignores them and, when step2 is set, goes straight to pay.
     */
    private void loadCoupons(boolean isShowAll) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (payMode) {
            if (retail == null || retail.getUid() < 0) {
                DialogHelper.showDialog(getActivity(), null, "", "当前商户为空", null);
                return;
            }
            map.put("retailId", retail.getUid());
            map.put("brandId", retail.getBrandId());
        } else {
            map.put("retailId", order.getRetailId());
            map.put("brandId", order.getBrandId());
        }
        // The indicator is shown only when none is already on screen, so overlapping requests do
        // not stack indicators.
        if (!DialogHelper.loadingShown) {
            DialogHelper.showLoading(getActivity());
        }
        ApiClient.request(getActivity(), false, "user/retail/couponsAndMember", true, map, new ApiClient.ApiCallback() {
            @Override
            public void successfullyCallback(ResponseObject responseObj) {
                DialogHelper.hideLoading();
                List<UserCoupon> coupons = responseObj.getCurrentUser().getCoupons();
                List<UserMember> members = responseObj.getCurrentUser().getMembers();
                // Only the first membership in the response is used.
                UserMember member = (members != null) && members.size() > 0 ? members.get(0) : null;
                // Reward coupons come from the response data, not from the current user object.
                List<OrderCouponReward> couponsReward = JsonUtils.toTypedObject(responseObj.getData(),
                        new TypeReference<List<OrderCouponReward>>(){});
                if (payMode) {
                    onCouponsLoaded(coupons, member, couponsReward);
                } else {
                    if (step2) {
                        pay();
                    }
                }
            }

            @Override
            public void errorCallback(String des) {
                DialogHelper.hideLoading();
                DialogHelper.showDialog(getActivity(), null, "", des, null);
            }
        });
    }

    /**
     * Detects the soft keyboard from the gap between the root view's height and the visible window
     * frame; a gap over 200 pixels counts as shown. The listener fires on every layout pass, so
     * the two flags make it act only when the state changes.
     */
    private void registerKeyboardListener() {
        final Window window = getActivity().getWindow();
        View decorView = window.getDecorView().findViewById(android.R.id.content);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        View decorView = window.getDecorView();
                        decorView.getWindowVisibleDisplayFrame(rect);

                        int screenHeight = decorView.getRootView().getHeight();
                        // A 1920 pixel root with a visible frame 1100 tall gives 820, so the
                        // keyboard counts as shown.
                        int keyboardHeight = screenHeight - (rect.bottom - rect.top);
                        Log.d(tag, "" + keyboardHeight);
                        OrderDetailFragment.this.keyboardWasShown = false;
                        if (keyboardHeight > 200) {
                            if (!OrderDetailFragment.this.keyboardShown) {
                                OrderDetailFragment.this.keyboardWasShown = true;
                            }
                            OrderDetailFragment.this.keyboardShown = true;
                        } else {
                            if (OrderDetailFragment.this.keyboardShown) {
                                OrderDetailFragment.this.keyboardWasShown = true;
                            }
                            OrderDetailFragment.this.keyboardShown = false;
                        }

                        // On a state change payLayout gets a top margin of the visible height
                        // minus twice its measured height; a 1100 pixel visible frame and a 120
                        // pixel layout give a margin of 860.
                        if (OrderDetailFragment.this.keyboardWasShown) {
                            ViewGroup.LayoutParams layoutParams = payLayout.getLayoutParams();
                            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                                    layoutParams);
                            marginLayoutParams.setMargins(0, rect.height() - payLayout.getMeasuredHeight()
                                    - payLayout.getMeasuredHeight(), 0, 0);
                            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(marginLayoutParams);
                            payLayout.setLayoutParams(rlp);
                        }
                    }
                });
    }

    /**
     * In view mode fills the screen from the order: it disables input and method rows and shows
     * the order's method, status, amounts and the coupon or member discount it used, then
     * refreshes rewards. In pay mode it only switches the labels. startPayment calls it again
     * after verification to show the paid state.
     */
    private void refreshOrderState() {
        if (!payMode) {
            usedCouponLabel.setVisibility(View.VISIBLE);
            chooseCouponLabel.setVisibility(View.GONE);
            moneyInput.setEnabled(false);
            alipayLayout.setEnabled(false);
            wechatLayout.setEnabled(false);
            cashLayout.setEnabled(false);

            if (order != null && order.getPayMethod() != null && order.getPayMethod() > 0) {
                selectPayMethod(order.getPayMethod());
            }

            // The order must carry a status here. Paid, cash-paid, expired and failed states
            // disable the button; any other status with a method only relabels the button and does
            // not disable it.
            if (order != null && order.getStatus().intValue() == OrderStatusEnum.PAY_SUCCESSCULLY.getCode().intValue()) {
                payButton.setText("已经成功支付");
                payButton.setEnabled(false);
            } else if (order != null && order.getStatus().intValue() == OrderStatusEnum.PAY_CASH_SUCCESSCULLY.getCode().intValue()) {
                payButton.setText("");
                payButton.setEnabled(false);
            } else if (order != null && order.getStatus().intValue() == OrderStatusEnum.PAY_EXPIRED.getCode().intValue()) {
                payButton.setText("");
                payButton.setEnabled(false);
            } else if (order != null && order.getStatus().intValue() == OrderStatusEnum.PAY_FAILED.getCode().intValue()) {
                payButton.setText("已经取消支付");
                payButton.setEnabled(false);
            } else if (order != null && order.getPayMethod() != null && order.getPayMethod() > 0) {
                PayMethodEnum payMethodEnum = PayMethodEnum.getByCode(order.getPayMethod());
                payButton.setText(payMethodEnum.getDescription() + "");
            }

            // setText also fires the amount field's watcher, which parses the original price into
            // money.
            if (order != null && order.getOriginalPrice() != null) {
                moneyInput.setText(TextUtil.formatMoney(order.getOriginalPrice()));
                moneyInput.setTextColor(getResources().getColor(R.color.text_color_coupon_grey));
            }

            noCouponLayout.setVisibility(View.GONE);
            noUsedCouponLayout.setVisibility(View.VISIBLE);
            couponList.setVisibility(View.GONE);
            if (order != null) {
                // Only deduction and discount coupons appear as a single checked row; a used
                // coupon of another type shows noUsedCouponLayout instead.
                UserCoupon coupon = order.getUsedUserCoupon();
                if (coupon != null) {
                    selectedCoupon = coupon;
                    Log.e(tag, "Used coupon: " + order.getUsedUserCoupon().getUid());

                    List<UserCoupon> list = new ArrayList<UserCoupon>();
                    if (coupon.getCouponType().intValue() == CouponTypeEnum.DEDUCTION.getCode().intValue()
                            || coupon.getCouponType().intValue() == CouponTypeEnum.DISCOUNT.getCode().intValue()) {
                        noCouponLayout.setVisibility(View.GONE);
                        noUsedCouponLayout.setVisibility(View.GONE);
                        couponList.setVisibility(View.VISIBLE);
                        usedCouponText.setText(coupon.getName());
                        list.add(coupon);
                        couponAdapter.setSelectedId(coupon.getUid());
                        couponAdapter.setCoupons(list);
                        footerView.setVisibility(View.GONE);
                    } else {
                        noCouponLayout.setVisibility(View.GONE);
                        noUsedCouponLayout.setVisibility(View.VISIBLE);
                        couponList.setVisibility(View.GONE);
                    }
                }

                // A member discount strictly between 0 and 1 replaces the coupon row with a
                // synthetic member-discount entry, uid and getType 10001, the same shape
                // onCouponsLoaded builds. Because this runs after the coupon block, it wins when
                // the order used both.
                if (order.getUseUserMemberDiscount() != null && order.getUseUserMemberDiscount()
                        && order.getUsedMemberLevelDiscount() != null
                        && order.getUsedMemberLevelDiscount() > 0
                        && order.getUsedMemberLevelDiscount() < 1) {
                    memberDiscountUsed = true;
                    memberDiscount = order.getUsedMemberLevelDiscount();
                    List<UserCoupon> list = new ArrayList<UserCoupon>();
                    coupon = new UserCoupon();
                    coupon.setName("" + buildTitle(memberDiscount));
                    coupon.setGetType(10001);
                    coupon.setUid(10001L);
                    list.add(coupon);
                    this.selectedCoupon = coupon;
                    noCouponLayout.setVisibility(View.GONE);
                    noUsedCouponLayout.setVisibility(View.GONE);
                    couponList.setVisibility(View.VISIBLE);
                    usedCouponText.setText(coupon.getName());
                    couponAdapter.setSelectedId(coupon.getUid());
                    couponAdapter.setCoupons(list);
                    footerView.setVisibility(View.GONE);
                }

                // Final and original prices are shown as the paid and saved amounts: 100 original
                // and 85 final show 85 paid and 15 saved.
                if (order.getFinalPrice() != null && order.getOriginalPrice() != null) {
                    String moneyString = TextUtil.formatMoney(order.getFinalPrice());
                    realMoneyText.setText(moneyString);
                    Float money = order.getOriginalPrice() - order.getFinalPrice();
                    saveMoneyText.setText(TextUtil.formatMoney(money) + "");

                    // These defaults mirror updatePoints, which in view mode derives the same
                    // figures from the order anyway.
                    int coin = (int)(order.getFinalPrice() / 20);
                    int points = (int)(order.getFinalPrice().intValue());

                    if (order.getBellenixPointsReward() != null && order.getBellenixPointsReward() > 0) {
                        coin = order.getBellenixPointsReward();
                    }

                    if (order.getPointsReward() != null && order.getPointsReward() > 0) {
                        points = order.getPointsReward();
                    }

                    // payMethod was taken from the order above, so cash orders show zero rewards.
                    updatePoints(payMethod, coin, points);
                }
            }
        } else {
            usedCouponLabel.setVisibility(View.GONE);
            chooseCouponLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every view, installs all listeners and the coupon list footer, then calls
     * refreshOrderState. It does nothing when the fragment has no view, and it must run before
     * anything that touches the view fields, which is why onActivityCreated calls it first.
     */
    private void bindViews() {
        if (getView() != null) {
            chooseCouponLabel = (TextView) getView().findViewById(R.id.fragment_order_label_choosecoupon);
            usedCouponLabel = (TextView) getView().findViewById(R.id.fragment_order_label_usedcoupon);
            alipayImage = (ImageView) getView().findViewById(R.id.fragment_order_img_alipay);
            wechatImage = (ImageView) getView().findViewById(R.id.fragment_order_img_wechat);
            cashImage = (ImageView) getView().findViewById(R.id.fragment_order_img_cash);
            rewardText = (TextView) getView().findViewById(R.id.fragment_order_label_rewards);
            foodLabel = (TextView) getView().findViewById(R.id.fragment_order_label_food);
            couponText = (TextView) getView().findViewById(R.id.fragment_order_text_coupon);
            foodText = (TextView) getView().findViewById(R.id.fragment_order_text_food);
            foodHelpImage = (ImageView) getView().findViewById(R.id.fragment_order_img_food_help);
            coinLabel = (TextView) getView().findViewById(R.id.fragment_order_label_coin);
            coinText = (TextView) getView().findViewById(R.id.fragment_order_text_coin);
            coinHelpImage = (ImageView) getView().findViewById(R.id.fragment_order_img_coin_help);
            couponHelpImage = (ImageView) getView().findViewById(R.id.fragment_order_img_coupon_help);
            moneyInput = (EditText) getView().findViewById(R.id.fragment_order_text_money);
            usedCouponText = (TextView) getView().findViewById(R.id.fragment_order_text_usedcoupon);
            realMoneyText = (TextView) getView().findViewById(R.id.fragment_order_text_realmoney);
            saveMoneyText = (TextView) getView().findViewById(R.id.fragment_order_text_savemoney);
            payButton = (Button) getView().findViewById(R.id.fragment_order_button_buyorder);
            noCouponLayout = (LinearLayout) getView().findViewById(R.id.fragment_order_nocouponpadding);
            noUsedCouponLayout = (LinearLayout) getView().findViewById(R.id.fragment_order_nousedcouponpadding);
            alipayLayout = (LinearLayout) getView().findViewById(R.id.fragment_order_layout_alipay);
            wechatLayout = (LinearLayout) getView().findViewById(R.id.fragment_order_layout_wechat);
            cashLayout = (LinearLayout) getView().findViewById(R.id.fragment_order_layout_cash);
            hintMoneyText = (TextView) getView().findViewById(R.id.fragment_order_text_hint_money);
            payLayout = (LinearLayout) getView().findViewById(R.id.fragment_order_layout_pay);
            couponList = (ListView) getView().findViewById(R.id.fragment_order_list_choosecoupon);

            realMoneyText.setText("0.00");
            usedCouponText.setText("没有使用优惠券");
            if(payMode) {
                if (retail != null) {
                    foodLabel.setText("" + retail.getName() + "");
                }
            } else {
                if (order != null) {
                    foodLabel.setText("" + order.getRetailName() + "");
                }
            }

            // The footer inflated here is the one measureListHeight and toggleFooterArrows read
            // later.
            couponList.setAdapter(couponAdapter);
            footerView = inflater.inflate(R.layout.list_view_footer_ordercoupon_layout, null);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer click recalculates, flips the arrows, then expands the list when
                    // the down arrow has just been hidden and collapses it to two rows otherwise.
                    recalculate();
                    toggleFooterArrows();
                    if (footerView.findViewById(R.id.list_view_footer_ordercoupon_img_down).getVisibility() == View.GONE) {
                        refreshCouponList(true);
                    } else {
                        refreshCouponList(false);
                    }
                }
            });
            couponList.addFooterView(footerView);
            // With zero dividers, the divider term in measureListHeight adds nothing.
            couponList.setDividerHeight(0);

            // Explains the points figure; when the member has a positive point rate, the text
            // quotes the amount per point as the rate's reciprocal, so a rate of 0.5 quotes 2.
            foodHelpImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String foodPoints = foodText.getText().toString();
                    String title = "";
                    String content = "买单成功以后, 你将获得" + foodPoints + "猫粮.\n猫粮: 支付一元获得一个猫粮, 用于升级商户会员.";
                    if (OrderDetailFragment.this.member != null
                            && OrderDetailFragment.this.member.getPointRate() != null
                            && OrderDetailFragment.this.member.getPointRate().floatValue() > 0) {
                        float amount = 1f/OrderDetailFragment.this.member.getPointRate();
                        content = "买单成功以后, 你将获得" + foodPoints + "" + TextUtil.formatMoney(amount) + "元获得一个猫粮, 用于升级商户会员.";
                    }
                    DialogHelper.showConfirmDialog(getActivity(), null, title, content, "");
                }});
            // Same as the points help but for coins; a coin rate of 0.05 quotes 20.
            coinHelpImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String coinPoints = coinText.getText().toString();
                    String title = "";
                    String content = "买单成功以后, 你将获得" + coinPoints + "猫币.\n猫币: 支付20元获得一猫币, 用于购买优惠券.";
                    if (OrderDetailFragment.this.member != null
                            && OrderDetailFragment.this.member.getBellenixPointRate() != null
                            && OrderDetailFragment.this.member.getBellenixPointRate().floatValue() > 0) {
                        float amount = 1f/OrderDetailFragment.this.member.getBellenixPointRate();
                        content = "买单成功以后, 你将获得" + coinPoints + "" + TextUtil.formatMoney(amount) + "元获得一猫币, 用于购买优惠券.";
                    }
                    DialogHelper.showConfirmDialog(getActivity(), null, title, content, "");
                }});
            couponHelpImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }});

            // Rows pass raw method codes that selectPayMethod compares against PayMethodEnum; the
            // cash row's code is also what coupon selection uses for coupons that need no payment.
            alipayLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectPayMethod(1);
                }
            });

            wechatLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectPayMethod(2);
                }
            });

            cashLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectPayMethod(9);
                }
            });

            // Validation runs in onTextChanged. Several branches call setText, which re-enters
            // this watcher with the corrected text, so each correction is validated in turn.
            moneyInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    Log.d(tag, "afterTextChanged");
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                    Log.d(tag, "beforeTextChanged");
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    Log.d(tag, "onTextChanged");
                    // Empty text resets money and the shown total without calling recalculate.
                    if (moneyInput.getText() == null || moneyInput.getText().toString() == null
                            || moneyInput.getText().toString().isEmpty()) {
                        money = 0;
                        realMoneyText.setText("0.00");

                        hintMoneyText.setVisibility(View.VISIBLE);
                        return;
                    }
                    String value = moneyInput.getText().toString();
                    // check
                    try {
                        Float.valueOf(value);
                    } catch(NumberFormatException e){
                        DialogHelper.showConfirmDialog(getActivity(), null, "", "请输入正确的金额", "");
                        moneyInput.setText("");
                        hintMoneyText.setVisibility(View.VISIBLE);
                        realMoneyText.setText("0.00");
                        return;
                    }
                    hintMoneyText.setVisibility(View.GONE);
                    // A leading zero not followed by a point, such as "05", is replaced by "0",
                    // which the re-entrant call parses as 0.
                    if(value.startsWith("0") && value.length() > 1 && ( ! value.startsWith("0."))) {
                        DialogHelper.showConfirmDialog(getActivity(), null, "", "请输入正确的金额", "");
                        moneyInput.setText("0");
                        moneyInput.setSelection("0".length());
                        realMoneyText.setText("0.00");
                    } else if (value.indexOf(".") > 0 && value.substring(value.indexOf(".")).length() > 3) {
                        moneyInput.setText(value.substring(0, value.length() - 1));
                        moneyInput.setSelection(value.substring(0, value.length() - 1).length());
                    } else {
                        // Only this branch moves a valid amount into money and the recalculated
                        // totals.
                        money = Float.valueOf(value);
                        recalculate();
                    }
                }});

            // Checks run in order: a deduction coupon whose minimum amount exceeds money blocks
            // payment, so a limit of 50 with 40 entered shows the notice; cash asks for
            // confirmation and then pays; any other method needs a positive shown total and a
            // confirmation before pay.
            payButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.d(tag, "fragment_pay_button_pay onClick");
                    // An empty amount becomes "0", which the watcher turns into money 0 before the
                    // checks below.
                    if (moneyInput == null || TextUtils.isEmpty(moneyInput.getText())) {
                        moneyInput.setText("0");
                    }
                    if (selectedCoupon != null && selectedCoupon.getCouponType() != null &&
                            selectedCoupon.getCouponType().intValue() == CouponTypeEnum.DEDUCTION.getCode().intValue() &&
                            selectedCoupon.getDeductionMoney() != null &&
                            selectedCoupon.getPayAmountLimit() != null &&
                            (selectedCoupon.getPayAmountLimit()) > money) {
                        DialogHelper.showConfirmDialog(getActivity(), null, "", "支付金额大于" + selectedCoupon.getPayAmountLimit() + "元才能使用该优惠券哦!", "");
                    } else if (payMethod == PayMethodEnum.CASH_PAY.getCode()) { //现金支付 给用户提示
                        String title = "";
                        String message = "亲，使用【现金支付】，将不会获得系统奖励哦。";
                        if (selectedCoupon != null) {
                            title = "";
                            message = "" + selectedCoupon.getName() + "】将被使用，请首先和服务员确认。\n" +
                                    "使用【现金支付】，将不会获得系统奖励。";
                        }
                        DialogHelper.showConfirm(getActivity(), new DialogHelper.ConfirmDialogListener() {

                            @Override
                            public void onConfirm(DialogInterface dialog) {
                                pay();
                            }
                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        }, title, message, null, null);
                    } else {
                        // The total is read back from realMoneyText, so that text must be
                        // something Float.valueOf can parse.
                        if (Float.valueOf(realMoneyText.getText().toString()) <= 0) {
                            DialogHelper.showDialog(getActivity(), null, "", "亲, 实际支付金额大于0才能支付哦!", null);
                        } else {
                            String retailName = "";
                            if(payMode) {
                                retailName = (retail != null? retail.getName(): "");
                            } else {
                                retailName = (order != null? order.getRetailName(): "");
                            }
                            DialogHelper.showConfirm(getActivity(), new DialogHelper.ConfirmDialogListener() {

                                @Override
                                public void onConfirm(DialogInterface dialog) {
                                    pay();
                                }
                                @Override
                                public void onCancel(DialogInterface dialog) {

                                }
                            }, "", "亲,您将要支付给 【" + retailName + "" + realMoneyText.getText().toString() + "" +
                                    "元,请和商户确认金额以后再支付,避免给您造成不必要的损失.", null, null);
                        }

                    }
                }
            });

            refreshOrderState();
        }
    }

    /**
     * Derives discountedAmount from money and the active discount: with money 100, a member
     * discount of 0.8 gives 80, a deduction of 15 gives 85 and a discount of 0.9 gives 90. The
     * member discount takes precedence over selectedCoupon. It then shows the total, the saving
     * and the reward estimate.
     */
    private void recalculate() {
        discountedAmount = money;
        if(this.memberDiscountUsed) {
            // A member discount outside 0 to 1 leaves the amount unchanged.
            if(memberDiscount > 0 && memberDiscount < 1) {
                discountedAmount = money * memberDiscount;
                // This reads selectedCoupon's name, relying on the selection being the member
                // entry whenever the flag is set, as the adapter's tap handling and
                // refreshOrderState keep it.
                usedCouponText.setText(selectedCoupon.getName() + "");
            }
        } else if(selectedCoupon != null) {
            // Only deduction and discount coupons change the amount; another coupon type, or a
            // discount of 1 or more, leaves money as it is and keeps the earlier coupon label. A
            // deduction larger than money gives a negative total.
            if (selectedCoupon.getCouponType().intValue() == CouponTypeEnum.DEDUCTION.getCode().intValue()
                    && selectedCoupon.getDeductionMoney() != null) {
                discountedAmount = money - selectedCoupon.getDeductionMoney();
                usedCouponText.setText(selectedCoupon.getName() + "");
            }
            if (selectedCoupon.getCouponType().intValue() == CouponTypeEnum.DISCOUNT.getCode().intValue()
                    && selectedCoupon.getDiscount() != null
                    && selectedCoupon.getDiscount() < 1) {
                discountedAmount = money * selectedCoupon.getDiscount();
                usedCouponText.setText(selectedCoupon.getName() + "");
            }
        } else {
            usedCouponText.setText("没有使用优惠券");
        }

        String realMoney = TextUtil.formatMoney(discountedAmount);
        realMoneyText.setText(realMoney + "");
        String moneyString = TextUtil.formatMoney(money - discountedAmount);
        saveMoneyText.setText(moneyString);
        // Same defaults and member overrides as selectPayMethod: a total of 85 gives 4 coins and
        // 85 points unless the member's rates are set.
        int coin = (int)(discountedAmount / 20);
        int points = (int)(discountedAmount);
        if (this.member != null) {
            if (this.member.getBellenixPointRate() != null) {
                coin = this.member.getBellenixPointsReward(discountedAmount);
            }

            if (this.member.getPointRate() != null) {
                points = this.member.getPointsReward(discountedAmount);
            }
        }

        updatePoints(payMethod, coin, points);
    }

    /**
     * In view mode with an order it pays that order through startPayment. In pay mode it sends a
     * create-order request built from retail, the typed amount and the shown total, stores the new
     * order in UserSession and opens the detail activity with step2 set. This fragment opened with
     * that intent runs in view mode, takes the order from the session, and its loadCoupons success
     * calls pay again, which reaches startPayment.
     */
    private void pay() {
        if(!payMode && order != null) {
            startPayment(order);
        } else if(retail == null) {
            DialogHelper.showDialog(getActivity(), null, "", "", null);
        } else {
            // Of these handlers only the WeChat one changes the flow: when isAvailable is false
            // the method returns before any request is sent.
            if(payMethod == PayMethodEnum.ALI_PAY.getCode()) {
                AliPayHandler aliPayHandler = new AliPayHandler(getActivity(), null);
            } else if(payMethod == PayMethodEnum.WECHAT_PAY.getCode()) {
                WechatPayHandler wechatPayHandler = new WechatPayHandler(getActivity(), null);
                final boolean available = wechatPayHandler.isAvailable();
                if (!available) {
                    return; // NOT AVAILABLE.
                }
            } else if(payMethod == PayMethodEnum.CASH_PAY.getCode()) {
                CashPayHandler handler = new CashPayHandler(getActivity(), null);
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("cityId", retail.getCityId());
            map.put("mallId", retail.getMallId());
            map.put("brandId", retail.getBrandId());
            map.put("retailId", retail.getUid());
            map.put("retailName", retail.getName());
            // Both amounts are parsed from what the screen shows: the typed field and the
            // formatted total.
            map.put("originalPrice", Float.valueOf(moneyInput.getText().toString()));
            map.put("finalPrice", Float.valueOf(realMoneyText.getText().toString()));
            map.put("useUserMemberDiscount", memberDiscountUsed);
            // Only a deduction or discount coupon sends its uid; the member-discount entry has no
            // coupon type and travels as the useUserMemberDiscount flag instead.
            if(selectedCoupon != null && selectedCoupon.getCouponType() != null
                    && (
                    selectedCoupon.getCouponType().intValue() == CouponTypeEnum.DEDUCTION.getCode().intValue()
                    || selectedCoupon.getCouponType().intValue() == CouponTypeEnum.DISCOUNT.getCode().intValue())
                ) {
                map.put("userCouponId", selectedCoupon.getUid());
            }
            map.put("subject", retail.getName() + "" + realMoneyText.getText().toString() + "");
            map.put("body", retail.getName() + "" + moneyInput.getText().toString() + "" + realMoneyText.getText().toString() + "");
            map.put("payMethod", payMethod);
            map.put("seller", "");
            map.put("partner", "");
            if (!DialogHelper.loadingShown) {
                DialogHelper.showLoading(getActivity());
            }
            ApiClient.request(getActivity(), false, "user/createOrder/2", true, map, new ApiClient.ApiCallback() {
                @Override
                public void successfullyCallback(ResponseObject responseObj) {
                    Order order = (Order) JsonUtils.toObject(responseObj.getData(), Order.class);
                    DialogHelper.hideLoading();
                    // The created order goes through UserSession, which is where onActivityCreated
                    // reads the order in view mode.
                    UserSession.getInstance().setCurrentOrder(order);
                    Intent intent = new Intent();
                    intent.putExtra("retailName", order.getRetailName());
                    intent.putExtra("mallName", order.getMallName());
                    intent.putExtra("step2", true);
                    intent.setClass(getActivity(), OrderDetailActivity.class);
                    startActivity(intent);
                    // Makes onResume reload coupons when the user comes back to this screen.
                    OrderDetailFragment.this.needRefresh = true;
                }

                @Override
                public void errorCallback(String des) {
                    DialogHelper.hideLoading();
                    DialogHelper.showDialog(getActivity(), null, "", des, null);
                }
            });
        }
    }

    /**
     * Records the order uid and runs the handler for the current payMethod; a code matching none
     * of the three does nothing. For Alipay and WeChat a reported success is followed by a verify
     * request, and only a returned status of 2 counts as paid: the order field is replaced, the
     * used coupon is posted, the screen refreshed and the rewards screen opened.
     */
    public void startPayment(Order order) {
        if (order != null) {
            this.orderId = order.getUid();

            if (payMethod == PayMethodEnum.ALI_PAY.getCode()) {
                AliPayHandler aliPayHandler = new AliPayHandler(getActivity(), new PayCallback(){

                    @Override
                    public void onPaySuccess() {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("orderId", orderId);
                        if (!DialogHelper.loadingShown) {
                            DialogHelper.showLoading(getActivity());
                        }
                        ApiClient.request(getActivity(), false, "user/verifyOrder", true, map, new ApiClient.ApiCallback() {
                            @Override
                            public void successfullyCallback(ResponseObject responseObj) {
                                Order newOrder = (Order) JsonUtils.toObject(responseObj.getData(), Order.class);
                                if (newOrder != null) {
                                    UserWrapper userWrapper = responseObj.getCurrentUser();
                                    boolean isLevelUp = userWrapper != null && userWrapper.getLevelUp() != null;
                                    Log.d(tag, newOrder.getBody());
                                    DialogHelper.hideLoading();
                                    if (newOrder.getStatus() != null && newOrder.getStatus().intValue() == 2) {// checked status
                                            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();

                                            OrderDetailFragment.this.order = newOrder;

                                            // Defaults are one coin per 20 and one point per unit
                                            // of the final price; any non-null stored reward, even
                                            // 0, replaces them, unlike updatePoints, which needs a
                                            // positive value.
                                            int coins = newOrder.getFinalPrice().intValue()/20;
                                            int points = newOrder.getFinalPrice().intValue();

                                            if (newOrder.getBellenixPointsReward() != null) {
                                                coins = newOrder.getBellenixPointsReward();
                                            }

                                            if (newOrder.getPointsReward() != null) {
                                                points = newOrder.getPointsReward();
                                            }

                                            if (newOrder.getUsedUserCoupon() != null) {
                                                // Posts the used coupon on the event bus so
                                                // subscribers to UsedCouponEvent learn of it.
                                                EventBus.getInstance().post(new UsedCouponEvent(newOrder.getUsedUserCoupon()));
                                            }

                                            // 刷新状态。
                                            refreshOrderState();
                                            // openRewards reads the order field, which was
                                            // assigned just above.
                                            openRewards(coins, points, isLevelUp);
                                    } else {
                                        DialogHelper.showDialog(getActivity(), null, "", "", null);
                                    }
                                }
                            }

                            @Override
                            public void errorCallback(String des) {
                                DialogHelper.hideLoading();
                                DialogHelper.showDialog(getActivity(), null, "", des, null);
                            }
                        });
                    }

                });
                aliPayHandler.pay(order);
            } else if(payMethod == PayMethodEnum.WECHAT_PAY.getCode()) {
                // Same verify flow as the Alipay branch; only the unverified case differs, showing
                // a toast instead of a dialog.
                WechatPayHandler wechatPayHandler = new WechatPayHandler(getActivity(), new PayCallback(){

                    @Override
                    public void onPaySuccess() {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("orderId", orderId);
                        if (!DialogHelper.loadingShown) {
                            DialogHelper.showLoading(getActivity());
                        }
                        ApiClient.request(getActivity(), false, "user/verifyOrder", true, map, new ApiClient.ApiCallback() {
                            @Override
                            public void successfullyCallback(ResponseObject responseObj) {
                                Order newOrder = (Order) JsonUtils.toObject(responseObj.getData(), Order.class);
                                if (newOrder != null) {
                                    UserWrapper userWrapper = responseObj.getCurrentUser(); // 会员信息
                                    boolean isLevelUp = userWrapper != null && userWrapper.getLevelUp() != null;
                                    Log.d(tag, newOrder.getBody());
                                    DialogHelper.hideLoading();
                                    if (newOrder.getStatus() != null && newOrder.getStatus().intValue() == 2) {// checked status
                                            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();

                                            OrderDetailFragment.this.order = newOrder;

                                            int coins = newOrder.getFinalPrice().intValue()/20;
                                            int points = newOrder.getFinalPrice().intValue();

                                            if (newOrder.getBellenixPointsReward() != null) {
                                                coins = newOrder.getBellenixPointsReward();
                                            }

                                            if (newOrder.getPointsReward() != null) {
                                                points = newOrder.getPointsReward();
                                            }

                                            if (newOrder.getUsedUserCoupon() != null) {
                                                EventBus.getInstance().post(new UsedCouponEvent(newOrder.getUsedUserCoupon()));
                                            }

                                            // 刷新状态。
                                            refreshOrderState();
                                            openRewards(coins, points, isLevelUp);
                                    } else {
                                        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void errorCallback(String des) {
                                DialogHelper.hideLoading();
                                DialogHelper.showDialog(getActivity(), null, "", des, null);
                            }
                        });
                    }
                });
                wechatPayHandler.pay(order);
            } else if(payMethod == PayMethodEnum.CASH_PAY.getCode()) {
                // Cash has no verify step: a reported success only shows a dialog, naming the used
                // coupon and posting it on the event bus when the order carries one.
                CashPayHandler handler = new CashPayHandler(getActivity(), new PayCallback(){

                    @Override
                    public void onPaySuccess() {
                        String content = "";
                        // This reads the method's order parameter, not the order field.
                        if (order.getUsedCouponId() != null && order.getUsedCouponName() != null) {
                            content = "" + order.getUsedCouponName() + "】已经被使用，请和商户人员线下完成支付。";
                            // 更新优惠券状态
                            EventBus.getInstance().post(new UsedCouponEvent(order.getUsedUserCoupon()));
                        }

                        DialogHelper.showDialog(getActivity(), null, "", content, null);
                    }
                });
                handler.pay(order);
            }
        }
    }

    /**
     * Rebuilds pay-mode coupon state from a load: clears any selection, stores rewards and
     * membership, adds the member discount as a synthetic coupon and shows the list. From
     * loadCoupons it runs only in pay mode.
     */
    public void onCouponsLoaded(List<UserCoupon> coupons, UserMember member, List<OrderCouponReward> couponRewards) {
        this.selectedCoupon = null;
        this.memberDiscountUsed = false;
        couponAdapter.setSelectedId(0L);
        this.couponRewards = couponRewards;
        this.member = member;
        // Without a member discount in the response, memberDiscount keeps whatever value it had
        // before.
        if (payMode && this.member != null && this.member.getMemberLevelDiscount() != null) {
            memberDiscount = this.member.getMemberLevelDiscount();
        }

        // if receive null coupons, replace by new list.
        if (coupons == null) {
            coupons = new ArrayList<UserCoupon>();
        }
        // The fragment now holds the caller's list object itself, and the synthetic entry below is
        // appended to that same list.
        this.coupons = coupons;

        // 将优惠表现为一个优惠券
        if (memberDiscount > 0 && memberDiscount < 1) {
            // Synthetic entry with getType and uid 10001, the marker the adapter's getView and tap
            // handler look for.
            UserCoupon coupon = new UserCoupon();
            coupon.setName("" + buildTitle(memberDiscount));
            coupon.setGetType(10001);
            coupon.setUid(10001L);
            // Paid for like a coupon that needs payment: a tap on it reads needPay.
            coupon.setNeedPay(true);
            this.coupons.add(coupon);
        }

        // The adapter first gets the full list; refreshCouponList below may replace it with the
        // first two.
        couponAdapter.setCoupons(this.coupons);

        // 找到并且选中的优惠券
        if (this.useCoupon) {
            // Searches every loaded coupon, synthetic entry included; userCouponId is set whenever
            // useCoupon is true in pay mode.
            for (UserCoupon coupon : coupons) {
                if (coupon.getUid().longValue() == this.userCouponId.longValue()) {
                    this.selectedCoupon = coupon; // Select coupon
                    break;
                }
            }

            // If no uid matches, nothing is selected and refreshCouponList is not called, so the
            // adapter keeps the full list set above.
            if (this.selectedCoupon != null) {
                // 不需要付款的优惠券，选中现金支付。
                if (!this.selectedCoupon.getNeedPay()) {
                    selectPayMethod(9);
                    this.alipayLayout.setVisibility(View.GONE);
                    this.wechatLayout.setVisibility(View.GONE);
                } else {
                    selectPayMethod(1);
                    this.alipayLayout.setVisibility(View.VISIBLE);
                    this.wechatLayout.setVisibility(View.VISIBLE);
                }

                // A preselected coupon shows the whole list with the footer hidden, so its row
                // stays in view.
                refreshCouponList(true);

                hideFooter();

                couponAdapter.setSelectedId(this.selectedCoupon.getUid());
                couponAdapter.notifyDataSetChanged();
            }
        } else {
            // Show the first two coupons.
            refreshCouponList(false);
        }


        // Both branches set the same text: the first reward coupon's brand and name.
        if (couponRewards != null && couponRewards.size() > 0) {
            Coupon coupon = couponRewards.get(0).getCoupon();
            if (coupon != null) {
                if (payMode) {
                    couponText.setText(coupon.getBrandName() + "-" + coupon.getName());
                } else {
                    couponText.setText( coupon.getBrandName() + "-" + coupon.getName());
                }
            }
        }
    }

    /**
     * Flips the down and up arrows independently, so they swap as long as the footer layout starts
     * with exactly one of them shown. The footer click reads the down arrow afterwards to choose
     * between expanding and collapsing. The tip text is cleared in every branch.
     */
    protected void toggleFooterArrows() {
        TextView footerText = (TextView) footerView.findViewById(R.id.no_data_tip_text_view);
        ImageView down = (ImageView) footerView.findViewById(R.id.list_view_footer_ordercoupon_img_down);
        ImageView up = (ImageView) footerView.findViewById(R.id.list_view_footer_ordercoupon_img_up);
        if (down.getVisibility() == View.GONE) {
            footerText.setText("");
            down.setVisibility(View.VISIBLE);
        } else {
            down.setVisibility(View.GONE);
            footerText.setText("");
        }

        if (up.getVisibility() == View.GONE) {
            up.setVisibility(View.VISIBLE);
            footerText.setText("");
        } else {
            up.setVisibility(View.GONE);
            footerText.setText("");
        }
    }

    // Sizes the list to the full height of its items and footer.
    public void measureListHeight() {
        int totalHeight = 0;
        for (int i = 0; i < couponAdapter.getCount(); i++) {
            // Each row is inflated fresh and measure(0, 0) passes an unspecified size spec, so
            // every row reports its natural height.
            View listItem = couponAdapter.getView(i, null, couponList);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        footerView.measure(0, 0);
        totalHeight += footerView.getMeasuredHeight();
        ViewGroup.LayoutParams params = couponList.getLayoutParams();
        // Adds one divider per gap between rows; three 100 pixel rows and a 60 pixel footer, with
        // the zero divider set in bindViews, give a height of 360.
        params.height = totalHeight + (couponList.getDividerHeight() * (couponAdapter.getCount() - 1));
        couponList.setLayoutParams(params);
    }

    /**
     * Reads the mode flags from the activity intent, falls back to UserSession for the retail and,
     * in view mode, takes the order from there too. The order of the last three calls matters:
     * bindViews needs the flags and data to label views, and loadCoupons' callbacks need the bound
     * views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Boolean flag for pay mode
        final Intent intent = getActivity().getIntent();
        this.payMode = intent.getBooleanExtra("pay", false);
        this.step2 = intent.getBooleanExtra("step2", false);
        this.useCoupon = intent.getBooleanExtra("useCoupon", false);
        this.retail = (Retail) getExtra(ExtraKey.RETAIL);
        if (this.retail == null) {
            this.retail = UserSession.getInstance().getCurrentRetail();
        }
        if (!this.payMode) {
            this.order = UserSession.getInstance().getCurrentOrder();
        } else {
            // In pay mode userCouponId is read only with useCoupon, and the order field stays
            // unset either way.
            if (this.useCoupon) {
                this.userCouponId = intent.getLongExtra("userCouponId", 0L);
            } else {
                this.order = null;
            }
        }

        bindViews();
        registerKeyboardListener();
        loadCoupons(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved for inflating coupon rows and the list footer later.
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_order_detail, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A loading indicator left by an unfinished request is hidden when the screen leaves the
        // foreground.
        DialogHelper.hideLoading();
        Log.e(tag, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after pay has sent the user to the next screen; the flag is cleared either
        // way.
        if(needRefresh) {
            loadCoupons(true);
        }
        needRefresh = false;
    }
}
