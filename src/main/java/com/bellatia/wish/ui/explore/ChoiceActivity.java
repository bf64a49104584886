/*
 * Shows the explore choice feed on its own screen. onCreate inflates the layout, binds views with
 * ButterKnife and wires the top bar's back area, then places a WishFeedFragment of type
 * EXPLORE_CHOICE in the container. onDestroy unbinds the views again.
 */
package com.bellatia.wish.ui.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.wish.WishFeedFragment;
import com.bellatia.wish.ui.wish.WishesMediumFragment;
import com.bellatia.wish.widgets.TopBarChoice;

public class ChoiceActivity extends BaseActivity {

    @Bind(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @Bind(R.id.choice_top_bar)
    TopBarChoice choiceTopBar;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ChoiceActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before any layout or fragment work when the activity is already finishing after
        // super.onCreate.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_choice);
        ButterKnife.bind(this);
        initViews();
        WishFeedFragment fragment = WishFeedFragment.newInstanceForType(WishFeedFragment.FeedType.EXPLORE_CHOICE);
        // replace clears whatever sits in fragment_container before adding, so the feed fragment
        // is the only one there; it is tagged WishesMediumFragment.TAG, and
        // commitAllowingStateLoss lets the commit go through even after state was saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, WishesMediumFragment.TAG)
                .commitAllowingStateLoss();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void initViews() {
        choiceTopBar.updateHeight();
        choiceTopBar.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
