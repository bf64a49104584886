/*
 * Binds Feed items into grid cells for a two-sided voting list. Each cell shows either two
 * side-by-side thumbnails (type 2) or one image with left and right text labels, plus author info
 * and comment and vote counts. getItemView resets the recycled cell, fills its content and, for
 * feeds by other users, calls bindVoteState. That method merges locally stored votes when logged
 * out and draws vote bars through updateVoteBars, animating them once while the feed's
 * shouldShowAnimation flag is set. Clicks are routed to the owning WishesMediumFragment through
 * per-position cached listeners. imageHeight is captured from a measured image and shared by every
 * bar calculation.
 */
package com.bellatia.wish.ui.wish;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.enums.LeftRightEnum;
import com.bellenix.enums.SexEnum;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.util.ImageUtils;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.util.VoteHelper;
import com.bellatia.wish.widgets.AvatarTransform;
import com.bellatia.wish.widgets.SelectableRoundedImageView;
import com.bellatia.wish.widgets.SquareLayout;
import com.bellatia.wish.widgets.StrokeTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Every user action in a cell is forwarded to eventListener by adapter position; the adapter
 * itself only changes views and, in bindVoteState, a few Feed fields.
 */
public class WishesMediumAdapter extends BaseItemAdapter<Feed> {

    /**
     * Bar heights and percent-label margins are fractions of this value, so they stay 0 while it
     * is 0. It is set once, from the first cell whose image1 reports a non-zero measured height,
     * and a freshly inflated view that has not been measured reports 0.
     */
    private int imageHeight = 0;
    private WishesMediumFragment eventListener;
    /**
     * These three maps are keyed by adapter position and hold one listener per position, reused on
     * every rebind. Entries are never removed, so a position keeps its listener even after the
     * data behind it changes.
     */
    private Map<Integer, View.OnClickListener> itemClickListeners = new HashMap<>();
    private Map<Integer, VoteClickListener> leftVoteListeners = new HashMap<>();
    private Map<Integer, VoteClickListener> rightVoteListeners = new HashMap<>();


    public WishesMediumAdapter(Context context, WishesMediumFragment eventListener) {
        super(context);
        this.eventListener = eventListener;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        // getItem is looked up once and captured as final, so the click handlers below act on the
        // item bound at this moment.
        final Feed item = getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_wish_medium, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(imageHeight <= 0) {
            imageHeight = holder.image1.getMeasuredHeight();
            if (imageHeight <= 0) {
                holder.image1.post(new Runnable() {
                    @Override
                    public void run() {
                        if (imageHeight <= 0) {
                            imageHeight = holder.image1.getMeasuredHeight();
                            if (imageHeight > 0) {
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        }
        // Views are recycled, so every vote overlay (layers, bars, percents, result markers) is
        // hidden first. Otherwise the previous item's vote state would show. The owner branch and
        // bindVoteState turn back on only what applies to this item.
        holder.rootView.setVisibility(View.VISIBLE);
        holder.layer1.setVisibility(View.GONE);
        holder.layer2.setVisibility(View.GONE);
        holder.bar1.setVisibility(View.GONE);
        holder.bar2.setVisibility(View.GONE);
        holder.percent1.setVisibility(View.GONE);
        holder.percent2.setVisibility(View.GONE);
        holder.result1.setVisibility(View.GONE);
        holder.result2.setVisibility(View.GONE);
        // When the type is null, none of the layout visibilities below are touched, and the cell
        // keeps whichever layout its previous item used.
        if (item.getType() != null) {
            if (item.getType().intValue() == 2) {//图片导语
                holder.textWishTitle.setVisibility(View.VISIBLE);
                holder.layoutOnePhoto.setVisibility(View.GONE);
                holder.imageOne.setVisibility(View.GONE);
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2.setVisibility(View.VISIBLE);
                holder.topTitle.setVisibility(View.GONE);
                holder.bottomTitle.setVisibility(View.GONE);
                holder.textLeftEmoji.setVisibility(View.GONE);
                holder.textRightEmoji.setVisibility(View.GONE);
                // Glide loads each side's thumbnail asynchronously with its own placeholder.
                // Binding the request to the target view lets a recycled cell drop its previous
                // image.
                Glide.with(context).load(item.getLeftThumbImageUrl()).asBitmap().diskCacheStrategy(
                        DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.place_holder_wish_small_left)
                        .into(holder.image1);
                Glide.with(context).load(item.getRightThumbImageUrl()).asBitmap().diskCacheStrategy(
                        DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.place_holder_wish_small_right)
                        .into(holder.image2);
            } else {//文字导语
                holder.imageOne.setVisibility(View.VISIBLE);
                holder.textWishTitle.setVisibility(View.GONE);
                holder.layoutOnePhoto.setVisibility(View.VISIBLE);
                holder.textLeftEmoji.setVisibility(View.VISIBLE);
                holder.textRightEmoji.setVisibility(View.VISIBLE);
                holder.textLeftEmoji.setText(item.getLeftTitle());
                holder.textRightEmoji.setText(item.getRightTitle());
                // Below SDK 19, the label check is deferred through the fragment's postRunnable.
                // Until that runnable runs, the labels show the titles set just above. If
                // ImageUtils.canShowText rejects a label, that side is replaced with an arrow
                // glyph.
                if(Build.VERSION.SDK_INT < 19) {
                    final ViewHolder itemHolder = holder;
                    // 旧系统上无法显示的标题用箭头代替
                    eventListener.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (ImageUtils.canShowText(itemHolder.textLeftEmoji)) {
                                itemHolder.textLeftEmoji.setText(item.getLeftTitle());
                            } else {
                                itemHolder.textLeftEmoji.setText("⬅");
                            }

                            if (ImageUtils.canShowText(itemHolder.textRightEmoji)) {
                                itemHolder.textRightEmoji.setText(item.getRightTitle());
                            } else {
                                itemHolder.textRightEmoji.setText("➡");
                            }
                        }
                    });
                }else {
                    holder.textLeftEmoji.setText(item.getLeftTitle());
                    holder.textRightEmoji.setText(item.getRightTitle());
                }
                holder.topTitle.setVisibility(View.GONE);
                holder.bottomTitle.setVisibility(View.GONE);
                // A null title hides the overlay. An empty but non-null title still shows an empty
                // stroked text.
                if (item.getTitle() != null) {
                    holder.topTitle.setVisibility(View.VISIBLE);
                    holder.topTitle.setText(item.getTitle());
                } else {
                    holder.topTitle.setVisibility(View.GONE);
                }

                if (item.getTitle2() != null) {
                    holder.bottomTitle.setVisibility(View.VISIBLE);
                    holder.bottomTitle.setText(item.getTitle2());
                } else {
                    holder.bottomTitle.setVisibility(View.GONE);
                }
                // INVISIBLE rather than GONE keeps the two thumbnails in layout. image1 therefore
                // still gets a measured height for imageHeight, even though only imageOne is
                // drawn.
                holder.image1.setVisibility(View.INVISIBLE);
                holder.image2.setVisibility(View.INVISIBLE);
                // The single-image layout reuses the left thumbnail URL; the right URL is not
                // loaded here.
                Glide.with(context).load(item.getLeftThumbImageUrl()).asBitmap().diskCacheStrategy(
                        DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.place_holder_wish_common_one)
                        .into(holder.imageOne);
            }
        }
        // The plain title is written for every type, and it is cleared to an empty string so a
        // recycled cell never keeps the previous title.
        if (item.getTitle() != null) {
            holder.textWishTitle.setText(item.getTitle());
        } else {
            holder.textWishTitle.setText("");
        }
        // A null comment count is shown as "0" rather than left blank.
        if (item.getCommentsNumber() != null) {
            holder.textWishCommentCount.setText(String.valueOf(item.getCommentsNumber()));
        } else {
            holder.textWishCommentCount.setText(String.valueOf(0));
        }

        if (item.getUser() != null) {
            holder.textUserName.setText(item.getUser().getName());
            if (item.getUser().getVerified() != null && item.getUser().getVerified()) {
                holder.imageUserVerified.setVisibility(View.VISIBLE);
            } else {
                holder.imageUserVerified.setVisibility(View.GONE);
            }
            if (item.getUser().getSex() != null) {
                holder.imageUserSex.setVisibility(View.VISIBLE);
                // Sex is compared with SexEnum.MALE's code only, so any other non-null code shows
                // the female icon.
                if (item.getUser().getSex().equals(SexEnum.MALE.getCode())) {
                    holder.imageUserSex.setImageResource(R.drawable.icon_sex_male_small);
                } else {
                    holder.imageUserSex.setImageResource(R.drawable.icon_sex_female_small);
                }
            } else {
                holder.imageUserSex.setVisibility(View.GONE);
            }
            // With no head image URL, a fixed logo is set directly and no Glide request is made.
            if (item.getUser().getHeadImageUrl() != null) {
                Glide.with(context).load(item.getUser().getHeadImageUrl()).asBitmap().transform(new AvatarTransform(context)).diskCacheStrategy(
                        DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.place_holder_wish_profile_logo)
                        .into(holder.imageUserAvatar);
            } else {
                holder.imageUserAvatar.setImageResource(R.drawable.icon_wish_profile_logo);
            }
            // The author, or anyone when voteType is 9, sees result-coloured layers whenever there
            // is at least one vote. getSelf is a plain boolean and getVotesNumber reads a missing
            // count as 0, so neither unboxes a null. Example: 30 left votes of 40 gives ratio 0.75,
            // which is at least 0.5, so bar1 gets the "more" background.
            if ((item.getSelf() || (item.getVoteType() != null && item.getVoteType() == 9)) && item.getVotesNumber().intValue() != 0) {
                float ratio = ((float) item.getLeftVotesNumber()) / item.getVotesNumber();
                if (ratio >= 0.5) {
                    holder.bar1.setBackgroundResource(R.drawable.self_vote_more);
                    holder.bar2.setBackgroundResource(R.drawable.self_vote_less);
                } else {
                    holder.bar1.setBackgroundResource(R.drawable.self_vote_less);
                    holder.bar2.setBackgroundResource(R.drawable.self_vote_more);
                }
                holder.layer1.setVisibility(View.VISIBLE);
                holder.layer2.setVisibility(View.VISIBLE);
            }
        } else {
            // With no user, the avatar, name and verified badge are cleared so recycled content
            // does not show.
            holder.imageUserAvatar.setImageResource(R.drawable.icon_wish_profile_logo);
            holder.textUserName.setText("");
            holder.imageUserVerified.setVisibility(View.GONE);
        }

        if (item.getFeatured() != null && item.getFeatured()) {
            holder.featured.setVisibility(View.GONE);
        } else {
            holder.featured.setVisibility(View.GONE);
        }

        // Vote state from bindVoteState is drawn only for feeds written by someone other than the
        // current user. The author's own cell relies on the layers set in the branch above.
        if (item.getUser() == null || !item.getUser().isSameUser(UserSession.getInstance().getCurrentUser())) {
            bindVoteState(item, holder, item.getShouldShowAnimation());
        }

        // bindVoteState clears shouldShowAnimation before this check. Example: a voted feed with
        // the flag true starts its animation, the flag becomes false, and the count is written
        // here unless isAnimation is true. If the feed has no vote yet, the flag stays set and the
        // count text is left untouched.
        if (!item.getShouldShowAnimation() && !item.isAnimation()) {
            if (item.getVotesNumber() != null) {
                holder.textWishVoteCount.setText(String.valueOf(item.getVotesNumber()));
            } else {
                holder.textWishVoteCount.setText(String.valueOf(0));
            }
        }
        // The vote listeners are fetched per position and reset on every bind. This drops click
        // counts and any pending single-click callback left from an earlier bind of this position.
        holder.leftVote.setOnClickListener(getLeftVoteListener(position, holder));
        holder.rightVote.setOnClickListener(getRightVoteListener(position, holder));

        // A tap on a label votes immediately (side 1 left, 2 right) with no double-tap rule. If
        // the user already voted, or the feed is their own, the tap opens the item instead.
        holder.textLeftEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null && (item.getUserVoted() != null || item.getSelf())) {
                    eventListener.onItemClicked(position, 1);
                    return;
                }
                eventListener.voteOnItem(position, 1);
            }
        });

        holder.textRightEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null && (item.getUserVoted() != null || item.getSelf())) {
                    eventListener.onItemClicked(position, 2);
                    return;
                }
                eventListener.voteOnItem(position, 2);
            }
        });

        // Both layers and the root share the position's cached listener, so a tap anywhere outside
        // the vote areas opens the feed.
        holder.layer1.setOnClickListener(getItemClickListener(position));

        holder.layer2.setOnClickListener(getItemClickListener(position));

        holder.rootView.setOnClickListener(getItemClickListener(position));

        holder.layoutUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventListener.openUserProfile(item);
            }
        });
        return convertView;
    }

    /**
     * 单击打开详情, 200ms内双击投票
     */
    class VoteClickListener implements View.OnClickListener {
        private int position;
        private long lastClickTime = 0;
        private int clickCount = 0;
        /**
         * new Handler() attaches to the looper of the thread that builds the listener, which is
         * the thread calling getItemView.
         */
        private Handler handler = new Handler();
        /**
         * This runs 200 ms after a tap and opens the item only if exactly one tap is counted. A
         * second tap within that window raises clickCount to 2, so the open is skipped.
         */
        private Runnable singleClickRunnable = new Runnable() {
            @Override
            public void run() {
                if (clickCount == 1) {
                    eventListener.onItemClicked(position, voteType);
                }
            }
        };
        /**
         * This runs 1 s after each tap and clears the counters, so a later tap starts a fresh
         * sequence.
         */
        private Runnable resetRunnable = new Runnable() {
            @Override
            public void run() {
                reset();
            }
        };
        /**
         * 1 means left and 2 means right. The value is passed unchanged to onItemClicked and
         * voteOnItem.
         */
        private int voteType = 1;
        private ViewHolder holder;

        public VoteClickListener(int position, int voteType, ViewHolder holder) {
            this.position = position;
            this.voteType = voteType;
            this.holder = holder;
        }

        /**
         * Only the pending single-click callback is removed; a pending reset callback still runs
         * later.
         */
        public void reset() {
            lastClickTime = 0;
            clickCount = 0;
            handler.removeCallbacks(singleClickRunnable);
        }

        /**
         * Example: a tap at 0 ms makes count 1 and sets lastClickTime. A tap at 150 ms makes count
         * 2, and 150 ≤ 200, so the item is voted; the 200 ms callback then sees count 2 and does
         * nothing. If the second tap comes at 300 ms, the item was already opened at 200 ms, and
         * the late tap starts a fresh count, so it is a single tap again.
         */
        @Override
        public void onClick(View v) {
            // The feed is read fresh on every click, so a vote recorded after binding switches
            // taps to opening details.
            Feed feed = getItem(position);
            if (feed != null && feed.getUserVoted() != null) {
                eventListener.onItemClicked(position, voteType);
            } else {
                if (System.currentTimeMillis() - lastClickTime > 200) {
                    clickCount = 0;
                }
                clickCount += 1;
                // Each tap posts its own 200 ms check; only the last tap's 1 s reset stays pending.
                handler.removeCallbacks(resetRunnable);
                handler.postDelayed(singleClickRunnable, 200);
                handler.postDelayed(resetRunnable, 1000);
                if (clickCount == 2) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime <= 200) {
                        eventListener.voteOnItem(position, voteType);
                    }
                }
                lastClickTime = System.currentTimeMillis();
            }
        }
    }

    private void bindVoteState(final Feed item, ViewHolder holder, boolean shouldAnimation) {
        // 读取本地投票信息
        if (!UserSession.getInstance().isLoggedIn()) {
            // When logged out, votes come from local storage as a map of uuid to side. A matching
            // uuid sets userVoted on the Feed itself, so later binds see the vote without reading
            // storage again.
            Map<String, Integer> votes = VoteHelper.getLocalVotes();
            if (votes != null && !votes.isEmpty()) {
                for (String uuid : votes.keySet()) {
                    Integer vote = votes.get(uuid);
                    if (item.getUuid().equals(uuid)) {
                        item.setUserVoted(vote);
                    }
                }
            }
        }
        // Results are drawn only for a voted item with a positive total, which also keeps the
        // ratio below from dividing by zero.
        if (item.getUserVoted() != null && item.getVotesNumber() != null && item.getVotesNumber() > 0) {
            if (!UserSession.getInstance().isLoggedIn()) {
                // When logged out, a locally stored total larger than the server total replaces
                // it, and a local left vote adds one to the left count. Example: server total 10
                // with 4 left, local total 11 and a left vote gives 5 of 11, a ratio of about
                // 0.45.
                Integer localVotes = UserSession.getInstance().getLocalVotesNumbers().get(item.getUuid());
                if (localVotes != null && localVotes > item.getVotesNumber()) {
                    item.setVotesNumber(localVotes);
                    if (item.getUserVoted() == 1) {
                        item.setLeftVotesNumber(item.getLeftVotesNumber() + 1);
                    }
                }
            }
            boolean shouldShowAnimation = shouldAnimation;
            float ratio = ((float) item.getLeftVotesNumber()) / item.getVotesNumber();
            LeftRightEnum leftRight = LeftRightEnum.NONE;
            // Only the LEFT code counts as a left vote; any other non-null userVoted value is
            // drawn as a right vote.
            if (item.getUserVoted().equals(LeftRightEnum.LEFT.getCode())) {
                leftRight = LeftRightEnum.LEFT;
                // Label backgrounds mark the chosen side only for type 1. Other types keep
                // whatever backgrounds the labels already have.
                if (item.getType() != null && item.getType() == 1) {
                    holder.textLeftEmoji.setBackgroundResource(R.drawable.background_voted);
                    holder.textRightEmoji.setBackgroundResource(R.drawable.background_emoji);
                }
                if (shouldShowAnimation) {
                    animateVoteResult(leftRight, ratio, holder);
                }
            } else {
                leftRight = LeftRightEnum.RIGHT;
                if (item.getType() != null && item.getType() == 1) {
                    holder.textRightEmoji.setBackgroundResource(R.drawable.background_voted);
                    holder.textLeftEmoji.setBackgroundResource(R.drawable.background_emoji);
                }
                if (shouldShowAnimation) {
                    animateVoteResult(leftRight, ratio, holder);
                }
            }
            // The static path draws bars at their final size with no animation; the animated path
            // went through animateVoteResult above.
            if (!shouldShowAnimation) {
                updateVoteBars(ratio, leftRight, shouldShowAnimation, holder);
            }
            // Clearing the flag makes the animation play once. When the cell is rebound, for
            // example by scrolling back, the bars are drawn statically.
            item.setShouldShowAnimation(false);
            holder.layer1.setVisibility(View.VISIBLE);
            holder.layer2.setVisibility(View.VISIBLE);
        } else {
            // With no vote, both labels return to the neutral background, undoing any highlight
            // left from a recycled cell.
            holder.textLeftEmoji.setBackgroundResource(R.drawable.background_emoji);
            holder.textRightEmoji.setBackgroundResource(R.drawable.background_emoji);
        }

    }

    /**
     * 动画显示投票结果
     */
    public void animateVoteResult(LeftRightEnum leftRightEnum, float ratio, ViewHolder holder) {
        // Apart from forcing animation on, this is identical to the static call, and the side only
        // decides which result marker and circle pop.
        updateVoteBars(ratio, leftRightEnum, true, holder);
    }

    /**
     * 更新投票条的高度和百分比
     */
    private void updateVoteBars(float ratio, LeftRightEnum leftRightEnum, boolean shouldAnimate, ViewHolder holder) {
        View bar1 = holder.bar1;
        View bar2 = holder.bar2;
        TextView percent1 = holder.percent1;
        TextView percent2 = holder.percent2;
        // Each side's full share splits imageHeight by ratio, and the bars are drawn at 40% of it.
        // Example: imageHeight 500 and ratio 0.75 give shares 375 and 125, so the bars are 150 and
        // 50 px.
        float maxHeight1 = ratio * imageHeight;
        float maxHeight2 = (1 - ratio) * imageHeight;
        // The circle colours follow the majority, not the user's side. The red circle marks the
        // larger side, and a tie goes to the left.
        if (ratio >= 0.5) {//比例高的一方显示为多数
            bar1.setBackgroundResource(R.drawable.icon_vote_more);
            bar2.setBackgroundResource(R.drawable.icon_vote_less);
            holder.rightVotedCircle.setImageResource(R.drawable.shape_vote_star_button_circle_gray);
            holder.leftVotedCircle.setImageResource(R.drawable.shape_vote_star_button_circle_red);
        } else {
            bar1.setBackgroundResource(R.drawable.icon_vote_less);
            bar2.setBackgroundResource(R.drawable.icon_vote_more);
            holder.rightVotedCircle.setImageResource(R.drawable.shape_vote_star_button_circle_red);
            holder.leftVotedCircle.setImageResource(R.drawable.shape_vote_star_button_circle_gray);
        }

        // The right percentage is the complement of the rounded left one, so the two always sum to
        // 100. Example: ratio 0.333 shows 33% and 67%.
        int percentLeft = Math.round(ratio * 100);
        int percentRight = 100 - percentLeft;
        percent1.setText(String.format("%d%%", percentLeft));
        percent2.setText(String.format("%d%%", percentRight));
        percent1.setVisibility(View.VISIBLE);
        percent2.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) percent1.getLayoutParams();
        // The bottom margin is the bar's drawn height plus 6 px, which places the label just above
        // the top of its bar. Example: a 150 px bar gives a 156 px margin.
        params1.setMargins(0, imageHeight, 0, (int) (maxHeight1 * 0.4f) + (int) (6f));
        percent1.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) percent2.getLayoutParams();
        params2.setMargins(0, imageHeight, 0, (int) (maxHeight2 * 0.4f) + (int) (6f));
        percent2.setLayoutParams(params2);

        Log.e("showAnimation", "showanimation=" + shouldAnimate);
        if (shouldAnimate) {
            animateBarHeight((int) (maxHeight1 * 0.4f), holder.bar1);
            animateBarHeight((int) (maxHeight2 * 0.4f), holder.bar2);

            // Each percent label pulses from 1 to 1.5 and back in scale over 500 ms, with X and Y
            // running together.
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(percent1, "scaleX", 1.0f, 1.5f, 1.0f);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(percent1, "scaleY", 1.0f, 1.5f, 1.0f);
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.play(objectAnimatorX).with(objectAnimatorY);
            mAnimatorSet.setDuration(500);
            mAnimatorSet.start();

            ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(percent2, "scaleX", 1.0f, 1.5f, 1.0f);
            ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(percent2, "scaleY", 1.0f, 1.5f, 1.0f);
            AnimatorSet mAnimatorSet2 = new AnimatorSet();
            mAnimatorSet2.play(objectAnimatorX2).with(objectAnimatorY2);
            mAnimatorSet2.setDuration(500);
            mAnimatorSet2.start();

            // In the animated path, any side other than LEFT (including NONE) shows the right
            // marker.
            if (leftRightEnum == LeftRightEnum.LEFT) {
                holder.result1.setVisibility(View.VISIBLE);
                holder.result2.setVisibility(View.INVISIBLE);
                ObjectAnimator objectAnimatorX3 = ObjectAnimator.ofFloat(holder.leftVotedIcon, "scaleX", 1.0f, 1.5f, 1.0f);
                ObjectAnimator objectAnimatorY3 = ObjectAnimator.ofFloat(holder.leftVotedIcon, "scaleY", 1.0f, 1.5f, 1.0f);
                AnimatorSet mAnimatorSet3 = new AnimatorSet();
                mAnimatorSet3.play(objectAnimatorX3).with(objectAnimatorY3);
                mAnimatorSet3.setDuration(500);
                mAnimatorSet3.start();

                // The chosen side's circle first grows from 0 with alpha going from 0.4 to 0.5,
                // and then the second set scales it again from 0.3 to 1. before() chains the
                // second set after the first.
                ObjectAnimator objectAnimatorX5 = ObjectAnimator.ofFloat(holder.leftVotedCircle, "scaleX", 0.0f, 1.0f);
                ObjectAnimator objectAnimatorY5 = ObjectAnimator.ofFloat(holder.leftVotedCircle, "scaleY", 0.0f, 1.0f);
                ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(holder.leftVotedCircle, "alpha", 0.4f, 0.5f);

                ObjectAnimator objectAnimatorX4 = ObjectAnimator.ofFloat(holder.leftVotedCircle, "scaleX", 0.3f, 1.0f);
                ObjectAnimator objectAnimatorY4 = ObjectAnimator.ofFloat(holder.leftVotedCircle, "scaleY", 0.3f, 1.0f);
                AnimatorSet mAnimatorSet4_5 = new AnimatorSet();
                AnimatorSet mAnimatorSet4 = new AnimatorSet();
                mAnimatorSet4.play(objectAnimatorX4).with(objectAnimatorY4);
                mAnimatorSet4.setDuration(300);

                mAnimatorSet4_5.play(objectAnimatorX5).with(objectAnimatorY5).with(objectAnimatorAlpha).before(mAnimatorSet4);
                mAnimatorSet4_5.setDuration(200);
                mAnimatorSet4_5.start();


            } else {
                holder.result2.setVisibility(View.VISIBLE);
                holder.result1.setVisibility(View.INVISIBLE);
                ObjectAnimator objectAnimatorX3 = ObjectAnimator.ofFloat(holder.rightVotedIcon, "scaleX", 1.0f, 1.5f, 1.0f);
                ObjectAnimator objectAnimatorY3 = ObjectAnimator.ofFloat(holder.rightVotedIcon, "scaleY", 1.0f, 1.5f, 1.0f);
                AnimatorSet mAnimatorSet3 = new AnimatorSet();
                mAnimatorSet3.play(objectAnimatorY3).with(objectAnimatorX3);
                mAnimatorSet3.setDuration(500);
                mAnimatorSet3.start();

                ObjectAnimator objectAnimatorX5 = ObjectAnimator.ofFloat(holder.rightVotedCircle, "scaleX", 0.0f, 1.0f);
                ObjectAnimator objectAnimatorY5 = ObjectAnimator.ofFloat(holder.rightVotedCircle, "scaleY", 0.0f, 1.0f);
                ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(holder.rightVotedCircle, "alpha", 0.4f, 0.5f);

                ObjectAnimator objectAnimatorX4 = ObjectAnimator.ofFloat(holder.rightVotedCircle, "scaleX", 0.3f, 1.0f);
                ObjectAnimator objectAnimatorY4 = ObjectAnimator.ofFloat(holder.rightVotedCircle, "scaleY", 0.3f, 1.0f);
                AnimatorSet mAnimatorSet4_5 = new AnimatorSet();
                AnimatorSet mAnimatorSet4 = new AnimatorSet();
                mAnimatorSet4.play(objectAnimatorX4).with(objectAnimatorY4);
                mAnimatorSet4.setDuration(300);

                mAnimatorSet4_5.play(objectAnimatorX5).with(objectAnimatorY5).with(objectAnimatorAlpha).before(mAnimatorSet4);
                mAnimatorSet4_5.setDuration(200);
                mAnimatorSet4_5.start();
            }

        } else {
            // The static path sets both heights directly from the same 40% shares used by the
            // animation, so both paths end at the same sizes.
            ViewGroup.LayoutParams layoutParams1 = bar1.getLayoutParams();
            layoutParams1.height = (int) (maxHeight1 * 0.4f);
            bar1.setLayoutParams(layoutParams1);

            ViewGroup.LayoutParams layoutParams2 = bar2.getLayoutParams();
            layoutParams2.height = (int) (maxHeight2 * 0.4f);
            bar2.setLayoutParams(layoutParams2);
            bar1.setVisibility(View.VISIBLE);
            bar2.setVisibility(View.VISIBLE);

            // Unlike the animated path, NONE here leaves both result markers as they were.
            if (leftRightEnum == LeftRightEnum.LEFT) {
                holder.result1.setVisibility(View.VISIBLE);
                holder.result2.setVisibility(View.INVISIBLE);
            } else if (leftRightEnum == LeftRightEnum.RIGHT) {
                holder.result2.setVisibility(View.VISIBLE);
                holder.result1.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * 渐变更新投票条的高度
     */
    private void animateBarHeight(final int targetHeight, final View bar) {
        // The bar overshoots, dips and settles in three chained animations. Example: target 150
        // grows to 165 (150 + 10%) in 300 ms, shrinks to 135 (90%) in 100 ms, then returns to 150
        // in 100 ms.
        bar.setVisibility(View.VISIBLE);
        ObjectAnimator maxAnimator = ObjectAnimator.ofInt(bar, "height", (int) (targetHeight * 0.1) + targetHeight);
        // The update listener writes each animated value into the bar's layout params and requests
        // layout, which is what actually resizes the bar.
        maxAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                bar.getLayoutParams().height = value;
                bar.requestLayout();
            }
        });
        maxAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The dip starts from whatever height the overshoot ended at, because a
                // single-value ObjectAnimator takes its start from the property's current value.
                ObjectAnimator reduceAnimator = ObjectAnimator.ofInt(bar, "height", (int) (targetHeight * 0.9));
                reduceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        bar.getLayoutParams().height = value;
                        bar.requestLayout();
                    }
                });
                reduceAnimator.setDuration(100);
                reduceAnimator.start();

                // The listener is attached after start(). It still receives onAnimationEnd,
                // because that is delivered only when the 100 ms run finishes.
                reduceAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ObjectAnimator targetAnimator = ObjectAnimator.ofInt(bar, "height", targetHeight);
                        targetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                Integer value = (Integer) animation.getAnimatedValue();
                                bar.getLayoutParams().height = value;
                                bar.requestLayout();

                            }
                        });
                        targetAnimator.setDuration(100);
                        targetAnimator.start();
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
        maxAnimator.setDuration(300);
        maxAnimator.start();
    }


    /**
     * One listener is created per position and returned on every later call, so repeated binds do
     * not allocate new listeners.
     */
    public View.OnClickListener getItemClickListener(final int position) {
        if (itemClickListeners.get(position) == null) {
            itemClickListeners.put(position, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventListener.openFeed(position);
                }
            });
        }
        return itemClickListeners.get(position);
    }

    /**
     * The holder passed on the first call for a position is kept by the listener. The reset runs
     * on every call, including the first.
     */
    public View.OnClickListener getLeftVoteListener(final int position, final ViewHolder holder) {
        if (leftVoteListeners.get(position) == null) {
            leftVoteListeners.put(position, new VoteClickListener(position, 1, holder));
        }
        VoteClickListener listener = leftVoteListeners.get(position);
        listener.reset();
        return listener;
    }

    /**
     * Mirrors the left variant with side 2 and its own map, so left and right taps are counted
     * separately.
     */
    public View.OnClickListener getRightVoteListener(final int position, final ViewHolder holder) {
        if (rightVoteListeners.get(position) == null) {
            rightVoteListeners.put(position, new VoteClickListener(position, 2, holder));
        }
        VoteClickListener listener = rightVoteListeners.get(position);
        listener.reset();
        return listener;
    }

    /**
     * Holds one cell's views, bound once when the cell is inflated and reused for every item the
     * recycled view later shows.
     */
    class ViewHolder {

        @Bind(R.id.image_user_avatar)
        SelectableRoundedImageView imageUserAvatar;
        @Bind(R.id.text_user_name)
        TextView textUserName;
        @Bind(R.id.image_user_verified)
        ImageView imageUserVerified;
        @Bind(R.id.image_user_sex)
        ImageView imageUserSex;
        @Bind(R.id.layout_user)
        RelativeLayout layoutUser;
        @Bind(R.id.image1)
        ImageView image1;
        @Bind(R.id.layer1)
        ImageView layer1;
        @Bind(R.id.bar1)
        View bar1;
        @Bind(R.id.percent1)
        TextView percent1;
        @Bind(R.id.result1)
        RelativeLayout result1;
        @Bind(R.id.image2)
        ImageView image2;
        @Bind(R.id.layer2)
        ImageView layer2;
        @Bind(R.id.bar2)
        View bar2;
        @Bind(R.id.percent2)
        TextView percent2;
        @Bind(R.id.result2)
        RelativeLayout result2;
        @Bind(R.id.featured)
        TextView featured;
        @Bind(R.id.layout_wish)
        SquareLayout layoutWish;
        @Bind(R.id.text_wish_title)
        TextView textWishTitle;
        @Bind(R.id.text_wish_comment_count)
        TextView textWishCommentCount;
        @Bind(R.id.text_wish_vote_count)
        TextView textWishVoteCount;
        @Bind(R.id.layout_one_photo)
        LinearLayout layoutOnePhoto;
        @Bind(R.id.text_left_emoji)
        TextView textLeftEmoji;
        @Bind(R.id.text_right_emoji)
        TextView textRightEmoji;
        @Bind(R.id.image_one)
        ImageView imageOne;
        @Bind(R.id.left_vote)
        View leftVote;
        @Bind(R.id.right_vote)
        View rightVote;
        @Bind(R.id.top_title)
        StrokeTextView topTitle;
        @Bind(R.id.bottom_title)
        StrokeTextView bottomTitle;
        @Bind(R.id.icon_vote_count)
        ImageView iconVoteCount;
        @Bind(R.id.anim_vote_count_plus)
        ImageView anim_vote_count_plus;
        @Bind(R.id.root_view)
        LinearLayout rootView;
        @Bind(R.id.image_update)
        ImageView imageUpdate;
        @Bind(R.id.left_voted_icon)
        ImageView leftVotedIcon;
        @Bind(R.id.left_voted_circle)
        ImageView leftVotedCircle;
        @Bind(R.id.right_voted_icon)
        ImageView rightVotedIcon;
        @Bind(R.id.right_voted_circle)
        ImageView rightVotedCircle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
