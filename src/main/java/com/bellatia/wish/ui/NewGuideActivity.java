/*
 * Shows a first-run guide of three swipeable pages with a row of indicator dots, or skips it when
 * the first-start flag is already false. onCreate builds a list of page views that the pager
 * adapter and the indicator code share, so the layout must be set first, then initPages, then
 * initIndicators. Each page change moves the disabled dot, hides the dot row on the last page and
 * sends one analytics event for the page. Tapping the last page's image or its start button clears
 * the flag and opens login/register.
 */
package com.bellatia.wish.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.account.LoginRegisterActivity;
import com.bellatia.wish.R;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run guide: three pager pages with indicator dots; finishing it clears the first-start flag
 * and opens login/register. Once it has been done, later starts pass on at once.
 */
public class NewGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;
    /**
     * Page views in order; the adapter holds this same list, and the dot array is built to its
     * size.
     */
    private List<View> pages;
    private ImageView[] indicators;
    /**
     * Index of the page whose dot is disabled, which marks the current page; initIndicators sets
     * it to 0.
     */
    private int currentPage;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NewGuideActivity.class));
    }
    
    /**
     * Serves the prebuilt page views; instantiateItem returns each page's own view as its key, so
     * isViewFromObject compares by identity.
     */
    class GuidePagerAdapter extends PagerAdapter
    {
        private List<View> pages;
        private Activity activity;
        
        public GuidePagerAdapter(List<View> pages, Activity act) {
            this.pages = pages;
            this.activity = act;
        }
        
        /**
         * Only detaches the view; it stays in the list and is added back when the pager needs that
         * page again.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public void finishUpdate(View container) {
            
        }

        @Override
        public int getCount() {
            // With no page list the pager shows no pages.
            return pages != null ? pages.size() : 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position), 0);
            // Each time the last page is added, its start button is looked up in the pager, which
            // now holds that page, and wired to end the guide.
            if(position == pages.size()-1)
            {
                Button btn = (Button) container.findViewById(R.id.guide_btn_start);
                btn.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // The flag is cleared before leaving, so the next start skips the guide.
                        markFirstStartDone();
                        finishGuide();
                    }
                });
            }
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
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
        // Any position from 2 up counts as the third page.
        if(position == 0)
        {
            Analytics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GOTO_GUIDE_1);
        }
        else if(position == 1)
        {
            Analytics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GOTO_GUIDE_2);
        }
        else
        {
            Analytics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GOTO_GUIDE_3);
        }
    }
    
    @Override
    protected void initData(Bundle saveInstanceState) {
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is set up if finish() was already called during super.onCreate.
        if (isFinishing()) {
            return;
        }
        // The flag that markFirstStartDone clears: the main screen, or login, comes at once.
        if (!sharedPreferences.getBoolean("isFirstStart", true)) {
            if (UserSession.getInstance().isLoggedIn()) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                LoginRegisterActivity.launch(this);
            }
            // Finishing keeps the guide out of the back stack under the screen it opened.
            finish();
            return;
        }
        setContentView(R.layout.activity_guide);
        // initPages needs the layout for the pager and must come before initIndicators, which
        // sizes the dot array from pages.
        initPages();
        initIndicators();
        // The first page is shown without a page-change call, so its event is sent here.
        Analytics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GOTO_GUIDE_1);
    }
    
    private void updateIndicator(int index)
    {
        // Out-of-range indexes and reselecting the current page change nothing; going from page 0
        // to 2, for example, disables dot 2, enables dot 0, sets currentPage to 2 and hides the
        // dot row.
        if(index < 0 || index > pages.size()-1 || currentPage == index)
        {
            return;
        }
        indicators[index].setEnabled(false);
        indicators[currentPage].setEnabled(true);
        
        currentPage = index;
        if (currentPage == pages.size() - 1) {
            ((LinearLayout) findViewById(R.id.ll)).setVisibility(View.GONE);
        } else {
            ((LinearLayout) findViewById(R.id.ll)).setVisibility(View.VISIBLE);
        }
    }
    
    private void initPages()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        pages = new ArrayList<View>();

        View first = inflater.inflate(
                R.layout.pager_guide_2_1, null);
        View image = first.findViewById(R.id.image);
        TextView title = (TextView) first.findViewById(R.id.title);
        TextView desc = (TextView) first.findViewById(R.id.description);
        title.setText(LocalizedStrings.getText("GUIDE_1_TITLE"));
        desc.setText(LocalizedStrings.getText("GUIDE_1_DESC"));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // viewPager is assigned at the end of initPages, before any tap can reach this
                // listener.
                viewPager.setCurrentItem(1);
            }
        });
        pages.add(first);

        View second = inflater.inflate(
                R.layout.pager_guide_2_2, null);
        View image2 = second.findViewById(R.id.image);
        TextView title2 = (TextView) second.findViewById(R.id.title);
        TextView desc2 = (TextView) second.findViewById(R.id.description);
        title2.setText(LocalizedStrings.getText("GUIDE_2_TITLE"));
        desc2.setText(LocalizedStrings.getText("GUIDE_2_DESC"));
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
        pages.add(second);

        View third = inflater.inflate(
                R.layout.pager_guide_2_3, null);
        View image3 = third.findViewById(R.id.image);
        TextView title3 = (TextView) third.findViewById(R.id.title);
        TextView desc3 = (TextView) third.findViewById(R.id.description);
        title3.setText(LocalizedStrings.getText("GUIDE_3_TITLE"));
        desc3.setText(LocalizedStrings.getText("GUIDE_3_DESC"));
        // On the last page the image ends the guide the same way the start button does.
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markFirstStartDone();
                finishGuide();
            }
        });
        pages.add(third);

        // The adapter gets the same list object, so pages and adapter agree on count and order.
        pagerAdapter = new GuidePagerAdapter(pages, this);
        viewPager = (ViewPager) findViewById(R.id.mall_detail_viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }
    
    private void initIndicators()
    {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        indicators = new ImageView[pages.size()];
        for(int i=0;i<pages.size();i++)
        {
            // The first pages.size() children of the dot row are taken as the dots, so that row
            // needs at least three ImageView children.
            indicators[i] = (ImageView) ll.getChildAt(i);
            indicators[i].setEnabled(true);
        }
        currentPage = 0;
        // A disabled dot marks the current page; every other dot stays enabled.
        indicators[currentPage].setEnabled(false);
    }
    
    private void finishGuide() {
        Analytics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GUIDE_DONE);
        LoginRegisterActivity.launch(this);
        // Called right after the launch so the switch to login fades instead of using the default
        // animation.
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
