/*
 * Shows the daily-dozen wish feed by reusing BaseWishFragment and only choosing its feed type,
 * which is assigned after the base onCreate has run. When the tab is hidden it posts a
 * FingerMaskEvent that cancels the finger mask, and when it is shown again it posts one that
 * cancels and restarts it. Page analytics start on resume and end on pause, so each visible period
 * is reported as one page session.
 */
package com.bellatia.wish.ui;

import android.os.Bundle;
import android.util.Log;

import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.FingerMaskEvent;
import com.bellatia.wish.ui.wish.BaseWishFragment;
import com.bellatia.wish.ui.wish.WishFeedFragment;
import com.bellatia.wish.util.EventBus;

public class SystemWishFragment extends BaseWishFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedType = WishFeedFragment.FeedType.DAILY_DOZEN;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("systemwish", hidden + "");
        if (hidden) {
            EventBus.getInstance().post(new FingerMaskEvent(FingerMaskEvent.FingerMaskAction.CANCEL));
        }
        else {
            EventBus.getInstance().post(new FingerMaskEvent(FingerMaskEvent.FingerMaskAction.CANCEL_AND_START));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart(getActivity(), DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SYSTEM_FEEDS);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (userVisible) {

        }
    }

}
