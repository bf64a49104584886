/*
 * Hosts the point-history screen with a fixed title. It reads no extras, and its content comes
 * entirely from the activity_points_history layout.
 */
package com.bellenix.mallshow.ui.membership;

import android.os.Bundle;

import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.R;

public class PointsHistoryActivity extends BaseActivity {

	String tag = getClass().getSimpleName();

	@Override
	protected void readExtras(Bundle savedInstanceState) {

	}

	@Override
	protected String getTitleText() {
		return "猫粮历史";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_points_history);
	}

}
