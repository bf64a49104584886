/*
 * Gives the shared list base the retails endpoint, parameters that depend on the list type, and
 * each row's name and place. newInstance packs the list type and an optional mall into the
 * fragment's arguments, and onCreate reads them back before putParams runs. Some parameters come
 * from the host through getHostLong and from the session's selected membership. Selecting a row
 * either opens the shop's detail or, in the use-coupon list, starts paying at that shop with the
 * host's coupon.
 */
package com.bellenix.mallshow.ui.retails;

import android.content.Intent;
import android.os.Bundle;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.UserSession;
import com.bellenix.mallshow.ui.ShopListFragment;
import com.bellenix.mallshow.ui.orders.OrderDetailActivity;
import com.bellenix.retail.domain.Mall;
import com.bellenix.retail.domain.Member;
import com.bellenix.retail.domain.Retail;

import java.util.List;
import java.util.Map;

/**
 * Shops from "retails": all of the city's, a search's (in a mall, the city or everywhere), the
 * followed ones, those taking a coupon or of the selected membership's brand. A tap opens the
 * shop; where a coupon is being used, it opens the order at that shop with the coupon.
 */
public class RetailListFragment extends ShopListFragment<Retail> {

    public static final String TAG = RetailListFragment.class.getSimpleName();

    /**
     * FOLLOW changes nothing here and sends only the city; each other type adds its own
     * parameters.
     */
    public enum ListType {
        RETAILS_LIST_SEARCH, RETAILS_LIST_FOLLOW, RETAILS_LIST_COUPON, RETAILS_LIST_USECOUPON, RETAILS_LIST_MEMBER
    }

    private ListType listType;
    /**
     * Null when no mall was given; a search then sends no mallId.
     */
    private Mall mall;

    public static RetailListFragment newInstance(ListType type) {
        // A list with no mall.
        return newInstance(null, type);
    }

    public static RetailListFragment newInstance(Mall mall, ListType type) {
        // The mall is stored under ExtraKey.MALL so that onCreate can read it back with the same
        // key.
        return withArguments(new RetailListFragment(), type, ExtraKey.MALL, mall);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getListType();
        mall = getExtra(ExtraKey.MALL);
    }

    @Override
    protected String getUrl() {
        return "retails";
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        // Every list type sends the city first.
        putCity(params);
        if (listType == ListType.RETAILS_LIST_SEARCH) {
            putSearch(params);
            // With a mall the search is limited to it; otherwise the search parameters alone set
            // the scope.
            if (mall != null) {
                params.put("mallId", mall.getUid());
            }
        } else if (listType == ListType.RETAILS_LIST_COUPON || listType == ListType.RETAILS_LIST_USECOUPON) {
            // Both coupon lists send the host's couponId and brandId, each 0 when the host has
            // none.
            params.put("couponId", getHostLong("couponId", 0));
            params.put("brandId", getHostLong("brandId", 0));
        } else if (listType == ListType.RETAILS_LIST_MEMBER) {
            // With no selected membership only the city is sent.
            Member member = UserSession.getInstance().getSelectedMember();
            if (member != null) {
                params.put("brandId", member.getBrandId());
            }
        }
    }

    @Override
    protected TypeReference<List<Retail>> getRowType() {
        return new TypeReference<List<Retail>>() {
        };
    }

    @Override
    protected String getRowTitle(Retail retail) {
        return retail.getName();
    }

    @Override
    protected String getRowDetail(Retail retail) {
        return retail.getMallName() + " " + (retail.getAddress() == null ? "" : retail.getAddress());
    }

    @Override
    protected void onItemSelected(Retail retail) {
        // In the use-coupon list a tap goes straight to paying at that shop instead of opening it.
        if (listType == ListType.RETAILS_LIST_USECOUPON) {
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            // pay switches the order screen to paying at a shop, and its title.
            intent.putExtra("pay", true);
            // The whole shop goes in the intent as well as its names.
            intent.putExtra(ExtraKey.RETAIL.getName(), retail);
            intent.putExtra("retailName", retail.getName());
            intent.putExtra("brandName", retail.getBrandName());
            intent.putExtra("mallName", retail.getMallName());
            intent.putExtra("useCoupon", true);
            // The held coupon to use, 0 when the host has none.
            intent.putExtra("userCouponId", getHostLong("userCouponId", 0));
            startActivity(intent);
        } else {
            // Every other list type opens the shop by uid.
            RetailDetailActivity.startDetail(getBaseActivity(), retail.getUid(), null);
        }
    }
}
