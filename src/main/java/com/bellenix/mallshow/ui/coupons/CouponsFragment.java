/*
 * Shows a paged, pull-to-refresh list of coupons for a mall, brand or retail, or the member
 * level-up reward coupons held in the session, and lets the user buy coupons with points or use
 * the ones they own. onCreate reads the list type and model from the arguments and flags from the
 * host activity's intent; loadData uses them to pick the endpoint and parameters, and hands the
 * parsed rows to onDataLoaded. Buying and using post events on the shared EventBus, which this
 * fragment listens to between onCreate and onDestroy, so each success reloads the list. A purchase
 * started while logged out is held in pendingCoupon until onActivityResult sees a login.
 */
package com.bellenix.mallshow.ui.coupons;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.UserCouponStatusEnum;
import com.bellenix.mallshow.events.CouponBoughtEvent;
import com.bellenix.mallshow.events.UsedCouponEvent;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.UserSession;
import com.bellenix.mallshow.interfaces.CouponBoughtEventInterface;
import com.bellatia.wish.interfaces.PullViewInSideInterface;
import com.bellatia.wish.interfaces.PullViewOutSideInterface;
import com.bellenix.mallshow.interfaces.UserCouponUsedEventInterface;
import com.bellatia.wish.ui.base.PullRefreshListFragment;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.orders.OrderDetailActivity;
import com.bellenix.mallshow.ui.retails.RetailsActivity;
import com.bellatia.wish.widgets.ListWidget;
import com.bellenix.model.Pager;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.Mall;
import com.bellenix.retail.domain.MemberLevelCouponReward;
import com.bellenix.retail.domain.Retail;
import com.bellenix.user.domain.UserCoupon;
import com.bellatia.wish.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponsFragment extends PullRefreshListFragment<Coupon> implements CouponBoughtEventInterface,
        PullViewInSideInterface,UserCouponUsedEventInterface, ListWidget.ListWidgetListener {
    /**
     * Null when the arguments carry no list type; loadData then falls through to the brandId
     * branch or sends no id at all.
     */
    protected CouponListType couponsListType;
    private CouponAdapter couponAdapter;
    private Mall mall;
    private Retail retail;
    private Brand brand;
    private String tag = this.getClass().getSimpleName();
    private TextView headerTextView;

    /**
     * When true, the list is built from the session with no request, and countUserCoupons and
     * findUserCoupon return 0 and null.
     */
    private boolean memberLevelUpRewards = false;
    /**
     * Read only by useUserCoupon: brand set and retail not set sends every use to the retail
     * picker.
     */
    private boolean showBrandCoupon;
    private boolean showRetailCoupon;
    /**
     * Set through setShouldShowLoading and cleared after every network response, success or error,
     * so the loading dialog appears only on the next request after it is set.
     */
    private boolean shouldShowLoading;
    /**
     * Both default to 0 when the intent lacks them; brandId is used only when the list type
     * matches none of the three model types, and retailId only for the detail page.
     */
    private long brandId;
    private long retailId;

    private boolean waitingLogin = false; //是否在登录对话框中， 通过监听onActivityResult获得数据

    /**
     * The model is stored only when its runtime class matches the list type, for example a Brand
     * with COUPONS_LIST_BRAND; a mismatched model is left out of the arguments.
     */
    public static CouponsFragment newInstance(PullMode pullMode, CouponListType type, Object model) {
        CouponsFragment fragment = new CouponsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ExtraKey.PULL_MODE.getName(), pullMode);
        args.putSerializable(ExtraKey.COUPONS_LIST_TYPE.getName(), type);
        if (type == CouponListType.COUPONS_LIST_MALL) {
            if(model instanceof Mall){
                args.putSerializable(ExtraKey.MALL.getName(), (Mall)model);
            }
        }else if(type == CouponListType.COUPONS_LIST_BRAND) {
            if(model instanceof Brand){
                args.putSerializable(ExtraKey.BRAND.getName(), (Brand)model);
            }
        }else if(type == CouponListType.COUPONS_LIST_RETAIL) {
            if(model instanceof Retail){
                args.putSerializable(ExtraKey.RETAIL.getName(), (Retail)model);
            }
        }
        fragment.setArguments(args);
        return fragment;
    }

    public static CouponsFragment newInstance(CouponListType type, Object model)
    {
        // Passes a null pull mode.
        return newInstance(null, type, model);
    }
    @Override
    public View markLoadEnd() {
        return getPullRefreshListView().getRefreshableView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // couponAdapter was built in onCreate, which runs before onActivityCreated.
        setAdapter(couponAdapter);

        // Loads only when the adapter holds nothing, so rows already in the adapter are not
        // fetched again.
        if (couponAdapter.isEmpty()) {
            loadData(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only after this fragment asked for a login, and clears the flag first so later
        // unrelated results do not retry the purchase.
        if(this.waitingLogin){
            this.waitingLogin = false;
            if(UserSession.getInstance().isLoggedIn() && this.pendingBuy){
                if(UserSession.getInstance().isLoggedIn()){
                    this.buyCoupon(this.pendingCoupon);
                }
                // pendingBuy is cleared only on this logged-in path; after a failed login it stays
                // set, as does pendingCoupon.
                this.pendingBuy = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags come from the host activity's intent, not the fragment arguments, so they
        // hold for every instance in that activity.
        Intent intent = getActivity().getIntent();
        this.memberLevelUpRewards = intent.getBooleanExtra("isMemberLevelUpRewards", false);
        this.showBrandCoupon = intent.getBooleanExtra("isShowBrandCoupon", false);
        this.showRetailCoupon = intent.getBooleanExtra("isShowRetailCoupon", false);
        this.brandId = intent.getLongExtra("brandId", 0);
        this.retailId = intent.getLongExtra("retailId", 0);

        // The fragment itself is passed to the adapter, which is why the buy, use and lookup
        // methods below are public.
        couponAdapter = new CouponAdapter(hostContext, this);

        if(hasExtra(ExtraKey.MALL)){
            this.mall = (Mall)getExtra(ExtraKey.MALL);
        }
        if(hasExtra(ExtraKey.RETAIL)){
            this.retail = (Retail)getExtra(ExtraKey.RETAIL);
        }
        if(hasExtra(ExtraKey.COUPONS_LIST_TYPE)){
            this.couponsListType = (CouponListType)getExtra(ExtraKey.COUPONS_LIST_TYPE);
        }
        if(hasExtra(ExtraKey.BRAND)){
            this.brand  = (Brand)getExtra(ExtraKey.BRAND);
        }
        // Paired with the unregister in onDestroy.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(CouponBoughtEvent couponBoughtEvent) { // 购买了某个优惠券
        // Events this fragment posts itself after a buy or use also land here and reload it.
        this.reload(false);
    }

    @Override
    public void onEvent(UsedCouponEvent usedCouponEvent) { // 使用了某个优惠券
        this.reload(false);
    }

    @Override
    public void onPullDownOutSide(PullViewOutSideInterface pullViewOutSideInterface) {
        // Reuses the current refreshing state as the refresh flag.
        loadData(isRefreshing());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys newInstance writes, so the model and type round-trip together.
        outState.putSerializable(ExtraKey.MALL.getName(), this.mall);
        outState.putSerializable(ExtraKey.BRAND.getName(), this.brand);
        outState.putSerializable(ExtraKey.RETAIL.getName(), this.retail);
        outState.putSerializable(ExtraKey.COUPONS_LIST_TYPE.getName(), this.couponsListType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onItemSelected(Coupon coupon){

    }

    public void useUserCoupon(final UserCoupon userCoupon, Coupon coupon) {// 使用某个优惠券
        // Example: isShowBrandCoupon true and isShowRetailCoupon false opens the retail picker
        // whether or not the coupon needs payment; otherwise a free coupon is confirmed and used
        // directly, and a paid one goes to a retail or the order page.
        if (showBrandCoupon && !showRetailCoupon) {
            openRetailWithCoupon(userCoupon, coupon);
        } else if (!userCoupon.getNeedPay()) {
            String tip_message = "亲, 确认使用【" + userCoupon.getName() + "】么? 使用之前请首先和相关人员确认.";

            DialogHelper.showConfirmDialog(hostContext, new DialogHelper.ConfirmDialogListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("userCouponId", userCoupon.getUid());

                    // Skips showing a second loading dialog when one is already up.
                    if (!DialogHelper.loadingShown) {
                        DialogHelper.showLoading(hostContext);
                    }

                    ApiClient.request(hostContext, false, "user/useUserCoupon", true, params, new ApiClient.ApiCallback() {
                        @Override
                        public void successfullyCallback(ResponseObject resObj) {
                            DialogHelper.hideLoading();
                            Toast.makeText(getActivity(), "优惠券使用成功", Toast.LENGTH_SHORT).show();
                            // Posting the event reloads this list through onEvent.
                            EventBus.getInstance().post(new UsedCouponEvent(userCoupon));
                        }

                        @Override
                        public void errorCallback(String message) {
                            DialogHelper.hideLoading();
                            DialogHelper.showDialog(hostContext, null, "提示", message, null);
                        }
                    });
                }

                @Override
                public void onCancel(DialogInterface dialog) {

                }
            }, "提示", tip_message, "确认", "取消");

        } else {
            // In a mall list the user still has to pick a retail, so paid coupons go to the retail
            // picker there too.
            if(this.couponsListType == CouponListType.COUPONS_LIST_MALL) {
                openRetailWithCoupon(userCoupon, coupon);
            } else {
                // The session must hold a current retail; its name, brand name and mall name are
                // sent alongside it to the order page.
                final Retail retail = UserSession.getInstance().getCurrentRetail();
                Intent intent = new Intent();
                intent.setClass(getActivity(), OrderDetailActivity.class);
                intent.putExtra("pay", true);
                intent.putExtra(ExtraKey.RETAIL.getName(), retail);
                intent.putExtra("retailName", retail.getName());
                intent.putExtra("brandName", retail.getBrandName());
                intent.putExtra("mallName", retail.getMallName());
                intent.putExtra("useCoupon", true);
                intent.putExtra("userCouponId", userCoupon.getUid());
                startActivity(intent);
            }
        }
    }

    /**
     * Filters the list from the last successful load by coupon id: couponIds 5, 7, 5 with couponId
     * 5 pass two entries to the new screen.
     */
    public void showUserCouponsOfCoupon(Long couponId){
        Intent intent = new Intent();
        intent.setClass(getActivity(), UserCouponsOfCouponActivity.class);
        intent.putExtra(ExtraKey.COUPONS_LIST_TYPE.getName(), CouponListType.COUPONS_LIST_USERCOUPONS_OF_COUPON);
        intent.putExtra("couponId", couponId);
        ArrayList<UserCoupon> userCouponListOfCoupon = new ArrayList<UserCoupon>();
        if(this.userCoupons != null){
            for(UserCoupon userCoupon : this.userCoupons){
                if(userCoupon.getCouponId().longValue() == couponId){
                    userCouponListOfCoupon.add(userCoupon);
                }
            }
        }
        intent.putExtra("userCouponListOfCoupon", userCouponListOfCoupon);

        startActivity(intent);
    }

    /**
     * Starts empty and is replaced by the session's list on each successful network load; read by
     * showUserCouponsOfCoupon, countUserCoupons and findUserCoupon.
     */
    private List<UserCoupon> userCoupons = new ArrayList<>();

    @Override
    protected void loadData(boolean refresh) {
        // Reward coupons come straight from the session; rewards without a coupon are skipped and
        // the whole list is delivered at once, ignoring pageIndex.
        if(this.memberLevelUpRewards){
            List<Coupon> coupons = new ArrayList<>();
            List<MemberLevelCouponReward> couponRewards = UserSession.getInstance().getMemberLevelCouponRewards();
            if(couponRewards != null){
                for(MemberLevelCouponReward reward : couponRewards){
                    if(reward.getCoupon() != null){
                        coupons.add(reward.getCoupon());
                    }
                }
            }

            // totalPages holds the record count and dataCount the page count, as in the network
            // path below.
            totalPages = coupons.size();
            // Rounds up: 25 records with pageSize 10 gives 2 + 1 = 3 pages, 20 records gives
            // exactly 2.
            dataCount = totalPages / pageSize + (totalPages % pageSize == 0 ? 0 : 1);
            onDataLoaded(coupons);

        } else{
            // Brand and retail lists keep this endpoint and differ only in their ids; the mall
            // list switches endpoint.
            String url = "onlineRetailAndUserCoupons";
            Map<String, Object> param = new HashMap<>();
            if (couponsListType == CouponListType.COUPONS_LIST_BRAND) {
                url = "onlineRetailAndUserCoupons";
                param.put("brandId", this.brand.getUid());
            } else if (couponsListType == CouponListType.COUPONS_LIST_RETAIL) {
                url = "onlineRetailAndUserCoupons";
                param.put("retailId", this.retail.getUid());
                param.put("brandId", this.retail.getBrandId());
            } else if (couponsListType == CouponListType.COUPONS_LIST_MALL) {
                param.put("mallId", this.mall.getUid());
                url = "mall/coupons";
            } else if (this.brandId > 0) {
                // A screen opened for a brand by its id (the membership's coupons).
                param.put("brandId", this.brandId);
            }

            // pageIndex and pageSize are kept by the base list fragment and sent with every
            // request.
            param.put("page", pageIndex);
            param.put("pageSize", pageSize);
            if (shouldShowLoading) {
                showLoadingDialog();
            }
            ApiClient.request(hostContext, false, url, true, param, new ApiClient.ApiCallback() {
                @Override
                public void successfullyCallback(ResponseObject resObj) {
                    // Both callbacks hide the dialog and clear the flag, so the next request shows
                    // no loading dialog unless it is set again.
                    hideLoadingDialog();
                    shouldShowLoading = false;

                    // The data is a Pager: rows holds this page's coupons and records the total
                    // count across pages.
                    Pager couponsWrapper = JsonUtils.fromJson(resObj.getData(), Pager.class);
                    List<Coupon> coupons = JsonUtils.fromJson(couponsWrapper.getRows(), new TypeReference<List<Coupon>>() {
                    });

                    // Refreshed before onDataLoaded, so countUserCoupons and findUserCoupon called
                    // afterwards see the session's current list.
                    userCoupons = UserSession.getInstance().getUserCoupons();

                    totalPages = couponsWrapper.getRecords();
                    dataCount = totalPages / pageSize + (totalPages % pageSize == 0 ? 0 : 1);
                    // A null rows list becomes empty so onDataLoaded always gets a list.
                    if (coupons == null) {
                        coupons = new ArrayList<>();
                    }
                    // Login state or points may have changed since the header was drawn; relies on
                    // getHeaderView having set headerTextView.
                    refreshPointsTip();
                    onDataLoaded(coupons);
                }

                @Override
                public void errorCallback(String message) {
                    hideLoadingDialog();
                    shouldShowLoading = false;

                    DialogHelper.showDialog(hostContext, null, "提示", message, null);
                    // The server message is shown in a dialog and the list switches to its failed
                    // view.
                    showLoadFailedView();
                }
            });
        }

    }

    @Override
    protected View createEmptyView(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected String getEmptyMessage(){
        return this.getString(R.string.NO_COUPON_TIP);
    }

    @Override
    protected String getNoMoreMessage(){
        return this.getString(R.string.NO_MORE_COUPON_TIP);
    }

    @Override
    protected View getHeaderView() {
        // headerTextView must be assigned before refreshPointsTip, which writes into it.
        View headerView = inflater.inflate(R.layout.list_view_header_layout, null);
        headerTextView = (TextView) headerView.findViewById(R.id.list_view_text_header);
        refreshPointsTip();
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking while logged in does nothing; logged out, it marks the fragment as
                // waiting so onActivityResult can react.
                if (!UserSession.getInstance().isLoggedIn()) {
                    waitingLogin = true;
                    DialogHelper.showLoginPrompt(getActivity());
                }
            }
        });

        return headerView;
    }
    /**
     * Hold a purchase asked for while logged out until onActivityResult confirms the login.
     */
    private boolean pendingBuy = false;
    private Coupon pendingCoupon = null;

    // 购买某个优惠券
    public void confirmBuyCoupon(final Coupon coupon) {
        // The confirm text includes the coupon's points price and name; only a confirm calls
        // buyCoupon.
        if(UserSession.getInstance().isLoggedIn()){
            DialogHelper.showConfirmDialog(getActivity(), new DialogHelper.ConfirmDialogListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    buyCoupon(coupon);
                }

                @Override
                public void onCancel(DialogInterface dialog) {

                }
            }, "确认购买?", "确认花" + coupon.getBellenixPointsPrice() + "猫币"+ "购买优惠券【" + coupon.getName() + "】么?", "确认", "取消");
        } else{
            // waitingLogin is set before the login dialog opens, and the coupon is kept so the
            // same purchase runs after login.
            this.waitingLogin = true;
            DialogHelper.showLoginDialog(CouponsFragment.this);
            this.pendingCoupon = coupon;
            this.pendingBuy = true;
        }
    }

    private void buyCoupon(final Coupon coupon) {
        Map<String, Object> param = new HashMap<String, Object>();
        // brandId and couponId are always sent; retailId only when this fragment has a retail,
        // which only the retail list type provides.
        param.put("brandId", coupon.getBrandId());
        param.put("couponId", coupon.getUid());
        if (retail != null) {
            param.put("retailId", retail.getUid());
        }

        if (!DialogHelper.loadingShown) {
            DialogHelper.showLoading(hostContext);
        }

        ApiClient.request(hostContext, false, "user/buyCoupon", true, param, new ApiClient.ApiCallback() {
            @Override
            public void successfullyCallback(ResponseObject resObj) {
                // The event, and so the reload, is posted only when the response reports success,
                // while the toast is shown on every success callback.
                if (resObj.getIsSuccessful()) {
                    EventBus.getInstance().post(new CouponBoughtEvent(coupon));
                }

                Toast.makeText(getActivity(), "成功购买优惠券!", Toast.LENGTH_SHORT).show();
                DialogHelper.hideLoading();

            }

            @Override
            public void errorCallback(String message) {
                DialogHelper.hideLoading();
                DialogHelper.showDialog(hostContext, null, "提示", message, null);
            }
        });

    }

    /**
     * Opens the retail picker in use-coupon mode with the coupon, brand and user coupon ids.
     */
    public void openRetailWithCoupon(UserCoupon userCoupon, Coupon coupon) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), RetailsActivity.class);
        intent.putExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getName(), RetailsActivity.ListType.RETAILS_USECOUPON);
        intent.putExtra("couponId", coupon.getUid());
        intent.putExtra("brandId", coupon.getBrandId());
        intent.putExtra("userCouponId", userCoupon.getUid());
        startActivity(intent);
    }

    private void refreshPointsTip() {
        String tip = "";
        // Logged in shows the wallet balance in the tip; logged out shows a login prompt, each
        // with its own text colour.
        if (UserSession.getInstance().isLoggedIn()) {
            tip = "您的钱包有BELLENIX_POINTS_NUMBER猫币, 快去购买优惠券吧!";
            if(UserSession.getInstance().getMember() != null){
                // getBellenixPoints is shown as a whole number; a null account shows 0.
                tip = tip.replace("BELLENIX_POINTS_NUMBER", "" + UserSession.getInstance().getMember().getBellenixPoints().intValue());
            }else{
                tip = tip.replace("BELLENIX_POINTS_NUMBER", "" + 0);
            }

            headerTextView.setTextColor(Color.parseColor("#b2b2b2"));
        } else {
            tip = "使用猫币购买优惠券, 赶快登录查看吧!";
            headerTextView.setTextColor(Color.parseColor("#ff576d96"));
        }

        headerTextView.setText(tip);
    }

    /**
     * Returns 0 for the reward list or when logged out; otherwise counts entries whose couponId
     * equals the coupon's uid, for example couponIds 3, 3, 8 with coupon 3 gives 2.
     */
    public int countUserCoupons(Coupon coupon){
        int couponCount = 0;
        if(this.memberLevelUpRewards || !UserSession.getInstance().isLoggedIn()){
            return couponCount;
        }
        else{
            List<UserCoupon> userCoupons = this.userCoupons;
            // The fragment's list is used first and the session's list only when it is null or
            // empty.
            if(userCoupons == null || userCoupons.isEmpty()){
                userCoupons = UserSession.getInstance().getUserCoupons();
            }

            if(userCoupons == null || userCoupons.isEmpty()){
                return couponCount;
            }
            long couponId;
            for(UserCoupon userCoupon : userCoupons){
                couponId = userCoupon.getCouponId();
                if(coupon.getUid().longValue() == couponId){
                    couponCount++;
                }
            }
            return couponCount;
        }
    }

    /**
     * Returns null for the reward list, when logged out or when nothing matches; the first
     * matching entry is kept until a later match with NORMAL or REQUEST_TO_USE status replaces it.
     */
    public UserCoupon findUserCoupon(Coupon coupon){
        UserCoupon matchUserCoupon = null;
        if(this.memberLevelUpRewards || !UserSession.getInstance().isLoggedIn()){
            return matchUserCoupon;
        }
        else{
            List<UserCoupon> userCoupons = this.userCoupons;
            if(userCoupons == null || userCoupons.isEmpty()){
                userCoupons = UserSession.getInstance().getUserCoupons();
            }

            if(userCoupons == null || userCoupons.isEmpty()){
                return matchUserCoupon;
            }
            long couponId;
            for(UserCoupon userCoupon : userCoupons){
                couponId = userCoupon.getCouponId();
                if(coupon.getUid().longValue() == couponId){
                    // Trace: matches A, B, C with statuses X, NORMAL, Y, where X and Y are neither
                    // code, give A, then B, then B stays, so B is returned; with no usable status,
                    // A is returned.
                    if(matchUserCoupon == null || userCoupon.getStatus().intValue() == UserCouponStatusEnum.NORMAL.getCode().intValue()
                       || userCoupon.getStatus().intValue() == UserCouponStatusEnum.REQUEST_TO_USE.getCode().intValue()){
                        matchUserCoupon = userCoupon;
                    }
                }
            }
            return matchUserCoupon;
        }
    }

    @Override
    public void setShouldShowLoading(boolean shouldShowLoading) {
        this.shouldShowLoading = shouldShowLoading;
    }

    // show coupon detail page
    public void showCouponDetail(Long couponId) {
        // Passes the intent's retailId, which is 0 when the intent has none.
        CouponDetailActivity.startCouponDetail(getBaseActivity(), couponId, this.retailId);
    }
}
