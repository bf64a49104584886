/*
 * Shows a grid of labels from a server search and a grid of recently chosen labels, which is kept
 * in preferences as JSON. A click in either grid tells the optional search container and posts a
 * LabelSelectedEvent. Because the fragment is registered on the EventBus from onCreate to
 * onDestroy, its onEvent receives that event, like any selection posted elsewhere, and moves the
 * label to the front of the history, which is shown and saved at once. History is loaded in
 * onCreate, ready for onCreateView to hand to its adapter.
 */
package com.bellatia.wish.ui.label;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.Label;
import com.bellenix.domain.ResponseObject;
import com.bellenix.model.Pager;
import com.bellatia.wish.R;
import com.bellatia.wish.event.LabelSelectedEvent;
import com.bellatia.wish.interfaces.LabelSelectedEventInterface;
import com.bellatia.wish.interfaces.SearchLabelsContainer;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendLabelsFragment extends BaseFragment implements LabelSelectedEventInterface {

    public static String TAG = RecommendLabelsFragment.class.getSimpleName();

    @Bind(R.id.hot_topic)
    GridView hotLabels;
    @Bind(R.id.layout_history_labels)
    LinearLayout layoutHistoryLabels;
    @Bind(R.id.button_clear_history)
    Button buttonClearHistory;
    @Bind(R.id.history_labels_grid)
    GridView historyListView;

    private View rootView;
    private SearchLabelsContainer searchContainer;

    private LabelHistoryAdapter historyAdapter;
    private HotLabelAdapter hotAdapter;

    /**
     * Holds the same list last given to hotAdapter, so a grid position indexes it directly.
     */
    private List<Label> searchResults = new ArrayList<>();
    /**
     * Kept newest first with at most seven labels, and the same list object is shown by
     * historyAdapter.
     */
    private List<Label> historyLabels = new ArrayList<>();

    public static RecommendLabelsFragment newInstance() {
        RecommendLabelsFragment fragment = new RecommendLabelsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    private void addToHistory(Label label) {
        if (historyLabels == null) {
            historyLabels = new ArrayList<>();
        }

        // Labels match by name. Removing inside the loop is followed at once by break, so the loop
        // never steps its iterator after the list has changed.
        for (Label historyLabel : historyLabels) {
            if (historyLabel.getName().equals(label.getName())) {
                historyLabels.remove(historyLabel);
                break;
            }
        }

        historyLabels.add(0, label);

        // Example: with seven entries, a new label makes eight and the oldest one at the end is
        // dropped. Re-selecting a label already present removes it first, so the size stays seven.
        if (historyLabels.size() > 7) {
            historyLabels.remove(historyLabels.size() - 1);
        }

        updateHistory(historyLabels);
        saveHistory(historyLabels);
    }

    /**
     * Requires historyAdapter, which onCreateView creates.
     */
    private void updateHistory(List<Label> labels) {
        historyLabels = labels;
        historyAdapter.setItems(historyLabels);
    }

    private List<Label> loadHistory() {
        String historyLabelsStr = PreferenceUtil.getString(getActivity(), "history_labels");
        List<Label> historyLabels = JsonUtils.parseJson(historyLabelsStr, new TypeReference<List<Label>>() {
        });
        // A null parse result becomes an empty list, so callers never get null.
        if (historyLabels == null) {
            historyLabels = new ArrayList<>();
        }
        return historyLabels;
    }

    private void saveHistory(List<Label> labels) {
        // The whole list overwrites the previous stored value each time, so the stored history
        // matches the shown one.
        String historyLabelsStr = JsonUtils.toJson(labels);
        PreferenceUtil.putString(getActivity(), "history_labels", historyLabelsStr);
    }

    private void searchLabels(String searchString) {
        Map<String, Object> params = new HashMap<>();
        params.put("searchString", searchString);
        // Only the first page of up to 12 results is requested.
        params.put("page", 1);
        params.put("pageSize", 12);
        showLoadingDialog();
        ApiClient.request(getActivity(), false, "wish/labels/search", true,
                params, new ApiClient.ApiCallback() {
                    @Override
                    public void errorCallback(String errorDetail) {
                        // Both outcomes close the dialog opened before the request.
                        hideLoadingDialog();
                    }

                    @Override
                    public void successfullyCallback(ResponseObject responseObject) {
                        hideLoadingDialog();
                        Pager pager = JsonUtils.parseObject(responseObject.getData(), Pager.class);
                        List<Label> labels = JsonUtils.parseObject(pager.getRows(),
                                new TypeReference<List<Label>>() {
                                });
                        // An empty or missing result leaves searchResults and the grid contents
                        // unchanged.
                        if (labels == null || labels.isEmpty()) {
                            return;
                        }
                        searchResults = labels;
                        hotAdapter.setItems(searchResults);
                    }

                });
    }

    public void setSearchContainer(SearchLabelsContainer searchContainer) {
        this.searchContainer = searchContainer;
    }

    @OnClick(R.id.button_clear_history)
    public void clearHistory() {
        // A fresh empty list replaces the old one, and saving it overwrites the stored history.
        historyLabels = new ArrayList<>();
        updateHistory(historyLabels);
        saveHistory(historyLabels);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        historyLabels = loadHistory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across calls. A kept view is detached from its old parent first,
        // because a view can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_labels, container, false);
        }

        // Binding, adapters and listeners are redone on each call, even when the view itself is
        // reused.
        ButterKnife.bind(this, rootView);

        historyAdapter = new LabelHistoryAdapter(getActivity());
        hotAdapter = new HotLabelAdapter(getActivity());

        historyAdapter.setItems(historyLabels);

        hotLabels.setAdapter(hotAdapter);
        hotLabels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Label label = searchResults.get(position);
                if (searchContainer != null) {
                    searchContainer.onLabelClicked(label);
                }
                EventBus.getDefault().post(new LabelSelectedEvent(label));
            }
        });
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A history click also moves that label to the front, through the posted event.
                Label label = historyLabels.get(position);
                if (searchContainer != null) {
                    searchContainer.onLabelClicked(label);
                }
                EventBus.getDefault().post(new LabelSelectedEvent(label));
            }
        });

        // An empty search string fills the hot grid when the view is created.
        searchLabels("");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // This matches the register in onCreate, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(LabelSelectedEvent event) {
        addToHistory(event.getLabel());
    }
}
