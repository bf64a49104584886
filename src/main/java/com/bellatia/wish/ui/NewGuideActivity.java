package com.bellatia.wish.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.ui.account.LoginRegisterActivity;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run guide: three GuideImageFragment pages with indicator dots; finishing it clears the
 * first-start flag and opens the main screen when signed in, else login/register. Once the guide
 * has been done, the screen passes straight on.
 */
public class NewGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    private static final int PAGE_COUNT = 3;

    private ViewPager viewPager;
    private List<GuideImageFragment> pages;
    private ImageView[] indicators;
    private LinearLayout indicatorLayout;
    private View startButton;
    /**
     * Index of the page whose indicator is shown as selected.
     */
    private int currentPage;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NewGuideActivity.class);
        activity.startActivity(intent);
    }

    class GuidePagerAdapter extends FragmentPagerAdapter
    {
        GuidePagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
        // Only the shown page's image is visible, so each image appears as its page comes in.
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getView() != null) {
                pages.get(i).setImageVisible(i == position);
            }
        }
        // Analytics events assume exactly three pages: every index from 2 up is reported as the
        // third.
        if(position == 0)
        {
            Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GOTO_GUIDE_1);
        }
        else if(position == 1)
        {
            Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GOTO_GUIDE_2);
        }
        else
        {
            Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GOTO_GUIDE_3);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        // The guide is shown once; later starts go straight on.
        if (!sharedPreferences.getBoolean("isFirstStart", true)) {
            leaveGuide(LoginRegisterActivity.LoginType.LOGIN);
            return;
        }
        setContentView(R.layout.activity_new_guide);
        initPages();
        initIndicators();
        // onPageSelected does not fire for the first page shown, so its event is sent here.
        Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GOTO_GUIDE_1);
    }
    
    private void updateIndicator(int index)
    {
        // Ignores out-of-range indexes and reselecting the current page, so that two dots are
        // never changed for nothing.
        if(index < 0 || index > pages.size()-1 || currentPage == index)
        {
            return;
        }
        indicators[index].setImageResource(R.drawable.shape_vote_star_button_circle_red);
        indicators[currentPage].setImageResource(R.drawable.shape_vote_star_button_circle_gray);
        
        currentPage = index;
        // On the last page the indicator row gives way to the start button.
        if (currentPage == pages.size() - 1) {
            indicatorLayout.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
        }
    }
    
    private void initPages()
    {
        pages = new ArrayList<GuideImageFragment>();
        for (int i = 0; i < PAGE_COUNT; i++) {
            pages.add(new GuideImageFragment());
        }
        viewPager = (ViewPager) findViewById(R.id.guide_view_pager);
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.addOnPageChangeListener(this);

        startButton = findViewById(R.id.guide_btn_start);
        startButton.setVisibility(View.GONE);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markFirstStartDone();
                finishGuide();
            }
        });
    }
    
    private void initIndicators()
    {
        indicatorLayout = (LinearLayout) findViewById(R.id.guide_layout_indicators);
        // The row gets one dot per page; the red dot marks the page shown.
        indicators = new ImageView[pages.size()];
        for(int i=0;i<pages.size();i++)
        {
            indicators[i] = new ImageView(this);
            indicators[i].setImageResource(R.drawable.shape_vote_star_button_circle_gray);
            indicators[i].setPadding(8, 0, 8, 0);
            indicatorLayout.addView(indicators[i]);
        }
        currentPage = 0;
        indicators[currentPage].setImageResource(R.drawable.shape_vote_star_button_circle_red);
    }
    
    private void finishGuide() {
        Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GUIDE_DONE);
        leaveGuide(LoginRegisterActivity.LoginType.REGISTER);
    }

    /**
     * A signed-in person goes to the main screen, anyone else to login/register in the given mode.
     */
    private void leaveGuide(LoginRegisterActivity.LoginType loginType) {
        if (UserSession.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            LoginRegisterActivity.start(this, loginType);
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
    
    private void markFirstStartDone() {
        // The flag is written with apply(), asynchronously, before navigation; `sharedPreferences`
        // comes from BaseActivity.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isFirstStart", false);
        editor.apply();
    }
    
}
