/*
 * Hosts the user level screen. It receives a User through an intent extra, binds its views, and
 * places a UserLevelFragment built from that user into the fragment container. The title text and
 * top bar style come from the overridden getTitleText and createLoadingDialog.
 */
package com.bellatia.wish.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.widgets.TopBarCommon;
import com.bellatia.wish.widgets.TopBarStyle;

public class UserLevelActivity extends BaseActivity {

    String tag = getClass().getSimpleName();

    @Bind(R.id.common_top_bar)
    TopBarCommon commonTopBar;

    @Bind(R.id.fragment_container)
    FrameLayout fragmentContainer;
    private User user;

    @Bind(R.id.icon_create_wish)
    RelativeLayout iconCreateWish;

    /**
     * Serializes the user into the extras under the ExtraKey.USER name, which initData reads back.
     */
    public static void start(Activity activity, User user) {
        Intent intent = new Intent();
        intent.setClass(activity, UserLevelActivity.class);
        Bundle b = new Bundle();
        b.putSerializable(ExtraKey.USER.getName(), user);
        intent.putExtras(b);
        activity.startActivity(intent);
    }

    @Override
    protected void initData(Bundle extraData) {
        // Without the extra, user stays null, and the fragment is then created with null.
        if (hasExtra(ExtraKey.USER)) {
            user = (User) getExtra(ExtraKey.USER);
        }
    }

    @Override
    protected String getTitleText() {
        return "我的等级";
    }

    @Override
    protected TopBarStyle createLoadingDialog() {
        return TopBarStyle.create(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_user_level);
        // Must follow setContentView, because binding looks up the annotated fields in the
        // inflated layout.
        ButterKnife.bind(this);

        UserLevelFragment userLevelFragment = UserLevelFragment.newInstance(user);
        // Replaces whatever fragment is in the container. commitAllowingStateLoss lets the
        // transaction go through even after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, userLevelFragment, UserLevelFragment.TAG).commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_USER_LEVEL);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the user under the same key that is used for the launch extra.
        outState.putSerializable(ExtraKey.USER.getName(), user);
        super.onSaveInstanceState(outState);
    }

}
