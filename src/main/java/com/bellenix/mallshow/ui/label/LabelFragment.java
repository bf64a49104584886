/*
 * Shows a label's header (logo, name, feed count, description) above a one-page ViewPager that
 * holds the label's feed list, all inside a pull-to-refresh layout. A pull-down is passed to the
 * inner page through insideListener, and the page calls onPullDownSuccessful to stop the
 * indicator. A timer also stops it after five seconds. FeedEvents from the EventBus trigger the
 * same inner refresh when the event's feed carries this label. The inflated root view is cached,
 * so the header and pager are set up only once per fragment instance.
 */
package com.bellenix.mallshow.ui.label;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellenix.domain.Label;
import com.bellenix.mallshow.event.FeedEvent;
import com.bellenix.mallshow.util.EventBus;
import com.bellenix.mallshow.util.LocalizedStrings;
import com.bellenix.mallshow.interfaces.PullViewInSideInterface;
import com.bellenix.mallshow.interfaces.PullViewOutSideInterface;
import com.bellenix.mallshow.interfaces.WishCreateEventInterface;
import com.bellenix.mallshow.ui.base.BaseFragment;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.wish.CreateWishActivity;
import com.bellenix.mallshow.ui.wish.FeedsPagerAdapter;
import com.bellenix.mallshow.ui.wish.LabelFeedsFragment;
import com.bellenix.mallshow.widgets.PullToRefreshScrollableLayout;
import com.bellenix.mallshow.widgets.ScrollHelperListener;
import com.bellenix.mallshow.widgets.ScrollableLayout;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;

import java.util.ArrayList;
import java.util.List;

public class LabelFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollableLayout>, PullViewOutSideInterface,WishCreateEventInterface {
    public static String TAG = LabelFragment.class.getSimpleName();
    @Bind(R.id.pull_refresh_scrollable)
    PullToRefreshScrollableLayout mPullRefreshScrollableLayout;
    @Bind(R.id.label_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.label_image_profile)
    ImageView mLabelProfileImage;
    @Bind(R.id.label_text_title)
    TextView mLabelTextTitle;
    @Bind(R.id.label_text_watcher_count)
    TextView mLabelTextWatcherCount;
    @Bind(R.id.label_text_wish_count)
    TextView mLabelTextWishCount;
    @Bind(R.id.label_text_description)
    TextView mLabelTextDescription;
    @Bind(R.id.label_text_create_wish)
    TextView mLabelTextCreateWish;
    /**
     * Cached after the first inflation and returned again on later onCreateView calls.
     */
    private View rootView;
    private FeedsPagerAdapter pagerAdapter;
    /**
     * The first pager page, cast in setupViewPager. It receives pull-down refresh requests.
     */
    PullViewInSideInterface insideListener;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ScrollableLayout scrollableLayout;
    private Label label;

    public LabelFragment() {
    }

    public static LabelFragment newInstance(Label label) {
        LabelFragment fragment = new LabelFragment();
        Bundle args = new Bundle();
        args.putSerializable(ExtraKey.LABEL.getKey(), label);
        fragment.setArguments(args);

        return fragment;
    }

    private void bindLabelInfo() {
        if (label != null) {
            // Loads the logo from the disk cache of the source image and skips the memory cache.
            Glide.with(this).load(label.getLogoImageUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(mLabelProfileImage);

            // A label named "travel" shows as "#travel".
            mLabelTextTitle.setText(String.format("#%s", label.getName()));
            mLabelTextWatcherCount.setVisibility(View.GONE);
            mLabelTextWishCount.setText(label.getFeedsNumberStr());
            mLabelTextDescription.setText(label.getDescription());
        }
    }

    /**
     * Builds exactly one page, the label's feed list, titled with the label name. label.getName()
     * is called directly here, so a label must be present.
     */
    private void setupViewPager() {
        LabelFeedsFragment fragment = LabelFeedsFragment.newInstance(label);
        fragments.add(fragment);
        titles.add(label.getName());
        pagerAdapter = new FeedsPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(pagerAdapter);
        // The page must implement both ScrollHelperListener.Listener and PullViewInSideInterface.
        // It is registered for scroll callbacks and kept as the pull-down target.
        scrollableLayout.getHelper().addListener((ScrollHelperListener.Listener) fragments.get(0));
        insideListener = (PullViewInSideInterface) fragments.get(0);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollableLayout> refreshView) {
        if (insideListener != null) {
            // Passes this fragment so the inner list can report back through onPullDownSuccessful.
            insideListener.onPullDownOutSide(this);
        }

        // stop the refresh indicator if the inner list has not reported back in time
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPullRefreshScrollableLayout != null && mPullRefreshScrollableLayout.isRefreshing()) {
                    mPullRefreshScrollableLayout.onRefreshComplete();
                }
            }
        }, 5 * 1000);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollableLayout> refreshView) {

    }

    @OnClick(R.id.label_text_create_wish)
    public void createWish() {
        // Opens wish creation with this label.
        CreateWishActivity.start(getActivity(), label);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(hasExtra(ExtraKey.LABEL)) {
            label = (Label) getExtra(ExtraKey.LABEL);
        }
        // Registered here and unregistered in onDestroy, so events keep arriving while the view is
        // torn down and rebuilt.
        EventBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When a cached root is reused, it is first detached from its old parent, because Android
        // rejects adding a view that already has a parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_label, container, false);
            ButterKnife.bind(this, rootView);

            mLabelTextCreateWish.setText(LocalizedStrings.getString("CREATE_FEED_JOIN_TOPIC"));

            mPullRefreshScrollableLayout.setOnRefreshListener(this);
            // Only pull-from-start refreshing is enabled.
            mPullRefreshScrollableLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            scrollableLayout = mPullRefreshScrollableLayout.getRefreshableView();

            // The scroll callback does nothing.
            scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
                @Override
                public void onScroll(int currentY, int maxY) {
                }
            });

            // Must run after ButterKnife.bind, because both calls use the bound views.
            bindLabelInfo();
            setupViewPager();
        }

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(FeedEvent event) {
        Feed feed = event.getFeed();
        if (feed != null) {
            List<Label> labels = feed.getLabels();
            if (null != labels && !labels.isEmpty()) {
                for (Label label : labels) {
                    if (label.isSameLabel(this.label)) {
                        // The refresh is posted rather than called directly, so it runs later on
                        // the fragment's handler.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (insideListener != null) {
                                    insideListener.onPullDownOutSide(LabelFragment.this);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

	@Override
	public void onPullDownSuccessful() {
        // Called by the inner list after its reload finishes, to stop the refresh indicator
        // started by the pull-down.
        mPullRefreshScrollableLayout.onRefreshComplete();
	}
}
