/*
 * Screen for searching users by a typed query, with the list handled by a SearchUserFragment. The
 * top bar's text watcher shows the search button only for non-empty input. If the text has
 * characters outside the allowed set, it opens a dialog that clears the field. Both the keyboard
 * action and the search button hand the trimmed text to the fragment's search method.
 */
package com.bellenix.mallshow.ui.account;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bellenix.mallshow.utils.DialogUtils;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.widgets.TopBarSearch;
import com.bellatia.wish.R;

public class SearchUserActivity extends BaseActivity {
	TopBarSearch topBar;
	private SearchUserFragment searchFragment;
	private String query;

	// Characters allowed in XML 1.0; surrogate halves (e.g. emoji) are rejected
	private static boolean isValidChar(char c) {
		return (c == 0x9 ||
				c == 0xA || c == 0xD || c >= 0x20 && c <= 0xD7FF || c >= 0xE000 && c <= 0xFFFD || c >= 0x10000
				&& c <= 0x10FFFF);
	}

	/**
	 * Stops at the first invalid character. An empty string returns false. An emoji is stored as
	 * two surrogate chars, and the first of them fails isValidChar, so the result is true.
	 */
	public static boolean containsInvalidChars(String s) {
		boolean containsIllegalChars = false;
		final int sz = s.length();
		for (int i = 0; i < sz; ++i) {
			if (isValidChar(s.charAt(i)) == false) {
				containsIllegalChars = true;
				break;
			}
		}
		return containsIllegalChars;
	}

	/**
	 * inflateView is called before its backButton, searchText and searchButton are used.
	 */
	private void bindListeners() {
		topBar.inflateView();
		topBar.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		topBar.searchText.setHint("搜索微愿号/昵称");
		topBar.searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String inputQuery = topBar.searchText.getText().toString();
				if (!TextUtils.isEmpty(inputQuery)) {
					// Clearing the field from the dialog fires this listener again with empty
					// text, which hides the search button.
					if (containsInvalidChars(inputQuery)) {
						showInvalidInputDialog();
					} else {
						topBar.searchButton.setVisibility(View.VISIBLE);
					}
				} else {
					topBar.searchButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		topBar.searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Hides the soft keyboard on any editor action, even when the query turns out
				// empty.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(topBar.searchText.getWindowToken(), 0);
				}
				query = topBar.searchText.getText().toString().trim();
				boolean handled = false;
				// A query that is empty after trim is not searched, and false is returned so the
				// action is not marked as handled.
				if (!TextUtils.isEmpty(query)) {
					searchFragment.search(query);
					handled = true;
				}
				return handled;
			}
		});
		topBar.searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				query = topBar.searchText.getText().toString().trim();
				searchFragment.search(query);
			}
		});
	}

	/**
	 * Both dialog buttons do the same thing: they wipe the search text.
	 */
	private void showInvalidInputDialog() {
		DialogUtils.show(SearchUserActivity.this, new DialogUtils.DialogCallback() {
			@Override
			public void onPositiveClick(DialogInterface dialog) {
				topBar.searchText.setText("");
			}
			@Override
			public void onNegativeClick(DialogInterface dialog) {
				topBar.searchText.setText("");
			}
		}, "提示", "输入格式有误, 不支持表情哦~", "确认");
	}
	
	@Override
	protected void onInitData(Bundle savedInstanceState) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isFinishing()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			setContentView(R.layout.activity_search_user);
			topBar = (TopBarSearch) findViewById(R.id.search_top_bar);
			bindListeners();
			// After recreation, the fragment manager already holds the fragment under this tag, so
			// it is reused rather than made again.
			SearchUserFragment fragmentMaybeNull = (SearchUserFragment) getSupportFragmentManager().findFragmentByTag(SearchUserFragment.FRAGMENT_TAG);
			searchFragment = (fragmentMaybeNull == null ? SearchUserFragment.newInstance() : fragmentMaybeNull);			
			// The fragment is added only on a fresh start; adding it again after restore would put
			// a second copy in the container.
			if (savedInstanceState == null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.fragment_container, searchFragment, SearchUserFragment.FRAGMENT_TAG)
						.commit();
			}
		}
	}

}
