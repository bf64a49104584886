/*
 * Connects every view in the create-wish layout to its matching field on a CreateWishActivity
 * target, and later clears those fields again. bind resolves each id in turn. findRequiredView
 * looks the view up in source, then castView converts it to the type of the field it is assigned
 * to. The quoted field name is used only in failure messages. unbind nulls the same fields, so
 * bind must run before any of them is used, and none may be used after unbind.
 */
package com.bellatia.wish.ui.wish;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bellatia.wish.widgets.HorizontalListView;
import com.bellatia.wish.widgets.SquareLayout;
import com.bellatia.wish.widgets.TopBarCreateWish;
import com.bellatia.wish.R;

/**
 * The type parameter lets the binder accept CreateWishActivity or a subclass of it. Every field is
 * written directly on the target, so none of the bound fields may be private.
 */
public class CreateWishActivity$$ViewBinder<T extends CreateWishActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife.bind(this) in CreateWishActivity uses the activity itself as both target and
   * source. The Finder decides how source is searched for each id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view local is reused for every lookup, and each lookup is paired with the cast on
    // the next line. If an id is missing, findRequiredView fails with a message naming the field.
    // Fields bound before that point stay set, and later ones keep their old values.
    view = finder.findRequiredView(source, R.id.create_wish_top_bar, "field 'mTopBar'");
    // castView takes its target type from the assignment, here TopBarCreateWish. A view of another
    // class under this id makes binding fail with the field name in the message.
    target.mTopBar = finder.castView(view, R.id.create_wish_top_bar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.create_wish_text_title, "field 'createWishTextTitle'");
    target.createWishTextTitle = finder.castView(view, R.id.create_wish_text_title, "field 'createWishTextTitle'");
    view = finder.findRequiredView(source, R.id.create_wish_layout_title, "field 'createWishLayoutTitle'");
    target.createWishLayoutTitle = finder.castView(view, R.id.create_wish_layout_title, "field 'createWishLayoutTitle'");
    // The left image slot is bound first. onClick compares clicked views to these fields by
    // reference or by id, so each field must hold the exact view inflated under its id.
    view = finder.findRequiredView(source, R.id.create_wish_image_left, "field 'createWishImageLeft'");
    target.createWishImageLeft = finder.castView(view, R.id.create_wish_image_left, "field 'createWishImageLeft'");
    view = finder.findRequiredView(source, R.id.create_wish_image_tick_left, "field 'createWishImageTickLeft'");
    target.createWishImageTickLeft = finder.castView(view, R.id.create_wish_image_tick_left, "field 'createWishImageTickLeft'");
    view = finder.findRequiredView(source, R.id.create_wish_tip_add1, "field 'createWishTipAdd1'");
    target.createWishTipAdd1 = finder.castView(view, R.id.create_wish_tip_add1, "field 'createWishTipAdd1'");
    // This scale-hand hint is a RelativeLayout. loadBitmap toggles its visibility for a few
    // seconds after the first image on the left side.
    view = finder.findRequiredView(source, R.id.create_wish_image_scale_hand1, "field 'createWishImageScaleHand1'");
    target.createWishImageScaleHand1 = finder.castView(view, R.id.create_wish_image_scale_hand1, "field 'createWishImageScaleHand1'");
    view = finder.findRequiredView(source, R.id.create_wish_layout_wish_left, "field 'createWishLayoutWishLeft'");
    target.createWishLayoutWishLeft = finder.castView(view, R.id.create_wish_layout_wish_left, "field 'createWishLayoutWishLeft'");
    // The right image slot mirrors the left group above, id for id.
    view = finder.findRequiredView(source, R.id.create_wish_image_right, "field 'createWishImageRight'");
    target.createWishImageRight = finder.castView(view, R.id.create_wish_image_right, "field 'createWishImageRight'");
    view = finder.findRequiredView(source, R.id.create_wish_image_tick_right, "field 'createWishImageTickRight'");
    target.createWishImageTickRight = finder.castView(view, R.id.create_wish_image_tick_right, "field 'createWishImageTickRight'");
    view = finder.findRequiredView(source, R.id.create_wish_tip_add2, "field 'createWishTipAdd2'");
    target.createWishTipAdd2 = finder.castView(view, R.id.create_wish_tip_add2, "field 'createWishTipAdd2'");
    view = finder.findRequiredView(source, R.id.create_wish_image_scale_hand2, "field 'createWishImageScaleHand2'");
    target.createWishImageScaleHand2 = finder.castView(view, R.id.create_wish_image_scale_hand2, "field 'createWishImageScaleHand2'");
    view = finder.findRequiredView(source, R.id.create_wish_layout_wish_right, "field 'createWishLayoutWishRight'");
    target.createWishLayoutWishRight = finder.castView(view, R.id.create_wish_layout_wish_right, "field 'createWishLayoutWishRight'");
    // The body layout holds both slots. In one-image mode the activity hides the right slot and
    // the splitter, so they must be bound even when unused.
    view = finder.findRequiredView(source, R.id.create_wish_layout_wish_body, "field 'createWishLayoutWishBody'");
    target.createWishLayoutWishBody = finder.castView(view, R.id.create_wish_layout_wish_body, "field 'createWishLayoutWishBody'");
    // The splitter field is a plain View. No cast is needed, but findRequiredView still fails if
    // the id is absent.
    view = finder.findRequiredView(source, R.id.create_wish_view_vertical_splitter, "field 'createWishViewVerticalSplitter'");
    // The splitter field is declared as a plain View, so the view is assigned directly without a
    // cast.
    target.createWishViewVerticalSplitter = view;
    view = finder.findRequiredView(source, R.id.create_wish_layout_wish, "field 'createWishLayoutWish'");
    target.createWishLayoutWish = finder.castView(view, R.id.create_wish_layout_wish, "field 'createWishLayoutWish'");
    view = finder.findRequiredView(source, R.id.create_wish_text_tip, "field 'createWishTextTip'");
    target.createWishTextTip = finder.castView(view, R.id.create_wish_text_tip, "field 'createWishTextTip'");
    // onCreate sets the click listener and text on this button right after ButterKnife.bind
    // returns, so this lookup must succeed first.
    view = finder.findRequiredView(source, R.id.create_wish_button_create, "field 'createWishButtonCreate'");
    target.createWishButtonCreate = finder.castView(view, R.id.create_wish_button_create, "field 'createWishButtonCreate'");
    view = finder.findRequiredView(source, R.id.create_wish_layout_bottom, "field 'createWishLayoutBottom'");
    target.createWishLayoutBottom = finder.castView(view, R.id.create_wish_layout_bottom, "field 'createWishLayoutBottom'");
    // Both filter strips are HorizontalListView instances. initViews later gives each one its own
    // adapter and item-click listener.
    view = finder.findRequiredView(source, R.id.create_wish_layout_filter_left, "field 'createWishLayoutFilterLeft'");
    target.createWishLayoutFilterLeft = finder.castView(view, R.id.create_wish_layout_filter_left, "field 'createWishLayoutFilterLeft'");
    view = finder.findRequiredView(source, R.id.create_wish_layout_filter_right, "field 'createWishLayoutFilterRight'");
    target.createWishLayoutFilterRight = finder.castView(view, R.id.create_wish_layout_filter_right, "field 'createWishLayoutFilterRight'");
    view = finder.findRequiredView(source, R.id.create_wish_layout_filters, "field 'createWishLayoutFilters'");
    target.createWishLayoutFilters = finder.castView(view, R.id.create_wish_layout_filters, "field 'createWishLayoutFilters'");
    // The rotate and mirror buttons for each side are ImageViews. onCreate registers the activity
    // as their click listener.
    view = finder.findRequiredView(source, R.id.create_wish_layout_action_left_rotate, "field 'createWishLayoutActionLeftRotate'");
    target.createWishLayoutActionLeftRotate = finder.castView(view, R.id.create_wish_layout_action_left_rotate, "field 'createWishLayoutActionLeftRotate'");
    view = finder.findRequiredView(source, R.id.create_wish_layout_action_left_mirror, "field 'createWishLayoutActionLeftMirror'");
    target.createWishLayoutActionLeftMirror = finder.castView(view, R.id.create_wish_layout_action_left_mirror, "field 'createWishLayoutActionLeftMirror'");
    view = finder.findRequiredView(source, R.id.create_wish_layout_action_left, "field 'createWishLayoutActionLeft'");
    target.createWishLayoutActionLeft = finder.castView(view, R.id.create_wish_layout_action_left, "field 'createWishLayoutActionLeft'");
    view = finder.findRequiredView(source, R.id.create_wish_layout_action_right_rotate, "field 'createWishLayoutActionRightRotate'");
    target.createWishLayoutActionRightRotate = finder.castView(view, R.id.create_wish_layout_action_right_rotate, "field 'createWishLayoutActionRightRotate'");
    view = finder.findRequiredView(source, R.id.create_wish_layout_action_right_mirror, "field 'createWishLayoutActionRightMirror'");
    target.createWishLayoutActionRightMirror = finder.castView(view, R.id.create_wish_layout_action_right_mirror, "field 'createWishLayoutActionRightMirror'");
    view = finder.findRequiredView(source, R.id.create_wish_layout_action_right, "field 'createWishLayoutActionRight'");
    target.createWishLayoutActionRight = finder.castView(view, R.id.create_wish_layout_action_right, "field 'createWishLayoutActionRight'");
    view = finder.findRequiredView(source, R.id.create_wish_layout_actions, "field 'createWishLayoutActions'");
    target.createWishLayoutActions = finder.castView(view, R.id.create_wish_layout_actions, "field 'createWishLayoutActions'");
    // The two gesture layouts are bound last. initViews reads their controllers to set zoom, pan
    // and rotation limits, which throws a NullPointerException if these fields are still null.
    view = finder.findRequiredView(source, R.id.create_wish_image_gesture_layout_left, "field 'createWishImageGestureLayoutLeft'");
    target.createWishImageGestureLayoutLeft = finder.castView(view, R.id.create_wish_image_gesture_layout_left, "field 'createWishImageGestureLayoutLeft'");
    view = finder.findRequiredView(source, R.id.create_wish_image_gesture_layout_right, "field 'createWishImageGestureLayoutRight'");
    // After this line every field the activity reads in onCreate and initViews is set.
    target.createWishImageGestureLayoutRight = finder.castView(view, R.id.create_wish_image_gesture_layout_right, "field 'createWishImageGestureLayoutRight'");
  }

  /**
   * Nulls every bound view field. Once unbind has run, any handler or delayed runnable that still
   * touches these fields gets a NullPointerException.
   */
  @Override public void unbind(final T target) {
    // Each line is an independent assignment, so the order carries no meaning. The target must be
    // non-null, or the first line throws.
    target.mTopBar = null;
    target.createWishTextTitle = null;
    target.createWishLayoutTitle = null;
    target.createWishImageLeft = null;
    target.createWishImageTickLeft = null;
    target.createWishTipAdd1 = null;
    target.createWishImageScaleHand1 = null;
    target.createWishLayoutWishLeft = null;
    target.createWishImageRight = null;
    target.createWishImageTickRight = null;
    target.createWishTipAdd2 = null;
    target.createWishImageScaleHand2 = null;
    target.createWishLayoutWishRight = null;
    target.createWishLayoutWishBody = null;
    // The splitter is cleared like the typed fields, even though bind assigned it without a cast.
    target.createWishViewVerticalSplitter = null;
    target.createWishLayoutWish = null;
    target.createWishTextTip = null;
    target.createWishButtonCreate = null;
    target.createWishLayoutBottom = null;
    target.createWishLayoutFilterLeft = null;
    target.createWishLayoutFilterRight = null;
    target.createWishLayoutFilters = null;
    target.createWishLayoutActionLeftRotate = null;
    target.createWishLayoutActionLeftMirror = null;
    target.createWishLayoutActionLeft = null;
    target.createWishLayoutActionRightRotate = null;
    target.createWishLayoutActionRightMirror = null;
    target.createWishLayoutActionRight = null;
    target.createWishLayoutActions = null;
    // The gesture layouts are nulled too. Code that reads their controller state afterwards, as
    // goToStep2 does, must not run after unbind.
    target.createWishImageGestureLayoutLeft = null;
    target.createWishImageGestureLayoutRight = null;
  }
}
