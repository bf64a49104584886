package com.bellenix.mallshow.ui.label;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import butterknife.ButterKnife;

import com.bellenix.domain.Label;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.mallshow.statistics.DataStatistics;
import com.bellenix.mallshow.util.LocalizedStrings;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellatia.wish.R;

/**
 * Hosts a LabelFragment for a single label's detail page.
 */
public class LabelActivity extends BaseActivity {
    private Label label;

    /**
     * Launches the detail page and records a statistics event with the label uid; a null label is
     * still passed but logs no event.
     */
    public static void start(Activity activity, Label label) {
        Intent intent = new Intent();
        intent.setClass(activity, LabelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.LABEL.getKey(), label);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        if(null != label) {
            DataStatistics.recordEvent(activity, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_LABELS, String.valueOf(label.getUid()));
        }
    }

    @Override
    protected void parseArguments(Bundle extras) {
        if(hasExtra(ExtraKey.LABEL)) {
            label = (Label) getExtra(ExtraKey.LABEL);
        }
    }

    /**
     * Title is localized and the same for every label.
     */
    @Override
    protected String getPageTitle() {
        return LocalizedStrings.getString("TOPIC_DETAIL");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(this.isFinishing()){
            return;
        }
        setContentView(R.layout.activity_label);
        // Bound to match the unbind in onDestroy.
        ButterKnife.bind(this);

        LabelFragment fragment = LabelFragment.newInstance(label);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.fragment_container, fragment, LabelFragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    /**
     * onPageEnd here pairs with onPageStart in onResume so each visible period is timed once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DataStatistics.onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataStatistics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_LABEL_DETAIL);

    }
}
