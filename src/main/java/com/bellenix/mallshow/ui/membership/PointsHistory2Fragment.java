/*
 * Loads a brand's point-history records page by page from the "user/point/history" API and hands
 * them to the PullRefreshListFragment base. onCreate reads brandId from the host activity's intent
 * and builds the adapter. onActivityCreated attaches that adapter and starts the first load only
 * while the adapter is empty. Each response is unpacked from a Pager, the page count is derived
 * and the rows go to onDataLoaded; errors show a dialog and the load-failed view.
 */
package com.bellenix.mallshow.ui.membership;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.ResponseObject;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.ui.base.PullRefreshListFragment;
import com.bellenix.model.Pager;
import com.bellenix.user.domain.UserPointHistory;
import com.bellatia.wish.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointsHistory2Fragment extends PullRefreshListFragment<UserPointHistory> {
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
	protected void loadData(final boolean showProgressDialog) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("brandId", brandId);
		param.put("page", pageIndex);
		param.put("pageSize", pageSize);
		// Avoids showing a second loading dialog when one is already up; both callbacks hide it.
		if (showProgressDialog && !DialogHelper.loadingShown) {
			DialogHelper.showLoading(hostContext);
		}

		ApiClient.request(hostContext, false, "user/point/history", true,
				param, new ApiClient.ApiCallback() {

					@Override
					public void successfullyCallback(ResponseObject response) {
						// The response data is read as a Pager first; its rows and record count
						// drive the rest of this callback. Here totalPages receives the record
						// count, and dataCount receives the number of pages.
						Pager wrapper = JsonUtils.convert(
								response.getData(),
								Pager.class);
						List<UserPointHistory> historys = JsonUtils.convert(
								wrapper.getRows(),
								new TypeReference<List<UserPointHistory>>() {
								});
						// Worked example: 45 records with a pageSize of 20 give 2 full pages plus
						// 1 partial, so dataCount is 3. A pageSize of 0 would throw here.
						totalPages = wrapper.getRecords();
						// round up to a whole number of pages
						dataCount = 
								totalPages / pageSize
										+ (totalPages % pageSize == 0 ? 0 : 1);

						// A null row list is replaced by an empty one, so onDataLoaded never
						// receives null.
						List<UserPointHistory> list = new ArrayList<UserPointHistory>();
						if (historys != null) {
							list = historys;
						}

						onDataLoaded(list);

						DialogHelper.hideLoading();

					}

					@Override
					public void errorCallback(String message) {
						DialogHelper.hideLoading();
						DialogHelper.showDialog(hostContext, null, "提示", message,
								null);
						showLoadFailedView();
					}

				});

	}

	@Override
	protected View createEmptyView(LayoutInflater inflater) {
		// No custom empty view is built; only the empty and no-more messages below are supplied.
		return null;
	}

	@Override
	protected String getEmptyMessage() {
		return getString(R.string.NO_HISTORY_TIP);
	}

	@Override
	protected String getNoMoreMessage() {
		return getString(R.string.NO_MORE_HISTORY_TIP);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setAdapter(adapter);
		if (adapter.isEmpty()) {
			loadData(true);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// get params from activity
		Activity activity = getActivity();
		Intent intent = activity.getIntent();
		// Defaults to 0 when the intent carries no brandId, and the value is sent to the API
		// unchanged.
		brandId = intent.getLongExtra("brandId", 0);
		adapter = new HistoryAdapter(hostContext);
	}

}
