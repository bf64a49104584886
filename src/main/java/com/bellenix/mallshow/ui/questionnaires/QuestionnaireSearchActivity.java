/*
 * Takes a questionnaire search query and offers links to search the current mall, the current city
 * or everything. Each link opens QuestionnairesActivity in search mode with the query and an area.
 * Typing is debounced: every non-empty change records lastQuery and schedules a SearchRunnable 200
 * ms later on a thread pool. The runnable posts message 1 to SearchHandler, created on the main
 * thread in onCreate, which rebuilds the link labels and enables the links. onDestroy shuts the
 * pool down, dropping searches that are still pending.
 */
package com.bellenix.mallshow.ui.questionnaires;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;
import android.widget.TextView;

import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.retail.domain.Mall;
import com.bellatia.wish.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class QuestionnaireSearchActivity extends BaseActivity {

	private SearchView searchView;

	/**
	 * Used until readExtras replaces it with the launching extra.
	 */
	SearchType searchType = SearchType.QUESTIONNAIRES_SEARCH_ALL;
	
	public static enum SearchType {
		QUESTIONNAIRES_SEARCH_ALL,
		QUESTIONNAIRES_SEARCH_CITY,
		QUESTIONNAIRES_SEARCH_MALL
	}
	
	private SearchHandler handler;
	private TextView searchInMall;
	private TextView searchInCity;
	private TextView searchInAll;
	
	/**
	 * The latest non-empty text typed; SearchRunnable compares its own query against it to drop
	 * stale searches.
	 */
	private String lastQuery;
	
	/**
	 * The query last delivered by the handler, which the links send. It can lag the typed text by
	 * up to the 200 ms delay.
	 */
	private String queryString;
	
	public Mall mall;
	
	/**
	 * Acts only when some view holds focus, then hides the soft keyboard and clears the search
	 * view's focus.
	 */
	private void hideKeyboard() {
		if(inputMethodManager != null)
		{
			View child = getCurrentFocus();
			if (child != null) {
				inputMethodManager.hideSoftInputFromWindow(child.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				searchView.clearFocus();
			}
		}
	}

	@Override
	protected void readExtras(Bundle arguments) {
		searchType = (SearchType)getExtra(ExtraKey.QUESTIONNAIRES_SEARCH_ACTIVITY_TYPE);
		mall = (Mall)getExtra(ExtraKey.MALL);
		if (mall != null) {
			UserSession.getInstance().setCurrentMall(mall);
		}
	}
	
	public void scheduleSearch(String query) {
		schedule(new SearchRunnable(query), 200);
	}
	
	public ScheduledFuture<?> schedule(final Runnable runnable, final long delay) {
		return executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.questionnaire_search_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionnaire_search);
		handler = new SearchHandler();

		searchInMall = (TextView) this.findViewById(R.id.search_in_mall);
		searchInCity = (TextView) this.findViewById(R.id.search_in_city);
		searchInAll = (TextView) this.findViewById(R.id.search_in_all);

		// The links stay disabled until the handler receives a non-empty query.
		searchInMall.setEnabled(false);
		searchInCity.setEnabled(false);
		searchInAll.setEnabled(false);

		// The mall link appears only in mall search mode; the other two are always visible.
		if (searchType == SearchType.QUESTIONNAIRES_SEARCH_MALL) {
			searchInMall.setVisibility(View.VISIBLE);
		} else {
			searchInMall.setVisibility(View.GONE);
		}

		searchInMall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(
						QuestionnaireSearchActivity.this,
						QuestionnairesActivity.class);
				intent.putExtra(ExtraKey.QUESTIONNAIRES_ACTIVITY_TYPE.getName(), QuestionnairesActivity.ListMode.QUESTIONNAIRES_SEARCH);
				intent.putExtra("queryString", queryString);
				intent.putExtra("area", "mall");
				// The session's mall is the one passed in the extra (readExtras keeps it).
				intent.putExtra("areaName", UserSession.getInstance().getCurrentMall().getName());
				intent.putExtra(ExtraKey.MALL.getName(), mall);
				QuestionnaireSearchActivity.this.startActivity(intent);
			}
		});

		searchInCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(QuestionnaireSearchActivity.this,
						QuestionnairesActivity.class);
				intent.putExtra(ExtraKey.QUESTIONNAIRES_ACTIVITY_TYPE.getName(),
						QuestionnairesActivity.ListMode.QUESTIONNAIRES_SEARCH);
				intent.putExtra("queryString", queryString);
				intent.putExtra("area", "city");
				intent.putExtra("areaName", UserSession.getInstance().getCurrentCity() == null ? ""
						: UserSession.getInstance().getCurrentCity().getName());
				QuestionnaireSearchActivity.this.startActivity(intent);
			}
		});

		searchInAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(QuestionnaireSearchActivity.this,
						QuestionnairesActivity.class);
				intent.putExtra(ExtraKey.QUESTIONNAIRES_ACTIVITY_TYPE.getName(),
						QuestionnairesActivity.ListMode.QUESTIONNAIRES_SEARCH);
				intent.putExtra("queryString", queryString);
				intent.putExtra("area", "all");
				intent.putExtra("areaName", "所有商户");
				QuestionnaireSearchActivity.this.startActivity(intent);
			}
		});

		searchView = (SearchView) findViewById(R.id.search_view);
		// Finds the platform's internal search text field by resource name so that its hint color
		// can be changed.
		int id = searchView.getContext()
				.getResources()
				.getIdentifier("android:id/search_src_text", null, null);
		TextView textView = (TextView) searchView.findViewById(id);
		textView.setHintTextColor(getResources().getColor(R.color.text_color_hint));
		searchView.setVisibility(View.VISIBLE);
		searchView.setIconified(false);
		searchView.setIconifiedByDefault(false);
		searchView.setSubmitButtonEnabled(false);

		// onActionViewExpanded is called only on API level 14 (ICE_CREAM_SANDWICH) or higher.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			searchView.onActionViewExpanded();
		}

		// Returning true overrides the default close handling, so the field is neither cleared nor
		// collapsed.
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {

			@Override
			public boolean onClose() {
				return true;
			}
		});

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			// Submitting only hides the keyboard; searches start from the links.
			@Override
			public boolean onQueryTextSubmit(String searchQuery) {
				hideKeyboard();

				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Empty text schedules nothing, so clearing the box leaves lastQuery and the
				// enabled links showing the previous query.
				if (newText != null && newText.length() > 0) {
					lastQuery = newText;
					scheduleSearch(newText);
				}
				return true;
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		executor.shutdownNow();
	}

	private class SearchHandler extends Handler {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			// Message 1 carries a query. An empty or null query blanks and disables all three
			// links; any other query rebuilds their labels and enables them.
			case 1:
				String what = (String) message.obj;
				queryString = what;
				{
					if (what == null || what.isEmpty()) {
						searchInMall.setText("");
						searchInCity.setText("");
						searchInAll.setText("");

						searchInMall.setEnabled(false);
						searchInCity.setEnabled(false);
						searchInAll.setEnabled(false);
					} else {
						// The mall label is set only in mall mode with a known mall; otherwise it
						// keeps its old text, and in other modes the link is hidden anyway.
						if (searchType == SearchType.QUESTIONNAIRES_SEARCH_MALL
								&& mall != null) {
							String mallName = mall.getName();
							searchInMall.setText("在“" + mallName + "”搜索“" + what
									+ "” >>");
						}

						// The city name falls back to an empty string when the session has no
						// current city.
						String sc = UserSession.getInstance().getCurrentCity() == null ? ""
								: UserSession.getInstance().getCurrentCity().getName();
						searchInCity.setText("在“" + sc + "” 搜索“" + what + "”  >>");

						searchInAll.setText("在所有" + "问卷中搜索" + "“" + what + "”"
								+ "  >>");

						searchInMall.setEnabled(true);
						searchInCity.setEnabled(true);
						searchInAll.setEnabled(true);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Created with the activity, before onCreate, and shared by every scheduled search.
	 */
	private ScheduledExecutorService executor = Executors.newScheduledThreadPool(10);
	
	// Delivers the query only if it is still the latest text typed, or an empty one.
	class SearchRunnable implements Runnable{
		
		String query;
		
		public SearchRunnable(String q) {
			query = q;
		}

		@Override
		public void run() {
			// For example, "a" and then "ab" typed within 200 ms schedule two runnables; when the
			// "a" runnable fires, lastQuery is already "ab", so only "ab" reaches the handler.
			if (query != null && query.equals(lastQuery)) {
				handler.sendMessage(handler.obtainMessage(1, query));
			} else if (TextUtils.isEmpty(query)) {
				handler.sendMessage(handler.obtainMessage(1, ""));
			}
		}
	}
}
