/*
 * Shows a shared photo with a two-option vote overlay and the feed's labels, and lets the user
 * save that composed view as a JPEG. The bitmap comes from SessionManager and the feed from the
 * intent extras. When a feed is present, updateVotes sizes two bars and percent texts from its
 * vote counts, and a tick marks the user's choice. Two buttons toggle the cover and the labels,
 * each flipping a boolean field and logging an event. Saving renders save_layout, writes a file
 * and adds it to the gallery.
 */
package com.bellenix.mallshow.ui.wish;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.domain.Label;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.mallshow.analytics.DataStatistics;
import com.bellenix.mallshow.utils.BitmapUtils;
import com.bellenix.mallshow.utils.DialogUtils;
import com.bellenix.mallshow.utils.SessionManager;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.widgets.LabelView;
import com.bellenix.mallshow.widgets.SaveImagePopup;
import com.bellenix.mallshow.widgets.SquareLayout;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SaveWishImageActivity extends BaseActivity {

	/**
	 * Both flags start true to match the initial screen: the cover is made visible in onCreate and
	 * label views are added without being hidden. Each toggle button flips its flag before
	 * applying it.
	 */
	private boolean coverVisible = true;
	private boolean labelsVisible = true;

	private TextView percentTextFirst;
	private TextView percentTextSecond;
	private View barFirst;// 上方柱状图
	private View barSecond;// 下方柱状图
	private ImageView layerFirst;// 上方图层
	private ImageView layerSecond;// 下方图层
	private ImageView tickFirst;// 上方选中标志
	private ImageView tickSecond;// 下方选中标志

	private Feed feed;

	private ImageView photoView;
	private View coverLayout;
	private View imageLayout;
	private ImageView saveButton;
	private Button showCoverButton;
	private Button showLabelsButton;
	private RelativeLayout labelsLayout;

	/**
	 * Filled by addLabelViews and walked by setLabelsVisible, so a toggle only affects labels
	 * already added.
	 */
	List<LabelView> labelViews = new ArrayList<LabelView>();

	@Override
	protected void readArguments(Bundle extras) {
		if (hasExtra(ExtraKey.FEED))
			feed = (Feed) getExtra(ExtraKey.FEED);
	}

	/**
	 * 根据投票数量高亮柱状图
	 * 
	 * @param p1
	 * @param p2
	 */
	private void highlightBar(float p1, float p2) {
		// Only a strictly larger first share highlights the first bar. A tie, including 0 and 0
		// when there are no votes, highlights the second.
		if (p1 > p2) {
			barFirst.setBackgroundColor(Color.RED);
			barSecond.setBackgroundColor(Color.WHITE);
		} else {
			barSecond.setBackgroundColor(Color.RED);
			barFirst.setBackgroundColor(Color.WHITE);
		}
	}
	
	/**
	 * 根据投票数目刷新投票
	 * 
	 * @param animatestartheight
	 */
	private void updateVotes(int animatestartheight) {
		final int percent1;
		final int percent2;

		// The left share is rounded to a whole percent, with a null left count treated as 0. For 3
		// of 10 votes this gives round(30.0) = 30, and for 1 of 3 it gives 33.
		if (feed.getVotesNumber() != null && feed.getVotesNumber() > 0) {
			percent1 = Math.round(((feed.getLeftVotesNumber() == null ? 0 : feed.getLeftVotesNumber()) * 100.0f / feed.getVotesNumber()));
		} else {
			percent1 = 0;
		}
		if (feed.getVotesNumber() != null && feed.getVotesNumber() > 0) {
			// The second percent is the remainder, so with votes the two texts add up to 100, e.g.
			// 33 and 67. With no votes or a null total, both are 0.
			percent2 = 100 - percent1;
		} else {
			percent2 = 0;
		}
		// The bars share the passed-in height minus 120. On a 1080-wide screen this is 960, and 3
		// of 10 votes give heights of round(960*0.3) = 288 and round(960*0.7) = 672.
		int activeAnimationHeight = animatestartheight - 120;
		final float p1;
		final float p2;

		if (feed.getVotesNumber() != null && feed.getVotesNumber() > 0) {
			p1 = (float) (feed.getLeftVotesNumber() == null ? 0 : feed.getLeftVotesNumber()) / feed.getVotesNumber();
			p2 = 1 - p1;

		} else {
			p1 = 0;
			p2 = 0;
		}

		final int end1, end2;
		end1 = Math.round(activeAnimationHeight * p1);
		end2 = Math.round(activeAnimationHeight * p2);

		highlightBar(p1, p2);
		
		barFirst.setVisibility(View.VISIBLE);
		barSecond.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams layoutParams = barFirst.getLayoutParams();
		layoutParams.height = end1;
		barFirst.setLayoutParams(layoutParams);

		percentTextFirst.setText(percent1 + "%");
		percentTextFirst.setVisibility(View.VISIBLE);
		setPercentTextSize(percentTextFirst, percent1);


		layoutParams = barSecond.getLayoutParams();
		layoutParams.height = end2;
		barSecond.setLayoutParams(layoutParams);

		percentTextSecond.setText(percent2 + "%");
		percentTextSecond.setVisibility(View.VISIBLE);
		setPercentTextSize(percentTextSecond, percent2);
	}
	
	

	protected void setPercentTextSize(TextView percentText, int percent) {
		// Larger shares get larger text. Up to 40 (including any lower value) gives 22, up to 60
		// gives 24, up to 80 gives 26 and up to 100 gives 28. A value above 100 leaves the size
		// unchanged.
		if (percent <= 40) {
			percentText.setTextSize(22f);
		} else if (percent <= 60 && percent > 40) {
			percentText.setTextSize(24f);
		} else if (percent > 60 && percent <= 80) {
			percentText.setTextSize(26f);
		} else if (percent > 80 && percent <= 100) {
			percentText.setTextSize(28f);
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isFinishing()) {
			setContentView(R.layout.activity_save_wish_image);

			View root = findViewById(R.id.root_view);
			if (root != null) {
				// A tap on the root closes the screen. A long press opens the save popup, whose
				// click saves the image, and returning true keeps the long press from also firing
				// the tap.
				root.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

				root.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						View.OnClickListener listener = new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								saveImage();
							}
						};
						SaveImagePopup popView = new SaveImagePopup(SaveWishImageActivity.this, listener);
						popView.showPopupWindow();
						return true;
					}
				});
			}

			photoView = (ImageView) findViewById(R.id.iv_photo);
			Bitmap bpm = SessionManager.getInstance().getSharedBitmap();
			if (bpm != null) {
				photoView.setImageBitmap(bpm);
			}

			percentTextFirst = (TextView) findViewById(R.id.textpercent1);
			percentTextSecond = (TextView) findViewById(R.id.textpercent2);
			barFirst = findViewById(R.id.animatebarFirst);
			barSecond = findViewById(R.id.animatebarSecond);
			layerFirst = (ImageView) findViewById(R.id.imgLayerFirst);
			layerSecond = (ImageView) findViewById(R.id.imgLayerSecond);
			tickFirst = (ImageView) findViewById(R.id.imageTickFirst);
			tickSecond = (ImageView) findViewById(R.id.imageTickSecond);
			
			if(feed != null){
				// The screen width is passed as the height budget for the bars, so the bar area
				// scales with the device width.
				updateVotes((int) DialogUtils.screenWidth);
				if (feed.getUserVoted() != null) {
					// A recorded vote of 1 ticks the first option, any other non-null value ticks
					// the second, and null ticks neither.
					if (feed.getUserVoted() == 1) {
						tickFirst.setVisibility(View.VISIBLE);
					} else {
						tickSecond.setVisibility(View.VISIBLE);
					}
				}				
			}

			coverLayout = findViewById(R.id.cover_layout);
			imageLayout = findViewById(R.id.image_layout);
			labelsLayout = (RelativeLayout) findViewById(R.id.labels_layout);
			showCoverButton = (Button) findViewById(R.id.button_show_cover);
			showLabelsButton = (Button) findViewById(R.id.button_show_labels);
			saveButton = (ImageView) findViewById(R.id.button_save_image);

			saveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					saveImage();
				}
			});

			showCoverButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					coverVisible = !coverVisible;
					setCoverVisible(coverVisible);
				}
			});

			showLabelsButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					labelsVisible = !labelsVisible;
					setLabelsVisible(labelsVisible);
				}
			});

			coverLayout.setVisibility(View.VISIBLE);

			// Deferred with post because label placement reads labelsLayout's width and height,
			// which stay 0 until the layout has been measured.
			post(new Runnable() {

				@Override
				public void run() {
					addLabelViews();
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Only drops the session's reference to the shared bitmap; this screen does not recycle
		// it.
		SessionManager.getInstance().setSharedBitmap((Bitmap)null);
	}

	private void setCoverVisible(boolean show) {
		if (show) {
			coverLayout.setVisibility(View.VISIBLE);
			showCoverButton.setText("隐藏比例");

			if (feed != null) {
				// The event value says whether percents are now hidden: false when showing and
				// true when hiding. Without a feed, the event is sent with no uuid or value.
				DataStatistics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FEED_IMAGES_HIDE_PERCENT, feed.getUuid(), String.valueOf(false));
			} else {
				DataStatistics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FEED_IMAGES_HIDE_PERCENT);
			}
		} else {
			coverLayout.setVisibility(View.GONE);
			showCoverButton.setText("显示比例");
			if (feed != null) {
				DataStatistics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FEED_IMAGES_HIDE_PERCENT, feed.getUuid(), String.valueOf(true));
			} else {
				DataStatistics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FEED_IMAGES_HIDE_PERCENT);
			}
		}
	}

	private void setLabelsVisible(boolean show) {
		if (show) {
			for (LabelView labelView : labelViews) {
				labelView.setVisibility(View.VISIBLE);
			}
			showLabelsButton.setText("隐藏标签");
			if (feed != null) {
				// Labels follow the same reporting rule as the cover toggle: false when they are
				// shown, true when they are hidden.
				DataStatistics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FEED_IMAGES_HIDE_LABELS, feed.getUuid(), String.valueOf(false));
			} else {
				DataStatistics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FEED_IMAGES_HIDE_LABELS);
			}
		} else {
			for (LabelView labelView : labelViews) {
				labelView.setVisibility(View.GONE);
			}
			showLabelsButton.setText("显示标签");
			if (feed != null) {
				DataStatistics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FEED_IMAGES_HIDE_LABELS, feed.getUuid(), String.valueOf(true));
			} else {
				DataStatistics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FEED_IMAGES_HIDE_LABELS);
			}
		}
	}

	private void saveImage() {
		// Captures save_layout as drawn, so the file includes whichever cover and labels are
		// visible at that moment. The capture is recycled right after writing, since only the file
		// is kept.
		Bitmap image = BitmapUtils.fromView((SquareLayout) findViewById(R.id.save_layout));
		File file = BitmapUtils.saveToFile(image, Bitmap.CompressFormat.JPEG);
		image.recycle();

		showToast("文件保存到: " + file.getPath());
		
		DialogUtils.addToGallery(this, file, file.getAbsolutePath(), file.getName());

		if (feed != null) {
			DataStatistics.onEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SAVE_FEED_IMAGES, feed.getUuid());
		}
	}

	private void addLabelViews() {
		if (feed != null) {
			List<Label> labelList = feed.getLabels();
			if (labelList != null && !labelList.isEmpty()) {
				for (int i = 0; i < labelList.size(); i++) {
					Label label = labelList.get(i);
					// A label with no stored x percent is first positioned from its index i,
					// before its pixel position is read from labelsLayout's current size.
					if (label.getxPercent() == null) {
						label.initPosition(i);
					}

					LabelView labelView = new LabelView(this);
					labelView.setLabel(label);
					labelView.addTo(labelsLayout, label.getLeft(labelsLayout.getWidth()), label.getTop(labelsLayout.getHeight()));

					labelViews.add(labelView);
				}
			}
		}
	}
}
