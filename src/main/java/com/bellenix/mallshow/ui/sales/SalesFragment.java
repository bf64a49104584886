package com.bellenix.mallshow.ui.sales;

import android.content.Intent;
import android.os.Bundle;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.enums.TimeStatusEnum;
import com.bellenix.mallshow.ui.ShopListFragment;
import com.bellenix.mallshow.ui.coupons.CouponDetailActivity;
import com.bellenix.retail.domain.SaleCoupon;

import java.util.List;
import java.util.Map;

/**
 * One tab of the sales screen: the coupons on sale in the city's past, current or coming sales
 * (the tab that the screen had selected when this one was made), from "sale/coupons". A tap opens
 * the coupon in sale mode.
 */
public class SalesFragment extends ShopListFragment<SaleCoupon> {

    /** The sales of each tab, in the screen's tab order. */
    private static final TimeStatusEnum[] TAB_TIME_STATUS = {
            TimeStatusEnum.EXPIRED, TimeStatusEnum.STARTED, TimeStatusEnum.NOT_START
    };

    private TimeStatusEnum timeStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timeStatus = TAB_TIME_STATUS[((SalesActivity) getActivity()).getCurrentTab()];
    }

    @Override
    protected String getUrl() {
        return "sale/coupons";
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        params.put("timeStatus", timeStatus.getCode());
        putCity(params);
    }

    @Override
    protected TypeReference<List<SaleCoupon>> getRowType() {
        return new TypeReference<List<SaleCoupon>>() {
        };
    }

    @Override
    protected String getRowTitle(SaleCoupon saleCoupon) {
        return saleCoupon.getBrandName() + "-" + (saleCoupon.getCoupon() == null ? "" : saleCoupon.getCoupon().getName());
    }

    @Override
    protected String getRowDetail(SaleCoupon saleCoupon) {
        return "秒杀价 " + saleCoupon.getPrice() + "猫币" + (saleCoupon.isEnough() ? "" : " 已抢完");
    }

    @Override
    protected void onItemSelected(SaleCoupon saleCoupon) {
        Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
        intent.putExtra("isSale", true);
        intent.putExtra("saleCoupon", saleCoupon);
        intent.putExtra("soldOut", !saleCoupon.isEnough());
        startActivity(intent);
    }
}
