/*
 * Shows the user's payment records in three tabs that all host OrdersTabFragment, each tab built
 * from a tag string and a label string taken from parallel resource arrays. setupTabs fills a
 * FragmentTabHost and keeps currentTab in step with the selected tab through a change listener.
 * readExtras sets two flags, from saved state if there is any and otherwise from the launching
 * intent. fromRetailDetail picks the screen title, and showAll and currentTab are exposed through
 * public getters.
 */
package com.bellenix.mallshow.ui.orders;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.R;

public class OrdersActivity extends BaseActivity {

	String className = this.getClass().getSimpleName();
	
	private FragmentTabHost tabHost;
    /**
     * The three arrays are parallel: index i gives tab i its fragment class, tag string and label
     * string, and setupTabs loops over tabFragments.length, so every array needs at least that
     * many entries.
     */
    private Class<?> tabFragments[] = {
    		OrdersTabFragment.class,
    		OrdersTabFragment.class,
    		OrdersTabFragment.class};
    private int tabTagResIds[] = {R.string.tab_orders_tag_all, R.string.tab_orders_tag_done, R.string.tab_orders_tag_cash};
    private int tabTextResIds[] = {R.string.tab_orders_text_all, R.string.tab_orders_text_done, R.string.tab_orders_text_cash};
    /**
     * Starts at 0, the first tab, and is refreshed by updateCurrentTab on every tab change.
     */
    private int currentTab = 0;
    private boolean showAll = false;
    private boolean fromRetailDetail = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        setupTabs();
	}

    private void setupTabs() {
   		tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        // FragmentTabHost needs setup before any addTab; each tab's fragment is placed in the
        // sub_real_tabcontent container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.sub_real_tabcontent);
        int size = tabFragments.length;
        for (int i = 0; i < size; i++) {
        	// The resolved tag string becomes the tab id, which onTabChanged later receives as
        	// tabId.
        	TabHost.TabSpec tabSpec = tabHost.newTabSpec(getString(tabTagResIds[i])).setIndicator(createTabIndicator(i));
        	tabHost.addTab(tabSpec, tabFragments[i], null);
		}
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				updateCurrentTab();
			}
		});
    }

    private View createTabIndicator(int position) {
    	// Inflated with no parent, so the indicator's root layout parameters come from the tab
    	// widget rather than from the inflated file.
    	View v = LayoutInflater.from(this).inflate(R.layout.tab_indicator_top_layout, null);
    	TextView title = (TextView)v.findViewById(android.R.id.title);
    	title.setText(tabTextResIds[position]);
    	return v;
    }
    
    private void updateCurrentTab() {
    	currentTab = tabHost.getCurrentTab();
	}
    
	@Override
	protected String getTitleText() {
		if (fromRetailDetail) {
			return "会员买单记录";
		}
		return "我的买单记录";
	}

	@Override
    protected void readExtras(Bundle savedInstance) {
        Bundle arguments = getIntent().getExtras();
        // Saved state wins over the intent: once the activity is being restored, the intent extras
        // are not consulted at all.
        if (savedInstance != null) {
            if (savedInstance.containsKey("isShowAll")) {
                showAll = savedInstance.getBoolean("isShowAll", false);
            }
            if (savedInstance.containsKey("isShowAll")) {
            	fromRetailDetail = savedInstance.getBoolean("fromRetailDetail", false);
            }
        } else if (arguments != null) {
        	if (arguments.containsKey("isShowAll")) {
        		showAll = arguments.getBoolean("isShowAll", false);
        	}
        	if (arguments.containsKey("fromRetailDetail")) {
        		fromRetailDetail = arguments.getBoolean("fromRetailDetail", false);
        	}
        }
    }
    
    public int getCurrentTab() {
    	return currentTab;
    }
    
    public boolean isShowAll() {
    	return showAll;
    }
    
    @Override 
    public void onSaveInstanceState(Bundle outState) { 
    	// These keys are the ones readExtras looks for when the activity is restored.
    	outState.putBoolean("isShowAll", showAll);
    	outState.putBoolean("fromRetailDetail", fromRetailDetail);
    	super.onSaveInstanceState(outState); 
    } 
    
}
