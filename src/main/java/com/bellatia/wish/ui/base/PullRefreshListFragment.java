/*
 * Shows pages of data in a PullToRefreshListView. Pulling down reloads page 1, and pulling up asks
 * for pageIndex + 1 unless reachedEnd is set. Subclasses fetch data in loadData and report back
 * through onDataLoaded or the finishLoading family, which update the pull mode, the end-of-list
 * footer state and the list's empty view. refreshType records whether the current load came from
 * the header or the footer, and isRefreshing together with pageIndex decides whether new results
 * replace or extend the list. onCreateView inflates the layout only once and returns the same view
 * on later calls.
 */
package com.bellatia.wish.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.TimeFormatTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.AppConfig;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.ui.wish.CreateWishActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 带下拉刷新的列表的fragment，特定的XMl文件
 */
public abstract class PullRefreshListFragment<T> extends BaseFragment implements OnItemClickListener, OnItemLongClickListener,
        OnRefreshListener2<ListView>, OnLastItemVisibleListener, OnPullEventListener<ListView> {

    public static final String TAG = PullRefreshListFragment.class.getSimpleName();
    /**
     * Set through setAdapter, and read without null checks by onDataLoaded, updateEmptyState and
     * resetState, so it must be set before any load completes.
     */
    private BaseItemAdapter<T> adapter;// listview的adapter
    private PullToRefreshListView pullRefreshListView;
    private ListView listView;
    /**
     * Kept across view recreation, so the list, its listeners and the adapter survive when the
     * fragment's view is rebuilt.
     */
    private View contentView;
    /**
     * Starts equal to REFRESH_FROM_FOOTER, so isRefreshing() is false until a header pull sets
     * REFRESH_FROM_HEADER.
     */
    protected int refreshType = REFRESH_FROM_DEFAULT;
    // 首次加载
    private boolean firstLoad = true;
    /**
     * Pages are numbered from 1; a header pull resets this to 1 and a footer pull increments it
     * before loadData.
     */
    protected int pageIndex = 1;
    protected int pageSize = AppConfig.PAGE_SIZE;
    protected int totalPages = -1;
    /**
     * -1 until a subclass sets it; updateEmptyState compares it with pageIndex, and any value of 0
     * or less counts as no data.
     */
    protected int dataCount = -1;
    protected boolean reachedEnd = false;

    private static final int REFRESH_FROM_DEFAULT = 2;
    private static final int REFRESH_FROM_FOOTER = 2;
    private static final int REFRESH_FROM_HEADER = 1;

    private View loadingView;
    private View loadFailedView;
    private View noDataView;
    private View noNetworkView;

    private String emptyMessage = "没有数据";
    private String noMoreMessage = "没有更多数据";
    /**
     * Set by updateEmptyState to either the no-more or the empty message, and shown in the footer
     * by finishRefresh once the end is reached.
     */
    private String currentMessage = "";
    protected PullMode pullMode = PullMode.BOTH;
    /**
     * 2 equals REFRESH_FROM_FOOTER, so by default the no-data button reloads through
     * loadData(true) instead of opening the create screen.
     */
    protected int emptyAction = 2;

    /**
     * Mapped one-to-one onto the library's Mode in setPullMode; it can come from fragment
     * arguments under ExtraKey.PULL_MODE and is saved in onSaveInstanceState.
     */
    public enum PullMode {
        // 不能下拉
        DISABLED(0x0),
        // 下拉
        PULL_FROM_START(0x1),
        // 上拉刷新
        PULL_FROM_END(0x2),
        // 两者都支持
        BOTH(0x3);
        private int value;

        PullMode(int modeInt) {
            value = modeInt;
        }
    }

    protected abstract String getEmptyMessage();

    protected abstract String getNoMoreMessage();

    /**
     * 布局ID
     */
    public int getLayoutId() {
        // Any positive ID replaces the default ptr_list_layout, and that layout must contain
        // R.id.pull_refresh_list or onCreateView throws.
        return -1;
    }

    protected int getDividerHeight() {
        // A return of 0 sets the divider height to 0, which hides dividers; a negative value
        // leaves the ListView's own height untouched.
        return 0;
    }

    protected int getDividerDrawableId() {
        return 0;
    }

    protected int getBackgroundId() {
        return 0;
    }

    protected View getHeaderView() {
        return null;
    }

    protected View getFooterView() {
        return null;
    }

    protected int getBackgroundResource() {
        return 0;
    }

    public BaseItemAdapter<T> getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseItemAdapter<T> adapter) {
        this.adapter = adapter;
        // listView is assigned only in onCreateView, so this must be called after the view has
        // been created.
        listView.setAdapter(adapter);
    }

    protected PullToRefreshListView getPullRefreshListView() {
        return pullRefreshListView;
    }

    public boolean onItemLongClicked(T objData) {
        return false;
    }

    protected void onItemSelected(T objData) {
    }

    /**
     * itemIndex is the ListView position as passed to onItemClick, which counts any header views.
     */
    protected void onItemClicked(T objData, int itemIndex) {
        onItemSelected(objData);
    }

    /**
     * 获取数据
     */
    protected abstract void loadData(boolean isLoadMore);

    /**
     * Results are applied 500 ms later on the posted task; a header refresh or a load of page 1
     * clears the adapter first, so it replaces the list while a load of a later page appends. A
     * null list is treated as empty.
     */
    @SuppressWarnings("unchecked")
    protected void onDataLoaded(final List<T> dataContainer) {
        // Results are applied 500 ms later on the posted task, after the pull-to-refresh animation
        // has been given time to run.
        postDelayedTask(new Runnable() {
            @Override
            public void run() {
                List<T> data = dataContainer;
                if (data == null) {
                    data = new ArrayList<T>();
                }
                // A header pull or page 1 first clears the list and calls finishEmpty, which
                // resets reachedEnd; later pages keep the current items.
                if (isRefreshing() || pageIndex == 1) {
                    getAdapter().clearItems();
                    finishEmpty();
                } else {
                    finishLoadingNoChange();
                }
                // Items are added after finishLoading, so the clearItems in updateEmptyState (run
                // when dataCount is 0 or less) empties the old list and not these new results.
                getAdapter().addAllItems(data);
            }
        }, 500);
    }

    /**
     * For an empty list, BOTH drops to PULL_FROM_START and PULL_FROM_END drops to DISABLED, while
     * other modes stay as they are; for a non-empty list the configured mode is restored.
     */
    protected void updatePullMode(boolean isEmpty) {
        if (isEmpty) {
            if (pullMode == PullMode.PULL_FROM_END) {
                this.setPullMode(PullMode.DISABLED);
            } else if (pullMode == PullMode.BOTH) {
                this.setPullMode(PullMode.PULL_FROM_START);
            }
        } else {
            this.setPullMode(pullMode);
        }
    }

    /**
     * The parameter shadows the field, so this changes only the view's mode and never the
     * configured pullMode.
     */
    protected void setPullMode(PullMode pullMode) {
        if (pullMode == PullMode.BOTH) {
            this.pullRefreshListView.setMode(Mode.BOTH);
            // With BOTH, the fragment registers itself as OnRefreshListener2, so the library calls
            // onPullDownToRefresh or onPullUpToRefresh depending on direction.
            this.pullRefreshListView.setOnRefreshListener(this);
        } else if (pullMode == PullMode.PULL_FROM_END) {
            this.pullRefreshListView.setMode(Mode.PULL_FROM_END);
            // Single-direction modes take a plain OnRefreshListener, so this wrapper sends each
            // refresh to the handler for the one allowed direction.
            this.pullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    PullRefreshListFragment.this.onPullUpToRefresh(refreshView);
                }
            });
        } else if (pullMode == PullMode.PULL_FROM_START) {
            this.pullRefreshListView.setMode(Mode.PULL_FROM_START);
            this.pullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    PullRefreshListFragment.this.onPullDownToRefresh(refreshView);
                }
            });
        } else if (pullMode == PullMode.DISABLED) {
            this.pullRefreshListView.setMode(Mode.DISABLED);
            // Even when pulling is disabled, a listener that forwards to onPullDownToRefresh stays
            // registered.
            this.pullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    PullRefreshListFragment.this.onPullDownToRefresh(refreshView);
                }
            });
        }

    }

    private void finishRefresh(final boolean markReachedEnd) {
        postTask(new Runnable() {
            @Override
            public void run() {
                if (markReachedEnd) {
                    // getLoadingLayoutProxy(false, true) addresses only the end (footer) loading
                    // layout, so the header is never touched here.
                    getPullRefreshListView().getLoadingLayoutProxy(false, true).setLoadDone(currentMessage);
                } else {
                    getPullRefreshListView().getLoadingLayoutProxy(false, true).clearLoadDone();
                }
            }
        });

    }
    private void updateEmptyState() {
        // For example, with dataCount 3 and pageIndex 3 the end is reached; the default dataCount
        // of -1 also marks the end on page 1.
        if (dataCount <= pageIndex) {
            markReachedEnd();
        }
        if (dataCount > 0) {
            currentMessage = noMoreMessage;
        } else {
            // With no known data, the adapter is emptied so that the no-data empty view can
            // appear.
            getAdapter().clearItems();
            currentMessage = emptyMessage;
        }
    }

    protected void finishLoading(boolean isEmpty) {
        // The pull mode follows dataCount, not isEmpty; isEmpty only decides whether the
        // last-updated label is refreshed.
        updatePullMode(dataCount <= 0);
        updateEmptyState();
        postTask(new Runnable() {
            @Override
            public void run() {

                /**
                 * 结束加载的时候更新刷新时间
                 * */
                if (isEmpty)
                    getPullRefreshListView().getLoadingLayoutProxy().setLastUpdatedLabel(TextUtil.formatDate(new Date(System.currentTimeMillis()), TimeFormatTypeEnum.yyyyMMdd_HHmmss));
                // Ends the header or footer spinner on the posted task.
                getPullRefreshListView().onRefreshComplete();
            }
        });

        // The no-data view becomes the empty view after every finished load, but the ListView
        // shows it only while the adapter has no items.
        showNoDataView();
    }

    /**
     * Called twice in onCreateView, once to test for null and once to use, so it should return a
     * usable view each time.
     */
    protected abstract View createEmptyView(LayoutInflater inflater);

    protected void showLoadingView() {
        ImageView imageLoading=(ImageView)loadingView.findViewById(R.id.image_loading);
        if (imageLoading != null) {
            // The animated GIF is loaded only if the loading layout contains image_loading.
            Glide.with(this).load(R.drawable.loading_transparent).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageLoading);
        }
        // The loading, failed, no-data and no-network views each go through the same steps: the
        // current empty view is detached from the list's parent, and then the new one is
        // installed.
        if (listView.getEmptyView() != null)
            ((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
        listView.setEmptyView(loadingView);
    }

    protected void showLoadFailedView() {
        // The retry button requests the first page again with isLoadMore false.
        loadFailedView.findViewById(R.id.button_load).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loadData(false);
            }
        });
        if (listView.getEmptyView() != null)
            ((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
        listView.setEmptyView(loadFailedView);
    }

    protected void showNoDataView() {
        View loadButton = noDataView.findViewById(R.id.button_load);
        // With the default emptyAction of 2, the button calls loadData(true); any other value logs
        // an analytics event and opens CreateWishActivity in mode TWO.
        if (emptyAction == REFRESH_FROM_FOOTER) {
            loadButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                	loadData(true);
                }
            });
        } else {
            loadButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Analytics.logEvent(getActivity(),DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_CREATE_FEED_1__FROM_EMPTY_USER_FEEDS);
                    CreateWishActivity.start(getActivity(), CreateWishActivity.CreateMode.TWO);
                }
            });
        }

        if (listView.getEmptyView() != null)
            ((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
        listView.setEmptyView(noDataView);
    }

    protected void showNoNetworkView() {
        noNetworkView.findViewById(R.id.button_load).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loadData(false);
            }
        });
        if (listView.getEmptyView() != null)
            ((ViewGroup) listView.getParent()).removeView(listView.getEmptyView());
        listView.setEmptyView(noNetworkView);
    }

    protected void reload(boolean isReload){
        resetState();
        // The reload flag is passed on as loadData's isLoadMore argument.
        loadData(isReload);
    }

    protected void resetState() {
        // Clears the adapter, so the adapter must already be set; the fields are then set back to
        // their values as declared.
        getAdapter().clearItems();
        refreshType = REFRESH_FROM_DEFAULT;
        // 首次加载
        pageIndex = 1;
        pageSize = AppConfig.PAGE_SIZE;
        totalPages = -1;
        dataCount = -1;
        reachedEnd = false;
        currentMessage = "";
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Marking the refresh as a header pull makes isRefreshing true, so onDataLoaded replaces
        // the list.
        refreshType = REFRESH_FROM_HEADER;
        pageIndex = 1;
        loadData(false);
    }

    @Override
    public void onLastItemVisible() {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshType = REFRESH_FROM_FOOTER;
        if (reachedEnd) {
            // At the end of the data no request is made; finishLoading(false) only stops the
            // spinner and leaves the last-updated label unchanged.
            finishLoading(false);
        } else {
            pageIndex++;
            loadData(false);
        }
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
        // Fires while the user drags, before release, so the footer shows its done state or clears
        // it as soon as a pull-up begins.
        if (Mode.PULL_FROM_END == direction) {
            refreshType = REFRESH_FROM_FOOTER;
            if (reachedEnd) {
                finishRefresh(true);
            } else {
                finishRefresh(false);
            }
        } else {
            refreshType = REFRESH_FROM_HEADER;
        }
    }

    public boolean isRefreshing() {
        return REFRESH_FROM_HEADER == this.refreshType;
    }

    public void refresh() {
        finishLoading(false);
    }

    public void finishEmpty() {
        // reachedEnd is cleared first, but updateEmptyState inside finishLoading sets it again
        // when dataCount is at most pageIndex.
        reachedEnd = false;
        finishLoading(true);
    }

    public void finishLoadingNoChange() {
        finishLoading(true);
    }

    public void markReachedEnd() {
        reachedEnd = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resets to the footer value so that isRefreshing is false until a header pull happens.
        refreshType = REFRESH_FROM_DEFAULT;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasArgValue(ExtraKey.PULL_MODE)) {
            // The argument must hold a PullMode, or this cast throws.
            pullMode = (PullMode) this.getArgValue(ExtraKey.PULL_MODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A subclass getter that throws IllegalStateException is logged, and the default Chinese
        // messages stay in place.
        try {
            emptyMessage = getEmptyMessage();
            noMoreMessage = getNoMoreMessage();
        } catch (IllegalStateException e) {
            if (e.getMessage() != null)
                Log.e(TAG, e.getMessage());
        }
        // The layout is built only once; on later calls the same view is detached from its old
        // parent and returned.
        if (contentView == null) {
            if (getLayoutId() > 0)
                contentView = inflater.inflate(getLayoutId(), container, false);
            else
                contentView = inflater.inflate(R.layout.ptr_list_layout, container, false);
            if (getBackgroundId() > 0)
                contentView.setBackgroundResource(getBackgroundId());
            this.pullRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_list);

            if (pullRefreshListView == null) {
                throw new RuntimeException("Your content must have a ListView whose id attribute is 'R.id.pull_refresh_list'");
            }
            setPullMode(pullMode); // 依据mode更改模式
            this.pullRefreshListView.setOnPullEventListener(this);
            this.pullRefreshListView.setOnLastItemVisibleListener(this);
            // Turns off the library's overscroll-triggered pulls, so refreshes start only from
            // explicit pulls.
            this.pullRefreshListView.setPullToRefreshOverScrollEnabled(false);
            // Sets the pull label on the footer layout only.
            this.pullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");

            listView = this.pullRefreshListView.getRefreshableView();
            // CHOICE_MODE_SINGLE keeps at most one row checked in the list.
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
            if (createEmptyView(inflater) != null) {
                View emptyView = createEmptyView(inflater);
                listView.setEmptyView(emptyView);
            }
            // The status views are inflated with no parent and kept for reuse by the show*View
            // methods.
            loadingView = inflater.inflate(R.layout.list_empty_view_loading1, null);

            loadFailedView = inflater.inflate(R.layout.layout_load_falied1, null);

            noDataView = inflater.inflate(R.layout.layout_no_data_refresh, null);

            noNetworkView = inflater.inflate(R.layout.layout_no_network1, null);

            // Called twice; subclasses that return a negative height keep the ListView's default
            // divider height.
            if (getDividerHeight() >= 0)
                listView.setDividerHeight(getDividerHeight());
            if (getDividerDrawableId() > 0)
                listView.setDivider(getResources().getDrawable(getDividerDrawableId()));

            View headerView = getHeaderView();
            if (headerView != null)
                listView.addHeaderView(headerView);

            View footerView = getFooterView();
            if (footerView != null)
                listView.addHeaderView(footerView);

            if (this.getBackgroundResource() != 0) {
                pullRefreshListView.setBackgroundResource(this.getBackgroundResource());
            }
        } else {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) parent.removeView(contentView);
        }

        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object objData = parent.getAdapter().getItem(position);
        // Null items are skipped, so onItemClicked never receives null.
        if (objData != null) {
            onItemClicked((T) objData, position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object objData = parent.getAdapter().getItem(position);
        return objData != null && onItemLongClicked((T) objData);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under "PullMode", the simple class name given by ExtraKey.PULL_MODE.getName().
        outState.putSerializable(ExtraKey.PULL_MODE.getName(), pullMode);
        super.onSaveInstanceState(outState);
    }

}
