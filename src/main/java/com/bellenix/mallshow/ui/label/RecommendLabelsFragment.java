/*
 * Shows two tag groups of labels: hot labels fetched by a server search with an empty query, and a
 * history of recently chosen labels kept as JSON in preferences. Tapping either group maps the tag
 * text back to its Label and posts a LabelAddedEvent on the bus. The fragment is itself registered
 * on that bus, so each such event, from here or elsewhere, moves the label to the front of
 * history, redraws it and saves it. History is loaded in onCreate before onCreateView first
 * renders it.
 */
package com.bellenix.mallshow.ui.label;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.Label;
import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.events.LabelAddedEvent;
import com.bellenix.mallshow.utils.ApiClient;
import com.bellenix.mallshow.utils.BusProvider;
import com.bellenix.mallshow.utils.JsonUtils;
import com.bellenix.mallshow.utils.PrefsUtil;
import com.bellenix.mallshow.interfaces.LabelSelectedEventInterface;
import com.bellenix.mallshow.ui.base.BaseFragment;
import com.bellenix.model.Pager;
import com.bellatia.wish.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.gujun.android.taggroup.TagGroup;

public class RecommendLabelsFragment extends BaseFragment implements LabelSelectedEventInterface {
    public static String TAG = RecommendLabelsFragment.class.getSimpleName();
    //region fields

    private List<Label> hotLabelList = new ArrayList<>();
    /**
     * Most recent first; addToHistory keeps names unique and caps the list at 20.
     */
    private List<Label> historyLabelList = new ArrayList<>();

    /**
     * Kept across view re-creation so the inflated hierarchy and its tags are reused.
     */
    private View rootView;
    //endregion

    @Bind(R.id.hot_labels)
    TagGroup hotLabels;
    @Bind(R.id.history_labels)
    TagGroup historyLabels;
    @Bind(R.id.layout_history_labels)
    LinearLayout layoutHistoryLabels;
    @Bind(R.id.button_clear_history)
    Button buttonClearHistory;


    public static RecommendLabelsFragment newInstance() {
        RecommendLabelsFragment fragment = new RecommendLabelsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Maps the tapped text to the first hot Label with that name; nothing is posted when the group
     * is empty or no name matches.
     */
    private TagGroup.OnTagClickListener hotTagListener = new TagGroup.OnTagClickListener() {
        @Override
        public void onTagClick(String name) {
            if (hotLabels.getTags() != null && !Arrays.asList(hotLabels.getTags()).isEmpty()) {
                List<Label> hotRelatedLabel = hotLabelList;
                if (hotRelatedLabel != null) {
                    for (Label label : hotRelatedLabel) {
                        if (name.equals(label.getName())) {
                            BusProvider.getInstance().post(new LabelAddedEvent(label));
                            break;
                        }
                    }
                }
            }

        }
    };

    /**
     * Same lookup, run against the history list.
     */
    private TagGroup.OnTagClickListener historyTagListener = new TagGroup.OnTagClickListener() {
        @Override
        public void onTagClick(String name) {
            if (historyLabels.getTags() != null && !Arrays.asList(historyLabels.getTags()).isEmpty()) {
                List<Label> hotRelatedLabel = historyLabelList;
                if (hotRelatedLabel != null) {
                    for (Label label : hotRelatedLabel) {
                        if (name.equals(label.getName())) {
                            BusProvider.getInstance().post(new LabelAddedEvent(label));
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Example: history [A, B, C] and label B gives [A, C] after removal, then [B, A, C]. Matching
     * is by name, and at most one earlier copy is removed.
     */
    private void addToHistory(Label label) {
        List<Label> historyLabelList = this.historyLabelList;
        if (historyLabelList == null) {
            historyLabelList = new ArrayList<>();
        } else {
            for (Label history : historyLabelList) {
                if (history.getName().equals(label.getName())) {
                    historyLabelList.remove(history);
                    // Breaking right after the removal is required, because continuing the
                    // for-each over the modified list would typically throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
        historyLabelList.add(0, label);
        // Drops the oldest entry when the insert pushed the size past 20.
        if (historyLabelList.size() > 20) {
            historyLabelList.remove(historyLabelList.size() - 1);
        }
        // showHistoryLabels also stores the list into the field, which is what makes a newly
        // created list in the null case take effect.
        showHistoryLabels(historyLabelList);
        saveHistory(historyLabelList);
    }

    /**
     * Requests the first page of up to 20 labels matching name; the loading dialog is hidden on
     * both success and failure.
     */
    private void searchLabels(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("searchString", name);
        params.put("page", 1);
        params.put("pageSize", 20);
        showLoadingDialog();
        ApiClient.request(getActivity(), false, "wish/labels/search", true, params, new ApiClient.ApiCallback() {


            @Override
            public void onSuccess(ResponseObject responseObject) {
                hideLoadingDialog();
                Pager pager = (Pager) JsonUtils.toObject(responseObject.getData(), Pager.class);
                List<Label> hotLabels = (List<Label>) JsonUtils.toGeneric(pager.getRows(), new TypeReference<List<Label>>() {
                });
                // An empty or missing result leaves the previously shown hot tags in place.
                if (hotLabels != null && !hotLabels.isEmpty()) {
                    showHotLabels(hotLabels);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                hideLoadingDialog();
            }
        });
    }

    private void showHotLabels(List<Label> labels) {
        hotLabelList = labels;
        List<String> tagTexts = new ArrayList<>();
        for (Label label : labels) {
            tagTexts.add(label.getName());
        }
        hotLabels.setTags(tagTexts);
    }


    /**
     * Falls back to an empty list when parsing yields null, so callers never receive null.
     */
    private List<Label> loadHistory() {
        String jsonStr = PrefsUtil.getString(getActivity(), "history_labels");
        List<Label> labels = (List<Label>) JsonUtils.toGeneric(jsonStr, new TypeReference<List<Label>>() {
        });
        if (labels == null) {
            labels = new ArrayList<>();
        }
        return labels;
    }

    /**
     * Replaces the field and the displayed tags in one step, keeping names in list order.
     */
    private void showHistoryLabels(List<Label> labels) {
        historyLabelList = labels;
        List<String> tagTexts = new ArrayList<>();
        for (Label label : labels) {
            tagTexts.add(label.getName());
        }
        historyLabels.setTags(tagTexts);
    }

    private void saveHistory(List<Label> labels) {
        String json = JsonUtils.toJson(labels);
        PrefsUtil.putString(getActivity(), "history_labels", json);
    }


    @OnClick(R.id.button_clear_history)
    public void clearHistory() {
        // Persisting the empty list overwrites the stored history rather than removing the key.
        historyLabelList = new ArrayList<>();
        showHistoryLabels(historyLabelList);
        saveHistory(historyLabelList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so the fragment keeps receiving events across
        // view re-creations.
        BusProvider.getInstance().register(this);
        historyLabelList = loadHistory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a reused root is detached from its old container
        // before it is returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_labels, container, false);
        }
        // Binding and listener setup run again on each view creation, as does the hot label search
        // below.
        ButterKnife.bind(this, rootView);
        hotLabels.setOnTagClickListener(hotTagListener);
        historyLabels.setOnTagClickListener(historyTagListener);
        showHistoryLabels(historyLabelList);
        // An empty search string is used to fetch the hot labels.
        searchLabels("");
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Taps on this fragment's own tags arrive here too, so tapping a history tag moves it to the
     * front.
     */
    @Override
    public void onEvent(LabelAddedEvent event) {
        addToHistory(event.getLabel());
    }
}
