/*
 * Shows a paged, pull-to-refresh list of labels in one of two modes, chosen by the categoryIndex
 * argument that onCreate reads. With index 0, loadData asks wish/subject for top-level labels and
 * flattens each one together with its children into a single list. With any other index, it asks
 * wish/label/child for the children of the labelId argument. Both success callbacks pass their
 * rows to onDataLoaded and then set the paging counters from the record count. Taps open either a
 * further category screen or the label's own page. Follow-change events from the shared EventBus
 * update the adapter for as long as the fragment is registered.
 */
package com.bellatia.wish.ui.explore;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.Label;
import com.bellenix.domain.ResponseObject;
import com.bellenix.model.Pager;
import com.bellatia.wish.R;
import com.bellatia.wish.event.LabelFollowChangedEvent;
import com.bellatia.wish.interfaces.LabelFollowChangeEventInterface;
import com.bellatia.wish.ui.base.PullRefreshListFragment;
import com.bellatia.wish.ui.label.LabelActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExploreLabelFragment extends PullRefreshListFragment<Label> implements LabelFollowChangeEventInterface {

    /**
     * Built in onCreate with the category index and attached in onActivityCreated, so onCreate has
     * to run before the adapter is set.
     */
    private LabelAdapter labelAdapter;
    int categoryIndex = 0;
    String categoryName;
    long labelId;

    /**
     * onCreate reads these three keys back from getArguments, so a fragment made with the bare
     * constructor has no arguments to read.
     */
    public static ExploreLabelFragment newInstance(int categoryIndex, String categoryName, long labelId) {
        ExploreLabelFragment fragment = new ExploreLabelFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryIndex", categoryIndex);
        bundle.putString("category", categoryName);
        bundle.putLong("labelId", labelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected void onItemSelected(final Label label) {
        super.onItemSelected(label);
        // In the top-level list (index 0), a label with at least one child opens a category screen
        // at index 1, passing that label's name and uid. Childless labels, and every label in the
        // other mode, open LabelActivity.
        if (categoryIndex == 0 && (label.getChildLabels() != null && label.getChildLabels() != null && label.getChildLabels().size() > 0)) {
            ExploreThemeCategoryActivity.start(getActivity(), 1, label.getName(), label.getUid());
        } else {
            LabelActivity.start(getActivity(), label);
        }
    }

    @Override
    protected void loadData(boolean showLoad) {
        // The dialog goes through postRunnable. Each of the callbacks below hides it again, on
        // both success and error.
        if (showLoad) {
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog();
                }
            });
        }
        // Index 0 lists top-level subjects. Any other index lists the children of labelId.
        if (categoryIndex == 0) {
            finishRefresh(showLoad);
        } else {
            loadChildLabels(showLoad);
        }
    }

    /**
     * Requests one page of top-level labels with the shared pageIndex and pageSize, then flattens
     * the result before handing it to the list.
     */
    public void finishRefresh(boolean showLoad) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", pageIndex);
        map.put("pageSize", pageSize);
        ApiClient.request(getActivity(), showLoad, "wish/subject", true, map, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String message) {
                hideLoadingDialog();
                showTip(message, false);
                refresh();
            }

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                Log.e("rrt", "responseObj::: " + responseObject.toString());
                final Pager pager = (Pager) JsonUtils.convertValue(responseObject.getData(), Pager.class);
                List<Label> labels = (List<Label>) JsonUtils.convertValue(pager.getRows(), new TypeReference<List<Label>>() {
                });
                // Each top-level label is followed by its child labels
                List<Label> labelFinally = new ArrayList<>();
                // Example: rows [A (children a1, a2), B] become [A, a1, a2, B], so one loaded page
                // can hold more rows than pageSize.
                if (labels != null) {
                    for (Label label : labels) {
                        labelFinally.add(label);
                        if (label.getChildLabels() != null && label.getChildLabels().size() > 0) {
                            labelFinally.addAll(label.getChildLabels());
                        }
                    }
                }
                hideLoadingDialog();
                onDataLoaded(labelFinally);
                // totalPages takes the record count and dataCount the number of pages it needs.
                // For example, 45 records with pageSize 20 give 45/20 = 2, plus 1 for the
                // remainder of 5, so 3.
                totalPages = pager.getRecords();
                dataCount = totalPages / pageSize + (totalPages % pageSize == 0 ? 0 : 1);
            }
        });

    }

    /**
     * Same request and paging as finishRefresh, but for the children of labelId, and the rows are
     * used as returned without flattening.
     */
    public void loadChildLabels(boolean showLoad) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", pageIndex);
        map.put("pageSize", pageSize);
        map.put("labelId", labelId);
        ApiClient.request(getActivity(), showLoad, "wish/label/child", true, map, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String s) {
                Log.d("rrt", "message: " + s);
                hideLoadingDialog();
                showTip(s, false);
                refresh();
            }

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                Log.d("rrt", "responseObj: " + responseObject.toString());
                Pager pager = (Pager) JsonUtils.convertValue(responseObject.getData(), Pager.class);
                List<Label> dataList = (List<Label>) JsonUtils.convertValue(pager.getRows(), new TypeReference<List<Label>>() {
                });
                // A null list is swapped for an empty one, so onDataLoaded always receives a list.
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                hideLoadingDialog();
                onDataLoaded(dataList);
                totalPages = pager.getRecords();
                dataCount = totalPages / pageSize + (totalPages % pageSize == 0 ? 0 : 1);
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
        setAdapter(labelAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("ExploreThemeFragment", "onCreate");
        Bundle bundle = getArguments();
        // Missing keys fall back to index 0, the default category text and labelId 0.
        categoryIndex = bundle.getInt("categoryIndex", 0);
        categoryName = bundle.getString("category", "未获取到");
        labelId = bundle.getLong("labelId", 0);
        labelAdapter = new LabelAdapter(getContext(), categoryIndex);
        // Registered here and unregistered in onDestroy, so onEvent can run at any point between
        // the two calls.
        EventBus.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getBus().unregister(this);
    }

    @Override
    public void onEvent(LabelFollowChangedEvent event) {
        // Hands the changed label to the adapter's updateLabel, so the list reflects the new
        // follow state without another request.
        labelAdapter.updateLabel(event.getLabel());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the adapter holds no rows, so returning to the fragment keeps the pages
        // already loaded.
        if (labelAdapter.isEmpty()) {
            loadData(true);
        }
    }

    @Override
    protected int getDividerHeight() {
        return 1;
    }
}
