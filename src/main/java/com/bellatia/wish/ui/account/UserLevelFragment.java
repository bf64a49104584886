/*
 * Shows a user's level page: the current level, points toward the next level, a check-in button, a
 * ring, and four bars for the points earned today. onCreateView binds the views, starts the avatar
 * and background loads, and hands requestUserLevel to post. A successful fetch feeds the server's
 * UserLevel to bindLevelInfo (labels, bar, check-in state) and then to bindUserLevel (daily
 * counts, ring, bar widths). checkIn compares the returned level with the one held in userLevel
 * through refreshLevelProgress before rebinding. A UserInfoChangeEvent from the event bus triggers
 * the same fetch again.
 */
package com.bellatia.wish.ui.account;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.daimajia.androidanimations.library.YoYo;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.PageTypeEnum;
import com.bellenix.user.domain.Level;
import com.bellenix.user.domain.User;
import com.bellenix.user.domain.UserLevel;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.AppConfig;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.animation.ProgressTextAnimation;
import com.bellatia.wish.event.CollectEvent;
import com.bellatia.wish.event.UserInfoChangeEvent;
import com.bellatia.wish.interfaces.UserInfoChangeEventInterface;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.common.BackViewImageActivity;
import com.bellatia.wish.ui.common.WebViewActivity;
import com.bellatia.wish.ui.wish.CreateWishActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.CircleProgressBar;
import com.bellatia.wish.widgets.SelectableRoundedImageView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

/**
 * Serves as the click listener for its own views, dispatching in onClick on which view was tapped,
 * and as the receiver of UserInfoChangeEvent through onEvent.
 */
public class UserLevelFragment extends BaseFragment implements View.OnClickListener, UserInfoChangeEventInterface {

    public static final String TAG = UserLevelFragment.class.getSimpleName();
    @Bind(R.id.user_background_image)
    ImageView userBackgroundImage;
    @Bind(R.id.user_head_image)
    SelectableRoundedImageView userHeadImage;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.user_name)
    AutofitTextView userName;
    @Bind(R.id.names_layout)
    LinearLayout namesLayout;
    @Bind(R.id.image_user_verified)
    ImageView imageUserVerified;
    @Bind(R.id.user_layout)
    RelativeLayout userLayout;
    @Bind(R.id.user_level_text_center_sign)
    ImageView userButton;
    @Bind(R.id.task_text)
    TextView mTvCheckStatus;
    @Bind(R.id.text_progressbar)
    TextView textProgressbar;
    @Bind(R.id.progressbar_level)
    ProgressBar progressbarLevel;
    @Bind(R.id.header_container)
    RelativeLayout headerContainer;
    @Bind(R.id.text_level_previous)
    TextView textLevelPrevious;
    @Bind(R.id.text_tip)
    TextView textTip;
    @Bind(R.id.level)
    TextView level;
    @Bind(R.id.text_level_after)
    TextView textLevelAfter;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.user_level_layout_crete_wish)
    RelativeLayout createWishLayout;
    @Bind(R.id.user_level_layout_vote)
    RelativeLayout voteLayout;
    @Bind(R.id.user_level_layout_comment)
    RelativeLayout commentLayout;
    @Bind(R.id.user_level_layout_choice)
    RelativeLayout choiceLayout;
    @Bind(R.id.user_level_text_crete_credit)
    TextView creatCreditText;
    @Bind(R.id.user_level_text_comments_credit)
    TextView commentsCreditText;
    @Bind(R.id.user_level_text_vote_credit)
    TextView voteCreditText;
    @Bind(R.id.user_level_text_choice_credit)
    TextView choiceCreditText;

    @Bind(R.id.circleProgress)
    CircleProgressBar circleProgressBar;

    @Bind(R.id.user_level_layout_center)
    RelativeLayout centerLayout;

    @Bind(R.id.user_level_icon_create_wish)
    ImageView userLevelIconCreateWish;
    @Bind(R.id.create_wish_line)
    View mCreateWshLine;
    @Bind(R.id.vote_line)
    View mVoteLine;
    @Bind(R.id.comment_line)
    View mCommentLine;
    @Bind(R.id.choice_line)
    View mChoiceLine;

    /**
     * Returns num1 as a whole percentage of num2, truncated toward zero: 45 of 150 gives 30, and
     * 149 of 150 gives 99. Because the division is in float, a num2 of zero does not throw; it
     * gives infinity or NaN, which the cast turns into Integer.MAX_VALUE for a positive num1 or 0
     * for a zero num1.
     */
    private int percentInt(int num1, int num2) {
        return (int) (((float) num1 / (float) num2) * 100.0f);
    }

    /**
     * The user whose level is shown. onCreate sets it from the arguments or, failing that, from
     * the session; bindLevelInfo and onCreateView read it without null checks.
     */
    private User user;
    /**
     * Rules of the user's current level (daily limits and points per action). bindUserLevel takes
     * it from serverUserLevel, and computeCurrentPoints reads it.
     */
    private Level currentLevel;
    /**
     * Written only by computeCurrentPoints, as the most points a single day can yield;
     * bindUserLevel divides by it right after that call.
     */
    private int maxDailyPoints;
    /**
     * Avatar bitmap from the Glide load, kept so that a tap on the avatar can pass it to the
     * preview screen; it stays null until the load completes.
     */
    private Bitmap headBitmap;

    /**
     * The level last bound to the labels and bar: first the session's level from onCreate, then
     * whatever bindLevelInfo receives. onClick reads its check-in flag, and refreshLevelProgress
     * measures new progress against it.
     */
    private UserLevel userLevel;
    // for sync local progress, server progress, and to show animation only progress up.
    private UserLevel serverUserLevel;
    /**
     * The level returned by the latest check-in, stored by refreshLevelProgress before it is
     * compared with userLevel.
     */
    private UserLevel pendingUserLevel;

    /**
     * Pixel width of 240dp, set in onCreateView; progress percentages are scaled by it to place
     * the points text along the bar.
     */
    private float progressWidth;

    /**
     * When user is null, no USER entry goes into the arguments, so onCreate falls back to the
     * session's current user.
     */
    public static UserLevelFragment newInstance(User user) {
        UserLevelFragment fragment = new UserLevelFragment();
        Bundle args = new Bundle();
        if (user != null) {
            args.putSerializable(ExtraKey.USER.getName(), user);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets the name, handle, avatar and background to their defaults each time the view is
     * created, before the image loads and the level fetch fill them in.
     */
    private void clearUserInfo() {
        userName.setText("");
        name.setText("微愿");
        userHeadImage.setImageResource(R.drawable.icon_wish_profile_logo);
        userBackgroundImage.setImageDrawable(null);
    }

    /**
     * Called after a check-in with the returned level, while userLevel still holds the previous
     * one. If the level number went up, it shows a congratulation tip and rebinds everything
     * through bindLevelInfo. Otherwise it adds the points gained, as a share of the current
     * level's span, to the bar. Example: 120 points before, 130 after, a span from 100 to 200, and
     * the bar at 20 give percentInt(10, 100) = 10, so the bar animates from 20 to 30 and the tip
     * shows 200 - 130 = 70.
     */
    private void refreshLevelProgress(UserLevel pendingLevel) {
        this.pendingUserLevel = pendingLevel;

        // When either level is null nothing changes on screen, though the pending level is still
        // stored.
        if (this.pendingUserLevel != null && this.userLevel != null) {
            if (this.pendingUserLevel.getLevel().getLevel() > this.userLevel.getLevel().getLevel()) {

                showTip("恭喜你升级了", true);

                bindLevelInfo(pendingLevel);

            } else {
                int percent = percentInt(pendingUserLevel.getTotalPoints() - userLevel.getTotalPoints(),
                        userLevel.getLevel().getPoints() - userLevel.getLastLevelPoints());
                this.animateProgress(progressbarLevel.getProgress(), percent + progressbarLevel.getProgress());

                // The check-in state here comes from the returned level, not from userLevel.
                if (pendingLevel.getCanCheckin()) {
                    userButton.setImageResource(R.drawable.shape_user_level_ring_radius70);
                    mTvCheckStatus.setText("签到");
                } else {
                    userButton.setImageResource(R.drawable.shape_user_level_voted);
                    mTvCheckStatus.setText("已签到");
                }

                // This shows points since the last level, as bindLevelInfo does.
                textProgressbar.setText(String.valueOf(pendingLevel.getTotalPoints() - pendingLevel.getLastLevelPoints()));
                // Same tip as in bindLevelInfo, but with a literal string instead of the localized
                // NEXT_LEVEL_TIP; %d receives the points still needed for the next level.
                String tip = "还差%d积分升级至下一级";
                textTip.setText(String.format(Locale.getDefault(), tip, pendingLevel.getLevel().getPoints() - pendingLevel.getTotalPoints()));
            }
        }
    }

    /**
     * Fills the daily part of the page from a server level. It decides whether a check-in is still
     * open, sets currentLevel, and fills the ring with the share of today's possible points
     * already earned. It then updates the three counted action rows and the featured row. It does
     * not replace userLevel, so the check-in button bound by bindLevelInfo is left as it was.
     */
    private void bindUserLevel(UserLevel userLevel, boolean animate) {
        this.serverUserLevel = userLevel;

        // A missing check-in day means no check-in is recorded, so a check-in is allowed.
        // Otherwise the flag takes the result of isCheckedInToday, which is true when the stored
        // day differs from today.
        java.sql.Timestamp date = this.serverUserLevel.getCheckinDay();
        if (date == null) {
            this.serverUserLevel.setCanCheckin(true);
        } else {
            this.serverUserLevel.setCanCheckin(isCheckedInToday(date));
        }

        currentLevel = this.serverUserLevel.getLevel();

        // Java evaluates the left operand first, so computeCurrentPoints updates maxDailyPoints
        // before the division reads it. With 31 of 45 possible points earned, the ring gets 31 *
        // 100 / 45 = 68.
        int progress = (computeCurrentPoints() * 100 / maxDailyPoints);
        circleProgressBar.setProgress(progress, animate);
        // Each row is updated only when today's count is within the level's daily limit; a count
        // above the limit leaves that row's text and line as they were. The line's width fraction
        // is count over limit, so 3 of 5 widens the line to 0.6 of halfWidth.
        if (this.userLevel.getCreateVoteNumberDaily() != null &&
                this.serverUserLevel.getCreateVoteNumberDaily() <= currentLevel.getMaxCreateVoteNumberPerDay()) {
            creatCreditText.setText(String.format(Locale.getDefault(), "%d/%d(每个%d积分)", this.serverUserLevel.getCreateVoteNumberDaily(), currentLevel.getMaxCreateVoteNumberPerDay(), currentLevel.getCreateVotePoints()));
            animateViewWidth(mCreateWshLine, (float) (this.serverUserLevel.getCreateVoteNumberDaily() * 1.0 / currentLevel.getMaxCreateVoteNumberPerDay()));
        }

        if (this.userLevel.getVoteNumberDaily() != null &&
                this.serverUserLevel.getVoteNumberDaily() <= currentLevel.getMaxVoteNumberPerDay()) {
            voteCreditText.setText(String.format(Locale.getDefault(), "%d/%d(每个%d积分)", this.serverUserLevel.getVoteNumberDaily(), currentLevel.getMaxVoteNumberPerDay(), currentLevel.getVotePoints()));
            animateViewWidth(mVoteLine, (float) (this.serverUserLevel.getVoteNumberDaily() * 1.0 / currentLevel.getMaxVoteNumberPerDay()));
        }

        if (this.userLevel.getCommentNumberDaily() != null &&
                this.serverUserLevel.getCommentNumberDaily() <= currentLevel.getMaxCommentNumberPerDay()) {
            commentsCreditText.setText(String.format(Locale.getDefault(), "%d/%d(每个%d积分)", this.serverUserLevel.getCommentNumberDaily(), currentLevel.getMaxCommentNumberPerDay(), currentLevel.getCommentPoints()));
            animateViewWidth(mCommentLine, (float) (this.serverUserLevel.getCommentNumberDaily() * 1.0 / currentLevel.getMaxCommentNumberPerDay()));
        }


        // The featured row has no daily count, so it shows only the points per featured post.
        choiceCreditText.setText(String.format(Locale.getDefault(), "每个%d积分", currentLevel.getFeaturedPoints()));

        // The featured line shows when at least one of the user's feeds is featured. With no user
        // or an empty feed list it stays invisible but keeps its space.
        boolean isFeatured = false;
        if (user != null) {
            List<Feed> feeds = user.getFeeds();
            if (feeds != null && feeds.size() > 0) {
                for (Feed feed : feeds) {
                    if (feed.getFeatured()) {
                        isFeatured = true;
                        break;
                    }
                }
            }
        }
        mChoiceLine.setVisibility(isFeatured ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * Compares the two instants as yyyy-MM-dd strings in the device's default time zone, so any
     * two times on the same calendar day match. Returns true when the days differ, and
     * bindUserLevel stores that result as the can-check-in flag. A new formatter is built on each
     * call.
     */
    private boolean isCheckedInToday(java.sql.Timestamp date) {
        long now = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        String dateStringOfToday = formatter.format(now);
        String dateStringOfCheckingDate = formatter.format(date.getTime());

        return !dateStringOfToday.equals(dateStringOfCheckingDate);
    }

    /**
     * Fetches the current user's level from wish/user/level with empty params, showing the loading
     * dialog until either callback hides it. An error appears in a message dialog and leaves the
     * page as it was.
     */
    private void requestUserLevel() {

        HashMap<String, Object> params = new HashMap<>();

        this.showLoadingDialog();
        Log.e("userlevelfragment", "requestData");
        ApiClient.request(hostContext, false, "wish/user/level", true, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String errorMessage) {
                Log.e("userlevelfragment", "errorcallback");
                hideLoadingDialog();
                DialogHelper.showMessageDialog(hostContext, null, "提示", errorMessage, null);
            }

            @Override
            public void successfullyCallback(ResponseObject responseObject) {

                hideLoadingDialog();

                Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_MY_LEVEL);

                Log.e("userlevelfragment", responseObject.toString());
                // A response without a current user or level only hides the dialog and records the
                // event. bindLevelInfo must run first: it stores the level in userLevel, whose
                // daily counts bindUserLevel checks before drawing each row.
                if (responseObject.getCurrentUser() != null) {
                    UserLevel level = responseObject.getCurrentUser().getLevel();
                    if (level != null) {
                        bindLevelInfo(level);
                        bindUserLevel(level, true);
                    }
                }
            }
        });
    }

    /**
     * Steps the level bar up by one percent every 50 ms until it reaches end, moving the points
     * text along with it. Each step posts a new task, so going from 20 to 23 sets 20, 21, 22 and
     * 23 in four tasks about 200 ms in total. When start is already at or above end, the bar is
     * set to start and the chain stops.
     */
    private void animateProgress(int start, int end) {
        final int begin = start;
        final int target = end;
        postDelayedTask(new Runnable() {
            @Override
            public void run() {
                // After onDestroy the binder has set the bar to null, so this check ends any chain
                // still pending.
                if (progressbarLevel != null) {
                    // The text moves from this step's position to the next one, each being the
                    // percentage times progressWidth / 100. With progressWidth at 480 px, step 30
                    // slides the text from 144 to 148 px.
                    final int offsetBegin = (int) (progress * ((progressWidth) / 100F));
                    final int offsetEnd = (int) ((progress + 1) * ((progressWidth) / 100F));
                    YoYo.with(new ProgressTextAnimation(offsetBegin, offsetEnd))
                            .duration(50)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .playOn(textProgressbar);
                    progressbarLevel.setProgress(progress);
                    if (progress < target) {
                        progress++;
                        animateProgress(progress, target);
                    }
                }
            }

            // Per-task counter seeded with the start value. Field initializers of the anonymous
            // class run when it is created, so each posted task carries its own copy.
            int progress = begin;
        }, 50);
    }

    /**
     * Binds the level numbers, points, tip, bar and check-in button from a UserLevel and records
     * it as userLevel. Example: 150 total points, 100 at the last level and 200 for the next give
     * a text of 50 and a tip of 50 to go. The bar is set straight to percentInt(50, 100) = 50,
     * while the text slides from 0 to half of progressWidth over one second. Also binds the name,
     * handle and verified mark from user, which must be non-null here.
     */
    private void bindLevelInfo(UserLevel userLevel) {
        this.userLevel = userLevel;

        level.setText(String.format(Locale.getDefault(), "Lv. %d", userLevel.getLevel().getLevel()));
        textLevelPrevious.setText(String.format(Locale.getDefault(), "Lv. %d", userLevel.getLevel().getLevel()) + " ");
        textLevelAfter.setText(String.format(Locale.getDefault(), "Lv. %d", (userLevel.getLevel().getLevel() + 1)) + " ");

        // bind progress
        textProgressbar.setText(String.valueOf(userLevel.getTotalPoints() - userLevel.getLastLevelPoints()));
        String tip = LocalizedStrings.getText("NEXT_LEVEL_TIP");
        textTip.setText(String.format(Locale.getDefault(), tip, userLevel.getLevel().getPoints() - userLevel.getTotalPoints()));

        int percent = percentInt(userLevel.getTotalPoints() - userLevel.getLastLevelPoints(),
                userLevel.getLevel().getPoints() - userLevel.getLastLevelPoints());
        progressbarLevel.setProgress(percent);

        YoYo.with(new ProgressTextAnimation(0, (int) ((percent / 100F) * progressWidth)))
                .duration(1000)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(textProgressbar);

        if (this.userLevel.getCanCheckin()) {
            userButton.setImageResource(R.drawable.shape_user_level_ring_radius70);
            mTvCheckStatus.setText("签到");
        } else {
            userButton.setImageResource(R.drawable.shape_user_level_voted);
            mTvCheckStatus.setText("已签到");
        }

        //bind user name
        if (user.getName() != null) {
            name.setText(user.getName());
        }

        // Without a handle the view is hidden rather than emptied, so it takes up no space.
        if (user.getUserName() != null) {
            userName.setVisibility(View.VISIBLE);
            userName.setText("@" + user.getUserName());
        } else {
            userName.setVisibility(View.GONE);
        }

        //bind user flag.
        if (user.getVerified() != null && user.getVerified()) {
            imageUserVerified.setVisibility(View.VISIBLE);
        } else {
            imageUserVerified.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a check-in to wish/user/checkin. On success, the old userLevel is marked as checked in
     * straight away. refreshLevelProgress then measures the gain of the returned level against it,
     * so userLevel must still hold the level from before this check-in at that point.
     * bindUserLevel redraws the daily part last.
     */
    private void checkIn() {
        HashMap<String, Object> params = new HashMap<>();

        this.showLoadingDialog();

        ApiClient.request(hostContext, false, "wish/user/checkin", true, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String errorMessage) {
                hideLoadingDialog();
                DialogHelper.showMessageDialog(hostContext, null, "提示", errorMessage, null);

                Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CHECK_IN_FAILED);

            }

            @Override
            public void successfullyCallback(ResponseObject responseObject) {

                hideLoadingDialog();

                if (responseObject.getCurrentUser() != null) {
                    UserLevel userLevel = responseObject.getCurrentUser().getLevel();
                    if (userLevel != null) {
                        showTip("签到成功", true);

                        if (UserLevelFragment.this.userLevel != null) {
                            UserLevelFragment.this.userLevel.setCanCheckin(false);
                        }

                        refreshLevelProgress(userLevel);
                        bindUserLevel(userLevel, true);
                    }
                }

                // Recorded after any successful response, including one that carried no user or
                // level.
                Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CHECK_IN_SUCCESSFUL);

            }
        });
    }

    /**
     * Returns the points earned today, with each action's count capped at its daily limit. As a
     * side effect it stores in maxDailyPoints the total that a full day could give. Example: 2
     * creates at 10, 5 votes at 2, 5 comments at 2 and a check-in of 5 give 45. Counts of 1
     * create, 7 votes and 3 comments with the check-in done give 10 + 10 + 6 + 5 = 31, the 7 votes
     * counting as 5. Needs currentLevel and serverUserLevel set first, as bindUserLevel does.
     */
    private int computeCurrentPoints() {
        maxDailyPoints = currentLevel.getMaxCreateVoteNumberPerDay() * currentLevel.getCreateVotePoints() +
                currentLevel.getMaxVoteNumberPerDay() * currentLevel.getVotePoints() +
                currentLevel.getMaxCommentNumberPerDay() * currentLevel.getCommentPoints() +
                currentLevel.getCheckinPoints();

        int total = 0;

        if (serverUserLevel.getCreateVoteNumberDaily() <= currentLevel.getMaxCreateVoteNumberPerDay()) {
            total += serverUserLevel.getCreateVoteNumberDaily() * currentLevel.getCreateVotePoints();
        } else {
            total += currentLevel.getMaxCreateVoteNumberPerDay() * currentLevel.getCreateVotePoints();
        }

        if (serverUserLevel.getVoteNumberDaily() <= currentLevel.getMaxVoteNumberPerDay()) {
            total += serverUserLevel.getVoteNumberDaily() * currentLevel.getVotePoints();
        } else {
            total += currentLevel.getMaxVoteNumberPerDay() * currentLevel.getVotePoints();
        }

        if (serverUserLevel.getCommentNumberDaily() <= currentLevel.getMaxCommentNumberPerDay()) {
            total += serverUserLevel.getCommentNumberDaily() * currentLevel.getCommentPoints();
        } else {
            total += currentLevel.getMaxCommentNumberPerDay() * currentLevel.getCommentPoints();
        }

        // A false can-check-in flag means today's check-in is done, so its points count.
        if (!serverUserLevel.getCanCheckin()) {
            total += currentLevel.getCheckinPoints();
        }

        return total;
    }

    /**
     * 显示任务对话框
     */
    private void showFeatureTaskDialog() {
        // Confirming posts a CollectEvent and, after 500 ms, reopens MainActivity with CLEAR_TOP
        // and SINGLE_TOP, then finishes the current activity. Cancelling does nothing.
        DialogHelper.showConfirmDialog(hostContext, new DialogHelper.ConfirmDialogListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                EventBus.getInstance().post(new CollectEvent());

                final Intent intent = new Intent();
                intent.setClass(getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);



                // The activity is captured now so the delayed task finishes that same activity,
                // even if getActivity() would return null by then.
                final Activity activity = getActivity();
                postDelayedTask(
                        new Runnable() {
                            @Override
                            public void run() {
                                startActivity(intent);
                                activity.finish();
                            }
                        },500);

            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        }, null, "亲，您是否前往到发现页面参与任务？", "确认", "取消");
    }

    /**
     * Picks the user (the argument first, then the session's current user) and computes halfWidth.
     * It seeds userLevel from the session so onClick has a level to check before the fetch
     * returns, then registers for events; the matching unregister is in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (hasArgument(ExtraKey.USER)) {
            user = (User) getArgument(ExtraKey.USER);
        }

        if (user == null) {
            user = UserSession.getInstance().getCurrentUser();
        }

        // Half the screen width after 42dp of margins, in pixels, used as the full width of the
        // daily lines. For a 1080 px screen where 42dp is 126 px, this gives 477.
        halfWidth = (int) ((DialogHelper.screenWidth - DialogHelper.dpToPx(42F)) / 2F);

        userLevel = UserSession.getInstance().getUserLevel();

        EventBus.getInstance().register(this);
    }

    /**
     * Kept across onCreateView calls so the same view tree is reused instead of being inflated
     * again.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A reused root may still be attached to its previous container. A view can have only one
        // parent, so it is removed before being returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_user_level, container, false);
        }

        // Must come before clearUserInfo and the listener setup, which all use the bound fields.
        ButterKnife.bind(this, rootView);

        clearUserInfo();

        // The binding methods that read this value run only from the fetch handed to post below,
        // after this line.
        progressWidth = DialogHelper.dpToPx(240F);

        // The image loads through the application context, and the result is also kept in
        // headBitmap for the avatar preview; with no URL, the default logo is shown.
        if (!isDetached() && !TextUtils.isEmpty(user.getHeadImageUrl()) && getActivity() != null) {
            Glide.with(getActivity().getApplicationContext()).load(user.getHeadImageUrl()).asBitmap().placeholder(R.drawable.place_holder_wish_profile_logo).diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {

                    headBitmap = Bitmap.createBitmap(resource);

                    userHeadImage.setImageBitmap(resource);
                }
            });
        } else {
            userHeadImage.setImageResource(R.drawable.icon_wish_profile_logo);
        }

        // With no background URL no load starts, and the background stays cleared from
        // clearUserInfo.
        if (!isDetached() && !TextUtils.isEmpty(user.getProfileImageUrl()) && getActivity() != null) {
            Glide.with(getActivity().getApplicationContext()).load(user.getProfileImageUrl()).asBitmap().placeholder(R.drawable.place_holder_wish_profile_background).diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    userBackgroundImage.setImageBitmap(resource);
                }
            });

        }

        userHeadImage.setOnClickListener(this);
        userBackgroundImage.setOnClickListener(this);

        createWishLayout.setOnClickListener(this);
        voteLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        choiceLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);

        post(new Runnable() {
            @Override
            public void run() {
                requestUserLevel();
            }
        });

        return rootView;
    }

    /**
     * Pixel width a daily line reaches at a full count; set in onCreate and read by
     * animateViewWidth.
     */
    int halfWidth = 0;

    /**
     * Dispatches on the tapped view by identity. The center area checks in only when userLevel
     * allows it and otherwise shows a tip; when userLevel is null, the tap does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == centerLayout) {

            if (userLevel != null) {

                Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CHECK_IN);

                if (userLevel.getCanCheckin()) {
                    checkIn();

                    Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_UP_MY_LEVEL__FROM_CHECK_IN);
                    Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_UP_MY_LEVEL);
                } else {
                    showTip("亲，您已签到过，请明日再来", false);
                }
            }
        } else if (view == userHeadImage) {
            // The preview opens only after the avatar has loaded and its bitmap is still usable.
            // UserSession.imageViewerOpen keeps a second tap from opening another preview while
            // one is marked open.
            if (user != null && !TextUtils.isEmpty(user.getHeadImageUrl()) && headBitmap != null && !headBitmap.isRecycled()) {

                if (!UserSession.imageViewerOpen) {
                    UserSession.imageViewerOpen = true;
                    UserSession.getInstance().setPreviewBitmap(headBitmap);

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), BackViewImageActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.flip_vertical_in, android.R.anim.fade_out);
                }
            }
        } else if (view == userBackgroundImage) {
            if (user != null && !TextUtils.isEmpty(user.getProfileImageUrl())) {

                // The background preview uses the bitmap currently shown in the view, not a stored
                // one.
                BitmapDrawable drawable = ((BitmapDrawable) userBackgroundImage.getDrawable());
                if (drawable != null) {
                    Bitmap bitmap = drawable.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        if (!UserSession.imageViewerOpen) {
                            UserSession.imageViewerOpen = true;
                            UserSession.getInstance().setPreviewBitmap(bitmap);
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), BackViewImageActivity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.flip_vertical_in, android.R.anim.fade_out);
                        }
                    }
                }
            }
        } else if (view == createWishLayout) {

            CreateWishActivity.start(getActivity(), CreateWishActivity.CreateMode.TWO);

            /** 普通发愿 经验增长 */
            Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_UP_MY_LEVEL);
            Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_UP_MY_LEVEL__FROM_CREATE_FEED);

        } else if (view == voteLayout || view == commentLayout) {

            // The vote and comment rows share the dialog that leads to the discovery page.
            showFeatureTaskDialog();

            Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_UP_MY_LEVEL);
            Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_UP_MY_LEVEL__FROM_CREATE_FEED);
            Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_UP_MY_LEVEL__FROM_COMMENT);

        } else if (view == choiceLayout) {

            Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_UP_MY_LEVEL__FROM_FEATURE);

            Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_ABOUT_US);

            // Opens the how-to-play web page, passing its title in the extras bundle.
            Bundle args1 = new Bundle();
            args1.putString("title", "玩转微愿");
            WebViewActivity.start(getBaseActivity(), AppConfig.levelHowToPlayUrl, PageTypeEnum.HOW_TO_PLAY, args1);
        }
    }

    /**
     * Unbinding clears every view field, so callbacks that arrive later find them null; the event
     * registration from onCreate also ends here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the user under the same key that newInstance uses for the arguments.
        outState.putSerializable(ExtraKey.USER.getName(), user);
        super.onSaveInstanceState(outState);
    }

    /**
     * Any change to the user's info refetches the level and rebinds the page.
     */
    @Override
    public void onEvent(UserInfoChangeEvent event) {
        requestUserLevel();
    }


    /**
     * Grows a view's width from 0 to halfWidth * widthRate over 1.2 s with ease-in-out timing, by
     * animating 0..100 and mapping each value to a width. With halfWidth 477 and a rate of 0.6,
     * the target is 286 px, and halfway through the width is 143.
     */
    public void animateViewWidth(final View view, final float widthRate) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            IntEvaluator intEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (int) animation.getAnimatedValue() / 100F;
                // Changing the layout params has no visible effect until requestLayout runs a new
                // layout pass.
                view.getLayoutParams().width = intEvaluator.evaluate(value, 0, (int) (halfWidth * widthRate));
                view.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(1200).start();
    }
}
