/*
 * Opens a detail page for one label, hosting a LabelFragment under a top bar with back and share
 * actions. start passes the label as a serializable extra and records an analytics event.
 * readExtras then restores the label before onCreate builds the fragment from it. onResume and
 * onPause mark the start and end of the label-detail page for analytics.
 */
package com.bellatia.wish.ui.label;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.ButterKnife;

import com.bellenix.domain.Label;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.share.LabelForShareActivity;
import com.bellatia.wish.widgets.TopBarLabelShare;
import com.bellatia.wish.R;

public class LabelActivity extends BaseActivity {
    /**
     * Stays null when the intent carries no label, and the fragment is then created with null.
     */
    private Label label;

    public static void start(Activity activity, Label label) {
        Intent intent = new Intent();
        intent.setClass(activity, LabelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.LABEL.getName(), label);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // The analytics event needs the label's uid, so it is sent only for a non-null label,
        // after the activity has been launched.
        if(null != label) {
            Analytics.trackEvent(activity, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_LABELS, String.valueOf(label.getUid()));
        }
    }

    @Override
    protected void readExtras(Bundle extras) {
        if(hasExtra(ExtraKey.LABEL)) {
            label = (Label) getExtra(ExtraKey.LABEL);
        }
    }

    @Override
    protected String getTitleText() {
        return LocalizedStrings.getText("TOPIC_DETAIL");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the base onCreate is already finishing the activity, the layout, fragment and bar
        // setup are skipped.
        if(this.isFinishing()){
            return;
        }
        setContentView(R.layout.activity_label);
        ButterKnife.bind(this);

        // Declared final so the share listener below can ask this same fragment for its label when
        // the click happens.
        final LabelFragment fragment = LabelFragment.newInstance(label);
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.fragment_container, fragment, LabelFragment.TAG)
                .commitAllowingStateLoss();

        // The label page's bar: back, its title and sharing the label as the page last loaded it.
        TopBarLabelShare topBar = (TopBarLabelShare) findViewById(R.id.label_top_bar);
        // Adjusts the bar height before the title and click listeners are set.
        topBar.updateHeight();
        topBar.titleText.setText(getTitleText());
        topBar.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area behaves like the system back key.
                onBackPressed();
            }
        });
        topBar.rightLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LabelForShareActivity.launch(LabelActivity.this, fragment.getLabel());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases what ButterKnife.bind attached in onCreate.
        ButterKnife.unbind(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing that onResume started, so each visible period is counted once.
        Analytics.onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_LABEL_DETAIL);

    }
}
