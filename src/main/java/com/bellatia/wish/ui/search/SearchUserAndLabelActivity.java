package com.bellatia.wish.ui.search;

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
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.LabelSelectedEvent;
import com.bellatia.wish.interfaces.LabelSelectedEventInterface;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.common.TabPagerAdapter;
import com.bellatia.wish.ui.label.LabelActivity;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.widgets.PagerSlidingTabStrip;
import com.bellatia.wish.widgets.TopBarSearchLabelUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches users and labels: one search bar over two tabs, users and labels. A search runs on the
 * shown tab and is kept in that tab's history; a picked label opens its page.
 */
public class SearchUserAndLabelActivity extends BaseActivity implements LabelSelectedEventInterface {

    private String keyword = "";
    @Bind(R.id.search_top_bar)
    TopBarSearchLabelUser mTopBar;
    @Bind(R.id.search_pager_tab)
    PagerSlidingTabStrip searchPagerTab;
    @Bind(R.id.search_viewpager)
    ViewPager searchViewpager;

    private TabPagerAdapter pagerAdapter;
    private FollowSearchFragment searchUserFragment;
    private SearchLabelFragment searchLabelFragment;

    public static void start(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity,SearchUserAndLabelActivity.class);
        activity.startActivity(intent);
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This returns early if the base class already began finishing, before any view or
        // fragment setup.
        if (isFinishing()) return;

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_search_user_and_label);
        ButterKnife.bind(this);
        setupTopBar();

        searchUserFragment = FollowSearchFragment.updateEmptyState();
        searchLabelFragment = SearchLabelFragment.updateEmptyState();

        setupViewPager();
        // Registration happens only when onCreate reaches this point, and onDestroy unregisters
        // it. That pairing keeps the activity receiving LabelSelectedEvent only while alive.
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
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // A limit equal to the page count keeps both fragments alive. The search calls below can
        // then reach whichever page is not showing.
        searchViewpager.setOffscreenPageLimit(fragments.size());
        searchViewpager.setAdapter(pagerAdapter);
        searchPagerTab.setViewPager(searchViewpager);
        searchPagerTab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                keyword = mTopBar.titleSearchText.getText().toString().trim();
                // Re-run the current keyword when switching to the label tab
                if (i == 1 && !TextUtils.isEmpty(keyword)) {
                    // Posting defers the refresh until after the page change has settled. The
                    // keyword is read when the runnable runs, not when it is posted.
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            searchLabelFragment.search(keyword, true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Searches the shown tab for the typed text; the search is kept in that tab's history.
     */
    private void searchCurrentTab() {
        keyword = mTopBar.titleSearchText.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            if (searchViewpager.getCurrentItem() == 0) {
                searchUserFragment.addToHistory(keyword);
            } else {
                searchLabelFragment.addToHistory(keyword);
            }
        }
    }

    private void setupTopBar() {
        mTopBar.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTopBar.titleSearchText.setHint(LocalizedStrings.getText("SEARCH_USER_OR_LABEL_TIP"));

        mTopBar.titleSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = mTopBar.titleSearchText.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    // An invalid input opens a dialog whose confirm and cancel buttons both clear
                    // the field. Clearing it fires this listener again with empty text, which
                    // hides the search button.
                    if (hasInvalidChar(str)) {
                        showInvalidInputDialog();
                    } else {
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
        mTopBar.titleSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // The keyboard is hidden on every editor action, even when the keyword turns
                    // out to be empty.
                    imm.hideSoftInputFromWindow(mTopBar.titleSearchText.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                }
                searchCurrentTab();
                // Returning true consumes the action only when a search was issued. Blank input
                // lets the default editor handling run.
                return !TextUtils.isEmpty(keyword);
            }
        });

        mTopBar.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchCurrentTab();
            }
        });
    }

    private void showInvalidInputDialog() {
        DialogHelper.showConfirmDialog(this, new DialogHelper.ConfirmDialogListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                mTopBar.titleSearchText.setText("");

            }

            @Override
            public void onCancel(DialogInterface dialog) {
                mTopBar.titleSearchText.setText("");

            }
        }, "提示", "输入格式有误, 不支持表情哦~", "确认", "取消");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound views, so no listener should touch mTopBar after this point.
        ButterKnife.unbind(this);
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(LabelSelectedEvent e) {
        LabelActivity.start(this, e.getLabel());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.trackPageEnd(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SEARCH_USER_AND_LABEL);
    }
}
