/*
 * Shows wish feeds in a vertical pager, one page per feed, for one of several feed kinds chosen by
 * FeedType from the fragment arguments. refreshFeeds picks an endpoint and paging parameters for
 * the type and sends the request through ApiClient. Its callback computes totalPages and hands the
 * rows to showFeeds and bindFeeds, which label each feed, merge it into the shared feeds list, and
 * push the list into the FeedPagerAdapter. Pull-down and pull-up handlers move currentPage and set
 * isLoadingMore and isCollectionPrepend before requesting, and bindFeeds reads and then resets
 * those flags, so they must be set before the request starts. Event handlers registered in
 * onCreate set one-shot flags that the next bind consumes, and bundled asset JSON plus
 * FeedCacheManager rows fill the pager before network data arrives or when there is none.
 */
package com.bellatia.wish.ui.wish;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellenix.domain.Category;
import com.bellenix.domain.Label;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.model.Pager;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.bellenix.wish.domain.Group;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.data.cache.FeedCacheManager;
import com.bellatia.wish.dao.FeedInfoDB;
import com.bellatia.wish.dao.GroupInfoDB;
import com.bellatia.wish.event.EmptyStateEvent;
import com.bellatia.wish.event.ExploreRefreshEvent;
import com.bellatia.wish.event.FeedShareEvent;
import com.bellatia.wish.event.FeedVoteEvent;
import com.bellatia.wish.event.FeedsRefreshRequestEvent;
import com.bellatia.wish.event.FeedsResetEvent;
import com.bellatia.wish.event.FingerMaskEvent;
import com.bellatia.wish.event.FollowListEvent;
import com.bellatia.wish.event.MessageRedPointChangedEvent;
import com.bellatia.wish.event.RefreshRequestEvent;
import com.bellatia.wish.event.TopTipEvent;
import com.bellatia.wish.event.UserFollowChangeEvent;
import com.bellatia.wish.event.UserInfoChangeEvent;
import com.bellatia.wish.interfaces.ClickCurrentTabToRefreshEventInterface;
import com.bellatia.wish.interfaces.CreatedResultEventInterface;
import com.bellatia.wish.interfaces.EmptyWishesEventInterface;
import com.bellatia.wish.interfaces.FeedVoteChangeEventInterface;
import com.bellatia.wish.interfaces.LocalVotedEventInterface;
import com.bellatia.wish.interfaces.UserFollowChangeEventInterface;
import com.bellatia.wish.interfaces.UserLoginStateChangeEventInterface;
import com.bellatia.wish.interfaces.WishShareHandleInterface;
import com.bellatia.wish.ui.account.AccountInfo;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.follow.FollowListFragment;
import com.bellatia.wish.ui.share.WishForShareActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.AssetReader;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.DatabaseManager;
import com.bellatia.wish.util.FeedViewHelper;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.Logger;
import com.bellatia.wish.util.NetworkUtils;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.util.VoteHelper;
import com.bellatia.wish.widgets.BellenixVerticalViewPager;
import com.bellatia.wish.widgets.PullToRefreshVerticalViewPager;
import com.bellatia.wish.widgets.VerticalPageTransformer;
import com.bellatia.wish.widgets.piechartview.PieChart;
import com.bellatia.wish.widgets.piechartview.PieSlice;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the pull listener for its own refresh widget and as the receiver of every onEvent
 * handler below; those handlers only receive events between EventBus registration in onCreate and
 * unregistration in onDestroy.
 */
public class WishFeedFragment extends BaseFragment
		implements
		PullToRefreshBase.OnPullEventListener<BellenixVerticalViewPager>,
		ClickCurrentTabToRefreshEventInterface, CreatedResultEventInterface,
		FeedVoteChangeEventInterface, LocalVotedEventInterface,
		EmptyWishesEventInterface, UserFollowChangeEventInterface,
		WishShareHandleInterface, UserLoginStateChangeEventInterface {

    public boolean autoRefreshEnabled;
    /**
     * Built in onCreateView and rebuilt in bindFeeds only on the first DAILY_DOZEN bind after
     * needsDataReload was set; most non-FOLLOWING paths call it without a null check, so they
     * assume the view already exists.
     */
    public FeedPagerAdapter adapter;
    /**
     * Looked up only for DAILY_DOZEN, so it stays null for every other type; each use is behind a
     * DAILY_DOZEN check.
     */
    protected PieChart pieChart;
    // top tip & weekend tip & morning/night tip layout
    protected LinearLayout dozenTipLayout;
    /**
     * Found only for DAILY_DOZEN; setupDozenViews overrides fill these after lookup.
     */
    protected TextView tipNowTime;
    protected TextView tipWeekend;
    protected TextView tipMorningOrNight;

    private ImageView closeSuccessIcon, closeFailedIcon;
    private TextView successTitleText, failedTitleText;
    private RelativeLayout successBar, failedBar;
    /**
     * Feeds shown in the success and failure message bars; set by FeedShareEvent and read again in
     * onResume to replay a bar whose voted-state entry is false.
     */
    private Feed successFeed, failedFeed;
    /**
     * Files of a failed publish, kept so a tap on the failure bar can pass them with failedFeed to
     * FeedViewHelper.slideOutView.
     */
    private File failedCoverFile, failedMediaFile, failedThumbFile;
    /**
     * Uuid of the last feed in the latest EXPLORE_CATEGORY or EXPLORE_CHOICE response, sent as
     * lastUuid on the next request of those types; null until the first such response.
     */
    private String lastUuid;

    /**
     * Becoming visible while resumed triggers a forced refresh with a dialog; a hidden or not yet
     * resumed fragment is left to onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            // Both flags are raised: the dialog is shown and forceRefresh makes the next
            // DAILY_DOZEN bind update the adapter even when hasNewerFeeds finds nothing new.
            refreshFeedsWithFlag(true, true);
        }
    }

    /**
     * Hook for subclasses; returning true makes every bind jump to page 0 and clear pendingIndex,
     * overriding any saved position.
     */
    protected boolean shouldSkipScroll() {
        return false;
    }

	/**
	 * Stores type, user, exploreId and start index under the keys onCreate reads; exploreUid and
	 * index are plain string keys, so the two places must change together.
	 */
	public static WishFeedFragment newInstance(FeedType type, User user,
			Long exploreId, int index) {
		WishFeedFragment fragment = new WishFeedFragment();
		Bundle args = new Bundle();
		args.putSerializable(ExtraKey.WISH_TYPE.getName(), type);
		args.putSerializable(ExtraKey.USER.getName(), user);
		args.putSerializable("exploreUid", exploreId);
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Returns true when the session has no feeds for this type, or when some new feed has no
	 * cached match that isSameFeed and needs no update. Example: new [A, B'] against cached [A,
	 * B], where B' needs an update, returns true at B'. When a cache exists the new list is saved
	 * to the session first. While skipDiffCheck is set the comparison is skipped, false is
	 * returned once, and the flag is cleared.
	 */
	private boolean hasNewerFeeds(List<Feed> newFeeds, FeedType type) {
		boolean hasNew = false;
		List<Feed> currentFeeds = UserSession.get().getFeeds(type);
		// no cached feeds yet
		if (currentFeeds == null || currentFeeds.size() == 0) {
			hasNew = true;
		} else {
			UserSession.get().saveFeeds(newFeeds, type);

			// compare with the cached feeds unless the check is skipped once
			if (!skipDiffCheck) {
				// The scan compares every new feed with every cached feed and stops at the first
				// new feed that is missing from the cache or changed.
				for (Feed feed : newFeeds) {
					boolean hasOldFeed = false;
					for (Feed currentFeed : currentFeeds) {
						if (feed.isSameFeed(currentFeed)) {
							if (!feed.needToUpdate(currentFeed)) {
								hasOldFeed = true;
								break;
							}
						}
					}
					if (!hasOldFeed) {
						hasNew = true;
						break;
					}
				}
			} else {
				// Consumes the one-shot reset: only the first comparison after a FeedsResetEvent
				// is skipped.
				skipDiffCheck = false;
			}
		}
		return hasNew;
	}

	/**
	 * Only the type is set, so onCreate keeps its defaults: no user, exploreId 0, pendingIndex 0
	 * and the type's default paging.
	 */
	public static WishFeedFragment newInstanceForType(FeedType type) {
		WishFeedFragment fragment = new WishFeedFragment();
		Bundle args = new Bundle();
		args.putSerializable(ExtraKey.WISH_TYPE.getName(), type);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Posted so the footer change runs on the view's message queue; true sets the footer's done
	 * text and false clears it. onPullEvent passes true once currentPage has reached totalPages.
	 */
	private void onLoadMoreComplete(final boolean hasMore) {
		post(new Runnable() {
			@Override
			public void run() {
				if (hasMore) {
					refreshLayout.getLoadingLayoutProxy(false, true).setLoadDone("没有更多了");
				} else {
					refreshLayout.getLoadingLayoutProxy(false, true).clearLoadDone();
				}
			}
		});
	}

	private void updatePieChart(int pos) {
		// The slice grows with the page reached out of 14: position 0 gives 360/14*1 ≈ 25.7
		// degrees and position 13 gives 360. The float cast keeps 360/14 from truncating to 25.
		PieSlice slice = new PieSlice((float) 360 / 14 * (pos + 1), 0xFFFF6666);
		pieChart.setDataList(slice);
	}

	/**
	 * Empty hook; receives the group parsed from the bundled dozen asset in prefetchLocalData or
	 * restored from the cache in onResume.
	 */
	protected void showGroup(Group group) {}

	/**
	 * Passed to adapter.updateData for FOLLOWING; bindFeeds sets it to true when the previous bind
	 * was for a page after 1.
	 */
	private boolean appendMode;
	/**
	 * By default the widget can be pulled both ways; onCreate may replace this from the MODE
	 * argument.
	 */
	private PullToRefreshBase.Mode refreshMode = PullToRefreshBase.Mode.BOTH;
	/**
	 * -1 until a response or the local-feed shortcut sets it; with -1, currentPage >= totalPages
	 * holds, so a pull-up completes without loading.
	 */
	protected int totalPages = -1;
	/**
	 * FOLLOWING page count kept apart from totalPages, because onPullEvent alters totalPages while
	 * offline. Starting at 2 means currentPage 1 is below it, so a first pull-up can request page
	 * 2.
	 */
	private int followingTotalPages = 2;

	/**
	 * 根据当前页数更新上拉加载的提示
	 */
	@Override
	public void onPullEvent(PullToRefreshBase<BellenixVerticalViewPager> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// For FOLLOWING offline on page 1, totalPages grows by one on each pull event, or jumps to
		// 2, so it stays above currentPage. When online, it is restored from followingTotalPages
		// unless it is exactly 1.
		if (feedType == FeedType.FOLLOWING) {
			if (!NetworkUtils.isNetworkAvailable(hostContext)
					&& currentPage == 1) {
				if (totalPages > 1) {
					totalPages++;
				} else {
					totalPages = 2;
				}
			} else {
				if (totalPages != 1) {
					totalPages = followingTotalPages;
				}
			}
		}
		// Only pull-from-end events change the footer; pull-down events leave it alone.
		if (PullToRefreshBase.Mode.PULL_FROM_END == direction) {
			if (currentPage >= totalPages) {
				onLoadMoreComplete(true);
			} else {
				onLoadMoreComplete(false);
			}
		}
	}

	/**
	 * A non-empty list goes to bindFeeds with bonusPrize 0 and the list size as the normal count.
	 * A null or empty list instead posts a follow-list search event for FOLLOWING, or an
	 * empty-state event for the user, own, follow and voted lists. Other types do nothing on empty
	 * input, so the pager keeps what it showed.
	 */
	public void showFeeds(List<Feed> rawFeeds, int source) {
		if (rawFeeds != null && !rawFeeds.isEmpty()) {
			bindFeeds(rawFeeds, 0, rawFeeds.size(), source);
		} else {
			if (feedType == FeedType.FOLLOWING) {
				EventBus.getDefault().post(
						new FollowListEvent(
								FollowListFragment.FollowsListType.FOLLOWS_LIST_SEARCH, true));
			} else if (feedType == FeedType.USER
					|| feedType == FeedType.MY
					|| feedType == FeedType.FOLLOW
					|| feedType == FeedType.VOTED) {
				EventBus.getDefault().post(new EmptyStateEvent(false));
			}
		}
	}

	/**
	 * Labels every feed, merges the batch into feeds, and updates the adapter and scroll position
	 * by type. It then resets the load flags and records the page in lastPageCount. Bonus feeds
	 * get a bonus label numbered against bonusPrize, and the rest get n/normalPrize. With
	 * showFeeds passing the list size, five ordinary feeds are labelled 1/5 to 5/5. A null list
	 * changes nothing.
	 */
	public void bindFeeds(List<Feed> rawFeeds, int bonusPrize,
			int normalPrize, int source) {
		if (rawFeeds != null) {
			int normalIndex = 0, bonusIndex = 0;
			for (int i = 0; i < rawFeeds.size(); i++) {
				Feed feed = rawFeeds.get(i);
				FeedInfoDB feedDb = null;
				if (feedType == FeedType.DAILY_DOZEN) {
					// For DAILY_DOZEN, cached row i is paired with feed i by position, and its
					// bonus flag counts too; there is no match when the cache is shorter than the
					// batch.
					List<FeedInfoDB> cacheDbs = FeedCacheManager.getInstance()
							.getCachedFeeds(1);
					if (cacheDbs != null && cacheDbs.size() > i) {
						feedDb = cacheDbs.get(i);
					}
				}
				String indexStr = "";
				// && binds tighter than ||: the feed is a bonus when its group feed is one or when
				// the paired cached row is one.
				if (feed.getGroupFeed() != null
						&& feed.getGroupFeed().getIsBonus()
						|| feedDb != null && feedDb.getIsBonus()) {
					bonusIndex++;
					indexStr = "奖励(" + bonusIndex + "/" + bonusPrize + ")";
				} else {
					normalIndex++;
					indexStr = normalIndex + "/" + normalPrize;
				}

				feed.setIndexStr(indexStr);

				long currentMillis = UserSession.get().getServerTime()
						.getTime();
				Calendar c = Calendar.getInstance();
				c.setTime(feed.getCreatedTime());
				// Whole 24-hour spans measured against server time, truncated: a feed created 47
				// hours ago gives 1. A creation time in the future gives a negative value, which
				// is shown the same as zero.
				int diff = (int) ((currentMillis - c.getTimeInMillis()) / (1000 * 3600 * 24));
				String diffDay = diff + "天之前";
				if (diff <= 0) {
					diffDay = "今天";
				}
				feed.setDayStr(diffDay);

				// Own and other-user lists may come back without a user on each feed; the session
				// user or the fragment's user is filled in so later code can read it.
				if (feedType == FeedType.MY && feed.getUser() == null) {
					feed.setUser(UserSession.get().getCurrentUser());
				} else if (feedType == FeedType.USER
						&& feed.getUser() == null) {
					feed.setUser(user);
				}
			}

			// 收藏页向前翻页时新的feed list放在前面，加载更多时放在原来的feed list后面，否则替换
			if (isCollectionPrepend
					&& feedType == FeedType.MY_PAGE_COLLECTION
					&& feeds != null) {
				// The earlier collection page is inserted before the loaded ones, which shifts
				// every existing index by rawFeeds.size(). The scroll further down targets
				// rawFeeds.size() - 1, the last prepended item.
				feeds.addAll(0, rawFeeds);
			} else if (isLoadingMore && feeds != null) {
				feeds.addAll(rawFeeds);
			} else {
				// A fresh page replaces the list object; the adapter learns of it only through the
				// setData or updateData calls below.
				feeds = rawFeeds;
			}

			// 检查本地参与过投票的微愿
			Map<String, Integer> localVotedFeedMap = VoteHelper
					.getLocalVotes();
			// Locally recorded votes override the server's userVoted for every feed with a
			// matching uuid; each key scans all feeds, and every feed's uuid must be non-null.
			if (localVotedFeedMap != null
					&& !localVotedFeedMap.isEmpty()) {
				Iterator<String> iter = localVotedFeedMap.keySet()
						.iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					Integer vote = localVotedFeedMap.get(key);
					for (Feed tmp : feeds) {
						if (tmp.getUuid().equals(key)) {
							tmp.setUserVoted(vote);
						}
					}
				}
			}

			// update feed cursor
			updateFeedCursor();

			// Set only by the FOLLOWING branch below, after a bind that is not a load-more, so a
			// refreshed following list starts at the top.
			boolean scrollToPageZero = false;
			if (feedType == FeedType.DAILY_DOZEN) {
				// if has new feeds, show update
				if (hasNewerFeeds(rawFeeds, feedType) || forceRefresh) {
					// The first bind calls setData and later binds call updateData with
					// appendMode, but only when hasNewerFeeds reports a change or forceRefresh is
					// set; otherwise the pager keeps its data.
					if (!isFirstLoad) {
						adapter.updateData(feeds, feedType, appendMode);
						Log.e(TAG, "updateData--");
					} else {
						// needsDataReload is set when prefetchLocalData parsed the bundled dozen
						// asset; the first real bind then builds a new adapter around feeds
						// instead of reusing the one from onCreateView.
						if (needsDataReload) {
							needsDataReload = false;
							adapter = new FeedPagerAdapter(this, feedType,
									feeds, user);
							viewPager.setAdapter(adapter);
						}
						adapter.setData(feeds);
						Log.e(TAG, "setData--");
					}
				}
			} else if (feedType == FeedType.FOLLOWING) {
				// FOLLOWING skips binding when there is no adapter; the last branch assumes one
				// exists.
				if (adapter != null) {
					if (!isFirstLoad) {
						// lastPageCount holds the page of the previous bind. Example: after page 2
						// is bound, a pull-down to page 1 still binds with appendMode true,
						// because lastPageCount is 2.
						if (lastPageCount > 1) {
							appendMode = true;
						} else {
							appendMode = false;
						}
						adapter.updateData(feeds, feedType, appendMode);
						if (!isLoadingMore) {
							scrollToPageZero = true;
						}
					} else {
						adapter.setData(feeds);
					}
				}
			} else {
				adapter.setData(feeds);
			}
			if (feedType == FeedType.FOLLOWING) {
				if (null == rawFeeds || rawFeeds.size() == 0) {
					EventBus.getDefault().post(
							new FollowListEvent(
									FollowListFragment.FollowsListType.FOLLOWS_LIST_FOLLOWER));
				}
			}

			// 清除强制刷新的标记
			if (forceRefresh) {
				// forceRefresh lasts for a single bind, whichever path raised it.
				forceRefresh = false;
			}

			// 处理跳转到顶部逻辑
			if (shouldSkipScroll() || forceScrollTop || scrollToPageZero) {
				// Scrolling to the top takes precedence over pendingIndex, which is cleared so a
				// later bind does not jump back to an old position.
				forceScrollTop = false;
				if (adapter.getCount() > 0) {
					scrollToPage(0);
				}
				pendingIndex = 0;
			} else {
				if (feedType == FeedType.MY_PAGE_COLLECTION
						&& isCollectionPrepend) {
					// Lands on the last feed of the prepended page.
					scrollToPage(rawFeeds.size() - 1);
				} else {
					if (feedType != FeedType.FOLLOWING) {
						// pendingIndex is used only when it is inside both feeds and the adapter,
						// and it is then cleared; DAILY_DOZEN and FOLLOWING never restore it here.
						if (feedType != FeedType.DAILY_DOZEN
								&& pendingIndex > 0
								&& pendingIndex < feeds.size()
								&& pendingIndex < adapter.getCount()) {
							scrollToPage(pendingIndex);
							pendingIndex = 0;
						}
					}
				}
			}

			// Reset last, so the branches above can still see whether this bind was a load-more or
			// the first load.
			isLoadingMore = false;
			isFirstLoad = false;
			// Read by the next FOLLOWING bind to choose appendMode.
			lastPageCount = currentPage;
		}
	}

	/**
	 * Only FOLLOWING keeps a cursor in the session: the uuid of the first feed, and the current
	 * server time as the last timestamp. An empty list leaves the uuid as it was but still
	 * advances the timestamp.
	 */
	protected void updateFeedCursor() {
		if (feedType == FeedType.FOLLOWING) {
			if (feeds != null && !feeds.isEmpty()) {
				Feed feed = feeds.get(0);
				if (feed != null) {
					UserSession.get().setLastUuid(feed.getUuid());
				}
			}

			UserSession.get().setLastTimestamp(
					String.valueOf(UserSession.get().getServerTime()
							.getTime()));
		}
	}

	/**
	 * Moves to the next page only when the given item is the one on screen; a call for a page the
	 * user has already left does nothing.
	 */
	public void advancePageIfCurrent(int itemIndex) {
		if (viewPager == null) {
			return;
		}

		int currentIndex = viewPager.getCurrentItem();
		if (currentIndex == itemIndex) {
			viewPager
					.setCurrentItem(viewPager.getCurrentItem() + 1, true,
							false);
		}
	}

	/**
	 * Skips the call when the pager is already at the index; there is no bounds check, so callers
	 * pass an index inside the adapter.
	 */
	public void scrollToPage(int index) {
		if (viewPager == null) {
			return;
		}

		int currentIndex = viewPager.getCurrentItem();
		if (currentIndex != index) {
			viewPager.setCurrentItem(index, true, false);
		}
	}

	/**
	 * 加载数据
	 */
	public void refreshFeeds(final boolean showDialog) {
		// 未登录时"关注"tab不获取数据
		if (!UserSession.get().isLoggedIn()
				&& feedType == FeedType.FOLLOWING) {
			// Logged-out FOLLOWING sends no request and takes the empty path of showFeeds, which
			// posts the follow-list event.
			showFeeds(null, 3);
		} else {

            // 从本地db中加载数据
            if (feedType == FeedType.FOLLOWING
                    && (adapter == null || adapter.getCount() <= 1)) {
                // When there is no adapter or it holds at most one page, cached FOLLOWING rows are
                // converted on the cache executor and shown on the view queue while the request
                // below runs. isLoadingMore is read first so cached rows are not shown during a
                // load-more.
                FeedCacheManager.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        List<FeedInfoDB> cacheDbs = FeedCacheManager
                                .getInstance().getCachedFeeds(3);
                        if (cacheDbs != null && cacheDbs.size() > 0
                                && !isLoadingMore) {
                            final List<Feed> cachedFeeds = FeedCacheManager
                                    .getInstance().convertToFeeds(
                                            cacheDbs);
                            if (cachedFeeds != null
                                    && cachedFeeds.size() > 0) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showFeeds(cachedFeeds, 3);
                                    }
                                });
                            }
                        }
                    }
                });
            }

            if (feedType == FeedType.USER
                    || feedType == FeedType.MY
                    || feedType == FeedType.EXPLORE_CATEGORY
                    || feedType == FeedType.EXPLORE_LABEL) {
                // 首次显示本地保存的微愿列表
                if (!localPagesLoaded) {
                    // Collections.copy needs a destination at least as long as the source, so the
                    // list is first filled with nulls of the same length and then overwritten.
                    List<Feed> localFeeds = new ArrayList<Feed>(
                            Arrays.asList(new Feed[UserSession.get()
                                    .getLocalFeeds().size()]));
                    Collections.copy(localFeeds, UserSession.get()
                            .getLocalFeeds());
                    if (localFeeds.isEmpty()) {
                        currentPage = 1;
                    } else {
                        // currentPage becomes the ceiling of size / pageSize: 61 local feeds with
                        // pageSize 30 give page 3.
                        int size = localFeeds.size();
                        currentPage = size / pageSize
                                + (size % pageSize == 0 ? 0 : 1);
                    }
                    // The page total comes from the host activity's intent and is 0 when absent,
                    // in which case the next pull-up completes at once.
                    totalPages = getActivity().getIntent().getIntExtra(
                            "maxPageNumber", 0);
                    refreshLayout.onRefreshComplete();
                    showFeeds(localFeeds, 3);
                    localPagesLoaded = true;
                    // The first call returns here with local data only; localPagesLoaded sends
                    // later calls to the network.
                    return;
                }
            }

            // use different api for different type
            String url = "wish/followings/feeds";
            Map<String, Object> params = new HashMap<String, Object>();
            if (feedType == FeedType.VOTED) {
                url = "user/feeds/voted";
            } else if (feedType == FeedType.FOLLOW) {
                url = "wish/user/feeds/follow";
            } else if (feedType == FeedType.FOLLOWING) {
                url = "wish/followings/feeds";
            } else if (feedType == FeedType.EXPLORE_CATEGORY) {
                url = "wish/category/feeds";
                // Null on the first category request; each response moves it to the last uuid of
                // the page.
                params.put("lastUuid", lastUuid);
                params.put("categoryId", exploreId);
            } else if (feedType == FeedType.EXPLORE_LABEL) {
                url = "wish/label/feeds";
                params.put("labelId", exploreId);
            } else if (feedType == FeedType.USER
                    || feedType == FeedType.MY) {
                url = "user/feeds";
                // Sends the type's code, 11 for MY and 12 for USER; userUuid is added only when a
                // user was passed in.
                params.put("groupType", feedType.getCode());
                if (user != null) {
                    params.put("userUuid", user.getUuid());
                }
            } else if (feedType == FeedType.MY_PAGE_COLLECTION) {
                url = "wish/user/feeds/follow";
            } else if (feedType == FeedType.EXPLORE_CHOICE) {
                url = "wish/feeds/recommend";
                params.put("lastUuid", lastUuid);
            }
            params.put("page", currentPage);
            // 非收藏页使用会话中保存的每页大小
            if (UserSession.get().getPageSizeOverride() != null
                    && feedType != FeedType.MY_PAGE_COLLECTION) {
                // A session override replaces pageSize for the rest of this fragment's life,
                // except in MY_PAGE_COLLECTION, where onCreate's size of 12 must match its page
                // and offset arithmetic.
                pageSize = UserSession.get().getPageSizeOverride();
            }
            params.put("pageSize", pageSize);

            // Initial loads and refreshes are reported as separate events; isInitialLoad is true
            // only from a pull-down until the request starts.
            if (feedType == FeedType.DAILY_DOZEN) {
                if (isInitialLoad) {
                    Analytics
                            .trackEvent(
                                    getActivity(),
                                    DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_SYSTEM_FEEDS,
                                    String.valueOf(currentPage));
                } else {
                    Analytics
                            .trackEvent(
                                    getActivity(),
                                    DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_REFRESH_SYSTEM_FEEDS,
                                    String.valueOf(currentPage));
                }
            }

            if (feedType == FeedType.FOLLOWING) {
                if (isInitialLoad) {
                    Analytics
                            .trackEvent(
                                    getActivity(),
                                    DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_FOLLOWING_FEEDS,
                                    String.valueOf(currentPage));
                } else {
                    Analytics
                            .trackEvent(
                                    getActivity(),
                                    DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_REFRESH_FOLLOWING_FEEDS,
                                    String.valueOf(currentPage));
                }
            }

            if (feedType == FeedType.USER) {
                if (isInitialLoad) {
                    Analytics
                            .trackEvent(
                                    getActivity(),
                                    DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_USER_FEEDS,
                                    String.valueOf(currentPage));
                } else {
                    Analytics
                            .trackEvent(
                                    getActivity(),
                                    DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_REFRESH_USER_FEEDS,
                                    String.valueOf(currentPage));
                }
            }
            isInitialLoad = false;
            // loading dialog
            if (showDialog) {
                // Posted so the dialog is shown from the view's message queue; the same flag
                // decides whether either callback hides it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDialog();
                    }
                });
            }

            // 执行加载数据请求
            ApiClient.request(hostContext, false, url, true, params,
                    new ApiClient.ApiCallback() {
                        @Override
                        public void errorCallback(String msg) {
                            // On error the pull animation ends and the message is shown; feeds and
                            // page totals are left as they were.
                            refreshLayout.onRefreshComplete();
                            if (showDialog) {
                                hideLoadingDialog();
                            }
                            showTip(msg, false);
                            // 停止finger mask动画
                            EventBus.getDefault().post(
                                    new FingerMaskEvent(
                                            FingerMaskEvent.FingerMaskAction.CANCEL_AND_START));
                        }

                        @Override
                        public void successfullyCallback(
                                ResponseObject object) {
                            if (showDialog) {
                                hideLoadingDialog();
                            }
                            if (refreshLayout != null) {
                                refreshLayout.onRefreshComplete();
                            }
                            // Rows and record count both come from the same pager object in the
                            // response data.
                            final Pager pager = JsonUtils
                                    .convert(object.getData(), Pager.class);
                            final List<Feed> feeds = JsonUtils.convert(
                                    pager.getRows(),
                                    new TypeReference<List<Feed>>() {
                                    });
                            // The last uuid of a non-empty page becomes the cursor for the next
                            // category request; an empty page keeps the old cursor.
                            if (feedType == FeedType.EXPLORE_CATEGORY
                                    && !feeds.isEmpty()) {
                                lastUuid = feeds.get(feeds.size() - 1)
                                        .getUuid();
                            }
                            // 正在关注列表清空
                            if (feedType == FeedType.FOLLOWING
                                    && (feeds == null || feeds.size() == 0)) {
                                // Cache 3, which this class reads and writes only for FOLLOWING,
                                // is emptied when the server returns no following feeds.
                                FeedCacheManager.getInstance()
                                        .clearCachedFeeds(3);
                            }

                            if (feedType == FeedType.EXPLORE_CHOICE
                                    && !feeds.isEmpty()) {
                                lastUuid = feeds.get(feeds.size() - 1)
                                        .getUuid();
                            }
                            // 更新本地总记录数和总页数
                            totalRecords = pager.getRecords();
                            // Ceiling division: 61 records with pageSize 30 give 3 pages, 60 give
                            // 2 and 0 give 0.
                            totalPages = totalRecords
                                    / pageSize
                                    + (totalRecords % pageSize == 0 ? 0
                                            : 1);
                            // following总的页数单独维护
                            if (feedType == FeedType.FOLLOWING) {
                                // Kept so onPullEvent can restore the FOLLOWING total after its
                                // offline adjustments.
                                followingTotalPages = totalPages;
                            }

                            // 通知用户信息已加载
                            AccountInfo accountInfoResponse = new AccountInfo();
                            // An AccountInfo carrying only the loaded flag is posted after every
                            // successful page.
                            accountInfoResponse.setLoaded(true);
                            EventBus.getDefault().post(
                                    new UserInfoChangeEvent(
                                            accountInfoResponse));

                            showFeeds(feeds, 3);

                            // 清除关注的消息红点
                            EventBus.getDefault().post(
                                    new MessageRedPointChangedEvent(
                                            MessageRedPointChangedEvent.MessageType.FOLLOWING,
                                            0));
                            // 第一页时用新数据替换following的缓存
                            if (currentPage == 1
                                    && feedType == FeedType.FOLLOWING) {
                                // Only page 1 of FOLLOWING rewrites the cache. On the cache
                                // executor, any existing rows are cleared and reset, then the new
                                // rows are saved, so cache 3 always holds the latest first page.
                                // Later pages never touch it.
                                FeedCacheManager.executor
                                        .submit(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (FeedCacheManager
                                                        .getInstance()
                                                        .getCachedFeeds(3) != null
                                                        && !FeedCacheManager
                                                                .getInstance()
                                                                .getCachedFeeds(
                                                                        3)
                                                                .isEmpty()) {
                                                    FeedCacheManager
                                                            .getInstance()
                                                            .clearCachedFeeds(
                                                                    3);
                                                    FeedCacheManager
                                                            .getInstance()
                                                            .resetCache(3);
                                                }
                                                if (feeds != null) {
                                                    FeedCacheManager
                                                            .getInstance()
                                                            .saveFeeds(
                                                                    3,
                                                                    null,
                                                                    feeds);
                                                }
                                            }
                                        });

                            }
                            // 停止finger mask动画
                            EventBus.getDefault().post(
                                    new FingerMaskEvent(
                                            FingerMaskEvent.FingerMaskAction.CANCEL_AND_START));
                        }
                    });
        }
    }

	public void refreshFeedsWithFlag(boolean showDialog,
			boolean forceRefresh) {
		// false leaves any forceRefresh already raised by an event in place; bindFeeds is what
		// clears it.
		if (forceRefresh) {
			this.forceRefresh = true;
		}
		refreshFeeds(showDialog);
	}

	/**
	 * 刷新当前的微愿
	 */
	public void refreshFollowingFeeds() {
		// Reloads only for FOLLOWING and only when the session's latest total is above zero; null
		// or 0 does nothing.
		if (feedType == FeedType.FOLLOWING
				&& UserSession.get().getLatestTotal() != null
				&& UserSession.get().getLatestTotal() > 0) {
			refreshFeeds(true);
		}
	}

	// type of wish list
	protected FeedType feedType = FeedType.DAILY_DOZEN;

	/**
	 * Each constant carries a server code, sent as groupType for MY and USER, and a page size. The
	 * sizes read the static fields below once, when the enum initializes, so later changes to
	 * those fields do not reach the enum.
	 */
	public enum FeedType {
		DAILY_DOZEN(1, DOZEN_SIZE), COMMUNITY(2, LARGE_PAGE_SIZE), FOLLOWING(
				9,
				PAGE_SIZE), MY(11, PAGE_SIZE), USER(12, PAGE_SIZE), VOTED(
				13, 10), COMMENTS(14, 1), FOLLOW(15, 10), EXPLORE_CATEGORY(
				16, PAGE_SIZE), EXPLORE_LABEL(17, PAGE_SIZE), MY_PAGE_COLLECTION(
				18, PAGE_SIZE), EXPLORE_CHOICE(19, PAGE_SIZE);

		private Integer code;
		private Integer pageSize;

		/**
		 * private constructor
		 */
		private FeedType(Integer code, Integer pageSize) {
			this.code = code;
			this.pageSize = pageSize;
		}

		/**
		 * @return the code
		 */
		public Integer getCode() {
			return this.code;
		}

		/**
		 * @return the page size
		 */
		public Integer getPageSize() {
			return this.pageSize;
		}

	}

	/**
	 * 50 feeds a page
	 */
	public static int LARGE_PAGE_SIZE = 50;

	/**
	 * dozen size
	 */
	public static int DOZEN_SIZE = 14;
	/**
	 * Mutable statics shared by every instance; pageSize below starts at 30 as a literal of its
	 * own, not from this field.
	 */
	public static int PAGE_SIZE = 30;
	/**
	 * 总微愿个数
	 */
	protected int totalWishCount = LARGE_PAGE_SIZE;
	/**
	 * 当前访问数据页
	 */
	protected int currentPage = 1;
	/**
	 * 每页大小
	 */
	protected int pageSize = 30;

	/**
	 * For MY_PAGE_COLLECTION, the lowest page loaded so far. A pull-down loads currentPage - 1
	 * only while currentPage <= initialPage, and it lowers both.
	 */
	protected int initialPage = 1;

	/**
	 * 记录总数
	 */
	protected int totalRecords = -1;

	/**
	 * TAG for Log
	 */
	public static String TAG = WishFeedFragment.class.getSimpleName();

	/**
	 * viewpager implement
	 */
	protected BellenixVerticalViewPager viewPager;
	/**
	 * Wrapper whose refreshable view is viewPager; its mode and listeners are set once in
	 * onCreateView.
	 */
	protected PullToRefreshVerticalViewPager refreshLayout;

	/**
	 * wishes model
	 */
	public List<Feed> feeds = new ArrayList<Feed>();
	/**
	 * Owner of a USER list, sent as userUuid and copied onto feeds that arrive without a user.
	 */
	protected User user;

	/**
	 * 标志是否正在loading more
	 */
	private boolean isLoadingMore = false;

	/**
	 * Set when prefetchLocalData parsed the bundled dozen group; makes the first DAILY_DOZEN bind
	 * recreate the adapter and then clears itself.
	 */
	private boolean needsDataReload;

	/**
	 * Limits the local-feed shortcut in refreshFeeds to one use per fragment instance.
	 */
	private boolean localPagesLoaded = false;

	/**
	 * True only while a collection pull-down is loading an earlier page; it makes bindFeeds
	 * prepend and scroll to the end of the inserted page.
	 */
	private boolean isCollectionPrepend = false;

	/**
	 * Raised by FeedsRefreshRequestEvent and cleared by the next bind, which then scrolls to page
	 * 0.
	 */
	private boolean forceScrollTop = false;

	/**
	 * Kept across onCreateView calls, so the inflated tree and all listeners are built once per
	 * fragment instance.
	 */
	private View rootView;

	private int lastPageCount;

	protected boolean isInitialLoad = false;

	protected boolean isFirstLoad = true;

	protected Long exploreId = 0L;// 分类或者标签id

	/**
	 * Raised by FeedsResetEvent; hasNewerFeeds consumes it.
	 */
	private boolean skipDiffCheck = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments override the field defaults; a MY_PAGE_COLLECTION start index is then split
		// into a page number and an offset within that page.
		if (hasArgValue(ExtraKey.WISH_TYPE)) {
			feedType = (FeedType) getArgValue(ExtraKey.WISH_TYPE);
		}

		if (hasArgValue(ExtraKey.TOTAL_WISH_COUNT)) {
			totalWishCount = (Integer) getArgValue(ExtraKey.TOTAL_WISH_COUNT);
		}

		if (hasArgValue(ExtraKey.USER)) {
			user = (User) getArgValue(ExtraKey.USER);
		}

		if (hasArgValue(ExtraKey.MODE)) {
			refreshMode = (PullToRefreshBase.Mode) getArgValue(ExtraKey.MODE);
		}

		if (hasArgValue("index")) {
			pendingIndex = (Integer) getArgValue("index");
		}

		if (hasArgValue("exploreUid")) {
			exploreId = (Long) getArgValue("exploreUid");
		}

		if (hasArgValue("currentDataCount")) {
			totalRecords = (Integer) getArgValue("currentDataCount");
		}

		if (feedType == FeedType.MY_PAGE_COLLECTION) {
			// Example with index 25: currentPage = 26/12 + 1 = 3, initialPage is 3, and
			// pendingIndex becomes 25 - 24 = 1, the second item of page 3. Index 23 gives page 2
			// and offset 11.
			pageSize = 12;
			// set current page
			currentPage = (pendingIndex + 1) / pageSize
					+ ((pendingIndex + 1) % pageSize == 0 ? 0 : 1);
			initialPage = currentPage;
			// set dest position
			pendingIndex = pendingIndex - (currentPage - 1) * pageSize;
		}

		// Registered before any view exists and unregistered in onDestroy, so handlers can run
		// while the view is gone; the ones that touch views check for null or depend on tab state.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view can have only one parent, so the retained tree is detached from the old one; all
		// setup below runs on the first call only.
		if (rootView != null) {
			Logger.log("onCreateView: null != mRootView");
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			Logger.log("onCreateView: null == mRootView");
			rootView = inflater.inflate(R.layout.fragment_wishes, container,
					false);

			successTitleText = (TextView) rootView
					.findViewById(R.id.text_message_bar_feed_title);
			failedTitleText = (TextView) rootView
					.findViewById(R.id.text_message_bar_feed_failed_title);

			successBar = (RelativeLayout) rootView
					.findViewById(R.id.layout_message_success_bar);
			// Tapping the success bar slides it out and opens the share screen for the published
			// feed with the session user.
			successBar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FeedViewHelper.slideOutView(successBar);
					WishForShareActivity.start(getActivity(),
							successFeed, UserSession.get().getCurrentUser());
				}
			});

			failedBar = (RelativeLayout) rootView
					.findViewById(R.id.layout_message_failed_bar);
			failedBar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the failure bar passes the failed feed and its cover, media and
					// thumb files to slideOutView, along with the extra flag and the activity.
					FeedViewHelper.slideOutView(failedBar, true,
							getBaseActivity(), failedCoverFile,
							failedMediaFile, failedFeed, failedThumbFile);
				}
			});

			closeFailedIcon = (ImageView) rootView
					.findViewById(R.id.icon_close_failed_message_bar);
			closeFailedIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FeedViewHelper.slideOutView(failedBar);
				}
			});

			closeSuccessIcon = (ImageView) rootView
					.findViewById(R.id.icon_close_success_message_bar);
			closeSuccessIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FeedViewHelper.slideOutView(successBar);
				}
			});

			refreshLayout = (PullToRefreshVerticalViewPager) rootView
					.findViewById(R.id.wishes_viewpager);

			// Applies the mode from the arguments; ExploreRefreshEvent later sets it back to BOTH,
			// not to this value.
			refreshLayout.setMode(refreshMode);
			refreshLayout.setOnPullEventListener(this);
			refreshLayout
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<BellenixVerticalViewPager>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<BellenixVerticalViewPager> refreshView) {

							// 下拉刷新的时候停止即将发生的翻页
							EventBus.getDefault()
									.post(new FingerMaskEvent(
											FingerMaskEvent.FingerMaskAction.CANCEL));

							// In the collection, a pull-down loads the previous page only while
							// currentPage is not above initialPage. On page 1, or after loading
							// past the start page, it just completes and restarts the finger mask.
							// Example: opened at page 3, pulls load page 2 and then page 1,
							// prepending each; a third pull only completes.
							if (feedType == FeedType.MY_PAGE_COLLECTION) {
								if (currentPage == 1) {
									refreshLayout.onRefreshComplete();
									EventBus.getDefault()
											.post(new FingerMaskEvent(
													FingerMaskEvent.FingerMaskAction.START));
								} else if (currentPage <= initialPage) {
									// 加载前一页
									currentPage--;
									initialPage--;
									isCollectionPrepend = true;
									refreshFeedsWithFlag(false, false);
								} else {
									refreshLayout.onRefreshComplete();
									EventBus.getDefault()
											.post(new FingerMaskEvent(
													FingerMaskEvent.FingerMaskAction.START));
								}

							} else {
								// Other types restart from page 1 as a replacement, not a
								// load-more, and count the next request as an initial load.
								currentPage = 1;
								isInitialLoad = true;
								isLoadingMore = false;
								isCollectionPrepend = false;
								refreshFeedsWithFlag(false, false);
								if (feedType == FeedType.DAILY_DOZEN) {
									UserSession.get()
											.setNeedRefresh(true);
								}
							}
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<BellenixVerticalViewPager> refreshView) {
							// 上拉刷新的时候停止finger mask动画
							EventBus.getDefault()
									.post(new FingerMaskEvent(
											FingerMaskEvent.FingerMaskAction.CANCEL));
							// At or past the last page the pull simply completes. Otherwise the
							// next page is requested with forceRefresh, so DAILY_DOZEN updates the
							// adapter even when hasNewerFeeds finds nothing new.
							if (currentPage >= totalPages) {
								refreshLayout.onRefreshComplete();
							} else {
								isCollectionPrepend = false;
								isLoadingMore = true;
								currentPage += 1;
								refreshFeedsWithFlag(false, true);
							}
						}

					});

			// initial tip views
			if (feedType == FeedType.DAILY_DOZEN) {
				// create first load data in advanced
				prefetchLocalData();
				// initial piechart
				pieChart = (PieChart) rootView
						.findViewById(R.id.textCount);
				// initial tip views
				dozenTipLayout = (LinearLayout) rootView
						.findViewById(R.id.top_tip_dozen);
				tipMorningOrNight = (TextView) rootView
						.findViewById(R.id.tip_morning_or_night);
				tipNowTime = (TextView) rootView
						.findViewById(R.id.tip_now_time);
				tipWeekend = (TextView) rootView
						.findViewById(R.id.tip_weekend);
				// Runs after the tip views are found, so overrides can use them.
				setupDozenViews();
			}

			// Offline FOLLOWING reads cached rows on this thread so the adapter built below starts
			// with pages; isLoadingMore is still false on the first call.
			if (feedType == FeedType.FOLLOWING
					&& !NetworkUtils.isNetworkAvailable(hostContext)) {
				List<FeedInfoDB> cacheDbs = FeedCacheManager.getInstance()
						.getCachedFeeds(3);
				if (feedType == FeedType.FOLLOWING && cacheDbs != null
						&& cacheDbs.size() > 0 && !isLoadingMore) {
					List<Feed> cachedFeeds = FeedCacheManager
							.getInstance().convertToFeeds(cacheDbs);
					if (cachedFeeds != null && cachedFeeds.size() > 0) {
						feeds = cachedFeeds;
					}
				}
			}

			// Built with whatever feeds holds now: cached FOLLOWING rows, or the initial empty
			// list.
			adapter = new FeedPagerAdapter(this, feedType, feeds, user);
			viewPager = (BellenixVerticalViewPager) refreshLayout
					.getRefreshableView();

			VerticalPageTransformer transformer = new VerticalPageTransformer();
			viewPager.setPageTransformer(true, transformer);
			viewPager.setAdapter(adapter);
			// 有数据时显示第一页
			if (adapter.getCount() > 0) {
				viewPager.setCurrentItem(0);
			}

			// 页面切换时控制finger mask动画并统计展示
			viewPager
					.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

						// Item on screen when the current drag began, or -1 when no drag is being
						// tracked.
						int pageBeforeDrag = -1;

						@Override
						public void onPageScrollStateChanged(int state) {
							super.onPageScrollStateChanged(state);

							if (state == ViewPager.SCROLL_STATE_DRAGGING) {

								// 滚动页面的时候停止finger mask动画
								EventBus.getDefault()
										.post(new FingerMaskEvent(
												FingerMaskEvent.FingerMaskAction.CANCEL));

								pageBeforeDrag = viewPager
										.getCurrentItem();
							} else if (state == ViewPager.SCROLL_STATE_IDLE) {

								// 页面回滚的时候重置finger mask动画
								if (pageBeforeDrag != -1
										&& pageBeforeDrag == viewPager
												.getCurrentItem()) {

									// 重置finger mask动画
									EventBus.getDefault()
											.post(new FingerMaskEvent(
													FingerMaskEvent.FingerMaskAction.START));

									pageBeforeDrag = -1;
								}
							}
						}

						@Override
						public void onPageSelected(int position) {
							// Positions at or past the adapter count are ignored.
							if (position < adapter.getCount()) {
								// 每日精选的最后一页不显示饼图
								if (feedType == FeedType.DAILY_DOZEN) {
									if (position == 14) {
										pieChart.setVisibility(View.GONE);
									} else {
										pieChart.setVisibility(View.VISIBLE);
									}

									// top tip
									if (position > 0) {
										// Any page after the first raises the top tip, and page 0
										// lowers it.
										EventBus.getDefault().post(
												new TopTipEvent(true));
									} else {
										EventBus.getDefault().post(
												new TopTipEvent(false));
									}
								}

								// 加载当前可视的页面
								Fragment fragment = adapter.getCurrentFragment();
								// The adapter's current page is refreshed only if it implements
								// RefreshableFragment; instanceof already rejects null.
								if (fragment != null
										&& fragment instanceof RefreshableFragment) {
									Analytics
											.trackEvent(
													getActivity(),
													DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_FEED_WAITING);
									((RefreshableFragment) fragment).refresh();
								}

								if (fragment != null
										&& fragment instanceof FeedDetailFragment) {
									// update PieChart
									if (feedType == FeedType.DAILY_DOZEN) {
										updatePieChart(position);
									}

									// Show analytics are sent only for positions inside feeds,
									// with the feed uuid and position as values.
									if (feeds != null
											&& position < feeds.size()) {
										Feed feed = feeds.get(position);
										Analytics
												.trackEvent(
														getActivity(),
														DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_FEED,
														feed.getUuid(),
														String.valueOf(position));
									}
								}
							}
						}
					});
		}
		return rootView;
	}

	/**
	 * Seeds local stores from bundled asset JSON. On the calling thread it clears cache 1 unless
	 * it holds exactly DOZEN_SIZE rows; if no group is cached, it parses the dozen asset, raises
	 * needsDataReload, stores the group uid as the session cursor and calls showGroup. Three tasks
	 * on the cache executor then fill hot labels, explore feeds and categories from assets, each
	 * only when its store is empty. A parse failure is printed and that step is skipped.
	 */
	private void prefetchLocalData() {
		// when app first launch, load default json feeds
		List<FeedInfoDB> cacheDbs = FeedCacheManager.getInstance()
				.getCachedFeeds(1);
		// A null result is left alone; an empty list, or one of any size other than DOZEN_SIZE, is
		// cleared.
		if (cacheDbs != null && cacheDbs.size() != DOZEN_SIZE) {
			FeedCacheManager.getInstance().clearCachedFeeds(1);
		}
		if (FeedCacheManager.getInstance().getCachedGroupInfo() == null) {
			String value = AssetReader.readAsset(hostContext,
					"feedJson/dozenFeed.txt");
			ObjectMapper mapper = JsonUtils.getMapper();
			try {
				ResponseObject response = mapper.readValue(value,
						ResponseObject.class);
				Group group = JsonUtils.convert(response.getData(), Group.class);
				// Set before showGroup, so the first real bind rebuilds the adapter whatever the
				// hook does.
				needsDataReload = true;
				UserSession.get().setLastUuid(group.getUid());
				showGroup(group);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FeedCacheManager.executor.submit(new Runnable() {
			@Override
			public void run() {
				if (DatabaseManager.getInstance().getHotLabels() == null
						|| DatabaseManager.getInstance().getHotLabels()
								.size() == 0) {
					String labelValue = AssetReader.readAsset(
							hostContext, "feedJson/hotLabel.txt");
					ObjectMapper mapper = JsonUtils.getMapper();
					try {
						ResponseObject response = mapper.readValue(
								labelValue, ResponseObject.class);
						Pager labelPage = JsonUtils.convert(response.getData(),
								Pager.class);
						List<Label> hotLabels = JsonUtils.convert(
								labelPage.getRows(),
								new TypeReference<List<Label>>() {
								});
						FeedCacheManager.getInstance().saveHotLabels(
								hotLabels);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		FeedCacheManager.executor.submit(new Runnable() {
			@Override
			public void run() {
				// Explore feeds are checked and saved under cache 2 with key 1L; the same pair
				// must be used to read them back.
				if (FeedCacheManager.getInstance().getExploreFeeds(1L, 2) == null
						|| FeedCacheManager.getInstance().getExploreFeeds(
								1L, 2).size() == 0) {
					String labelValue = AssetReader.readAsset(
							hostContext, "feedJson/exploreFeed.txt");
					ObjectMapper mapper = JsonUtils.getMapper();
					try {
						ResponseObject response = mapper.readValue(
								labelValue, ResponseObject.class);
						Pager labelPage = JsonUtils.convert(response.getData(),
								Pager.class);
						List<Feed> feeds = JsonUtils.convert(
								labelPage.getRows(),
								new TypeReference<List<Feed>>() {
								});
						FeedCacheManager.getInstance()
								.saveFeeds(2, 1L, feeds);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		FeedCacheManager.executor.submit(new Runnable() {
			@Override
			public void run() {
				if (FeedCacheManager.getInstance().getCachedCategories() == null
						|| FeedCacheManager.getInstance()
								.getCachedCategories().size() == 0) {
					String labelValue = AssetReader.readAsset(
							hostContext, "feedJson/category.txt");
					ObjectMapper mapper = JsonUtils.getMapper();
					try {
						ResponseObject response = mapper.readValue(
								labelValue, ResponseObject.class);
						List<Category> categories = JsonUtils.convert(
								response.getData(),
								new TypeReference<List<Category>>() {
								});
						FeedCacheManager.getInstance().saveCategories(
								categories);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onCreate so the bus stops calling this instance.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onEvent(FeedsResetEvent event) {
		// The next hasNewerFeeds call that finds cached feeds reports no change without comparing.
		skipDiffCheck = true;
	}

	/**
	 * user follow change
	 */
	@Override
	public void onEvent(UserFollowChangeEvent event) {
		// Resets to page 1 and copies the new follow state onto every feed by the same user; each
		// feed must carry a user, because getUser() is used without a check. The adapter is then
		// updated in place: replace mode when the tab flag is set, otherwise the last appendMode
		// for FOLLOWING and replace mode for the other types.
		currentPage = 1;

		// modify user followstatus in feed list
		if (event.getUser() != null) {
			User newFollowUser = event.getUser();
			for (int i = 0; i < feeds.size(); i++) {
				User feedUser = feeds.get(i).getUser();
				if (feedUser.isSameUser(newFollowUser)) {
					feedUser.setIsFollowing(newFollowUser
							.getIsFollowing());
				}
			}
		}
		if (adapter != null) {
			// Session tab flag 3 is read for FOLLOWING and 0 for all others; null counts as not
			// set.
			Boolean tabAction = UserSession.get().tabStates
					.get(feedType == FeedType.FOLLOWING ? 3 : 0);
			// tab clicked
			if (tabAction != null && tabAction) {
				adapter.updateData(feeds, feedType, false);
			} else {
				if (feedType == FeedType.FOLLOWING) {
					adapter.updateData(feeds, feedType, appendMode);
				} else {
					adapter.updateData(feeds, feedType, false);
				}
			}
		}
	}

	// 控制选择tab时是否滚动或者替换数据
	protected boolean forceRefresh = false;
	/**
	 * Page to return to on a later bind: from the index argument, from the offset computed for a
	 * collection, or from the current item that onResume saves for COMMUNITY and DAILY_DOZEN.
	 * Saved with the instance state.
	 */
	protected Integer pendingIndex = 0;
	/**
	 * Debounces DAILY_DOZEN reloads in onResume: a resume within 200 ms of the previous one skips
	 * the request.
	 */
	protected long lastResumeTime = 0;

	/**
	 * 下次加载时强制刷新并回到顶部
	 */
	@Override
	public void onEvent(FeedsRefreshRequestEvent event) {
		forceRefresh = true;
		// Nothing reloads now; the next bindFeeds reads and clears both flags.
		forceScrollTop = true;
		needFeedUpdate = false;
	}

	@Override
	public void onEvent(ExploreRefreshEvent event) {
		// Untyped events and hidden FOLLOWING fragments are ignored. On page 0 a pull-down is
		// triggered in code: start-only mode, refreshing on, then BOTH. On any other page the
		// pager only scrolls to the top.
		if (event.getType() == null) {
			return;
		}
		if (feedType == FeedType.FOLLOWING && isHidden()) {
			return;
		}
		if (feedType == FeedType.DAILY_DOZEN
				&& event.getType() == ExploreRefreshEvent.RefreshType.REFRESH_DOZEN) {
			if (adapter.getCurrentPosition() == 0) {
				refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				refreshLayout.setRefreshing(true);
				refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				scrollToPage(0);
			}
		}
		if (feedType == FeedType.FOLLOWING
				&& event.getType() == ExploreRefreshEvent.RefreshType.REFRESH_FRIENDS) {
			if (adapter.getCurrentPosition() == 0) {
				refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				refreshLayout.setRefreshing(true);
				refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
			} else {
				scrollToPage(0);
			}
		}

	}

	/**
	 * 显示微愿发布成功或者失败的消息条
	 */
	@Override
	public void onEvent(FeedShareEvent event) {
		// Acts only when this type's tab flag is set and the session user is logged in and
		// verified. It fills the matching bar and records the feed's client uuid in the session
		// voted-state map. onResume checks that map before replaying a bar.
		Boolean tabAction = null;

		// tab clicked
		if (feedType == FeedType.FOLLOWING) {
			tabAction = UserSession.get().tabStates.get(3);
		} else if (feedType == FeedType.DAILY_DOZEN) {
			tabAction = UserSession.get().tabStates.get(0);
		}
		if (tabAction != null && tabAction
				&& UserSession.get().isLoggedIn()
				&& UserSession.get().isVerified()) {
			if (event.isSuccess()) {
				successFeed = event.getFeed();
				if (tabAction) {
					successTitleText.setText("微愿: \" "
							+ successFeed.getTitle() + " \"");
					UserSession.get().getVotedState()
							.put(successFeed.getClientUuid(), true);
					FeedViewHelper.slideInView(successBar,
							getBaseActivity());
				} else {
					if (UserSession.get().getVotedState()
							.get(successFeed.getClientUuid()) == null
							|| !UserSession
									.get()
									.getVotedState()
									.get(successFeed
											.getClientUuid())) {
						UserSession.get().getVotedState()
								.put(successFeed.getClientUuid(), false);
					}
				}
			} else {
				failedFeed = event.getFeed();
				// The failed files are kept so a later tap on the failure bar can pass them on.
				failedThumbFile = event.getThumbFile();
				failedMediaFile = event.getMediaFile();
				failedCoverFile = event.getCoverFile();
				if (tabAction) {
					failedTitleText.setText("微愿: \" "
							+ failedFeed.getTitle() + " \"");
					UserSession.get().getVotedState()
							.put(failedFeed.getClientUuid(), true);
					FeedViewHelper.slideInView(failedBar,
							getBaseActivity());
				} else {
					UserSession.get().getVotedState()
							.put(failedFeed.getClientUuid(), false);
				}
			}
		}
	}

	@Override
	public void onEvent(RefreshRequestEvent event) {
		// Only type 4 reloads, without a dialog; other types are ignored.
		if (event.getType() == 4) {
			refreshFeeds(false);
		}
	}

	/**
	 * 刷新单个Feed
	 */
	@Override
	public void onEvent(FeedVoteEvent event) {
		// Vote state is copied onto every feed that isSameFeed; the adapter is not told here.
		Feed updatedFeed = event.getFeed();
		if (updatedFeed != null && feeds != null) {
			for (Feed feed : feeds) {
				if (updatedFeed.isSameFeed(feed)) {
					feed.setUserVoted(updatedFeed.getUserVoted());
					feed.setLeftVotesNumber(updatedFeed.getLeftVotesNumber());
					feed.setVotesNumber(updatedFeed.getVotesNumber());
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		Boolean tabAction = null;
		// tab clicked
		if (feedType == FeedType.FOLLOWING) {
			tabAction = UserSession.get().tabStates.get(3);
		} else if (feedType == FeedType.DAILY_DOZEN) {
			tabAction = UserSession.get().tabStates.get(0);
		}
		// Runs only when the tab flag is set or absent; types other than FOLLOWING and DAILY_DOZEN
		// read no flag, so tabAction stays null and the body always runs.
		if (tabAction == null || tabAction) {
			// 从缓存恢复每日精选
			if (feedType == FeedType.DAILY_DOZEN
					&& (adapter == null || adapter.getCount() <= 1)) {
				// When the pager holds at most one page, the cached group is converted on the
				// cache executor and passed to showGroup on the view queue.
				FeedCacheManager.executor.submit(new Runnable() {
					@Override
					public void run() {
						if (FeedCacheManager.getInstance()
								.getCachedGroupInfo() != null) {
							GroupInfoDB groupInfoDb = FeedCacheManager
									.getInstance().getCachedGroupInfo();
							final Group group = FeedCacheManager
									.getInstance().convertGroupInfo(
											groupInfoDb);
							post(new Runnable() {
								@Override
								public void run() {
									showGroup(group);
								}
							});
						}
					}
				});
			}

			// 记录当前所在的页面位置
			int tmpIndex = pendingIndex;
			// For COMMUNITY and DAILY_DOZEN the visible page becomes pendingIndex, so a later bind
			// can restore it.
			if (adapter != null && adapter.getCount() > 0
					&& viewPager != null) {
				if (feedType == FeedType.COMMUNITY
						|| feedType == FeedType.DAILY_DOZEN) {
					tmpIndex = viewPager.getCurrentItem();
					pendingIndex = tmpIndex;
				}
			}

			// A nearly empty DAILY_DOZEN pager reloads with dialog and force, debounced by
			// lastResumeTime. Any other type except FOLLOWING reloads only when empty. A filled
			// DAILY_DOZEN reloads quietly, and hasNewerFeeds decides whether it rebinds.
			if (feedType == FeedType.DAILY_DOZEN
					&& (adapter == null || adapter.getCount() <= 1)) {
				long currentTime = System.currentTimeMillis();
				if (currentTime - lastResumeTime > 200) {
					refreshFeedsWithFlag(true, true);
				}
				lastResumeTime = currentTime;
			} else if (feedType != FeedType.FOLLOWING
					&& (adapter == null || adapter.getCount() < 1)) {
				refreshFeedsWithFlag(true, true);
			} else if (feedType == FeedType.DAILY_DOZEN) {
				refreshFeeds(false);
			}

			// 检测每日呼唤成功或者失败，并更新相应的状态
			if ((UserSession.get().isVerified()
					&& feedType == FeedType.DAILY_DOZEN || feedType == FeedType.FOLLOWING)) {
				// An entry of false marks a deferred bar. Success sets it to true and failure
				// removes it, so each bar is replayed at most once.
				localVotedMap = UserSession.get().getVotedState();
				// success feed
				if (successFeed != null
						&& localVotedMap != null
						&& localVotedMap
								.get(successFeed.getClientUuid()) != null
						&& !localVotedMap.get(successFeed
								.getClientUuid())) {
					successTitleText.setText("微愿: \" "
							+ successFeed.getTitle() + " \"");
					localVotedMap.put(successFeed.getClientUuid(),
							true);
					FeedViewHelper.slideInView(successBar,
							getBaseActivity());
				}
				// failed
				if (failedFeed != null
						&& localVotedMap != null
						&& localVotedMap.get(failedFeed
								.getClientUuid()) != null
						&& !localVotedMap.get(failedFeed
								.getClientUuid())) {
					failedTitleText.setText("微愿: \" "
							+ failedFeed.getTitle() + " \"");
					localVotedMap
							.remove(failedFeed.getClientUuid());
					FeedViewHelper.slideInView(failedBar,
							getBaseActivity());
				}
			}
			// FOLLOWING with at most one page reloads with dialog and force, after the bar checks.
			if (feedType == FeedType.FOLLOWING
					&& (adapter == null || adapter.getCount() <= 1)) {
				refreshFeedsWithFlag(true, true);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Stores type, user, total count and pendingIndex under the same keys the arguments use.
		outState.putSerializable(ExtraKey.WISH_TYPE.getName(), feedType);
		outState.putSerializable(ExtraKey.USER.getName(), user);
		outState.putSerializable(ExtraKey.TOTAL_WISH_COUNT.getName(),
				totalWishCount);
		outState.putSerializable("index", pendingIndex);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Page count for the current list: COMMUNITY and DAILY_DOZEN add one extra page, and FOLLOWING
	 * shows at least one page even when empty. Example: 14 dozen feeds give 15, and an empty
	 * following list gives 1.
	 */
	protected int getDisplayCount() {
		int count = feeds == null ? 0 : feeds.size();
		if (feedType == FeedType.COMMUNITY) {
			count++;
		} else if (feedType == FeedType.DAILY_DOZEN) {
			count++;
		} else if (feedType == FeedType.FOLLOWING) {
			if (count == 0) {
				count = 1;
			}
		}
		return count;
	}

	/**
	 * 子类初始化每日精选的提示视图
	 */
	protected void setupDozenViews() {}

	protected boolean needFeedUpdate = true;

	/**
	 * Session voted-state map captured in onResume, keyed by client uuid.
	 */
	Map<String, Boolean> localVotedMap;

	/**
	 * Feed page that share requests go to; shareWishForShare does nothing until
	 * setWishFragmentForShare has stored one.
	 */
	private FeedDetailFragment mShareFragment;

	@Override
	public void setWishFragmentForShare(FeedDetailFragment fragment) {
		mShareFragment = fragment;
	}

	@Override
	public void shareWishForShare() {
		if (mShareFragment != null) {
			mShareFragment.share();
		}
	}
}
