/*
 * Runs the first step of making a wish. The user fills one photo slot (CreateMode.ONE) or two,
 * adjusts each slot with pan, zoom and rotation gestures, a mirror action and GPUImage filters,
 * and types a title. Every image source ends in loadBitmap, which puts the bitmap on the slot held
 * in selectedSide. File sources pass through loadImage first, while web search images arrive as an
 * ImageSelectedEvent. leftActionsVisible and rightActionsVisible record which slots hold an image,
 * and they drive touch handling, validation and the back prompt. goToStep2 renders the slots to
 * JPEG files and passes them, with filter ids, angles and zoom, to CreateWishStep2Activity.
 */
package com.bellatia.wish.ui.wish;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bellenix.domain.Filter;
import com.bellenix.domain.Label;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.enums.LeftRightEnum;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.FeedUpdateEvent;
import com.bellatia.wish.event.ImageSelectedEvent;
import com.bellatia.wish.util.Logger;
import com.bellatia.wish.util.BitmapUtils;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.interfaces.ImageSelectedEventInterface;
import com.bellatia.wish.interfaces.WishCreateEventInterface;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.filter.FiltersAdapter;
import com.bellatia.wish.ui.filter.GpuFilterFactory;
import com.bellatia.wish.widgets.HorizontalListView;
import com.bellatia.wish.widgets.ImageSourceDialog;
import com.bellatia.wish.widgets.ResizeTransformation;
import com.bellatia.wish.widgets.SquareLayout;
import com.bellatia.wish.widgets.TopBarCreateWish;
import com.bellatia.wish.R;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class CreateWishActivity extends BaseActivity implements View.OnClickListener, ImageSelectedEventInterface, WishCreateEventInterface, ImageChooserListener {
    /**
     * Log tag for the Log.i calls, taken from the runtime class name.
     */
    String tag = this.getClass().getSimpleName();

    /**
     * Shared ImagePicker instance. onCreate sets it to single selection without crop, and
     * openAlbum, openCamera and the 1001 branch of onActivityResult rely on that setup.
     */
    private ImagePicker imagePicker;
    private ImageSourceDialog imageSourceDialog;

    /**
     * Base bitmap of each slot, without a filter. loadBitmap and the mirror actions replace it,
     * and applyLeftFilter/applyRightFilter show it again when the unfiltered entry is chosen.
     */
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;

    /**
     * One adapter per side's filter strip. initViews gives both the same filterList, so only the
     * selected position differs between them.
     */
    private FiltersAdapter leftFiltersAdapter;
    private FiltersAdapter rightFiltersAdapter;

    /**
     * Filters built once in initViews from the filter_id and filter_name resource arrays.
     */
    private List<Filter> filterList;

    /**
     * Filter currently shown on each side, or null for none. loadBitmap resets it for a new image,
     * and goToStep2 sends its uid on.
     */
    private Filter leftFilter;
    private Filter rightFilter;

    /**
     * Optional label from the launch extras. It is passed to step 2 unchanged and is null when the
     * screen starts without one.
     */
    private Label label;

    /**
     * TWO unless readExtras finds a CREATE_WISH_STYLE extra. ONE hides the right slot and drops
     * the right image from validation and from step 2.
     */
    private CreateMode createMode = CreateMode.TWO;

    /**
     * ButterKnife fills these in onCreate. They are null until ButterKnife.bind runs, so nothing
     * may touch them earlier.
     */
    @Bind(R.id.create_wish_top_bar) TopBarCreateWish mTopBar;
    @Bind(R.id.create_wish_text_title) EditText createWishTextTitle;
    @Bind(R.id.create_wish_layout_title) RelativeLayout createWishLayoutTitle;
    @Bind(R.id.create_wish_image_left) ImageView createWishImageLeft;
    @Bind(R.id.create_wish_image_tick_left) ImageView createWishImageTickLeft;
    @Bind(R.id.create_wish_tip_add1) TextView createWishTipAdd1;
    @Bind(R.id.create_wish_image_scale_hand1) RelativeLayout createWishImageScaleHand1;
    @Bind(R.id.create_wish_layout_wish_left) RelativeLayout createWishLayoutWishLeft;
    @Bind(R.id.create_wish_image_right) ImageView createWishImageRight;
    @Bind(R.id.create_wish_image_tick_right) ImageView createWishImageTickRight;
    @Bind(R.id.create_wish_tip_add2) TextView createWishTipAdd2;
    @Bind(R.id.create_wish_image_scale_hand2) RelativeLayout createWishImageScaleHand2;
    @Bind(R.id.create_wish_layout_wish_right) RelativeLayout createWishLayoutWishRight;
    @Bind(R.id.create_wish_layout_wish_body) LinearLayout createWishLayoutWishBody;
    @Bind(R.id.create_wish_view_vertical_splitter) View createWishViewVerticalSplitter;
    @Bind(R.id.create_wish_layout_wish) SquareLayout createWishLayoutWish;
    @Bind(R.id.create_wish_text_tip) TextView createWishTextTip;
    @Bind(R.id.create_wish_button_create) Button createWishButtonCreate;

    @Bind(R.id.create_wish_layout_bottom) LinearLayout createWishLayoutBottom;

    @Bind(R.id.create_wish_layout_filter_left) HorizontalListView createWishLayoutFilterLeft;
    @Bind(R.id.create_wish_layout_filter_right) HorizontalListView createWishLayoutFilterRight;
    @Bind(R.id.create_wish_layout_filters) LinearLayout createWishLayoutFilters;

    @Bind(R.id.create_wish_layout_action_left_rotate) ImageView createWishLayoutActionLeftRotate;
    @Bind(R.id.create_wish_layout_action_left_mirror) ImageView createWishLayoutActionLeftMirror;
    @Bind(R.id.create_wish_layout_action_left) RelativeLayout createWishLayoutActionLeft;

    @Bind(R.id.create_wish_layout_action_right_rotate) ImageView createWishLayoutActionRightRotate;
    @Bind(R.id.create_wish_layout_action_right_mirror) ImageView createWishLayoutActionRightMirror;
    @Bind(R.id.create_wish_layout_action_right) RelativeLayout createWishLayoutActionRight;

    @Bind(R.id.create_wish_layout_actions) LinearLayout createWishLayoutActions;

    @Bind(R.id.create_wish_image_gesture_layout_left) GestureFrameLayout createWishImageGestureLayoutLeft;
    @Bind(R.id.create_wish_image_gesture_layout_right) GestureFrameLayout createWishImageGestureLayoutRight;

    /**
     * One GPUImage per side, created in initViews. loadBitmap and the mirror actions set its
     * source bitmap, and the filter methods render from that source, so a new filter replaces the
     * old one instead of stacking on it.
     */
    private GPUImage leftGpuImage;
    private GPUImage rightGpuImage;

    /**
     * ImageChooserListener callback for the 291 and 294 results submitted in onActivityResult. The
     * UI work is posted with runOnMainThread rather than assuming the callback already runs on the
     * main thread.
     */
    @Override
    public void onImageChosen(final ChosenImage image) {
        // This is set before the hop to the main thread, so onClick ignores taps from here until
        // Glide delivers the bitmap in loadImage or reports that the load failed.
        imageChoosing = true;

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Marks that a chosen image exists. onSaveInstanceState stores this flag with
                // originalPath, so onRestoreInstanceState can load the image again after the
                // activity is recreated.
                activityResultOver = true;
                originalPath = image.getFilePathOriginal();
                CreateWishActivity.this.loadImage(image.getFilePathOriginal());
            }
        });
    }

    /**
     * A chooser failure is only logged; nothing on screen changes.
     */
    @Override
    public void onError(final String reason) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.i(tag, "OnError: " + reason);
            }
        });
    }

    /**
     * Created lazily by initImageChooser on the first 291 or 294 result.
     */
    private ImageChooserManager imageChooserManager;
    /**
     * chooserType and mediaPath travel through the saved state and are handed to the chooser
     * manager in initImageChooser.
     */
    private int chooserType;
    private String mediaPath;
    /**
     * Set true in onImageChosen. When it is restored as true, onRestoreInstanceState calls
     * reloadImage.
     */
    private boolean activityResultOver = false;
    /**
     * File path of the last image loaded from the chooser, the album grid or the camera. It is
     * saved under "orig" and reused by reloadImage.
     */
    private String originalPath;

    /**
     * While true, onClick ignores every tap. loadImage's callbacks clear it once the bitmap
     * arrives or the load fails.
     */
    private boolean imageChoosing = false;

    /**
     * Slot the next image goes to. onClick sets it to NONE on every handled tap and to LEFT or
     * RIGHT only for a tick tap. loadImage does nothing while it is NONE.
     */
    private LeftRightEnum selectedSide = LeftRightEnum.NONE;

    /**
     * Set true by showLeftActions/showRightActions when a slot gets an image, and not set back to
     * false here. dispatchTouchEvent, hasUnsavedChanges and the Create validation read them as
     * "this slot has a photo".
     */
    private boolean leftActionsVisible = false;
    private boolean rightActionsVisible = false;

    /**
     * Only matters in normalizeAngle when the current angle already sits on a multiple of 90. True
     * turns the image 90 degrees further; false sends it back to 0.
     */
    private boolean snapToRightAngle = false;
    /**
     * Computes the target angle for the rotate button from the current gesture rotation in
     * degrees. It works on a = 360 + angle, where j is the whole number of quarter turns and k the
     * leftover degrees, both truncated toward zero. An angle already on a quarter turn (k == 0)
     * returns 0 or the next quarter turn, as snapToRightAngle says. Any other angle rounds to the
     * nearest quarter turn, with more than 45 leftover degrees going up, and shows the
     * CHANGE_ABGLE_SUCCESS message. The result is an absolute angle for State.rotateTo, so 360 and
     * 0 look the same.
     */
    private float normalizeAngle(float angle){
        // An angle of exactly 0 still shows the message and stays at 0.
        if(angle == 0){
            showMessage(LocalizedStrings.getText("CHANGE_ABGLE_SUCCESS"), true);
            return 0;
        }else{
            int j,k;
            // Example: angle 30 gives a = 390, j = 4, k = 30, so it returns 4 * 90 = 360. Angle 60
            // gives k = 60 > 45 and returns 450. Angle 90.4 gives a = 450.4, j = 5, k = 0, so it
            // returns 0 unless snapToRightAngle is set.
            if((360+angle)>0){
                j = (int) ((360+angle)/90);
                k = (int) ((360+angle)%90);
                // Because k is truncated, any angle less than one degree above a quarter turn
                // counts as on it, and this branch shows no message.
                if(k==0){
                    if (snapToRightAngle){
                        return (j+1)*90;
                    }else {
                        return 0;
                    }
                }else {
                    showMessage(LocalizedStrings.getText("CHANGE_ABGLE_SUCCESS"), true);
                    if (k > 45){
                        return (j+1)*90;
                    }else {
                        return j*90;
                    }
                }
            }else if((360+angle)<0){
                j = (int) ((360+angle)/90);
                k = (int) ((360+angle)%90);
                if(k==0){
                    if (snapToRightAngle){
                        return (j+1)*90;
                    }else {
                        return 0;
                    }
                }else {
                    showMessage(LocalizedStrings.getText("CHANGE_ABGLE_SUCCESS"), true);
                    if (k > 45){
                        return j*90;
                    }else {
                        return (j-1)*90;
                    }
                }
            }else {
                return 0;
            }
        }
    }

    /**
     * Starts with no label, in two-photo mode.
     */
    public static void start(Activity activity) {
        start(activity, (Label) null);
    }

    /**
     * How many photos the wish is made of: one photo with two choices under it, or two photos.
     */
    public enum CreateMode {
        ONE, TWO
    }

    /**
     * Same as start(activity, createMode), with no label.
     */
    public static void launch(Activity activity, CreateMode createMode) {
        start(activity, createMode);
    }

    public static void start(Activity activity, CreateMode createMode) {
        start(activity, null, createMode);
    }

    /**
     * Starts for the given label, in two-photo mode.
     */
    public static void start(final Activity activity, final Label label) {
        start(activity, label, CreateMode.TWO);
    }

    /**
     * Logs the entry event, and adds the label uid when a label is present, before the login
     * check. The event is counted even when the user is sent to the login dialog instead. The
     * label is optional. When it is set, it is passed as a Serializable extra and read back in
     * readExtras.
     */
    public static void start(final Activity activity, final Label label, final CreateMode createMode) {
        if(label != null) {
            Analytics.logEvent(activity, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_CREATE_FEED_1,
                    String.valueOf(label.getUid()));
        } else {
            Analytics.logEvent(activity, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_CREATE_FEED_1);
        }

        // Without a login no intent is sent; the login dialog opens on the calling activity
        // instead.
        if(!UserSession.getInstance().isLoggedIn()) {
            DialogHelper.showLoginDialog(activity);
        } else {
            final Intent intent = new Intent();
            intent.setClass(activity, CreateWishActivity.class);

            final Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.CREATE_WISH_STYLE.getName(), createMode);
            if(label != null) {
                bundle.putSerializable(ExtraKey.LABEL.getName(), label);
            }
            bundle.putSerializable(ExtraKey.CREATE_WISH_STYLE.getName(), createMode);

            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Puts a decoded bitmap on the slot named by selectedSide. It hides that slot's add tip, makes
     * the bitmap the slot's base bitmap and GPUImage source, and logs the source from
     * chooseSource. It then shows the one-time scale hint and resets the slot's gesture state and
     * filter. Callers must set selectedSide and chooseSource before calling it.
     */
    private void loadBitmap(final Bitmap bitmap)
    {
        final Bitmap upgradedBitmap;
        // A bitmap larger than 2048 on either side goes through BitmapUtils.scaleBitmap, and the
        // incoming bitmap is recycled, so only upgradedBitmap may be used after this point.
        if(bitmap.getWidth() > 2048 || bitmap.getHeight() > 2048) {
            final float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            upgradedBitmap = BitmapUtils.scaleBitmap(bitmap,
                    ratio > 1.0f ?
                            2000.0f / 2000 :
                            2000.0f / 2000);

            bitmap.recycle();
        }
        else {
            upgradedBitmap = bitmap;
        }

        if(selectedSide == LeftRightEnum.LEFT) {
            createWishTipAdd1.setVisibility(View.GONE);
            leftBitmap = upgradedBitmap;
            leftGpuImage.setImage(upgradedBitmap);
            createWishImageLeft.setImageBitmap(upgradedBitmap);

            // The last argument marks the slot, 1 for left and 2 for right, as in the other
            // per-side events. A chooseSource outside the three known codes logs nothing.
            if(chooseSource == 294){
                Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_CHOOSE_IMAGE_FROM_CAMERA,
                        String.valueOf(1));
            }else if(chooseSource == 291){
                Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_CHOOSE_IMAGE_FROM_ALBUM,
                        String.valueOf(1));
            }else if(chooseSource == 12346){
                Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_CHOOSE_IMAGE_FROM_WEB,
                        String.valueOf(1));
            }
        }
        else if(selectedSide == LeftRightEnum.RIGHT) {
            createWishTipAdd2.setVisibility(View.GONE);

            rightBitmap = upgradedBitmap;
            rightGpuImage.setImage(upgradedBitmap);
            createWishImageRight.setImageBitmap(upgradedBitmap);

            if(chooseSource == 294){
                Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_CHOOSE_IMAGE_FROM_CAMERA,
                        String.valueOf(2));
            }else if(chooseSource == 291){
                Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_CHOOSE_IMAGE_FROM_ALBUM,
                        String.valueOf(2));
            }else if(chooseSource == 12346){
                Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_CHOOSE_IMAGE_FROM_WEB,
                        String.valueOf(2));
            }
        }

        // The scale hint shows once per side while the preference flag lasts. The flag is written
        // before the hint is shown, and the hint hides itself after 3000 ms or when tapped (see
        // the listeners in onCreate).
        if(selectedSide == LeftRightEnum.LEFT && !sharedPreferences.getBoolean("leftScaleHandShowed", false)) {
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("leftScaleHandShowed", true);
            editor.apply();

            createWishImageScaleHand1.setVisibility(View.VISIBLE);
            postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    createWishImageScaleHand1.setVisibility(View.GONE);
                }
            }, 3000);
        }

        if(selectedSide == LeftRightEnum.RIGHT && !sharedPreferences.getBoolean("rightScaleHandShowed", false)) {
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("rightScaleHandShowed", true);
            editor.apply();

            createWishImageScaleHand2.setVisibility(View.VISIBLE);
            postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    createWishImageScaleHand2.setVisibility(View.GONE);
                }
            }, 3000);
        }

        // A new image starts untransformed and unfiltered: the gesture state is reset, the strip
        // goes back to position 0 and the filter is cleared. showLeftActions also sets
        // leftActionsVisible, which marks the slot as filled. Any side other than LEFT takes the
        // else branch.
        if(selectedSide == LeftRightEnum.LEFT) {
            createWishImageGestureLayoutLeft.getController().resetState();
            leftFiltersAdapter.setSelectedPosition(0);
            leftFilter = null;
            showLeftActions();
        }
        else {
            createWishImageGestureLayoutRight.getController().resetState();
            rightFiltersAdapter.setSelectedPosition(0);
            rightFilter = null;
            showRightActions();
        }
    }

    /**
     * Shows the left image with the given filter. When the filter is null or has no GPU filter, it
     * shows leftBitmap again and clears leftFilter.
     */
    private void applyLeftFilter(Filter filter) {
        if(filter == null || filter.getGpuImageFilter() == null ) {
            Bitmap bitmap = Bitmap.createBitmap(leftBitmap);
            createWishImageLeft.setImageBitmap(bitmap);
            leftFilter = null;

            Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_IMAGE_FILTER);
            return;
        }

        // Renders only when the uid differs from the current filter; a null uid on either side
        // counts as different. Tapping the selected filter again therefore does no GPU work and
        // logs nothing. Example: with uid 3 current, tapping uid 3 does nothing, while tapping uid
        // 5 sets filter 5 and renders from leftGpuImage's source bitmap.
        if(leftFilter == null ||
                leftFilter.getUid() == null ||
                filter.getUid() == null ||
                !filter.getUid().equals(leftFilter.getUid())) {
            leftFilter = filter;

            leftGpuImage.setFilter(leftFilter.getGpuImageFilter());
            createWishImageLeft.setImageBitmap(leftGpuImage.getBitmapWithFilterApplied());

            Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_IMAGE_FILTER,
                    String.valueOf(leftFilter.getUid()), String.valueOf(1));
        }
    }

    /**
     * Right-side twin of applyLeftFilter, with 2 as the slot number in the event.
     */
    private void applyRightFilter(Filter filter) {
        if(filter == null || filter.getGpuImageFilter() == null ) {
            Bitmap bitmap = Bitmap.createBitmap(rightBitmap);
            createWishImageRight.setImageBitmap(bitmap);
            rightFilter = null;

            Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_IMAGE_FILTER);
            return;
        }

        if(rightFilter == null ||
                rightFilter.getUid() == null ||
                filter.getUid() == null ||
                !filter.getUid().equals(rightFilter.getUid())) {
            rightFilter = filter;
            rightGpuImage.setFilter(rightFilter.getGpuImageFilter());
            createWishImageRight.setImageBitmap(rightGpuImage.getBitmapWithFilterApplied());

            Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_IMAGE_FILTER,
                    String.valueOf(rightFilter.getUid()), String.valueOf(2));
        }
    }


    // Request code of the last image source: 294 camera, 291 album, 12346 web search
    private int chooseSource = 294;

    /**
     * Decodes a file path into a bitmap for the selected slot. Glide skips both caches, so each
     * call decodes the file again, and applies ResizeTransformation with 1024 by 1024. Both
     * callbacks hide the loading dialog and clear imageChoosing. With selectedSide NONE nothing
     * happens at all: no dialog and no flag change.
     */
    private void loadImage(final String filePath) {
        if(selectedSide != LeftRightEnum.NONE) {
            showLoadingDialog();

            Glide.with(this)
                    .load(filePath)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .transform(new ResizeTransformation(this, 1024, 1024))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap bitmap, final GlideAnimation glideAnimation) {
                            hideLoadingDialog();

                            // loadBitmap runs before imageChoosing is cleared, so taps stay
                            // blocked until the slot shows the new image.
                            CreateWishActivity.this.loadBitmap(bitmap);
                            imageChoosing = false;
                        }

                        @Override
                        public void onLoadFailed(final Exception e, final Drawable errorDrawable) {
                            hideLoadingDialog();
                            imageChoosing = false;
                        }
                    });
        }
    }


    // Helpers
    private boolean isTouchingLeft(final MotionEvent event) {
        return isTouchingView(createWishLayoutWishLeft, event)
                || isTouchingView(createWishLayoutActionLeft, event)
                || isTouchingView(createWishLayoutFilterLeft, event);
    }

    private boolean isTouchingRight(final MotionEvent event) {
        return isTouchingView(createWishLayoutWishRight, event)
                || isTouchingView(createWishLayoutActionRight, event)
                || isTouchingView(createWishLayoutFilterRight, event);
    }

    /**
     * Hidden or null views never match. The event's coordinates, which are in window space at the
     * activity's dispatchTouchEvent, are compared with the view's window rectangle using strict
     * bounds, so the edges don't count. Example: a view at left 100 with width 200 matches only x
     * strictly between 100 and 300.
     */
    private boolean isTouchingView(final View view, final MotionEvent event) {
        boolean isTouching = true;

        if(view == null || view.getVisibility() != View.VISIBLE) {
            isTouching = false;
        } else {
            int cellLocation[] = { 0, 0 };
            view.getLocationInWindow(cellLocation);

            final int left = cellLocation[0];
            final int top = cellLocation[1];
            final int bottom = top + view.getHeight();
            final int right = left + view.getWidth();

            if(!(event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom)) {
                isTouching = false;
            }
        }

        return isTouching;
    }

    // Initialization
    private void setupTopBar() {
        mTopBar.setTitle(LocalizedStrings.getText("CREATE_OWNER_FEED"));

        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };

        mTopBar.closeImage.setOnClickListener(backListener);
        mTopBar.leftLayout.setOnClickListener(backListener);
        mTopBar.nextStepText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createWishButtonCreate.performClick();
            }
        });
    }

    /**
     * Sets up GPUImage and the gesture settings for both slots: zoom up to 100, pan and rotation
     * on, double tap off. It then builds filterList from two parallel resource arrays and wires
     * both strips. Each filter's uid is its filter_id value, and its GPU filter comes from
     * GpuFilterFactory.
     */
    private void initViews() {
        leftGpuImage = new GPUImage(this);
        rightGpuImage = new GPUImage(this);

        createWishImageGestureLayoutLeft.getController().getSettings().setMaxZoom(100f);
        createWishImageGestureLayoutLeft.getController().getSettings().setZoomEnabled(true);
        createWishImageGestureLayoutLeft.getController().getSettings().setPanEnabled(true);
        createWishImageGestureLayoutLeft.getController().getSettings().setRotationEnabled(true);
        createWishImageGestureLayoutLeft.getController().getSettings().setDoubleTapEnabled(false);

        createWishImageGestureLayoutRight.getController().getSettings().setMaxZoom(100f);
        createWishImageGestureLayoutRight.getController().getSettings().setZoomEnabled(true);
        createWishImageGestureLayoutRight.getController().getSettings().setPanEnabled(true);
        createWishImageGestureLayoutRight.getController().getSettings().setRotationEnabled(true);
        createWishImageGestureLayoutRight.getController().getSettings().setDoubleTapEnabled(false);

        filterList = new ArrayList<Filter>();

        Resources resources = getResources();
        final String[] filterNames = resources.getStringArray(R.array.filter_name);
        final int[] filterTypes = resources.getIntArray(R.array.filter_id);

        if (filterTypes != null && filterNames != null) {
            // Pairs names and ids by index and stops at the shorter array, so a length mismatch
            // drops the extra entries instead of throwing.
            for (int i = 0; i < filterTypes.length && i < filterNames.length; i++) {
                final int type = filterTypes[i];
                final String name = filterNames[i];

                final Filter filter = new Filter();
                filter.setUid(Long.valueOf(type));
                filter.setName(name);
                filter.setGpuImageFilter(GpuFilterFactory.createFilter(this, type));

                filterList.add(filter);
            }
        }

        leftFiltersAdapter = new FiltersAdapter(this);
        rightFiltersAdapter = new FiltersAdapter(this);

        createWishLayoutFilterLeft.setAdapter(leftFiltersAdapter);
        createWishLayoutFilterRight.setAdapter(rightFiltersAdapter);

        createWishLayoutFilterLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The selection is marked before the filter is applied, so the strip reflects the
                // tap even when applyLeftFilter does nothing for a repeated filter.
                leftFiltersAdapter.setSelectedPosition(position);
                final Filter filter = (Filter) leftFiltersAdapter.getItem(position);
                applyLeftFilter(filter);
            }
        });


        createWishLayoutFilterRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                rightFiltersAdapter.setSelectedPosition(position);
                final Filter filter = (Filter) rightFiltersAdapter.getItem(position);
                applyRightFilter(filter);
            }
        });

        leftFiltersAdapter.setItems(filterList);
        rightFiltersAdapter.setItems(filterList);

        // Position 0 is the initial selection, and loadBitmap returns to it for each new image.
        leftFiltersAdapter.setSelectedPosition(0);
        rightFiltersAdapter.setSelectedPosition(0);
    }

    /**
     * Marks the left slot filled and shows only its tools. The right tools become INVISIBLE rather
     * than GONE, so the action and filter rows keep their layout.
     */
    private void showLeftActions() {
        leftActionsVisible = true;
        createWishLayoutActions.setVisibility(View.VISIBLE);
        createWishLayoutActionLeft.setVisibility(View.VISIBLE);
        createWishLayoutActionRight.setVisibility(View.INVISIBLE);
        createWishLayoutFilters.setVisibility(View.VISIBLE);
        createWishLayoutFilterLeft.setVisibility(View.VISIBLE);
        createWishLayoutFilterRight.setVisibility(View.INVISIBLE);
    }

    private void showRightActions() {
        rightActionsVisible = true;
        createWishLayoutActions.setVisibility(View.VISIBLE);
        createWishLayoutActionLeft.setVisibility(View.INVISIBLE);
        createWishLayoutActionRight.setVisibility(View.VISIBLE);
        createWishLayoutFilters.setVisibility(View.VISIBLE);
        createWishLayoutFilterLeft.setVisibility(View.INVISIBLE);
        createWishLayoutFilterRight.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every tool row but leaves the filled flags set, so the next touch on a filled slot can
     * show its tools again.
     */
    private void hideActions() {
        createWishLayoutActions.setVisibility(View.INVISIBLE);
        createWishLayoutActionLeft.setVisibility(View.INVISIBLE);
        createWishLayoutActionRight.setVisibility(View.INVISIBLE);
        createWishLayoutFilters.setVisibility(View.INVISIBLE);
        createWishLayoutFilterLeft.setVisibility(View.INVISIBLE);
        createWishLayoutFilterRight.setVisibility(View.INVISIBLE);
    }

    /**
     * True once any slot holds an image or the title has any text. The title isn't trimmed here,
     * so spaces alone count.
     */
    private boolean hasUnsavedChanges() {
        return leftActionsVisible
                || rightActionsVisible
                || (createWishTextTitle != null && !TextUtils.isEmpty(createWishTextTitle.getText().toString()));
    }

    // Navigation
    private void goToStep2() {
        final Bitmap bitmap1 = BitmapUtils.createBitmapFromView(createWishLayoutWishLeft);
        final Bitmap bitmap2 = createMode == CreateMode.ONE ? null : BitmapUtils.createBitmapFromView(createWishLayoutWishRight);

        final File file1 = BitmapUtils.saveToFirstFile(bitmap1, 100, Bitmap.CompressFormat.JPEG);
        final File file2 = createMode == CreateMode.ONE ? null : BitmapUtils.saveToSecondFile(bitmap2, 100, Bitmap.CompressFormat.JPEG);

        // The title is trimmed here; onClick has already rejected a blank one.
        final String title = createWishTextTitle.getText().toString().trim();

        final Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.CREATE_WISH_STYLE.getName(), createMode);

        if (leftFilter != null) {
            bundle.putSerializable("leftFilterId", leftFilter.getUid());
        }

        if (rightFilter != null) {
            bundle.putSerializable("rightFilterId", rightFilter.getUid());
        }

        bundle.putSerializable("leftAngle", createWishImageGestureLayoutLeft.getController().getState().getRotation());
        bundle.putSerializable("leftScale", createWishImageGestureLayoutLeft.getController().getState().getZoom());
        bundle.putSerializable("rightAngle", createWishImageGestureLayoutRight.getController().getState().getRotation());
        bundle.putSerializable("rightScale", createWishImageGestureLayoutRight.getController().getState().getZoom());
        if (file1 != null && (file2 != null || createMode == CreateMode.ONE)) {
            CreateWishStep2Activity.start(this, file1, file2, label, title, bundle);
        } else {
            Logger.error("Image File create failed");
        }
    }

    /**
     * Opens the web search screen without asking for a result. The only handler here that tags a
     * source as 12346 is onEvent(ImageSelectedEvent).
     */
    private void openSearchImage() {
        Intent searchImage = new Intent();
        searchImage.setClass(this, SearchImageActivity.class);
        startActivity(searchImage);
    }

    /**
     * Request 12345 opens the library's grid picker. onActivityResult accepts its result only with
     * result code ImagePicker.RESULT_CODE_ITEMS and exactly one item.
     */
    private void openAlbum() {
        imagePicker.setShowCamera(false);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, 12345);
    }

    /**
     * Request 1001 is read back in onActivityResult, which takes the path from
     * imagePicker.getTakeImageFile.
     */
    private void openCamera() {
        imagePicker.takePicture(this, 1001);
    }

    /**
     * The manager calls back onImageChosen or onError on this activity, and it is given the saved
     * chooserType and mediaPath.
     */
    private void initImageChooser() {
        imageChooserManager = new ImageChooserManager(this, chooserType, false);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(mediaPath);
    }

    /**
     * Reloads originalPath into the slot in selectedSide; onRestoreInstanceState restores both
     * values before calling this.
     */
    private void reloadImage() {
        Log.i(tag, "Populating Data");
        loadImage(originalPath);
    }

    /**
     * Flips the left image horizontally. postScale(-1, 1) mirrors around x = 0, and createBitmap
     * with that matrix places the result back at the origin at the same size. The copy becomes
     * leftBitmap and the GPUImage source, so later filters render from the mirrored image. The
     * BitmapDrawable cast relies on images being set with setImageBitmap, and the mirror button is
     * shown only after a load.
     */
    private void mirrorLeft() {
        Bitmap bitmap1 = ((BitmapDrawable)createWishImageLeft.getDrawable()).getBitmap();

        int w = bitmap1.getWidth();
        int h = bitmap1.getHeight();

        Matrix matrix=new Matrix();
        matrix.postScale(-1, 1);

        bitmap1 = Bitmap.createBitmap(bitmap1, 0, 0, w, h, matrix, true);
        leftBitmap = bitmap1;

        leftGpuImage.setImage(bitmap1);
        createWishImageLeft.setImageBitmap(bitmap1);

        showMessage(LocalizedStrings.getText("MIRROR_SUCCESS"), true);

        Analytics.logEvent(this,DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_IMAGE_MIRROR,
                String.valueOf(1));
    }

    /**
     * Right-side twin of mirrorLeft, logging slot 2.
     */
    private void mirrorRight() {
        Bitmap bitmap2 = ((BitmapDrawable)createWishImageRight.getDrawable()).getBitmap();

        int w = bitmap2.getWidth();
        int h = bitmap2.getHeight();

        Matrix matrix=new Matrix();
        matrix.postScale(-1, 1);

        bitmap2 = Bitmap.createBitmap(bitmap2, 0, 0, w, h, matrix, true);
        rightBitmap = bitmap2;

        rightGpuImage.setImage(bitmap2);
        createWishImageRight.setImageBitmap(bitmap2);

        showMessage(LocalizedStrings.getText("MIRROR_SUCCESS"), true);

        Analytics.logEvent(this,DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_IMAGE_MIRROR,
                String.valueOf(2));
    }

    /**
     * Rotates the left image to the angle normalizeAngle picks, about the pivot of the gesture
     * layout's first child. The State from getState is changed in place, and updateState then
     * applies it to the view.
     */
    private void rotateLeft() {
        State state = createWishImageGestureLayoutLeft.getController().getState();
        Logger.debug("rotate: " + state);
        createWishImageGestureLayoutLeft.getController().getState()
                .rotateTo(normalizeAngle(state.getRotation()),createWishImageGestureLayoutLeft.getChildAt(0).getPivotX(),
                        createWishImageGestureLayoutLeft.getChildAt(0).getPivotY());
        createWishImageGestureLayoutLeft.getController().updateState();

        Analytics.logEvent(this,DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_IMAGE_ANGLE,
                String.valueOf(1));
    }

    /**
     * Right-side twin of rotateLeft, logging slot 2.
     */
    private void rotateRight() {
        State state = createWishImageGestureLayoutRight.getController().getState();
        Logger.debug("rotate: " + state);
        createWishImageGestureLayoutRight.getController().getState()
                .rotateTo(normalizeAngle(state.getRotation()),createWishImageGestureLayoutRight.getChildAt(0).getPivotX(),
                        createWishImageGestureLayoutRight.getChildAt(0).getPivotY());
        createWishImageGestureLayoutRight.getController().updateState();

        Analytics.logEvent(this,DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_IMAGE_ANGLE,
                String.valueOf(2));
    }

    /**
     * Builds a new source dialog on each call and shows it at the bottom centre of the window,
     * with the Create button as parent. Each option opens its source, dismisses the dialog and
     * logs the slot, as 1 for LEFT or 2 otherwise. onClick sets selectedSide before this call.
     */
    private void showImageSourceDialog() {
        this.imageSourceDialog = new ImageSourceDialog(this, new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.take_photo:
                        CreateWishActivity.this.openCamera();
                        CreateWishActivity.this.imageSourceDialog.dismiss();

                        if(selectedSide == LeftRightEnum.LEFT) {
                            Analytics.logEvent(CreateWishActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_SHOW_CHOOSE_IMAGE_FROM_CAMERA,
                                    String.valueOf(1));
                        }else {
                            Analytics.logEvent(CreateWishActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_SHOW_CHOOSE_IMAGE_FROM_CAMERA,
                                    String.valueOf(2));
                        }
                        break;
                    case R.id.choose_photo:
                        CreateWishActivity.this.openAlbum();
                        CreateWishActivity.this.imageSourceDialog.dismiss();

                        if(selectedSide == LeftRightEnum.LEFT) {
                            Analytics.logEvent(CreateWishActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_SHOW_CHOOSE_IMAGE_FROM_ALBUM,
                                    String.valueOf(1));
                        }else {
                            Analytics.logEvent(CreateWishActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_SHOW_CHOOSE_IMAGE_FROM_ALBUM,
                                    String.valueOf(2));
                        }
                        break;
                    case R.id.search_photo:
                        CreateWishActivity.this.openSearchImage();
                        CreateWishActivity.this.imageSourceDialog.dismiss();

                        if(selectedSide == LeftRightEnum.LEFT) {
                            Analytics.logEvent(CreateWishActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_SHOW_CHOOSE_IMAGE_FROM_WEB,
                                    String.valueOf(1));
                        }else {
                            Analytics.logEvent(CreateWishActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_SHOW_CHOOSE_IMAGE_FROM_WEB,
                                    String.valueOf(2));
                        }
                        break;
                    case R.id.create_wish_layout_cancel:
                        CreateWishActivity.this.imageSourceDialog.dismiss();
                        break;
                }
            }
        });
        this.imageSourceDialog.showAtLocation((View) findViewById(R.id.create_wish_button_create), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // Lifecycle
    @Override
    protected void readExtras(final Bundle bundle) {
        if(hasExtra(ExtraKey.LABEL)) {
            label = (Label) getExtra(ExtraKey.LABEL);
        }
        if(hasExtra(ExtraKey.CREATE_WISH_STYLE)) {
            createMode = getExtra(ExtraKey.CREATE_WISH_STYLE);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!isFinishing()) {
            setContentView(R.layout.activity_create_wish);

            ButterKnife.bind(this);

            setupTopBar();

            // ImagePicker is a shared instance, so these settings (single pick, no crop, Glide
            // loader) stay in place for any other user of it.
            imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new GlideImageLoader());
            imagePicker.setMultiMode(false);
            imagePicker.setCrop(false);

            createWishButtonCreate.setOnClickListener(this);
            createWishButtonCreate.setText(LocalizedStrings.getText("ADD_FEED_NEXT_BUTTON_TITLE"));

            createWishTextTip.setText(LocalizedStrings.getText("ADD_FEED_TIP"));

            createWishImageTickLeft.setOnClickListener(this);
            createWishImageTickRight.setOnClickListener(this);

            createWishImageScaleHand1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createWishImageScaleHand1.setVisibility(View.GONE);
                }
            });

            createWishImageScaleHand2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createWishImageScaleHand2.setVisibility(View.GONE);
                }
            });

            createWishLayoutActionLeftRotate.setOnClickListener(this);
            createWishLayoutActionRightRotate.setOnClickListener(this);
            createWishLayoutActionLeftMirror.setOnClickListener(this);
            createWishLayoutActionRightMirror.setOnClickListener(this);

            createWishTextTitle.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                }

                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    Analytics.logEvent(CreateWishActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_INPUT_FEED_TITLE);
                }
            });

            initViews();
            // GONE removes the right photo and the splitter from the layout.
            if (createMode == CreateMode.ONE) {
                createWishLayoutWishRight.setVisibility(View.GONE);
                createWishViewVerticalSplitter.setVisibility(View.GONE);
            }

            EventBus.getInstance().register(this);
        }
    }

    /**
     * On each ACTION_DOWN, before the children see it, picks which tools to show. A touch on a
     * filled left slot shows the left tools; otherwise a touch on a filled right slot shows the
     * right tools; anything else hides all of them. Other actions go straight to the window and
     * then to onTouchEvent. These are the same steps the base Activity takes, apart from
     * onUserInteraction, which it runs only on ACTION_DOWN.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if(isTouchingLeft(event) && leftActionsVisible) {
                showLeftActions();
            }
            else if(isTouchingRight(event) && rightActionsVisible) {
                showRightActions();
            }
            else {
                hideActions();
            }
            return super.dispatchTouchEvent(event);
        }
        return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
    }

    /**
     * Three separate checks, each for its own request code. Every file-based pick ends in
     * loadImage, either directly or through onImageChosen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(tag, "OnActivityResult");
        Log.i(tag, "File Path : " + mediaPath);
        Log.i(tag, "Chooser Type: " + chooserType);
        // Codes 291 and 294 go to the lazily built chooser manager, which answers through
        // onImageChosen. chooseSource is set here for the analytics in loadBitmap.
        if (resultCode == RESULT_OK && (requestCode == 291 || requestCode == 294)) {
            if(imageChooserManager == null) {
                initImageChooser();
            }
            imageChooserManager.submit(requestCode, data);
            chooseSource = requestCode;
        }


        // The album grid answers with ImagePicker.RESULT_CODE_ITEMS rather than RESULT_OK. Only a
        // single picked image is accepted, and it is tagged 291 so analytics count it as an album
        // pick.
        if(resultCode == ImagePicker.RESULT_CODE_ITEMS && null != data && requestCode == 12345)
        {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

            if(images != null) {
                if(!images.isEmpty() && images.size() == 1) {
                    originalPath = images.get(0).path;
                    chooseSource = 291;
                    loadImage(originalPath);
                }
            }
        }

        // Camera result through ImagePicker: the path comes from its capture file, and the pick is
        // tagged 294, the camera code.
        if (resultCode == RESULT_OK && requestCode == 1001)
        {
            if(imagePicker.getTakeImageFile() != null) {
                originalPath = imagePicker.getTakeImageFile().getAbsolutePath();
            }
            chooseSource = 294;
            loadImage(originalPath);
        }
    }

    /**
     * With unsaved changes, a confirm dialog asks first. Confirming calls the base onBackPressed
     * directly, so this check doesn't run again; cancelling keeps the screen.
     */
    @Override
    public void onBackPressed() {
        if(hasUnsavedChanges()) {
            DialogHelper.showConfirmDialog(this, new DialogHelper.ConfirmListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    CreateWishActivity.super.onBackPressed();
                }

                @Override
                public void onCancel(DialogInterface dialog) {

                }
            }, "提示", "亲, 确定放弃改动吗?", "确认", "取消");
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * All taps are dropped while imageChoosing is true. Rotate and mirror run first. selectedSide
     * is then reset to NONE, so only a tick tap picks a slot before the source dialog opens.
     */
    @Override
    public void onClick(View v) {

        if(!imageChoosing) {
            if(v == createWishLayoutActionLeftRotate) {
                rotateLeft();
            }
            else if(v == createWishLayoutActionRightRotate) {
                rotateRight();
            }

            if(v == createWishLayoutActionLeftMirror) {
                mirrorLeft();
            }
            else if(v == createWishLayoutActionRightMirror) {
                mirrorRight();
            }

            selectedSide = LeftRightEnum.NONE;

            if(v.getId() == R.id.create_wish_image_tick_left) {
                Analytics.logEvent(CreateWishActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_SHOW_CHOOSE_LEFT_IMAGE,
                        String.valueOf(1));
                selectedSide = LeftRightEnum.LEFT;
                showImageSourceDialog();
            }
            else if(v.getId() == R.id.create_wish_image_tick_right) {
                Analytics.logEvent(CreateWishActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_SHOW_CHOOSE_RIGHT_IMAGE,
                        String.valueOf(2));
                selectedSide = LeftRightEnum.RIGHT;
                showImageSourceDialog();
            }
            else if(v.getId() == R.id.create_wish_button_create) {
                Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_CREATE_FEED_1_NEXT_BUTTON);

                String currentTitle = createWishTextTitle.getText().toString();

                // The Create checks run in order: a blank title, then a missing left image, then a
                // missing right image, which only counts in TWO mode. Example: ONE mode with a
                // left image and the title "a" goes straight to goToStep2. TWO mode with only the
                // left image shows the right-image dialog.
                if(TextUtils.isEmpty(currentTitle.trim())) {
                    showMessage("题目不允许为空哦~", false);
                } else if (!leftActionsVisible || (!rightActionsVisible && createMode == CreateMode.TWO) || TextUtils.isEmpty(currentTitle.trim())) {
                    if(!leftActionsVisible) {
                        DialogHelper.showConfirmDialog(this, null, "提示", "亲, 请添加左边图片~", "确认");
                    }
                    else if(!rightActionsVisible) {
                        DialogHelper.showConfirmDialog(this, null, "提示", "亲, 请添加右边图片~", "确认");
                    }
                    else if(TextUtils.isEmpty(createWishTextTitle.getText())) {
                        DialogHelper.showConfirmDialog(this, null, "提示", "亲, 请输入您的问题~", "确认");
                    }
                } else {
                    goToStep2();
                }
            }
        }
    }

    /**
     * Unregisters from the bus registered in onCreate and clears UserSession's temp cache.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getInstance().unregister(this);

        UserSession.getInstance().getTempCache().clear();
    }

    /**
     * Handles an image that arrives over the event bus and tags it 12346, the web code. It goes
     * straight to loadBitmap, so it skips loadImage's resize, loading dialog and NONE check, and
     * it uses whatever selectedSide holds.
     */
    @Override
    public void onEvent(final ImageSelectedEvent event) {
        chooseSource = 12346;
        loadBitmap(event.getImage().getBitmap());
    }

    /**
     * A feed update event closes this screen.
     */
    @Override
    public void onEvent(final FeedUpdateEvent event) {
        finish();
    }

    /**
     * Ends the page timing that onResume starts.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this);
    }

    /**
     * Reads back the keys written by onSaveInstanceState; originalPath is only read together with
     * activity_result_over. When an image had been chosen, it is reloaded into the restored slot
     * before the base class restores view state. The Glide load finishes later, asynchronously.
     */
    @Override
    protected void onRestoreInstanceState(final Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("chooser_type")) {
                chooserType = bundle.getInt("chooser_type");
            }
            if (bundle.containsKey("media_path")) {
                mediaPath = bundle.getString("media_path");
            }
            if (bundle.containsKey("selected_side")) {
                selectedSide = (LeftRightEnum) bundle.getSerializable("selected_side");
            }
            if (bundle.containsKey("activity_result_over")) {
                activityResultOver = bundle.getBoolean("activity_result_over");
                originalPath = bundle.getString("orig");
            }
        }
        Log.i(tag, "Restoring Stuff");
        Log.i(tag, "File Path: " + mediaPath);
        Log.i(tag, "Chooser Type: " + chooserType);
        Log.i(tag, "Activity Result Over: " + activityResultOver);
        if (activityResultOver) {
            reloadImage();
        }

        super.onRestoreInstanceState(bundle);
    }

    /**
     * Starts the page timing that onPause ends.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_CREATE_FEED_1);
    }

    /**
     * Saves only the chooser settings, the selected slot, the last image path and whether an image
     * was chosen. Bitmaps, filters and gesture state are not kept. The keys must match the ones
     * read in onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i(tag, "Saving Stuff");
        Log.i(tag, "File Path: " + mediaPath);
        Log.i(tag, "Chooser Type: " + chooserType);
        outState.putBoolean("activity_result_over", activityResultOver);
        outState.putInt("chooser_type", chooserType);
        outState.putString("media_path", mediaPath);
        outState.putString("orig", originalPath);
        outState.putSerializable("selected_side", selectedSide);

        super.onSaveInstanceState(outState);
    }
}
