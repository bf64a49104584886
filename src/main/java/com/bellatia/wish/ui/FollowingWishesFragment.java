/*
 * Reuses the shared wish-feed fragment for the following feed and hooks side effects onto its
 * visibility and lifecycle. Hiding or showing the fragment posts a finger-mask event on the app
 * event bus, and resume and pause bracket an analytics page view for the following-feeds page.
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

public class FollowingWishesFragment extends BaseWishFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate returns, so anything the base onCreate does runs before
        // feedType becomes FOLLOWING.
        feedType = WishFeedFragment.FeedType.FOLLOWING;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("TabMainFollowingWishes", ""+hidden);
        // Hidden cancels the mask; shown cancels any current one and starts it again.
        if (hidden){
            EventBus.getDefault().post(new FingerMaskEvent(FingerMaskEvent.FingerMaskAction.CANCEL));
        } else {
            EventBus.getDefault().post(new FingerMaskEvent(FingerMaskEvent.FingerMaskAction.CANCEL_AND_START));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.trackPageEnd(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackPageView(getActivity(), DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_FOLLOWING_FEEDS);
    }
}
