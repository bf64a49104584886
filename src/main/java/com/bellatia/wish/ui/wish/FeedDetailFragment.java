/*
 * Shows one voting card of a feed pager, holding either two images side by side (type 2) or one
 * photo with two emoji vote buttons (type 1), together with the author row, labels, comment count
 * and the share, collect and report actions. onCreate reads the feed, list type and user from the
 * arguments, and onCreateView inflates and sizes the card once. refreshViews, which onResume runs
 * while needsRefresh is set, fills the card and starts the Glide image loads. A tap on one side
 * records the vote, either kept by VoteHelper for a logged-out user or sent through the wish/vote
 * request, then animates the result bars and calls the owning WishFeedFragment's
 * advancePageIfCurrent with this card's index. A countdown line, driven by one reusable
 * ValueAnimator and by FingerMaskEvent messages on the app EventBus, calls that method on its own
 * once the images are in, while vote, comment and follow events keep the shared Feed and User
 * objects in step.
 */
package com.bellatia.wish.ui.wish;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bellenix.domain.Label;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.enums.LeftRightEnum;
import com.bellenix.enums.SexEnum;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;
import com.bellatia.wish.Wish;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.data.cache.FeedCacheManager;
import com.bellatia.wish.dao.FeedInfoDB;
import com.bellatia.wish.dao.LabelInfoDB;
import com.bellatia.wish.event.CommentAddedEvent;
import com.bellatia.wish.event.CommentDeletedEvent;
import com.bellatia.wish.event.FeedVoteEvent;
import com.bellatia.wish.event.FeedsRefreshRequestEvent;
import com.bellatia.wish.event.FeedsResetEvent;
import com.bellatia.wish.event.FingerMaskEvent;
import com.bellatia.wish.event.UserFollowChangeEvent;
import com.bellatia.wish.event.UserInfoChangeEvent;
import com.bellatia.wish.interfaces.CommentAddEventInterface;
import com.bellatia.wish.interfaces.CommentDeleteEventInterface;
import com.bellatia.wish.interfaces.FeedVoteChangeEventInterface;
import com.bellatia.wish.interfaces.UserFollowChangeEventInterface;
import com.bellatia.wish.interfaces.UserLoginStateChangeEventInterface;
import com.bellatia.wish.interfaces.WishShareHandleInterface;
import com.bellatia.wish.ui.account.UserProfileActivity;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.comment.CommentsActivity;
import com.bellatia.wish.ui.common.SaveWishImageActivity;
import com.bellatia.wish.ui.label.LabelActivity;
import com.bellatia.wish.ui.report.ReportWishActivity;
import com.bellatia.wish.ui.share.WishForShareActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DatabaseManager;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.ImageUtils;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.Logger;
import com.bellatia.wish.util.NetworkUtils;
import com.bellatia.wish.util.PreferenceHelper;
import com.bellatia.wish.util.PrefsHelper;
import com.bellatia.wish.util.TimeUtil;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.util.VoteHelper;
import com.bellatia.wish.widgets.AvatarTransform;
import com.bellatia.wish.widgets.LabelView;
import com.bellatia.wish.widgets.SquareLayout;
import com.bellatia.wish.widgets.TagGroup;
import com.bellatia.wish.widgets.risenumbertextview.RiseNumberTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedDetailFragment extends BaseFragment implements View.OnClickListener, CommentAddEventInterface, CommentDeleteEventInterface, FeedVoteChangeEventInterface, UserFollowChangeEventInterface, UserLoginStateChangeEventInterface {
    public static String TAG = FeedDetailFragment.class.getSimpleName();

    private TextView rightEmojiText;
    private ImageView onePhotoImage;
    private View oneLeftVote;
    private View oneRightVote;
    private LinearLayout commentsLayout;
    private ImageView shareIcon;
    private ImageView collectIcon;
    private RelativeLayout oneShowLayout;
    private TextView oneTopTitleText;
    private TextView oneBottomTitleText;
    private LinearLayout votedLayout;
    private RelativeLayout topLayout;
    private LinearLayout wishShowLayout;
    private RelativeLayout functionLayout;
    private View bottomSplitter;
    private RelativeLayout labelsLayout;
    private TextView leftRatioText;
    private TextView rightRatioText;
    private ImageView voteIcon;
    private SquareLayout testLayout;
    private TextView votesText;
    private ImageView reportIcon;
    private ImageView rightVotedCircle, leftVotedCircle;
    private ImageView leftVotedIcon, rightVotedIcon;
    private RelativeLayout informationLayout;
    private ImageView leftBar;
    private ImageView rightBar;
    private ImageView leftLayer;
    private ImageView rightLayer;
    private ImageView avatar;
    private ImageView verifiedIcon;
    private ImageView sexIcon;
    private ImageView leftImage;
    private ImageView rightImage;
    private RiseNumberTextView commentCountText;
    private LinearLayout imagesLayout;
    private RelativeLayout labelsInnerLayout;
    private RelativeLayout labelsOuterLayout;
    private ImageView voteCountPlusIcon;
    private ImageView leftTick;
    private ImageView rightTick;
    private View progressLine;
    private RiseNumberTextView votesNumberText;
    /**
     * Set the first time the posted part of refreshViews loads the labels, so later refreshes of
     * the same feed do not add the label views a second time.
     */
    private boolean labelsLoaded;
    /**
     * Uuid of the feed the labels were last built for; when refreshViews finds a different uuid it
     * clears the label containers and loads the labels again.
     */
    private String lastFeedUuid;
    /**
     * Side code of the latest vote, set by vote() and by refreshViews for an already voted feed,
     * and cleared by a FeedsRefreshRequestEvent.
     */
    private Integer lastVote;
    /**
     * Countdown animator for the progress line, built by the first startProgressAnimation call
     * that passes its checks and reused after that; every pause, resume, cancel and end in this
     * class acts on this one instance.
     */
    private ValueAnimator progressAnimator;
    List<Label> labels;
    private View rootView;
    /**
     * Owning feed list, set through setWishListener; while it is null the number animation, the
     * auto-advance and the follow button update from events are all skipped.
     */
    private WishFeedFragment wishListener;
    private Feed feed;
    private WishFeedFragment.FeedType wishType;
    private User user;
    private RelativeLayout leftResultLayout;
    private RelativeLayout rightResultLayout;
    private TextView postTimeText;
    private TextView titleText;
    private TextView userNameText;
    private TagGroup tagGroup;
    private Button followButton;
    private FrameLayout oneEmojiLayout;
    private RelativeLayout titleLayout;
    private TextView leftEmojiText;
    /**
     * Position of this card as given by setIndex; it is passed back to advancePageIfCurrent from
     * both the vote animation and the countdown end.
     */
    private int index = 0;
    /**
     * These three flags are set by the Glide callbacks in refreshViews; startProgressAnimation and
     * share wait for both images of a type 2 feed, or for the single photo of a type 1 feed.
     */
    private boolean leftImageLoaded = false;
    private boolean rightImageLoaded = false;
    private boolean oneImageLoaded = false;
    /**
     * Asks onResume to run refreshViews; set when the views are first created and by the vote and
     * comment events, and cleared only at the end of refreshViews.
     */
    private boolean needsRefresh = false;
    /**
     * Set by the countdown's onAnimationCancel so that the onAnimationEnd that follows a cancel
     * does not advance the page; that end handler clears it again.
     */
    private boolean animationCancelled = false;
    /**
     * Opens the label screen for a tapped tag by matching the tag text back to one of the feed's
     * labels.
     */
    private TagGroup.OnTagClickListener tagClickListener = new TagGroup.OnTagClickListener() {
        @Override
        public void onTagClick(String tag) {
            // A tag is built in loadLabels as "# " plus the label name, so element 1 after
            // splitting on the first space only is the whole name, spaces included.
            String labelName = tag.split(" ", 2)[1];
            // Nothing opens unless the group holds tags and the feed carries a label list; the
            // first label whose name equals the tag's name wins, and a name with no match is
            // ignored.
            if (tagGroup.getTags() != null && !Arrays.asList(tagGroup.getTags()).isEmpty() && feed != null && feed.getLabels() != null) {
                for (Label label : feed.getLabels()) {
                    if (labelName.equals(label.getName())) {
                        LabelActivity.start(getActivity(), label);
                        return;
                    }
                }
            }
        }
    };
    /**
     * Set by endProgress just before it ends the countdown; the end handler consumes it and then
     * skips both the auto-advance and the reset of animationCancelled.
     */
    private boolean skipNextAnimationEnd = false;

    /**
     * Same as the four-argument form with shouldShowComments set to true.
     */
    public static FeedDetailFragment newInstance(Feed feed, WishFeedFragment.FeedType feedType, User user) {
        return newInstance(feed, feedType, user, true);
    }

    /**
     * Packs everything into the fragment's argument Bundle; feed, list type and user go in as
     * Serializable values under the ExtraKey names that onCreate reads back.
     */
    public static FeedDetailFragment newInstance(Feed feed, WishFeedFragment.FeedType feedType, User user, boolean shouldShowComments) {
        FeedDetailFragment wishDetailFragment = new FeedDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean("shouldShowComments", shouldShowComments);
        args.putSerializable(ExtraKey.FEED.getName(), feed);
        args.putSerializable(ExtraKey.WISH_TYPE.getName(), feedType);
        args.putSerializable(ExtraKey.USER.getName(), user);
        wishDetailFragment.setArguments(args);
        return wishDetailFragment;
    }

    /**
     * Marks the side with the larger share: its bar gets the "more" drawable and its circle the
     * red shape, while the other side gets the "less" bar and the gray circle. Equal shares,
     * including the zero-vote case where both are 0, take the else branch, so a tie marks the
     * right side. It returns early once the fragment has no activity.
     */
    private void updateVoteStars(float leftFluent, float rightFluent, boolean animate, boolean left) {
        if (getActivity() == null) {
            return;
        }
        if (leftFluent > rightFluent) {
            rightBar.setBackgroundResource(R.drawable.icon_vote_less);
            leftBar.setBackgroundResource(R.drawable.icon_vote_more);
            rightVotedCircle.setImageResource(R.drawable.shape_vote_star_button_circle_gray);
            leftVotedCircle.setImageResource(R.drawable.shape_vote_star_button_circle_red);
        } else {
            leftBar.setBackgroundResource(R.drawable.icon_vote_less);
            rightBar.setBackgroundResource(R.drawable.icon_vote_more);
            rightVotedCircle.setImageResource(R.drawable.shape_vote_star_button_circle_red);
            leftVotedCircle.setImageResource(R.drawable.shape_vote_star_button_circle_gray);
        }
    }

    /**
     * 柱状条的弹性高度动画
     *
     * @param percent
     * @param barHeight
     * @param bar
     */
    private void animateBarHeight(int percent, final int barHeight, final View bar) {
        // Plays three chained steps on the bar's height: up to 110% of barHeight in 300 ms, down
        // to 90% in 100 ms, then to barHeight in 100 ms. For barHeight 80 the steps reach 88, 72
        // and 80, since the int casts truncate. Each step starts from the onAnimationEnd of the
        // one before it.
        bar.setVisibility(View.VISIBLE);
        // The update listener copies every animated value into the bar's layout params and
        // requests a layout, which is how the bar is resized on screen.
        final ObjectAnimator leftAnimator = ObjectAnimator.ofInt(bar, "height", (int) (barHeight * 0.1) + barHeight);
        leftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        Integer centralHeight = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams params = bar.getLayoutParams();
                        params.height = centralHeight;
                        bar.requestLayout();
                    }
                });
            }
        });
        leftAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Second step settles below the target, at 90% of barHeight.
                ObjectAnimator leftReliefAnimator = ObjectAnimator.ofInt(bar, "height", (int) (barHeight * 0.9));
                leftReliefAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                Integer centralHeight = (Integer) animation.getAnimatedValue();
                                ViewGroup.LayoutParams params = bar.getLayoutParams();
                                params.height = centralHeight;

                                bar.requestLayout();
                            }
                        });

                    }
                });
                leftReliefAnimator.setDuration(100);
                leftReliefAnimator.start();
                leftReliefAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Last step lands exactly on barHeight, the final height updateVoteBars
                        // computed.
                        ObjectAnimator leftLastAnimator = ObjectAnimator.ofInt(bar, "height", barHeight);
                        leftLastAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(final ValueAnimator animation) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Integer centralHeight = (Integer) animation.getAnimatedValue();
                                        ViewGroup.LayoutParams params = bar.getLayoutParams();
                                        params.height = centralHeight;

                                        bar.requestLayout();
                                    }
                                });
                            }
                        });
                        leftLastAnimator.setDuration(100);
                        leftLastAnimator.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        leftAnimator.setDuration(300);
        leftAnimator.start();
    }


    //数字动画
    private void animateVoteNumber(final int number, boolean delayed) {
        // Counts the vote number up only on the visible card that has an owner; otherwise the text
        // is left as it is. With delayed the count runs for 1000 ms, without it the duration is 0
        // and the number shows at once.
        if (votesNumberText != null && userVisible && wishListener != null) {
            votesNumberText.withNumber(number);

            if (delayed) {
                votesNumberText.setDuration(1000L);
            } else {
                votesNumberText.setDuration(0L);
            }
            votesNumberText.start();
            // When the count finishes, the number becomes the next start value and is written as
            // plain text, so a later call starts counting from it.
            votesNumberText.setOnEnd(new RiseNumberTextView.EndListener() {
                @Override
                public void onEndFinish() {
                    votesNumberText.setFromNumber(number);
                    votesNumberText.setText(String.valueOf(number));

                }
            });
        }
    }

    //百分比显示
    private void updateVoteBars(int imagesHeight, boolean animate, boolean left, boolean fake) {
        // For a logged-out user the session keeps the vote total recorded right after their own
        // vote. When that total is larger than the feed's current one the feed adopts it, and a
        // left vote (code 1) also adds one to the left count, so a feed reloaded with older counts
        // still shows that vote.
        if (!UserSession.getInstance().isLoggedIn()) {
            Integer feedVotedNumber = UserSession.getInstance().getVotedNumbers().get(feed.getUuid());
            if (feedVotedNumber != null && feedVotedNumber > feed.getVotesNumber()) {
                feed.setVotesNumber(feedVotedNumber);
                if (feed.getUserVoted() == 1) {
                    feed.setLeftVotesNumber(feed.getLeftVotesNumber() + 1);
                }
            }
        }

        // Both shares stay 0 when the total is null or zero, which avoids dividing by zero; a null
        // left count counts as 0.
        float leftFluent = 0, rightFluent = 0;
        int leftFinal, rightFinal, leftBottomMargin = 20;
        if ((feed.getVotesNumber() != null) && feed.getVotesNumber() > 0) {
            leftFluent = (float) (feed.getLeftVotesNumber() == null ? 0 : feed.getLeftVotesNumber()) / feed.getVotesNumber();
            rightFluent = 1 - leftFluent;

        }

        // Bars reach at most 40% of the images height. Example: 10 votes with 4 on the left and
        // imagesHeight 500 give shares 0.4 and 0.6, bars of 80 and 120 px, and labels of 40% and
        // 60%.
        leftFinal = Math.round(imagesHeight * leftFluent * 0.4f);
        rightFinal = Math.round(imagesHeight * rightFluent * 0.4f);

        // Only the left share is rounded; the right label is 100 minus it, so the two add up to
        // 100 (1 left vote of 3 gives 33% and 67%). A right share of 0 means all votes are left or
        // there are none, and right then shows 0%, so a feed with no votes shows 0% and 0%.
        int leftPercent=Math.round(100 * leftFluent);
        int rightPercent;
        if (rightFluent == 0) {
            rightPercent = 0;
        }else{
            rightPercent=100-leftPercent;
        }
        updateVoteStars(leftFluent, rightFluent, animate, left);
        leftRatioText.setVisibility(View.VISIBLE);
        rightRatioText.setVisibility(View.VISIBLE);

        // The result badge goes on the voted side; the non-animated branch below may hide both
        // badges again.
        if (left) {
            leftResultLayout.setVisibility(View.VISIBLE);
            rightResultLayout.setVisibility(View.INVISIBLE);
        } else {
            leftResultLayout.setVisibility(View.INVISIBLE);
            rightResultLayout.setVisibility(View.VISIBLE);
        }

        leftRatioText.setText(leftPercent + "%");
        rightRatioText.setText(rightPercent + "%");

        // Each percentage label sits 20 px above the top of its bar, because its bottom margin is
        // the bar's final height plus leftBottomMargin; its top margin is the images height.
        RelativeLayout.LayoutParams lpRight = (RelativeLayout.LayoutParams) rightRatioText.getLayoutParams();
        lpRight.setMargins(0, imagesHeight, 0, rightFinal + leftBottomMargin);
        rightRatioText.setLayoutParams(lpRight);

        RelativeLayout.LayoutParams lpLeft = (RelativeLayout.LayoutParams) leftRatioText.getLayoutParams();
        lpLeft.setMargins(0, imagesHeight, 0, leftFinal + leftBottomMargin);
        leftRatioText.setLayoutParams(lpLeft);


        // Animated path, taken right after a vote: both bars grow with the bounce from
        // animateBarHeight, and both percentage labels pulse to 1.5x and back within 400 ms.
        if (animate) {

            animateBarHeight(leftPercent, leftFinal, leftBar);
            animateBarHeight(rightPercent, rightFinal, rightBar);

            //票数的放大缩小动画
            ObjectAnimator votedLeftAmpleX = ObjectAnimator.ofFloat(leftRatioText,"scaleX",1,1.5f,1f);
            ObjectAnimator votedLeftAmpleY = ObjectAnimator.ofFloat(leftRatioText,"scaleY",1,1.5f,1f);
            AnimatorSet votedLeftAmpleAnimatorSet= new AnimatorSet();
            votedLeftAmpleAnimatorSet.play(votedLeftAmpleX).with(votedLeftAmpleY);
            votedLeftAmpleAnimatorSet.setDuration(400);
            votedLeftAmpleAnimatorSet.start();

            ObjectAnimator votedRightAmpleX = ObjectAnimator.ofFloat(rightRatioText,"scaleX",1,1.5f,1f);
            ObjectAnimator votedRightAmpleY = ObjectAnimator.ofFloat(rightRatioText,"scaleY",1,1.5f,1f);
            AnimatorSet votedRightAmpleAnimatorSet= new AnimatorSet();
            votedRightAmpleAnimatorSet.play(votedRightAmpleX).with(votedRightAmpleY);
            votedRightAmpleAnimatorSet.setDuration(400);
            votedRightAmpleAnimatorSet.start();

            // On the voted side the star icon first grows to 1.5x in 200 ms, and the end of that
            // grow shows the circle. After that the star shrinks back while the circle scales up
            // from 0 and its alpha moves from 0.4 to 0.5, then a last step scales the circle from
            // 0.3 to 1.
            if (left) {

                //出现左边票数图片的五角星动画
                ObjectAnimator yellowalphaX = ObjectAnimator.ofFloat(leftVotedIcon,"scaleX",1,1.5f);
                ObjectAnimator yellowalphaY = ObjectAnimator.ofFloat(leftVotedIcon,"scaleY",1,1.5f);
                AnimatorSet yellowAnimatorSet= new AnimatorSet();
                yellowAnimatorSet.play(yellowalphaY).with(yellowalphaX);
                yellowAnimatorSet.setDuration(200);
                yellowAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        leftVotedCircle.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                ObjectAnimator yellowalphaX2 = ObjectAnimator.ofFloat(leftVotedIcon, "scaleX", 1.5f, 1.0f);
                ObjectAnimator yellowalphaY2 = ObjectAnimator.ofFloat(leftVotedIcon, "scaleY", 1.5f, 1.0f);
                AnimatorSet yellowAnimatorSete2 = new AnimatorSet();
                yellowAnimatorSete2.play(yellowalphaY2).with(yellowalphaX2);
                yellowAnimatorSete2.setDuration(200);


                //圆形图片显现并放大的动画
                ObjectAnimator greenScaleX = ObjectAnimator.ofFloat(leftVotedCircle, "scaleX", 0, 1f);
                ObjectAnimator greenScaleY = ObjectAnimator.ofFloat(leftVotedCircle, "scaleY", 0, 1f);
                ObjectAnimator greenAlpha = ObjectAnimator.ofFloat(leftVotedCircle, "alpha", 0.4f, 0.5f);
                ObjectAnimator greenScaleUpAndDownX = ObjectAnimator.ofFloat(leftVotedCircle, "scaleX", 0.3f, 1f);
                ObjectAnimator greenScaleUpAndDownY = ObjectAnimator.ofFloat(leftVotedCircle, "scaleY", 0.3f, 1f);
                AnimatorSet greenDownAnimator = new AnimatorSet();
                AnimatorSet greenUpDownAnimator= new AnimatorSet();
                greenUpDownAnimator.play(greenScaleUpAndDownX).with(greenScaleUpAndDownY);
                greenUpDownAnimator.setDuration(200);
                // Ordering: yellowAnimatorSet runs first, then the circle scale, the alpha and the
                // star shrink play together, then greenUpDownAnimator. setDuration(200) on an
                // AnimatorSet applies to the animations it plays.
                greenDownAnimator.play(greenScaleX).with(greenScaleY).with(yellowAnimatorSete2).with(greenAlpha).before(greenUpDownAnimator).after(yellowAnimatorSet);
                greenDownAnimator.setDuration(200);
                greenDownAnimator.start();
                // 200 ms after the last step the owner is asked to advance from this card's index;
                // this is how a page is left after a manual vote.
                greenUpDownAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        postDelayedTask(new Runnable() {
                            @Override
                            public void run() {
                                if (wishListener != null) {
                                    wishListener.advancePageIfCurrent(index);
                                }
                            }
                        }, 200);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            } else {
                //出现右边票数图片的五角星动画
                ObjectAnimator yellowalphaX = ObjectAnimator.ofFloat(rightVotedIcon,"scaleX",1,1.5f);
                ObjectAnimator yellowalphaY = ObjectAnimator.ofFloat(rightVotedIcon,"scaleY",1,1.5f);
                // Mirrors the left branch on the right star and circle, including the delayed
                // advancePageIfCurrent call after the final step.
                AnimatorSet yellowAnimatorSet= new AnimatorSet();
                yellowAnimatorSet.play(yellowalphaY).with(yellowalphaX);
                yellowAnimatorSet.setDuration(200);
                yellowAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rightVotedCircle.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                final ObjectAnimator yellowalphaX2 = ObjectAnimator.ofFloat(rightVotedIcon, "scaleX", 1.5f, 1.0f);
                final ObjectAnimator yellowalphaY2 = ObjectAnimator.ofFloat(rightVotedIcon, "scaleY", 1.5f, 1.0f);
                AnimatorSet yellowAnimatorSete2 = new AnimatorSet();
                yellowAnimatorSete2.play(yellowalphaY2).with(yellowalphaX2);
                yellowAnimatorSete2.setDuration(200);

                final ObjectAnimator redScaleX = ObjectAnimator.ofFloat(rightVotedCircle, "scaleX", 0, 1f);
                final ObjectAnimator redScaleY = ObjectAnimator.ofFloat(rightVotedCircle, "scaleY", 0, 1f);
                final ObjectAnimator redAlpha = ObjectAnimator.ofFloat(rightVotedCircle, "alpha", 0.4f, 0.5f);
                final ObjectAnimator redScaleUpAndDownX = ObjectAnimator.ofFloat(rightVotedCircle, "scaleX", 0.3f, 1f);
                final ObjectAnimator redScaleUpAndDownY = ObjectAnimator.ofFloat(rightVotedCircle, "scaleY", 0.3f, 1f);
                AnimatorSet redDownAnimator = new AnimatorSet();
                AnimatorSet redUpDownAnimator= new AnimatorSet();
                redUpDownAnimator.play(redScaleUpAndDownX).with(redScaleUpAndDownY);
                redUpDownAnimator.setDuration(200);
                redDownAnimator.play(redScaleX).with(redScaleY).with(yellowAnimatorSete2).with(redAlpha).before(redUpDownAnimator).after(yellowAnimatorSet);
                redDownAnimator.setDuration(200);
                redDownAnimator.start();
                redUpDownAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        postDelayedTask(new Runnable() {
                            @Override
                            public void run() {
                                if (wishListener != null) {
                                    wishListener.advancePageIfCurrent(index);
                                }
                            }
                        }, 200);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        } else {
            // Non-animated path, used when a stored vote is redrawn. A real vote (fake false and
            // userVoted set) shows the circle and the badge on its side. Fake drawing, used for
            // the author's own unvoted feed, hides both badges but still shows the bars and the
            // percentages.
            if (!fake && feed.getUserVoted() != null) {
                if (left) {
                    leftVotedCircle.setVisibility(View.VISIBLE);
                    leftResultLayout.setVisibility(View.VISIBLE);
                } else {
                    rightVotedCircle.setVisibility(View.VISIBLE);
                    rightResultLayout.setVisibility(View.VISIBLE);
                }
            } else {
                leftResultLayout.setVisibility(View.INVISIBLE);
                rightResultLayout.setVisibility(View.INVISIBLE);
            }
            leftBar.setVisibility(View.VISIBLE);
            rightBar.setVisibility(View.VISIBLE);

            // Bars jump straight to their final heights, with no bounce.
            ViewGroup.LayoutParams lpL1 = leftBar.getLayoutParams();
            lpL1.height = leftFinal;
            leftBar.setLayoutParams(lpL1);

            ViewGroup.LayoutParams lpL2 = rightBar.getLayoutParams();
            lpL2.height = rightFinal;
            rightBar.setLayoutParams(lpL2);
        }
    }

    /** Writes a logged-in vote to the stored copy of the feed, off the UI thread. */
    private void storeVote(final LeftRightEnum side) {
        FeedCacheManager.executor.submit(new Runnable() {
            @Override
            public void run() {
                // Feed origin code is 1 for the daily dozen list and 3 for every other type, the
                // same lookup loadLabels uses. If no stored row matches, nothing is written. The
                // feed field is read when the task runs, not when it is submitted.
                FeedInfoDB feedInfoDB = DatabaseManager.getInstance().getFeedByUuidAndFrom(feed.getUuid(), wishType == WishFeedFragment.FeedType.DAILY_DOZEN ? 1 : 3);
                if (feedInfoDB != null) {
                    feedInfoDB.setUserVoted(side.getCode());
                    DatabaseManager.getInstance().updateFeed(feedInfoDB);
                }
            }
        });
    }

    /**
     * Sends a logged-in vote; a feed that already carries a vote is ignored. The countdown is
     * ended first, with skipNextAnimationEnd set so it does not advance the page, then a
     * FeedsResetEvent is posted. The vote code is set on the feed before the request, so the card
     * reads as voted while the request is still running.
     */
    private void vote(Feed feed, LeftRightEnum leftRight) {
        if (feed.getUserVoted() != null) {
            Logger.debug("Already voted feed: %s", feed.getTitle());
            return;
        }
        endProgress();
        lastVote = leftRight.getCode();
        EventBus.getInstance().post(new FeedsResetEvent());
        feed.setUserVoted(leftRight.getCode());

        // groupType is sent only for the daily dozen and community lists, and groupId only when
        // the feed belongs to a group feed that has an id. Both keys are always put, as null when
        // they do not apply.
        Map<String, Object> data = new HashMap<>();
        if (wishType != WishFeedFragment.FeedType.DAILY_DOZEN && wishType != WishFeedFragment.FeedType.COMMUNITY) {
            data.put("groupType", null);
        } else {
            data.put("groupType", wishType.getCode());
        }
        data.put("vote", leftRight.getCode());
        if (feed.getGroupFeed() != null && feed.getGroupFeed().getGroupId() != null) {
            data.put("groupId", feed.getGroupFeed().getGroupId());
        } else {
            data.put("groupId", null);
        }
        data.put("feedUuid", feed.getUuid());

        // Tracks the vote by list type. The generic VOTE_FEED event after this chain is tracked
        // for every type, so a daily-dozen vote in a group feed records VOTE_FEED twice, once with
        // the show order and once without it.
        if (wishType == WishFeedFragment.FeedType.DAILY_DOZEN) {
            if (feed.getGroupFeed() != null) {
                Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VOTE_SYSTEM_FEED, feed.getUuid(), String.valueOf(feed.getGroupFeed().getShowOrder()));
                Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VOTE_FEED, feed.getUuid(), String.valueOf(feed.getGroupFeed().getShowOrder()));
            } else {
                Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VOTE_SYSTEM_FEED, feed.getUuid());
            }
        } else if (wishType == WishFeedFragment.FeedType.FOLLOWING) {
            Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VOTE_FEED__FROM_FOLLOWING, feed.getUuid());
        } else if (wishType == WishFeedFragment.FeedType.USER) {
            Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VOTE_FEED__FROM_USER, feed.getUuid());
        } else if (wishType == WishFeedFragment.FeedType.EXPLORE_CATEGORY) {
            Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VOTE_FEED__FROM_CATEGORY, feed.getUuid());
        } else if (wishType == WishFeedFragment.FeedType.EXPLORE_LABEL) {
            Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VOTE_FEED__FROM_LABEL, feed.getUuid());
        } else if (wishType == WishFeedFragment.FeedType.FOLLOW) {
            Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VOTE_FEED__FROM_FOLLOWING_USER, feed.getUuid());
        } else if (wishType == WishFeedFragment.FeedType.COMMUNITY) {
            Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VOTE_FEED__FROM_FEED_DETAIL, feed.getUuid());
        }
        Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_VOTE_FEED, feed.getUuid());

        // On success the server's feed replaces the cached copy and is posted as a FeedVoteEvent,
        // which this and other cards handle in onEvent(FeedVoteEvent). On error only a tip is
        // shown, and the vote set on the feed above stays.
        ApiClient.request(hostContext, false, "wish/vote", true, data, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String errMsg) {
                showTip(errMsg, false);
            }

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                Feed votedFeed = JsonUtils.convert(responseObject.getData(), Feed.class);
                FeedCacheManager.getInstance().updateCache(votedFeed, null);
                if (votedFeed != null) {
                    EventBus.getInstance().post(new FeedVoteEvent(votedFeed));
                }
            }
        });
    }

    /**
     * Counts the vote number up over 1000 ms; animateVoteNumber decides whether anything is drawn.
     */
    private void updateVoteCount(int votesNumber) {
        animateVoteNumber(votesNumber, true);
    }

    /**
     * The argument is the current following state, so true means unfollow. The countdown is paused
     * first through a PAUSE event. Unfollowing asks for confirmation, and dismissing the dialog,
     * confirmed or not, resumes the countdown with START_PAUSE. Following needs no confirmation.
     * With a null user only the pause is posted.
     */
    private void confirmFollowChange(final boolean following) {
        EventBus.getInstance().post(new FingerMaskEvent(FingerMaskEvent.FingerMaskAction.PAUSE));
        if (user != null) {
            if (user.getIsFollowing() != null && user.getIsFollowing()) {
                DialogHelper.showConfirmDialog(hostContext, new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        changeFollow(following);
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        EventBus.getInstance().post(new FingerMaskEvent(FingerMaskEvent.FingerMaskAction.START_PAUSE));
                    }
                }, "提示", "确定取消关注" + user.getName() + "?", "确认", "取消", false);
            } else {
                changeFollow(following);
            }
        }
    }

    /**
     * Fills the localized comment count template with the number; it is skipped when the view was
     * never bound.
     */
    private void setCommentCount(int commentsNumber) {
        if (commentCountText != null) {
            commentCountText.setText(String.format(LocalizedStrings.getText("COMMENETS_NUMBER_TIP"), commentsNumber));
        }
    }

    /**
     * A logged-out user gets the login dialog and no request. Otherwise the method calls
     * user/unfollow or user/follow with the author's uuid. Both outcomes close the loading dialog
     * and post START_PAUSE to resume the countdown that confirmFollowChange paused.
     */
    private void changeFollow(final boolean unfollow) {
        if (!UserSession.getInstance().isLoggedIn()) {
            DialogHelper.showLoginDialog(getParentFragment().getActivity());
            return;
        }
        showLoadingDialog();
        String method = unfollow ? "user/unfollow" : "user/follow";
        Map<String, Object> data = new HashMap<>();
        data.put("followingUuid", user.getUuid());
        ApiClient.request(getActivity(), false, method, true, data, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String errMsg) {
                hideLoadingDialog();
                showTip(errMsg, false);
                EventBus.getInstance().post(new FingerMaskEvent(FingerMaskEvent.FingerMaskAction.START_PAUSE));
            }

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                hideLoadingDialog();
                if (unfollow) {
                    followButton.setText("加关注");
                    followButton.setBackgroundResource(R.drawable.shape_login_register_get_verify_code);
                    showTip(LocalizedStrings.getText("CANCLE_FOLLOW_SUCCESS"), true);
                } else {
                    followButton.setText("已关注");
                    followButton.setBackgroundColor(getResources().getColor(R.color.common_text_color_white_gray));
                    showTip(LocalizedStrings.getText("FOLLOW_SUCCESS"), true);
                }
                // On success the new state goes to this fragment's user and to the feed's user,
                // then out to other screens through the two events and the cache; this fragment
                // also receives the UserFollowChangeEvent and sets the button again.
                user.setIsFollowing(!unfollow);
                feed.getUser().setIsFollowing(!unfollow);
                EventBus.getInstance().post(new UserInfoChangeEvent());
                EventBus.getInstance().post(new FingerMaskEvent(FingerMaskEvent.FingerMaskAction.START_PAUSE));
                EventBus.getInstance().post(new UserFollowChangeEvent(user));
                FeedCacheManager.getInstance().updateCache(null, user);
            }
        });
    }

    // 倒计时进度条，走完后自动切到下一页
    private void startProgressAnimation(int where) {
        // Starts or restarts the countdown; where only labels the log line. Two-image feeds wait
        // for both images and single-photo feeds for the photo. Any other type, a null type, a
        // detached fragment or a missing activity counts as ready.
        Log.e(TAG, "timing---------------- where=" + where);
        boolean ready;
        if (!isDetached() && feed.getType() != null && feed.getType() == 2 && getActivity() != null) {
            ready = leftImageLoaded && rightImageLoaded;
        } else {
            ready = isDetached() || feed.getType() == null || feed.getType() != 1 || getActivity() == null || oneImageLoaded;
        }
        if (!ready) {
            return;
        }
        Log.e("timingprogress", "mIndex=" + index + "misvisible=" + userVisible);
        // Only the visible card counts down.
        if (!userVisible) {
            return;
        }
        // The countdown runs only while the session's guide shown count is below 1 or the
        // showFeaturedPageIntroduction preference (default 1) is below 1, and only while the feed
        // has no vote.
        int showIntroduction = new PreferenceHelper().getInt("showFeaturedPageIntroduction", 1);
        if ((UserSession.getInstance().getGuideShownCount() < 1 || showIntroduction < 1) && feed.getUserVoted() == null) {
            // Full line width is the screen width less 28 dp, the same image side that
            // layoutCardAndBroadcastPosition uses.
            final int progressWidth = (int) (DialogHelper.screenWidth - DialogHelper.dp2px(28.0F));
            // The animator is built once, so its end value is fixed by the first call. Later calls
            // cancel a running animator, whose cancel handler then blocks the auto-advance for
            // that run, and start it again with the current duration.
            if (progressAnimator == null) {
                progressAnimator = ValueAnimator.ofInt(progressWidth);
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    IntEvaluator evaluator = new IntEvaluator();

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // fraction is the value divided by the width, and the evaluator maps it
                        // back to the value, so the line's width equals the animated value: with
                        // width 1000 px, a value of 250 gives a width of 250.
                        float fraction = ((Integer) animation.getAnimatedValue()) * 1.0F / progressWidth;
                        progressLine.getLayoutParams().width = evaluator.evaluate(fraction, 0, progressWidth);
                        progressLine.requestLayout();
                        // While first_finger_tip is true (its default), every frame whose play
                        // time is from 6000 to 6999 ms posts SHOW_FINGER_MASK, because the integer
                        // division gives 6 for that whole second.
                        if (new PrefsHelper().getPreferences().getBoolean("first_finger_tip", true) && userVisible && wishListener != null
                                && animation.getCurrentPlayTime() / 1000L == 6L) {
                            EventBus.getInstance().post(new FingerMaskEvent(FingerMaskEvent.FingerMaskAction.SHOW_FINGER_MASK));
                        }
                    }
                });
                progressAnimator.setInterpolator(new LinearInterpolator());
                progressAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Log.e("wishfragment", "animatinend index=" + index);
                        // A run ended by endProgress consumes the flag and does not advance.
                        // Otherwise the page advances only if the card is visible, has an owner,
                        // was not canceled and the finger tip preference has been set to false;
                        // animationCancelled is then cleared for the next run.
                        if (skipNextAnimationEnd) {
                            skipNextAnimationEnd = false;
                        } else {
                            if (userVisible && wishListener != null && !animationCancelled
                                    && !new PrefsHelper().getPreferences().getBoolean("first_finger_tip", true)) {
                                wishListener.advancePageIfCurrent(index);
                            }
                            animationCancelled = false;
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        animationCancelled = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            } else {
                progressAnimator.cancel();
            }
            // Duration comes from the session when it is set, else 11 s; with the linear
            // interpolator the line grows at a steady rate.
            if (UserSession.getInstance().getProgressDuration() != null) {
                progressAnimator.setDuration(UserSession.getInstance().getProgressDuration()).start();
            } else {
                progressAnimator.setDuration(11000L).start();
            }
        }
    }

    // 按屏幕高度分配卡片各区域高度，并广播卡片位置供手势引导使用
    private void layoutCardAndBroadcastPosition() {
        // Splits the height left below the square image area among the card's rows, then
        // broadcasts where the card's center and its right image are. The card height is the
        // screen height less 78 dp, or less 128 dp for the following and daily dozen lists.
        boolean showLabels = false;
        int cardViewHeight;
        if (wishType != WishFeedFragment.FeedType.FOLLOWING && wishType != WishFeedFragment.FeedType.DAILY_DOZEN) {
            cardViewHeight = DialogHelper.dp2px(DialogHelper.px2dp(DialogHelper.screenHeight) - 78);
        } else {
            cardViewHeight = DialogHelper.dp2px(DialogHelper.px2dp(DialogHelper.screenHeight) - 128);
            Log.i("cardViewHeight", String.valueOf(cardViewHeight));
        }
        // residueHeight is the card height less the image square, whose side is the screen width
        // less 28 dp.
        int residueHeight = (int) (cardViewHeight - DialogHelper.screenWidth + DialogHelper.dp2px(28.0F));
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        LinearLayout.LayoutParams emojiParams = (LinearLayout.LayoutParams) oneEmojiLayout.getLayoutParams();
        LinearLayout.LayoutParams functionParams = (LinearLayout.LayoutParams) functionLayout.getLayoutParams();
        LinearLayout.LayoutParams labelsParams = (LinearLayout.LayoutParams) labelsLayout.getLayoutParams();
        RelativeLayout.LayoutParams leftEmojiParams = (RelativeLayout.LayoutParams) leftEmojiText.getLayoutParams();
        RelativeLayout.LayoutParams rightEmojiParams = (RelativeLayout.LayoutParams) rightEmojiText.getLayoutParams();
        Log.i("residueHeight", String.valueOf(residueHeight));
        // The labels row shows only if 22% of the residue is at least 30 dp. At density 3 with a
        // residue of 600 px that is 132 px against 90 px, so the labels show.
        if (residueHeight * 0.22F < DialogHelper.dp2px(30.0F)) {
            labelsLayout.setVisibility(View.GONE);
            bottomSplitter.setVisibility(View.GONE);
        } else {
            labelsLayout.setVisibility(View.VISIBLE);
            bottomSplitter.setVisibility(View.VISIBLE);
            showLabels = true;
        }
        // The top, the title or emoji, the function and the labels rows take 29, 29, 21 and 21% of
        // the residue, or 36, 36 and 28% without labels. Title and emoji share one slot, because
        // refreshViews shows the title row for type 2 and the emoji row for type 1. For a residue
        // of 600 px the heights are 174, 174, 126 and 126.
        if (showLabels) {
            topParams.height = (int) (residueHeight * 0.29F);
            titleParams.height = (int) (residueHeight * 0.29F);
            emojiParams.height = (int) (residueHeight * 0.29F);
            functionParams.height = (int) (residueHeight * 0.21F);
            labelsParams.height = (int) (residueHeight * 0.21F);
        } else {
            topParams.height = (int) (residueHeight * 0.36F);
            titleParams.height = (int) (residueHeight * 0.36F);
            emojiParams.height = (int) (residueHeight * 0.36F);
            functionParams.height = (int) (residueHeight * 0.28F);
            labelsLayout.setVisibility(View.GONE);
        }
        oneEmojiLayout.setLayoutParams(emojiParams);
        titleLayout.setLayoutParams(titleParams);
        topLayout.setLayoutParams(topParams);
        functionLayout.setLayoutParams(functionParams);
        if (showLabels) {
            labelsLayout.setLayoutParams(labelsParams);
        }
        // Each emoji button is a square whose side is 80% of the emoji row's height, and its text
        // size is 65% of that side. Unit 2 is TypedValue's scaled-pixel unit, so the pixel value
        // is converted first.
        leftEmojiParams.height = (int) (emojiParams.height * 0.8F);
        leftEmojiParams.width = leftEmojiParams.height;
        leftEmojiText.setTextSize(2, DialogHelper.px2dp(leftEmojiParams.height * 0.65F));
        rightEmojiParams.height = (int) (emojiParams.height * 0.8F);
        rightEmojiParams.width = rightEmojiParams.height;
        rightEmojiText.setTextSize(2, DialogHelper.px2dp(rightEmojiParams.height * 0.65F));
        // Center Y is the top row plus the title row plus half the image side plus 14 dp. Right X
        // is three quarters of the image width plus 14 dp, the middle of the right half. With
        // screenWidth 1080 at density 3 the image side is 996 px and X is 747 + 42 = 789.
        int cardCenterY = (int) (topParams.height + titleParams.height + (DialogHelper.screenWidth - DialogHelper.dp2px(28.0F)) / 2.0F + DialogHelper.dp2px(14.0F));
        int cardRightCenterX = (int) ((DialogHelper.screenWidth - DialogHelper.dp2px(28.0F)) * 3.0F / 4.0F + DialogHelper.dp2px(14.0F));
        Log.e("wishFragment", "calculateViewHeight:" + cardCenterY);
        // The two positions go out through LocalBroadcastManager under the action
        // broad_adjust_finger_position.
        Intent intent = new Intent("broad_adjust_finger_position");
        intent.putExtra("wishCardCentenYPosition", cardCenterY);
        intent.putExtra("wishCardRightCenterXPosition", cardRightCenterX);
        LocalBroadcastManager.getInstance(Wish.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Builds the label views and the tags from the feed's labels; when the feed has none, it falls
     * back to the stored feed row and its label rows. With no labels from either source nothing is
     * added and the tag group keeps its old tags.
     */
    private void loadLabels() {
        labels = feed.getLabels();
        List<String> tags = new ArrayList<>();
        if (labels == null || labels.isEmpty()) {
            FeedInfoDB feedInfoDB = DatabaseManager.getInstance().getFeedByUuidAndFrom(feed.getUuid(), wishType == WishFeedFragment.FeedType.DAILY_DOZEN ? 1 : 3);
            if (feedInfoDB != null) {
                List<LabelInfoDB> labelInfos = DatabaseManager.getInstance().getLabelsByFeed(feedInfoDB.getId());
                labels = FeedCacheManager.getInstance().toLabels(labelInfos);
            }
        }
        if (labels != null && !labels.isEmpty()) {
            for (int i = 0; i < labels.size(); i++) {
                final Label label = labels.get(i);
                // A label without an x position is given one from its index before it is placed.
                if (label.getxPercent() == null) {
                    label.initPosition(i);
                }
                // Each label is drawn twice, in the inner and the outer container, and both copies
                // are placed from the outer container's current size, which is zero until that
                // container has been laid out. Only the outer copy opens the label screen.
                LabelView innerLabelView = new LabelView(hostContext);
                LabelView outerLabelView = new LabelView(hostContext);
                innerLabelView.setLabel(label);
                outerLabelView.setLabel(label);
                outerLabelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_LABEL_DETAIL__FROM_FEED, user.getUuid());
                        LabelActivity.start(getActivity(), label);
                    }
                });
                innerLabelView.addToInnerContainer(labelsInnerLayout, label.getLeft(labelsOuterLayout.getWidth()), label.getTop(labelsOuterLayout.getHeight(), labels.size()));
                outerLabelView.addToOuterContainer(labelsOuterLayout, label.getLeft(labelsOuterLayout.getWidth()), label.getTop(labelsOuterLayout.getHeight(), labels.size()));
                // Tag text is "# " plus the name, and the tag click listener splits on that first
                // space to get the name back.
                tags.add("# " + label.getName());
            }
            tagGroup.setTags(tags);
        }
    }

    /**
     * The card's bitmap is cached in the session before the image screen starts, so that screen
     * can read it; the transition override follows startActivity so it applies to this launch.
     */
    private void saveImage() {
        cacheImageForSave();
        Intent intent = new Intent();
        intent.setClass(getActivity(), SaveWishImageActivity.class);
        intent.putExtra(ExtraKey.FEED.getName(), feed);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.flip_vertical_in, android.R.anim.fade_out);
        Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_FEED_IMAGES, feed.getUuid());
    }

    /**
     * Opens the comments screen for this feed and its author, tracked as a feed detail view.
     */
    private void openComments() {
        CommentsActivity.start(getActivity(), feed, user);
        Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_FEEDS_DETAIL, feed.getUuid());
    }

    //把动态数据显示到界面上
    public void refreshViews() {
        // Fills every view from feed and user, picks the layout for the feed type, posts the vote
        // and label part, then starts the image loads. Nothing happens when feed is null, and user
        // must be set.
        if (feed != null) {
            if (feed.getUserVoted() != null) {
                lastVote = feed.getUserVoted();
            }

            if (feed.getTitle() != null) {
            }

            if (votesNumberText != null && feed != null && feed.getVotesNumber() != null) {
                votesText.setText(String.valueOf(feed.getVotesNumber()));
            }

            setCommentCount(feed.getCommentsNumber());

            if (feed.getCreatedTime() != null) {
                postTimeText.setText(TimeUtil.formatMonthDayTime(feed.getCreatedTime().getTime()));
            }

            if (feed.getTitle() != null) {
                titleText.setText(feed.getTitle());
            }

            userNameText.setText(user.getName());

            // A logged-out voter's stored total wins over a smaller server total, so the count
            // does not drop after their own vote.
            if (!UserSession.getInstance().isLoggedIn()) {
                Integer feedVotedNumber = UserSession.getInstance().getVotedNumbers().get(feed.getUuid());
                if (feedVotedNumber != null && feedVotedNumber > feed.getVotesNumber()) {
                    updateVoteCount(feedVotedNumber);
                } else {
                    updateVoteCount(feed.getVotesNumber());
                }
            } else {
                updateVoteCount(feed.getVotesNumber());
            }
            // Type 2 shows the title and the two images. Type 1 hides them and shows the single
            // photo, the emoji vote buttons, and whichever of the top and bottom titles are
            // non-blank. Other types keep the visibility from inflation.
            if (feed.getType() != null) {
                if (feed.getType() == 2) {
                    titleLayout.setVisibility(View.VISIBLE);
                    oneEmojiLayout.setVisibility(View.GONE);
                    oneShowLayout.setVisibility(View.INVISIBLE);
                    imagesLayout.setVisibility(View.VISIBLE);
                    oneRightVote.setVisibility(View.GONE);
                    oneLeftVote.setVisibility(View.GONE);
                    oneTopTitleText.setVisibility(View.GONE);
                    oneBottomTitleText.setVisibility(View.GONE);
                } else if (feed.getType() == 1) {
                    oneTopTitleText.setVisibility(View.GONE);
                    oneBottomTitleText.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.GONE);
                    oneEmojiLayout.setVisibility(View.VISIBLE);
                    oneShowLayout.setVisibility(View.VISIBLE);
                    imagesLayout.setVisibility(View.INVISIBLE);
                    oneRightVote.setVisibility(View.VISIBLE);
                    oneLeftVote.setVisibility(View.VISIBLE);
                    leftEmojiText.setText(feed.getLeftTitle());
                    rightEmojiText.setText(feed.getRightTitle());
                    if (feed.getTitle() != null && !TextUtils.isEmpty(feed.getTitle().trim())) {
                        oneTopTitleText.setVisibility(View.VISIBLE);
                        oneTopTitleText.setText(feed.getTitle());
                    }
                    if (feed.getTitle2() != null && !TextUtils.isEmpty(feed.getTitle2().trim())) {
                        oneBottomTitleText.setVisibility(View.VISIBLE);
                        oneBottomTitleText.setText(feed.getTitle2());
                    }
                }
            }
            // Someone else's feed hides the post time and shows the author row; outside the
            // following, voted, follow and explore lists, the vote targets are also enabled. An
            // own feed, or any feed in the MY list, hides the follow button and shows the time,
            // and the MY list also disables every vote target.
            if (!feed.getSelf() && wishType != WishFeedFragment.FeedType.MY) {
                if (wishType == WishFeedFragment.FeedType.FOLLOWING || wishType == WishFeedFragment.FeedType.VOTED || wishType == WishFeedFragment.FeedType.FOLLOW || wishType == WishFeedFragment.FeedType.EXPLORE_LABEL || wishType == WishFeedFragment.FeedType.EXPLORE_CATEGORY) {
                    postTimeText.setVisibility(View.GONE);
                    informationLayout.setVisibility(View.VISIBLE);
                } else if (wishType == WishFeedFragment.FeedType.DAILY_DOZEN) {
                    leftImage.setEnabled(true);
                    rightImage.setEnabled(true);
                    leftEmojiText.setEnabled(true);
                    rightEmojiText.setEnabled(true);
                    oneLeftVote.setEnabled(true);
                    oneRightVote.setEnabled(true);
                    postTimeText.setVisibility(View.GONE);
                    informationLayout.setVisibility(View.VISIBLE);
                } else {
                    leftImage.setEnabled(true);
                    rightImage.setEnabled(true);
                    leftEmojiText.setEnabled(true);
                    rightEmojiText.setEnabled(true);
                    oneLeftVote.setEnabled(true);
                    oneRightVote.setEnabled(true);
                    postTimeText.setVisibility(View.GONE);
                    informationLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (wishType == WishFeedFragment.FeedType.MY) {
                    leftImage.setEnabled(false);
                    leftEmojiText.setEnabled(false);
                    rightEmojiText.setEnabled(false);
                    oneLeftVote.setEnabled(false);
                    oneRightVote.setEnabled(false);
                    rightImage.setEnabled(false);
                }
                followButton.setVisibility(View.GONE);
                postTimeText.setVisibility(View.VISIBLE);
            }

            if (user.getVerified() != null && user.getVerified()) {
                verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                verifiedIcon.setVisibility(View.INVISIBLE);
            }

            if (user.getSex() != null) {
                sexIcon.setVisibility(View.VISIBLE);
                if (user.getSex().equals(SexEnum.MALE.getCode())) {
                    sexIcon.setImageResource(R.drawable.icon_sex_male);
                } else {
                    sexIcon.setImageResource(R.drawable.icon_sex_female);
                }
            } else {
                sexIcon.setVisibility(View.GONE);
            }

            // Own feeds show the image layers from the start; for other feeds the post time is
            // hidden again.
            if (feed.getSelf() || wishType == WishFeedFragment.FeedType.MY) {
                leftLayer.setVisibility(View.VISIBLE);
                rightLayer.setVisibility(View.VISIBLE);
            } else {
                postTimeText.setVisibility(View.GONE);
            }

            // Boolean.TRUE.equals treats a null following flag as not following.
            if (Boolean.TRUE.equals(user.getIsFollowing())) {
                followButton.setBackgroundColor(getResources().getColor(R.color.common_text_color_white_gray));
                followButton.setText("已关注");
            } else {
                followButton.setBackgroundResource(R.drawable.shape_login_register_get_verify_code);
                followButton.setText("加关注");
            }

            if (feed.getIsFollowing()) {
                collectIcon.setImageResource(R.drawable.icon_wish_collected);
            } else {
                collectIcon.setImageResource(R.drawable.icon_wish_collect);
            }

            // This part runs through post, after the views above are set; it reads the images
            // layout's measured height for the bars and, through loadLabels, the outer label
            // container's size.
            post(new Runnable() {
                @Override
                public void run() {
                    // Below API 19, an emoji the font cannot draw is replaced by a left or a right
                    // arrow.
                    if (Build.VERSION.SDK_INT < 19) {
                        if (feed.getType() != null && feed.getType() == 1) {
                            if (!ImageUtils.canDisplayText(leftEmojiText)) {
                                leftEmojiText.setText("⬅");
                            } else {
                                leftEmojiText.setText(feed.getLeftTitle());
                            }

                            if (!ImageUtils.canDisplayText(rightEmojiText)) {
                                rightEmojiText.setText("➡");
                            } else {
                                rightEmojiText.setText(feed.getRightTitle());
                            }
                        }
                    }
                    // A voted feed gets its emoji backgrounds (code 1 is the left side), both
                    // layers, and non-animated bars.
                    if (feed.getUserVoted() != null) {
                        if (feed.getType() != null && feed.getType() == 1) {
                            if (feed.getUserVoted() == 1) {
                                leftEmojiText.setBackgroundResource(R.drawable.background_voted);
                                rightEmojiText.setBackgroundResource(R.drawable.background_emoji);
                            } else {
                                leftEmojiText.setBackgroundResource(R.drawable.background_emoji);
                                rightEmojiText.setBackgroundResource(R.drawable.background_voted);
                            }
                        }
                        leftLayer.setVisibility(View.VISIBLE);
                        rightLayer.setVisibility(View.VISIBLE);
                        boolean left = feed.getUserVoted() == 1;
                        //更新占比显示
                        updateVoteBars(imagesLayout.getMeasuredHeight(), false, left, false);
                    } else {
                        // Unvoted: someone else's feed hides every result view, while the author's
                        // own feed draws the bars as fake, so the percentages show without a
                        // result badge.
                        if (!feed.getSelf()) {
                            leftLayer.setVisibility(View.INVISIBLE);
                            rightLayer.setVisibility(View.INVISIBLE);
                            leftTick.setVisibility(View.INVISIBLE);
                            rightTick.setVisibility(View.INVISIBLE);
                            leftResultLayout.setVisibility(View.INVISIBLE);
                            rightResultLayout.setVisibility(View.INVISIBLE);
                            leftBar.setVisibility(View.INVISIBLE);
                            rightBar.setVisibility(View.INVISIBLE);
                            leftRatioText.setVisibility(View.INVISIBLE);
                            rightRatioText.setVisibility(View.INVISIBLE);
                        } else {
                            updateVoteBars(imagesLayout.getMeasuredHeight(), false, true, true);
                        }
                        // Only emoji feeds (type 1) reset the emoji backgrounds.
                        if (feed.getType() != null && feed.getType() == 1) {
                            leftEmojiText.setBackgroundResource(R.drawable.background_emoji);
                            rightEmojiText.setBackgroundResource(R.drawable.background_emoji);
                        }
                    }
                    // Labels load once per fragment, and again whenever the feed uuid differs from
                    // the one seen on the last run, as after setFeed.
                    if (!labelsLoaded) {
                        labelsLoaded = true;
                        loadLabels();
                    }

                    if (lastFeedUuid != null && feed != null && !lastFeedUuid.equals(feed.getUuid())) {
                        clearLabelViews();
                        loadLabels();
                    }

                    lastFeedUuid = feed.getUuid();
                }
            });


            // Images load through the application context at original size, with the source cached
            // on disk. Each callback marks its image as loaded and, once every image the type
            // needs is in and no countdown is running, starts one.
            if (!isDetached() && feed.getType() != null && feed.getType() == 2 && getActivity() != null) {
                Glide.with(getActivity().getApplicationContext())
                        .load(feed.getLeftImageUrl())
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .animate(R.anim.fade_in)
                        .placeholder(R.drawable.place_holder_wish_common_left)
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @TargetApi(Build.VERSION_CODES.KITKAT)
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                leftImage.setImageBitmap(resource);
                                leftImageLoaded = true;
                                // Whichever of the two callbacks finds both flags set is the one
                                // that starts the countdown.
                                if (userVisible && leftImageLoaded && rightImageLoaded &&
                                        (progressAnimator == null || (progressAnimator != null && !progressAnimator.isRunning()))) {
                                    startProgressAnimation(13);
                                }
                            }
                        });

                Glide.with(getActivity().getApplicationContext())
                        .load(feed.getRightImageUrl())
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .animate(R.anim.fade_in)
                        .placeholder(R.drawable.place_holder_wish_common_right)
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                rightImage.setImageBitmap(resource);
                                rightImageLoaded = true;
                                if (userVisible && leftImageLoaded && rightImageLoaded &&
                                        (progressAnimator == null || (progressAnimator != null && !progressAnimator.isRunning()))) {
                                    startProgressAnimation(22);
                                }
                            }
                        });
            } else if (!isDetached() && feed.getType() != null && feed.getType() == 1 && getActivity() != null) {

                // A single-photo feed loads its photo from the left image URL.
                Glide.with(getActivity().getApplicationContext())
                        .load(feed.getLeftImageUrl())
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .animate(R.anim.fade_in)
                        .placeholder(R.drawable.place_holder_wish_common_one)
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                onePhotoImage.setImageBitmap(resource);
                                oneImageLoaded = true;
                                if (userVisible && oneImageLoaded && (progressAnimator == null || (progressAnimator != null && !progressAnimator.isRunning()))) {
                                    startProgressAnimation(11);
                                }
                            }
                        });

            }

            // The author's avatar is loaded with AvatarTransform; a missing URL, a detached
            // fragment or a missing activity shows the default logo instead.
            if (!isDetached() && !TextUtils.isEmpty(user.getHeadImageUrl()) && getActivity() != null) {
                Glide.with(getActivity().getApplicationContext())
                        .load(user.getHeadImageUrl())
                        .asBitmap()
                        .transform(new AvatarTransform(hostContext))
                        .placeholder(R.drawable.place_holder_wish_profile_logo)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(avatar);
            } else {
                avatar.setImageResource(R.drawable.icon_wish_profile_logo);
            }
            // Cleared only here, so onResume stops refreshing until an event or a new view sets it
            // again.
            needsRefresh = false;
        }
    }

    /**
     * Stores the page position that is passed back to advancePageIfCurrent.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Hides the given view, which is the tick onClick just showed, and runs the animated bars for
     * the chosen side, measured from the images layout.
     */
    public void onVoteAnimationEnd(View view, final View tickView, int imagesHeight, boolean left) {
        view.setVisibility(View.GONE);
        updateVoteBars(imagesLayout.getMeasuredHeight(), true, left, false);
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Only replaces the feed; the views change on the next refreshViews, which also reloads the
     * labels for a different uuid.
     */
    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public void setWishListener(WishFeedFragment wishFeedFragment) {
        this.wishListener = wishFeedFragment;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    // 清空标签
    public void clearLabelViews() {
        // Either container is null when the fragment inflated its empty layout.
        if (labelsInnerLayout != null) {
            labelsInnerLayout.removeAllViews();
        }
        if (labelsOuterLayout != null) {
            labelsOuterLayout.removeAllViews();
        }
    }

    /**
     * Snapshots the images row for two-image feeds and for a null type, or the single-photo block
     * otherwise, and stores it in the session only when a bitmap that is not recycled came back.
     */
    public void cacheImageForSave() {
        Bitmap bitmap;
        if (feed.getType() == null || feed.getType() == 2) {
            bitmap = ImageUtils.viewToBitmap(imagesLayout);
        } else {
            bitmap = ImageUtils.viewToBitmap(oneShowLayout);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            UserSession.getInstance().setSaveBitmap(bitmap);
        }
    }

    /**
     * Toggles whether the current user collects this feed: follow is the opposite of the current
     * flag and picks wish/user/feed/follow or wish/user/feed/unfollow. The icon pulses at once,
     * but its image and the flag change only on success.
     */
    public void toggleFeedFollow() {
        String method = "wish/user/feed/follow";
        final boolean follow = !feed.getIsFollowing();
        if (feed.getIsFollowing()) {
            method = "wish/user/feed/unfollow";
        }

        if (collectIcon != null) {
            ObjectAnimator scaleUpAnimator = ObjectAnimator.ofFloat(collectIcon, "scaleX", 1f, 1.2f);
            scaleUpAnimator.setDuration(150);
            scaleUpAnimator.setInterpolator(new DecelerateInterpolator());
            ObjectAnimator scaleUpAnimator2 = ObjectAnimator.ofFloat(collectIcon, "scaleY", 1f, 1.2f);
            scaleUpAnimator2.setDuration(150);
            scaleUpAnimator2.setInterpolator(new DecelerateInterpolator());

            ObjectAnimator scaleDownAnimator = ObjectAnimator.ofFloat(collectIcon, "scaleX", 1.2f, 1f);
            scaleDownAnimator.setDuration(100);
            scaleDownAnimator.setInterpolator(new DecelerateInterpolator());
            ObjectAnimator scaleDownAnimator2 = ObjectAnimator.ofFloat(collectIcon, "scaleY", 1.2f, 1f);
            scaleDownAnimator2.setDuration(100);
            scaleDownAnimator2.setInterpolator(new DecelerateInterpolator());

            // The grow runs first (X and Y together) for 150 ms, then the shrink for 100 ms.
            AnimatorSet set = new AnimatorSet();
            set.play(scaleUpAnimator).with(scaleUpAnimator2);
            set.play(scaleDownAnimator).with(scaleDownAnimator2);
            set.play(scaleDownAnimator).after(scaleUpAnimator);
            set.start();
        }

        Map<String, Object> data = new HashMap<>();
        data.put("feedUuid", feed.getUuid());

        showLoadingDialog();
        ApiClient.request(hostContext, false, method, true, data, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String errMsg) {
                hideLoadingDialog();
                showTip(errMsg, false);
            }

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                hideLoadingDialog();
                if (follow) {
                    collectIcon.setImageResource(R.drawable.icon_wish_collected);
                    showTip(LocalizedStrings.getText("FOLLOW_FEED_SUCCESSFUL"), true);
                    feed.setIsFollowing(true);
                } else {
                    collectIcon.setImageResource(R.drawable.icon_wish_collect);
                    showTip(LocalizedStrings.getText("UNFOLLOW_FEED_SUCCESSFUL"), true);
                    feed.setIsFollowing(false);
                }
            }
        });
    }

    /**
     * Same snapshot as cacheImageForSave, stored in the session for sharing as it is returned.
     */
    public void cacheImageForShare() {
        Bitmap bitmap;
        if (feed.getType() == null || feed.getType() == 2) {
            bitmap = ImageUtils.viewToBitmap(imagesLayout);
        } else {
            bitmap = ImageUtils.viewToBitmap(oneShowLayout);
        }
        UserSession.getInstance().setShareBitmap(bitmap);
    }

    /**
     * Refuses with a tip until the needed images are loaded (both of them for type 2 or a null
     * type, the photo otherwise) or while the feed has no share URL. Otherwise it caches the share
     * bitmap, opens the share screen and tracks the share by list type.
     */
    public void share() {
        if (feed.getType() == null || feed.getType() == 2) {
            if (!leftImageLoaded || !rightImageLoaded) {
                showTip(LocalizedStrings.getText("PLEASE_WAIT_FEED_IMAGE_LAODED"), true);
                return;
            }
        } else {
            if (!oneImageLoaded) {
                showTip(LocalizedStrings.getText("PLEASE_WAIT_FEED_IMAGE_LAODED"), true);
                return;
            }
        }

        if (feed.getShareUrl() == null) {
            showTip(LocalizedStrings.getText("FEED_NOT_CREATE_SUCCESS"), true);
            return;
        }

        cacheImageForShare();
        WishForShareActivity.start(getActivity(), feed, user);

        if (wishType == WishFeedFragment.FeedType.DAILY_DOZEN) {
            Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SHARE_FEED, feed.getUuid(), DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SYSTEM_FEEDS.getPageName());
        } else if (wishType == WishFeedFragment.FeedType.USER || wishType == WishFeedFragment.FeedType.MY) {
            Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SHARE_FEED__FROM_USER, feed.getUuid());
            Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SHARE_FEED, feed.getUuid(), DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_USER_FEEDS.getPageName());
        } else if (wishType == WishFeedFragment.FeedType.FOLLOWING) {
            Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SHARE_FEED__FROM_FOLLOWING, feed.getUuid());
            Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SHARE_FEED, feed.getUuid(), DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_FOLLOWING_FEEDS.getPageName());
        } else if (wishType == WishFeedFragment.FeedType.VOTED) {
            Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SHARE_FEED, feed.getUuid(), DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_MY_VOTED_FEEDS.getPageName());
        } else if (wishType == WishFeedFragment.FeedType.COMMENTS) {
            Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SHARE_FEED, feed.getUuid(), DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_FEEDS_DETAIL.getPageName());
        } else {
            Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SHARE_FEED, feed.getUuid());
        }
    }

    private WishShareHandleInterface shareHandler;

    /**
     * Cancels the countdown, so its end handler skips the advance, and empties the progress line.
     */
    public void cancelProgress() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (progressLine != null) {
            progressLine.getLayoutParams().width = 0;
            progressLine.requestLayout();
        }
    }

    /**
     * Animator pause and resume exist only from API 19, so older devices keep counting.
     */
    public void pauseProgress() {
        if (progressAnimator != null && Build.VERSION.SDK_INT >= 19) {
            progressAnimator.pause();
        }
    }

    public void resumeProgress() {
        if (progressAnimator != null && Build.VERSION.SDK_INT >= 19) {
            if (progressAnimator.isPaused()) {
                progressAnimator.resume();
            }
        }
    }

    /**
     * Resumes a paused countdown, and restarts a running or finished one through
     * startProgressAnimation. Nothing happens below API 19 or before the first countdown was
     * built.
     */
    public void resumeOrRestartProgress() {
        if (progressAnimator != null && Build.VERSION.SDK_INT >= 19) {
            if (progressAnimator.isPaused()) {
                resumeProgress();
            } else {
                startProgressAnimation(5);
            }
        }
    }

    /**
     * end jumps to the final width and calls onAnimationEnd at once; the flag set first makes that
     * call skip the advance, so a vote stops the timer without the timer leaving the page.
     */
    public void endProgress() {
        if (progressAnimator != null) {
            skipNextAnimationEnd = true;
            progressAnimator.end();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.debug("onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; any id not matched before the network check is treated as a vote
        // target.
        if (v.getId() == R.id.PnlInformation) {
            Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_PROFILE_OTHER__FROM_FEED);
            UserProfileActivity.start(getActivity(), user);
        } else if (v.getId() == R.id.layout_comments) {
            if (!UserSession.getInstance().isLoggedIn()) {
                DialogHelper.showLoginDialog(getParentFragment().getActivity());
            } else {
                openComments();
            }
        } else if (v.getId() == R.id.imgLayerFirst) {
            // The static imageViewerOpen flag stops a second image screen from opening while it is
            // set; this class sets it and does not clear it.
            if (!UserSession.imageViewerOpen) {
                UserSession.imageViewerOpen = true;
                saveImage();
            }
        } else if (v.getId() == R.id.icon_wish_report) {
            ReportWishActivity.startReportFeed(getActivity(), feed);
            if (feed != null) {
                Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_FEED_MENU, feed.getUuid());
            }
        } else if (v.getId() == R.id.icon_wish_share) {
            share();
            Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SHARE_FEED__FROM_FEED_MENU);
        } else if (v.getId() == R.id.icon_wish_collect) {
            if (!UserSession.getInstance().isLoggedIn()) {
                DialogHelper.showLoginDialog(getParentFragment().getActivity());
            } else {
                toggleFeedFollow();
                Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FOLLOW_FEED__FROM_FEED_MENU);
                Analytics.track(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FOLLOW_FEED);
            }
        } else if (v.getId() == R.id.imgLayerSecond) {
            if (!UserSession.imageViewerOpen) {
                UserSession.imageViewerOpen = true;
                saveImage();
            }
        } else if (v.getId() == R.id.icon_wish_follow) {
            confirmFollowChange(Boolean.TRUE.equals(user.getIsFollowing()));

        } else if (!NetworkUtils.isConnected(hostContext)) {
            // Without a network connection the vote is refused with a tip.
            showTip(LocalizedStrings.getText("NETWORK_PROBLEM"), false);

        } else {
            // Only an unvoted feed takes a vote, and the click is recorded in the session's
            // voteClicks before the login limit and vote type checks.
            if (feed.getUserVoted() == null) {
                UserSession.getInstance().getVoteClicks().put(feed.getUuid(), true);

                // A logged-out user past the anonymous vote limit gets the login dialog instead of
                // voting.
                if (!UserSession.getInstance().isLoggedIn() && VoteHelper.isAnonymousVoteLimitReached()) {
                    DialogHelper.showLoginDialog(getParentFragment().getActivity());
                    return;
                }
                // 投票类型 9 不允许在此投票
                if (feed.getVoteType() != null && feed.getVoteType() == 9) {
                    return;
                }
                if (v.getId() == R.id.imgFirst || v.getId() == R.id.one_left_vote || v.getId() == R.id.fragment_wish_left_emoji) {
                    leftTick.setVisibility(View.VISIBLE);
                    leftEmojiText.setBackgroundResource(R.drawable.background_voted);
                    // Left vote: both the left count and the total go up, with a null left count
                    // counting as 0.
                    feed.setLeftVotesNumber((feed.getLeftVotesNumber() == null ? 0 : feed.getLeftVotesNumber()) + 1);
                    feed.setVotesNumber(feed.getVotesNumber() + 1);
                    // Logged out: VoteHelper keeps the vote with code 1 and the group id, and the
                    // new total goes into votedNumbers so later redraws keep it. This fragment
                    // also receives the FeedVoteEvent, and endProgress stops the timer without
                    // advancing.
                    if (!UserSession.getInstance().isLoggedIn()) {
                        if (!VoteHelper.isAnonymousVoteLimitReached()) {
                            VoteHelper.saveAnonymousVote(feed.getUuid(), 1, feed.getGroupFeed() != null ? feed.getGroupFeed().getGroupId() : null);
                            feed.setUserVoted(1);
                            UserSession.getInstance().getVotedNumbers().put(feed.getUuid(), feed.getVotesNumber());
                            EventBus.getInstance().post(new FeedVoteEvent(feed));
                            endProgress();
                        }

                    } else {
                        // Logged-in votes, left and right, are always written to the local store.
                        storeVote(LeftRightEnum.LEFT);
                        vote(feed, LeftRightEnum.LEFT);
                    }
                    // The bars animate from the counts already raised above.
                    onVoteAnimationEnd(leftTick, leftTick, v.getHeight(), true);
                } else if (v.getId() == R.id.imgSecond || v.getId() == R.id.one_right_vote || v.getId() == R.id.fragment_wish_right_emoji) {
                    rightTick.setVisibility(View.VISIBLE);
                    rightEmojiText.setBackgroundResource(R.drawable.background_voted);
                    // A right vote raises only the total; the right share is computed as one minus
                    // the left share.
                    feed.setVotesNumber(feed.getVotesNumber() + 1);

                    if (!UserSession.getInstance().isLoggedIn()) {
                        if (!VoteHelper.isAnonymousVoteLimitReached()) {
                            VoteHelper.saveAnonymousVote(feed.getUuid(), 2, feed.getGroupFeed() != null ? feed.getGroupFeed().getGroupId() : null);
                            feed.setUserVoted(2);
                            UserSession.getInstance().getVotedNumbers().put(feed.getUuid(), feed.getVotesNumber());
                            EventBus.getInstance().post(new FeedVoteEvent(feed));
                            endProgress();
                        }
                    } else {
                        // storeVote runs on the cache executor and leaves the in-memory feed
                        // alone, so vote() still sees no vote and sends the request.
                        storeVote(LeftRightEnum.RIGHT);
                        vote(feed, LeftRightEnum.RIGHT);
                    }
                    onVoteAnimationEnd(rightTick, rightTick, v.getHeight(), false);
                }

                // Both layers become visible after any vote tap that passes the checks above.
                leftLayer.setVisibility(View.VISIBLE);
                rightLayer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the feed and the list type from the arguments. The user comes from the arguments,
        // else from the feed, else from the session's current user, so it stays null only when
        // none of these gives one.
        if (hasArgValue(ExtraKey.FEED)) {
            feed = (Feed) getArgValue(ExtraKey.FEED);
        }

        if (hasArgValue(ExtraKey.WISH_TYPE)) {
            wishType = (WishFeedFragment.FeedType) getArgValue(ExtraKey.WISH_TYPE);
        }

        if (hasArgValue(ExtraKey.USER)) {
            user = (User) getArgValue(ExtraKey.USER);
        } else {
            if ((feed != null) && (feed.getUser() != null)) {
                user = feed.getUser();
            }
        }
        if (user == null) {
            User currentUser = UserSession.getInstance().getCurrentUser();
            if (currentUser != null) {
                this.user = currentUser;
            }
        }
        if (shareHandler != null) {
            shareHandler.setWishFragmentForShare(this);
        }

        // Registers for the onEvent handlers below; onDestroy unregisters.
        EventBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation: a kept view is detached from its old parent and
        // returned as it is, so binding, sizing and needsRefresh happen only the first time.
        // Without a feed the empty layout is used and no view fields are bound.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            if (feed == null) {
                rootView = inflater.inflate(R.layout.fragment_empty, container, false);
            } else {
                rootView = inflater.inflate(R.layout.fragment_wish, container, false);

                imagesLayout = (LinearLayout) rootView.findViewById(R.id.pnlImages);
                labelsInnerLayout = (RelativeLayout) rootView.findViewById(R.id.labels_container_inner);
                labelsOuterLayout = (RelativeLayout) rootView.findViewById(R.id.labels_container_outter);
                titleLayout = (RelativeLayout) rootView.findViewById(R.id.layout_title);
                voteCountPlusIcon = (ImageView) rootView.findViewById(R.id.anim_vote_count_plus);
                informationLayout = (RelativeLayout) rootView.findViewById(R.id.PnlInformation);
                leftRatioText = (TextView) rootView.findViewById(R.id.first_vote_ratio);
                rightRatioText = (TextView) rootView.findViewById(R.id.second_vote_ratio);
                avatar = (ImageView) rootView.findViewById(R.id.imgavatar);
                verifiedIcon = (ImageView) rootView.findViewById(R.id.iv_verified);
                sexIcon = (ImageView) rootView.findViewById(R.id.image_user_sex);

                leftResultLayout = (RelativeLayout) rootView.findViewById(R.id.resultFirst);
                rightResultLayout = (RelativeLayout) rootView.findViewById(R.id.resultSecond);
                leftImage = (ImageView) rootView.findViewById(R.id.imgFirst);
                rightImage = (ImageView) rootView.findViewById(R.id.imgSecond);

                leftBar = (ImageView) rootView.findViewById(R.id.animatebarFirst);
                rightBar = (ImageView) rootView.findViewById(R.id.animatebarSecond);

                leftLayer = (ImageView) rootView.findViewById(R.id.imgLayerFirst);
                rightLayer = (ImageView) rootView.findViewById(R.id.imgLayerSecond);
                leftTick = (ImageView) rootView.findViewById(R.id.imageTickFirst);
                rightTick = (ImageView) rootView.findViewById(R.id.imageTickSecond);

                followButton = (Button) rootView.findViewById(R.id.icon_wish_follow);
                votedLayout = (LinearLayout) rootView.findViewById(R.id.layout_voted);
                commentsLayout = (LinearLayout) rootView.findViewById(R.id.layout_comments);

                commentCountText = (RiseNumberTextView) rootView.findViewById(R.id.text_wish_comment_count);

                oneEmojiLayout = (FrameLayout) rootView.findViewById(R.id.fragment_one_emoji);
                onePhotoImage = (ImageView) rootView.findViewById(R.id.image_one_show_photo);

                oneShowLayout = (RelativeLayout) rootView.findViewById(R.id.layout_one_show);
                oneTopTitleText = (TextView) rootView.findViewById(R.id.text_one_top_title);
                oneBottomTitleText = (TextView) rootView.findViewById(R.id.text_one_bottom_title);

                leftEmojiText = (TextView) rootView.findViewById(R.id.fragment_wish_left_emoji);
                rightEmojiText = (TextView) rootView.findViewById(R.id.fragment_wish_right_emoji);

                oneLeftVote = rootView.findViewById(R.id.one_left_vote);
                oneRightVote = rootView.findViewById(R.id.one_right_vote);

                shareIcon = (ImageView) rootView.findViewById(R.id.icon_wish_share);
                collectIcon = (ImageView) rootView.findViewById(R.id.icon_wish_collect);
                reportIcon = (ImageView) rootView.findViewById(R.id.icon_wish_report);
                topLayout = (RelativeLayout) rootView.findViewById(R.id.top_layout);
                functionLayout = (RelativeLayout) rootView.findViewById(R.id.layout_function);
                testLayout = (SquareLayout) rootView.findViewById(R.id.layout_test);
                wishShowLayout = (LinearLayout) rootView.findViewById(R.id.layout_wish_show);
                bottomSplitter = rootView.findViewById(R.id.bottom_splitter);
                tagGroup = (TagGroup) rootView.findViewById(R.id.wish_labels);
                labelsLayout = (RelativeLayout) rootView.findViewById(R.id.labels_layout);
                tagGroup.setOnTagClickListener(tagClickListener);
                rightVotedCircle = (ImageView) rootView.findViewById(R.id.right_voted_circle);
                leftVotedCircle = (ImageView) rootView.findViewById(R.id.left_voted_circle);
                leftVotedIcon = (ImageView) rootView.findViewById(R.id.left_voted_icon);
                rightVotedIcon = (ImageView) rootView.findViewById(R.id.right_voted_icon);
                progressLine = rootView.findViewById(R.id.progress_line);

                // Ticks, layers, percentages and result badges start hidden until a vote is drawn.
                leftTick.setVisibility(View.GONE);
                rightTick.setVisibility(View.GONE);

                leftLayer.setVisibility(View.GONE);
                rightLayer.setVisibility(View.GONE);

                leftRatioText.setVisibility(View.GONE);
                rightRatioText.setVisibility(View.GONE);
                leftResultLayout.setVisibility(View.INVISIBLE);
                rightResultLayout.setVisibility(View.INVISIBLE);

                commentsLayout.setOnClickListener(this);
                oneLeftVote.setOnClickListener(this);
                oneRightVote.setOnClickListener(this);
                leftLayer.setOnClickListener(this);
                rightLayer.setOnClickListener(this);
                followButton.setOnClickListener(this);
                leftImage.setOnClickListener(this);
                rightImage.setOnClickListener(this);
                informationLayout.setOnClickListener(this);
                shareIcon.setOnClickListener(this);
                collectIcon.setOnClickListener(this);
                leftEmojiText.setOnClickListener(this);
                rightEmojiText.setOnClickListener(this);
                reportIcon.setOnClickListener(this);

                postTimeText = (TextView) rootView.findViewById(R.id.post_time);
                titleText = (TextView) rootView.findViewById(R.id.textLabel);
                userNameText = (TextView) rootView.findViewById(R.id.txtuser);
                voteIcon = (ImageView) rootView.findViewById(R.id.icon_wish_vote);
                votesNumberText = (RiseNumberTextView) rootView.findViewById(R.id.txtvotes);
                votesText = (TextView) rootView.findViewById(R.id.text_votes);
                // The comments list writes the vote number directly; in the other lists
                // setUserVisibleHint fills it through animateVoteNumber.
                if (wishType == WishFeedFragment.FeedType.COMMENTS) {
                    votesNumberText.setText(String.valueOf(feed.getVotesNumber()));
                }
                if (Boolean.TRUE.equals(user.getIsFollowing())) {
                    followButton.setBackgroundColor(getResources().getColor(R.color.common_text_color_white_gray));
                    followButton.setText("已关注");
                } else {
                    followButton.setBackgroundResource(R.drawable.shape_login_register_get_verify_code);
                    followButton.setText("加关注");
                }
                // Tapping the title shows the full title in a dialog.
                titleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.showTitleDialog(hostContext, true, feed.getTitle(), Boolean.valueOf(true));
                    }
                });

                // Sizing runs once here from the screen metrics.
                layoutCardAndBroadcastPosition();

                // Makes onResume fill the new views.
                needsRefresh = true;
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        Logger.debug("onDestroy");
        // 注销事件总线
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.debug("onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Logger.debug("onDetach");
        super.onDetach();
    }

    @Override
    public void onEvent(UserFollowChangeEvent event) {
        // Applies a follow change for this card's author, matched with isSameUser, and ignores
        // changes for other users. The button is updated only while the owner is attached to an
        // activity, using the owner's resources.
        User user = event.getUser();
        if ((user == null) || !(this.user.isSameUser(user))) {
            return;
        }

        this.user.setIsFollowing(user.getIsFollowing());
        feed.getUser().setIsFollowing(user.getIsFollowing());

        if (wishListener == null || wishListener.getActivity() == null) {
            return;
        }

        if (user.getIsFollowing()) {
            followButton.setBackgroundColor(wishListener.getResources().getColor(R.color.common_text_color_white_gray));
            followButton.setText("已关注");
        } else {
            followButton.setBackgroundResource(R.drawable.shape_login_register_get_verify_code);
            followButton.setText("加关注");
        }
    }

    @Override
    public void onEvent(FeedsRefreshRequestEvent event) {
        // Clears the remembered vote side when the feeds are refreshed.
        lastVote = null;
    }

    public void onEvent(FingerMaskEvent event) {
        // Maps guide messages to countdown actions: START starts, CANCEL cancels and empties the
        // line, CANCEL_AND_START does both, PAUSE pauses, START_PAUSE resumes, and
        // START_PAUSE_OR_RESTART resumes or restarts. startProgressAnimation returns early on a
        // card that is not visible.
        Log.d("wishFragment onEvent code=", event.getAction().toString());
        if (event.getAction() == FingerMaskEvent.FingerMaskAction.START) {
            startProgressAnimation(0);
        } else if (event.getAction() == FingerMaskEvent.FingerMaskAction.CANCEL) {
            cancelProgress();
        } else if (event.getAction() == FingerMaskEvent.FingerMaskAction.CANCEL_AND_START) {
            cancelProgress();
            startProgressAnimation(2);
        } else if (event.getAction() == FingerMaskEvent.FingerMaskAction.PAUSE) {
            pauseProgress();
        } else if (event.getAction() == FingerMaskEvent.FingerMaskAction.START_PAUSE) {
            resumeProgress();
        } else if (event.getAction() == FingerMaskEvent.FingerMaskAction.START_PAUSE_OR_RESTART) {
            resumeOrRestartProgress();
        }
    }

    @Override
    public void onEvent(CommentAddedEvent event) {
        // The count changes on the shared feed only when the event is about this feed; the views
        // follow on the next onResume through needsRefresh.
        if (feed != null && feed.isSameFeed(event.getFeed())) {
            feed.setCommentsNumber(feed.getCommentsNumber() + 1);
            needsRefresh = true;
        }
    }

    @Override
    public void onEvent(CommentDeletedEvent event) {
        if (feed != null && feed.isSameFeed(event.getFeed())) {
            // A deleted comment lowers the count by one the same way.
            feed.setCommentsNumber(feed.getCommentsNumber() - 1);
            needsRefresh = true;
        }
    }

    @Override
    public void onEvent(FeedVoteEvent event) {
        // Copies the vote side and both counts from the event's feed when it is the same feed,
        // including events this fragment posted itself; the local feed variable shadows the field.
        Feed feed = event.getFeed();
        if (feed != null && feed.isSameFeed(this.feed)) {
            this.feed.setUserVoted(feed.getUserVoted());
            this.feed.setLeftVotesNumber(feed.getLeftVotesNumber());
            this.feed.setVotesNumber(feed.getVotesNumber());
            needsRefresh = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("wishfragment", "onpause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The follow button only exists when a feed was given, and a user is needed to fill it.
        if (followButton != null && user != null) {
            if (Boolean.TRUE.equals(user.getIsFollowing())) {
                followButton.setBackgroundColor(getResources().getColor(R.color.common_text_color_white_gray));
                followButton.setText("已关注");
            } else {
                followButton.setBackgroundResource(R.drawable.shape_login_register_get_verify_code);
                followButton.setText("加关注");
            }
        }

        // A refresh waits for needsRefresh and for the fragment to be added.
        if (needsRefresh && isAdded()) {
            refreshViews();
        }
        Log.e("wishfragment", "onresume index=" + index);
        if (userVisible && wishListener != null) {
            Log.e("WishFragment", "visiable onresume index=" + index);
            // For the visible card, while the session's first guide flag is false, the countdown
            // starts over from an empty line. The animator is canceled first except on index 0,
            // where startProgressAnimation cancels a running one itself once its checks pass.
            if (progressLine != null && !UserSession.getInstance().guideFlags.get(0)) {
                if (progressAnimator != null) {
                    if (index != 0) {
                        progressAnimator.cancel();
                    }
                }
                progressLine.getLayoutParams().width = 0;
                progressLine.requestLayout();
                Log.e(TAG, "timing 2");

                startProgressAnimation(2);
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the feed, type and user under the same keys newInstance uses.
        outState.putSerializable(ExtraKey.FEED.getName(), feed);
        outState.putSerializable(ExtraKey.WISH_TYPE.getName(), wishType);
        outState.putSerializable(ExtraKey.USER.getName(), user);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("wishfragment", "onstop");
        // Leaving the screen cancels the visible card's countdown and empties its line.
        if (userVisible && wishListener != null) {
            Log.e("wishfragment", "onstop index=" + index);
            cancelProgress();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("scroll---------", "3");
        Log.e("WishFragment", "setUserVisibleHint");

        // Reads userVisible after the superclass call. On becoming visible, this card becomes the
        // owner's share target, its vote count counts up, and the countdown restarts from an empty
        // line. On becoming hidden, the countdown is canceled and the line emptied.
        if (userVisible && wishListener != null) {
            Log.e("WishFragment", "setUserVisibleHint idnex=" + index);
            wishListener.setWishFragmentForShare(this);

            if (feed != null && feed.getVotesNumber() != null) {
                updateVoteCount(feed.getVotesNumber());
            }
            if (progressLine != null) {
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                }
                progressLine.getLayoutParams().width = 0;
                progressLine.requestLayout();
                Log.e(TAG, "timing 1");
                startProgressAnimation(1);
            }
        } else {
            if (progressLine != null) {
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                }
                progressLine.getLayoutParams().width = 0;
                progressLine.requestLayout();
            }
        }
    }

}
