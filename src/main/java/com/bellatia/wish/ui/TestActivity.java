/*
 * A debug screen that SplashActivity opens instead of its normal flow when debugEnabled is set.
 * Its layout is bound through ButterKnife, its button opens the new guide screen, and every
 * creation starts the background service manager.
 */
package com.bellatia.wish.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellatia.wish.R;
import com.bellatia.wish.service.BackgroundServiceManager;
import com.bellatia.wish.ui.base.BaseActivity;

public class TestActivity extends BaseActivity {
    public static String testRoomJid = "roomtest1@conference.company.example";
    /**
     * Read in SplashActivity.onCreate; it is false unless something sets it.
     */
    public static boolean debugEnabled;

    public static void start(Activity activity){
        Intent intent = new Intent(activity, TestActivity.class);
        activity.startActivity(intent);
    }

    String simpleName = getClass().getSimpleName();
    @Bind(R.id.hot_user_info_layout)
    Button test;
    int counter = 0;

    /**
     * Left empty, so no data is prepared from the saved state.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A finishing activity skips layout, binding and the service start.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_test);
        // Must follow setContentView, since the binder looks up the button in the content just
        // set.
        ButterKnife.bind(this);
        test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewGuide();
            }
        });
        // Runs on every creation of this screen, including after recreation.
        BackgroundServiceManager.getInstance().start();
    }

    private void openNewGuide(){
        NewGuideActivity.start(this);
    }

}
