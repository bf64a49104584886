/*
 * Searches labels page by page in a pull-to-refresh list, and returns the label the user picks,
 * creating it on the server first when needed. The base list fragment supplies the paging state,
 * reload and onDataLoaded. loadData fills in this screen's request and result handling. When the
 * "shouldShowCreate" argument is set, the first page starts with an extra item for the typed
 * keyword marked as new. Picking that item sends a create request, and the label the server
 * returns is then passed on like an existing pick. Picks go to an optional container and to the
 * EventBus. addToHistory records the term in the session history, filling it from preferences when
 * empty, and then searches for it.
 */
package com.bellatia.wish.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.Label;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.model.Pager;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.LabelSelectedEvent;
import com.bellatia.wish.interfaces.SearchLabelsContainer;
import com.bellatia.wish.ui.base.PullRefreshListFragment;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.SearchLabelPrefs;
import com.bellatia.wish.util.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchLabelFragment extends PullRefreshListFragment<Label> {
    public static final String TAG = SearchLabelFragment.class.getSimpleName();

    private String keyword;
    private SearchLabelsAdapter labelsAdapter;
    //标识是否显示创建
    private boolean showCreate = false;

    private SearchLabelsContainer labelsContainer;


    /**
     * The flag is stored as a Serializable argument, so it is still there when the system
     * re-creates the fragment; onCreate reads it back into showCreate.
     */
    public static SearchLabelFragment newInstance(boolean isNotEmpty) {
        SearchLabelFragment fragment = new SearchLabelFragment();

        Bundle args = new Bundle();
        args.putSerializable("shouldShowCreate", isNotEmpty);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Always creates a new instance without the create item.
     */
    public static SearchLabelFragment updateEmptyState() {
        return newInstance(false);
    }

    @Override
    protected View createEmptyView(LayoutInflater inflator) {
        return null;
    }

    @Override
    protected int getDividerHeight() {
        return 0;
    }

    @Override
    public void onItemSelected(Label label) {
        // A null label is ignored. An existing label is reported at once. A new one is reported
        // only after the server confirms it, using the label from the response, not the local
        // placeholder.
        if (label != null) {
            if (!label.getIsNew()) {
                if (labelsContainer != null) {
                    labelsContainer.onLabelClicked(label);
                }
                EventBus.getInstance().post(new LabelSelectedEvent(label));
            } else {
                Map<String, Object> params = new HashMap<>();
                params.put("name", label.getName());
                showLoadingDialog();
                Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_LABEL, label.getName());
                ApiClient.sendRequest(getActivity(), false, "wish/label/create", true, params, new ApiClient.ApiCallback() {
                    public void errorCallback(String message) {
                        hideLoadingDialog();
                        showTip("创建标签失败了", false);

                    }

                    public void successfullyCallback(ResponseObject response) {
                        hideLoadingDialog();
                        Label label = JsonUtils.fromJson(response.getData(), Label.class);
                        if (label != null) {
                            if (labelsContainer != null) {
                                labelsContainer.onLabelClicked(label);
                            }
                            EventBus.getInstance().post(new LabelSelectedEvent(label));
                        }
                    }
                });
            }
        }
    }


    public void setLabelsContainer(SearchLabelsContainer container) {
        this.labelsContainer = container;
    }


    public void search(String label, boolean shouldReload) {
        // Whitespace-only input is rejected like empty input. The length check counts the
        // untrimmed string, and anything over 30 characters stops before the keyword changes.
        if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(label.trim())) {
            if (label.length() > 30) {
                showTip("标签不能大于15个字符", false);
                return;
            }
            keyword = label;
            reload(shouldReload);
        } else {

            showTip("标签不能为空", false);
        }

    }

    protected void loadData(final boolean refresh) {
        final String sentKeyword = keyword;
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        // The request always asks for 30 rows. The page count below uses the inherited pageSize.
        params.put("pageSize", 30);
        // Without a keyword the search string is left out of the request.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("searchString", keyword);
        }

        Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SEARCH_LABEL, keyword);
        ApiClient.sendRequest(getActivity(), false, "wish/labels/search", true, params, new ApiClient.ApiCallback() {
            public void errorCallback(String message) {
                hideLoadingDialog();
                showTip(message, false);
                finishLoadingNoChange();
            }

            public void successfullyCallback(ResponseObject response) {
                hideLoadingDialog();
                // The answer to a keyword that is no longer the one searched is dropped.
                if (!TextUtils.equals(sentKeyword, keyword)) return;
                Pager pager = JsonUtils.fromJson(response.getData(), Pager.class);
                List<Label> labels = JsonUtils.fromJson(pager.getRows(), new TypeReference<List<Label>>() {
                });
                // totalPages actually holds the record count. dataCount rounds records up to whole
                // pages: 65 records with a page size of 30 give 2 full pages plus 1 for the
                // remainder, so 3.
                totalPages = pager.getRecords();

                dataCount = totalPages / pageSize + (totalPages % pageSize == 0 ? 0 : 1);
                if(labels == null){
                    labels = new ArrayList<>();
                }
                if (showCreate) {
                    Label addLabel = new Label();
                    // The create item is added only on page 1 and only with a keyword. Its isNew
                    // flag sends a tap into the create branch of onItemSelected.
                    if (pageIndex == 1 && !TextUtils.isEmpty(keyword)) {
                        addLabel.setName(keyword);
                        addLabel.setIsNew(true);
                        labels.add(0, addLabel);
                    }

                }

                Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SEARCH_LABEL, keyword);
                onDataLoaded(labels);
            }
        });
    }

    public void addToHistory(final String label) {

        List<String> history = UserSession.getInstance().getSearchLabelHistory();
        // An empty session list is filled from the semicolon-separated preference string. That
        // list is copied because Arrays.asList returns a fixed-size list. The new label goes at the
        // front, as in an already filled list. Duplicates are never added.
        if (history.isEmpty()) {
            SearchLabelPrefs prefs = new SearchLabelPrefs();
            String saved = prefs.getLabel();
            if (!saved.isEmpty()) {
                String[] parts = saved.split(";");
                history = Arrays.asList(parts);
                List<String> newHistory = new ArrayList<String>(history);
                if (!newHistory.contains(label)) {
                    newHistory.add(0, label);
                }

                UserSession.getInstance().setSearchLabelHistory(newHistory);
            } else if (!UserSession.getInstance().getSearchLabelHistory().contains(label)) {
                UserSession.getInstance().getSearchLabelHistory().add(label);
            }
        } else if (!history.contains(label)) {
            history.add(0, label);
        }

        // Always searches, whether or not the history changed, and replaces the current results.
        search(label, true);
    }

    protected String getEmptyMessage() {
        return this.getString(R.string.NO_DATA_TIP);
    }

    protected String getNoMoreMessage() {
        return this.getString(R.string.NO_MORE_DATA_TIP);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setAdapter(labelsAdapter);
        // Loads only while the adapter is empty, so a re-created view keeps the labels it already
        // has.
        if (this.labelsAdapter.isEmpty()) {
            this.loadData(false);
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasArgValue("shouldShowCreate")) {
            showCreate = (boolean) getArgValue("shouldShowCreate");
        }

        // Created in onCreate so that onActivityCreated always has it to attach.
        this.labelsAdapter = new SearchLabelsAdapter(this.hostContext);
    }

    public void onPause() {
        super.onPause();
        Analytics.logPageExit(getActivity());
    }

    public void onResume() {
        super.onResume();
        //统计输入标签的Page
        Analytics.logPageView(getActivity(), DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SEARCH_LABEL);
    }


}
