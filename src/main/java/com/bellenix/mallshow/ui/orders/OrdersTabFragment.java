/*
 * Gives the shared list base the endpoint, request parameters, row type and row text for one
 * orders tab, and the base does the loading. The tab and the show-all flag are copied from the
 * hosting OrdersActivity once in onCreate. This fragment must therefore be hosted by that
 * activity, and later tab changes there do not alter it. A selected order reaches the next screen
 * through the session, not the intent.
 */
package com.bellenix.mallshow.ui.orders;

import android.content.Intent;
import android.os.Bundle;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.util.UserSession;
import com.bellenix.enums.OrderStatusEnum;
import com.bellenix.enums.PayMethodEnum;
import com.bellenix.mallshow.ui.ShopListFragment;
import com.bellenix.user.domain.Order;

import java.util.List;
import java.util.Map;

/**
 * One tab of the orders screen (all, paid, paid in cash: the tab that the screen had selected when
 * this one was made) from "user/orders"; unless the screen shows all, only the orders at the
 * brand it was opened for. A tap shows the order.
 */
public class OrdersTabFragment extends ShopListFragment<Order> {

    /**
     * 1 filters to paid orders and 2 to cash payments; any other value, such as 0, adds no filter.
     */
    private int tab;
    private boolean showAll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails if any other activity hosts this fragment.
        OrdersActivity activity = (OrdersActivity) getActivity();
        tab = activity.getCurrentTab();
        showAll = activity.isShowAll();
    }

    @Override
    protected String getUrl() {
        return "user/orders";
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        if (tab == 1) {
            params.put("status", OrderStatusEnum.PAY_SUCCESSCULLY.getCode());
        } else if (tab == 2) {
            params.put("payMethod", PayMethodEnum.CASH_PAY.getCode());
        }
        // A brandId of 0, the default when the host has none, sends no brand filter, and showAll
        // does the same.
        long brandId = getHostLong("brandId", 0);
        if (!showAll && brandId > 0) {
            params.put("brandId", brandId);
        }
    }

    @Override
    protected TypeReference<List<Order>> getRowType() {
        return new TypeReference<List<Order>>() {
        };
    }

    @Override
    protected String getRowTitle(Order order) {
        return order.getRetailName() + " " + TextUtil.formatMoney(order.getFinalPrice());
    }

    @Override
    protected String getRowDetail(Order order) {
        // A null status code leaves the status part empty, and a missing paid time leaves the time
        // empty.
        OrderStatusEnum status = order.getStatus() == null ? null : OrderStatusEnum.getByCode(order.getStatus());
        return (status == null ? "" : status.getDescription()) + " "
                + (order.getPaidTime() == null ? "" : TextUtil.formatTime(order.getPaidTime(), true));
    }

    @Override
    protected void onItemSelected(Order order) {
        // OrderDetailActivity shows the session's current order, so the order is stored before the
        // screen starts; the intent carries only names, of which the title uses retailName.
        UserSession.getInstance().setCurrentOrder(order);
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("retailName", order.getRetailName());
        intent.putExtra("mallName", order.getMallName());
        startActivity(intent);
    }
}
