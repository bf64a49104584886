/*
 * Builds the settings screen: a view inflated and wired once, with rows that log analytics events
 * and open other screens, clear caches, or log the user out. The fragment registers with the event
 * bus in onCreate and unregisters in onDestroy, so onEvent receives refresh events for its whole
 * lifetime, even while its view is detached. onEvent either finishes the host activity or
 * refreshes login button visibility. Cache clearing runs in this order: the row measures Glide's
 * photo cache, asks for confirmation, then ClearCacheTask shows a loading dialog, runs
 * clearAllCache on a worker thread and hides the dialog on the main thread.
 */
package com.bellatia.wish.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bellenix.domain.AppInfo;
import com.bellenix.domain.AppVersion;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.PageTypeEnum;
import com.bellatia.wish.AppConfig;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.FeedsRefreshRequestEvent;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.AssetReader;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.ProgressDialogHelper;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.util.VoteHelper;
import com.bellatia.wish.interfaces.UserLoginStateChangeEventInterface;
import com.bellatia.wish.service.BackgroundServiceManager;
import com.bellatia.wish.ui.SplashActivity;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.about.AboutUsActivity;
import com.bellatia.wish.ui.about.FeedbackActivity;
import com.bellatia.wish.ui.account.EditProfileActivity;
import com.bellatia.wish.ui.account.LoginRegisterActivity;
import com.bellatia.wish.ui.account.SetWaterMarkingActivity;
import com.bellatia.wish.ui.account.UserLevelActivity;
import com.bellatia.wish.ui.account.UserQrCodeActivity;
import com.bellatia.wish.ui.account.UserSafeActivity;
import com.bellatia.wish.ui.common.WebViewActivity;
import com.bellatia.wish.ui.label.LabelsKindsActivity;
import com.bellatia.wish.ui.wish.WishesActivity;
import com.bellatia.wish.ui.wish.WishFeedFragment;
import com.bellatia.wish.widgets.TopBarSettings;
import com.bellatia.wish.widgets.PasswordResetDialog;

import java.io.File;

/**
 * fragment of settings
 *
 */


public class SettingsFragment extends BaseFragment implements UserLoginStateChangeEventInterface {

    public static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Kept across onCreateView calls so the layout is inflated and its listeners are attached only
     * once; later calls return this same view.
     */
    private View rootView;
    private RelativeLayout clearCacheItem;
    private RelativeLayout followItem, playItem, feedbackItem,  aboutItem, resetPasswordItem, votesItem,
            qrCodeItem, userSafeItem, myDataItem, myLevelItem,collectionItem,watermarkItem;
    private TopBarSettings topBar;
    private Button loginButton, logoutButton;
    private boolean unusedFlag = false;
    /**
     * Glide's photo cache directory, resolved once in onCreate. The clear-cache row measures its
     * size to decide whether to offer clearing, and the tap does nothing while this is null.
     */
    private File photoCacheDir;

    /**
     * Runs on ClearCacheTask's worker thread, which Glide's clearDiskCache requires since it must
     * not run on the main thread. WebView data is removed first, then Glide's disk cache.
     */
    private void clearAllCache() {
        clearWebViewData();
        Glide.get(hostContext).clearDiskCache();
    }

    /**
     * Deletes the WebView databases and cache directories.
     */
    private void clearWebViewData() {
        // A failure deleting the databases is only printed, so the directory deletion below still
        // runs.
        try {
            hostContext.deleteDatabase("webview.db");
            hostContext.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Two directories are targeted, one under the app's files directory and one at a fixed
        // relative path, and each is deleted only if it exists.
        File localFile = new File(hostContext.getFilesDir().getAbsolutePath() + "/webcache");
        File appCacheDir = new File("data/data/com.bellatia.wish/app_webview");
        if (appCacheDir.exists()) {
            AssetReader.deleteDirectory(appCacheDir);
        }
        if (localFile.exists()) {
            AssetReader.deleteDirectory(localFile);
        }

    }

    /**
     * Reads the login state from UserSession on each call, so exactly one of the two buttons is
     * visible. It runs on first view creation and for every event other than LOGOUT.
     */
    private void updateLoginButtons() {
        if (UserSession.getInstance().isLoggedIn()) {
            loginButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
        }
    }

    /**
     * init topbar.
     */
    private void initTopBar() {
        // The title is a fixed literal rather than a string resource.
        topBar.updateHeight();
        topBar.titleText.setText("更多");

        // One listener is shared by the left layout and the back image, so tapping either
        // delegates to the activity's own back handling.
        View.OnClickListener backListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        };
        topBar.leftLayout.setOnClickListener(backListener);
        topBar.backImage.setOnClickListener(backListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy rather than with view callbacks, so events still
        // arrive while the view is detached.
        EventBus.getInstance().register(this);
        // Resolved here because it needs the attached activity, which is available by onCreate.
        photoCacheDir = Glide.getPhotoCacheDir(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuse branch: a View can have only one parent, so the cached view is detached from its
        // old container before Android adds it to the new one; otherwise adding it would throw
        // IllegalStateException.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {

            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_settings, container, false);
            topBar = (TopBarSettings) rootView.findViewById(R.id.settings_top_bar);
            initTopBar();

            playItem = (RelativeLayout) rootView.findViewById(R.id.fragment_mine_text_play);
            playItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row's tap logs its analytics event before starting the target screen,
                    // so the event is recorded even if the launch fails.
                    Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_PLAY_WEIYUAN);
                    WebViewActivity.start(getBaseActivity(), AppConfig.howToPlayUrl, PageTypeEnum.HOW_TO_PLAY, new Bundle());
                }
            });

            feedbackItem = (RelativeLayout) rootView.findViewById(R.id.fragment_mine_text_feedback);
            feedbackItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SUGGESTION);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FeedbackActivity.class);
                    startActivity(intent);
                }
            });

            qrCodeItem = (RelativeLayout) rootView.findViewById(R.id.fragment_mine_text_qrcode);
            qrCodeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserQrCodeActivity.start(getActivity());
                }
            });

            userSafeItem = (RelativeLayout) rootView.findViewById(R.id.fragment_user_safe);
            userSafeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserSafeActivity.start(getActivity());
                }
            });

            votesItem = (RelativeLayout) rootView.findViewById(R.id.fragment_mine_text_votes);
            votesItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_MY_VOTED_FEEDS);
                    WishesActivity.start(getActivity(), WishFeedFragment.FeedType.VOTED);
                }
            });

            collectionItem = (RelativeLayout) rootView.findViewById(R.id.fragment_mine_text_collection);
            collectionItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The two fixed arguments are passed through unchanged to LabelsKindsActivity.
                    LabelsKindsActivity.launch(getActivity(), 2, 1);
                }
            });
            followItem = (RelativeLayout) rootView.findViewById(R.id.fragment_mine_text_follow);
            followItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_MY_COLLECT_FEEDS);
                    WishesActivity.start(getActivity(), WishFeedFragment.FeedType.FOLLOW);
                }
            });

            aboutItem = (RelativeLayout) rootView.findViewById(R.id.fragment_mine_text_about);
            aboutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_ABOUT_FEED);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AboutUsActivity.class);
                    startActivity(intent);
                }
            });

            myDataItem = (RelativeLayout) rootView.findViewById(R.id.fragment_my_data);
            myDataItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_PROFILE_EDIT);

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), EditProfileActivity.class);
                    Bundle bundle = new Bundle();
                    // When no user is stored, the bundle stays empty and EditProfileActivity
                    // receives no user extra.
                    if(UserSession.getInstance().getUser() != null){
                        bundle.putSerializable(ExtraKey.USER.getName(),
                                UserSession.getInstance().getUser());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            myLevelItem = (RelativeLayout) rootView.findViewById(R.id.fragment_my_level);
            myLevelItem.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The level screen opens only when a user is stored. Otherwise the tap does
                    // nothing.
                    if(UserSession.getInstance().getUser() != null){
                        UserLevelActivity.start(getActivity(), UserSession.getInstance().getUser());
                    }
                }
            });

            AppInfo info = UserSession.getInstance().getAppInfo();
            if(info != null){
                AppVersion appVersion = info.getLatestAndroidVersion();
                if(appVersion != null){
                    Boolean shouldUpdate = appVersion.getShouldUpdate();
                    if(shouldUpdate!= null && shouldUpdate){

                    }
                }
            }

            clearCacheItem = (RelativeLayout) rootView.findViewById(R.id.fragment_mine_text_clear_cache);
            clearCacheItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no resolved cache directory the tap is silently ignored.
                    if (photoCacheDir != null) {
                        String template = LocalizedStrings.getText("CONFIRM_CLEAN_CACHE");
                        long size = AssetReader.getFileSize(photoCacheDir);
                        // Sizes below 200, in whatever unit getFileSize reports, count as no cache
                        // and show a tip instead of a dialog. For example, a size of 150 shows the
                        // tip, while 5000 is formatted into the confirmation text.
                        if (size < 200) {
                            showTip("没有缓存, 不必清理", false);
                        } else {
                            // The size is measured at tap time, so the dialog always shows the
                            // current size. The localized template's placeholder is filled with
                            // the size as formatted by AssetReader.
                            final String hintString = String.format(template, AssetReader.formatSize(size));
                            Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SETTING_CLEAR_CACHE);
                            DialogHelper.showConfirmDialog(getActivity(),
                                    new DialogHelper.ConfirmDialogListener() {
                                        @Override
                                        public void onConfirm(DialogInterface dialog) {
                                            // executeOnExecutor with THREAD_POOL_EXECUTOR runs the
                                            // task on the shared pool instead of the default
                                            // serial executor, so it is not queued behind other
                                            // AsyncTasks started with execute().
                                            new ClearCacheTask()
                                                    .executeOnExecutor(
                                                            AsyncTask.THREAD_POOL_EXECUTOR);
                                            // The clear action is logged right after the task
                                            // starts, before it has finished.
                                            Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SET_CLEAR_CACHE);

                                        }

                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                        }
                                    }, "提示", hintString, "确认", "取消");

                        }
                    }
                }
            });

            resetPasswordItem = (RelativeLayout) rootView.findViewById(R.id.fragment_mine_text_resetpassword);
            resetPasswordItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is built from hostContext and shown directly, with no state kept
                    // in this fragment.
                    new PasswordResetDialog.Builder(hostContext)
                            .build().show();

                }
            });

            watermarkItem = (RelativeLayout) rootView.findViewById(R.id.fragment_mine_text_watermarking);
            watermarkItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SETTING_WATER_MARK);
                    SetWaterMarkingActivity.start(getActivity());
                }
            });

            rootView.findViewById(R.id.fragment_mine_text_prompt)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PromptAudioSetActivity.start(getActivity());
                        }
                    });

            loginButton = (Button) rootView.findViewById(R.id.login_button);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // DialogHelper handles the login prompt. The buttons are refreshed later
                    // through onEvent, not here.
                    DialogHelper.showLoginPrompt(getActivity());
                }
            });
            logoutButton = (Button) rootView.findViewById(R.id.logout_button);
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title and body come from string resources, and null is passed for both
                    // button labels.
                    DialogHelper.showConfirmDialog(getActivity(), new DialogHelper.ConfirmDialogListener() {

                                @Override
                                public void onConfirm(DialogInterface dialog) {
                                    // The LOGOUT event is posted before any session state is
                                    // cleared. onEvent in this fragment finishes the host activity
                                    // on receiving LOGOUT.
                                    EventBus.getInstance().post(new FeedsRefreshRequestEvent(FeedsRefreshRequestEvent.LoginAction.LOGOUT));
                                    // The user, token and local votes are cleared before the login
                                    // screen opens, so that screen starts with no user.
                                    UserSession.getInstance().setUser(null);
                                    UserSession.getInstance().setToken(null);
                                    VoteHelper.clearVotes();

                                    // The progress dialog is shown only while the activity is not
                                    // finishing, because a dialog shown on a finishing activity's
                                    // window can fail.
                                    if (!getActivity().isFinishing()) {
                                        new ProgressDialogHelper(getActivity(), 0)
                                                .show();
                                    }
                                    SplashActivity
                                            .openLoginRegister(getActivity(),
                                                    LoginRegisterActivity.LoginType.LOGIN, true);
                                    // The voted ids, logged-in flag, cached feeds, cookies and the
                                    // stored login are reset only after the login screen has been
                                    // opened.
                                    UserSession.getInstance().getVotedIds().clear();
                                    UserSession.getInstance().setLoggedIn(false);
                                    UserSession.getInstance().saveFeeds(null, WishFeedFragment.FeedType.DAILY_DOZEN);
                                    UserSession.getInstance().saveFeeds(null, WishFeedFragment.FeedType.FOLLOWING);
                                    // Cookies and the stored API session are cleared and
                                    // background services are stopped, then a success tip is
                                    // formatted from a resource with the action's name.
                                    ApiClient.clearCookies(getActivity());
                                    ApiClient.clearSession(getActivity());
                                    BackgroundServiceManager.getInstance().stopAll();
                                    showTip(TextUtil.getFormattedString(getActivity(), R.string.request_successfully_tip, "退出登录"), true);
                                }

                                @Override
                                public void onCancel(DialogInterface dialog) {

                                }
                            }, getString(R.string.logout_confirm_title),
                            getString(R.string.logout_confirm_content), null, null);

                }
            });
            updateLoginButtons();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the register call in onCreate, so the bus holds no reference to a destroyed
        // fragment.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onEvent(FeedsRefreshRequestEvent event) {

        // A LOGOUT action closes the host activity. Any other action only refreshes button
        // visibility; for example, a login event hides the login button and shows the logout
        // button.
        if(event.getAction() == FeedsRefreshRequestEvent.LoginAction.LOGOUT){
            getActivity().finish();
        } else {
            updateLoginButtons();
        }
    }

    /**
     * This is an inner, non-static class so its callbacks can call the fragment's dialog, tip and
     * cache methods. onPreExecute and onPostExecute run on the main thread, and doInBackground
     * runs on a worker thread. It is started with no parameters, and doInBackground always returns
     * true.
     */
    public class ClearCacheTask extends AsyncTask<Integer, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            clearAllCache();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onClearFinished(aBoolean);
        }

        /**
         * Calls AsyncTask's base onPostExecute, then shows the success tip and hides the loading
         * dialog. The tip appears whatever Boolean is passed in.
         */
        protected void onClearFinished(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            showTip("清除成功", true);
            hideLoadingDialog();
        }
    }
}
