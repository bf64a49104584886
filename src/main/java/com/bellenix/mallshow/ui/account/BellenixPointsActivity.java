/*
 * Shows the user's points wallet: a balance header above two tabs. onCreate binds the header views
 * and builds the tab host from three parallel arrays. Every onResume calls loadHistory, which
 * requests "user/imallpoint/history". On success the header is refreshed from the member held by
 * UserSession rather than from the response. On failure the error message is shown in a dialog.
 */
package com.bellenix.mallshow.ui.account;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bellenix.domain.ResponseObject;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellenix.user.domain.UserBellenixMember;
import com.bellatia.wish.R;

import java.util.HashMap;
import java.util.Map;

public class BellenixPointsActivity extends BaseActivity {
	String className = this.getClass().getSimpleName();

	/**
	 * Page number and size sent with each history request; nothing here changes them, so every
	 * request asks for page 1 with 10 entries.
	 */
	private Integer page = 1;
	private Integer pageSize = 10;

	private TextView totalText;
	private TextView inText;
	private TextView outText;
	private ImageView tipImage;
	
	private FragmentTabHost tabHost;
	/**
	 * Parallel to tabTitleIds and tabTextIds: index i in each array describes the same tab, so all
	 * three must keep the same length and order.
	 */
	@SuppressWarnings("rawtypes")
	private Class[] tabClasses = {
			BellenixPointHistoryFragment.class,
			BellenixPointGetFragment.class
	};
	private int[] tabTitleIds = {
			R.string.tab_imallpoints_tag_history,
			R.string.tab_imallpoints_tag_get
	};
	private int[] tabTextIds = {
			R.string.tab_imallpoints_text_history,
			R.string.tab_imallpoints_text_get
	};
	/**
	 * Inflates the shared top-tab layout with a null root and sets its android.R.id.title text
	 * from tabTextIds at the same index.
	 */
	private View createTabIndicator(int tabIndex) {
		View tabView = LayoutInflater.from(this).inflate(R.layout.tab_indicator_top_layout, null);
		TextView titleView = (TextView) tabView.findViewById(android.R.id.title);
		titleView.setText(tabTextIds[tabIndex]);
		return tabView;
	}	

	@Override
	protected String getTitleText() {
		return "我的钱包";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_imallpoints);
		bindViews();
		initTabs();
	}
	
	private void loadHistory(boolean swipe) {
		// Shows the loading dialog only when asked and not already shown, so repeated resumes
		// never stack a second one.
		if (swipe && !DialogHelper.loadingShown) {
			DialogHelper.showLoading(this);
		}
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("page", page);
		paramMap.put("pageSize", pageSize);
		ApiClient.request(this, false, "user/imallpoint/history", true, paramMap, new ApiClient.ApiCallback() {
			@Override
			public void successfullyCallback(ResponseObject response) {
				DialogHelper.hideLoading();
				// The response body is not read; the numbers come from the session's member
				// object.
				showBalance();
			}

			@Override
			public void errorCallback(String errorMessage) {
				DialogHelper.hideLoading();
				DialogHelper.showDialog(BellenixPointsActivity.this, null, "提示", errorMessage, null);
			}
		});
	}
	
	private void initTabs() {
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab; the tab fragments are placed in the
		// retail_real_tabcontent container through the support fragment manager.
		tabHost.setup(this, getSupportFragmentManager(),
				R.id.retail_real_tabcontent);

		for (int i = 0, length = tabClasses.length; i < length; i++) {
			// The tag string comes from tabTitleIds, while the visible label comes from
			// createTabIndicator.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(getString(tabTitleIds[i])).setIndicator(createTabIndicator(i));
			tabHost.addTab(tabSpec, tabClasses[i], null);
		}
	}

	private void bindViews() {
		totalText = (TextView) findViewById(R.id.activity_imallpoints_text_total);
		inText = (TextView) findViewById(R.id.activity_imallpoints_text_in);
		outText = (TextView) findViewById(R.id.activity_imallpoints_text_out);
		tipImage = (ImageView) findViewById(R.id.activity_imallpoints_img_tip);
	}

	private void showBalance() {
		UserBellenixMember member = UserSession.getInstance().getMember();
		// A missing member or a null field falls back to 0, so the header shows "0" instead of
		// failing.
		int balance = 0;
		int todayIn = 0;
		int todayOut = 0;
		if (member != null) {
			if (member.getBellenixPoints() != null) {
				balance = member.getBellenixPoints().intValue();
			}
			if (member.getTodayIncome() != null) {
				todayIn = member.getTodayIncome().intValue();
			}
			if (member.getTodayExpense() != null) {
				todayOut = member.getTodayExpense().intValue();
			}
		}
		// Expense may be stored as a negative number; flipping the sign shows its size, so -30 is
		// shown as 30 and 30 stays 30.
		if (todayOut < 0) {
			todayOut = -todayOut;
		}
		totalText.setText("" + balance);
		inText.setText("" + todayIn);
		outText.setText("" + todayOut);
		// Copied to a final local so the tip dialog shows the balance as of this refresh; each
		// refresh replaces the listener.
		final int points = balance;
		tipImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogHelper.showConfirmDialog(BellenixPointsActivity.this,
						null, "提示", "您拥有: " + points + "个猫币。\n"
								+ "猫币: 用于购买商户的优惠券。", "确认");
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so returning from another
		// screen reloads the balance.
		loadHistory(true);
	}
}
