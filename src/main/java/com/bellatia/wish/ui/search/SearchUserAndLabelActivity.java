/*
 * Hosts a two-tab search screen, with users at index 0 and labels at index 1, driven by one search
 * box in the top bar. Each text change runs a live search on the tab that is showing, unless the
 * text holds a character hasInvalidChar rejects; in that case a dialog clears the box. Submitting
 * from the keyboard or the search button adds the text to that tab's history, and switching to the
 * label tab re-runs the current text there. The keyword field is state shared by these handlers.
 * Label selections arrive through EventBus and open LabelActivity.
 */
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
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.LabelSelectedEvent;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.Logger;
import com.bellatia.wish.interfaces.LabelSelectedEventInterface;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.common.TabPagerAdapter;
import com.bellatia.wish.ui.label.LabelActivity;
import com.bellatia.wish.widgets.PagerSlidingTabStrip;
import com.bellatia.wish.widgets.TopBarSearchLabelUser;
import com.bellatia.wish.R;

import java.util.ArrayList;
import java.util.List;

public class SearchUserAndLabelActivity extends BaseActivity implements LabelSelectedEventInterface {

    /**
     * Last text read from the search box. The keyboard action and the search button store it
     * trimmed, a page switch stores it untrimmed, and the runnable posted from onPageSelected
     * reads it later.
     */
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

    /**
     * Launches the screen with a bare explicit intent that carries no extras.
     */
    public static void start(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity,SearchUserAndLabelActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    /**
     * Checks whether a character is allowed in the search input;
     * surrogate halves (as used by emoji) are not.
     */
    private static boolean isValidChar(char ch) {
        // Surrogate halves 0xD800–0xDFFF fall outside every accepted range, as do 0xFFFE and
        // 0xFFFF. Any emoji entered as a surrogate pair is therefore rejected. Control characters
        // other than tab, LF and CR are rejected too.
        return (ch == 0x9) || (ch == 0xA) || (ch == 0xD) ||
                ((ch >= 0x20) && (ch <= 0xD7FF)) ||
                ((ch >= 0xE000) && (ch <= 0xFFFD)) ||
                ((ch >= 0x10000) && (ch <= 0x10FFFF));
    }

    /**
     * Returns true at the first character isValidChar rejects and stops scanning there; an empty
     * string returns false. For example, "a" followed by an emoji gives true at index 1, where the
     * emoji's high surrogate sits.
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
        // If the activity is already finishing after super.onCreate, no layout is set, no views
        // are bound and nothing registers on EventBus.
        if (isFinishing()) return;

        // Asks for the soft keyboard to be shown when the window gains focus, so typing can start
        // at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_search_user_and_label);
        // Binding must come before setupTopBar and setupViewPager, which dereference the bound
        // fields.
        ButterKnife.bind(this);
        setupTopBar();

        // Reuses a fragment the manager already holds under the tag, for instance after
        // recreation, and makes a new one through updateEmptyState only otherwise.
        searchUserFragment = (FollowSearchFragment) getSupportFragmentManager().findFragmentByTag
                (FollowSearchFragment.TAG);
        if (searchUserFragment == null) {
            searchUserFragment = FollowSearchFragment.updateEmptyState();
        }
        searchLabelFragment = (SearchLabelFragment)
                getSupportFragmentManager().findFragmentByTag(SearchLabelFragment.TAG);
        if (searchLabelFragment == null) {
            searchLabelFragment = SearchLabelFragment.updateEmptyState();
        }

        setupViewPager();
        // Registration happens only when onCreate reaches this point, and onDestroy unregisters
        // it. That pairing keeps the activity receiving LabelSelectedEvent only while alive.
        EventBus.getInstance().register(this);
    }

    private void setupViewPager() {
        // The two lists are index-aligned: position 0 holds the user fragment and its title,
        // position 1 the label fragment and its title. The listeners below depend on that order.
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(searchUserFragment);
        fragments.add(searchLabelFragment);
        titles.add("用户");
        titles.add("标签");
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // A limit equal to the page count (2) keeps both fragments alive, so either one can
        // receive search calls while off screen.
        searchViewpager.setOffscreenPageLimit(fragments.size());
        searchViewpager.setAdapter(pagerAdapter);
        searchPagerTab.setViewPager(searchViewpager);
        searchPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The raw text is stored here, so keyword may keep surrounding spaces; only the
                // emptiness test uses the trimmed form.
                keyword = mTopBar.titleSearchText.getText().toString();
                // Re-run the current keyword when switching to the label tab
                if (!TextUtils.isEmpty(keyword.trim()) && pagerAdapter != null && pagerAdapter.getCount() == 2) {
                    // Only selecting index 1, the label tab, triggers the re-search; returning to
                    // the user tab does nothing.
                    if (i == 1) {
                        final Fragment fragment = pagerAdapter.getItem(i);
                        if (fragment instanceof SearchLabelFragment) {
                            // The search is deferred through post instead of running inside the
                            // page-change callback. It passes true, unlike the live search in the
                            // text watcher, which passes false.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    ((SearchLabelFragment) fragment).search(keyword, true);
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
                // Every edit re-reads the whole box and searches only the tab currently shown, so
                // the other tab gets no call from this edit.
                String str = mTopBar.titleSearchText.getText().toString();
                if (!TextUtils.isEmpty(str)) {
                    // Invalid text opens the dialog and leaves the search button's visibility as
                    // it was. The dialog's handlers then clear the box, which fires this method
                    // again with empty text and hides the button.
                    if (hasInvalidChar(str)) {
                        showInvalidInputDialog();
                    } else {
                        if (searchViewpager.getCurrentItem() == 0) {
                            searchUserFragment.search(mTopBar.titleSearchText.getText().toString());
                        } else {
                            searchLabelFragment.search(mTopBar.titleSearchText.getText().toString(), false);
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
        mTopBar.titleSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // The keyboard is hidden on every editor action, even when the text turns out to
                // be blank.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mTopBar.titleSearchText.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                }
                keyword = mTopBar.titleSearchText.getText().toString().trim();
                // Returning true consumes the action only for non-blank text; whitespace-only
                // input returns false and leaves the action to default handling. History receives
                // the untrimmed text, so "  cat " is logged as "cat" but stored as "  cat ".
                if (!TextUtils.isEmpty(keyword)) {
                    Logger.log(keyword);
                    if (searchViewpager.getCurrentItem() == 0) {
                        searchUserFragment.addToHistory(mTopBar.titleSearchText.getText().toString());
                    } else {
                        searchLabelFragment.addToHistory(mTopBar.titleSearchText.getText().toString());
                    }
                    result = true;
                }
                return result;
            }
        });

        // Does the same history step as the keyboard action, without hiding the keyboard.
        mTopBar.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyword = mTopBar.titleSearchText.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    Logger.log(keyword);
                    if (searchViewpager.getCurrentItem() == 0) {
                        searchUserFragment.addToHistory(mTopBar.titleSearchText.getText().toString());
                    } else {
                        searchLabelFragment.addToHistory(mTopBar.titleSearchText.getText().toString());
                    }

                }
            }
        });
    }

    private void showInvalidInputDialog() {
        // Both confirming and cancelling clear the box, so the invalid text never stays in the
        // field.
        DialogHelper.showConfirmDialog(this, new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                mTopBar.titleSearchText.setText("");

            }

            @Override
            public void onCancel(DialogInterface dialog) {
                mTopBar.titleSearchText.setText("");

            }
        }, "提示", "输入格式有误, 不支持表情哦~", "确认");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the three view fields to null, so no listener may touch mTopBar after
        // this point. Unregistering ends LabelSelectedEvent delivery.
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
        // Ends the analytics page that onResume started, so the two calls stay paired across each
        // pause and resume.
        Analytics.onPageEnd(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SEARCH_USER_AND_LABEL);
    }
}
