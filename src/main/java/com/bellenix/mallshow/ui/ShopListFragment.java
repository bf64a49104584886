package com.bellenix.mallshow.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.base.PullRefreshListFragment;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.UserSession;
import com.bellenix.domain.City;
import com.bellenix.domain.ResponseObject;
import com.bellenix.model.Pager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The other version's shop lists (coupons, shops, questionnaires, activities, sales, orders,
 * points): each asks one address for a page of rows (its filters, its list type as "type", page
 * and pageSize) and shows a row as a title and a detail line; a subclass says which address, with what filters, what a row
 * says and what a tap on it opens.
 */
public abstract class ShopListFragment<T> extends PullRefreshListFragment<T> {

    private BaseItemAdapter<T> adapter;
    /** Shows the loading dialog for the next load only. */
    private boolean shouldShowLoading;

    protected abstract String getUrl();

    protected abstract void putParams(Map<String, Object> params);

    protected abstract TypeReference<List<T>> getRowType();

    protected abstract String getRowTitle(T row);

    protected abstract String getRowDetail(T row);

    /** Gives fragment its list type and the model (a shop, a brand, a mall, or none) under modelKey. */
    protected static <F extends ShopListFragment<?>> F withArguments(F fragment, Serializable listType,
            ExtraKey modelKey, Serializable model) {
        Bundle args = new Bundle();
        args.putSerializable("listType", listType);
        if (modelKey != null) {
            args.putSerializable(modelKey.getName(), model);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /** The list type that withArguments gave, null for a fragment that a layout declares. */
    @SuppressWarnings("unchecked")
    protected <E> E getListType() {
        return (E) getArgValue("listType");
    }

    /** Asks for the rows of the city that the person is in, when it is known. */
    protected void putCity(Map<String, Object> params) {
        City city = UserSession.getInstance().getCurrentCity();
        if (city != null) {
            params.put("cityId", city.getUid());
        }
    }

    /** Asks for what the search screen that opened the host looked for, and where. */
    protected void putSearch(Map<String, Object> params) {
        params.put("queryString", getHostString("queryString"));
        params.put("area", getHostString("area"));
    }

    public void setShouldShowLoading(boolean shouldShowLoading) {
        this.shouldShowLoading = shouldShowLoading;
    }

    @Override
    protected void loadData(boolean isLoadMore) {
        Map<String, Object> params = new HashMap<>();
        Object listType = getListType();
        if (listType != null) {
            params.put("type", ((Enum<?>) listType).name());
        }
        putParams(params);
        params.put("page", pageIndex);
        params.put("pageSize", pageSize);
        final boolean showLoading = shouldShowLoading;
        shouldShowLoading = false;
        if (showLoading) {
            showLoadingDialog();
        }
        ApiClient.request(hostContext, false, getUrl(), true, params, new ApiClient.ApiCallback() {
            @Override
            public void successfullyCallback(ResponseObject response) {
                if (showLoading) {
                    hideLoadingDialog();
                }
                Pager pager = JsonUtils.convert(response.getData(), Pager.class);
                showRows(JsonUtils.convert(pager.getRows(), getRowType()), pager.getRecords());
            }

            @Override
            public void errorCallback(String message) {
                if (showLoading) {
                    hideLoadingDialog();
                }
                DialogHelper.showDialog(hostContext, null, "提示", message, null);
                showLoadFailedView();
            }
        });
    }

    /** Shows rows out of records in all, counting the pages (45 records of 20 a page are 3). */
    protected void showRows(List<T> rows, int records) {
        totalPages = records;
        dataCount = totalPages / pageSize + (totalPages % pageSize == 0 ? 0 : 1);
        onDataLoaded(rows);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new BaseItemAdapter<T>(hostContext) {
            @Override
            protected View getItemView(int position, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = inflater.inflate(R.layout.list_item_shop_row, viewGroup, false);
                }
                T row = getItems().get(position);
                ((TextView) view.findViewById(R.id.list_item_shop_row_title)).setText(getRowTitle(row));
                ((TextView) view.findViewById(R.id.list_item_shop_row_detail)).setText(getRowDetail(row));
                return view;
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdapter(adapter);
        if (adapter.isEmpty()) {
            loadData(true);
        }
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected String getEmptyMessage() {
        return "没有数据";
    }

    @Override
    protected String getNoMoreMessage() {
        return "没有更多数据";
    }

    /** The host activity's launch extra, or fallback when it has none. */
    protected long getHostLong(String key, long fallback) {
        return getActivity().getIntent().getLongExtra(key, fallback);
    }

    protected String getHostString(String key) {
        return getActivity().getIntent().getStringExtra(key);
    }
}
