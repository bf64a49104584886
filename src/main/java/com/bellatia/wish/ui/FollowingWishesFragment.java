package com.bellatia.wish.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.FingerMaskEvent;
import com.bellatia.wish.ui.friend.AddFriendAggregatedActivity;
import com.bellatia.wish.ui.wish.BaseWishFragment;
import com.bellatia.wish.ui.wish.WishFeedFragment;
import com.bellatia.wish.util.EventBus;

/**
 * Wish feed tab that shows followed users' feeds. The feed type is set in onCreate, before the
 * base fragment loads data.
 */
public class FollowingWishesFragment extends BaseWishFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedType = WishFeedFragment.FeedType.FOLLOWING;
    }

    /**
     * The feed, with the button that opens the add-friends screen above it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View feed = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_following_wishes, container, false);
        view.addView(feed, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.findViewById(R.id.following_add_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFriendAggregatedActivity.start(getActivity());
            }
        });
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("TabMainFollowingWishes", ""+hidden);
        // Hiding cancels the finger-mask hint. Showing the tab cancels and restarts it, so only
        // one hint runs.
        if (hidden){
            EventBus.getDefault().post(new FingerMaskEvent(FingerMaskEvent.FingerMaskAction.CANCEL));
        } else {
            EventBus.getDefault().post(new FingerMaskEvent(FingerMaskEvent.FingerMaskAction.CANCEL_AND_START));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page end is tracked here and the page view in onResume, so the two analytics calls
        // stay paired.
        Analytics.trackPageEnd(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackPageView(getActivity(), DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_FOLLOWING_FEEDS);
    }
}
