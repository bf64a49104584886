package com.bellenix.mallshow.ui.wish;

import android.os.Bundle;

import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.mallshow.analytics.DataStatistics;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellatia.wish.R;

/**
 * Hosts a single SearchFragment and reports page start and end to analytics.
 */
public class SearchImageActivity extends BaseActivity {
	@Override
	protected void readArguments(Bundle extras) {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isFinishing()) {
			this.setContentView(R.layout.activity_search_image);
			SearchFragment fragment = SearchFragment.newInstance();
			// commitAllowingStateLoss avoids an exception if state has already been saved; the
			// transaction can then be lost, but it is rebuilt on the next create.
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, SearchFragment.TAG).commitAllowingStateLoss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		DataStatistics.onPageEnd(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DataStatistics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SEARCH_WEB);
	}
	
}
