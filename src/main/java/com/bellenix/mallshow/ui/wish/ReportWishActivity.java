/*
 * Lets the user report a feed by picking one of a fixed list of reasons. The feed comes from the
 * launching intent's extras. Tapping a row sends the feed uuid and the chosen reason text to the
 * server, logs a report event, and shows a loading dialog until the reply arrives. On success a
 * toast is shown and the screen closes shortly after. On failure the server message appears in an
 * alert and the list stays open, so another reason can be picked.
 */
package com.bellenix.mallshow.ui.wish;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.mallshow.analytics.DataStatistics;
import com.bellenix.mallshow.utils.DialogUtils;
import com.bellenix.mallshow.utils.HttpClient;
import com.bellenix.mallshow.utils.LocalizedStrings;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;

import java.util.HashMap;
import java.util.Map;

public class ReportWishActivity extends BaseActivity {
	String tag = this.getClass().getSimpleName();

	@Override
	protected void readArguments(Bundle extras) {
		if (hasExtra(ExtraKey.FEED))
			feed = (Feed) getExtra(ExtraKey.FEED);
	}

	/**
	 * Row order is the index space for the list: position n from the click listener selects
	 * reportReasons[n], and that string itself is what gets sent.
	 */
	String[] reportReasons = new String[] { "就是不喜欢", "色情", "暴力", "垃圾营销", "政治敏感", "其他" };


	private Feed feed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_report_wish);

		ListView list = (ListView) findViewById(R.id.report_list);
		list.setAdapter(new ArrayAdapter<String>(ReportWishActivity.this, R.layout.list_item_common_text, reportReasons));

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String reason = reportReasons[position];
				submitReport(reason);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		DataStatistics.onPageEnd(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DataStatistics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_REPORT_FEED);
	}

	private void submitReport(final String reason) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("feedUuid", feed.getUuid());
		params.put("reportString", reason);

		showLoadingDialog();
		DataStatistics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_REPORT_FEED, feed.getUuid(), reason);
		HttpClient.request(this, false, "wish/feed/report", true, params, new HttpClient.ApiCallback() {
			@Override
			public void onSuccess(ResponseObject object) {
				hideLoadingDialog();

				showToast(LocalizedStrings.get("REPORT_SUCCESS"));
				// finish is deferred by 100 ms instead of called inline, so it runs after the
				// success callback has returned.
				postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 100);

			}

			@Override
			public void onFailure(String ret_msg) {
				hideLoadingDialog();

				DialogUtils.showAlert(ReportWishActivity.this, null, "提示", ret_msg, null);
			}

		});

	}
}
