/*
 * Shows the general add-friend screen: a custom top bar with back and search buttons above
 * AddFriendAggregatedFragment. Search needs a logged-in session, and page timing is reported on
 * resume and pause.
 */
package com.bellatia.wish.ui.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.search.SearchUserAndLabelActivity;
import com.bellatia.wish.widgets.TopBarAddFriends;

public class AddFriendAggregatedActivity extends BaseActivity {
    /**
     * Starts the screen with no extras; nothing is passed to the fragment.
     */
    public static void start(Activity parentActivity) {
        Intent intent = new Intent();
        intent.setClass(parentActivity, AddFriendAggregatedActivity.class);
        parentActivity.startActivity(intent);
    }

    /**
     * Set by ButterKnife.bind in onCreate and cleared in onDestroy, so it is only usable between
     * those two calls.
     */
    @Bind(R.id.top_bar_add_friends)
    TopBarAddFriends mTopBar;



    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_aggregated);
        // Binding must come before initTopBar, which dereferences mTopBar.
        ButterKnife.bind(this);

        initTopBar();
        AddFriendAggregatedFragment fragment;
        // The fragment is added only on first creation; after recreation the FragmentManager
        // restores the existing one, which replace would otherwise swap for a new instance.
        if (savedInstanceState == null) {
             fragment = AddFriendAggregatedFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, AddFriendAggregatedFragment
                    .TAG).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.trackPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_ADD_FRIENDS);
    }

    private void initTopBar() {
        mTopBar.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button behaves like the system back key.
                onBackPressed();
            }
        });


        mTopBar.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user gets the login dialog instead of the search screen.
                if (UserSession.getInstance().isLoggedIn()) {
                    SearchUserAndLabelActivity.start(AddFriendAggregatedActivity.this);
                } else {
                    DialogHelper.showLoginDialog(AddFriendAggregatedActivity.this);
                }
            }
        });

        mTopBar.setTitle("添加好友");
    }

}
