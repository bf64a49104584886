/*
 * Second step of creating a wish: the activity receives two image files and their edit settings
 * from the intent, shows them side by side, and lets the user place labels and stickers on an
 * overlay. Label and sticker picks arrive as event-bus events from separate picker pages and are
 * queued through postRunnable. labelViews and stickerViews are the record of what has been placed.
 * On create, their positions are written back into the Label and Sticker objects and the composed
 * layout is captured without labels. The capture is split into two JPEG halves and uploaded with
 * the settings and serialized positions, and success opens the share page and posts feed events.
 */
package com.bellenix.mallshow.ui.wish;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.bellenix.mallshow.statistics.DataStatistics;
import com.bellenix.mallshow.events.FeedCreatedEvent;
import com.bellenix.mallshow.events.FeedEvent;
import com.bellenix.mallshow.events.LabelAddedEvent;
import com.bellenix.mallshow.events.StickerAddedEvent;
import com.bellenix.mallshow.utils.AppLog;
import com.bellenix.mallshow.utils.BitmapUtils;
import com.bellenix.mallshow.utils.DialogUtils;
import com.bellenix.mallshow.utils.DialogUtils.DialogCallback;
import com.bellenix.mallshow.utils.DrawableOverlayUtils;
import com.bellenix.mallshow.utils.EventBusHelper;
import com.bellenix.mallshow.utils.HttpClient;
import com.bellenix.mallshow.utils.JsonUtils;
import com.bellenix.mallshow.utils.LocalizedStrings;
import com.bellenix.mallshow.utils.SessionManager;
import com.bellenix.mallshow.interfaces.LabelSelectedEventInterface;
import com.bellenix.mallshow.interfaces.StickerSelectedEventInterface;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.label.LabelsActivity;
import com.bellenix.mallshow.ui.sticker.StickersActivity;
import com.bellenix.mallshow.widgets.LabelView;
import com.bellenix.mallshow.widgets.MyImageViewDrawableOverlay;
import com.bellenix.mallshow.widgets.MyImageViewDrawableOverlay.DrawableEventListener;
import com.bellenix.mallshow.widgets.SquareLayout;
import com.bellenix.mallshow.widgets.StickerView;
import com.bellenix.mallshow.widgets.TopBarCreateWish;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the previous step's image files and edit settings plus the label and sticker views placed
 * here; each of the two view lists is capped at 20 entries.
 */
public class CreateWishStep2Fragment extends BaseActivity implements OnClickListener, LabelSelectedEventInterface, StickerSelectedEventInterface {
    public static final String TAG = CreateWishStep2Fragment.class.getSimpleName();
    @Bind(R.id.create_wish_step2_top_bar)
    TopBarCreateWish mTopBar;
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
    @Bind(R.id.create_wish_step2_layout_addons)
    LinearLayout createWishStep2LayoutAddons;
    @Bind(R.id.create_wish_step2_button_create)
    Button createWishStep2ButtonCreate;
    @Bind(R.id.create_wish_step2_layout_stickers)
    RelativeLayout createWishStep2LayoutStickers;
    @Bind(R.id.create_wish_step2_text_label)
    TextView createWishStep2TextLabel;
    @Bind(R.id.create_wish_step2_text_sticker)
    TextView createWishStep2TextSticker;
    /**
     * Created in setupDrawableOverlay and added inside createWishStep2LayoutStickers; label and
     * sticker views are attached to it through DrawableOverlayUtils.
     */
    private MyImageViewDrawableOverlay drawableOverlay;
    /**
     * Image files from the previous step; each is deleted as soon as its Glide request in onCreate
     * finishes, whether it loaded or not.
     */
    private File leftFile;
    private File rightFile;
    /**
     * Edit settings from the previous step, sent unchanged by createFeed; any extra missing from
     * the intent stays null and goes into the request map as null.
     */
    private Long leftFilterId;
    private Long rightFilterId;
    private Float leftAngle;
    private Float leftScale;
    private Float rightAngle;
    private Float rightScale;
    private String title;
    private Label label;
    /**
     * Insertion order here sets the order of entries in the serialized label and sticker strings.
     */
    private List<StickerView> stickerViews = new ArrayList<StickerView>();
    private List<LabelView> labelViews = new ArrayList<LabelView>();


    /**
     * The label comes through the argument accessors while every other value comes through the
     * extra accessors. A field is assigned only when its key is present, and each cast must match
     * the type the caller stored under that key.
     */
    @Override
    protected void readArguments(Bundle arguments) {
        if (hasArgument(ExtraKey.LABEL)) label = (Label) getArgument(ExtraKey.LABEL);

        if (hasExtra("leftFile")) leftFile = (File) getExtra("leftFile");
        if (hasExtra("rightFile")) rightFile = (File) getExtra("rightFile");
        if (hasExtra("title")) title = (String) getExtra("title");
        if (hasExtra("leftFilterId")) leftFilterId = (Long) getExtra("leftFilterId");
        if (hasExtra("rightFilterId")) rightFilterId = (Long) getExtra("rightFilterId");
        if (hasExtra("leftAngle")) leftAngle = (Float) getExtra("leftAngle");
        if (hasExtra("leftScale")) leftScale = (Float) getExtra("leftScale");
        if (hasExtra("rightAngle")) rightAngle = (Float) getExtra("rightAngle");
        if (hasExtra("rightScale")) rightScale = (Float) getExtra("rightScale");

    }

    /**
     * The back icon and back text share one listener that behaves like the system back button.
     */
    private void setupTopBar() {
        mTopBar.initViews();
        mTopBar.setTitle(LocalizedStrings.getString("CREATE_OWNER_FEED"));

        OnClickListener backClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        mTopBar.backIcon.setOnClickListener(backClickListener);
        mTopBar.backText.setOnClickListener(backClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips all view setup when the activity is already finishing, which also leaves it
        // unregistered from the event bus.
        if (!isFinishing()) {
            setContentView(R.layout.activity_create_wish_step2);
            // Must follow setContentView, because binding looks up ids in the layout just set;
            // every @Bind field is null before this call.
            ButterKnife.bind(this);
            setupTopBar();
            // validateInput later reads the title back from this view, not from the title field.
            createWishStep2TextTitle.setText(title);

            // Memory and disk caching are off, so the image is decoded straight from the file. The
            // listener then deletes the file whether the load succeeded or failed. Returning false
            // leaves Glide's own handling in place, so the drawable still goes into the view on
            // success.
            Glide.with(this)
                    .load(leftFile)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .listener(new RequestListener<File, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                            onLoadFailed(e, model, target, isFirstResource);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            onLoadSuccess(resource, model, target, isFromMemoryCache, isFirstResource);
                            return false;
                        }

                        private boolean onLoadSuccess(GlideDrawable resource,
                                                      File model,
                                                      Target<GlideDrawable> target,
                                                      boolean isFromMemoryCache,
                                                      boolean isFirstResource) {
                            // A failed delete is only logged; the screen carries on either way.
                            if (!leftFile.delete()) {
                                AppLog.warn(leftFile.getName() + "删除失败");
                            }
                            return false;
                        }

                        private boolean onLoadFailed(Exception e,
                                                     File model,
                                                     Target<GlideDrawable> target,
                                                     boolean isFirstResource) {
                            if (!leftFile.delete()) {
                                AppLog.warn(leftFile.getName() + "删除失败");
                            }
                            return false;
                        }

                    })
                    .into(createWishStep2ImageLeft);

            // Same flow as the left image, applied to the right file and image view.
            Glide.with(this)
                    .load(rightFile)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .listener(new RequestListener<File, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, File model, Target<GlideDrawable> target, boolean isFirstResource) {
                            onLoadFailed(e, model, target, isFirstResource);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache, boolean isFirstResource) {
                            onLoadSuccess(resource, model, target, isFromMemoryCache, isFirstResource);
                            return false;
                        }

                        private boolean onLoadSuccess(GlideDrawable resource,
                                                      File model,
                                                      Target<GlideDrawable> target,
                                                      boolean isFromMemoryCache,
                                                      boolean isFirstResource) {
                            if (!rightFile.delete()) {
                                AppLog.warn(rightFile.getName() + "删除失败");
                            }
                            return false;
                        }

                        private boolean onLoadFailed(Exception e,
                                                     File model,
                                                     Target<GlideDrawable> target,
                                                     boolean isFirstResource) {
                            if (!rightFile.delete()) {
                                AppLog.warn(rightFile.getName() + "删除失败");
                            }
                            return false;
                        }

                    })
                    .into(createWishStep2ImageRight);
            createWishStep2ButtonCreate.setOnClickListener(this);
            createWishStep2TextSticker.setOnClickListener(this);
            createWishStep2TextLabel.setOnClickListener(this);
            // Must run before the posted label below is added, because addLabel places views on
            // drawableOverlay.
            setupDrawableOverlay();

            // addLabel reads the sticker layout's width and height to place the label. The label
            // handed in from the previous step is therefore queued through postRunnable instead of
            // being added inline in onCreate.
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (label != null) {
                        addLabel(label);
                    }

                }
            });
            // Registered after the views and overlay exist, so label and sticker events can add to
            // them; onDestroy unregisters.
            EventBusHelper.getBus().register(this);
        }
    }

    private void openStickersPage() {
        StickersActivity.start(this);
    }

    private void openLabelsPage() {
        LabelsActivity.start(this);
    }

    /**
     * Captures the wish layout with labels hidden and stores the bitmap in SessionManager, where
     * createFeed's success path reads it back for the share page.
     */
    public void saveWishBitmap() {
        hideLabelViews();
        Bitmap bmpFeed = BitmapUtils.captureView(createWishStep2LayoutWish);
        showLabelViews();
        SessionManager.getInstance().setFeedBitmap(bmpFeed);
    }

    /**
     * Dispatches by comparing the clicked view with the bound fields, so only these three views
     * are expected to use this listener.
     */
    @Override
    public void onClick(View v) {
        if (v == createWishStep2TextSticker) {
            openStickersPage();
        } else if (v == createWishStep2TextLabel) {
            openLabelsPage();
        } else if (v == createWishStep2ButtonCreate) {
            // The create event is tracked before validation, so attempts that fail validation are
            // counted too.
            DataStatistics.trackEvent(CreateWishStep2Fragment.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED);
            if (validateInput()) {
                String title = createWishStep2TextTitle.getText().toString().trim();
                // Positions must be written into the Label and Sticker objects before the upload,
                // because createFeed builds its strings from those stored values.
                saveOverlayPositions();
                // Labels are hidden during capture, so in the upload they exist only as the
                // serialized positions.
                hideLabelViews();
                Bitmap bmpFeed = BitmapUtils.captureView(createWishStep2LayoutWish);
                showLabelViews();
                // Splits the capture into two halves of equal width. For a 1080 by 1080 capture,
                // the left half covers x 0 to 539 and the right half x 540 to 1079, each 540 by
                // 1080.
                Bitmap leftBitmap = Bitmap.createBitmap(bmpFeed, 0, 0, bmpFeed.getWidth() / 2, bmpFeed.getHeight());
                Bitmap rightBitmap = Bitmap.createBitmap(bmpFeed, bmpFeed.getWidth() / 2, 0, bmpFeed.getWidth() / 2, bmpFeed.getHeight());
                // The full capture is recycled only after both halves have been cut from it, and
                // it is not touched again.
                bmpFeed.recycle();
                // Both halves are written as JPEG at quality 80; these locals shadow the leftFile
                // and rightFile fields.
                File leftFile = BitmapUtils.saveToLeftFile(leftBitmap, 80, Bitmap.CompressFormat.JPEG);
                File rightFile = BitmapUtils.saveToRightFile(rightBitmap, 80, Bitmap.CompressFormat.JPEG);
                // If either save returns null, nothing is uploaded and only an error is logged.
                if (leftFile != null && rightFile != null) {
                    createFeed(title, leftFile, rightFile);
                } else {
                    AppLog.error("Image File not saved");
                }
            }
        }
    }

    /**
     * The loading dialog is hidden in onResourceReady, or in onLoadFailed when the load fails.
     */
    private void addSticker(final Sticker sticker) {
        showLoadingDialog();
        // Tracked before the image load, so stickers whose thumbnail fails to load are still
        // counted.
        DataStatistics.trackEventWithValue(CreateWishStep2Fragment.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_ADD_STICKER, String.valueOf(sticker.getUid()));
        // The thumbnail is loaded as a Bitmap, with the source cached on disk and the memory cache
        // skipped. Only after the bitmap arrives is it set on the sticker and handed to
        // addStickerView.
        Glide.with(CreateWishStep2Fragment.this)
                .load(sticker.getThumbImageUrl())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        onBitmapLoaded(resource, glideAnimation);
                    }

                    public void onBitmapLoaded(Bitmap bitmap, GlideAnimation animation) {
                        hideLoadingDialog();
                        sticker.setBitmap(bitmap);
                        addStickerView(sticker);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Rejects a label that isSameLabel matches against any label already shown, then rejects it
     * when 20 are present. The analytics event is sent before both checks, so rejected attempts
     * are tracked too.
     */
    private void addLabel(final Label label) {
        DataStatistics.trackEventWithValue(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_ADD_LABEL, String.valueOf(label.getUid()));
        for (LabelView labelView : labelViews) {
            if (labelView.getLabel().isSameLabel(label)) {
                showToast(LocalizedStrings.getString("NO_SAME_LABEL"));
                return;
            }
        }
        // The view is built and its position computed before the limit check, so at the limit it
        // is simply dropped.
        LabelView labelView = new LabelView(this);
        labelView.setLabel(label);
        final int width = createWishStep2LayoutStickers.getWidth();
        int height = createWishStep2LayoutStickers.getHeight();
        // Position comes from the label's own getLeft and getTop given the sticker layout's
        // current size, so this relies on that layout already having a width and height.
        final int left = label.getLeft(width);
        final int top = label.getTop(height);
        if (labelViews.size() >= 20) {
            DialogUtils.showAlertDialog(CreateWishStep2Fragment.this, null
                    , "提示", String.format(LocalizedStrings.getString("MAX_ADD_LABELS_NUMBER_TIP"), 20)
                    , "确认");
            return;
        }
        labelViews.add(labelView);
        // Recorded in labelViews before being placed on the overlay; saveOverlayPositions and
        // buildLabelsString later walk this list.
        DrawableOverlayUtils.addLabelView(drawableOverlay, createWishStep2LayoutStickers, labelView, left, top);
    }

    /**
     * Caps stickers at 20 with an alert. Otherwise DrawableOverlayUtils creates the view on the
     * overlay, and it is recorded only if that call returns non-null.
     */
    private void addStickerView(final Sticker sticker) {
        if (stickerViews.size() >= 20) {
            DialogUtils.showAlertDialog(CreateWishStep2Fragment.this, null
                    , "提示", String.format(LocalizedStrings.getString("MAX_ADD_STICKERS_NUMBER_TIP"), 20)
                    , "确认");
            return;
        }
        StickerView stickerView = DrawableOverlayUtils.addStickerView(drawableOverlay, this, sticker, new DrawableOverlayUtils.StickerSelectedListener() {
            @Override
            public void onStickerSelected(Sticker sticker) {
                // This callback removes the matching entry from stickerViews and records a delete
                // event. The loop breaks right after remove, so the for-each never continues over
                // the changed list.
                for (StickerView stickerView : stickerViews) {
                    if (stickerView.getSticker().equals(sticker)) {
                        stickerViews.remove(stickerView);
                        DataStatistics.trackEventWithValue(CreateWishStep2Fragment.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_DELETE_STICKER, String.valueOf(sticker.getUid()));
                        break;
                    }
                }
            }
        });
        if (stickerView != null) {
            stickerView.setSticker(sticker);
            stickerViews.add(stickerView);
        }
    }

    /**
     * Sends the title, filter ids, edit settings, and label and sticker strings together with the
     * two half-image files. It must run after saveOverlayPositions so the strings hold current
     * positions.
     */
    private void createFeed(final String title, final File leftFile, final File rightFile) {
        List<File> imageFiles = new ArrayList<File>();
        imageFiles.add(leftFile);
        imageFiles.add(rightFile);
        Map<String, Object> paramContent = new HashMap<String, Object>();
        paramContent.put("title", title.trim());
        paramContent.put("leftFilterId", leftFilterId);
        paramContent.put("rightFilterId", rightFilterId);
        String labelsString = buildLabelsString();
        String stickersString = buildStickersString();
        paramContent.put("labelsString", labelsString);
        paramContent.put("stickerString", stickersString);
        paramContent.put("leftAngle", leftAngle);
        paramContent.put("leftScale", leftScale);
        paramContent.put("rightAngle", rightAngle);
        paramContent.put("rightScale", rightScale);
        showLoadingDialog();
        // On success both upload files are deleted; on failure they are left in place.
        HttpClient.requestWithFiles(this, false, "wish/feed/create/2.0", false, paramContent, new HttpClient.ApiCallback() {
            @Override
            public void onSuccess(ResponseObject data) {
                hideLoadingDialog();
                leftFile.delete();
                rightFile.delete();
                // When parsing yields a Feed, the bitmap is captured again and the share page
                // opens with it. The toast, both bus events and finish run regardless, so
                // FeedEvent may carry null.
                Feed feed = (Feed) JsonUtils.parseObject(data.getData(), Feed.class);
                if (feed != null) {
                    // Update the feed bitmap
                    saveWishBitmap();
                    WishForShareActivity.start(CreateWishStep2Fragment.this, feed, SessionManager.getInstance().getFeedBitmap(), true);
                    DataStatistics.trackEventWithPage(CreateWishStep2Fragment.this
                            , DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SHARE_CREATED_FEED, feed.getUuid(), DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_CREATE_FEED_2.getPageName());
                }
                showToast(LocalizedStrings.getString("FEED_CREATE_SUCCESSFULLY_TIP"));
                EventBusHelper.getBus().post(new FeedCreatedEvent());
                EventBusHelper.getBus().post(new FeedEvent(feed));
                finish();
            }

            @Override
            public void onFailure(String errMsg) {
                hideLoadingDialog();
                // The server's message is appended to a fixed prefix, and the screen stays open so
                // the user can try again.
                DialogUtils.showAlertDialog(CreateWishStep2Fragment.this, null, "提示", "创建失败" + errMsg, "确定");
            }
        }, imageFiles);
    }

    /**
     * Inflates the overlay layout without a parent, sizes both its root and the overlay as a
     * square of the screen width, and adds it to the sticker layout. For example, a
     * 1080-pixel-wide screen gives 1080 by 1080.
     */
    private void setupDrawableOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.view_drawable_overlay, null);
        drawableOverlay = (MyImageViewDrawableOverlay) v.findViewById(R.id.drawable_overlay);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) DialogUtils.screenWidth, (int) DialogUtils.screenWidth);
        drawableOverlay.setLayoutParams(params);
        v.setLayoutParams(params);
        createWishStep2LayoutStickers.addView(v);
        // drawableListener is set by a field initializer, which runs during construction, so it is
        // already non-null when onCreate reaches here.
        drawableOverlay.setOnDrawableEventListener(drawableListener);
    }

    /**
     * Only label long-press and label click do anything; the four sticker callbacks are empty.
     */
    private DrawableEventListener drawableListener = new DrawableEventListener() {

        @Override
        public void onLabelLongPress(final LabelView labelView) {
            // Removal happens only on confirmation. The label is taken off the overlay and out of
            // labelViews, so it is neither measured nor uploaded.
            DialogUtils.showConfirmDialog(CreateWishStep2Fragment.this, new DialogCallback() {
                @Override
                public void onPositive(DialogInterface dialog) {
                    DrawableOverlayUtils.removeLabelView(drawableOverlay, createWishStep2LayoutStickers, labelView);
                    labelViews.remove(labelView);
                    DataStatistics.trackEventWithValue(CreateWishStep2Fragment.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_DELETE_LABEL, String.valueOf(labelView.getLabel().getUid()));

                }

                @Override
                public void onNegative(DialogInterface dialog) {
                }
            }, "提示", "确认删除该标签吗", "确认", "取消");
        }

        @Override
        public void onClick(StickerView stickerView) {

        }

        @Override
        public void onStickerSelected(StickerView stickerView) {
        }

        @Override
        public void onStickerSwapped(StickerView fromStickerView, StickerView swapStickerView) {

        }

        @Override
        public void onStickerDeselected(StickerView stickerView) {
        }

        @Override
        public void onClick(LabelView labelView) {
            // Flips the label's side; saveOverlayPositions later stores the resulting direction
            // code as the label style.
            labelView.toggleDirection();

        }
    };

    private void showLabelViews() {
        for (LabelView labelView : labelViews) {
            labelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets each label to GONE, so labels take no space or pixels in a capture. It also passes null
     * to the overlay's setSelectedHighlightView, with a null check in case the overlay was never
     * set up.
     */
    private void hideLabelViews() {
        for (LabelView labelView : labelViews) {
            labelView.setVisibility(View.GONE);
        }
        if (drawableOverlay != null) {
            drawableOverlay.setSelectedHighlightView(null);
        }
    }

    /**
     * Converts each view's pixel position into fractions of the sticker layout's size. For
     * example, a label at x 270 in a 1080-wide layout gets xPercent 0.25.
     */
    private void saveOverlayPositions() {
        for (LabelView labelView : labelViews) {
            Label label = labelView.getLabel();
            AppLog.debug(labelView.getLeft() + " " + labelView.getTop() + " " + labelView.getRight() + " " + labelView.getBottom());
            // getX returns a float, so this is float division even though getWidth is an int.
            label.setxPercent(labelView.getX() / createWishStep2LayoutStickers.getWidth());
            label.setyPercent(labelView.getY() / createWishStep2LayoutStickers.getHeight());
            label.setStyle(labelView.getLeftRightEnum().getCode());
        }
        for (StickerView stickerView : stickerViews) {
            AppLog.debug(stickerView.getDrawRect().left + " " + stickerView.getDrawRect().top + " " + stickerView.getDrawRect().right + " " + stickerView.getDrawRect().bottom);
            Sticker sticker = stickerView.getSticker();
            // Stickers use the left and top of their draw rect rather than the view position.
            sticker.setxPercent(stickerView.getDrawRect().left / createWishStep2LayoutStickers.getWidth());
            sticker.setyPercent(stickerView.getDrawRect().top / createWishStep2LayoutStickers.getHeight());
            RectF rectF = stickerView.getDrawRect();
            // Scale is the drawn height over the sticker's original height: a 300-pixel-tall draw
            // rect for a 200-pixel original gives 1.5.
            sticker.setScale((rectF.bottom - rectF.top) / sticker.getOriginHeight());
            sticker.setAngle(stickerView.getRotationAngle());
        }
    }

    /**
     * Requires a non-blank title, where whitespace-only counts as empty, and at least one label;
     * stickers are optional. The label alert's confirm button opens the label picker.
     */
    private boolean validateInput() {
        //check title
        if (createWishStep2TextTitle == null
                || TextUtils.isEmpty(createWishStep2TextTitle.getText().toString())
                || TextUtils.isEmpty(createWishStep2TextTitle.getText().toString().trim())) {
            //show error msg
            DialogUtils.showAlertDialog(CreateWishStep2Fragment.this, null, "提示", "题目为空", "确认");
            return false;
        }

        //check labels
        if (labelViews == null || labelViews.isEmpty()) {
            //show error msg
            DialogUtils.showAlertDialog(CreateWishStep2Fragment.this, new DialogCallback() {
                @Override
                public void onPositive(DialogInterface dialog) {
                    openLabelsPage();
                }

                @Override
                public void onNegative(DialogInterface dialog) {
                }
            }, "提示", "至少添加一个标签哦", "确认");
            return false;
        }
        return true;
    }

    /**
     * Builds entries of the form uid:x,y,style,isNew joined by semicolons with none after the
     * last. For example, uid 12 at 0.25, 0.5 with style 1 and a new label gives 12:0.25,0.5,1,1.
     * An empty list yields an empty string.
     */
    private String buildLabelsString() {
        String labelsString = "";
        if (labelViews != null) {
            for (int i = 0; i < labelViews.size(); i++) {
                Label label = labelViews.get(i).getLabel();
                String labelString = label.getUid() + ":" + label.getxPercent() + "," + label.getyPercent() + "," + label.getStyle() + "," + (label.getIsNew() ? 1 : 0);
                if (i != labelViews.size() - 1) {
                    labelString += ";";
                }
                labelsString += labelString;
            }
        }
        return labelsString;
    }

    /**
     * Same format for stickers, with scale and angle after the position: uid 7 at 0.1, 0.2 with
     * scale 1.5 and angle 30.0 gives 7:0.1,0.2,1.5,30.0.
     */
    private String buildStickersString() {
        String stickersString = "";
        if (stickerViews != null) {
            for (int i = 0; i < stickerViews.size(); i++) {
                Sticker sticker = stickerViews.get(i).getSticker();
                String stickerString = sticker.getUid() + ":" + sticker.getxPercent() + "," + sticker.getyPercent() + "," + sticker.getScale() + "," + sticker.getAngle();
                if (i != stickerViews.size() - 1) {
                    stickerString += ";";
                }
                stickersString += stickerString;
            }
        }
        return stickersString;

    }

    /**
     * Handles picks made on the labels page; the label is added through postRunnable, like the one
     * passed in at startup.
     */
    @Override
    public void onEvent(final LabelAddedEvent event) {
        AppLog.debug(event.getLabel().getName());
        final Label label = event.getLabel();
        postRunnable(new Runnable() {
            @Override
            public void run() {
                addLabel(label);
            }
        });
    }

    /**
     * Sticker picks go to addSticker through postRunnable; the sticker view appears only after its
     * thumbnail has loaded.
     */
    @Override
    public void onEvent(final StickerAddedEvent event) {
        AppLog.debug(event.getSticker().getName());
        postRunnable(new Runnable() {
            @Override
            public void run() {
                addSticker(event.getSticker());

            }
        });

    }

    /**
     * Unregisters from the bus that onCreate registered with.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getBus().unregister(this);
    }

    /**
     * Ends the statistics page period that onResume starts, so each start is paired with an end.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DataStatistics.onPageEnd(this);
    }

    /**
     * Starts the statistics page period for this screen each time it becomes active.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DataStatistics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_CREATE_FEED_2);
    }
}
