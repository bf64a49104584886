/*
 * Opens the word-art picking screen and hosts the picker fragment inside it. start launches it
 * with an explicit intent and no extras. onCreate inflates the layout, binds the two views, wires
 * the top bar so its close button acts like back, adds WordArtFragment on a fresh start, records a
 * show event and sets an OK result.
 */
package com.bellatia.wish.ui.wordart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.widgets.TopBarRightClose;
import com.bellatia.wish.widgets.TopBarStyle;

public class WordArtActivity extends BaseActivity {

    @Bind(R.id.right_close_top_bar)
    TopBarRightClose rightCloseTopBar;
    @Bind(R.id.fragment_container)
    FrameLayout fragmentContainer;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, WordArtActivity.class);
        activity.startActivity(intent);
    }

    private void initTopBar() {
        rightCloseTopBar.reset();
        rightCloseTopBar.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rightCloseTopBar.setTitle("艺术字");

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }


    @Override
    protected TopBarStyle createLoadingDialog() {
        return TopBarStyle.create(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base onCreate has already finished the activity, the layout, the binding and the
        // fragment are all skipped.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_words);
        // Binding must follow setContentView because it looks views up in the inflated layout, and
        // initTopBar then needs rightCloseTopBar to be set.
        ButterKnife.bind(this);
        initTopBar();
        // After recreation the fragment manager restores the old fragment itself, so replacing
        // only when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            WordArtFragment fragment = WordArtFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, WordArtFragment.TAG).commit();
        }

        Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_WORDART_DETAIL);

        setResult(Activity.RESULT_OK);
    }
}
