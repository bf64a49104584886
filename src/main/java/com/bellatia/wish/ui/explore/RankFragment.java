/*
 * Loads a paged ranking of users from wish/user/rank, sending the type chosen in newInstance with
 * each page request. onCreate reads the type. onActivityCreated then attaches a new RankAdapter
 * built with that type and loads the first page. The success callback sets the paging counters
 * before passing the parsed users to onDataLoaded.
 */
package com.bellatia.wish.ui.explore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.ResponseObject;
import com.bellenix.model.Pager;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.PullRefreshListFragment;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rank list whose type argument selects the adapter's row layout and the ranking asked for.
 */
public class RankFragment extends PullRefreshListFragment<User> {
    /**
     * Read from the "type" argument in onCreate, defaulting to 0. It is sent with each request and
     * passed to the adapter.
     */
    int listType = 0;

    public static RankFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        RankFragment rankFragment = new RankFragment();
        rankFragment.setArguments(args);
        return rankFragment;
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater) {
        return null;
    }

    /**
     * Requests one page of the ranking of this tab's type; ApiClient shows the loading dialog.
     */
    @Override
    protected void loadData(boolean showLoad) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", listType);
        map.put("page", pageIndex);
        map.put("pageSize", pageSize);
        ApiClient.request(getActivity(), showLoad, "wish/user/rank", true, map, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String s) {
                showTip(s, false);
                refresh();
            }

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                Pager pager = JsonUtils.parse(responseObject.getData(), Pager.class);
                // Example: 20 records with pageSize 20 give 1 page, and 21 records give 2.
                totalPages = pager.getRecords();
                dataCount = totalPages / pageSize + (totalPages % pageSize == 0 ? 0 : 1);
                onDataLoaded(JsonUtils.parse(pager.getRows(), new TypeReference<List<User>>() {
                }));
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
        // Builds a new adapter and requests data on every onActivityCreated, so each recreation
        // starts from a fresh request rather than kept rows.
        setAdapter(new RankAdapter(getActivity(), listType));
        loadData(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Read from getArguments with no check, so the fragment needs the arguments set by
        // newInstance.
        listType = bundle.getInt("type", 0);

    }

    @Override
    protected int getDividerHeight() {
        return 1;
    }
}
