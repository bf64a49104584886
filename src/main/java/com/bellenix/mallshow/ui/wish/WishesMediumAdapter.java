/*
 * Renders each Feed as a two-image grid cell with left/right vote shares and hands taps back to a
 * LabelFeedsFragment. getItemView reuses a tagged ViewHolder, loads both thumbnails and the author
 * avatar through Glide, and hides every vote widget. It then shows them again for the current
 * feed: result buttons when the author is the session user, and bars, percents and a tick through
 * bindVote once the feed has a user vote and a positive vote count. Click listeners are cached per
 * position in three maps. Image taps go through VoteClickListener, which uses a Handler to tell
 * single taps from double taps before calling the fragment.
 */
package com.bellenix.mallshow.ui.wish;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.bellenix.enums.LeftRightEnum;
import com.bellenix.mallshow.animation.EmptyTechnique;
import com.bellenix.mallshow.session.SessionManager;
import com.bellenix.mallshow.ui.base.BaseListAdapter;
import com.bellenix.mallshow.ui.listener.AnimatorListenerAdapter;
import com.bellenix.mallshow.widgets.CircleTransformation;
import com.bellenix.mallshow.widgets.SelectableRoundedImageView;
import com.bellenix.mallshow.widgets.SquareLayout;
import com.bellenix.mallshow.widgets.VoteStarButton;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;
import com.nineoldandroids.animation.Animator;

import java.util.HashMap;
import java.util.Map;

public class WishesMediumAdapter extends BaseListAdapter<Feed> {

	/**
	 * Receives layer, user and vote taps; the adapter calls it without a null check, so it has to
	 * be set before any row is clicked.
	 */
	private LabelFeedsFragment listener;
	/**
	 * Pixel height of a full bar; 0 means not yet measured, and getItemView derives it once from a
	 * row's image1 and shares it across all rows.
	 */
	private int barMaxHeight = 0;
	/**
	 * Keyed by list position rather than by feed, so after the data changes a position keeps its
	 * listener, which looks up getItem(position) when clicked.
	 */
	private Map<Integer, VoteClickListener> leftClickHandlers;
	private Map<Integer, VoteClickListener> rightClickHandlers;
	private Map<Integer, OnClickListener> voteClickListeners;

	public WishesMediumAdapter(Context context, LabelFeedsFragment listener) {
		super(context);
		this.voteClickListeners = new HashMap<Integer, OnClickListener>();
		this.leftClickHandlers = new HashMap<Integer, VoteClickListener>();
		this.rightClickHandlers = new HashMap<Integer, VoteClickListener>();
		this.listener = listener;
	}

	/**
	 * Sizes both bars in proportion to percentLeft and writes rounded percents. Example:
	 * barMaxHeight 300 and percentLeft 0.625 give heights 187 and 112 after truncation, and labels
	 * 63% and 37%, because 62.5 rounds up and the right label is 100 minus the left, so the labels
	 * always total 100.
	 */
	private void updateBars(float percentLeft, LeftRightEnum userVoted, boolean animate, ViewHolder holder) {
		final View bar1 = holder.bar1;
		final View bar2 = holder.bar2;
		final ImageView tick1 = holder.tick1;
		final ImageView tick2 = holder.tick2;
		final TextView percent1 = holder.percent1;
		final TextView percent2 = holder.percent2;

		float h1 = barMaxHeight * percentLeft;
		float h2 = barMaxHeight * (1 - percentLeft);

		ViewGroup.LayoutParams params = bar1.getLayoutParams();
		params.height = (int) h1;
		bar1.setLayoutParams(params);
		ViewGroup.LayoutParams params2 = bar2.getLayoutParams();
		params2.height = (int) h2;
		bar2.setLayoutParams(params2);

		// An exact tie at 0.5 colours the left bar as the leader.
		if (percentLeft >= 0.5) {
			bar1.setBackgroundColor(Color.RED);
			bar2.setBackgroundColor(Color.WHITE);
		} else {
			bar1.setBackgroundColor(Color.WHITE);
			bar2.setBackgroundColor(Color.RED);
		}

		int left = Math.round(percentLeft * 100);
		int right = 100 - left;

		percent1.setText(String.format("%d%%", left));
		percent2.setText(String.format("%d%%", right));
		// Bars slide in over 200 ms, the percents fade in only after bar2's slide ends, and the
		// ticks run alongside. Each view is made visible in its animation's start callback,
		// because getItemView left it hidden.
		if (animate) {
			YoYo.with(Techniques.SlideInUp)
					.duration(200)
					.interpolate(new AccelerateDecelerateInterpolator())
					.withListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationStart(Animator animation) {
							bar1.setVisibility(View.VISIBLE);
						}
					}).playOn(bar1);

			YoYo.with(Techniques.SlideInUp)
					.duration(200)
					.interpolate(new AccelerateDecelerateInterpolator())
					.withListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationStart(Animator animation) {
							bar2.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							animatePercents(percent1, percent2);
						}
					})
					.playOn(bar2);
			animateTicks(tick1, tick2, userVoted);
		} else {
			percent1.setVisibility(View.VISIBLE);
			percent2.setVisibility(View.VISIBLE);
			bar1.setVisibility(View.VISIBLE);
			bar2.setVisibility(View.VISIBLE);
			if (userVoted == LeftRightEnum.LEFT) {
				tick1.setVisibility(View.VISIBLE);
			} else {
				tick2.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Shows the tick for the side the user voted, then plays EmptyTechnique on both ticks for 500
	 * ms; a userVoted that is neither LEFT nor RIGHT leaves both ticks hidden.
	 */
	private void animateTicks(final ImageView tick1, final ImageView tick2, final LeftRightEnum userVoted) {
		Techniques animator = Techniques.BounceIn;
		if (userVoted == LeftRightEnum.LEFT) {
			tick1.setVisibility(View.VISIBLE);
		} else if (userVoted == LeftRightEnum.RIGHT) {
			tick2.setVisibility(View.VISIBLE);
		}
		YoYo.with(new EmptyTechnique())
				.duration(500)
				.interpolate(new AccelerateDecelerateInterpolator())
				.withListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {

					}
				})
				.playOn(tick1);

		YoYo.with(new EmptyTechnique())
				.duration(500)
				.interpolate(new AccelerateDecelerateInterpolator())
				.withListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {

					}
				})
				.playOn(tick2);
	}

	/**
	 * Fades both percent labels in over 100 ms, making each visible as its fade starts; it runs
	 * from the end callback of bar2's slide.
	 */
	private void animatePercents(final TextView percent1, final TextView percent2) {
		Techniques animator = Techniques.FadeIn;
		YoYo.with(animator)
				.duration(100)
				.interpolate(new AccelerateDecelerateInterpolator())
				.withListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						percent1.setVisibility(View.VISIBLE);
					}
				})
				.playOn(percent1);

		YoYo.with(animator)
				.duration(100)
				.interpolate(new AccelerateDecelerateInterpolator())
				.withListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationStart(Animator animation) {
						percent2.setVisibility(View.VISIBLE);
					}
				})
				.playOn(percent2);
	}

	/**
	 * Returns before showing anything unless the feed has a user vote and a positive total, which
	 * also keeps the division below from running with a zero or null total. Any vote code other
	 * than LEFT's is treated as RIGHT.
	 */
	private void bindVote(Feed feed, ViewHolder holder, boolean animate) {
		if (feed.getUserVoted() == null || feed.getVotesNumber() == null || feed.getVotesNumber() <= 0) {
			return;
		}
		// Example: 3 left votes out of 8 gives percentLeft 0.375, so the right bar leads.
		float percentLeft = (float) feed.getLeftVotesNumber() / feed.getVotesNumber();
		LeftRightEnum userVoted = LeftRightEnum.LEFT;
		if (!feed.getUserVoted().equals(LeftRightEnum.LEFT.getCode())) {
			userVoted = LeftRightEnum.RIGHT;
		}

		updateBars(percentLeft, userVoted, animate, holder);
		// Clears the flag, so a later rebind of this feed, for example after scrolling back, shows
		// the bars without replaying the animation.
		feed.setShouldShowAnimation(false);
		holder.layer1.setVisibility(View.VISIBLE);
		holder.layer2.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds one listener per position on the first request and returns the cached one afterwards,
	 * so rebinding a recycled row does not allocate a new one.
	 */
	public OnClickListener layerClickListener(final int position) {
		if (voteClickListeners.get(position) == null) {
			voteClickListeners.put(position, new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onLayerClick(position);
				}
			});
		}

		return voteClickListeners.get(position);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final Feed feed = getItem(position);

		// Inflates with a null parent, so the layout root's params are not resolved against the
		// grid; recycled views get their ViewHolder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_item_wish_medium, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// image1 reports 0 until it has been laid out, which keeps this at 0 and retries on later
		// calls; once positive it is never measured again. Example: a 400 px image gives bars up
		// to 300 px, and anything under 100 px clamps to 0.
		if (barMaxHeight <= 0) {
			barMaxHeight = Math.max(0, holder.image1.getMeasuredHeight() - 100);
		}

		Glide.with(mContext)
				.load(feed.getLeftThumbImageUrl())
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.place_holder_wish_small_left)
				.into(holder.image1);
		Glide.with(mContext)
				.load(feed.getRightThumbImageUrl())
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.place_holder_wish_small_right)
				.into(holder.image2);

		// A recycled row may still show the previous feed's vote state, so every vote widget is
		// hidden before this feed decides what to show.
		holder.layer1.setVisibility(View.GONE);
		holder.layer2.setVisibility(View.GONE);
		holder.bar1.setVisibility(View.GONE);
		holder.bar2.setVisibility(View.GONE);
		holder.tick1.setVisibility(View.INVISIBLE);
		holder.tick2.setVisibility(View.INVISIBLE);
		holder.percent1.setVisibility(View.GONE);
		holder.percent2.setVisibility(View.GONE);
		holder.result1.setVisibility(View.GONE);
		holder.result2.setVisibility(View.GONE);

		if (feed.getTitle() != null) {
			holder.textWishTitle.setText(feed.getTitle());
		} else {
			holder.textWishTitle.setText("");
		}
        if (feed.getCommentsNumber() != null) {
            holder.textWishCommentCount.setText(String.valueOf(feed.getCommentsNumber()));
        } else {
            holder.textWishCommentCount.setText(String.valueOf(0));
        }
        if (feed.getVotesNumber() != null) {
            holder.textWishVoteCount.setText(String.valueOf(feed.getVotesNumber()));
        } else {
            holder.textWishVoteCount.setText(String.valueOf(0));
        }

		if (feed.getUser() != null) {
			holder.textUserName.setText(feed.getUser().getName());
			if (feed.getUser().getVerified() != null && feed.getUser().getVerified()) {
				holder.imageUserVerified.setVisibility(View.VISIBLE);
			} else {
				holder.imageUserVerified.setVisibility(View.GONE);
			}
			if (feed.getUser().getHeadImageUrl() != null) {
				Glide.with(mContext).load(feed.getUser().getHeadImageUrl()).asBitmap().transform(new CircleTransformation(mContext))
						.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.place_holder_wish_profile_logo).into(holder.imageUserAvatar);
			} else {
				holder.imageUserAvatar.setImageResource(R.drawable.icon_wish_profile_logo);
			}
			// Only on the author's own feed are both layers and result buttons shown; the right
			// button is marked as winner exactly when the left one is not.
			if (feed.getUser().isSameUser(SessionManager.getInstance().getCurrentUser())) {
				holder.layer1.setVisibility(View.VISIBLE);
				holder.layer2.setVisibility(View.VISIBLE);
				holder.result1.setVisibility(View.VISIBLE);
				holder.result2.setVisibility(View.VISIBLE);
				holder.result1.setWin(feed.getLeftWin());
				holder.result2.setWin(feed.getLeftWin() ? false : true);
				holder.result1.setButtonText(feed.getLeftVotePercentStr());
				holder.result2.setButtonText(feed.getRightVotePercentStr());
				holder.result1.setTextSize(12);
				holder.result2.setTextSize(12);
			}
		} else {
			holder.imageUserAvatar.setImageResource(R.drawable.icon_wish_profile_logo);
			holder.textUserName.setText("");
			holder.imageUserVerified.setVisibility(View.GONE);
		}
		if (feed.getFeatured() != null && feed.getFeatured()) {
			holder.featured.setVisibility(View.GONE);
		} else {
			holder.featured.setVisibility(View.GONE);
		}
		// Animates only while the feed's flag is still set, and bindVote then clears it.
		bindVote(feed, holder, feed.getShouldShowAnimation());
		// Cached per position and reset on each bind, which drops any pending single tap left over
		// from the row's previous use.
		holder.image1.setOnClickListener(leftImageClickListener(position));
		holder.image2.setOnClickListener(rightImageClickListener(position));
		holder.layer1.setOnClickListener(layerClickListener(position));
		holder.layer2.setOnClickListener(layerClickListener(position));
		// A fresh listener on every bind, capturing this position's feed for the user tap.
		holder.layoutUser.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onUserClick(feed);
			}
		});

		return convertView;
	}

	/**
	 * Passes vote type 1 for the left image, and rightImageClickListener passes 2; reset clears
	 * the tap count and cancels any pending single tap before the listener is attached to a newly
	 * bound row.
	 */
	public OnClickListener leftImageClickListener(final int position) {
		if (leftClickHandlers.get(position) == null) {
			leftClickHandlers.put(position, new VoteClickListener(position, 1));
		}

		VoteClickListener clickListener = leftClickHandlers.get(position);
		clickListener.reset();
		return clickListener;
	}

	public OnClickListener rightImageClickListener(final int position) {
		if (rightClickHandlers.get(position) == null) {
			rightClickHandlers.put(position, new VoteClickListener(position, 2));
		}

		VoteClickListener clickListener = rightClickHandlers.get(position);
		clickListener.reset();
		return clickListener;
	}

	// Tells a single tap from a double tap on a wish image; voted or own feeds only get single taps.
	class VoteClickListener implements OnClickListener {

		private int position = -1;
		private int voteType = 1;
		private long lastClickTime = 0;
		private int clickCount = 0;
		/**
		 * Millisecond window in which a second tap counts as a double tap; it also sets the
		 * single-tap delay and, multiplied by five, the 1000 ms idle reset.
		 */
		private final int DOUBLE_TAP_MAX_GAP = 200;
		/**
		 * Created on the thread that builds this listener, so both runnables run on that thread's
		 * Looper.
		 */
		private Handler handler = new Handler();

		/**
		 * Runs DOUBLE_TAP_MAX_GAP after a tap and reports a single tap only if no second tap
		 * raised clickCount in between; after a double tap, both pending runs see 2 and do
		 * nothing.
		 */
		private Runnable singleTapRunnable = new Runnable() {
			@Override
			public void run() {
				if (clickCount == 1) {
					listener.onVoteSingleTap(position, voteType);
				}
			}
		};

		/**
		 * Clears the tap state 1000 ms after the latest tap; each new tap first removes the reset
		 * that is still pending.
		 */
		private Runnable resetRunnable = new Runnable() {
			@Override
			public void run() {
				reset();
			}
		};

		public VoteClickListener(int position, int voteType) {
			this.position = position;
			this.voteType = voteType;
		}

		/**
		 * Also cancels a pending single tap, so a reset that falls between two taps means neither
		 * tap is reported.
		 */
		public void reset() {
			lastClickTime = 0;
			clickCount = 0;
			handler.removeCallbacks(singleTapRunnable);
		}

		@Override
		public void onClick(View v) {
			Feed feed = getItem(position);
			// Feeds the user already voted on, or their own feeds, skip tap detection and report a
			// single tap at once.
			if (feed != null && (feed.getUserVoted() != null || feed.getSelf())) {
				listener.onVoteSingleTap(position, voteType);
				return;
			}

			// A tap more than 200 ms after the previous one starts a new sequence. Example: taps
			// at 0 and 150 ms reach clickCount 2 and report a double tap, while taps at 0 and 300
			// ms each count as 1 and each reports a single tap.
			if (System.currentTimeMillis() - lastClickTime > DOUBLE_TAP_MAX_GAP) {
				clickCount = 0;
			}
			clickCount++;
			handler.removeCallbacks(resetRunnable);
			handler.postDelayed(singleTapRunnable, DOUBLE_TAP_MAX_GAP);
			handler.postDelayed(resetRunnable, DOUBLE_TAP_MAX_GAP * 5);
			if (clickCount == 2) {
				if (System.currentTimeMillis() - lastClickTime <= DOUBLE_TAP_MAX_GAP) {
					listener.onVoteDoubleTap(position, voteType);
				}
			}
			// Recorded after the checks, so the next tap measures its gap from this one.
			lastClickTime = System.currentTimeMillis();
		}

	}

	/**
	 * Fields are filled by ButterKnife.bind in the constructor; views ending in 1 belong to the
	 * left image and vote side, and views ending in 2 to the right.
	 */
	class ViewHolder {
		@Bind(R.id.image_user_avatar)
		SelectableRoundedImageView imageUserAvatar;
		@Bind(R.id.text_user_name)
		TextView textUserName;
		@Bind(R.id.image_user_verified)
		ImageView imageUserVerified;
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
		@Bind(R.id.tick1)
		ImageView tick1;
		@Bind(R.id.result1)
		VoteStarButton result1;

		@Bind(R.id.image2)
		ImageView image2;
		@Bind(R.id.layer2)
		ImageView layer2;
		@Bind(R.id.bar2)
		View bar2;
		@Bind(R.id.percent2)
		TextView percent2;
		@Bind(R.id.tick2)
		ImageView tick2;
		@Bind(R.id.result2)
		VoteStarButton result2;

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

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
