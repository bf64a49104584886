/*
 * Lets the user decorate the one or two photos from the previous step with labels, stickers, one
 * word art and a finger painting, and then uploads the result as a wish. Labels, stickers and word
 * art arrive as bus events from the screens this one opens, and each onEvent defers its work
 * through post before placing the item. The labelViews and stickerViews lists mirror what is on
 * the overlay. On upload their positions are copied back into their Label and Sticker objects and
 * serialized into strings, and the wish area is captured as one bitmap with labels hidden, then
 * split in half for two photos. The screen finishes only when FeedShareEvent arrives, and it
 * deletes the source photo files only when it is finishing.
 */
package com.bellatia.wish.ui.wish;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bellenix.domain.Label;
import com.bellenix.domain.ResponseObject;
import com.bellenix.domain.Sticker;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.domain.WordArt;
import com.bellenix.domain.Word;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.data.cache.FeedCacheManager;
import com.bellatia.wish.event.FeedShareEvent;
import com.bellatia.wish.event.LabelSelectedEvent;
import com.bellatia.wish.event.SelectWordsEvent;
import com.bellatia.wish.event.StickerSelectedEvent;
import com.bellatia.wish.interfaces.LabelSelectedEventInterface;
import com.bellatia.wish.interfaces.SelectWordsEventInterface;
import com.bellatia.wish.interfaces.StickerSelectedEventInterface;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.label.LabelsActivity;
import com.bellatia.wish.ui.sticker.StickersActivity;
import com.bellatia.wish.ui.wordart.PaintCategoryAdapter;
import com.bellatia.wish.ui.wordart.WordArtActivity;
import com.bellatia.wish.util.BitmapUtils;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.DrawableOverlayUtils;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.FeedViewHelper;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.Logger;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.HorizontalListView;
import com.bellatia.wish.widgets.LabelView;
import com.bellatia.wish.widgets.MyImageViewDrawableOverlay;
import com.bellatia.wish.widgets.SquareLayout;
import com.bellatia.wish.widgets.StickerView;
import com.bellatia.wish.widgets.StrokeTextView;
import com.bellatia.wish.widgets.TopBarCreateWishStep2;
import com.bellatia.wish.widgets.drawingview.DrawingBoardView;
import com.bellatia.wish.widgets.drawingview.pen.PenType;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This activity is the single click listener for its controls: onClick tells them apart by
 * comparing the view against each bound field, so a new control needs both
 * setOnClickListener(this) and a branch there. The three event interfaces supply the onEvent
 * methods the bus calls while this activity is registered.
 */
public class CreateWishStep2Activity extends BaseActivity implements View.OnClickListener, LabelSelectedEventInterface, StickerSelectedEventInterface, SelectWordsEventInterface {
    public static final String TAG = CreateWishStep2Activity.class.getSimpleName();

    @Bind(R.id.create_wish_step2_top_bar)
    TopBarCreateWishStep2 mTopBar;
    @Bind(R.id.create_wish_step2_text_title)
    TextView createWishStep2TextTitle;
    @Bind(R.id.create_wish_step2_layout_title)
    RelativeLayout createWishStep2LayoutTitle;
    @Bind(R.id.create_wish_step2_image_left)
    ImageView createWishStep2ImageLeft;
    @Bind(R.id.create_wish_step2_image_right)
    ImageView createWishStep2ImageRight;
    @Bind(R.id.create_wish_step2_layout_wish)
    SquareLayout createWishStep2LayoutWish;
    @Bind(R.id.create_wish_step2_layout_stickers)
    RelativeLayout createWishStep2LayoutStickers;
    @Bind(R.id.create_wish_step2_text_label)
    TextView createWishStep2TextLabel;
    @Bind(R.id.create_wish_step2_text_sticker)
    TextView createWishStep2TextSticker;
    @Bind(R.id.create_wish_step2_text_daub)
    TextView createWishStep2TextDaub;
    @Bind(R.id.draw_view)
    DrawingBoardView drawView;
    @Bind(R.id.paint_brush_layout)
    SquareLayout paintBrushView;
    @Bind(R.id.layout_daub_bottom)
    LinearLayout layoutDaubBottom;
    @Bind(R.id.horizontal_daub_style)
    HorizontalListView horizontalDaubStyle;
    @Bind(R.id.daub_seek_bar)
    SeekBar daubSeekBar;
    @Bind(R.id.daub_icon_undo)
    ImageView daubIconUndo;
    @Bind(R.id.daub_icon_redo)
    ImageView daubIconRedo;
    @Bind(R.id.daub_icon_cancel)
    ImageView daubIconCancel;
    @Bind(R.id.daub_icon_sure)
    ImageView daubIconSure;
    @Bind(R.id.daub_view)
    ImageView daub_view;
    @Bind(R.id.layout_deal_image)
    LinearLayout layoutDealImage;
    @Bind(R.id.empty_data)
    RelativeLayout mEmptyData;
    @Bind(R.id.reload_data)
    TextView mReloadData;
    @Bind(R.id.daub_icon_eraser)
    ImageView daubIconEraser;
    @Bind(R.id.daub_icon_paint)
    ImageView daubIconPaint;
    @Bind(R.id.daub_layout_eraser)
    LinearLayout daubLayoutEraser;
    @Bind(R.id.daub_layout_paint)
    LinearLayout daubLayoutPaint;
    @Bind(R.id.layout_origin)
    RelativeLayout layoutOrigin;
    @Bind(R.id.create_wish_step2_layout_word_art)
    RelativeLayout layoutWordArt;
    @Bind(R.id.create_wish_step2_text_word_art)
    TextView createWishStep2TextWordArt;
    @Bind(R.id.create_wish_one_chosen_photo)
    ImageView createWishOneChosenPhoto;
    @Bind(R.id.create_wish_one_written_top_title)
    StrokeTextView createWishOneWrittenTopTitle;
    @Bind(R.id.create_wish_one_written_bottom_title)
    StrokeTextView createWishOneWrittenBottomTitle;
    @Bind(R.id.create_wish_one_step2_left_emoji)
    TextView createWishOneStep2LeftEmoji;
    @Bind(R.id.create_wish_one_step2_right_emoji)
    TextView createWishOneStep2RightEmoji;
    @Bind(R.id.create_wish_photo_container_two_photo)
    LinearLayout createWishPhotoContainerTwoPhoto;
    @Bind(R.id.create_wish_one_emoji)
    LinearLayout createWishOneEmoji;
    @Bind(R.id.button_more)
    TextView buttonMore;
    @Bind(R.id.create_wish_single_show)
    HorizontalListView createWishSingleShow;

    /**
     * Source photos from the previous step, read in readExtras. rightFile is loaded only when
     * non-null, and onDestroy deletes both once the activity finishes.
     */
    private File leftFile;
    private File rightFile;
    private String title;
    private Label label;
    /**
     * These filter ids, angles and scales are not applied on this screen; createFeed copies them
     * onto the Feed as they are, and each is null when its extra was absent.
     */
    private Long leftFilterId;
    private Long rightFilterId;
    private Float leftAngle;
    private Float leftScale;
    private Float rightAngle;
    private Float rightScale;
    /**
     * Created in initOverlay and added over the sticker layout; labels and stickers are placed on
     * it, and it reports taps and long presses to overlayListener.
     */
    private MyImageViewDrawableOverlay drawableOverlay;
    /**
     * Each view added to the overlay is also kept in one of these lists. They drive the 20-item
     * limits, the duplicate-label check, serialization, the label check and the back-press
     * confirmation, so removing an item from the overlay must also remove it here.
     */
    private List<StickerView> stickerViews = new ArrayList<>();
    private List<LabelView> labelViews = new ArrayList<>();
    /**
     * Stays TWO unless the CREATE_WISH_STYLE extra says otherwise; ONE changes the views shown in
     * initAddons, the Glide target in onCreate, and how the capture is split and the feed typed on
     * upload.
     */
    private CreateWishActivity.CreateMode createMode = CreateWishActivity.CreateMode.TWO;
    /**
     * Both adapters are created in initAddons and are null before it runs.
     */
    private CreateWishStep2WordArtAdapter wordArtAdapter;
    private PaintCategoryAdapter paintAdapter;
    /** The finger-paint pens, in the order of the paint strip. */
    private static final PenType[] PENS = {PenType.PEN_WATER, PenType.PEN_CRAYON, PenType.PEN_COLOR_BIG};
    /**
     * Last pen chosen in the paint strip. The eraser is never stored here, so tapping the paint
     * button or reopening the board returns to this pen.
     */
    private PenType pen = PenType.PEN_WATER;
    /** The pen the board draws with now: pen, or the eraser. */
    private PenType currentPen = PenType.PEN_WATER;

    /**
     * The four fixed extras go in first and the caller's bundle after them, so a key in extra with
     * the same name replaces one of them. The other values readExtras looks for, such as filter
     * ids, angles, scales and the create style, can only come through extra.
     */
    public static void start(Activity activity, File leftFile, File rightFile, Label label, String title, Bundle extra) {
        Intent intent = new Intent();
        intent.setClass(activity, CreateWishStep2Activity.class);
        intent.putExtra("leftFile", leftFile);
        intent.putExtra("rightFile", rightFile);
        intent.putExtra("title", title);
        intent.putExtra(ExtraKey.LABEL.getName(), label);
        if (extra != null)
            intent.putExtras(extra);
        activity.startActivity(intent);
        Analytics.logEvent(activity, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_CREATE_FEED_2);
    }

    @Override
    protected void readExtras(Bundle extras) {
        // Each extra is optional and read only when present, so a missing one leaves its field at
        // its default: null for the objects and TWO for createMode. The casts expect the types the
        // sender used, e.g. a Long for leftFilterId.
        if (hasExtra(ExtraKey.LABEL))
            label = (Label) getExtra(ExtraKey.LABEL);
        if (hasExtra("leftFile"))
            leftFile = (File) getExtra("leftFile");
        if (hasExtra("rightFile"))
            rightFile = (File) getExtra("rightFile");
        if (hasExtra("title"))
            title = (String) getExtra("title");
        if (hasExtra("leftFilterId"))
            leftFilterId = (Long) getExtra("leftFilterId");
        if (hasExtra("rightFilterId"))
            rightFilterId = (Long) getExtra("rightFilterId");
        if (hasExtra("leftAngle"))
            leftAngle = (Float) getExtra("leftAngle");
        if (hasExtra("leftScale"))
            leftScale = (Float) getExtra("leftScale");
        if (hasExtra("rightAngle"))
            rightAngle = (Float) getExtra("rightAngle");
        if (hasExtra("rightScale"))
            rightScale = (Float) getExtra("rightScale");
        if (hasExtra(ExtraKey.CREATE_WISH_STYLE))
            createMode = getExtra(ExtraKey.CREATE_WISH_STYLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing here, no layout is set and nothing is bound or
        // registered; onDestroy still runs its own cleanup afterwards.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_create_wish_step2);

        ButterKnife.bind(this);

        initTopBar();

        createWishStep2TextTitle.setText(title);

        // In one-photo mode the left file goes into the single large photo view, otherwise into
        // the left half.
        Glide.with(this).load(leftFile).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .listener(new RequestListener<File, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return onLoadFailed(e, model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return onLoadSuccess(resource, model, target, isFromMemoryCache, isFirstResource);
                    }

                    public boolean onLoadFailed(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // The source files are deleted in onDestroy once the screen finishes;
                        // caching is off in both disk and memory so the image is always read
                        // from its file.
                        // Returning false lets Glide go on with its normal handling, so the image
                        // is still set on the view or the error shown.
                        return false;
                    }

                    public boolean onLoadSuccess(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                }).into(createMode == CreateWishActivity.CreateMode.ONE ? createWishOneChosenPhoto : createWishStep2ImageLeft);
        // A right photo is loaded only when one was passed; a null rightFile leaves the right view
        // empty.
        if (rightFile != null) Glide.with(this).load(rightFile).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .listener(new RequestListener<File, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return onLoadFailed(e, model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return onLoadSuccess(resource, model, target, isFromMemoryCache, isFirstResource);
                    }

                    public boolean onLoadFailed(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    public boolean onLoadSuccess(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                }).into(createWishStep2ImageRight);

        // The top bar's right side is the upload action handled in onClick; the daub, word-art and
        // one-photo controls get their listeners in initAddons.
        mTopBar.rightLayout.setOnClickListener(this);
        createWishStep2TextSticker.setOnClickListener(this);
        createWishStep2TextLabel.setOnClickListener(this);

        // The overlay must exist before any label is placed, because placeLabel adds views to it.
        initOverlay();

        // placeLabel reads the sticker layout's width and height, which are 0 before the first
        // layout pass, so the label passed in the extras is placed through post rather than
        // directly.
        post(new Runnable() {
            @Override
            public void run() {
                if (label != null)
                    placeLabel(label);
            }
        });

        // Registration comes after the overlay and views are ready, because the onEvent handlers
        // place items onto them; onDestroy unregisters.
        EventBus.getBus().register(this);
        initAddons();
    }

    private void initTopBar() {
        mTopBar.setTitle(LocalizedStrings.getText("CREATE_OWNER_FEED"));
        View.OnClickListener onBackClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };

        // The back arrow goes through onBackPressed, so it gets the same discard confirmation as
        // the system back key.
        mTopBar.leftLayout.setOnClickListener(onBackClickListener);
    }

    /**
     * Only label events act here. Sticker removal is reported through the StickerSelectedListener
     * passed in placeSticker, so the sticker callbacks are empty.
     */
    private MyImageViewDrawableOverlay.DrawableEventListener overlayListener = new MyImageViewDrawableOverlay.DrawableEventListener() {
        @Override
        public void onClick(final LabelView labelView) {
            labelView.handleClick();
        }

        @Override
        public void onLabelLongClick(final LabelView labelView) {
            // A long press asks for confirmation before deleting. On confirm the label leaves both
            // the overlay and labelViews, which keeps the two in step, and the deletion is logged
            // with the label's uid.
            DialogHelper.showConfirmDialog(CreateWishStep2Activity.this, new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    DrawableOverlayUtils.removeLabelView(drawableOverlay, createWishStep2LayoutStickers, labelView);
                    labelViews.remove(labelView);
                    Analytics.logEvent(CreateWishStep2Activity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_DELETE_LABEL, String.valueOf(labelView.getLabel().getUid()));
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            }, "提示", "确认删除该标签吗", "确认", "取消");
        }

        @Override
        public void onStickerLongClick(StickerView view) {

        }

        @Override
        public void onStickerChanged(StickerView view, StickerView oldView) {

        }

        @Override
        public void onStickerDeselected(StickerView oldView) {

        }

        @Override
        public void onClick(StickerView view) {

        }
    };

    private void initOverlay() {
        // The overlay's layout is inflated without a parent. Its root and the overlay itself then
        // both get a square size of the screen width before being added to the sticker layout.
        View inflate = LayoutInflater.from(this).inflate(R.layout.view_drawable_overlay, null);
        drawableOverlay = (MyImageViewDrawableOverlay) inflate.findViewById(R.id.drawable_overlay);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) DialogHelper.screenWidth, (int) DialogHelper.screenWidth);
        drawableOverlay.setLayoutParams(layoutParams);
        inflate.setLayoutParams(layoutParams);
        createWishStep2LayoutStickers.addView(inflate);
        drawableOverlay.setOnDrawableEventListener(overlayListener);
    }

    private void openLabels() {
        LabelsActivity.start(this);
    }

    private void openStickers() {
        StickersActivity.start(this);
    }

    private void showLabels() {
        for (LabelView labelView : labelViews) {
            labelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies each item's on-screen position back into its model as a fraction of the sticker
     * layout's size: a label at x 270 in a layout 1080 wide stores xPercent 0.25. It must run
     * before serializeLabels and serializeStickers, which only read these model fields.
     */
    private void updateItemPositions() {
        for (LabelView labelView : labelViews) {
            Label label = labelView.getLabel();
            Logger.debug(labelView.getLeft() + " " + labelView.getTop() + " " + labelView.getRight() + " " + labelView.getBottom());
            label.setxPercent(labelView.getX() / createWishStep2LayoutStickers.getWidth());
            label.setyPercent(labelView.getY() / createWishStep2LayoutStickers.getHeight());
            // The style saved is the code of the label's left/right setting as shown now.
            label.setStyle(labelView.getLeftRightEnum().getCode());
        }
        for (StickerView stickerView : stickerViews) {
            Logger.debug(stickerView.getDrawRect().left + " " + stickerView.getDrawRect().top + " " + stickerView.getDrawRect().right + " " + stickerView.getDrawRect().bottom);
            Sticker sticker = stickerView.getSticker();
            // Stickers store the top-left of their drawn rectangle, not the view's own position.
            sticker.setxPercent(stickerView.getDrawRect().left / createWishStep2LayoutStickers.getWidth());
            sticker.setyPercent(stickerView.getDrawRect().top / createWishStep2LayoutStickers.getHeight());
            // Scale is the drawn height over the sticker's original height, e.g. 300 over 150
            // gives 2; only the height is measured.
            sticker.setScale((stickerView.getDrawRect().bottom - stickerView.getDrawRect().top) / sticker.getOriginHeight());
            sticker.setAngle(stickerView.getAngle());
        }
    }

    /**
     * Hides labels and clears the overlay's selection highlight before a capture, so neither is
     * drawn into the picture; labels are sent separately as labelsString. Every caller calls
     * showLabels right after its capture.
     */
    private void hideLabels() {
        for (LabelView labelView : labelViews) {
            labelView.setVisibility(View.GONE);
        }
        if (drawableOverlay != null) {
            drawableOverlay.setSelectedHighlightView(null);
        }
    }

    private boolean checkInputs() {
        boolean valid = true;
        // Checks the title first and the labels second and shows at most one dialog. A blank or
        // whitespace-only title fails with a plain notice; an empty label list fails with a dialog
        // whose confirm opens the label picker. Returns true only when both checks pass.
        if (createWishStep2TextTitle == null || TextUtils.isEmpty(createWishStep2TextTitle.getText().toString()) || TextUtils.isEmpty(createWishStep2TextTitle.getText().toString().trim())) {
            DialogHelper.showConfirmDialog(this, null, "提示", "题目为空", "确认");
            valid = false;
        } else if (labelViews == null || labelViews.isEmpty()) {
            valid = false;
            DialogHelper.showConfirmDialog(this, new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    openLabels();
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            }, "提示", "至少添加一个标签哦", "确认");
        }

        return valid;
    }

    // Entries of "uid:xPercent,yPercent,style,isNew", separated by ';'
    private String serializeLabels() {
        // Entries follow labelViews' order and ';' goes only between them, so one label gives a
        // single entry and no labels give an empty string. The percents and style come from the
        // Label, so updateItemPositions must have run first for them to match the screen.
        String labelsString = "";
        if (labelViews != null) {
            for (int i = 0; i < labelViews.size(); i++) {
                Label label = labelViews.get(i).getLabel();
                String labelString = "";
                labelString += label.getUid() + ":";
                labelString += label.getxPercent() + ",";
                labelString += label.getyPercent() + ",";
                labelString += label.getStyle() + ",";
                // isNew is written as 1 or 0, not as true or false.
                labelString += (label.getIsNew() ? 1 : 0);
                if (i != labelViews.size() - 1) {
                    labelString += ";";
                }

                labelsString += labelString;
            }
        }

        return labelsString;
    }

    // Entries of "uid:xPercent,yPercent,scale,angle", separated by ';'
    private String serializeStickers() {
        // Built the same way as the labels: list order, ';' only between entries, and an empty
        // string for no stickers. Scale and angle are the values stored by updateItemPositions.
        String stickersString = "";
        if (stickerViews != null) {
            for (int i = 0; i < stickerViews.size(); i++) {
                Sticker sticker = stickerViews.get(i).getSticker();
                String stickerString = "";
                stickerString += sticker.getUid() + ":";
                stickerString += sticker.getxPercent() + ",";
                stickerString += sticker.getyPercent() + ",";
                stickerString += sticker.getScale() + ",";
                stickerString += sticker.getAngle();
                if (i != stickerViews.size() - 1) {
                    stickerString += ";";
                }

                stickersString += stickerString;
            }
        }
        return stickersString;
    }

    @Override
    public void onClick(View v) {
        // The daub, word-art, emoji and more controls reach this method only because initAddons
        // registers this activity as their listener.
        if (v == createWishStep2TextDaub) {
            startDaub();
        } else if (v == daubIconUndo) {
            drawView.undo(this);
        } else if (v == daubIconRedo) {
            drawView.redo(this);
        } else if (v == daubLayoutPaint) {
            // The paint button restores the last pen chosen in the strip, not a fixed pen.
            configurePen(pen);
        } else if (v == daubLayoutEraser) {
            configurePen(PenType.PEN_ERASER);
        } else if (v == daubIconCancel || v == daubIconSure) {
            // Cancel and confirm share one handler; only confirm keeps the painting.
            endDaub(v == daubIconSure);
        } else if (v == createWishStep2TextWordArt) {
            WordArtActivity.start(this);
        } else if (v == buttonMore) {
            // The more button edits the second title under the photo.
            askText(createWishOneWrittenBottomTitle);
        } else if (v == createWishOneStep2LeftEmoji || v == createWishOneStep2RightEmoji) {
            askText((TextView) v);
        } else if (v == createWishStep2TextSticker) {
            openStickers();
        } else if (v == createWishStep2TextLabel) {
            openLabels();
        } else if (v == mTopBar.rightLayout) {
            // The tap is logged even when the checks then fail. After that, order matters:
            // positions are saved into the models, labels are hidden, the wish area is captured
            // and the labels are shown again at once, so the screen looks unchanged while the
            // picture has no labels.
            Analytics.logEvent(CreateWishStep2Activity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED);
            if (checkInputs()) {
                String title = createWishStep2TextTitle.getText().toString().trim();

                updateItemPositions();
                hideLabels();
                Bitmap wholeImage = BitmapUtils.captureView(createWishStep2LayoutWish);
                showLabels();
                // A one-photo wish is saved as one file and sent with no right file.
                if (createMode == CreateWishActivity.CreateMode.ONE) {
                    createFeed(title, BitmapUtils.saveFirstBitmap(wholeImage, 80, Bitmap.CompressFormat.JPEG), null);
                    return;
                }

                // Both halves are cut from the single capture at half its width, e.g. 1080 wide
                // gives columns 0 to 539 and 540 to 1079, each at full height. The whole capture
                // is recycled only after both halves have been cut.
                Bitmap bitmap1 = Bitmap.createBitmap(wholeImage, 0, 0, wholeImage.getWidth() / 2, wholeImage.getHeight());
                Bitmap bitmap2 = Bitmap.createBitmap(wholeImage, wholeImage.getWidth() / 2, 0, wholeImage.getWidth() / 2, wholeImage.getHeight());
                wholeImage.recycle();
                // These leftFile and rightFile are locals holding the saved halves, not the
                // source-photo fields that onDestroy deletes.
                File leftFile = BitmapUtils.saveFirstBitmap(bitmap1, 80, Bitmap.CompressFormat.JPEG);
                File rightFile = BitmapUtils.saveSecondBitmap(bitmap2, 80, Bitmap.CompressFormat.JPEG);
                // The upload starts only when both halves were saved; otherwise an error is logged
                // and the screen stays open.
                if (leftFile != null && rightFile != null) {
                    createFeed(title, leftFile, rightFile);
                } else {
                    Logger.error("Image File not saved");
                }
            }
        }
    }

    /**
     * Sends the wish through FeedViewHelper.createFeed, the app's upload of wish/feed/create/2.0.
     * The wish is first kept in the local store, its images under temp/left, temp/right or
     * temp/one named by its client uuid, so that one that could not be sent stays in "mine" and
     * is sent again from there.
     */
    private void createFeed(final String title, final File leftFile, final File rightFile) {
        // The client uuid is made first because it also names the kept image files below.
        Feed feed = new Feed();
        feed.setClientUuid(TextUtil.generateUuidString());
        feed.setTitle(title.trim());
        feed.setLeftFilterId(leftFilterId);
        feed.setRightFilterId(rightFilterId);
        String labelsString = serializeLabels();
        String stickerString = serializeStickers();
        feed.setLabelsString(labelsString);
        feed.setStickersString(stickerString);
        feed.setLeftAngle(leftAngle);
        feed.setLeftScale(leftScale);
        feed.setRightAngle(rightAngle);
        feed.setRightScale(rightScale);
        // The Label objects are attached as a list in labelViews' order, alongside their string
        // form.
        List<Label> labels = new ArrayList<>();
        for (LabelView labelView : labelViews) {
            labels.add(labelView.getLabel());
        }
        feed.setLabels(labels);
        feed.setUser(UserSession.getInstance().getCurrentUser());
        feed.setSelf(true);
        feed.setFeatured(false);
        feed.setCreatedTime(new java.sql.Timestamp(System.currentTimeMillis()));
        File left = null;
        File right = null;
        File one = null;
        // Type 1 is a one-photo wish that carries its second title and two choice texts; type 2 is
        // two photos. Only one or only left and right is set, and the rest stay null for
        // FeedViewHelper.
        if (createMode == CreateWishActivity.CreateMode.ONE) {
            feed.setType(1);
            feed.setTitle2(createWishOneWrittenBottomTitle.getText().toString().trim());
            feed.setLeftTitle(createWishOneStep2LeftEmoji.getText().toString());
            feed.setRightTitle(createWishOneStep2RightEmoji.getText().toString());
            one = BitmapUtils.keepForFeed(leftFile, "one", feed.getClientUuid());
        } else {
            feed.setType(2);
            left = BitmapUtils.keepForFeed(leftFile, "left", feed.getClientUuid());
            right = BitmapUtils.keepForFeed(rightFile, "right", feed.getClientUuid());
        }
        FeedCacheManager.getInstance().cacheFeed(4, null, feed, null, null);
        UserSession.getInstance().setFeedPending(true);
        // The share picture is taken again here rather than reused from onClick, because in
        // two-photo mode that capture has already been recycled.
        captureWishImage();
        FeedViewHelper.createFeed(this, left, right, feed, one);
    }

    /**
     * FeedViewHelper's answer to the upload, sent or not: the screen closes only then, since Ion
     * cancels a request whose activity has finished.
     */
    public void onEvent(FeedShareEvent event) {
        finish();
    }

    /**
     * Same hide, capture and show sequence as the upload; the result is kept in UserSession for
     * sharing.
     */
    public void captureWishImage() {
        hideLabels();

        Bitmap wishBitmap = BitmapUtils.captureView(createWishStep2LayoutWish);

        showLabels();

        UserSession.getInstance().setShareBitmap(wishBitmap);
    }

    @Override
    public void onEvent(LabelSelectedEvent event) {
        // The label is placed through post, for the same layout-size reason as in onCreate.
        Logger.debug(event.getLabel().getName());
        final Label labelAdded = event.getLabel();
        post(new Runnable() {
            @Override
            public void run() {
                placeLabel(labelAdded);
            }
        });
    }

    private void placeLabel(Label labelAdded) {
        // The add is logged first, so a duplicate or over-limit label is logged too. A duplicate
        // is found with isSameLabel against every placed label and only raises a toast.
        Analytics.logEvent(CreateWishStep2Activity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_ADD_LABEL, String.valueOf(labelAdded.getUid()));
        for (LabelView labelView : labelViews) {
            if (labelView.getLabel().isSameLabel(labelAdded)) {
                showToast(LocalizedStrings.getText("NO_SAME_LABEL"), false);
                return;
            }
        }

        LabelView labelView = new LabelView(this);
        labelView.setLabel(labelAdded);

        int width = createWishStep2LayoutStickers.getWidth();
        int height = createWishStep2LayoutStickers.getHeight();

        int targetLeft = labelAdded.getLeft(width);
        // The starting top is computed from the number of labels already placed as well as the
        // layout height.
        int targetTop = labelAdded.getTop(height, labelViews.size());
        // At most 20 labels: with 20 already placed, the 21st only shows the limit notice, which
        // gets 20 through String.format. An accepted view goes into labelViews and onto the
        // overlay together.
        if (labelViews.size() >= 20) {
            DialogHelper.showConfirmDialog(CreateWishStep2Activity.this, null, "提示", String.format(LocalizedStrings.getText("MAX_ADD_LABELS_NUMBER_TIP"), 20), "确认");
        } else {
            labelViews.add(labelView);
            DrawableOverlayUtils.addLabelView(drawableOverlay, createWishStep2LayoutStickers, labelView, targetLeft, targetTop);
        }
    }

    @Override
    public void onEvent(StickerSelectedEvent event) {
        Logger.debug(event.getSticker().getName());
        // placeSticker is reached only after the sticker's bitmap has loaded and been set on it.
        final Sticker sticker = event.getSticker();
        post(new Runnable() {
            @Override
            public void run() {
                loadStickerBitmap(sticker);
            }
        });
    }

    private void loadStickerBitmap(final Sticker sticker) {
        // The loading dialog is hidden again in both onLoadFailed and onBitmapLoaded.
        showLoadingDialog();
        Analytics.logEvent(CreateWishStep2Activity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_ADD_STICKER, String.valueOf(sticker.getUid()));
        // Integer.MIN_VALUE for both sizes is Glide's original-size value, so the thumbnail is not
        // scaled; the downloaded source is cached on disk but not in memory.
        Glide.with(CreateWishStep2Activity.this).load(sticker.getThumbImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                onBitmapLoaded(resource, glideAnimation);
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                hideLoadingDialog();
            }

            public void onBitmapLoaded(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                hideLoadingDialog();
                // The bitmap is stored on the Sticker before placeSticker, so the sticker carries
                // its image.
                sticker.setBitmap(bitmap);
                placeSticker(sticker);
            }
        });
    }

    private void placeSticker(Sticker sticker) {
        // Same limit of 20 as labels, checked against stickerViews.
        if (stickerViews.size() >= 20) {
            DialogHelper.showConfirmDialog(this, null, "提示", String.format(LocalizedStrings.getText("MAX_ADD_STICKERS_NUMBER_TIP"), 20), "确认");
        } else {
            // When a sticker is removed on the overlay, this callback takes the first view whose
            // Sticker equals the removed one out of the list, logs the deletion and stops.
            StickerView stickerView = DrawableOverlayUtils.addStickerView(drawableOverlay, CreateWishStep2Activity.this, sticker, new DrawableOverlayUtils.StickerSelectedListener() {
                @Override
                public void onStickerRemoved(Sticker sticker) {
                    for (StickerView stickerView : stickerViews) {
                        if (stickerView.getSticker().equals(sticker)) {
                            stickerViews.remove(stickerView);
                            Analytics.logEvent(CreateWishStep2Activity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_DELETE_STICKER, String.valueOf(sticker.getUid()));
                            break;
                        }
                    }
                }
            });
            // addStickerView may return no view, and then nothing is tracked.
            if (stickerView != null) {
                stickerView.setSticker(sticker);
                stickerViews.add(stickerView);
            }
        }
    }

    /**
     * The parts of this screen that its bound views are for: a one-photo wish with the title
     * written on it and two choices under it, word art, and finger painting over the photos.
     */
    private void initAddons() {
        boolean one = createMode == CreateWishActivity.CreateMode.ONE;
        // Each one-photo-only view is shown for ONE and hidden otherwise, and the two-photo
        // container the other way round.
        createWishPhotoContainerTwoPhoto.setVisibility(one ? View.GONE : View.VISIBLE);
        createWishOneChosenPhoto.setVisibility(one ? View.VISIBLE : View.GONE);
        createWishOneEmoji.setVisibility(one ? View.VISIBLE : View.GONE);
        createWishOneWrittenTopTitle.setVisibility(one ? View.VISIBLE : View.GONE);
        createWishOneWrittenBottomTitle.setVisibility(one ? View.VISIBLE : View.GONE);
        buttonMore.setVisibility(one ? View.VISIBLE : View.GONE);
        // The written top title repeats the step's title on the one-photo picture.
        createWishOneWrittenTopTitle.setText(title);
        buttonMore.setOnClickListener(this);
        createWishOneStep2LeftEmoji.setOnClickListener(this);
        createWishOneStep2RightEmoji.setOnClickListener(this);
        // The empty/reload state is always hidden on this screen.
        mEmptyData.setVisibility(View.GONE);

        // Tapping a word art in the strip places it; the strip's items come from the last
        // SelectWordsEvent.
        wordArtAdapter = new CreateWishStep2WordArtAdapter(this);
        createWishSingleShow.setAdapter(wordArtAdapter);
        createWishSingleShow.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                placeWordArt(wordArtAdapter.getItem(position));
            }
        });
        createWishStep2TextWordArt.setOnClickListener(this);

        paintAdapter = new PaintCategoryAdapter(this);
        // The three paint images match PENS index for index, so a tap at position 1 picks
        // PEN_CRAYON. An image added here needs a pen added to PENS, or that tap would index past
        // the array.
        paintAdapter.setItems(java.util.Arrays.asList(R.drawable.paint_1, R.drawable.paint_2, R.drawable.paint_3));
        horizontalDaubStyle.setAdapter(paintAdapter);
        horizontalDaubStyle.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                paintAdapter.setSelectedPosition(position);
                // pen keeps the strip's choice even while the eraser is active.
                pen = PENS[position];
                configurePen(pen);
            }
        });
        // Range 0 to 60 with 20 at start, which gives configurePen brushes from 4 to 64 pixels and
        // 24 by default. The progress is set before the listener exists, so no pen is configured
        // here.
        daubSeekBar.setMax(60);
        daubSeekBar.setProgress(20);
        daubSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A size change rebuilds the brush for currentPen, so the eraser stays the eraser
                // when resized.
                configurePen(currentPen);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // All the daub controls share this activity's onClick.
        for (View view : new View[]{createWishStep2TextDaub, daubIconUndo, daubIconRedo, daubIconCancel,
                daubIconSure, daubLayoutPaint, daubLayoutEraser}) {
            view.setOnClickListener(this);
        }
    }

    /** Edits one text of a one-photo wish: the second title or a choice. */
    private void askText(final TextView target) {
        // The dialog has only a confirm button. Blank input leaves the text unchanged, other input
        // is saved trimmed, and dismissing the dialog changes nothing.
        final android.widget.EditText input = new android.widget.EditText(this);
        input.setSingleLine(true);
        input.setText(target.getText());
        new android.app.AlertDialog.Builder(this).setView(input)
                .setPositiveButton(LocalizedStrings.getText("BUTTON_CONFIRM"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(input.getText().toString().trim())) {
                            target.setText(input.getText().toString().trim());
                        }
                    }
                }).show();
    }

    /**
     * A round brush as wide as the seek bar says, for the given pen: the eraser takes out what the
     * circle covers, and a pen paints where its brush is clear (DrawingBoardView.tintBitmap), so a
     * pen's circle is cut out of a filled square.
     */
    private void configurePen(PenType penType) {
        // With progress 20 the size is 24: a circle centred at 12,12 with radius 12. The eraser's
        // circle is drawn black on a clear bitmap, while a pen's bitmap is filled black first and
        // CLEAR cuts the same circle out. The size is never below 4.
        currentPen = penType;
        int size = Math.max(4, daubSeekBar.getProgress() + 4);
        Bitmap brush = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setColor(android.graphics.Color.BLACK);
        if (penType != PenType.PEN_ERASER) {
            brush.eraseColor(android.graphics.Color.BLACK);
            paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR));
        }
        new android.graphics.Canvas(brush).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // The board's current mixedColor is passed back unchanged, so changing pen or size keeps
        // the colour.
        drawView.configurePen(penType, brush, drawView.mixedColor);
    }

    /** Opens the drawing board over a picture of the photos as they are now. */
    private void startDaub() {
        // The earlier painting is hidden before the photos are captured as the board's background.
        // History is cleared so undo cannot reach a previous session, and the board always opens
        // with the strip's pen, not the eraser.
        daub_view.setVisibility(View.GONE);
        drawView.setBackgroundBitmap(BitmapUtils.captureView(layoutOrigin));
        drawView.clearHistory();
        configurePen(pen);
        paintBrushView.setVisibility(View.VISIBLE);
        layoutDaubBottom.setVisibility(View.VISIBLE);
        layoutDealImage.setVisibility(View.GONE);
    }

    /** Closes the drawing board; with keep, the painting stays on the photos. */
    private void endDaub(boolean keep) {
        // Confirm shows the board's drawing in daub_view; cancel leaves daub_view hidden as
        // startDaub left it. Either way the history is cleared and the normal tools come back.
        if (keep) {
            daub_view.setImageBitmap(drawView.getDrawBitmap());
            daub_view.setVisibility(View.VISIBLE);
        }
        drawView.clearHistory();
        paintBrushView.setVisibility(View.GONE);
        layoutDaubBottom.setVisibility(View.GONE);
        layoutDealImage.setVisibility(View.VISIBLE);
    }

    /**
     * Word art chosen in WordArtActivity: the strip offers the arts of that list and the chosen
     * one goes on the photo.
     */
    @Override
    public void onEvent(final SelectWordsEvent event) {
        // The strip is replaced with the event's list even when the position is out of range. Only
        // a position inside the list also places an art, e.g. position 2 of three arts places the
        // third.
        post(new Runnable() {
            @Override
            public void run() {
                wordArtAdapter.setItems(event.getWordArts());
                if (event.getPosition() >= 0 && event.getPosition() < event.getWordArts().size()) {
                    placeWordArt(event.getWordArts().get(event.getPosition()));
                }
            }
        });
    }

    /**
     * One word art at a time sits in the middle of the photo: its background with its words,
     * drawn as images by the server, under it; a tap takes it off again.
     */
    private void placeWordArt(WordArt wordArt) {
        // Clearing the layout first keeps at most one art on the photo. A background or word
        // without a bitmap is skipped rather than shown empty.
        layoutWordArt.removeAllViews();
        LinearLayout art = new LinearLayout(this);
        art.setOrientation(LinearLayout.VERTICAL);
        art.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        if (wordArt.getBitmap() != null) {
            ImageView background = new ImageView(this);
            background.setImageBitmap(wordArt.getBitmap());
            art.addView(background);
        }
        if (wordArt.getWords() != null) {
            for (Word word : wordArt.getWords()) {
                if (word.getBitmap() != null) {
                    ImageView wordView = new ImageView(this);
                    wordView.setImageBitmap(word.getBitmap());
                    art.addView(wordView);
                }
            }
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centred in the word-art layout and sized to its images.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutWordArt.addView(art, params);
        art.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutWordArt.removeAllViews();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when no labels and no stickers are placed, and otherwise asks to
        // confirm discarding them. Word art and painting are not counted.
        if ((labelViews == null || labelViews.isEmpty()) && (stickerViews == null || stickerViews.isEmpty())) {
            super.onBackPressed();
        } else {
            DialogHelper.showConfirmDialog(this, new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    // super is called by name from the inner class, so going back does not run
                    // this check again.
                    CreateWishStep2Activity.super.onBackPressed();
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            }, "提示", "亲, 确认放弃添加的标签和贴纸?", "确认", "取消");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, so each visible period is reported once.
        Analytics.onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_CREATE_FEED_2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters on every destroy, including recreation, and onCreate registers the new
        // instance again.
        EventBus.getBus().unregister(this);
        // The source photos are deleted only when the activity is really finishing, not when it is
        // recreated; a failed delete is only logged as a warning with the file name.
        if (isFinishing()) {
            if (leftFile != null && !leftFile.delete())
                Logger.warn(leftFile.getName() + "删除失败");
            if (rightFile != null && !rightFile.delete())
                Logger.warn(rightFile.getName() + "删除失败");
        }
    }
}
