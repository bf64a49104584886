/*
 * Shows the image search screen by placing a new SearchImageFragment in the layout's container,
 * and marks page start and end for analytics in onResume and onPause.
 */
package com.bellatia.wish.ui.wish;

import android.os.Bundle;

import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.search.SearchImageFragment;
import com.bellatia.wish.R;

public class SearchImageActivity extends BaseActivity {
	@Override
	protected void readExtras(Bundle extras) {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isFinishing()) {
			this.setContentView(R.layout.activity_search_image);
			SearchImageFragment fragment = SearchImageFragment.newInstance();
			// commitAllowingStateLoss lets the transaction run even if state was already saved,
			// and replace keeps a single fragment in the container.
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, SearchImageFragment.TAG).commitAllowingStateLoss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPageEnd(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SEARCH_WEB);
	}
	
}
