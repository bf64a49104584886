package com.bellatia.wish.ui.wish;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.ui.EmptyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a WishFeedFragment's vertical pager: one FeedDetailFragment per feed, which knows its
 * index and the feed fragment (to move on after a vote or its countdown). DAILY_DOZEN and
 * COMMUNITY end with one extra, empty page.
 */
public class FeedPagerAdapter extends FragmentStatePagerAdapter {

    private final WishFeedFragment host;
    private WishFeedFragment.FeedType feedType;
    private List<Feed> feeds;
    private User user;
    /**
     * While true, pages already built are kept when the data changes, so loading more only adds
     * pages at the end; otherwise every page is rebuilt from the new list.
     */
    private boolean appendMode;
    private Fragment currentFragment;
    private int currentPosition;

    public FeedPagerAdapter(WishFeedFragment host, WishFeedFragment.FeedType feedType, List<Feed> feeds, User user) {
        super(host.getChildFragmentManager());
        this.host = host;
        this.feedType = feedType;
        this.feeds = feeds != null ? feeds : new ArrayList<Feed>();
        this.user = user;
    }

    @Override
    public int getCount() {
        int count = feeds.size();
        if (feedType == WishFeedFragment.FeedType.COMMUNITY || feedType == WishFeedFragment.FeedType.DAILY_DOZEN) {
            count++;
        }
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        if (position < feeds.size()) {
            FeedDetailFragment page = FeedDetailFragment.newInstance(feeds.get(position), feedType, user);
            page.setWishListener(host);
            page.setIndex(position);
            return page;
        }
        return new EmptyFragment();
    }

    @Override
    public int getItemPosition(Object object) {
        return appendMode && !(object instanceof EmptyFragment) ? PagerAdapter.POSITION_UNCHANGED : PagerAdapter.POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
        currentPosition = position;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setData(List<Feed> feeds) {
        this.feeds = feeds != null ? feeds : new ArrayList<Feed>();
        appendMode = false;
        notifyDataSetChanged();
    }

    public void updateData(List<Feed> feeds, WishFeedFragment.FeedType feedType, boolean append) {
        this.feeds = feeds != null ? feeds : new ArrayList<Feed>();
        this.feedType = feedType;
        appendMode = append;
        notifyDataSetChanged();
    }
}
