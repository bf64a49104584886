package com.bellatia.wish.ui.label;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.Category;
import com.bellenix.domain.Label;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.model.Pager;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.LabelFollowChangedEvent;
import com.bellatia.wish.interfaces.LabelFollowChangeEventInterface;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.base.PullRefreshListFragment;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelListFragment extends PullRefreshListFragment<Label> implements LabelFollowChangeEventInterface {

    public enum LabelsType {
        PARTICIPATE, FOLLOW,CATEGORY;

    }

    private LabelsType labelsType = LabelsType.PARTICIPATE;//参与标签

    private Category category;

    private LabelsAdapter labelsAdapter;

    public static LabelListFragment setPullMode(LabelsType labelsType) {
     return setPullMode(labelsType, null);
    }

    public static LabelListFragment setPullMode(LabelsType labelsType,Category category) {
        LabelListFragment f = new LabelListFragment();
        Bundle b = new Bundle();
        b.putSerializable(ExtraKey.LABELS_TYPE.getName(), labelsType);
        b.putSerializable(ExtraKey.CATEGORY.getName(), category);
        f.setArguments(b);
        return f;
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void onItemSelected(Label label) {
        if(label != null) {
            if(labelsType == LabelsType.FOLLOW){
                Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_LABEL_DETAIL__FROM_FOLLOWING);
            }else if(labelsType == LabelsType.PARTICIPATE){
                Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_LABEL_DETAIL__FROM_PARTICIPATE);
            }else if(labelsType == LabelsType.CATEGORY){
                Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_LABEL_DETAIL__FROM_CATEGORY);
            }
            Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_LABEL_DETAIL);

            LabelActivity.start(getActivity(), label);
        }
    }

    @Override
    protected void loadData(boolean swipeRefresh) {
        String url = "wish/user/labels/participate";      //默认参与的标签
        Map<String, Object> data = new HashMap<String, Object>();

        if(labelsType ==LabelsType.CATEGORY && category != null) {
            data.put("categoryId",category.getUid());
            url = "wish/category/labels";
        }else if(labelsType ==LabelsType.FOLLOW){
            url = "wish/user/labels/follow";
        }else if(labelsType ==LabelsType.PARTICIPATE){
            url = "wish/user/labels/participate";
        }

        data.put("page", pageIndex);
        data.put("pageSize", 10);

        if(swipeRefresh){
            showLoadingDialog();
        }

        ApiClient.request(getActivity(), false, url, true, data, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String msg) {
                hideLoadingDialog();
                if(!UserSession.getInstance().isLoggedIn())
                    return;
                showTip(msg,false);
                refresh();
            }

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                if(labelsType == LabelsType.PARTICIPATE ){
                    Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_LABELS_OF_PARTICIPATE);
                }else if(labelsType == LabelsType.CATEGORY) {
                    Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_LABELS_OF_CATEGORY);
                }else{
                    Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_LABELS_OF_FOLLOWING);
                }

                Pager pager = JsonUtils.parse(responseObject.getData(), Pager.class);
                List<Label> list = JsonUtils.parse(pager.getRows(), new TypeReference<List<Label>>() {
                });

                totalPages = pager.getRecords();
                dataCount = (totalPages / pageSize) + (totalPages % pageSize == 0 ? 0 : 1);

                if (list == null) {
                    list = new ArrayList<>();
                }
                onDataLoaded(list);
                hideLoadingDialog();
            }
        });
    }

    @Override
    public void hideLoadingDialog() {
        if(userVisible)
          super.hideLoadingDialog();
    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.NO_DATA_TIP);
    }

    @Override
    protected String getNoMoreMessage() {
        return getString(R.string.NO_MORE_DATA_TIP);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       setAdapter(labelsAdapter);     //设置适配器
        if(labelsAdapter.isEmpty()){
            loadData(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(hasArgValue(ExtraKey.LABELS_TYPE)) {
            labelsType = (LabelsType)getArgValue(ExtraKey.LABELS_TYPE);
        }
        if(hasArgValue(ExtraKey.CATEGORY)) {
            category = (Category)getArgValue(ExtraKey.CATEGORY );
        }
        labelsAdapter = new LabelsAdapter(hostContext);
        if(labelsType == LabelsType.FOLLOW){
            Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_FOLLOWING);
        }else if(labelsType == LabelsType.PARTICIPATE){
            Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_PARTICIPATE);
        }
        EventBus.getDefault().register(this);

    }

    @Override
    protected int getDividerHeight() {
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(LabelFollowChangedEvent event) {
         if(labelsType == LabelsType.FOLLOW){
             Label label = event.getLabel();
             if(label!= null && labelsAdapter != null) {
                 List<Label> labels = labelsAdapter.getItems();
                 boolean changed = false;
                 if(labels != null && !labels.isEmpty()){
                     for (int i = 0; i < labels.size(); i++) {
                         Label item = labels.get(i);
                         if(label.isSameLabel(item)) {
                             changed = true;
                             if (!label.getIsFollowing()) {
                                 labelsAdapter.removeItem(item);
                             }
                             break;
                         }
                     }
                 }
                 if(!changed&& label.getIsFollowing()) {
                     labelsAdapter.insertItem(0, label);
                 }
             }
         }
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.trackPageEnd(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackPageStart(getActivity(), DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SEARCH_LABEL);
    }

    @Override
    protected int getBackgroundId() {
        return R.color.white;
    }

    @Override
    public void showLoadingDialog() {
        if(userVisible)
          super.showLoadingDialog();
    }
}
