/*
 * Lists all online events: onCreate inflates the layout, sets up a common top bar titled 所有活动
 * whose left area closes the screen, then adds an OnlineEventFragment into the container.
 */
package com.bellatia.wish.ui.explore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.widgets.TopBarCommon;

public class OnLineActivity extends BaseActivity {
    TopBarCommon topBar;

    /**
     * Takes no extras; the screen needs nothing from the caller.
     */
    public static void start(Activity activity){
        Intent intent = new Intent(activity,OnLineActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_activity);
        topBar = (TopBarCommon)findViewById(R.id.top_bar);
        initViews();
        // BaseActivity restores no fragment, so this add() is the only event fragment, also after
        // recreation.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container,OnlineEventFragment.newInstance())
                .commitAllowingStateLoss();

    }
    private void initViews(){
        topBar.updateHeight();
        topBar.titleText.setText("所有活动");
        topBar.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Skips the default handling and just finishes, the same as the top-left area.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
