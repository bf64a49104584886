/*
 * Connects CreateWishStep2Activity's view fields to the views of its layout, and later disconnects
 * them. bind looks up each view by resource id in the source, casts it to the field's declared
 * type and stores it on the target. unbind sets the same 39 fields back to null. bind must run
 * once the layout holding these ids exists and before the activity reads any field, and unbind
 * only once the activity no longer touches them. The binder keeps no state of its own, so one
 * instance can serve any number of targets.
 */
package com.bellatia.wish.ui.wish;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellatia.wish.R;
import com.bellatia.wish.widgets.HorizontalListView;
import com.bellatia.wish.widgets.SquareLayout;
import com.bellatia.wish.widgets.StrokeTextView;
import com.bellatia.wish.widgets.TopBarCreateWishStep2;
import com.bellatia.wish.widgets.drawingview.DrawingBoardView;

/**
 * The type parameter is bounded by CreateWishStep2Activity, so a subclass of the activity can be
 * bound through the same code. Because fields are written directly as target.x, every one of them
 * must be visible from this package, which means none of them may be private.
 */
public class CreateWishStep2Activity$$ViewBinder<T extends com.bellatia.wish.ui.wish.CreateWishStep2Activity> implements ButterKnife.ViewBinder<T> {

  /**
   * source is whatever the finder searches in. Every lookup is required, so a missing id or a view
   * of the wrong class stops binding with an error. That error's text comes from the quoted
   * description, for example "field 'mTopBar'", so each description must name the field it belongs
   * to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. It only carries the found view from findRequiredView
    // to castView and is never kept after bind returns.
    View view;
    // Binding runs strictly in this order. If a lookup fails partway, the fields assigned above
    // stay set and all fields below stay null. The top bar comes first and must be the app's
    // TopBarCreateWishStep2 widget.
    view = finder.findRequiredView(source, R.id.create_wish_step2_top_bar, "field 'mTopBar'");
    target.mTopBar = (TopBarCreateWishStep2) finder.castView(view, R.id.create_wish_step2_top_bar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.create_wish_step2_text_title, "field 'createWishStep2TextTitle'");
    target.createWishStep2TextTitle = (TextView) finder.castView(view, R.id.create_wish_step2_text_title, "field 'createWishStep2TextTitle'");
    // The left and right images are bound as plain ImageViews. The cast only checks the view's
    // class, not its content.
    view = finder.findRequiredView(source, R.id.create_wish_step2_image_left, "field 'createWishStep2ImageLeft'");
    target.createWishStep2ImageLeft = (ImageView) finder.castView(view, R.id.create_wish_step2_image_left, "field 'createWishStep2ImageLeft'");
    view = finder.findRequiredView(source, R.id.create_wish_step2_image_right, "field 'createWishStep2ImageRight'");
    target.createWishStep2ImageRight = (ImageView) finder.castView(view, R.id.create_wish_step2_image_right, "field 'createWishStep2ImageRight'");
    // Both this wish layout and paintBrushView below are SquareLayout. A layout change that swaps
    // either for another container class therefore fails here at bind time, not at first use.
    view = finder.findRequiredView(source, R.id.create_wish_step2_layout_wish, "field 'createWishStep2LayoutWish'");
    target.createWishStep2LayoutWish = (SquareLayout) finder.castView(view, R.id.create_wish_step2_layout_wish, "field 'createWishStep2LayoutWish'");
    view = finder.findRequiredView(source, R.id.create_wish_step2_layout_stickers, "field 'createWishStep2LayoutStickers'");
    target.createWishStep2LayoutStickers = (RelativeLayout) finder.castView(view, R.id.create_wish_step2_layout_stickers, "field 'createWishStep2LayoutStickers'");
    // Label, sticker and daub texts are three separate TextViews, each with its own id.
    view = finder.findRequiredView(source, R.id.create_wish_step2_text_label, "field 'createWishStep2TextLabel'");
    target.createWishStep2TextLabel = (TextView) finder.castView(view, R.id.create_wish_step2_text_label, "field 'createWishStep2TextLabel'");
    view = finder.findRequiredView(source, R.id.create_wish_step2_text_sticker, "field 'createWishStep2TextSticker'");
    target.createWishStep2TextSticker = (TextView) finder.castView(view, R.id.create_wish_step2_text_sticker, "field 'createWishStep2TextSticker'");
    view = finder.findRequiredView(source, R.id.create_wish_step2_text_daub, "field 'createWishStep2TextDaub'");
    target.createWishStep2TextDaub = (TextView) finder.castView(view, R.id.create_wish_step2_text_daub, "field 'createWishStep2TextDaub'");
    // From here the ids drop the create_wish_step2 prefix. findRequiredView matches on the id
    // value alone, so the prefix itself does not matter. The drawing board must be the app's
    // DrawingBoardView.
    view = finder.findRequiredView(source, R.id.draw_view, "field 'drawView'");
    target.drawView = (DrawingBoardView) finder.castView(view, R.id.draw_view, "field 'drawView'");
    view = finder.findRequiredView(source, R.id.paint_brush_layout, "field 'paintBrushView'");
    target.paintBrushView = (SquareLayout) finder.castView(view, R.id.paint_brush_layout, "field 'paintBrushView'");
    view = finder.findRequiredView(source, R.id.layout_daub_bottom, "field 'layoutDaubBottom'");
    target.layoutDaubBottom = (LinearLayout) finder.castView(view, R.id.layout_daub_bottom, "field 'layoutDaubBottom'");
    // horizontalDaubStyle and createWishSingleShow at the end are both HorizontalListView fields,
    // each found by its own id.
    view = finder.findRequiredView(source, R.id.horizontal_daub_style, "field 'horizontalDaubStyle'");
    target.horizontalDaubStyle = (HorizontalListView) finder.castView(view, R.id.horizontal_daub_style, "field 'horizontalDaubStyle'");
    // The seek bar is bound only as a reference. No listener or range is set here, so its starting
    // progress and maximum come from the layout.
    view = finder.findRequiredView(source, R.id.daub_seek_bar, "field 'daubSeekBar'");
    target.daubSeekBar = (SeekBar) finder.castView(view, R.id.daub_seek_bar, "field 'daubSeekBar'");
    // The undo, redo, cancel and sure icons get no click handling in this code. Any handlers must
    // be attached by the activity after bind returns.
    view = finder.findRequiredView(source, R.id.daub_icon_undo, "field 'daubIconUndo'");
    target.daubIconUndo = (ImageView) finder.castView(view, R.id.daub_icon_undo, "field 'daubIconUndo'");
    view = finder.findRequiredView(source, R.id.daub_icon_redo, "field 'daubIconRedo'");
    target.daubIconRedo = (ImageView) finder.castView(view, R.id.daub_icon_redo, "field 'daubIconRedo'");
    view = finder.findRequiredView(source, R.id.daub_icon_cancel, "field 'daubIconCancel'");
    target.daubIconCancel = (ImageView) finder.castView(view, R.id.daub_icon_cancel, "field 'daubIconCancel'");
    view = finder.findRequiredView(source, R.id.daub_icon_sure, "field 'daubIconSure'");
    target.daubIconSure = (ImageView) finder.castView(view, R.id.daub_icon_sure, "field 'daubIconSure'");
    // The field daub_view keeps its underscore name, and the description repeats it exactly so an
    // error points at the right field.
    view = finder.findRequiredView(source, R.id.daub_view, "field 'daub_view'");
    target.daub_view = (ImageView) finder.castView(view, R.id.daub_view, "field 'daub_view'");
    view = finder.findRequiredView(source, R.id.layout_deal_image, "field 'layoutDealImage'");
    target.layoutDealImage = (LinearLayout) finder.castView(view, R.id.layout_deal_image, "field 'layoutDealImage'");
    // The empty-data container and its reload text are required like every other view. The layout
    // must therefore contain them even when the screen has data to show.
    view = finder.findRequiredView(source, R.id.empty_data, "field 'mEmptyData'");
    target.mEmptyData = (RelativeLayout) finder.castView(view, R.id.empty_data, "field 'mEmptyData'");
    view = finder.findRequiredView(source, R.id.reload_data, "field 'mReloadData'");
    target.mReloadData = (TextView) finder.castView(view, R.id.reload_data, "field 'mReloadData'");
    // Eraser and paint each get an icon plus a surrounding LinearLayout, four fields in all.
    view = finder.findRequiredView(source, R.id.daub_icon_eraser, "field 'daubIconEraser'");
    target.daubIconEraser = (ImageView) finder.castView(view, R.id.daub_icon_eraser, "field 'daubIconEraser'");
    view = finder.findRequiredView(source, R.id.daub_icon_paint, "field 'daubIconPaint'");
    target.daubIconPaint = (ImageView) finder.castView(view, R.id.daub_icon_paint, "field 'daubIconPaint'");
    view = finder.findRequiredView(source, R.id.daub_layout_eraser, "field 'daubLayoutEraser'");
    target.daubLayoutEraser = (LinearLayout) finder.castView(view, R.id.daub_layout_eraser, "field 'daubLayoutEraser'");
    view = finder.findRequiredView(source, R.id.daub_layout_paint, "field 'daubLayoutPaint'");
    target.daubLayoutPaint = (LinearLayout) finder.castView(view, R.id.daub_layout_paint, "field 'daubLayoutPaint'");
    // layoutOrigin, the word-art layout and the title layout are cast to RelativeLayout. A
    // LinearLayout or other ViewGroup under these ids fails the cast.
    view = finder.findRequiredView(source, R.id.layout_origin, "field 'layoutOrigin'");
    target.layoutOrigin = (RelativeLayout) finder.castView(view, R.id.layout_origin, "field 'layoutOrigin'");
    view = finder.findRequiredView(source, R.id.create_wish_step2_layout_word_art, "field 'layoutWordArt'");
    target.layoutWordArt = (RelativeLayout) finder.castView(view, R.id.create_wish_step2_layout_word_art, "field 'layoutWordArt'");
    view = finder.findRequiredView(source, R.id.create_wish_step2_text_word_art, "field 'createWishStep2TextWordArt'");
    target.createWishStep2TextWordArt = (TextView) finder.castView(view, R.id.create_wish_step2_text_word_art, "field 'createWishStep2TextWordArt'");
    view = finder.findRequiredView(source, R.id.create_wish_step2_layout_title, "field 'createWishStep2LayoutTitle'");
    target.createWishStep2LayoutTitle = (RelativeLayout) finder.castView(view, R.id.create_wish_step2_layout_title, "field 'createWishStep2LayoutTitle'");
    // The create_wish_one ids fill fields named createWishOne. Only the ids have to exist in this
    // activity's layout.
    view = finder.findRequiredView(source, R.id.create_wish_one_chosen_photo, "field 'createWishOneChosenPhoto'");
    target.createWishOneChosenPhoto = (ImageView) finder.castView(view, R.id.create_wish_one_chosen_photo, "field 'createWishOneChosenPhoto'");
    // The top and bottom written titles are cast to the app's StrokeTextView rather than TextView,
    // so the layout must declare that widget class for both.
    view = finder.findRequiredView(source, R.id.create_wish_one_written_top_title, "field 'createWishOneWrittenTopTitle'");
    target.createWishOneWrittenTopTitle = (StrokeTextView) finder.castView(view, R.id.create_wish_one_written_top_title, "field 'createWishOneWrittenTopTitle'");
    view = finder.findRequiredView(source, R.id.create_wish_one_written_bottom_title, "field 'createWishOneWrittenBottomTitle'");
    target.createWishOneWrittenBottomTitle = (StrokeTextView) finder.castView(view, R.id.create_wish_one_written_bottom_title, "field 'createWishOneWrittenBottomTitle'");
    // The left and right emoji are TextViews, while their container, createWishOneEmoji, is bound
    // below as a LinearLayout.
    view = finder.findRequiredView(source, R.id.create_wish_one_step2_left_emoji, "field 'createWishOneStep2LeftEmoji'");
    target.createWishOneStep2LeftEmoji = (TextView) finder.castView(view, R.id.create_wish_one_step2_left_emoji, "field 'createWishOneStep2LeftEmoji'");
    view = finder.findRequiredView(source, R.id.create_wish_one_step2_right_emoji, "field 'createWishOneStep2RightEmoji'");
    target.createWishOneStep2RightEmoji = (TextView) finder.castView(view, R.id.create_wish_one_step2_right_emoji, "field 'createWishOneStep2RightEmoji'");
    view = finder.findRequiredView(source, R.id.create_wish_photo_container_two_photo, "field 'createWishPhotoContainerTwoPhoto'");
    target.createWishPhotoContainerTwoPhoto = (LinearLayout) finder.castView(view, R.id.create_wish_photo_container_two_photo, "field 'createWishPhotoContainerTwoPhoto'");
    view = finder.findRequiredView(source, R.id.create_wish_one_emoji, "field 'createWishOneEmoji'");
    target.createWishOneEmoji = (LinearLayout) finder.castView(view, R.id.create_wish_one_emoji, "field 'createWishOneEmoji'");
    view = finder.findRequiredView(source, R.id.button_more, "field 'buttonMore'");
    target.buttonMore = (TextView) finder.castView(view, R.id.button_more, "field 'buttonMore'");
    // This is the last binding. Reaching the end of bind means all 39 fields are non-null.
    view = finder.findRequiredView(source, R.id.create_wish_single_show, "field 'createWishSingleShow'");
    target.createWishSingleShow = (HorizontalListView) finder.castView(view, R.id.create_wish_single_show, "field 'createWishSingleShow'");
  }

  /**
   * Clears exactly the 39 fields set in bind, so the activity stops holding the view tree. The
   * order does not matter. After this call every field is null, and any later access throws
   * NullPointerException.
   */
  @Override public void unbind(final T target) {
    target.mTopBar = null;
    target.createWishStep2TextTitle = null;
    target.createWishStep2ImageLeft = null;
    target.createWishStep2ImageRight = null;
    target.createWishStep2LayoutWish = null;
    target.createWishStep2LayoutStickers = null;
    target.createWishStep2TextLabel = null;
    target.createWishStep2TextSticker = null;
    target.createWishStep2TextDaub = null;
    target.drawView = null;
    target.paintBrushView = null;
    target.layoutDaubBottom = null;
    target.horizontalDaubStyle = null;
    target.daubSeekBar = null;
    target.daubIconUndo = null;
    target.daubIconRedo = null;
    target.daubIconCancel = null;
    target.daubIconSure = null;
    target.daub_view = null;
    target.layoutDealImage = null;
    target.mEmptyData = null;
    target.mReloadData = null;
    target.daubIconEraser = null;
    target.daubIconPaint = null;
    target.daubLayoutEraser = null;
    target.daubLayoutPaint = null;
    target.layoutOrigin = null;
    target.layoutWordArt = null;
    target.createWishStep2TextWordArt = null;
    target.createWishStep2LayoutTitle = null;
    target.createWishOneChosenPhoto = null;
    target.createWishOneWrittenTopTitle = null;
    target.createWishOneWrittenBottomTitle = null;
    target.createWishOneStep2LeftEmoji = null;
    target.createWishOneStep2RightEmoji = null;
    target.createWishPhotoContainerTwoPhoto = null;
    target.createWishOneEmoji = null;
    target.buttonMore = null;
    target.createWishSingleShow = null;
  }
}
