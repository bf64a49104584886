/*
 * Base for paged lists shown inside a pull-to-refresh view. Subclasses supply a layout containing
 * pull_to_refresh_view, the empty and no-more texts, and loadPage. Pulling down resets pageNumber
 * to 1 and sets pullDown. Pulling up moves pageNumber past page 1 in the explore, mine and
 * extra-page modes, then calls loadPage. Results come back through replaceData or appendData,
 * which after 500 ms clear or keep the adapter items, complete the refresh and update the
 * background and empty view. toTheEnd and loadDoneText drive the footer label. rollbackPage and
 * retryLoad undo page advances after a failed load.
 */
package com.bellatia.wish.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.TimeFormatTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.AppConfig;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.CollectEvent;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.NetworkUtils;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.wish.CreateWishActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseListFragment<T, E extends AbsListView> extends LazyLoadFragment
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.OnPullPrepareListener,
		PullToRefreshBase.OnPullEventListener<E>,PullToRefreshBase.OnRefreshListener2<E> {



	public static final String TAG = BaseListFragment.class.getSimpleName();
    private View loadingView;
	private View loadFailedView;
	private View noNetworkView;
	private View noDataView;
    // Views
    protected View rootView;
    protected AbsListView listView;
    protected PullToRefreshBase<E> pullRefreshView;
    protected BaseItemAdapter<T> adapter;
    private boolean exploreMode;


    /**
     * The next page to request. It starts at 1 and is advanced by onPullUpToRefresh and
     * replaceData.
     */
    protected int pageNumber = 1;
    protected int defaultType = AppConfig.DEFAULT_LIST_TYPE;
    protected boolean loaded;
    protected boolean isMine;
    protected int previousPage = -1;
    /**
     * Changed only by resetState and retryLoad.
     */
    protected int lastPageNumber = -1;
    protected boolean toTheEnd = false;
    private String emptyText = "没有数据";
    private String noMoreText = "没有更多数据";
    private String loadDoneText = "";
    private String networkErrorText = "网络错误,请检查网络！";
    /**
     * Restored by resetMode after every refresh. onCreate replaces it with the MODE extra when one
     * is present.
     */
    protected PullToRefreshBase.Mode refreshMode = PullToRefreshBase.Mode.PULL_FROM_END;
    protected boolean pullDown = false;
    protected boolean canCreate = false;
    /**
     * The value 1 makes showEmptyView offer the collect button. Other values fall through to
     * reload, unless canCreate is set.
     */
    protected int emptyAction = 0;
    private boolean hasBackground=false;
    private int defaultBackground = Color.parseColor("#f0f0f0");
    /**
     * Field initializers run in order, so this copies defaultBackground until setBackgroundColors
     * replaces both.
     */
    private int highlightBackground = this.defaultBackground;

    protected abstract void loadPage(boolean refresher);

    public abstract int getLayoutId();

	/**
	 * Either flag, like exploreMode, makes a pull-up starting at page 1 request page 2 instead.
	 */
	private boolean hasExtraPage=false;
	protected boolean showExtraPage=false;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

	public void setHasExtraPage(boolean set){
		this.hasExtraPage = set;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // resetState runs first so that the page counters start clean before the MODE extra is
        // applied.
        resetState();
        if (hasExtra(ExtraKey.MODE)) {
            refreshMode = getExtra(ExtraKey.MODE);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If either getter throws IllegalStateException, the message is logged and the earlier
        // texts stay. If getEmptyText throws, noMoreText is never read and keeps its previous
        // value.
        try {
            emptyText = getEmptyText();
            noMoreText = getNoMoreText();
        } catch (IllegalStateException e) {
            if (e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
        }

        // The view tree is built once and reused. On later calls it is detached from its old
        // parent so it can be returned and attached again.
        if (rootView == null) {
            if (getLayoutId() > 0) {
                rootView = inflater.inflate(getLayoutId(), container, false);
            } else {
                rootView = inflater.inflate(getLayoutId(), container, false);
            }
            pullRefreshView = (PullToRefreshBase) rootView.findViewById(R.id.pull_to_refresh_view);
            pullRefreshView.setOnRefreshListener(this);
            pullRefreshView.setOnPullEventListener(this);
            pullRefreshView.setPullToRefreshOverScrollEnabled(false);
			pullRefreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");

            listView = pullRefreshView.getRefreshableView();
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);


			// The state views are inflated once with no parent and swapped in as the list's empty
			// view by the show methods.
			loadingView=inflater.inflate(R.layout.list_empty_view_loading,null);
			loadFailedView=inflater.inflate(R.layout.layout_load_falied,null);
			noDataView=inflater.inflate(R.layout.layout_no_data,null);
			noNetworkView=inflater.inflate(R.layout.layout_no_network,null);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onPrepare() {
    }

    protected void setRefreshMode(PullToRefreshBase.Mode mode) {
        this.pullRefreshView.setMode(mode);
    }

    protected abstract String getEmptyText();

    protected abstract String getNoMoreText();

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<E> refreshView) {
        Log.d("rrt", "onPullDownToRefresh pagenumber= " + pageNumber);
        pageNumber = 1;
        loadPage(false);
        // This is set after loadPage returns. replaceData and appendData read it only inside a
        // task delayed 500 ms on the same handler, so a result delivered during loadPage still
        // sees true.
        pullDown = true;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<E> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
        // Only pull-from-end events touch the footer. When toTheEnd is set it shows loadDoneText;
        // otherwise it clears it.
        if (PullToRefreshBase.Mode.PULL_FROM_END == direction) {
            if (toTheEnd) {
                notifyLoadDone(true);
            } else {
                notifyLoadDone(false);
            }
        }
    }

    public void setListAdapter(BaseItemAdapter<T> adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    protected void onItemPicked(T item) {
    }

    protected void onItemClicked(T item, int position) {
        onItemPicked(item);
    }

    /**
     * A null list becomes empty without showing the empty view, while an empty list on page 1 does
     * show it. A pull-down clears the old items first. New items go on the end, and pageNumber is
     * advanced here; appendData does not advance it.
     */
    protected void replaceData(final List<T> data) {
        postDelayedTask(new Runnable() {
            @Override
            public void run() {
                List list = data;
                if (list == null) {
                    list = new ArrayList();
                } else if (list.size() == 0 && pageNumber == 1) {
					showEmptyView();
                }

                if (pullDown) {
                    getDataAdapter().clearItems();
                    startRefresh();
                } else {
                    finishLoading();
                }
                pageNumber++;
                // The highlight colour is applied when either the adapter already has items or the
                // new list is non-empty.
                if ((getDataAdapter().getItems() != null && getDataAdapter().getItems().size() != 0)
                        || list.size() != 0) {
                    updateBackground(true);
                }
                getDataAdapter().addAllItems(list);
            }
        }, 500);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<E> refreshView) {

		// 添加额外页面的判断condition
        // 如果页面是my页，已经pagenumber 进行了自加
		Log.d("rrt", "onPullUpToRefresh mToTheEnd=" + toTheEnd + " isexplore=" + this.exploreMode + " ismine="
				+ this.isMine + "lastPageNumber=" + this.pageNumber);


        // At the end of the data, a pull-up only completes the refresh. Otherwise the flags stack:
        // with exploreMode and isMine, page 1 becomes 2 and then 3. isMine also advances from any
        // page, so page 3 becomes 4 before loadPage.
        if (toTheEnd) {
			finishRefresh(false);

		} else {
			if (exploreMode && pageNumber == 1) {
				pageNumber++;
			}

			if (isMine) {
				pageNumber++;
			}

			if (showExtraPage&&pageNumber==1){
				pageNumber++;
			}

			// 只需要有额外的一个页面就添加
			if (hasExtraPage&&pageNumber == 1){
				pageNumber++;
            }

            this.pullDown = false;
            Log.d("rrt", "after onPullUpToRefresh pagenumber= " + pageNumber);
			loadPage(false);


        }
    }



    public void onItemLongPressed(T item) {
    }

    /**
     * The adapter's items are replaced with setItems, and pageNumber is not advanced.
     */
    protected void appendData(final List<T> data) {
		postDelayedTask(new Runnable() {
			@Override
			public void run() {
				List list = data;
				if (list == null) {
					list = new ArrayList();
				} else if (list.size() == 0 && pageNumber == 1) {
					showEmptyView();
				}

				if (pullDown) {
					getDataAdapter().clearItems();
					startRefresh();
				} else {
					finishLoading();
				}
				if ( list.size() > 0) {
					updateBackground(true);
				}
				getDataAdapter().setItems(list);
			}
		},500);
	}


	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        T item = (T) parent.getAdapter().getItem(position);
        if (item != null) {
            onItemClicked(item, position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        T item = (T) parent.getAdapter().getItem(position);
        if (item != null) {
            onItemLongPressed(item);
        }
        // Returning false leaves the long press unconsumed, so a normal click can still follow.
        return false;
    }

    public void setBackgroundColors(int highlight, int normal) {
        this.hasBackground = true;
        this.highlightBackground = highlight;
        this.defaultBackground = normal;
    }

    /**
     * The padding is read before the colour change and reapplied after it, so the background
     * change leaves the padding as it was. Nothing happens until setBackgroundColors has been
     * called.
     */
    public void updateBackground(boolean hasData) {
		if (pullRefreshView == null) {
			return;
		}

		if (hasBackground) {
			int left = pullRefreshView.getPaddingLeft();
			int top = pullRefreshView.getPaddingTop();
			int right = pullRefreshView.getPaddingRight();
			int bottom = pullRefreshView.getPaddingBottom();

			pullRefreshView.setBackgroundColor((hasData) ? this.highlightBackground : this.defaultBackground);
			pullRefreshView.setPadding(left, top, right, bottom);
		}
	}

    protected void setExploreMode(boolean mode) {
        this.exploreMode = mode;
    }

	/**
	 * While loaded is false, every finished refresh marks the end of the data and sets the footer
	 * text to noMoreText.
	 */
	private void markLoadEnd() {
		if (!loaded) {
			markToEnd();
		}
		if (!loaded) {
			loadDoneText = noMoreText;
		}
	}

	/**
	 * true puts loadDoneText on the end loading layout; false clears it. The change is posted to
	 * the handler.
	 */
	private void notifyLoadDone(final boolean hasMoreData) {

		post(new Runnable() {
			@Override
			public void run() {
				if (hasMoreData) {
					getPullToRefreshView().getLoadingLayoutProxy(false, true).setLoadDone(loadDoneText);
				} else {
					getPullToRefreshView().getLoadingLayoutProxy(false, true).clearLoadDone();
				}
			}
		});
	}


    public AbsListView getListView() {
        return listView;
    }

    public BaseItemAdapter<T> getDataAdapter() {
        return this.adapter;
    }

    protected PullToRefreshBase getPullToRefreshView() {
        return this.pullRefreshView;
    }

	/**
	 * toTheEnd is cleared here, but finishRefresh sets it again through markLoadEnd while loaded
	 * is false.
	 */
	public void startRefresh() {
		toTheEnd = false;
		finishRefresh(true);
	}


	public void finishLoading() {
		finishRefresh(true);
	}


	public void markToEnd() {
		toTheEnd = true;
	}




	/**
	 * Restores the configured mode and updates the end state right away. The timestamp label and
	 * onRefreshComplete are posted, and the timestamp is set only when success is true.
	 */
	protected void finishRefresh(final boolean success) {
		resetMode();
		markLoadEnd();

		post(new Runnable() {
			@Override
			public void run() {
				if(success) {
					getPullToRefreshView().getLoadingLayoutProxy()
							.setLastUpdatedLabel(
									TextUtil.formatDate(new Date(System.currentTimeMillis()),
											TimeFormatTypeEnum.yyyyMMdd_HHmmss)
							);
				}
				getPullToRefreshView().onRefreshComplete();
			}
		});
	}

	/**
	 * The GIF is loaded only while the fragment is attached, because Glide.with(this) is bound to
	 * this fragment.
	 */
	protected void showLoadingView(){
        ImageView loadingImage=(ImageView)loadingView.findViewById(R.id.image_loading);
        if(loadingImage!=null&& !isDetached()){
			Glide.with(this).load(R.drawable.loading_transparent).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadingImage);
		}
		if(listView.getEmptyView()!=null){
			((ViewGroup)listView.getParent()).removeView(listView.getEmptyView());
		}
		listView.setEmptyView(loadingView);

	}

	/**
	 * Unlike finishRefresh, this sets the footer to the network error text right away and leaves
	 * toTheEnd unchanged.
	 */
	protected void showNetworkError(final boolean success){

		resetMode();
		loadDoneText = networkErrorText;
		getPullToRefreshView().getLoadingLayoutProxy(false, true).setLoadDone(loadDoneText);

		post(new Runnable() {
			@Override
			public void run() {
				if(success) {
					getPullToRefreshView().getLoadingLayoutProxy()
							.setLastUpdatedLabel(
									TextUtil.formatDate(new Date(System.currentTimeMillis()),
											TimeFormatTypeEnum.yyyyMMdd_HHmmss)
							);
				}
				getPullToRefreshView().onRefreshComplete();
			}
		});
	}


	protected void showLoadFailedView() {
		// Each call installs a fresh listener that retries with loadPage(false).
		View view = loadFailedView.findViewById(R.id.button_load);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPage(false);
			}
		});

		if(listView.getEmptyView()!=null){
			((ViewGroup)listView.getParent()).removeView(listView.getEmptyView());
		}
		listView.setEmptyView(loadFailedView);

	}

	/**
	 * The button's action is chosen in this order: create when canCreate is set, otherwise collect
	 * when emptyAction is 1, otherwise reload.
	 */
	protected void showEmptyView() {


		Button loadButton=(Button) noDataView.findViewById(R.id.button_load);
        if (canCreate) {
			loadButton.setText("点击创建");
			loadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Analytics.logEvent(getActivity(),
							DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_CREATE_FEED_1__FROM_EMPTY_USER_FEEDS);
					CreateWishActivity.start(getActivity(), CreateWishActivity.CreateMode.TWO);
				}
			});

		} else if (emptyAction == 1) {

			loadButton.setText("快去收藏");
			loadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getInstance().post(new CollectEvent());

					// The flags bring an existing MainActivity to the front and drop the
					// activities above it, rather than stacking a new instance.
					Intent intent = new Intent();
					intent.setClass(getActivity(), MainActivity.class);
					// indicate not create a new activity
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					// start main activity
					getActivity().startActivity(intent);
				}
			});
        } else {

			loadButton.setText("重新加载");
			loadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadPage(false);
				}
			});
        }

		if(listView.getEmptyView()!=null){
			((ViewGroup)listView.getParent()).removeView(listView.getEmptyView());
		}
		updateBackground(false);
		listView.setEmptyView(noDataView);

    }

	protected void showNoNetworkView(){

		View view = noNetworkView.findViewById(R.id.button_load);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPage(false);
			}
		});
		// The current empty view is removed from the list's parent before the new one is set, so
		// the state views do not pile up.
		if(listView.getEmptyView()!=null){
			((ViewGroup)listView.getParent()).removeView(listView.getEmptyView());
		}
		listView.setEmptyView(noNetworkView);
	}


    protected void resetMode() {
        setRefreshMode(this.refreshMode);
    }


    /**
     * Undoes the advance made by a failed pull-up. For example, in explore mode a pull-up moves
     * from 1 to 2, and on failure this puts it back to 1. In the mine case any page above 1 goes
     * back by one. A pull-down leaves the page unchanged.
     */
    protected void rollbackPage() {
        if (!this.pullDown && this.pageNumber == 2 && this.exploreMode) {
            this.pageNumber--;
        }

		if (!this.pullDown && this.pageNumber == 2 && this.hasExtraPage) {
			pageNumber--;
		}

        if (!this.pullDown && this.pageNumber > 1 && this.isMine) {
            this.pageNumber--;
        }

		if (!this.pullDown && this.pageNumber == 2 && this.showExtraPage) {
			pageNumber--;
		}

    }

    protected void resetState() {
        this.pageNumber = 1;
        this.previousPage = -1;
        this.lastPageNumber = -1;
        this.loaded = false;
        this.toTheEnd = false;
        this.loadDoneText = "";
    }

    /**
     * Completes the refresh without updating the timestamp label.
     */
    public void reload() {
        finishRefresh(false);
    }

    public void retryLoad() {
		// When offline, lastPageNumber becomes 2 if it was 1 or less (for example -1 becomes 2),
		// and otherwise goes up by one (3 becomes 4). The page is rolled back in both branches.
		if (!NetworkUtils.isNetworkAvailable(hostContext)) {
			lastPageNumber = ( lastPageNumber > 1)?lastPageNumber+1:2;
			this.showNetworkError(true);
		} else {
			this.finishRefresh(false);
		}
		rollbackPage();
	}

}
