/*
 * Lists one brand's or one shop's activities through ShopListFragment. newInstance stores the list
 * type and the model in arguments, and onCreate reads them back into fields. putParams turns them
 * into a brandId or retailId filter. A tap opens the activity's url in WebViewActivity, with a
 * page type that matches the list type.
 */
package com.bellenix.mallshow.ui.activity;

import android.os.Bundle;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.common.WebViewActivity;
import com.bellenix.enums.PageTypeEnum;
import com.bellenix.mallshow.ui.ShopListFragment;
import com.bellenix.retail.domain.Activity;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.Retail;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A brand's or a shop's activities from "activities"; a tap opens the activity's page.
 */
public class ActivityListFragment extends ShopListFragment<Activity> {

    public static final String TAG = ActivityListFragment.class.getSimpleName();

    /**
     * ShopListFragment sends the chosen constant's name as the type parameter.
     */
    public enum ActivityListType {
        ACTIVITIES_LIST_BRAND, ACTIVITIES_LIST_RETAIL
    }

    private ActivityListType listType;
    private Brand brand;
    private Retail retail;

    /** model is the brand or the shop whose activities are listed, as type says. */
    public static ActivityListFragment newInstance(Object model, ActivityListType type) {
        // Any model that is not a Brand, null included, goes under the RETAIL key.
        return withArguments(new ActivityListFragment(), type,
                model instanceof Brand ? ExtraKey.BRAND : ExtraKey.RETAIL, (Serializable) model);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, after super.onCreate and before ShopListFragment.onActivityCreated starts the
        // first load that putParams serves.
        listType = getListType();
        brand = getExtra(ExtraKey.BRAND);
        retail = getExtra(ExtraKey.RETAIL);
    }

    @Override
    protected String getUrl() {
        return "activities";
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        // A brand list without a brand falls through to the shop filter; with neither model, no id
        // is sent.
        if (listType == ActivityListType.ACTIVITIES_LIST_BRAND && brand != null) {
            params.put("brandId", brand.getUid());
        } else if (retail != null) {
            params.put("retailId", retail.getUid());
        }
    }

    @Override
    protected TypeReference<List<Activity>> getRowType() {
        return new TypeReference<List<Activity>>() {
        };
    }

    @Override
    protected String getRowTitle(Activity activity) {
        return activity.getName();
    }

    @Override
    protected String getRowDetail(Activity activity) {
        return activity.getDescription();
    }

    @Override
    protected void onItemSelected(Activity activity) {
        Bundle extras = new Bundle();
        extras.putString("title", activity.getName());
        // Any list type other than the brand one, null included, opens the shop activity page
        // type.
        PageTypeEnum pageType = listType == ActivityListType.ACTIVITIES_LIST_BRAND
                ? PageTypeEnum.BRAND_ACTIVITY_PAGE : PageTypeEnum.RETAIL_ACTIVITY_PAGE;
        WebViewActivity.start(getActivity(), activity.getUrl(), pageType, extras);
    }
}
