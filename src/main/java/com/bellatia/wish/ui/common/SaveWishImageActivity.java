/*
 * Full-screen view of a wish image for saving. It combines the shared UserSession preview bitmap
 * with the feed's vote percentages, optional emoji titles, labels and a watermark. initView reads
 * the feed from the FEED extra, and onCreate uses it to build the emoji row for type 1 feeds, size
 * the vote bars through updateVoteBars, and queue addLabels for after layout. Two buttons flip
 * coverVisible and labelsVisible and call toggleCover or toggleLabels, each of which logs an
 * analytics event. saveImage, reached from a button or the long-press menu, captures saveLayout as
 * a JPEG and adds it to the album.
 */
package com.bellatia.wish.ui.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.domain.Label;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.ImageUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.LabelView;
import com.bellatia.wish.widgets.LongPressMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SaveWishImageActivity extends BaseActivity {

    private ImageView photoView;
    private TextView leftPercentView;
    private TextView rightPercentView;
    private View leftBar;
    private View rightBar;
    private ImageView leftLayerView;
    private ImageView rightLayerView;
    private ImageView watermarkView;

    private TextView leftEmojiView;
    private TextView rightEmojiView;
    private FrameLayout emojiLayout;

    private Feed feed;

    private View coverLayout;
    private View imageLayout;
    private RelativeLayout labelsLayout;
    private LinearLayout saveLayout;

    private ImageView saveImageButton;

    private Button showCoverButton;
    private Button showLabelsButton;

    /**
     * Both flags start false, and each click flips its flag before calling the toggle. The first
     * click therefore shows the cover or the labels.
     */
    private boolean coverVisible = false;
    private boolean labelsVisible = false;

    /**
     * Filled by addLabels and walked by toggleLabels. Its current size is also passed as the index
     * when each new label's top is computed.
     */
    List<LabelView> labelViews = new ArrayList();

    /**
     * The larger side gets white text and the vote_yes bar; the other side gets red text and
     * vote_no. On a tie both branches run and the second wins, so the right side gets the yes
     * styling. This includes the 0 and 0 case when there are no votes.
     */
    private void updateVoteColors(final float leftPercent, final float rightPercent) {
        if (leftPercent >= rightPercent) {
            leftPercentView.setTextColor(getResources().getColor(R.color.white));
            rightPercentView.setTextColor(getResources().getColor(R.color.app_primary_red));
            leftBar.setBackgroundResource(R.drawable.image_guide_vote_yes);
            rightBar.setBackgroundResource(R.drawable.image_guide_vote_no);
        }
        if (leftPercent <= rightPercent) {
            leftPercentView.setTextColor(getResources().getColor(R.color.app_primary_red));
            rightPercentView.setTextColor(getResources().getColor(R.color.white));
            rightBar.setBackgroundResource(R.drawable.image_guide_vote_yes);
            leftBar.setBackgroundResource(R.drawable.image_guide_vote_no);
        }
    }


    private void updateVoteBars(final int voteBarMaxHeight) {
        // For a logged-out user, a locally stored vote count larger than the feed's replaces it.
        // When userVoted is 1, the left count also goes up by one.
        if (!UserSession.getInstance().isLoggedIn()) {
            Integer votesNumber = UserSession.getInstance().getLocalVotes().get(feed.getUuid());
            if (votesNumber != null && votesNumber.intValue() > feed.getVotesNumber().intValue()) {
                feed.setVotesNumber(votesNumber);
                if (feed.getUserVoted().intValue() == 1) {
                    feed.setLeftVotesNumber(feed.getLeftVotesNumber().intValue() + 1);
                }
            }
        }

        float leftPercent = 0;
        float rightPercent = 0;
        // Both percentages stay 0 when the vote count is null or 0. Otherwise left is the share of
        // left votes and right is its complement.
        if (feed.getVotesNumber() != null && feed.getVotesNumber().intValue() > 0) {
            leftPercent = (feed.getLeftVotesNumber() == null ? 0 : feed.getLeftVotesNumber().intValue()) * 1f / feed.getVotesNumber().intValue();
            rightPercent = 1 - leftPercent;
        }

        // For example, 3 left votes out of 4 with a max height of 1080 gives 0.75, so the bars are
        // 810 and 270 px tall.
        int leftMojiHeight = Math.round(voteBarMaxHeight * leftPercent);
        int rightMojiHeight = Math.round(voteBarMaxHeight * rightPercent);

        int leftPercentNum = Math.round(leftPercent * 100);
        // Taking 100 minus the rounded left value makes the two texts add up to 100 unless right
        // is exactly 0. For example, 2/3 left shows 67% and 33%.
        int rightPercentNum = rightPercent == 0 ? 0 : (100 - leftPercentNum);
        updateVoteColors(leftPercent, rightPercent);
        leftPercentView.setVisibility(View.VISIBLE);
        rightPercentView.setVisibility(View.VISIBLE);
        leftPercentView.setText(leftPercentNum + "%");
        rightPercentView.setText(rightPercentNum + "%");
        leftBar.setVisibility(View.VISIBLE);
        rightBar.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams params1 = leftBar.getLayoutParams();
        params1.height = leftMojiHeight;
        leftBar.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = rightBar.getLayoutParams();
        params2.height = rightMojiHeight;
        rightBar.setLayoutParams(params2);
    }

    /**
     * Showing sets the labels VISIBLE; hiding sets them GONE and labelsLayout INVISIBLE, so the
     * layout keeps its size. The last event argument is the hidden state, so showing logs "false"
     * and hiding logs "true". Without a feed uuid, only the event type is logged.
     */
    private void toggleLabels(boolean show) {
        if (show) {
            for (LabelView view: labelViews) {
                view.setVisibility(View.VISIBLE);
            }
            labelsLayout.setVisibility(View.VISIBLE);
            showLabelsButton.setText("隐藏标签");

            if (feed != null && feed.getUuid() != null) {
                Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FEED_IMAGES_HIDE_LABELS, feed.getUuid(), String.valueOf(false));
            } else {
                Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FEED_IMAGES_HIDE_LABELS);
            }
        } else {
            for (LabelView view: labelViews) {
                view.setVisibility(View.GONE);
            }
            labelsLayout.setVisibility(View.INVISIBLE);
            showLabelsButton.setText("显示标签");

            if (feed != null && feed.getUuid() != null) {
                Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FEED_IMAGES_HIDE_LABELS, feed.getUuid(), String.valueOf(true));
            } else {
                Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FEED_IMAGES_HIDE_LABELS);
            }
        }
    }

    private void addLabels() {
        if (feed != null) {
            List<Label> labels = feed.getLabels();
            if (labels != null && !labels.isEmpty()) {
                for (int i = 0; i < labels.size(); i++) {
                    Label label = labels.get(i);
                    // A label without xPercent gets a default position from its index through
                    // initPosition.
                    if (label.getxPercent() == null) {
                        label.initPosition(i);
                    }
                    LabelView labelView = new LabelView(this);
                    labelView.setLabel(label);
                    // The position comes from labelsLayout's current width and height. This is why
                    // onCreate defers the whole method until after layout.
                    labelView.addTo(labelsLayout, label.getLeft(labelsLayout.getWidth()), label.getTop(labelsLayout.getHeight(), labelViews.size()));
                    labelViews.add(labelView);
                }
            }
        }
    }

    private void toggleCover(boolean show) {
        // For type 1 feeds, showing the cover marks the emoji the user voted for with
        // background_voted: 1 marks the left one, and any other non-null value marks the right.
        // Hiding resets both to background_emoji. Analytics logs "false" when the cover is shown
        // and "true" when it is hidden.
        if (show) {
            coverLayout.setVisibility(View.VISIBLE);
            showCoverButton.setText("隐藏比例");
            if (feed.getType() != null && feed.getType() == 1) {
                if (feed.getUserVoted() != null) {
                    if (feed.getUserVoted() == 1) {
                        leftEmojiView.setBackgroundResource(R.drawable.background_voted);
                        rightEmojiView.setBackgroundResource(R.drawable.background_emoji);
                    } else {
                        leftEmojiView.setBackgroundResource(R.drawable.background_emoji);
                        rightEmojiView.setBackgroundResource(R.drawable.background_voted);
                    }
                }
            }
            if (feed != null && feed.getUuid() != null) {
                Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FEED_IMAGES_HIDE_PERCENT, feed.getUuid(), String.valueOf(false));
            } else {
                Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FEED_IMAGES_HIDE_PERCENT);
            }
        } else {
            if (feed.getType() != null && feed.getType() == 1) {
                leftEmojiView.setBackgroundResource(R.drawable.background_emoji);
                rightEmojiView.setBackgroundResource(R.drawable.background_emoji);
            }
            coverLayout.setVisibility(View.GONE);
            showCoverButton.setText("显示比例");

            if (feed != null && feed.getUuid() != null) {
                Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FEED_IMAGES_HIDE_PERCENT, feed.getUuid(), String.valueOf(true));
            } else {
                Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FEED_IMAGES_HIDE_PERCENT);
            }
        }
    }

    private void saveImage() {
        // Captures saveLayout's current rendering, writes it as a JPEG and recycles the capture.
        // The media-scanner broadcast makes the file appear in the gallery. An analytics event
        // follows when the feed uuid is known.
        Bitmap bmp = ImageUtils.captureView(saveLayout);

        File f = ImageUtils.saveBitmap(bmp, Bitmap.CompressFormat.JPEG);
        bmp.recycle();
        if (f != null) {
            showTip(LocalizedStrings.getText("SAVE_IMAGE_TO_ALBUM_SUCCESSFULLY"), true);
        }
        // save to album
        if (f != null && f.getAbsolutePath() != null) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + f.getAbsolutePath())));
        }

        if (feed != null && feed.getUuid() != null) {
            Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SAVE_FEED_IMAGES, feed.getUuid());
        }
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        // Leaves feed null when the FEED extra is absent.
        if (hasExtra(ExtraKey.FEED)) {
            feed = (Feed) this.getExtra(ExtraKey.FEED);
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
        // Returns early when the base onCreate has already started finishing.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_save_wish_image);
        leftEmojiView = (TextView) findViewById(R.id.fragment_wish_left_emoji);
        rightEmojiView = (TextView) findViewById(R.id.fragment_wish_right_emoji);
        emojiLayout = (FrameLayout) findViewById(R.id.fragment_one_emoji);
        // Only type 1 feeds show the emoji row with the left and right titles. A null type or any
        // other type hides it.
        if (feed != null && feed.getType() != null ) {
            if ( feed.getType() == 1) {
                emojiLayout.setVisibility(View.VISIBLE);
                leftEmojiView.setText(feed.getLeftTitle());
                rightEmojiView.setText(feed.getRightTitle());
            } else {
                emojiLayout.setVisibility(View.GONE);
            }
        } else {
            emojiLayout.setVisibility(View.GONE);
        }
        View rootView = findViewById(R.id.root_view);
        if (rootView != null) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Returning true consumes the long press, so the root's tap-to-close does not also
            // fire.
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveImage();
                        }
                    };
                    LongPressMenu menu = new LongPressMenu(SaveWishImageActivity.this, listener);
                    menu.showPopupWindow();
                    return true;
                }
            });
        }
        photoView = (ImageView) findViewById(R.id.iv_photo);
        Bitmap bitmap = UserSession.getInstance().getPreviewBitmap();
        // A null bitmap leaves the image view as the layout defines it.
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        }

        leftPercentView = (TextView) findViewById(R.id.textpercent1);
        rightPercentView = (TextView) findViewById(R.id.textpercent2);
        leftBar = findViewById(R.id.animatebarFirst);
        rightBar = findViewById(R.id.animatebarSecond);
        leftLayerView = (ImageView) findViewById(R.id.imgLayerFirst);
        rightLayerView = (ImageView) findViewById(R.id.imgLayerSecond);
        watermarkView = (ImageView) findViewById(R.id.water_marking_wish_image);
        int iconResId = UserSession.getInstance().getWatermarkResId();
        if (iconResId != R.drawable.icon_water_marking_nothing) {
            watermarkView.setVisibility(View.VISIBLE);
            watermarkView.setImageResource(iconResId);
        } else {
            watermarkView.setVisibility(View.GONE);
        }

        if (feed != null) {
            // Uses the screen width as the full bar height. For example, a side with 100% of the
            // votes gets a bar as tall as the screen is wide.
            int voteBarHeight = DialogHelper.screenWidth;
            updateVoteBars(voteBarHeight);
        }

        coverLayout = findViewById(R.id.cover_layout);
        imageLayout = findViewById(R.id.image_layout);
        labelsLayout = (RelativeLayout) findViewById(R.id.labels_layout);
        saveLayout = (LinearLayout) findViewById(R.id.save_layout);

        showCoverButton = (Button) findViewById(R.id.button_show_cover);
        showLabelsButton = (Button) findViewById(R.id.button_show_labels);
        saveImageButton = (ImageView) findViewById(R.id.button_save_image);

        saveImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
        showCoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coverVisible = !coverVisible;
                toggleCover(coverVisible);
            }
        });
        showLabelsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labelsVisible = !labelsVisible;
                toggleLabels(labelsVisible);
            }
        });
        // Deferred so that addLabels reads labelsLayout's laid-out width and height, which are
        // still 0 during onCreate.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                addLabels();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared preview bitmap reference when the screen is destroyed.
        UserSession.getInstance().setPreviewBitmap(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserSession.getInstance();
        // The flag is cleared on pause rather than on destroy, so it drops as soon as this screen
        // leaves the foreground.
        UserSession.imageViewerOpen = false;
    }
}
