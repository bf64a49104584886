/*
 * Hosts a label picker screen with a search bar on top and two stacked fragments, recommended
 * labels and label search, only one of which is shown at a time. Each text change in the search
 * field validates the text. Valid text shows the search fragment and runs a search; empty text
 * returns to recommendations. Submitting through the keyboard or the search button adds the
 * trimmed keyword to the search fragment's history. The activity registers on an event bus in
 * onCreate and closes itself when a label-selected event arrives.
 */
package com.bellatia.wish.ui.label;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellatia.wish.event.LabelSelectedEvent;
import com.bellatia.wish.util.Logger;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.interfaces.LabelSelectedEventInterface;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.search.SearchLabelFragment;
import com.bellatia.wish.widgets.TopBarSearch;
import com.bellatia.wish.R;

public class LabelsActivity extends BaseActivity implements LabelSelectedEventInterface {


    //region fields

    private RecommendLabelsFragment recommendFragment;
    private SearchLabelFragment searchFragment;
    /**
     * Last trimmed text submitted through the keyboard action or the search button; it stays empty
     * until then.
     */
    private String keyword = "";

    //endregion

    @Bind(R.id.search_top_bar)
    TopBarSearch mTopBar;

    /**
     * Opens this screen from the given activity with an explicit intent and no extras.
     */
    public static void start(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, LabelsActivity.class);
        context.startActivity(intent);

    }

    /**
     * Accepts tab, line feed, carriage return, code units 32 to U+D7FF and U+E000 to U+FFFD. It
     * rejects other control characters and surrogate code units, which Java strings use for
     * characters beyond U+FFFF such as most emoji. For example, 'a' (97) passes and U+0001 fails.
     */
    private static boolean isValidXmlChar(char ch) {
        return ch == 9 || ch == 10 || ch == 13 || ch >= 32 && ch <= '\ud7ff' || ch >= '\ue000' && ch <= '\ufffd' || ch >= 65536 && ch <= 1114111;
    }

    /**
     * Returns true at the first rejected character; an empty string yields false.
     */
    public static boolean hasInvalidChar(String str) {
        final int len = str.length();
        boolean hasInvalid = false;
        for (int i = 0; i < len; ++i) {
            char ch = str.charAt(i);
            if (!isValidXmlChar(ch)) {
                hasInvalid = true;
                break;
            }
        }
        return hasInvalid;
    }

    private void initTopBar() {
        mTopBar.setupListeners();
        mTopBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTopBar.titleSearchText.setHint(LocalizedStrings.getText("INPUT_SEARCH_LABEL_TIP"));
        mTopBar.titleSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. Clearing the text from the error dialog re-enters here with
                // empty text, which hides the search button and brings back recommendations.
                String keyword = mTopBar.titleSearchText.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    if (hasInvalidChar(keyword)) {
                        showInputError();
                    } else {
                        switchFragment(true);
                        mTopBar.searchButton.setVisibility(View.VISIBLE);
                        if (searchFragment != null) {
                            searchFragment.search(mTopBar.titleSearchText.getText().toString(), false);
                        }
                    }
                } else {
                    mTopBar.searchButton.setVisibility(View.GONE);
                    switchFragment(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Returns true, consuming the action, only when the trimmed text is non-empty; the
        // keyboard is hidden either way.
        mTopBar.titleSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mTopBar.titleSearchText.getWindowToken(), 0);
                }
                keyword = mTopBar.titleSearchText.getText().toString().trim();
                boolean result = false;
                if (!TextUtils.isEmpty(keyword)) {
                    Logger.log(keyword);
                    result = true;
                    if (searchFragment != null) {
                        searchFragment.addToHistory(keyword);
                    }
                }

                return result;
            }
        });
        // Same submit handling as the keyboard action, but it leaves the keyboard open and has no
        // result to report.
        mTopBar.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = mTopBar.titleSearchText.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    Logger.log(keyword);
                    if (searchFragment != null) {
                        searchFragment.addToHistory(keyword);
                    }
                }

            }
        });
    }

    /**
     * Both confirm and cancel clear the search text, so rejected input never stays in the field.
     */
    private void showInputError() {
        DialogHelper.showConfirmDialog(this, new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm(DialogInterface dialogInterface) {
                mTopBar.titleSearchText.setText("");
            }

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                mTopBar.titleSearchText.setText("");
            }
        }, "提示", "输入格式有误, 不支持表情哦~", "确认");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Needs both fragments assigned and added, as onCreate does before its first call; it fades
     * between them by hiding one and showing the other in a single transaction.
     */
    public void switchFragment(boolean isSearch) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        if (isSearch) {
            transaction.hide(recommendFragment)
                    .show(searchFragment)
                    .commit();
        } else {
            transaction
                    .hide(searchFragment)
                    .show(recommendFragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips the rest of setup when the activity is already finishing after the base onCreate.
        if (isFinishing()) return;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_labels);
        ButterKnife.bind(this);
        initTopBar();
        // After re-creation the fragment manager restores fragments under their tags, so existing
        // instances are reused instead of making new ones.
        RecommendLabelsFragment recommendLabelsFragment = (RecommendLabelsFragment) getSupportFragmentManager().findFragmentByTag(RecommendLabelsFragment.TAG);
        recommendFragment = recommendLabelsFragment == null ? RecommendLabelsFragment.newInstance() : recommendLabelsFragment;
        SearchLabelFragment searchLabelFragment = (SearchLabelFragment) getSupportFragmentManager().findFragmentByTag(SearchLabelFragment.TAG);
        searchFragment = searchLabelFragment == null ? SearchLabelFragment.newInstance(true) : searchLabelFragment;


        // Adds the fragments only on first creation; restored ones are already in the container,
        // and adding them again would stack duplicates.
        if ((savedInstanceState == null)) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, recommendFragment, RecommendLabelsFragment.TAG).commit();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, searchFragment, SearchLabelFragment.TAG).commit();
        }

        // Starts with recommendations visible and search hidden.
        switchFragment(false);
        // Registration lasts until onDestroy, so selection events close the screen even while it
        // is not in front.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getInstance().unregister(this);
    }

    /**
     * Any label selection ends this screen.
     */
    @Override
    public void onEvent(LabelSelectedEvent event) {
        finish();
    }
}
