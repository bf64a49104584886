/*
 * Fills ShopListFragment's paged list with the person's coin history: each row's title is the kind
 * of source, and its detail is the signed coin change and when it happened.
 */
package com.bellenix.mallshow.ui.account;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellatia.wish.util.TextUtil;
import com.bellenix.enums.PointSourceTypeEnum;
import com.bellenix.mallshow.ui.ShopListFragment;
import com.bellenix.user.domain.UserPointHistory;

import java.util.List;
import java.util.Map;

/**
 * The wallet's history tab: where the person's coins came from and went, from
 * user/imallpoint/history.
 */
public class BellenixPointHistoryFragment extends ShopListFragment<UserPointHistory> {

    @Override
    protected String getUrl() {
        return "user/imallpoint/history";
    }

    /**
     * Adds no filters, so the request carries only what ShopListFragment puts in: page, pageSize,
     * and a type when arguments give one.
     */
    @Override
    protected void putParams(Map<String, Object> params) {
    }

    @Override
    protected TypeReference<List<UserPointHistory>> getRowType() {
        return new TypeReference<List<UserPointHistory>>() {
        };
    }

    @Override
    protected String getRowTitle(UserPointHistory history) {
        PointSourceTypeEnum source = PointSourceTypeEnum.getByCode(history.getSourceType());
        // A null or unknown source code shows as the OTHER source.
        return source == null ? PointSourceTypeEnum.OTHER.getDescription() : source.getDescription();
    }

    /** "+10猫币" for coins gained, "-5猫币" for coins spent, then when. */
    @Override
    protected String getRowDetail(UserPointHistory history) {
        // Only a positive amount gets a plus because a negative one prints its own minus; a null
        // amount shows as 0猫币.
        Integer coins = history.getAddedBellenixPoints();
        return (coins != null && coins > 0 ? "+" : "") + (coins == null ? 0 : coins) + "猫币 "
                + (history.getCreatedTime() == null ? "" : TextUtil.formatTime(history.getCreatedTime(), true));
    }
}
