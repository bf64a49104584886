package com.bellenix.mallshow.ui.membership;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.ResponseObject;
import com.bellenix.mallshow.utils.DialogUtils;
import com.bellenix.mallshow.utils.HttpClient;
import com.bellenix.mallshow.utils.JsonUtils;
import com.bellenix.mallshow.ui.base.BaseListFragment;
import com.bellenix.model.UserPointHistorysWrapper;
import com.bellenix.user.domain.UserPointHistory;
import com.bellatia.wish.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of a user's point history for one brand, taken from the launching activity's
 * "brandId" extra.
 */
public class PointsHistory2Fragment extends BaseListFragment<UserPointHistory> {
	private static final String TAG = PointsHistory2Fragment.class
			.getSimpleName();
	private HistoryAdapter adapter;
	private Long brandId;

	public PointsHistory2Fragment() {
	}

	@Override
	public void onItemSelected(UserPointHistory point) {
	}

	@Override
	protected void loadHistory(final boolean showProgressDialog) {
		Map<String, Object> param = new HashMap<String, Object>();
		// brandId is 0 when the launching intent carried no "brandId" extra.
		param.put("brandId", brandId);
		param.put("page", page);
		param.put("pageSize", pageSize);
		if (showProgressDialog && !DialogUtils.isProgressShowing) {
			DialogUtils.showProgress(context);
		}

		HttpClient.request(context, false, "user/point/history", true,
				param, new HttpClient.ApiCallback() {

					@Override
					public void onSuccess(ResponseObject response) {
						UserPointHistorysWrapper wrapper = JsonUtils.convert(
								response.getData(),
								UserPointHistorysWrapper.class);
						List<UserPointHistory> historys = JsonUtils.convertGeneric(
								wrapper.getRows(),
								new TypeReference<List<UserPointHistory>>() {
								});
						// Worked example: 45 records with a pageSize of 20 give 2 full pages plus
						// 1 partial, so pageCount is 3. A pageSize of 0 would throw here.
						records = wrapper.getRecords();
						// round up to a whole number of pages
						pageCount = 
								records / pageSize
										+ (records % pageSize == 0 ? 0 : 1);

						// A null row list is replaced by an empty one so addItems always receives
						// a list.
						List<UserPointHistory> list = new ArrayList<UserPointHistory>();
						if (historys != null) {
							list = historys;
						}

						addItems(list);

						DialogUtils.dismissProgress();

					}

					@Override
					public void onFailure(String message) {
						// The progress dialog is dismissed on both success and failure so it never
						// stays up after a request ends.
						DialogUtils.dismissProgress();
						DialogUtils.showAlert(context, null, "提示", message,
								null);
						onLoadFailed();
					}

				});

	}

	@Override
	protected String getEmptyTip() {
		return getString(R.string.NO_HISTORY_TIP);
	}

	@Override
	protected String getEndTip() {
		return getString(R.string.NO_MORE_HISTORY_TIP);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindAdapter(adapter);
		// Loads only when the adapter is empty, so a fragment recreated with data already bound
		// does not fetch again.
		if (adapter.isEmpty()) {
			loadHistory(true);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// get params from activity
		Activity activity = getActivity();
		Intent intent = activity.getIntent();
		brandId = intent.getLongExtra("brandId", 0);
		// The adapter is created here because onActivityCreated binds it and runs after onCreate.
		adapter = new HistoryAdapter(context);
	}

}
