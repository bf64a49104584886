package com.bellenix.mallshow.ui.search;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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

import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.mallshow.statistics.DataStatistics;
import com.bellenix.mallshow.events.LabelAddedEvent;
import com.bellenix.mallshow.utils.EventBus;
import com.bellenix.mallshow.utils.LocalizedStrings;
import com.bellenix.mallshow.utils.DialogUtils;
import com.bellenix.mallshow.utils.AppLog;
import com.bellenix.mallshow.interfaces.LabelSelectedEventInterface;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.account.SearchUserFragment;
import com.bellenix.mallshow.ui.label.LabelActivity;
import com.bellenix.mallshow.ui.label.SearchLabelFragment;
import com.bellenix.mallshow.widgets.PagerSlidingTabStrip;
import com.bellenix.mallshow.widgets.TopBarSearch;
import com.bellatia.wish.R;

import java.util.ArrayList;
import java.util.List;

public class SearchUserAndLabelActivity extends BaseActivity implements LabelSelectedEventInterface {

    private String keyword = "";
    @Bind(R.id.search_top_bar)
    TopBarSearch mTopBar;
    @Bind(R.id.search_pager_tab)
    PagerSlidingTabStrip searchPagerTab;
    @Bind(R.id.search_viewpager)
    ViewPager searchViewpager;

    private SearchPagerAdapter pagerAdapter;
    private SearchUserFragment searchUserFragment;
    private SearchLabelFragment searchLabelFragment;

    public static void start(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity,SearchUserAndLabelActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitData(Bundle bundle) {

    }

    /**
     * Checks whether a character is allowed in the search input;
     * surrogate halves (as used by emoji) are not.
     */
    private static boolean isValidChar(char ch) {
        // Surrogate halves 0xD800–0xDFFF fall outside every accepted range, as do 0xFFFE and
        // 0xFFFF. Any emoji entered as a surrogate pair is therefore rejected. Control characters
        // other than NUL, tab, LF and CR are rejected too.
        return (ch == 0x0) || (ch == 0x9) || (ch == 0xA) || (ch == 0xD) ||
                ((ch >= 0x20) && (ch <= 0xD7FF)) ||
                ((ch >= 0xE000) && (ch <= 0xFFFD)) ||
                ((ch >= 0x10000) && (ch <= 0x10FFFF));
    }

    /**
     * This returns true as soon as one char fails isValidChar. An empty string returns false,
     * because the loop never runs.
     */
    public static boolean hasInvalidChar(String input) {
        boolean result = false;
        int length = input.length();
        for (int i = 0; i < length; i++) {
            if (!isValidChar(input.charAt(i))) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This returns early if the base class already began finishing, before any view or
        // fragment setup.
        if (isFinishing()) return;

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_search_user_and_label);
        ButterKnife.bind(this);
        setupTopBar();

        // After recreation the FragmentManager may already hold these fragments under their tags.
        // Reusing them avoids duplicate instances behind the pager.
        searchUserFragment = (SearchUserFragment) getSupportFragmentManager().findFragmentByTag
                (SearchUserFragment.TAG);
        if (searchUserFragment == null) {
            searchUserFragment = SearchUserFragment.newInstance();
        }
        searchLabelFragment = (SearchLabelFragment)
                getSupportFragmentManager().findFragmentByTag(SearchLabelFragment.TAG);
        if (searchLabelFragment == null) {
            searchLabelFragment = SearchLabelFragment.newInstance();
        }

        setupViewPager();
        // Registration happens only when onCreate reaches this point, and onDestroy unregisters
        // it. That pairing keeps the activity receiving LabelAddedEvent only while alive.
        EventBus.getInstance().register(this);
    }

    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(searchUserFragment);
        fragments.add(searchLabelFragment);
        // Titles are paired with fragments by index: 0 is the user page and 1 is the label page.
        // The getCurrentItem checks elsewhere depend on this order.
        titles.add("用户");
        titles.add("标签");
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // A limit equal to the page count keeps both fragments alive. The search calls below can
        // then reach whichever page is not showing.
        searchViewpager.setOffscreenPageLimit(fragments.size());
        searchViewpager.setAdapter(pagerAdapter);
        searchPagerTab.setViewPager(searchViewpager);
        searchPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                keyword = mTopBar.searchText.getText().toString();
                // Re-run the current keyword when switching to the label tab
                if (!TextUtils.isEmpty(keyword.trim()) && pagerAdapter != null && pagerAdapter.getCount() == 2) {
                    if (i == 1) {
                        final Fragment fragment = pagerAdapter.getItem(i);
                        if (fragment instanceof SearchLabelFragment) {
                            // Posting defers the refresh until after the page change has settled.
                            // The fragment reference and the keyword are read when the runnable
                            // runs, not when it is posted.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    ((SearchLabelFragment) fragment).refreshSearch(keyword, true);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setupTopBar() {
        mTopBar.init();
        mTopBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTopBar.searchText.setHint(LocalizedStrings.get("SEARCH_USER_OR_LABEL_TIP"));

        mTopBar.searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke triggers a live search on the visible tab only. The label tab
                // gets the false flag here, while switching tabs passes true.
                String str = mTopBar.searchText.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    // An invalid input opens a dialog whose confirm and cancel buttons both clear
                    // the field. Clearing it fires this listener again with empty text, which
                    // hides the search button.
                    if (hasInvalidChar(str)) {
                        showInvalidInputDialog();
                    } else {
                        if (searchViewpager.getCurrentItem() == 0) {
                            searchUserFragment.search(mTopBar.searchText.getText().toString());
                        } else {
                            searchLabelFragment.refreshSearch(mTopBar.searchText.getText().toString(), false);
                        }

                        mTopBar.searchButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTopBar.searchButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTopBar.searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // The keyboard is hidden on every editor action, even when the keyword turns
                    // out to be empty.
                    imm.hideSoftInputFromWindow(mTopBar.searchText.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                }
                // The emptiness check uses trimmed text, but the search is sent the untrimmed
                // field content.
                keyword = mTopBar.searchText.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    AppLog.log(keyword);
                    if (searchViewpager.getCurrentItem() == 0) {
                        searchUserFragment.search(mTopBar.searchText.getText().toString());
                    } else {
                        searchLabelFragment.search(mTopBar.searchText.getText().toString());
                    }
                    // Returning true consumes the action only when a search was issued. Blank
                    // input lets the default editor handling run.
                    result = true;
                }
                return result;
            }
        });

        mTopBar.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyword = mTopBar.searchText.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    AppLog.log(keyword);
                    if (searchViewpager.getCurrentItem() == 0) {
                        searchUserFragment.search(mTopBar.searchText.getText().toString());
                    } else {
                        searchLabelFragment.search(mTopBar.searchText.getText().toString());
                    }

                }
            }
        });
    }

    private void showInvalidInputDialog() {
        DialogUtils.showDialog(this, new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                mTopBar.searchText.setText("");

            }

            @Override
            public void onCancel(DialogInterface dialog) {
                mTopBar.searchText.setText("");

            }
        }, "提示", "输入格式有误, 不支持表情哦~", "确认");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound views, so no listener should touch mTopBar after this point.
        ButterKnife.unbind(this);
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(LabelAddedEvent e) {
        LabelActivity.start(this, e.getLabel());
    }

    @Override
    protected void onPause() {
        super.onPause();
        DataStatistics.onPageEnd(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        DataStatistics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SEARCH_USER_AND_LABEL);
    }
}
