/*
 * Binds Feed items into grid cells that each show a two-sided vote, either as two thumbnails or as
 * one image with two emoji labels, along with percentage bars, counts and a featured label.
 * getItemView reuses a cached ViewHolder, resets the vote widgets and attaches click listeners
 * that are cached per position. It then sends the viewer's own feeds to updateVoteBars for a
 * static bar layout and all other feeds to bindVoteState. bindVoteState merges locally held votes
 * and either draws the result directly or plays it through animateVote and animateBarHeight.
 * itemHeight, read once from the first measured cell, scales every bar and label margin. Clicks go
 * to the fragment, and VoteClickListener tells a single tap (open the item) from a quick double
 * tap (cast a vote).
 */
package com.bellatia.wish.ui.account;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.enums.LeftRightEnum;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.util.ImageUtils;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.util.VoteHelper;
import com.bellatia.wish.widgets.SquareLayout;
import com.bellatia.wish.widgets.StrokeTextView;

import java.util.HashMap;
import java.util.Map;

public class FeedGridAdapter extends BaseItemAdapter<Feed> {


    /**
     * Only assigned by the BaseFragment constructor and never read afterwards; every click and
     * post in this adapter goes through fragment instead.
     */
    private BaseFragment callback;
    /**
     * Receives every click callback and the delayed emoji posts, so it must be set for taps and
     * pre-KitKat binds to work.
     */
    private UserProfileFeedFragment fragment;
    /**
     * Height of one cell's square wish area, read lazily from the first measured layout; stays 0
     * until a measured cell is bound, and while it is 0 every bar and margin computes to 0 plus
     * the fixed 6.
     */
    private int itemHeight = 0;
    /**
     * Listeners keyed by adapter position so that recycled rows reuse one listener object per
     * position instead of allocating a new one on each bind.
     */
    private Map<Integer, View.OnClickListener> itemClickListeners = new HashMap<Integer, View.OnClickListener>();
    /**
     * Double-tap vote listeners for the left side, created on first request for a position and
     * reset on every later request.
     */
    private Map<Integer, VoteClickListener> leftVoteListeners = new HashMap<Integer, VoteClickListener>();
    private Map<Integer, VoteClickListener> rightVoteListeners = new HashMap<Integer, VoteClickListener>();

    public FeedGridAdapter(Context context, BaseFragment callback) {
        super(context);
        this.callback = callback;
    }

    public FeedGridAdapter(Context context, UserProfileFeedFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * Draws a feed's vote split and marks the chosen side. With animate true it pulses texts, bars
     * and the voted icon; with animate false it sets final sizes at once. percentage is the left
     * share in the 0..1 range.
     */
    private void animateVote(final float percentage, final boolean animate, final ViewHolder holder, final LeftRightEnum side) {
        final View leftBarView = holder.leftBar;
        final View rightBarView = holder.rightBar;
        holder.leftLayer.setVisibility(View.VISIBLE);
        holder.rightLayer.setVisibility(View.VISIBLE);

        final TextView leftPercentageText = holder.leftPercentage;
        final TextView rightPercentageText = holder.rightPercentage;
        // With itemHeight 400 and percentage 0.7, leftHeight is 280 and rightHeight about 120.
        float leftHeight = itemHeight * percentage;
        float rightHeight = itemHeight * (1 - percentage);
        // A split of exactly 0.5 counts as a left majority, so the left bar gets the larger
        // drawable and the red circle.
        if (percentage >= 0.5) {
            leftBarView.setBackgroundResource(R.drawable.icon_vote_more);
            rightBarView.setBackgroundResource(R.drawable.icon_vote_less);
            holder.rightVotedCircle.setImageResource(R.drawable.shape_vote_star_button_circle_gray);
            holder.leftVotedCircle.setImageResource(R.drawable.shape_vote_star_button_circle_red);
        } else {
            leftBarView.setBackgroundResource(R.drawable.icon_vote_less);
            rightBarView.setBackgroundResource(R.drawable.icon_vote_more);
            holder.rightVotedCircle.setImageResource(R.drawable.shape_vote_star_button_circle_red);
            holder.leftVotedCircle.setImageResource(R.drawable.shape_vote_star_button_circle_gray);
        }
        // Right is derived as the complement so the two labels always add up to 100, for example
        // 0.675 rounds to 68 on the left and 32 on the right.
        final int leftPercentage = Math.round(percentage * 100);
        final int rightPercentage = 100 - leftPercentage;
        leftPercentageText.setText(String.format("%d%%", leftPercentage));
        rightPercentageText.setText(String.format("%d%%", rightPercentage));
        leftPercentageText.setVisibility(View.VISIBLE);
        rightPercentageText.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams leftTextLayoutParams = (RelativeLayout.LayoutParams) leftPercentageText
                .getLayoutParams();
        // The bottom margin lifts each label just above its bar: with leftHeight 280 the bar is
        // (int)(0.4 * 280) = 112 and the label sits at 118, six pixels higher.
        leftTextLayoutParams.setMargins(0, itemHeight, 0, (int) (0.4f * leftHeight) + 6);
        leftPercentageText.setLayoutParams(leftTextLayoutParams);

        RelativeLayout.LayoutParams rightTextLayoutParams = (RelativeLayout.LayoutParams) rightPercentageText
                .getLayoutParams();
        rightTextLayoutParams.setMargins(0, itemHeight, 0, (int) (0.4f * rightHeight) + 6);
        rightPercentageText.setLayoutParams(rightTextLayoutParams);

        if (animate) {
            // Animated bars are scaled by 0.4, matching the label margins above, so the labels
            // land on the final bar tops.
            animateBarHeight((int) (0.4f * leftHeight), holder.leftBar);
            animateBarHeight((int) (0.4f * rightHeight), holder.rightBar);

            // Each percentage label grows to 1.5x and returns to normal size, with X and Y played
            // together so the text keeps its shape.
            ObjectAnimator leftPercentageAnimatorX = ObjectAnimator.ofFloat(leftPercentageText, "scaleX", 1f, 1.5f, 1f);
            ObjectAnimator leftPercentageAnimatorY = ObjectAnimator.ofFloat(leftPercentageText, "scaleY", 1f, 1.5f, 1f);
            AnimatorSet leftPercentageScaleSet = new AnimatorSet();
            leftPercentageScaleSet.play(leftPercentageAnimatorX).with(leftPercentageAnimatorY);
            leftPercentageScaleSet.setDuration(500);
            leftPercentageScaleSet.start();


            ObjectAnimator rightPercentageAnimatorX = ObjectAnimator.ofFloat(rightPercentageText, "scaleX", 1f, 1.5f, 1f);
            ObjectAnimator rightPercentageAnimatorY = ObjectAnimator.ofFloat(rightPercentageText, "scaleY", 1f, 1.5f, 1f);
            AnimatorSet rightPercentageScaleSet = new AnimatorSet();
            rightPercentageScaleSet.play(rightPercentageAnimatorX).with(rightPercentageAnimatorY);
            rightPercentageScaleSet.setDuration(500);
            rightPercentageScaleSet.start();


            // Any side other than LEFT, including NONE, takes the right-hand branch when
            // animating.
            if (side == LeftRightEnum.LEFT) {
                holder.leftResult.setVisibility(View.VISIBLE);
                holder.rightResult.setVisibility(View.INVISIBLE);

                ObjectAnimator leftIconAnimatorX = ObjectAnimator.ofFloat(holder.leftVotedIcon, "scaleX", 1f, 1.5f, 1f);
                ObjectAnimator leftIconAnimatorY = ObjectAnimator.ofFloat(holder.leftVotedIcon, "scaleY", 1f, 1.5f, 1f);
                AnimatorSet leftIconScaleSet = new AnimatorSet();
                leftIconScaleSet.play(leftIconAnimatorX).with(leftIconAnimatorY);
                leftIconScaleSet.setDuration(500);
                leftIconScaleSet.start();

                // The first phase grows the voted circle from nothing while fading alpha from 0.4
                // to 0.5, and the nested set chained with before() then scales it again from 0.3
                // to 1 once that phase ends.
                ObjectAnimator leftCircleAnimatorX = ObjectAnimator.ofFloat(holder.leftVotedCircle, "scaleX", 0f, 1f);
                ObjectAnimator leftCircleAnimatorY = ObjectAnimator.ofFloat(holder.leftVotedCircle, "scaleY", 0f, 1f);
                ObjectAnimator leftCircleAnimatorAlhpa = ObjectAnimator.ofFloat(holder.leftVotedCircle, "alpha", 0.4f, 0.5f);
                ObjectAnimator leftCircleAnimatorAlhpaX = ObjectAnimator.ofFloat(holder.leftVotedCircle, "scaleX", 0.3f, 1f);
                ObjectAnimator leftCircleAnimatorAlhpaY = ObjectAnimator.ofFloat(holder.leftVotedCircle, "scaleY", 0.3f, 1f);
                AnimatorSet leftCirleScaleSet = new AnimatorSet();
                AnimatorSet leftCircleAlhpaSet = new AnimatorSet();

                leftCircleAlhpaSet.play(leftCircleAnimatorAlhpaX).with(leftCircleAnimatorAlhpaY);
                leftCircleAlhpaSet.setDuration(300);

                leftCirleScaleSet.play(leftCircleAnimatorX).with(leftCircleAnimatorY).with(leftCircleAnimatorAlhpa).before(leftCircleAlhpaSet);
                leftCirleScaleSet.setDuration(200);
                leftCirleScaleSet.start();
            } else {
                holder.rightResult.setVisibility(View.VISIBLE);
                holder.leftResult.setVisibility(View.INVISIBLE);

                ObjectAnimator rightIconAnimatorX = ObjectAnimator.ofFloat(holder.rightVotedIcon, "scaleX", 1f, 1.5f, 1f);
                ObjectAnimator rightIconAnimatorY = ObjectAnimator.ofFloat(holder.rightVotedIcon, "scaleY", 1f, 1.5f, 1f);
                AnimatorSet rightIconScaleSet = new AnimatorSet();
                rightIconScaleSet.play(rightIconAnimatorY).with(rightIconAnimatorX);
                rightIconScaleSet.setDuration(500);
                rightIconScaleSet.start();

                ObjectAnimator rightCircleAnimatorX = ObjectAnimator.ofFloat(holder.rightVotedCircle, "scaleX", 0f, 1f);
                ObjectAnimator rightCircleAnimatorY = ObjectAnimator.ofFloat(holder.rightVotedCircle, "scaleY", 0f, 1f);
                ObjectAnimator rightCircleAnimatorlAlhpa = ObjectAnimator.ofFloat(holder.rightVotedCircle, "alpha", 0.4f, 0.5f);
                ObjectAnimator rightCircleAlhpaAnimatorX = ObjectAnimator.ofFloat(holder.rightVotedCircle, "scaleX", 0.3f, 1f);
                ObjectAnimator rightCircleAlhpaAnimatorY = ObjectAnimator.ofFloat(holder.rightVotedCircle, "scaleY", 0.3f, 1f);

                AnimatorSet rightCircleScaleSet = new AnimatorSet();
                AnimatorSet rightCirlceAlhpaSet = new AnimatorSet();
                rightCirlceAlhpaSet.play(rightCircleAlhpaAnimatorX).with(rightCircleAlhpaAnimatorY);
                rightCirlceAlhpaSet.setDuration(300);

                rightCircleScaleSet.play(rightCircleAnimatorX).with(rightCircleAnimatorY).with(rightCircleAnimatorlAlhpa).before(rightCirlceAlhpaSet);
                rightCircleScaleSet.setDuration(200);
                rightCircleScaleSet.start();
            }
        } else {
            // Static path: the bars are sized at 0.4 of the computed height, the same factor used
            // by the animated path, by updateVoteBars and by the label margins. With leftHeight
            // 280 this gives 112.
            ViewGroup.LayoutParams params = leftBarView.getLayoutParams();
            params.height = (int) (leftHeight * 0.4f);
            leftBarView.setLayoutParams(params);

            ViewGroup.LayoutParams rightParams = rightBarView.getLayoutParams();
            rightParams.height = (int) (rightHeight * 0.4f);
            rightBarView.setLayoutParams(rightParams);

            leftBarView.setVisibility(View.VISIBLE);
            rightBarView.setVisibility(View.VISIBLE);

            // With NONE, neither result marker is touched, so both keep the GONE state set in
            // getItemView.
            if (side == LeftRightEnum.LEFT) {
                holder.leftResult.setVisibility(View.VISIBLE);
                holder.rightResult.setVisibility(View.INVISIBLE);
            } else if (side == LeftRightEnum.RIGHT) {
                holder.rightResult.setVisibility(View.VISIBLE);
                holder.leftResult.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Grows the bar past the target height, shrinks it below, then settles on the target.
     */
    private void animateBarHeight(final int height, final View barView) {
        // The bar must be visible before resizing starts. For height 112 the three stages run to
        // (int)(11.2) + 112 = 123 over 300 ms, then (int)(100.8) = 100 over 100 ms, then back to
        // 112 over 100 ms.
        barView.setVisibility(View.VISIBLE);

        ObjectAnimator expandAnimator = ObjectAnimator.ofInt(barView, "height", (int) (height * 0.1) + height);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The bar is resized through its layout params, and requestLayout forces a
                // relayout, so the parent re-lays the bar on each frame.
                Integer value = (Integer) animation.getAnimatedValue();

                barView.getLayoutParams().height = value;
                barView.requestLayout();
            }
        });
        expandAnimator.addListener(new ValueAnimator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The shrink stage starts only from the end callback of the expand stage, which
                // keeps the three stages strictly in sequence.
                ObjectAnimator shinkAnimator = ObjectAnimator.ofInt(barView, "height", (int) (height * 0.9));
                shinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();

                        barView.getLayoutParams().height = value;
                        barView.requestLayout();
                    }
                });
                shinkAnimator.setDuration(100);
                shinkAnimator.start();
                // The listener is attached after start(), but it is still called at the end of
                // this 100 ms stage and there begins the final settle.
                shinkAnimator.addListener(new ValueAnimator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The last stage ends exactly at the requested height, which is the size
                        // the label margins in animateVote were computed for.
                        ObjectAnimator finalExpandAnimator = ObjectAnimator.ofInt(barView, "height", height);
                        finalExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                Integer value = (Integer) animation.getAnimatedValue();

                                barView.getLayoutParams().height = value;
                                barView.requestLayout();
                            }
                        });
                        finalExpandAnimator.setDuration(100);
                        finalExpandAnimator.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        expandAnimator.setDuration(300);
        expandAnimator.start();
    }

    /**
     * Lays out bars and labels without animation for the viewer's own feeds, from the feed's vote
     * totals. With 3 votes, 2 of them left, and itemHeight 400: 67% and 33%, heights 268 and 132,
     * bars 107 and 52, label margins 113 and 58.
     */
    private void updateVoteBars(Feed feed, ViewHolder holder) {
        int leftPercentage = 0;
        int rightPercentage = 0;
        // With no vote total, or a total of zero, both sides stay at 0%. This also avoids dividing
        // by zero, and a null left count is treated as 0.
        if (feed.getVotesNumber() != null && feed.getVotesNumber() > 0) {
            leftPercentage = Math
                    .round(((float) (feed.getLeftVotesNumber() == null ? 0 : feed.getLeftVotesNumber()) * 100)
                            / feed.getVotesNumber());
        }
        if (feed.getVotesNumber() != null && feed.getVotesNumber() > 0) {
            rightPercentage = 100 - leftPercentage;
        }
        holder.leftLayer.setVisibility(View.VISIBLE);
        holder.rightLayer.setVisibility(View.VISIBLE);

        holder.leftPercentage.setText(leftPercentage + "%");
        holder.rightPercentage.setText(rightPercentage + "%");

        View leftBar = holder.leftBar;
        View rightBar = holder.rightBar;
        // The multiplication and division are integer arithmetic before the float conversion, so
        // any fraction is dropped: 67 * 400 / 100 gives 268.
        float leftHeight = leftPercentage * itemHeight / 100;
        float rightHeight = rightPercentage * itemHeight / 100;

        ViewGroup.LayoutParams params = leftBar.getLayoutParams();
        params.height = (int) (leftHeight * 0.4f);
        leftBar.setLayoutParams(params);

        ViewGroup.LayoutParams rightParams = rightBar.getLayoutParams();
        rightParams.height = (int) (rightHeight * 0.4f);
        rightBar.setLayoutParams(rightParams);

        holder.leftPercentage.setVisibility(View.VISIBLE);
        holder.rightPercentage.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams leftTextLayoutParams = (RelativeLayout.LayoutParams) holder.leftPercentage
                .getLayoutParams();
        leftTextLayoutParams.setMargins(0, itemHeight, 0, (int) (0.4f * leftHeight) + 6);
        holder.leftPercentage.setLayoutParams(leftTextLayoutParams);

        RelativeLayout.LayoutParams rightTextLayoutParams = (RelativeLayout.LayoutParams) holder.rightPercentage
                .getLayoutParams();
        rightTextLayoutParams.setMargins(0, itemHeight, 0, (int) (0.4f * rightHeight) + 6);
        holder.rightPercentage.setLayoutParams(rightTextLayoutParams);
        // Own feeds always show their bars. For other feeds, the bars and overlay layers are shown
        // only once getUserVoted is non-null.
        if (feed.getSelf()) {
            leftBar.setVisibility(View.VISIBLE);
            rightBar.setVisibility(View.VISIBLE);
        } else {
            if (feed.getUserVoted() != null) {
                leftBar.setVisibility(View.VISIBLE);
                rightBar.setVisibility(View.VISIBLE);
            } else {
                leftBar.setVisibility(View.INVISIBLE);
                rightBar.setVisibility(View.INVISIBLE);
            }
            if (feed.getUserVoted() != null) {
                holder.leftLayer.setVisibility(View.VISIBLE);
                holder.rightLayer.setVisibility(View.VISIBLE);
            } else {
                holder.leftLayer.setVisibility(View.INVISIBLE);
                holder.rightLayer.setVisibility(View.INVISIBLE);
            }
        }
        // At exactly 50% the left bar takes the larger drawable, the same rule animateVote applies
        // to a 0.5 split.
        if (leftPercentage >= 50) {
            leftBar.setBackgroundResource(R.drawable.icon_vote_more);
            rightBar.setBackgroundResource(R.drawable.icon_vote_less);
        } else {
            rightBar.setBackgroundResource(R.drawable.icon_vote_more);
            leftBar.setBackgroundResource(R.drawable.icon_vote_less);
        }
    }

    /**
     * Shows a non-own feed's vote result. Votes made while logged out are merged into the feed
     * first. If nothing has been voted or counted, the result widgets are hidden; otherwise the
     * split is drawn, with animation when hasAnimation is true.
     */
    private void bindVoteState(final Feed feed, final ViewHolder holder, final boolean hasAnimation) {
        // While logged out, a vote kept locally under the feed's uuid is copied onto the feed.
        // Every stored entry is compared, so a matching uuid always wins over the feed's own
        // value.
        if (!UserSession.getInstance().isLoggedIn()) {
            Map<String, Integer> votes = VoteHelper.getLocalVotes();
            if (votes != null && !votes.isEmpty()) {
                for (String uuid : votes.keySet()) {
                    Integer vote = votes.get(uuid);
                    if (feed.getUuid().equals(uuid)) {
                        feed.setUserVoted(vote);
                    }
                }
            }
        }
        // Without a user vote or a positive total the cell falls back to plain emoji backgrounds
        // and hides layers and bars. This also keeps the division below from running on zero.
        if (feed.getUserVoted() == null || feed.getVotesNumber() == null || feed.getVotesNumber() <= 0) {
            holder.leftEmoji.setBackgroundResource(R.drawable.background_emoji);
            holder.rightEmoji.setBackgroundResource(R.drawable.background_emoji);
            holder.leftLayer.setVisibility(View.GONE);
            holder.rightLayer.setVisibility(View.GONE);
            holder.leftBar.setVisibility(View.GONE);
            holder.rightBar.setVisibility(View.GONE);
        } else {
            // When logged out, a session vote count larger than the feed's count replaces it, and
            // a stored vote of 1 also raises the left count by one. The percentage below then
            // includes the local vote: 4 of 9 becomes 5 of 10, giving 0.5.
            if (!UserSession.getInstance().isLoggedIn()) {
                Map<?, ?> votes = UserSession.getInstance().getVoteCounts();
                Integer votesNumber = (Integer) votes.get(feed.getUuid());
                if (votesNumber != null && votesNumber > feed.getVotesNumber()) {
                    feed.setVotesNumber(votesNumber);
                    if (feed.getUserVoted() == 1) {
                        feed.setLeftVotesNumber(feed.getLeftVotesNumber() + 1);
                    }
                }
            }

            float percentage = feed.getLeftVotesNumber().floatValue() / feed.getVotesNumber();
            LeftRightEnum side = LeftRightEnum.NONE;
            // Only the LEFT code selects the left side; any other non-null vote value is treated
            // as a right vote.
            if (feed.getUserVoted().equals(LeftRightEnum.LEFT.getCode())) {
                // The voted highlight on the emoji labels applies only to type 1 feeds, the
                // single-image layout with two emoji labels.
                if (feed.getType() != null && feed.getType() == 1) {
                    holder.leftEmoji.setBackgroundResource(R.drawable.background_voted);
                    holder.rightEmoji.setBackgroundResource(R.drawable.background_emoji);
                }
                side = LeftRightEnum.LEFT;
                if (hasAnimation)
                    playVoteAnimation(LeftRightEnum.LEFT, percentage, holder);
            } else {
                if (feed.getType() != null && feed.getType() == 1) {
                    holder.rightEmoji.setBackgroundResource(R.drawable.background_voted);
                    holder.leftEmoji.setBackgroundResource(R.drawable.background_emoji);
                }
                side = LeftRightEnum.RIGHT;
                if (hasAnimation)
                    playVoteAnimation(LeftRightEnum.RIGHT, percentage, holder);
            }
            // When hasAnimation is true the animated draw already ran inside playVoteAnimation;
            // otherwise the same method draws final sizes with no motion.
            if (!hasAnimation)
                animateVote(percentage, hasAnimation, holder, side);
            // Clearing the flag means a later rebind of this feed draws the result statically
            // instead of replaying the animation.
            feed.setShouldShowAnimation(false);
            holder.leftLayer.setVisibility(View.VISIBLE);
            holder.rightLayer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the per-position listener that opens the item through openItem, creating and
     * caching it on the first request.
     */
    public View.OnClickListener getItemClickListener(int position) {
        final Integer pos = position;
        if (itemClickListeners.get(position) == null) {
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    fragment.openItem(pos);
                }

            };
            itemClickListeners.put(position, listener);
        }
        return itemClickListeners.get(position);
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        // Binds one grid cell. convertView is inflated and its ViewHolder built only when null;
        // otherwise the holder stored in its tag is reused.
        final Feed feed = getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_wish, null);
            holder = new ViewHolder();
            holder.leftImage = (ImageView) convertView.findViewById(R.id.image1);
            holder.rightImage = (ImageView) convertView.findViewById(R.id.image2);
            holder.leftLayer = (ImageView) convertView.findViewById(R.id.layer1);
            holder.rightLayer = (ImageView) convertView.findViewById(R.id.layer2);
            holder.leftPercentage = (TextView) convertView.findViewById(R.id.percentage1);
            holder.rightPercentage = (TextView) convertView.findViewById(R.id.percentage2);
            holder.percentageText = (TextView) convertView.findViewById(R.id.textView_percentage);
            holder.onePhotoLayout = (LinearLayout) convertView.findViewById(R.id.layout_one_photo);
            holder.createdFailedText = (TextView) convertView.findViewById(R.id.feed_created_failed);
            holder.oneEmoji = (ImageView) convertView.findViewById(R.id.one_emoji);
            holder.leftEmoji = (TextView) convertView.findViewById(R.id.left_emoji);

            holder.rightEmoji = (TextView) convertView.findViewById(R.id.right_emoji);
            holder.topTitle = (StrokeTextView) convertView.findViewById(R.id.top_title);
            holder.bottomTitle = (StrokeTextView) convertView.findViewById(R.id.bottom_title);

            holder.commentCountText = (TextView) convertView.findViewById(R.id.text_wish_comment_count);
            holder.voteCountText = (TextView) convertView.findViewById(R.id.text_wish_vote_count);
            holder.leftBar = convertView.findViewById(R.id.bar1);
            holder.rightBar = convertView.findViewById(R.id.bar2);
            holder.leftVote = convertView.findViewById(R.id.left_vote);
            holder.rightVote = convertView.findViewById(R.id.right_vote);
            holder.wishLayout = (SquareLayout) convertView.findViewById(R.id.layout_wish);
            holder.voteCountIcon = (ImageView) convertView.findViewById(R.id.icon_vote_count);
            holder.leftResult = (RelativeLayout) convertView.findViewById(R.id.result1);
            holder.rightResult = (RelativeLayout) convertView.findViewById(R.id.result2);
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.root_view);
            holder.leftVotedCircle = (ImageView) convertView.findViewById(R.id.left_voted_circle);
            holder.rightVotedCircle = (ImageView) convertView.findViewById(R.id.right_voted_circle);
            holder.leftVotedIcon = (ImageView) convertView.findViewById(R.id.left_voted_icon);
            holder.rightVotedIcon = (ImageView) convertView.findViewById(R.id.right_voted_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first cell may not be measured yet, in which case this reads 0; the lookup is then
        // retried once the cell is laid out, and the cells are bound again with the height.
        if (itemHeight <= 0) {
            itemHeight = holder.wishLayout.getMeasuredHeight();
            if (itemHeight <= 0) {
                final View measuredLayout = holder.wishLayout;
                measuredLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (itemHeight <= 0) {
                            itemHeight = measuredLayout.getMeasuredHeight();
                            if (itemHeight > 0) {
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        }

        // Recycled cells may still show another feed's bars, labels and result markers, so these
        // are hidden before binding; the branches below turn on only what this feed needs.
        holder.rootView.setVisibility(View.VISIBLE);
        holder.leftBar.setVisibility(View.GONE);
        holder.rightBar.setVisibility(View.GONE);
        holder.leftPercentage.setVisibility(View.GONE);
        holder.rightPercentage.setVisibility(View.GONE);
        holder.leftResult.setVisibility(View.GONE);
        holder.rightResult.setVisibility(View.GONE);

        // The vote and item listeners are attached only when voteType is non-null and not 9.
        if (feed != null && feed.getVoteType() != null && feed.getVoteType() != 9) {
            holder.leftVote.setOnClickListener(getLeftVoteListener(position));
            holder.rightVote.setOnClickListener(getRightVoteListener(position));
            holder.rootView.setOnClickListener(getItemClickListener(position));

        } else {
            holder.leftVote.setOnClickListener(null);
            holder.rightVote.setOnClickListener(null);
            holder.rootView.setOnClickListener(null);
            holder.leftVote.setClickable(false);
            holder.rightVote.setClickable(false);
            holder.rootView.setClickable(false);
        }
        // The emoji labels open the item at side 1 once a vote exists or the feed is the viewer's
        // own; otherwise a single tap votes at once for that side, without the double-tap rule of
        // VoteClickListener.
        holder.leftEmoji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (feed != null && (feed.getUserVoted() != null || feed.getSelf())) {
                    fragment.onItemClickAt(position, 1);
                } else {
                    fragment.onVoteClick(position, 1);
                }

            }
        });
        holder.rightEmoji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (feed != null && (feed.getUserVoted() != null || feed.getSelf())) {
                    fragment.onItemClickAt(position, 2);
                } else {
                    fragment.onVoteClick(position, 2);
                }

            }
        });

        if (feed != null) {
            // Type 2 shows two thumbnails; type 1 shows one image in the single-emoji view. Any
            // other type leaves the image views as they were.
            if (feed.getType() != null && feed.getType() == 2) {
                holder.leftImage.setVisibility(View.VISIBLE);
                holder.rightImage.setVisibility(View.VISIBLE);
                holder.oneEmoji.setVisibility(View.GONE);
                holder.topTitle.setVisibility(View.GONE);
                holder.bottomTitle.setVisibility(View.GONE);

                // Thumbnails are loaded as bitmaps with a disk cache of the source data, and each
                // side has its own placeholder shown while loading.
                Glide.with(context).load(feed.getLeftThumbImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.place_holder_wish_common_left).into(holder.leftImage);
                Glide.with(context).load(feed.getRightThumbImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.place_holder_wish_common_right).into(holder.rightImage);
            } else if (feed.getType() != null && feed.getType() == 1) {
                holder.leftImage.setVisibility(View.GONE);
                holder.rightImage.setVisibility(View.GONE);
                holder.oneEmoji.setVisibility(View.VISIBLE);

                Glide.with(context).load(feed.getLeftThumbImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.place_holder_wish_common_one).into(holder.oneEmoji);
            }
            // For own feeds, the failure text appears only when the feed status is false and there
            // is no share URL.
            if (feed.getSelf()) {
                if (feed.isFeedStatus()) {
                    holder.createdFailedText.setVisibility(View.GONE);
                } else if (feed.getShareUrl() == null) {
                    holder.createdFailedText.setVisibility(View.VISIBLE);
                } else {
                    holder.createdFailedText.setVisibility(View.GONE);
                }
                // Own feeds use the static bar layout and never go through bindVoteState, so they
                // never animate.
                updateVoteBars(feed, holder);
                if (feed.getType() != null) {
                    if (feed.getType() == 2) {
                        holder.topTitle.setVisibility(View.GONE);
                        holder.bottomTitle.setVisibility(View.GONE);

                        holder.leftEmoji.setVisibility(View.GONE);
                        holder.rightEmoji.setVisibility(View.GONE);
                        holder.percentageText.setVisibility(View.VISIBLE);
                        holder.percentageText.setText(feed.getTitle());
                        holder.onePhotoLayout.setVisibility(View.GONE);
                    } else {
                        holder.onePhotoLayout.setVisibility(View.VISIBLE);
                        holder.percentageText.setVisibility(View.GONE);
                        holder.topTitle.setVisibility(View.GONE);
                        holder.bottomTitle.setVisibility(View.GONE);
                        if (feed.getTitle() != null) {
                            holder.topTitle.setVisibility(View.VISIBLE);
                            holder.topTitle.setText(feed.getTitle());
                        } else {
                            holder.topTitle.setVisibility(View.GONE);
                        }

                        if (feed.getTitle2() != null) {
                            holder.bottomTitle.setVisibility(View.VISIBLE);
                            holder.bottomTitle.setText(feed.getTitle2());
                        } else {
                            holder.bottomTitle.setVisibility(View.GONE);
                        }

                        holder.leftEmoji.setVisibility(View.VISIBLE);
                        holder.rightEmoji.setVisibility(View.VISIBLE);
                        holder.leftEmoji.setText(feed.getLeftTitle());
                        holder.rightEmoji.setText(feed.getRightTitle());
                        // Below API 19 the emoji labels are rechecked on a later post. Each label
                        // keeps its title when ImageUtils.canDisplayText accepts it, and otherwise
                        // shows a fixed fallback character.
                        if (Build.VERSION.SDK_INT < 19) {
                            final ViewHolder holderCopy = holder;
                            fragment.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The check on isAdded keeps the runnable from reading
                                    // resources after the fragment has been detached.
                                    if (fragment.isAdded()) {
                                        holderCopy.leftEmoji.setBackgroundColor(fragment.getResources().getColor(R.color.white));
                                        holderCopy.rightEmoji.setBackgroundColor(fragment.getResources().getColor(R.color.white));

                                        if (ImageUtils.canDisplayText(holderCopy.leftEmoji)) {
                                            holderCopy.leftEmoji.setText(feed.getLeftTitle());
                                        } else {
                                            holderCopy.leftEmoji.setText("\u2B05");
                                        }

                                        if (ImageUtils.canDisplayText(holderCopy.rightEmoji)) {
                                            holderCopy.rightEmoji.setText(feed.getRightTitle());
                                        } else {
                                            holderCopy.rightEmoji.setText("\u27A1");
                                        }
                                    }
                                }
                            });
                        } else {
                            holder.leftEmoji.setText(feed.getLeftTitle());
                            holder.rightEmoji.setText(feed.getRightTitle());
                        }
                    }
                }
            } else {
                holder.createdFailedText.setVisibility(View.GONE);
                if (feed.getType() != null) {
                    if (feed.getType() == 2) {
                        holder.percentageText.setVisibility(View.VISIBLE);
                        holder.onePhotoLayout.setVisibility(View.GONE);
                        holder.leftEmoji.setVisibility(View.GONE);
                        holder.rightEmoji.setVisibility(View.GONE);
                        holder.topTitle.setVisibility(View.GONE);
                        holder.bottomTitle.setVisibility(View.GONE);
                        holder.percentageText.setText(feed.getTitle());
                    } else {
                        holder.topTitle.setVisibility(View.GONE);
                        holder.bottomTitle.setVisibility(View.GONE);
                        if (feed.getTitle() != null) {
                            holder.topTitle.setVisibility(View.VISIBLE);
                            holder.topTitle.setText(feed.getTitle());
                        } else {
                            holder.topTitle.setVisibility(View.GONE);
                        }

                        if (feed.getTitle2() != null) {
                            holder.bottomTitle.setVisibility(View.VISIBLE);
                            holder.bottomTitle.setText(feed.getTitle2());
                        } else {
                            holder.bottomTitle.setVisibility(View.GONE);
                        }

                        holder.percentageText.setVisibility(View.GONE);
                        holder.onePhotoLayout.setVisibility(View.VISIBLE);
                        holder.leftEmoji.setVisibility(View.VISIBLE);
                        holder.rightEmoji.setVisibility(View.VISIBLE);
                        holder.leftEmoji.setText(feed.getLeftTitle());
                        holder.rightEmoji.setText(feed.getRightTitle());

                        // Same delayed check as for own feeds, but with a gray instead of a white
                        // background for other feeds.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            final ViewHolder holderCopy = holder;
                            fragment.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (fragment.isAdded()) {
                                        holderCopy.leftEmoji.setBackgroundColor(fragment.getResources()
                                                .getColor(R.color.app_primary_gray));
                                        holderCopy.rightEmoji.setBackgroundColor(fragment.getResources()
                                                .getColor(R.color.app_primary_gray));

                                        if (ImageUtils.canDisplayText(holderCopy.leftEmoji)) {
                                            holderCopy.leftEmoji.setText(feed.getLeftTitle());
                                        } else {
                                            holderCopy.leftEmoji.setText("\u2B05");
                                        }

                                        if (ImageUtils.canDisplayText(holderCopy.rightEmoji)) {
                                            holderCopy.rightEmoji.setText(feed.getRightTitle());
                                        } else {
                                            holderCopy.rightEmoji.setText("\u27A1");
                                        }
                                    }
                                }
                            });
                        } else {
                            holder.leftEmoji.setText(feed.getLeftTitle());
                            holder.rightEmoji.setText(feed.getRightTitle());
                        }
                    }
                }
                // Runs after the layout branches so that emoji backgrounds and result layers are
                // set last, with the animation only while the feed's shouldShowAnimation flag is
                // set.
                bindVoteState(feed, holder, feed.getShouldShowAnimation());
            }

            // The featured label is looked up on every bind because it is not held in the
            // ViewHolder, and it is raised above its siblings so the images never cover it.
            TextView featureText = (TextView) convertView.findViewById(R.id.featured);

            featureText.bringToFront();

            if (!feed.getFeatured()) {
                featureText.setVisibility(View.GONE);
            } else {
                featureText.setVisibility(View.VISIBLE);
            }

            // A null comment count leaves the text the recycled view already showed.
            if (feed.getCommentsNumber() != null) {
                holder.commentCountText.setText(String.valueOf(feed.getCommentsNumber()));
            }
            // The vote count text is not updated while either animation flag is set on the feed.
            if (feed.getVotesNumber() != null && !feed.getShouldShowAnimation() && !feed.isAnimation()) {
                holder.voteCountText.setText(String.valueOf(feed.getVotesNumber()));
            }
        }
        return convertView;
    }

    /**
     * Public entry that always draws with animation for the given side and left-share percentage.
     */
    public void playVoteAnimation(LeftRightEnum vote, float percentage, ViewHolder holder) {
        animateVote(percentage, true, holder, vote);
    }

    /**
     * Caches every child view of one cell so that rebinding skips repeated findViewById calls; it
     * is stored as the cell's tag.
     */
    class ViewHolder {
        ImageView leftImage;
        ImageView rightImage;
        ImageView leftLayer;
        ImageView rightLayer;
        TextView percentageText;
        TextView leftPercentage;
        TextView rightPercentage;
        TextView leftEmoji;
        TextView rightEmoji;
        TextView createdFailedText;
        ImageView oneEmoji;

        StrokeTextView topTitle;
        StrokeTextView bottomTitle;
        LinearLayout onePhotoLayout;
        TextView commentCountText;
        TextView voteCountText;
        /**
         * Bars whose height is set from itemHeight by updateVoteBars and animateVote.
         */
        View leftBar;
        View rightBar;
        View leftVote;
        View rightVote;
        SquareLayout wishLayout;
        ImageView voteCountIcon;
        /**
         * Result markers; at most one is visible after a vote is drawn for side LEFT or RIGHT.
         */
        RelativeLayout leftResult;
        RelativeLayout rightResult;
        LinearLayout rootView;
        ImageView leftVotedCircle;
        ImageView rightVotedCircle;
        ImageView leftVotedIcon;
        ImageView rightVotedIcon;
    }

    /**
     * Returns the cached left-side listener for the position. reset is called on every request so
     * that a rebind clears any half-finished tap sequence and pending single-tap callback.
     */
    public View.OnClickListener getLeftVoteListener(int position) {

        if (leftVoteListeners.get(position) == null) {
            VoteClickListener listener = new VoteClickListener(position, 1);
            leftVoteListeners.put(position, listener);
        }
        VoteClickListener listener = leftVoteListeners.get(position);
        listener.reset();
        return listener;
    }


    public View.OnClickListener getRightVoteListener(int position) {
        if (rightVoteListeners.get(position) == null) {
            // clickType 2 marks a right-side vote when the listener forwards the double tap to
            // onVoteClick.
            VoteClickListener listener = new VoteClickListener(position, 2);
            rightVoteListeners.put(position, listener);
        }
        VoteClickListener listener = rightVoteListeners.get(position);
        listener.reset();
        return listener;
    }

    /**
     * A single tap opens the item; a second tap within 200 ms votes for the given side.
     */
    class VoteClickListener implements View.OnClickListener {
        /**
         * Time of the previous tap, used to measure the gap to the second tap.
         */
        private long lastClickTime = 0;
        private int position = 0;
        /**
         * Taps since the last reset; only the value 2 can cast a vote, and only the value 1 opens
         * the item.
         */
        private int clickCount = 0;
        private int clickType = 1;
        /**
         * A Handler created with no Looper argument, which runs the delayed single-tap and reset
         * runnables.
         */
        private Handler handler = new Handler();
        private Runnable singleClickRunnable = new Runnable() {
            @Override
            public void run() {
                // The count is checked when the runnable fires, not when it was posted, so a
                // second tap within the delay cancels the single-tap action.
                if (clickCount == 1) {
                    fragment.openItem(position);
                }
            }
        };
        private Runnable resetRunnable = new Runnable() {
            @Override
            public void run() {
                reset();
            }
        };

        public VoteClickListener(int position, int clickType) {
            super();
            this.position = position;
            this.clickType = clickType;
        }

        /**
         * Also drops any pending single-tap callback, but not a pending resetRunnable, which later
         * runs reset again with no further effect.
         */
        public void reset() {
            lastClickTime = 0;
            clickCount = 0;
            handler.removeCallbacks(singleClickRunnable);
        }

        @Override
        public void onClick(View v) {
            // Feeds already voted on, or owned by the viewer, open on every tap with no double-tap
            // logic.
            Feed feed = getItem(position);
            if (feed != null && (feed.getUserVoted() != null || feed.getSelf())) {
                fragment.openItem(position);
            } else {
                // Example: taps at 0 ms and 150 ms give count 2 with a 150 ms gap, so a vote is
                // sent, and the runnable at 200 ms sees count 2 and does nothing. A lone tap opens
                // the item at 200 ms, and the count clears 1000 ms after the last tap.
                if (System.currentTimeMillis() - lastClickTime > 200) {
                    clickCount = 0;
                }
                clickCount++;
                handler.removeCallbacks(resetRunnable);
                handler.postDelayed(singleClickRunnable, 200);
                handler.postDelayed(resetRunnable, 1000);
                // A tap later than 200 ms after the one before starts a fresh count, so it opens
                // the item again. A third quick tap does nothing.
                if (clickCount == 2) {
                    if (System.currentTimeMillis() - lastClickTime <= 200)
                        fragment.onVoteClick(position, clickType);
                }
                lastClickTime = System.currentTimeMillis();
            }
        }
    }

}
