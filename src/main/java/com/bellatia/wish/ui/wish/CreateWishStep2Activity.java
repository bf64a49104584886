package com.bellenix.mallshow.ui.wish;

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
import com.bellenix.mallshow.analytics.DataStatistics;
import com.bellenix.mallshow.events.FeedCreatedEvent;
import com.bellenix.mallshow.events.FeedEvent;
import com.bellenix.mallshow.events.LabelAddedEvent;
import com.bellenix.mallshow.events.StickerAddedEvent;
import com.bellenix.mallshow.interfaces.LabelSelectedEventInterface;
import com.bellenix.mallshow.interfaces.StickerSelectedEventInterface;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.label.LabelsActivity;
import com.bellenix.mallshow.ui.sticker.StickersActivity;
import com.bellenix.mallshow.util.ApiClient;
import com.bellenix.mallshow.util.AppLog;
import com.bellenix.mallshow.util.BitmapUtils;
import com.bellenix.mallshow.util.BusProvider;
import com.bellenix.mallshow.util.DialogUtils;
import com.bellenix.mallshow.util.DrawableOverlayUtils;
import com.bellenix.mallshow.util.JsonUtils;
import com.bellenix.mallshow.util.LocalizedStrings;
import com.bellenix.mallshow.util.SessionManager;
import com.bellenix.mallshow.widgets.LabelView;
import com.bellenix.mallshow.widgets.MyImageViewDrawableOverlay;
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

public class CreateWishStep2Activity extends BaseActivity implements View.OnClickListener, LabelSelectedEventInterface, StickerSelectedEventInterface {
    public static final String TAG = CreateWishStep2Activity.class.getSimpleName();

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

    private File leftFile;
    private File rightFile;
    private String title;
    private Label label;
    private Long leftFilterId;
    private Long rightFilterId;
    private Float leftAngle;
    private Float leftScale;
    private Float rightAngle;
    private Float rightScale;
    private MyImageViewDrawableOverlay drawableOverlay;
    private List<StickerView> stickerViews = new ArrayList<>();
    private List<LabelView> labelViews = new ArrayList<>();

    /**
     * Starts this screen with both photo files, the title and an optional label; any extras in the
     * bundle, such as filter ids or angles and scales, are copied in too.
     */
    public static void start(Activity activity, File leftFile, File rightFile, Label label, String title, Bundle extra) {
        Intent intent = new Intent();
        intent.setClass(activity, CreateWishStep2Activity.class);
        intent.putExtra("leftFile", leftFile);
        intent.putExtra("rightFile", rightFile);
        intent.putExtra("title", title);
        intent.putExtra(ExtraKey.LABEL.getKey(), label);
        if (extra != null)
            intent.putExtras(extra);
        activity.startActivity(intent);
        DataStatistics.recordEvent(activity, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_CREATE_FEED_2);
    }

    @Override
    protected void readExtras(Bundle extras) {
        if (hasExtra(ExtraKey.LABEL))
            label = (Label) getExtra(ExtraKey.LABEL);
        if (hasExtraNamed("leftFile"))
            leftFile = (File) getExtraNamed("leftFile");
        if (hasExtraNamed("rightFile"))
            rightFile = (File) getExtraNamed("rightFile");
        if (hasExtraNamed("title"))
            title = (String) getExtraNamed("title");
        if (hasExtraNamed("leftFilterId"))
            leftFilterId = (Long) getExtraNamed("leftFilterId");
        if (hasExtraNamed("rightFilterId"))
            rightFilterId = (Long) getExtraNamed("rightFilterId");
        if (hasExtraNamed("leftAngle"))
            leftAngle = (Float) getExtraNamed("leftAngle");
        if (hasExtraNamed("leftScale"))
            leftScale = (Float) getExtraNamed("leftScale");
        if (hasExtraNamed("rightAngle"))
            rightAngle = (Float) getExtraNamed("rightAngle");
        if (hasExtraNamed("rightScale"))
            rightScale = (Float) getExtraNamed("rightScale");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops here if the base class has already decided to finish, so no views are bound or
        // images loaded.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_create_wish_step2);

        ButterKnife.bind(this);

        initTopBar();

        createWishStep2TextTitle.setText(title);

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
                        // Each source file is deleted as soon as Glide finishes, on success or
                        // failure; caching is off in both disk and memory so the image is never
                        // reloaded from a deleted file.
                        if (!leftFile.delete())
                            AppLog.warn(leftFile.getName() + "删除失败");
                        // Returning false lets Glide go on with its normal handling, so the image
                        // is still set on the view or the error shown.
                        return false;
                    }

                    public boolean onLoadSuccess(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (!leftFile.delete())
                            AppLog.warn(leftFile.getName() + "删除失败");
                        return false;
                    }
                }).into(createWishStep2ImageLeft);
        Glide.with(this).load(rightFile).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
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
                        if (!rightFile.delete())
                            AppLog.warn(rightFile.getName() + "删除失败");
                        return false;
                    }

                    public boolean onLoadSuccess(GlideDrawable resource, File model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (!rightFile.delete())
                            AppLog.warn(rightFile.getName() + "删除失败");
                        return false;
                    }
                }).into(createWishStep2ImageRight);

        createWishStep2ButtonCreate.setOnClickListener(this);
        createWishStep2TextSticker.setOnClickListener(this);
        createWishStep2TextLabel.setOnClickListener(this);

        initOverlay();

        // Placing the label is posted so it runs after layout, when the stickers layout has a
        // width and height to turn the label's position into pixels.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (label != null)
                    placeLabel(label);
            }
        });

        // Registered last, after the overlay exists, so label and sticker events posted by the
        // pickers always have a surface to land on; it is unregistered in onDestroy.
        BusProvider.getBus().register(this);
    }

    private void initTopBar() {
        mTopBar.setupBar();
        mTopBar.setTitle(LocalizedStrings.get("CREATE_OWNER_FEED"));
        View.OnClickListener onBackClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };

        mTopBar.backIcon.setOnClickListener(onBackClickListener);
        mTopBar.backText.setOnClickListener(onBackClickListener);
    }

    private MyImageViewDrawableOverlay.DrawableEventListener overlayListener = new MyImageViewDrawableOverlay.DrawableEventListener() {
        @Override
        public void onClick(final LabelView labelView) {
            labelView.handleClick();
        }

        @Override
        public void onLabelLongClick(final LabelView labelView) {
            DialogUtils.showConfirmDialog(CreateWishStep2Activity.this, new DialogUtils.DialogCallback() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    DrawableOverlayUtils.removeLabelView(drawableOverlay, createWishStep2LayoutStickers, labelView);
                    // The label is taken off both the overlay and the list so it is neither shown
                    // nor serialized in the upload.
                    labelViews.remove(labelView);
                    DataStatistics.recordEventWithId(CreateWishStep2Activity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_DELETE_LABEL, String.valueOf(labelView.getLabel().getUid()));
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
        // The overlay is a square as wide as the screen and sits inside the stickers layout, where
        // labels and stickers are added.
        View inflate = LayoutInflater.from(this).inflate(R.layout.view_drawable_overlay, null);
        drawableOverlay = (MyImageViewDrawableOverlay) inflate.findViewById(R.id.drawable_overlay);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) DialogUtils.screenWidth, (int) DialogUtils.screenWidth);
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

    private void updateItemPositions() {
        for (LabelView labelView : labelViews) {
            Label label = labelView.getLabel();
            AppLog.debug(labelView.getLeft() + " " + labelView.getTop() + " " + labelView.getRight() + " " + labelView.getBottom());
            // Label positions are stored as fractions of the stickers layout, e.g. x=270 in a 1080
            // px wide layout gives 0.25, so the server can place them at any size.
            label.setxPercent(labelView.getX() / createWishStep2LayoutStickers.getWidth());
            label.setyPercent(labelView.getY() / createWishStep2LayoutStickers.getHeight());
            label.setStyle(labelView.getLeftRightEnum().getCode());
        }
        for (StickerView stickerView : stickerViews) {
            AppLog.debug(stickerView.getDrawRect().left + " " + stickerView.getDrawRect().top + " " + stickerView.getDrawRect().right + " " + stickerView.getDrawRect().bottom);
            Sticker sticker = stickerView.getSticker();
            // Stickers take the top-left of their draw rect, while labels take the view's own x
            // and y.
            sticker.setxPercent(stickerView.getDrawRect().left / createWishStep2LayoutStickers.getWidth());
            sticker.setyPercent(stickerView.getDrawRect().top / createWishStep2LayoutStickers.getHeight());
            // Scale is the drawn height over the sticker's original height, e.g. a 300 px tall
            // rect for a 150 px original gives 2.0; the width is not used.
            sticker.setScale((stickerView.getDrawRect().bottom - stickerView.getDrawRect().top) / sticker.getOriginHeight());
            sticker.setAngle(stickerView.getAngle());
        }
    }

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
        // The title must have at least one character that is not whitespace; labels are checked
        // only after the title passes.
        if (createWishStep2TextTitle == null || TextUtils.isEmpty(createWishStep2TextTitle.getText().toString()) || TextUtils.isEmpty(createWishStep2TextTitle.getText().toString().trim())) {
            DialogUtils.showAlertDialog(this, null, "提示", "题目为空", "确认");
            valid = false;
        } else if (labelViews == null || labelViews.isEmpty()) {
            valid = false;
            DialogUtils.showAlertDialog(this, new DialogUtils.DialogCallback() {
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
        String labelsString = "";
        if (labelViews != null) {
            for (int i = 0; i < labelViews.size(); i++) {
                Label label = labelViews.get(i).getLabel();
                String labelString = "";
                labelString += label.getUid() + ":";
                labelString += label.getxPercent() + ",";
                labelString += label.getyPercent() + ",";
                labelString += label.getStyle() + ",";
                // isNew is sent as 1 or 0 instead of true or false.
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
        if (v == createWishStep2TextSticker) {
            openStickers();
        } else if (v == createWishStep2TextLabel) {
            openLabels();
        } else if (v == createWishStep2ButtonCreate) {
            DataStatistics.recordEvent(CreateWishStep2Activity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED);
            if (checkInputs()) {
                String title = createWishStep2TextTitle.getText().toString().trim();

                // Positions must be read from the views before hideLabels runs, since GONE views
                // are not laid out for the capture and the saved percentages come from the visible
                // layout.
                updateItemPositions();
                // Labels are hidden only while the bitmap is taken so they are left out of the
                // uploaded image, then shown again so the screen and the later capture in
                // captureWishImage still have them.
                hideLabels();
                Bitmap wholeImage = BitmapUtils.captureView(createWishStep2LayoutWish);
                showLabels();

                // The capture is split down the middle into two equal halves; with an odd width
                // such as 1081 px each half is 540 px wide and the last column is dropped.
                Bitmap bitmap1 = Bitmap.createBitmap(wholeImage, 0, 0, wholeImage.getWidth() / 2, wholeImage.getHeight());
                Bitmap bitmap2 = Bitmap.createBitmap(wholeImage, wholeImage.getWidth() / 2, 0, wholeImage.getWidth() / 2, wholeImage.getHeight());
                // The full capture is recycled once both halves are cut; bitmap1 and bitmap2 are
                // the only ones used after this point.
                wholeImage.recycle();
                File leftFile = BitmapUtils.saveFirstBitmap(bitmap1, 80, Bitmap.CompressFormat.JPEG);
                File rightFile = BitmapUtils.saveSecondBitmap(bitmap2, 80, Bitmap.CompressFormat.JPEG);
                // If either half fails to save, nothing is uploaded and the user gets no dialog,
                // only a log entry.
                if (leftFile != null && rightFile != null) {
                    createFeed(title, leftFile, rightFile);
                } else {
                    AppLog.error("Image File not saved");
                }
            }
        }
    }

    private void createFeed(final String title, final File leftFile, final File rightFile) {
        List<File> files = new ArrayList<>();
        files.add(leftFile);
        files.add(rightFile);
        Map<String, Object> params = new HashMap<>();
        params.put("title", title.trim());
        params.put("leftFilterId", leftFilterId);
        params.put("rightFilterId", rightFilterId);
        String labelsString = serializeLabels();
        String stickerString = serializeStickers();
        params.put("labelsString", labelsString);
        params.put("stickerString", stickerString);
        params.put("leftAngle", leftAngle);
        params.put("leftScale", leftScale);
        params.put("rightAngle", rightAngle);
        params.put("rightScale", rightScale);
        showLoadingDialog();
        ApiClient.upload(this, false, "wish/feed/create/2.0", false, params, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ResponseObject response) {
                hideLoadingDialog();

                // The temporary upload files are removed only on success; on failure they stay so
                // the user can try again.
                leftFile.delete();
                rightFile.delete();
                Feed feed = (Feed) JsonUtils.parse(response.getData(), Feed.class);
                if (feed != null) {
                    // A second capture without labels is kept in SessionManager for the share
                    // screen to show.
                    captureWishImage();
                    WishForShareActivity.start(CreateWishStep2Activity.this, feed, SessionManager.getInstance().getWishBitmap(), true);
                    DataStatistics.recordEventWithIdAndPage(CreateWishStep2Activity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SHARE_CREATED_FEED, feed.getUuid(), DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_CREATE_FEED_2.getPageName());
                }
                showToast(LocalizedStrings.get("FEED_CREATE_SUCCESSFULLY_TIP"));
                // The created and feed events are posted, and the screen closed, even when the
                // response could not be parsed into a feed, in which case the feed event carries
                // null.
                BusProvider.getBus().post(new FeedCreatedEvent());
                BusProvider.getBus().post(new FeedEvent(feed));
                finish();
            }

            @Override
            public void onFailure(String message) {
                hideLoadingDialog();
                DialogUtils.showAlertDialog(CreateWishStep2Activity.this, null, "提示", "创建失败" + message, "确定");
            }
        }, files);
    }

    public void captureWishImage() {
        hideLabels();

        Bitmap wishBitmap = BitmapUtils.captureView(createWishStep2LayoutWish);

        showLabels();

        SessionManager.getInstance().setWishBitmap(wishBitmap);
    }

    @Override
    public void onEvent(LabelAddedEvent event) {
        AppLog.debug(event.getLabel().getName());
        final Label labelAdded = event.getLabel();
        postRunnable(new Runnable() {
            @Override
            public void run() {
                placeLabel(labelAdded);
            }
        });
    }

    private void placeLabel(Label labelAdded) {
        DataStatistics.recordEventWithId(CreateWishStep2Activity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_ADD_LABEL, String.valueOf(labelAdded.getUid()));
        // The same label is never placed twice; the duplicate check comes before the limit of 20
        // labels.
        for (LabelView labelView : labelViews) {
            if (labelView.getLabel().isSameLabel(labelAdded)) {
                showToast(LocalizedStrings.get("NO_SAME_LABEL"));
                return;
            }
        }

        LabelView labelView = new LabelView(this);
        labelView.bindLabel(labelAdded);

        int width = createWishStep2LayoutStickers.getWidth();
        int height = createWishStep2LayoutStickers.getHeight();

        int targetLeft = labelAdded.getLeft(width);
        int targetTop = labelAdded.getTop(height);
        // At most 20 labels can be placed; past that a dialog is shown and the new view is
        // dropped.
        if (labelViews.size() >= 20) {
            DialogUtils.showAlertDialog(CreateWishStep2Activity.this, null, "提示", String.format(LocalizedStrings.get("MAX_ADD_LABELS_NUMBER_TIP"), 20), "确认");
        } else {
            labelViews.add(labelView);
            DrawableOverlayUtils.addLabelView(drawableOverlay, createWishStep2LayoutStickers, labelView, targetLeft, targetTop);
        }
    }

    @Override
    public void onEvent(StickerAddedEvent event) {
        AppLog.debug(event.getSticker().getName());
        final Sticker sticker = event.getSticker();
        postRunnable(new Runnable() {
            @Override
            public void run() {
                loadStickerBitmap(sticker);
            }
        });
    }

    private void loadStickerBitmap(final Sticker sticker) {
        showLoadingDialog();
        DataStatistics.recordEventWithId(CreateWishStep2Activity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_ADD_STICKER, String.valueOf(sticker.getUid()));
        // Integer.MIN_VALUE for both sizes asks Glide for the bitmap at its original size, which
        // the scale in updateItemPositions is measured against.
        Glide.with(CreateWishStep2Activity.this).load(sticker.getThumbImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                onBitmapLoaded(resource, glideAnimation);
            }

            public void onBitmapLoaded(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                hideLoadingDialog();
                sticker.setBitmap(bitmap);
                placeSticker(sticker);
            }
        });
    }

    private void placeSticker(Sticker sticker) {
        // At most 20 stickers; the limit is checked only after the bitmap has been downloaded.
        if (stickerViews.size() >= 20) {
            DialogUtils.showAlertDialog(this, null, "提示", String.format(LocalizedStrings.get("MAX_ADD_STICKERS_NUMBER_TIP"), 20), "确认");
        } else {
            StickerView stickerView = DrawableOverlayUtils.addStickerView(drawableOverlay, CreateWishStep2Activity.this, sticker, new DrawableOverlayUtils.StickerSelectedListener() {
                @Override
                public void onStickerRemoved(Sticker sticker) {
                    // The loop breaks right after the removal, so changing the list while
                    // iterating does not go on to the next step.
                    for (StickerView stickerView : stickerViews) {
                        if (stickerView.getSticker().equals(sticker)) {
                            stickerViews.remove(stickerView);
                            DataStatistics.recordEventWithId(CreateWishStep2Activity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_DELETE_STICKER, String.valueOf(sticker.getUid()));
                            break;
                        }
                    }
                }
            });
            // The sticker is tracked only when the overlay returned a view for it.
            if (stickerView != null) {
                stickerView.setSticker(sticker);
                stickerViews.add(stickerView);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with no labels or stickers added needs no confirmation; otherwise the user must
        // confirm dropping them.
        if ((labelViews == null || labelViews.isEmpty()) && (stickerViews == null || stickerViews.isEmpty())) {
            super.onBackPressed();
        } else {
            DialogUtils.showConfirmDialog(this, new DialogUtils.DialogCallback() {
                @Override
                public void onConfirm(DialogInterface dialog) {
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
        DataStatistics.recordPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataStatistics.recordPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_CREATE_FEED_2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getBus().unregister(this);
    }
}
