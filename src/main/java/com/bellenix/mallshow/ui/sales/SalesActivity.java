/*
 * Shows a FragmentTabHost with three tabs, each a SalesFragment, under a fixed title. setupTabs
 * builds the tabs from three parallel arrays indexed together. A tab-change listener copies the
 * selected index into currentTab, which getCurrentTab exposes.
 */
package com.bellenix.mallshow.ui.sales;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.R;

public class SalesActivity extends BaseActivity {

    String tag = getClass().getSimpleName();
    private FragmentTabHost tabHost;
    // fragment class
    @SuppressWarnings("unchecked")
    private Class<?>[] fragmentClasses = new Class[] {
        SalesFragment.class,
        SalesFragment.class,
        SalesFragment.class
    };

    // tag titles
    private int[] tabTitles = new int[] {
            R.string.tab_sales_tag_past,
            R.string.tab_sales_tag_now,
            R.string.tab_sales_tag_new
    };
    
    // tag texts
    private int[] tabTexts = new int[] {
            R.string.tab_sales_text_past,
            R.string.tab_sales_text_now,
            R.string.tab_sales_text_new
    };

    
    
    /**
     * Starts at 0, the first tab, and changes only through the tab-change listener.
     */
    private int currentTab = 0;
    
    @Override
    protected void readExtras(Bundle arguments) {
        

    }
    
    public int getCurrentTab() {
        return currentTab;
    }
    
    private View createTabIndicator(int index) {
        // Inflated without a parent so each tab gets its own indicator view.
        View view = LayoutInflater.from(this).inflate(
                R.layout.tab_indicator_top_layout, null);
        TextView textView = (TextView)view.findViewById(android.R.id.title);
        textView.setText(tabTexts[index]);
        return view;
         
    }
    
    private void setupTabs() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab call; the tab fragments are placed in the
        // sub_real_tabcontent container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.sub_real_tabcontent);
        int count = fragmentClasses.length;
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(getString(tabTitles[i]))
                    .setIndicator(createTabIndicator(i));
            tabHost.addTab(tabSpec, fragmentClasses[i], null);
        } 
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            
            @Override
            public void onTabChanged(String tabId) {
                // Keeps currentTab in step with the tab host on every change.
                updateCurrentTab();
                
            }
        });
    }
    
    private void updateCurrentTab() {
        currentTab = tabHost.getCurrentTab();
    }
    
    @Override
    protected String getTitleText() {
        return "秒杀活动"; 
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
        setupTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
