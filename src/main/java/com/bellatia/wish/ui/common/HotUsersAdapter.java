/*
 * Renders a list of users, each row showing a user header and up to two of the user's feeds with a
 * two-sided vote display. getItemView reuses or inflates the row, binds the header and follow
 * button, then binds feed 0 and feed 1 into the Feed1 and Feed2 view blocks; for feeds by other
 * users bindVote merges locally kept votes and shows the result through showVoteResult, animated
 * or not. Taps on vote areas reach a DoubleClickListener cached per feed uuid, which splits single
 * from double taps. Every action goes to the HotUsersFragment in listener, and itemWidth, set on
 * the first bind, sizes all vote bars.
 */
package com.bellatia.wish.ui.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.enums.LeftRightEnum;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EmojiUtils;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.util.VoteHelper;
import com.bellatia.wish.widgets.SelectableRoundedImageView;
import com.bellatia.wish.widgets.SquareLayout;
import com.bellatia.wish.widgets.StrokeTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Items are User objects; context, inflater and getItem come from BaseItemAdapter, and one list
 * position covers both feeds shown in its row.
 */
public class HotUsersAdapter extends BaseItemAdapter<User> {

    /**
     * Column width in px shared by all rows: 0 until getItemView first runs, then half of the
     * screen width less 28 dp. Example: a 1080 px screen with 28 dp at 84 px gives (1080 - 84) / 2
     * = 498; showVoteResult multiplies it by a vote share and then by 0.4 for a bar height.
     */
    private int itemWidth = 0;

    /**
     * Keyed by feed uuid, one map per vote side. Entries are only ever added, so each feed keeps
     * one listener object across rebinds and recycled rows, and its tap count can be cleared on
     * every bind.
     */
    private Map<String, DoubleClickListener> leftVoteHandlers = new HashMap<>();
    private Map<String, DoubleClickListener> rightVoteHandlers = new HashMap<>();

    /**
     * Receives every click and the follow toggle, answers isFollowing, and runs the emoji check
     * through post.
     */
    private HotUsersFragment listener;

    public HotUsersAdapter(Context context, HotUsersFragment hotUsersFragment) {
        super(context);
        listener = hotUsersFragment;
    }

    /**
     * Shows the vote split for one feed of a row: feedIndex 0 picks the Feed1 views and 1 the
     * Feed2 views, and callers in this class pass only those two values. ratioleft is the left
     * share in 0..1 and voteAction marks the side the user took; doAnimation chooses between
     * animated bars with pulses and heights set at once.
     */
    private void showVoteResult(float ratioleft, LeftRightEnum voteAction, boolean doAnimation, ViewHolder viewHolder, int feedIndex) {
        View bar1;
        View bar2;
        TextView percent1;
        TextView percent2;

        ImageView leftVotedCircle;
        ImageView rightVotedCircle;

        RelativeLayout result1;
        RelativeLayout result2;

        ImageView leftVotedIcon;
        ImageView rightVotedIcon;

        if (feedIndex == 0) {
            bar1 = viewHolder.bar1Feed1;
            bar2 = viewHolder.bar2Feed1;
            percent1 = viewHolder.percent1Feed1;
            percent2 = viewHolder.percent2Feed1;

            leftVotedCircle = viewHolder.leftVotedCircleFeed1;
            rightVotedCircle = viewHolder.rightVotedCircleFeed1;

            result1 = viewHolder.result1Feed1;
            result2 = viewHolder.result2Feed1;

            leftVotedIcon = viewHolder.leftVotedIconFeed1;
            rightVotedIcon = viewHolder.rightVotedIconFeed1;
        } else if (feedIndex == 1)  {
            bar1 = viewHolder.bar1Feed2;
            bar2 = viewHolder.bar2Feed2;
            percent1 = viewHolder.percent1Feed2;
            percent2 = viewHolder.percent2Feed2;

            leftVotedCircle = viewHolder.leftVotedCircleFeed2;
            rightVotedCircle = viewHolder.rightVotedCircleFeed2;

            result1 = viewHolder.result1Feed2;
            result2 = viewHolder.result2Feed2;

            leftVotedIcon = viewHolder.leftVotedIconFeed2;
            rightVotedIcon = viewHolder.rightVotedIconFeed2;
        } else {
            bar1 = null;
            bar2 = null;
            percent1 = null;
            percent2 = null;

            leftVotedCircle = null;
            rightVotedCircle = null;

            result1 = null;
            result2 = null;

            leftVotedIcon = null;
            rightVotedIcon = null;
        }

        // Bar heights are the two shares of itemWidth, later scaled by 0.4. Example: ratioleft
        // 0.75 and itemWidth 498 give 373.5 and 124.5, so the bars end at 149 and 49 px.
        float height1 = ratioleft * itemWidth;
        float height2 = (1 - ratioleft) * itemWidth;

        // An exact tie of 0.5 counts as a left lead, so the left bar gets the larger background
        // and the left circle turns red.
        if (ratioleft >= 0.5) {
            bar1.setBackgroundResource(R.drawable.icon_vote_more);
            bar2.setBackgroundResource(R.drawable.icon_vote_less);

            leftVotedCircle.setImageResource(R.drawable.shape_vote_star_button_circle_red);
            rightVotedCircle.setImageResource(R.drawable.shape_vote_star_button_circle_gray);

        } else {
            bar1.setBackgroundResource(R.drawable.icon_vote_less);
            bar2.setBackgroundResource(R.drawable.icon_vote_more);

            leftVotedCircle.setImageResource(R.drawable.shape_vote_star_button_circle_gray);
            rightVotedCircle.setImageResource(R.drawable.shape_vote_star_button_circle_red);

        }

        // The right label is derived as 100 minus the rounded left value so the two always add up
        // to 100. Example: ratioleft 0.666 rounds to 67, giving 67% and 33%.
        int leftPercent = Math.round(ratioleft * 100);

        percent1.setText(String.format("%d%%", leftPercent));
        percent2.setText(String.format("%d%%", 100 - leftPercent));
        percent1.setVisibility(View.VISIBLE);
        percent2.setVisibility(View.VISIBLE);

        /* percent position attach to the end of bar */
        RelativeLayout.LayoutParams percent1_layoutParams = (RelativeLayout.LayoutParams) percent1.getLayoutParams();
        // The bottom margin is the bar's final height plus 6 px, so the label rides just above the
        // bar top; with height1 373.5 that is 149 + 6 = 155.
        percent1_layoutParams.setMargins(0, itemWidth, 0, (int) (height1 * 0.4f) + 6);
        percent1.setLayoutParams(percent1_layoutParams);

        /* percent position attach to the end of bar */
        RelativeLayout.LayoutParams percent2_layoutParams = (RelativeLayout.LayoutParams) percent2.getLayoutParams();
        percent2_layoutParams.setMargins(0, itemWidth, 0, (int) (height2 * 0.4f) + 6);
        percent2.setLayoutParams(percent2_layoutParams);

        // Animated path: bars grow through animateBarHeight, both labels pulse from 1 to 1.5 and
        // back over 500 ms, and the voted side's result is shown with its icon pulse and circle
        // pop.
        if (doAnimation) {

            animateBarHeight((int) (height1 * 0.4f), bar1);
            animateBarHeight((int) (height2 * 0.4f), bar2);

            ObjectAnimator n1 = ObjectAnimator.ofFloat(percent1, "scaleX", 1.0f,1.5f,1);
            ObjectAnimator n2 = ObjectAnimator.ofFloat(percent1, "scaleY", 1.0f,1.5f,1);

            AnimatorSet animSet1 = new AnimatorSet();
            animSet1.play(n1).with(n2);

            animSet1.setDuration(500);
            animSet1.start();

            ObjectAnimator n3 = ObjectAnimator.ofFloat(percent2, "scaleX", 1.0f,1.5f,1);
            ObjectAnimator n4 = ObjectAnimator.ofFloat(percent2, "scaleY", 1.0f,1.5f,1);

            AnimatorSet animSet2 = new AnimatorSet();
            animSet2.play(n3).with(n4);
            animSet2.setDuration(500);

            animSet2.start();

            // Here any action other than LEFT, NONE included, is shown as a right vote; the static
            // branch below only touches the results for LEFT or RIGHT.
            if (voteAction == LeftRightEnum.LEFT) {
                result1.setVisibility(View.VISIBLE);
                result2.setVisibility(View.INVISIBLE);
                ObjectAnimator na3 = ObjectAnimator.ofFloat(leftVotedIcon, "scaleX", 1f,1.5f,1);
                ObjectAnimator na4 = ObjectAnimator.ofFloat(leftVotedIcon, "scaleY", 1f,1.5f,1);

                AnimatorSet animSet3 = new AnimatorSet();
                animSet3.play(na3).with(na4);
                animSet3.setDuration(500);
                animSet3.start();

                // The circle first grows from nothing with alpha moving from 0.4 to 0.5, then
                // popSet runs after it and scales the circle again from 0.3 to full size.
                ObjectAnimator n5 = ObjectAnimator.ofFloat(leftVotedCircle, "scaleX", 0f, 1);
                ObjectAnimator n6 = ObjectAnimator.ofFloat(leftVotedCircle, "scaleY", 0f, 1);
                ObjectAnimator n7 = ObjectAnimator.ofFloat(leftVotedCircle, "alpha", 0.4f, 0.5f);

                ObjectAnimator n8 = ObjectAnimator.ofFloat(leftVotedCircle, "scaleX", 0.3f, 1);
                ObjectAnimator n9 = ObjectAnimator.ofFloat(leftVotedCircle, "scaleY", 0.3f, 1);

                AnimatorSet animSet4 = new AnimatorSet();
                AnimatorSet popSet = new AnimatorSet();
                popSet.play(n8).with(n9);
                popSet.setDuration(300);
                animSet4.play(n5).with(n6).with(n7).before(popSet);

                animSet4.setDuration(200);

                animSet4.start();

            } else {
                result2.setVisibility(View.VISIBLE);
                result1.setVisibility(View.INVISIBLE);
                ObjectAnimator na3 = ObjectAnimator.ofFloat(rightVotedIcon, "scaleX", 1f,1.5f,1);
                ObjectAnimator na4 = ObjectAnimator.ofFloat(rightVotedIcon, "scaleY", 1f,1.5f,1);

                AnimatorSet animSet3 = new AnimatorSet();
                animSet3.play(na4).with(na3);
                animSet3.setDuration(500);
                animSet3.start();

                ObjectAnimator n5 = ObjectAnimator.ofFloat(rightVotedCircle, "scaleX", 0f, 1);
                ObjectAnimator n6 = ObjectAnimator.ofFloat(rightVotedCircle, "scaleY", 0f, 1);
                ObjectAnimator n7 = ObjectAnimator.ofFloat(rightVotedCircle, "alpha", 0.4f, 0.5f);

                ObjectAnimator n8 = ObjectAnimator.ofFloat(rightVotedCircle, "scaleX", 0.3f, 1);
                ObjectAnimator n9 = ObjectAnimator.ofFloat(rightVotedCircle, "scaleY", 0.3f, 1);

                AnimatorSet animSet4 = new AnimatorSet();
                AnimatorSet popSet = new AnimatorSet();
                popSet.play(n8).with(n9);
                popSet.setDuration(300);
                animSet4.play(n5).with(n6).with(n7).before(popSet);

                animSet4.setDuration(200);

                animSet4.start();
            }
        } else {
            // Static path: heights are written straight into the layout params with the same 0.4
            // factor, so the end state matches the animated one.
            ViewGroup.LayoutParams params1 = bar1.getLayoutParams();
            params1.height = (int) (height1 * 0.4f);
            bar1.setLayoutParams(params1);

            ViewGroup.LayoutParams params2 = bar2.getLayoutParams();
            params2.height = (int)(height2 * 0.4f);
            bar2.setLayoutParams(params2);

            bar1.setVisibility(View.VISIBLE);
            bar2.setVisibility(View.VISIBLE);
            // bindVote always passes LEFT or RIGHT; a NONE here would leave both result containers
            // as they were.
            if (voteAction == LeftRightEnum.LEFT) {
                result1.setVisibility(View.VISIBLE);
                result2.setVisibility(View.INVISIBLE);
            } else if (voteAction == LeftRightEnum.RIGHT) {
                result2.setVisibility(View.VISIBLE);
                result1.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Springs a bar to endHeight in three chained steps, each started from the previous step's
     * onAnimationEnd: up to 110% in 300 ms, down to 90% in 100 ms, then to endHeight in 100 ms.
     * Example: endHeight 149 goes to 14 + 149 = 163, then 134, then 149.
     */
    private void animateBarHeight(final int endHeight, final View bar) {

        // The bar is made visible first because getItemView sets both bars GONE before a feed's
        // vote is bound.
        bar.setVisibility(View.VISIBLE);
        ObjectAnimator valueAnimator1 = ObjectAnimator.ofInt(bar, "height", (int) (endHeight * 0.1) + endHeight);

        // Each update copies the animated int into the layout params and requests layout; that is
        // what actually resizes the bar on screen.
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Integer value = (Integer) valueAnimator.getAnimatedValue();
                bar.getLayoutParams().height = value.intValue();
                bar.requestLayout();
            }
        });

        valueAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Created only when the first step ends, so it starts from the overshoot height.
                ObjectAnimator valueAnimator2 = ObjectAnimator.ofInt(bar, "height", (int) (endHeight * 0.9));

                valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        Integer value = (Integer) valueAnimator.getAnimatedValue();
                        bar.getLayoutParams().height = value.intValue();
                        bar.requestLayout();
                    }
                });

                valueAnimator2.setDuration(100);
                valueAnimator2.start();

                valueAnimator2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The last step lands exactly on endHeight, the same value the static path
                        // in showVoteResult writes.
                        ObjectAnimator valueAnimator3 = ObjectAnimator.ofInt(bar, "height", endHeight);

                        valueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                Integer value = (Integer) valueAnimator.getAnimatedValue();
                                bar.getLayoutParams().height = value.intValue();
                                bar.requestLayout();
                            }
                        });

                        valueAnimator3.setDuration(100);
                        valueAnimator3.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator1.setDuration(300);
        valueAnimator1.start();
    }

    /**
     * Brings one feed's vote state into the row: for logged-out users it first copies a locally
     * stored vote onto the feed, then, if the feed has a vote and a positive vote count, computes
     * the left share and shows it through animateVote or showVoteResult. feedIndex 0 selects the
     * Feed1 views and any other value the Feed2 views.
     */
    private void bindVote(Feed feed, ViewHolder holder, boolean doAnimation, int feedIndex) {
        TextView textLeftEmoji;
        TextView textRightEmoji;
        ImageView imageLayer1;
        ImageView imageLayer2;
        if (feedIndex == 0) {
            textLeftEmoji = holder.textLeftEmojiFeed1;
            textRightEmoji = holder.textRightEmojiFeed1;
            imageLayer1 = holder.layer1Feed1;
            // The layer references point at layer1 and layer2 for the chosen feed, so the two
            // setVisibility calls below show both layers.
            imageLayer2 = holder.layer2Feed1;
        } else {
            textLeftEmoji = holder.textLeftEmojiFeed2;
            textRightEmoji = holder.textRightEmojiFeed2;
            imageLayer1 = holder.layer1Feed2;
            imageLayer2 = holder.layer2Feed2;
        }
        // Logged-out votes live in VoteHelper's map keyed by feed uuid; every entry is scanned and
        // the value of the one equal to this feed's uuid becomes its userVoted. A null or empty
        // map changes nothing.
        if (!UserSession.getInstance().isLoggedIn()) {
            Map<String, Integer> votesMap = VoteHelper.getUserVotes();
            if (votesMap != null && !votesMap.isEmpty()) {
                Set<String> uuidSet = votesMap.keySet();
                for (String uuid : uuidSet) {
                    Integer leftRight = votesMap.get(uuid);
                    if (feed.getUuid().equals(uuid)) {
                        feed.setUserVoted(leftRight);
                    }
                }
            }
        }

        // The count must be positive because it is the divisor of the left share below; a feed
        // without a vote falls to the else branch and keeps plain emoji backgrounds.
        if (feed.getUserVoted() != null && feed.getVotesNumber() != null && feed.getVotesNumber() > 0) {
            if (!UserSession.getInstance().isLoggedIn()) {
                // For logged-out users a higher count held in the session's vote map wins over the
                // feed's. Example: a feed with 10 votes, 4 on the left, a map value of 11 and
                // userVoted 1 becomes 11 votes and 5 left, a share of 5 / 11, about 0.45.
                Integer userVoteCount = UserSession.getInstance().getVoteMap().get(feed.getUuid());
                if (userVoteCount != null && userVoteCount > feed.getVotesNumber()) {
                    feed.setVotesNumber(userVoteCount);
                    if (feed.getUserVoted() == 1) {
                        feed.setLeftVotesNumber(feed.getLeftVotesNumber() + 1);
                    }

                }
            }
            // Left votes over total votes, which stays in 0..1 as long as left votes do not exceed
            // the total.
            float ratio = (float) feed.getLeftVotesNumber() / feed.getVotesNumber();
            LeftRightEnum voteActionEnum = LeftRightEnum.NONE;
            // Any userVoted value other than the LEFT code is treated as a right vote.
            if (feed.getUserVoted().equals(LeftRightEnum.LEFT.getCode())) {
                // Type 1 feeds mark the chosen emoji label with the voted background and reset the
                // other label to the plain one.
                if (feed.getType() != null && feed.getType() == 1) {
                    textLeftEmoji.setBackgroundResource(R.drawable.background_voted);
                    textRightEmoji.setBackgroundResource(R.drawable.background_emoji);
                }

                voteActionEnum = LeftRightEnum.LEFT;
                if (doAnimation) {
                    animateVote(voteActionEnum, ratio, holder, feedIndex);
                }

            } else {
                if (feed.getType() != null && feed.getType() == 1) {
                    textRightEmoji.setBackgroundResource(R.drawable.background_voted);
                    textLeftEmoji.setBackgroundResource(R.drawable.background_emoji);
                }

                voteActionEnum = LeftRightEnum.RIGHT;
                if (doAnimation) {
                    animateVote(voteActionEnum, ratio, holder, feedIndex);
                }
            }
            // Without animation the result is drawn here at once; with it, animateVote above has
            // already drawn it.
            if (!doAnimation) {
                showVoteResult(ratio, voteActionEnum, doAnimation, holder, feedIndex);
            }

            // Clearing the flag makes later binds of the same feed take the static path, so
            // scrolling back does not replay the animation.
            feed.setShouldShowAnimation(false);
            imageLayer1.setVisibility(View.VISIBLE);
            imageLayer2.setVisibility(View.VISIBLE);
        } else {
            textLeftEmoji.setBackgroundResource(R.drawable.background_emoji);
            textRightEmoji.setBackgroundResource(R.drawable.background_emoji);
        }
    }

    /** A new listener on each bind, so it carries the position and feedIndex of the latest bind. */
    public View.OnClickListener getFeedClickListener(final int position, final int feedIndex) {
        return new View.OnClickListener() {
            @Override public void onClick(View view) {
                listener.onUserClicked(position, feedIndex);
            }
        };
    }

    /**
     * Returns the cached left-vote handler for the feed and clears its tap state, so a tap
     * half-made before recycling cannot finish as a double click after rebind. The holder,
     * position and feedIndex are updated to the latest bind on reuse.
     */
    public View.OnClickListener getLeftVoteListener(final String feedId, final int position, final ViewHolder holder, final int feedIndex) {
        // The first bind for this feed creates the handler with clickType 1, the left side value
        // later passed to onFeedDoubleClick.
        if (leftVoteHandlers.get(feedId) == null) {
            leftVoteHandlers.put(feedId, new DoubleClickListener(position, 1, holder, feedIndex));
        }

        DoubleClickListener handler = leftVoteHandlers.get(feedId);
        handler.position = position;
        handler.holder = holder;
        handler.feedIndex = feedIndex;
        handler.resetClickState();
        return handler;
    }

    /**
     * Mirrors getLeftVoteListener with clickType 2 for the right side; each side has its own map,
     * so the two tap counts never mix.
     */
    public View.OnClickListener getRightVoteListener(final String feedId, final int position, final ViewHolder holder, final int feedIndex) {
        if (rightVoteHandlers.get(feedId) == null) {
            rightVoteHandlers.put(feedId, new DoubleClickListener(position, 2, holder, feedIndex));
        }

        DoubleClickListener handler = rightVoteHandlers.get(feedId);
        handler.position = position;
        handler.holder = holder;
        handler.feedIndex = feedIndex;
        handler.resetClickState();
        return handler;
    }

    /**
     * Builds one row: a new row is inflated and its holder kept as the view tag, a recycled row
     * returns its holder from the tag. Visibility and text that a previous user could have left
     * are reset below, because the holder may still carry another user's state.
     */
    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {

        final User user = getItem(position);

        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_hot_user_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Computed once, on the first bind, from DialogHelper's screen width; later rows reuse the
        // stored value.
        if (itemWidth <= 0) {
            itemWidth = (int) ((DialogHelper.screenWidth - DialogHelper.dp2px(28.0f)) / 2f);
        }

        // A null user returns the row as it was, including any content from its last bind.
        if (user != null) {
            // A missing avatar URL loads the default circle logo, so a recycled row does not keep
            // another user's photo.
            if (user.getHeadImageUrl() != null) {
                Glide.with(context).load(user.getHeadImageUrl()).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.place_holder_round_logo)
                        .into(holder.hotUserImgHeadPhoto);
            } else {
                Glide.with(context).load(R.drawable.icon_default_logo_circle).asBitmap()
                        .into(holder.hotUserImgHeadPhoto);
            }

            // An empty name, intro or sex clears whatever text or icon the recycled view last
            // showed.
            if (!TextUtils.isEmpty(user.getName())) {
                holder.hotUserTextUserName.setText(user.getName());
            } else {
                holder.hotUserTextUserName.setText("");
            }

            if (user.getIntroduction() != null) {
                holder.hotUserTextCommonFollow.setText(user.getIntroduction());
            } else {
                holder.hotUserTextCommonFollow.setText("");
            }

            if (user.getSex() != null) {
                holder.hotUserIconSex.setImageResource(user.getSex() == 1 ? R.drawable.icon_sex_male : R.drawable.icon_sex_female);
            } else {
                holder.hotUserIconSex.setImageDrawable(null);
            }

            // Logged-out users always see the follow label and style; logged-in users see the
            // followed label on a gray background when the fragment reports isFollowing. The two
            // literal strings are the follow and followed button texts.
            if (!UserSession.getInstance().isLoggedIn()) {
                holder.listItemFollowButton.setBackgroundResource(R.drawable.shape_login_register_get_verify_code);
                holder.listItemFollowButton.setText("加关注");
            } else if (listener.isFollowing(user)) {
                holder.listItemFollowButton.setBackgroundColor(context.getResources().getColor(R.color.common_text_color_white_gray));
                holder.listItemFollowButton.setText("已关注");
            } else {
                holder.listItemFollowButton.setBackgroundResource(R.drawable.shape_login_register_get_verify_code);
                holder.listItemFollowButton.setText("加关注");
            }

            // When invoked, flips the user's local follow flag and redraws the whole list so the
            // button reflects the new state.
            final FollowListener followListener = new FollowListener() {
                @Override
                public void onFollowChanged() {
                    user.setIsFollowing(!user.getIsFollowing());
                    HotUsersAdapter.this.notifyDataSetChanged();
                }
            };

            // The click asks for the opposite of the current flag and hands followListener along,
            // so the row changes only through that callback.
            holder.listItemFollowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.toggleFollow(!user.getIsFollowing(), user, followListener);
                }
            });
            holder.layoutUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.openUserProfile(user);
                }
            });

            if (user.getFeeds() != null) {
                List<Feed> feeds = user.getFeeds();

                // All vote views of the first feed start GONE; bindVote and the owner branch below
                // turn back on only what the current feed needs, so a recycled row does not show
                // another feed's result.
                if (feeds.size() > 0 && feeds.get(0) != null) {
                    final Feed feed = feeds.get(0);
                    holder.rootViewFeed1.setVisibility(View.VISIBLE);
                    holder.layer1Feed1.setVisibility(View.GONE);
                    holder.layer2Feed1.setVisibility(View.GONE);
                    holder.bar1Feed1.setVisibility(View.GONE);
                    holder.bar2Feed1.setVisibility(View.GONE);
                    holder.percent1Feed1.setVisibility(View.GONE);
                    holder.percent2Feed1.setVisibility(View.GONE);
                    holder.result1Feed1.setVisibility(View.GONE);
                    holder.result2Feed1.setVisibility(View.GONE);

                    // Type 2 shows two side images with the wish title; any other non-null type
                    // shows one image with left and right emoji labels and optional titles. A null
                    // type leaves these views as the last bind set them.
                    if (feed.getType() != null) {
                        if (feed.getType() == 2) {
                            holder.textWishTitleFeed1.setVisibility(View.VISIBLE);
                            holder.layoutOnePhotoFeed1.setVisibility(View.GONE);
                            holder.imageOneFeed1.setVisibility(View.GONE);
                            holder.image1Feed1.setVisibility(View.VISIBLE);
                            holder.image2Feed1.setVisibility(View.VISIBLE);
                            holder.topTitleFeed1.setVisibility(View.GONE);
                            holder.bottomTitleFeed1.setVisibility(View.GONE);
                            holder.textLeftEmojiFeed1.setVisibility(View.GONE);
                            holder.textRightEmojiFeed1.setVisibility(View.GONE);

                            Glide.with(context).load(feed.getLeftThumbImageUrl()).asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.place_holder_wish_small_left)
                                    .into(holder.image1Feed1);
                            Glide.with(context).load(feed.getRightThumbImageUrl()).asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.place_holder_wish_small_right)
                                    .into(holder.image2Feed1);
                        } else {
                            holder.imageOneFeed1.setVisibility(View.VISIBLE);
                            holder.textWishTitleFeed1.setVisibility(View.GONE);
                            holder.layoutOnePhotoFeed1.setVisibility(View.VISIBLE);
                            holder.textLeftEmojiFeed1.setVisibility(View.VISIBLE);
                            holder.textRightEmojiFeed1.setVisibility(View.VISIBLE);

                            holder.textLeftEmojiFeed1.setText(feed.getLeftTitle());
                            holder.textRightEmojiFeed1.setText(feed.getRightTitle());
                            // Below KitKat the emoji check runs in a Runnable posted through the
                            // fragment, and each label falls back to an arrow glyph when
                            // canDisplayEmoji reports it cannot render the title. The text set
                            // just above shows until that check runs.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                final ViewHolder runHolder = holder;
                                listener.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!EmojiUtils.canDisplayEmoji(runHolder.textLeftEmojiFeed1)) {
                                            runHolder.textLeftEmojiFeed1.setText("⬅");
                                        } else {
                                            runHolder.textLeftEmojiFeed1.setText(feed.getLeftTitle());
                                        }
                                        if (!EmojiUtils.canDisplayEmoji(runHolder.textRightEmojiFeed1)) {
                                            runHolder.textRightEmojiFeed1.setText("➡");
                                        } else {
                                            runHolder.textRightEmojiFeed1.setText(feed.getRightTitle());
                                        }
                                    }
                                });
                            } else {
                                holder.textLeftEmojiFeed1.setText(feed.getLeftTitle());
                                holder.textRightEmojiFeed1.setText(feed.getRightTitle());
                            }

                            holder.topTitleFeed1.setVisibility(View.GONE);
                            holder.bottomTitleFeed1.setVisibility(View.GONE);
                            if (feed.getTitle() != null) {
                                holder.topTitleFeed1.setVisibility(View.VISIBLE);
                                holder.topTitleFeed1.setText(feed.getTitle());
                            } else {
                                holder.topTitleFeed1.setVisibility(View.GONE);
                            }
                            if (feed.getTitle2() != null) {
                                holder.bottomTitleFeed1.setVisibility(View.VISIBLE);
                                holder.bottomTitleFeed1.setText(feed.getTitle2());
                            } else {
                                holder.bottomTitleFeed1.setVisibility(View.GONE);
                            }
                            // INVISIBLE keeps the two side images in the layout, so the area keeps
                            // its size while only the single image shows.
                            holder.image1Feed1.setVisibility(View.INVISIBLE);
                            holder.image2Feed1.setVisibility(View.INVISIBLE);
                            Glide.with(context).load(feed.getLeftThumbImageUrl()).asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.place_holder_wish_common_one).into(holder.imageOneFeed1);
                        }
                    }
                    if (feed.getTitle() != null) {
                        holder.textWishTitleFeed1.setText(feed.getTitle());
                    } else {
                        holder.textWishTitleFeed1.setText("");
                    }
                    // A null comment count shows 0 rather than leaving the previous row's number
                    // in place.
                    if (feed.getCommentsNumber() != null) {
                        holder.textWishCommentCountFeed1.setText(String.valueOf(feed.getCommentsNumber()));
                    } else {
                        holder.textWishCommentCountFeed1.setText(String.valueOf(0));
                    }

                    // Authors, and feeds with voteType 9, get bar backgrounds chosen from the
                    // split. A null or zero vote count is skipped, which avoids dividing by zero.
                    if (feed.getUser() != null &&
                            (feed.getSelf() ||
                                    (feed.getVoteType() != null && feed.getVoteType() == 9)) && feed.getVotesNumber() != null && feed.getVotesNumber() != 0) {
                        // Example: 3 of 4 votes on the left gives 0.75, so the left bar gets the
                        // larger background; a share of exactly 0.5 also favours the left.
                        float ratio = (float) feed.getLeftVotesNumber() / feed.getVotesNumber();

                        if (ratio >= 0.5) {
                            holder.bar1Feed1.setBackgroundResource(R.drawable.self_vote_more);
                            holder.bar2Feed1.setBackgroundResource(R.drawable.self_vote_less);
                        } else {
                            holder.bar1Feed1.setBackgroundResource(R.drawable.self_vote_less);
                            holder.bar2Feed1.setBackgroundResource(R.drawable.self_vote_more);
                        }
                        holder.layer1Feed1.setVisibility(View.VISIBLE);
                        holder.layer2Feed1.setVisibility(View.VISIBLE);
                    }

                    if (feed.getFeatured() != null && feed.getFeatured()) {
                        holder.featuredFeed1.setVisibility(View.GONE);
                    } else {
                        holder.featuredFeed1.setVisibility(View.GONE);
                    }


                    // A feed without a user is not the current user's own, so its vote is bound
                    // as well.
                    if (feed.getUser() == null || !feed.getUser().isSameUser(UserSession.getInstance().getCurrentUser())) {
                        // Feeds by the current user skip bindVote; they only get the owner bars
                        // set above.
                        bindVote(feed, holder, feed.getShouldShowAnimation(), 0);
                    }

                    // The vote count text is written only when no animation is pending for this
                    // feed; otherwise it is left as is.
                    if (!feed.getShouldShowAnimation() && !feed.isAnimation()) {
                        if (feed.getVotesNumber() != null) {
                            holder.textWishVoteCountFeed1.setText(String.valueOf(feed.getVotesNumber()));
                        } else {
                            holder.textWishVoteCountFeed1.setText(String.valueOf(0));
                        }
                    }

                    // The same feed uuid returns the same handler object, refreshed with this
                    // position, holder and feedIndex.
                    holder.leftVoteFeed1.setOnClickListener(getLeftVoteListener(feed.getUuid(), position, holder, 0));
                    holder.rightVoteFeed1.setOnClickListener(getRightVoteListener(feed.getUuid(), position, holder, 0));

                    // An emoji tap on a feed already voted on, or on the user's own feed, opens
                    // it; otherwise a single tap votes at once with side 1, no double tap needed.
                    holder.textLeftEmojiFeed1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (feed != null && (feed.getUserVoted() != null || feed.getSelf())) {
                                listener.onUserClicked(position, 0);
                            } else {
                                listener.onFeedDoubleClick(position, 1, 0);
                            }
                        }
                    });
                    holder.textRightEmojiFeed1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (feed != null && (feed.getUserVoted() != null || feed.getSelf())) {
                                listener.onUserClicked(position, 0);
                            } else {
                                listener.onFeedDoubleClick(position, 2, 0);
                            }
                        }
                    });

                    // Overlay layers and the feed root open the feed through the fragment with
                    // feedIndex 0.
                    holder.layer1Feed1.setOnClickListener(getFeedClickListener(position, 0));
                    holder.layer2Feed1.setOnClickListener(getFeedClickListener(position, 0));
                    holder.rootViewFeed1.setOnClickListener(getFeedClickListener(position, 0));
                }

                // The second feed repeats the first feed's binding with Feed2 views and a
                // feedIndex of 1. If there is no second feed, rootViewFeed2 is hidden.
                if (feeds.size() > 1 && feeds.get(1) != null) {
                    final Feed feed = feeds.get(1);
                    holder.rootViewFeed2.setVisibility(View.VISIBLE);

                    holder.layer1Feed2.setVisibility(View.GONE);
                    holder.layer2Feed2.setVisibility(View.GONE);
                    holder.bar1Feed2.setVisibility(View.GONE);
                    holder.bar2Feed2.setVisibility(View.GONE);
                    holder.percent1Feed2.setVisibility(View.GONE);
                    holder.percent2Feed2.setVisibility(View.GONE);
                    holder.result1Feed2.setVisibility(View.GONE);
                    holder.result2Feed2.setVisibility(View.GONE);

                    if (feed.getType() != null) {
                        if (feed.getType() == 2) {
                            holder.textWishTitleFeed2.setVisibility(View.VISIBLE);
                            holder.layoutOnePhotoFeed2.setVisibility(View.GONE);
                            holder.imageOneFeed2.setVisibility(View.GONE);
                            holder.image1Feed2.setVisibility(View.VISIBLE);
                            holder.image2Feed2.setVisibility(View.VISIBLE);
                            holder.topTitleFeed2.setVisibility(View.GONE);
                            holder.bottomTitleFeed2.setVisibility(View.GONE);
                            holder.textLeftEmojiFeed2.setVisibility(View.GONE);
                            holder.textRightEmojiFeed2.setVisibility(View.GONE);

                            Glide.with(context).load(feed.getLeftThumbImageUrl()).asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.place_holder_wish_small_left)
                                    .into(holder.image1Feed2);
                            Glide.with(context).load(feed.getRightThumbImageUrl()).asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.place_holder_wish_small_right)
                                    .into(holder.image2Feed2);
                        } else {
                            holder.imageOneFeed2.setVisibility(View.VISIBLE);
                            holder.textWishTitleFeed2.setVisibility(View.GONE);
                            holder.layoutOnePhotoFeed2.setVisibility(View.VISIBLE);
                            holder.textLeftEmojiFeed2.setVisibility(View.VISIBLE);
                            holder.textRightEmojiFeed2.setVisibility(View.VISIBLE);

                            holder.textLeftEmojiFeed2.setText(feed.getLeftTitle());
                            holder.textRightEmojiFeed2.setText(feed.getRightTitle());
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                final ViewHolder runHolder = holder;
                                listener.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!EmojiUtils.canDisplayEmoji(runHolder.textLeftEmojiFeed2)) {
                                            runHolder.textLeftEmojiFeed2.setText("⬅");
                                        } else {
                                            runHolder.textLeftEmojiFeed2.setText(feed.getLeftTitle());
                                        }
                                        if (!EmojiUtils.canDisplayEmoji(runHolder.textRightEmojiFeed2)) {
                                            runHolder.textRightEmojiFeed2.setText("➡");
                                        } else {
                                            runHolder.textRightEmojiFeed2.setText(feed.getRightTitle());
                                        }
                                    }
                                });
                            } else {
                                holder.textLeftEmojiFeed2.setText(feed.getLeftTitle());
                                holder.textRightEmojiFeed2.setText(feed.getRightTitle());
                            }

                            holder.topTitleFeed2.setVisibility(View.GONE);
                            holder.bottomTitleFeed2.setVisibility(View.GONE);
                            if (feed.getTitle() != null) {
                                holder.topTitleFeed2.setVisibility(View.VISIBLE);
                                holder.topTitleFeed2.setText(feed.getTitle());
                            } else {
                                holder.topTitleFeed2.setVisibility(View.GONE);
                            }
                            if (feed.getTitle2() != null) {
                                holder.bottomTitleFeed2.setVisibility(View.VISIBLE);
                                holder.bottomTitleFeed2.setText(feed.getTitle2());
                            } else {
                                holder.bottomTitleFeed2.setVisibility(View.GONE);
                            }
                            holder.image1Feed2.setVisibility(View.INVISIBLE);
                            holder.image2Feed2.setVisibility(View.INVISIBLE);
                            Glide.with(context).load(feed.getLeftThumbImageUrl()).asBitmap()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.place_holder_wish_common_one).into(holder.imageOneFeed2);
                        }
                    }
                    if (feed.getTitle() != null) {
                        holder.textWishTitleFeed2.setText(feed.getTitle());
                    } else {
                        holder.textWishTitleFeed2.setText("");
                    }
                    if (feed.getCommentsNumber() != null) {
                        holder.textWishCommentCountFeed2.setText(String.valueOf(feed.getCommentsNumber()));
                    } else {
                        holder.textWishCommentCountFeed2.setText(String.valueOf(0));
                    }

                    if (feed.getUser() != null &&
                            (feed.getSelf() ||
                                    (feed.getVoteType() != null && feed.getVoteType() == 9)) && feed.getVotesNumber() != null && feed.getVotesNumber() != 0) {
                        float ratio = (float) feed.getLeftVotesNumber() / feed.getVotesNumber();

                        if (ratio >= 0.5) {
                            holder.bar1Feed2.setBackgroundResource(R.drawable.self_vote_more);
                            holder.bar2Feed2.setBackgroundResource(R.drawable.self_vote_less);
                        } else {
                            holder.bar1Feed2.setBackgroundResource(R.drawable.self_vote_less);
                            holder.bar2Feed2.setBackgroundResource(R.drawable.self_vote_more);
                        }
                        holder.layer1Feed2.setVisibility(View.VISIBLE);
                        holder.layer2Feed2.setVisibility(View.VISIBLE);
                    }

                    if (feed.getFeatured() != null && feed.getFeatured()) {
                        holder.featuredFeed2.setVisibility(View.GONE);
                    } else {
                        holder.featuredFeed2.setVisibility(View.GONE);
                    }


                    if (feed.getUser() == null || !feed.getUser().isSameUser(UserSession.getInstance().getCurrentUser())) {
                        // The second feed uses feedIndex 1, so bindVote and showVoteResult pick
                        // the Feed2 views.
                        bindVote(feed, holder, feed.getShouldShowAnimation(), 1);
                    }

                    if (!feed.getShouldShowAnimation() && !feed.isAnimation()) {
                        if (feed.getVotesNumber() != null) {
                            holder.textWishVoteCountFeed2.setText(String.valueOf(feed.getVotesNumber()));
                        } else {
                            holder.textWishVoteCountFeed2.setText(String.valueOf(0));
                        }
                    }

                    // Keyed by this feed's own uuid, so the two feeds in a row never share a
                    // handler or its tap count.
                    holder.leftVoteFeed2.setOnClickListener(getLeftVoteListener(feed.getUuid(), position, holder, 1));
                    holder.rightVoteFeed2.setOnClickListener(getRightVoteListener(feed.getUuid(), position, holder, 1));

                    holder.textLeftEmojiFeed2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (feed != null && (feed.getUserVoted() != null || feed.getSelf())) {
                                listener.onUserClicked(position, 1);
                            } else {
                                listener.onFeedDoubleClick(position, 1, 1);
                            }
                        }
                    });
                    holder.textRightEmojiFeed2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (feed != null && (feed.getUserVoted() != null || feed.getSelf())) {
                                listener.onUserClicked(position, 1);
                            } else {
                                listener.onFeedDoubleClick(position, 2, 1);
                            }
                        }
                    });

                    holder.layer1Feed2.setOnClickListener(getFeedClickListener(position, 1));
                    holder.layer2Feed2.setOnClickListener(getFeedClickListener(position, 1));
                    holder.rootViewFeed2.setOnClickListener(getFeedClickListener(position, 1));
                } else {
                    // INVISIBLE rather than GONE keeps the empty second column, so the first feed
                    // keeps its width.
                    holder.rootViewFeed2.setVisibility(View.INVISIBLE);
                }
            }
        }

        return convertView;
    }

    /**
     * Entry for the animated vote display; it always passes doAnimation true to showVoteResult.
     */
    public void animateVote(LeftRightEnum leftRightEnum, float ratio, ViewHolder holder, int feedIndex) {
        showVoteResult(ratio, leftRightEnum, true, holder, feedIndex);
    }

    /**
     * Separates single from double taps on a vote area. A tap on a feed the user has already voted
     * on opens the feed at once. Otherwise a single tap opens the feed after MIN_CLICK_DELAY_TIME,
     * two taps within that gap call onFeedDoubleClick with clickType as the side, and tap state is
     * cleared one second after the last such tap. position, holder and feedIndex are rewritten by
     * the getters on every bind.
     */
    class DoubleClickListener implements View.OnClickListener {

        // Longest gap in milliseconds between the two taps of a double click
        private static final int MIN_CLICK_DELAY_TIME = 200;
        /**
         * Time of the previous counted tap; 0 after a reset, so the first tap of a burst always
         * starts a fresh count.
         */
        private long lastClickTime = 0;
        /**
         * Taps counted in the current burst; 1 means a single tap is pending, 2 means a double
         * tap.
         */
        private int clickCount = 0;
        private int position;
        /**
         * A Handler made with no looper argument uses the looper of the thread building the
         * listener, the one running getItemView, so both delayed tasks run there.
         */
        private Handler handler = new Handler();

        /**
         * Posted after every tap; it acts only when the count is still 1 once the delay has
         * passed, so a second tap in time turns it into a no-op.
         */
        private Runnable singleClickTask = new Runnable() {
            @Override
            public void run() {
                if (clickCount == 1) {
                    listener.onUserClicked(position, feedIndex);
                }
            }
        };

        /**
         * Clears the burst one second after the last tap; each tap removes the older pending
         * reset, so only the newest one runs.
         */
        private Runnable resetTask = new Runnable() {
            @Override
            public void run() {
                resetClickState();
            }
        };

        /**
         * 1 for the left vote area and 2 for the right, as passed to onFeedDoubleClick.
         */
        private int clickType = 1;
        private ViewHolder holder;
        private int feedIndex;

        public DoubleClickListener(int position, int clickType, ViewHolder holder, int feedIndex) {
            this.position = position;
            this.clickType = clickType;
            this.holder = holder;
            this.feedIndex = feedIndex;
        }

        /**
         * Zeroes the timestamp and count and drops a pending single-tap task; a pending resetTask
         * is left to run, which only resets again.
         */
        public void resetClickState() {
            lastClickTime = 0;
            clickCount = 0;
            handler.removeCallbacks(singleClickTask);
        }

        @Override
        public void onClick(View v) {
            Log.e("doubleclick", "1");
            // Looks the user up by the stored position, so it reads whatever item sits there now.
            User user = getItem(position);
            // position and feedIndex are the values from the latest bind. If the list changes
            // before the rows are bound again, getItem or get(feedIndex) may point at a different
            // feed or be out of range.
            Feed feed = user.getFeeds().get(feedIndex);

            if (feed != null && feed.getUserVoted() != null) {
                listener.onUserClicked(position, feedIndex);
            } else {
                Log.e("doubleclick", "2");
                // A tap later than the delay after the one before starts a fresh count; only the
                // last tap's reset stays pending.
                if (System.currentTimeMillis() - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    clickCount = 0;
                }
                // Example: taps at 0 ms and 150 ms give a count of 2 within 200 ms, so
                // onFeedDoubleClick fires and the single task at 200 ms sees 2 and does nothing.
                // Taps at 0 and 250 ms restart the count, so each one fires its own single tap, at
                // 200 and 450 ms.
                clickCount++;
                handler.removeCallbacks(resetTask);
                handler.postDelayed(singleClickTask, MIN_CLICK_DELAY_TIME);
                handler.postDelayed(resetTask, 1000);
                if (clickCount == 2) {
                    Log.e("doubleclick", "3");

                    if (System.currentTimeMillis() - lastClickTime <= MIN_CLICK_DELAY_TIME) {
                        Log.e("doubleclick", "4");
                        listener.onFeedDoubleClick(position, clickType, feedIndex);
                    }
                }
                // Stored after the checks, so every comparison above measures the gap to the
                // previous tap.
                lastClickTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Callback handed to toggleFollow; the one built in getItemView flips the user's flag and
     * refreshes the list.
     */
    public interface FollowListener{
        void onFollowChanged();
    }

    /**
     * Holds each view of one row; fields are package-private so the binder class can assign them,
     * and the constructor binds them all from the row view.
     */
    public static class ViewHolder {
        @Bind(R.id.hot_user_info_layout)
        RelativeLayout layoutUser;

        @Bind(R.id.hot_user_img_head_photo)
        SelectableRoundedImageView hotUserImgHeadPhoto;

        @Bind(R.id.hot_user_text_user_name)
        TextView hotUserTextUserName;

        @Bind(R.id.hot_user_icon_sex)
        ImageView hotUserIconSex;

        @Bind(R.id.hot_user_text_common_follow)
        TextView hotUserTextCommonFollow;

        @Bind(R.id.hot_user_follow_button)
        Button listItemFollowButton;

        @Bind(R.id.image1_feed1)
        ImageView image1Feed1;

        @Bind(R.id.layer1_feed1)
        ImageView layer1Feed1;

        /**
         * A plain View because only its background, visibility and layout height change;
         * showVoteResult and animateBarHeight size it from itemWidth.
         */
        @Bind(R.id.bar1_feed1)
        View bar1Feed1;

        @Bind(R.id.percent1_feed1)
        TextView percent1Feed1;

        @Bind(R.id.result1_feed1)
        RelativeLayout result1Feed1;

        @Bind(R.id.image2_feed1)
        ImageView image2Feed1;

        @Bind(R.id.layer2_feed1)
        ImageView layer2Feed1;

        @Bind(R.id.bar2_feed1)
        View bar2Feed1;

        @Bind(R.id.percent2_feed1)
        TextView percent2Feed1;

        @Bind(R.id.result2_feed1)
        RelativeLayout result2Feed1;

        @Bind(R.id.featured_feed1)
        TextView featuredFeed1;

        @Bind(R.id.layout_wish_feed1)
        SquareLayout layoutWishFeed1;

        @Bind(R.id.text_wish_title_feed1)
        TextView textWishTitleFeed1;

        @Bind(R.id.text_wish_comment_count_feed1)
        TextView textWishCommentCountFeed1;

        @Bind(R.id.text_wish_vote_count_feed1)
        TextView textWishVoteCountFeed1;

        @Bind(R.id.layout_one_photo_feed1)
        LinearLayout layoutOnePhotoFeed1;

        @Bind(R.id.text_left_emoji_feed1)
        TextView textLeftEmojiFeed1;

        @Bind(R.id.text_right_emoji_feed1)
        TextView textRightEmojiFeed1;

        @Bind(R.id.image_one_feed1)
        ImageView imageOneFeed1;

        /**
         * Tap target for the left vote; it only carries the DoubleClickListener from
         * getLeftVoteListener.
         */
        @Bind(R.id.left_vote_feed1)
        View leftVoteFeed1;

        @Bind(R.id.right_vote_feed1)
        View rightVoteFeed1;

        @Bind(R.id.top_title_feed1)
        StrokeTextView topTitleFeed1;

        @Bind(R.id.bottom_title_feed1)
        StrokeTextView bottomTitleFeed1;

        @Bind(R.id.icon_vote_count_feed1)
        ImageView iconVoteCountFeed1;

        @Bind(R.id.anim_vote_count_plus_feed1)
        ImageView anim_vote_count_plusFeed1;

        /**
         * Whole first-feed container, made visible and given the feed click on every bind of a row
         * with a first feed.
         */
        @Bind(R.id.root_view_feed1)
        LinearLayout rootViewFeed1;

        @Bind(R.id.image_update_feed1)
        ImageView imageUpdateFeed1;

        @Bind(R.id.left_voted_icon_feed1)
        ImageView leftVotedIconFeed1;

        @Bind(R.id.left_voted_circle_feed1)
        ImageView leftVotedCircleFeed1;

        @Bind(R.id.right_voted_icon_feed1)
        ImageView rightVotedIconFeed1;

        @Bind(R.id.right_voted_circle_feed1)
        ImageView rightVotedCircleFeed1;

        // feed 2

        @Bind(R.id.image1_feed2)
        ImageView image1Feed2;

        @Bind(R.id.layer1_feed2)
        ImageView layer1Feed2;

        @Bind(R.id.bar1_feed2)
        View bar1Feed2;

        @Bind(R.id.percent1_feed2)
        TextView percent1Feed2;

        @Bind(R.id.result1_feed2)
        RelativeLayout result1Feed2;

        @Bind(R.id.image2_feed2)
        ImageView image2Feed2;

        @Bind(R.id.layer2_feed2)
        ImageView layer2Feed2;

        @Bind(R.id.bar2_feed2)
        View bar2Feed2;

        @Bind(R.id.percent2_feed2)
        TextView percent2Feed2;

        @Bind(R.id.result2_feed2)
        RelativeLayout result2Feed2;

        @Bind(R.id.featured_feed2)
        TextView featuredFeed2;

        @Bind(R.id.layout_wish_feed2)
        SquareLayout layoutWishFeed2;

        @Bind(R.id.text_wish_title_feed2)
        TextView textWishTitleFeed2;

        @Bind(R.id.text_wish_comment_count_feed2)
        TextView textWishCommentCountFeed2;

        @Bind(R.id.text_wish_vote_count_feed2)
        TextView textWishVoteCountFeed2;

        @Bind(R.id.layout_one_photo_feed2)
        LinearLayout layoutOnePhotoFeed2;

        @Bind(R.id.text_left_emoji_feed2)
        TextView textLeftEmojiFeed2;

        @Bind(R.id.text_right_emoji_feed2)
        TextView textRightEmojiFeed2;

        @Bind(R.id.image_one_feed2)
        ImageView imageOneFeed2;

        @Bind(R.id.left_vote_feed2)
        View leftVoteFeed2;

        @Bind(R.id.right_vote_feed2)
        View rightVoteFeed2;

        @Bind(R.id.top_title_feed2)
        StrokeTextView topTitleFeed2;

        @Bind(R.id.bottom_title_feed2)
        StrokeTextView bottomTitleFeed2;

        @Bind(R.id.icon_vote_count_feed2)
        ImageView iconVoteCountFeed2;

        @Bind(R.id.anim_vote_count_plus_feed2)
        ImageView anim_vote_count_plusFeed2;

        @Bind(R.id.root_view_feed2)
        LinearLayout rootViewFeed2;

        @Bind(R.id.image_update_feed2)
        ImageView imageUpdateFeed2;

        @Bind(R.id.left_voted_icon_feed2)
        ImageView leftVotedIconFeed2;

        @Bind(R.id.left_voted_circle_feed2)
        ImageView leftVotedCircleFeed2;

        @Bind(R.id.right_voted_icon_feed2)
        ImageView rightVotedIconFeed2;

        @Bind(R.id.right_voted_circle_feed2)
        ImageView rightVotedCircleFeed2;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

}
