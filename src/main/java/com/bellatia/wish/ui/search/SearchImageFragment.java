/*
 * Runs a web image search, pages the results into a pull-up grid and returns the tapped image to
 * whoever started the screen. A query from the top bar resets paging and calls searchImages, which
 * fills the onCreate template with the URL-encoded keyword and an item offset and sends the raw
 * request. Its callback parses the page, appends it to the adapter, decides whether more pages
 * remain, and caches keyword, page and all items in UserSession. onCreateView restores that cache
 * when the view is first built. Pulling up loads the next page until the results run short or the
 * page cap is passed. A tap on a fully loaded image posts it on the EventBus and finishes the
 * activity.
 */
package com.bellatia.wish.ui.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bellenix.domain.WebImage;
import com.bellenix.domain.WebImageWrapper;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.ImageSelectedEvent;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.TopBarSearch;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchImageFragment extends BaseFragment implements PullToRefreshBase.OnPullEventListener<GridView> {
    public static final String TAG = SearchImageFragment.class.getSimpleName();
    /**
     * Static, so the current page is shared by every instance and survives re-creating the
     * fragment; it is reset only by a new query or overwritten from the cache.
     */
    protected static int pageIndex = 0;
    /**
     * Items per request; it scales pageIndex into the offset and marks the last page when a
     * response has fewer items than this.
     */
    protected static int pageSize = 48;

    private String keyword = "";
    /**
     * Set by each new query and cleared after the first response, success or failure, so only that
     * response clears the adapter; later pages append.
     */
    private boolean isNewSearch;
    private View rootView;
    private PullToRefreshGridView pullToRefreshGrid;
    TopBarSearch topBar;
    private GridView gridView;
    private SearchImageAdapter adapter;
    /**
     * Holds the session search URL with the keyword placeholder turned into %s and the offset
     * placeholder into %d, ready for String.format in searchImages.
     */
    public String urlTemplate;


    /**
     * Inclusive cap checked before incrementing, so pageIndex can reach 11 at most.
     */
    private int maxPageIndex = 10;
    /**
     * Set when a page comes back short and cleared by each new query; once set, pull-up loads
     * stop.
     */
    private boolean noMoreData = false;

    public static SearchImageFragment newInstance() {
        SearchImageFragment searchImageFragment = new SearchImageFragment();
        Bundle args = new Bundle();
        searchImageFragment.setArguments(args);
        return searchImageFragment;
    }

    /**
     * Runs the grid update through postRunnable. With isAll true it gives setLoadDone the
     * end-of-results text; otherwise it takes the other branch.
     */
    private void finishLoading(boolean isAll) {
        final boolean noMoreData = isAll;
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (noMoreData) {
                    pullToRefreshGrid.getLoadingLayoutProxy(false, true).setLoadDone("没有更多了");
                } else {
                    pullToRefreshGrid.getLoadingLayoutProxy(false, true).clearLoadDone();
                }
            }
        });
    }

    private void initTopBar() {
        topBar.setupListeners();
        topBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });


        topBar.titleSearchText.setHint(LocalizedStrings.getText("SEARCH_IMAGE_PLACEHOLDER"));
        topBar.titleSearchText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            // The search button is shown only while the field holds text, so it never starts an
            // empty query.
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (!TextUtils.isEmpty(topBar.titleSearchText.getText().toString())) {
                    topBar.searchButton.setVisibility(View.VISIBLE);
                } else {
                    topBar.searchButton.setVisibility(View.GONE);
                }
            }

            public void afterTextChanged(Editable editable) {
            }
        });

        topBar.titleSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

                // Hides the keyboard on any editor action, even when the query turns out empty.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(topBar.titleSearchText.getWindowToken(), 0);
                }

                // Trimmed so that a query of only spaces counts as empty.
                keyword = topBar.titleSearchText.getText().toString().trim();

                // A new query restarts from page 0 and clears the end flag. Returning false on an
                // empty query leaves the action to the default handling.
                if (!TextUtils.isEmpty(keyword)) {
                    noMoreData = false;
                    pageIndex = 0;
                    isNewSearch = true;
                    searchImages();
                    return true;
                }
                return false;
            }
        });

        // Same reset and search as the editor action, for a tap on the button.
        topBar.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyword = topBar.titleSearchText.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    noMoreData = false;
                    pageIndex = 0;
                    isNewSearch = true;
                    searchImages();
                }
            }
        });
    }

    private void searchImages() {
        // Stays empty only if encoding throws, which should not happen because UTF-8 is a charset
        // every Java platform must support.
        String encodeKeyword = "";
        try {
            encodeKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The second argument is an item offset, not a page number: page 2 with 48 per page gives
        // 96.
        String finalUrl = String.format(urlTemplate, encodeKeyword, pageIndex * pageSize);
        Log.e("finalUrl", finalUrl);
        showLoadingDialog();

        Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_SEARCH_IMAGE_FROM_WEB, keyword);
        ApiClient.sendRawRequest(getActivity(), false, finalUrl, false, null, new ApiClient.RawJsonCallback() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideLoadingDialog();
                // A null body skips all parsing but still reaches the grid call below. A wrapper
                // that fails to parse ends the refresh and returns at once instead.
                if (jsonObject != null) {
                    WebImageWrapper wrapper = JsonUtils.fromJson(jsonObject.toString(), WebImageWrapper.class);
                    if (wrapper == null) {
                        isNewSearch = false;
                        pullToRefreshGrid.onRefreshComplete();
                        return;
                    }
                    List<WebImage> items = wrapper.getItems();
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    // A new query scrolls back to the top and empties the old results before the
                    // first page is added.
                    if (isNewSearch && adapter != null) {
                        if (gridView != null && adapter.getCount() > 0) {
                            gridView.smoothScrollToPosition(0);
                        }
                        adapter.clear();
                    }
                    // A short page means the server has nothing further. For example, 30 items
                    // against a page size of 48 sets the flag, and later pull-ups stop.
                    if (items.size() < pageSize) {
                        noMoreData = true;
                    }
                    isNewSearch = false;
                    adapter.addItems(items);
                    if (adapter.getCount() == 0) {
                        showTip("搜索结果为空", false);
                    }
                    // Stores the whole adapter list, not just this page, together with the keyword
                    // and page, so onCreateView can rebuild the grid exactly as it was left.
                    UserSession.getInstance().getImageSearchCache().setData(keyword, pageIndex, adapter.getItems());
                }
                pullToRefreshGrid.onRefreshComplete();
            }

            @Override
            public void onFailure(JsonObject json) {
                // A failed request also ends new-search mode, so the next successful page appends
                // instead of replacing the old results.
                pullToRefreshGrid.onRefreshComplete();
                if (!isNewSearch && pageIndex > 0) {
                    pageIndex--;
                }
                isNewSearch = false;
                showTip("请求出错了!", false);
                hideLoadingDialog();
            }
        });
    }


    @Override
    public void onPullEvent(PullToRefreshBase<GridView> refreshView, PullToRefreshBase.State state,
                            PullToRefreshBase.Mode direction) {
        // Only pulls from the end are handled. The state shown follows the same cap and end flag
        // that onPullUpToRefresh checks.
        if (PullToRefreshBase.Mode.PULL_FROM_END == direction) {
            if (pageIndex <= maxPageIndex && !noMoreData) {
                finishLoading(false);
            } else {
                finishLoading(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // turn the keyword and offset placeholders into format specifiers
        urlTemplate = UserSession.getInstance().getSearchUrlTemplate();
        urlTemplate = urlTemplate.replace(UserSession.SEARCH_KEYWORD_PLACEHOLDER, "%s");
        urlTemplate = urlTemplate.replace(UserSession.SEARCH_OFFSET_PLACEHOLDER, "%d");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built only once per instance. On later calls the cached root is detached
        // from its old parent so it can be attached again, keeping the grid, adapter and listeners
        // as they were.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_search_image, container, false);
            topBar = (TopBarSearch) rootView.findViewById(R.id.search_top_bar);
            initTopBar();
            pullToRefreshGrid = (PullToRefreshGridView) rootView.findViewById(R.id.grid);
            pullToRefreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            pullToRefreshGrid.setPullToRefreshOverScrollEnabled(false);
            pullToRefreshGrid.setOnPullEventListener(this);
            pullToRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                    // Loads more only for a non-empty keyword while below the cap and more data
                    // remains. From pageIndex 10 the check passes and the request uses page 11
                    // (offset 528); after that the check fails.
                    if (!TextUtils.isEmpty(keyword) && pageIndex <= maxPageIndex && !noMoreData) {
                        pageIndex++;
                        searchImages();
                    } else {
                        pullToRefreshGrid.onRefreshComplete();
                    }
                }
            });
            gridView = pullToRefreshGrid.getRefreshableView();
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    WebImage item = (WebImage) adapter.getItem(position);
                    // Only an image that has finished loading and has a bitmap can be picked. A
                    // bitmap that is not recycled is replaced by a copy from createBitmap before
                    // it is posted.
                    if (item.getLoadDone() && item.getBitmap() != null) {
                        if (!item.getBitmap().isRecycled()) {
                            item.setBitmap(Bitmap.createBitmap(item.getBitmap()));
                        }
                        EventBus.getInstance().post(new ImageSelectedEvent(item));
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    } else {
                        showTip(LocalizedStrings.getText("LOADED_CAN_CHOOSE"), true);
                    }
                }
            });
            adapter = new SearchImageAdapter(hostContext);
            gridView.setAdapter(adapter);

            // Posted so the cache is restored after the view setup above has finished. The keyword
            // and page are restored as well, so pull-up continues the old search.
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (UserSession.getInstance().getImageSearchCache().hasData()) {
                        adapter.addItems(UserSession.getInstance().getImageSearchCache().getSearchedImages());
                        keyword = UserSession.getInstance().getImageSearchCache().getSearchedTag();
                        topBar.titleSearchText.setText(UserSession.getInstance().getImageSearchCache().getSearchedTag());
                        pageIndex = UserSession.getInstance().getImageSearchCache().getPageNumber();
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


}
