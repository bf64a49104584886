/*
 * Shows the questionnaires tab inside MainActivity: a top bar whose search icon asks MainActivity
 * to open questionnaires, plus a ViewPager of two questionnaire lists (undone and done) driven by
 * a tab strip. onCreateView inflates the layout once and returns the same root view on later
 * calls. onActivityCreated passes the activity's launch intent to handleIntent, which opens a
 * questionnaire when the intent came from a questionnaire push notification. The fragment stays
 * registered on the event bus from onCreate to onDestroy, and city changes are only logged.
 */
package com.bellenix.mallshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.common.domain.PushNotificationCustomFields;
import com.bellenix.domain.City;
import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.mallshow.events.CityChangedEvent;
import com.bellatia.wish.util.EventBus;
import com.bellenix.mallshow.interfaces.CitySwitchEventInterface;
import com.bellatia.wish.interfaces.NotificationHandleInterface;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireActivity;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireListFragment2;
import com.bellatia.wish.widgets.PagerSlidingTabStrip;
import com.bellatia.wish.ui.common.TabPagerAdapter;
import com.bellenix.mallshow.widgets.TopBarQuestionnaires;
import com.bellatia.wish.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabMainQuestionnaires extends BaseFragment implements CitySwitchEventInterface, NotificationHandleInterface {

    private String tag = getClass().getSimpleName();
    private View rootView;
    private TopBarQuestionnaires topBar;
    private ViewPager viewPager;
    /**
     * Set in onAttach, which rejects any other host, so the search click can rely on it.
     */
    private MainActivity mainActivity;

    private void initTopBar() {
        topBar.searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.openQuestionnaires();
            }
        });
    }

    private void setupTabs(PagerSlidingTabStrip pagerStrip) {
        // Fragments and tab titles are matched by position, so both lists must keep the same
        // order.
        ArrayList<Fragment> fragments = new ArrayList<>();
        QuestionnaireListFragment2 fragment = QuestionnaireListFragment2.newInstance(QuestionnaireListFragment2.QuestionnaireListType.QUESTIONNAIRES_LIST_CITY_UNDONE);
        // Only the first, initially shown list displays its loading state.
        fragment.setShouldShowLoading(true);
        fragments.add(fragment);

        fragments.add(QuestionnaireListFragment2.newInstance(QuestionnaireListFragment2.QuestionnaireListType.QUESTIONNAIRES_LIST_CITY_DONE));

        List<String> tabs = new ArrayList<>();
        tabs.add("未完成");
        tabs.add("已完成");

        PagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, tabs);

        viewPager.setAdapter(adapter);
        // A limit equal to the page count (2) keeps both lists alive while switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);

        pagerStrip.setViewPager(viewPager);
    }

    @Override
    public void handleIntent(Intent intent) {
        // The flag is cleared on the intent itself, so handling the same intent again opens
        // nothing.
        if (intent != null && intent.getBooleanExtra("from_notification", false) == true) {
            intent.putExtra("from_notification", false);
            PushNotification pushNotification = (PushNotification)intent.getSerializableExtra(ExtraKey.PUSH_NOTIFICATION.getName());
            if (pushNotification != null) {
                Map<String, Object> customFields = pushNotification.getCustomFields();
                PushNotificationCustomFields pushNotificationCustomFields = new PushNotificationCustomFields(customFields);
                MessageTypeEnum typeEnum = MessageTypeEnum.getByCode(pushNotification.getType());
                // Only questionnaire notifications are acted on here; other types are ignored.
                if (typeEnum == MessageTypeEnum.DETAIL_QUESTIONNAIRE) {
                    FragmentActivity activity = getActivity();
                    Long questionnaireId = pushNotificationCustomFields.getQuestionnaireId();
                    // The questionnaire opens only with a BaseActivity host and a questionnaire id
                    // in the custom fields.
                    if (activity instanceof BaseActivity && questionnaireId != null) {
                        QuestionnaireActivity.startQuestionnaire((BaseActivity)activity, questionnaireId);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // Handles a notification that launched or reached MainActivity.
        handleIntent(activity.getIntent());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity)activity;
        } else {
            // The fragment can only live in MainActivity.
            throw new RuntimeException("Must be MainActivity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only the first time. Later calls reuse it with its pager
        // state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab_questionnaires, container, false);
            topBar = (TopBarQuestionnaires)rootView.findViewById(R.id.questionnaires_top_bar);
            initTopBar();

            viewPager = (ViewPager)rootView.findViewById(R.id.questionnaires_viewpager);
            PagerSlidingTabStrip pagerStrip = (PagerSlidingTabStrip)rootView.findViewById(R.id.pagerStrip);
            pagerStrip.setRadius(15);
            setupTabs(pagerStrip);
        } else {
            // A reused root view may still be attached to its previous container. It is detached
            // first, because a view can have only one parent.
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if (parent != null) {
                // 把rootview从父视图中移除
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(CityChangedEvent event) {
        City city = event.getCity();
        if (city != null) {
            Log.d(tag, city.getName());
        }
    }
}
