/*
 * Shows a paged, pull-to-refresh list of online events from the event/onlined endpoint, drawn by
 * OnlineEventAdapter. onCreate builds the adapter, and onActivityCreated attaches it and loads the
 * first page when it is empty. loadData's success callback sets the paging counters and then feeds
 * the rows to onDataLoaded. Tapping an event opens its URL in WebViewActivity with its page title,
 * or shows a tip when it has no URL.
 */
package com.bellatia.wish.ui.explore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.ResponseObject;
import com.bellenix.model.Pager;
import com.bellenix.wish.domain.Event;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.PullRefreshListFragment;
import com.bellatia.wish.ui.common.WebViewActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineEventFragment extends PullRefreshListFragment<Event> {


    private OnlineEventAdapter eventAdapter;

    @Override
    protected void onItemSelected(final Event event) {
        super.onItemSelected(event);
        // Only a null URL shows the tip; any other value, an empty one included, is passed to the
        // web view.
        if (event.getUrl() == null) {
            showTip("活动未开放", false);
        } else {
            Bundle args = new Bundle();
            args.putString("url", event.getUrl());
            args.putString("title", event.getPageTitle());
            WebViewActivity.start(getActivity(), null, null, args, null);
        }

    }

    /**
     * The factory for this screen.
     */
    public static OnlineEventFragment newInstance() {
        return new OnlineEventFragment();
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected void loadData(boolean showLoad) {
        if (showLoad) {
            // Shown through postRunnable. Both callbacks hide it again.
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog();
                }
            });
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page", pageIndex);
        map.put("pageSize", pageSize);
        ApiClient.request(getActivity(), showLoad, "event/onlined", true, map, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String s) {
                hideLoadingDialog();
                showTip(s, false);
                refresh();
            }

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                final Pager pager = (Pager) JsonUtils.convertValue(responseObject.getData(), Pager.class);
                List<Event> events = (List<Event>) JsonUtils.convertValue(pager.getRows(), new TypeReference<List<Event>>() {
                });
                // The counters are set before onDataLoaded runs, so they already hold this
                // response's values when the rows arrive. Example: 40 records with pageSize 20
                // give exactly 2 pages, since the remainder is 0.
                totalPages = pager.getRecords();
                dataCount = totalPages / pageSize + (totalPages % pageSize == 0 ? 0 : 1);
                hideLoadingDialog();
                onDataLoaded(events);
            }
        });
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.NO_MESSAGE_TIP);
    }

    @Override
    protected String getNoMoreMessage() {
        return getString(R.string.NO_MORE_MESSAGE_TIP);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdapter(eventAdapter);
        // Loads only while the adapter is empty, so a recreated view keeps rows the adapter
        // already holds.
        if (eventAdapter.isEmpty()) {
            loadData(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventAdapter = new OnlineEventAdapter(getContext());

    }

    @Override
    protected int getDividerHeight() {
        return 1;
    }
}
