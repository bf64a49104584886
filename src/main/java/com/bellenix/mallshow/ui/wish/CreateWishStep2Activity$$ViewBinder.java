/*
 * Fills the activity's view fields from a layout by resource id, and sets them back to null on
 * unbind, in the form ButterKnife's ViewBinder interface asks for. The two methods list the same
 * fields, and bind must run before any code reads them.
 */
package com.bellenix.mallshow.ui.wish;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellenix.mallshow.widgets.SquareLayout;
import com.bellenix.mallshow.widgets.TopBarCreateWish;
import com.bellatia.wish.R;

/**
 * T is the activity type whose fields are assigned. The fields are written directly, so they must
 * be accessible from this package.
 */
public class CreateWishStep2Activity$$ViewBinder<T extends CreateWishStep2Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTopBar = finder.<TopBarCreateWish>castView((View) finder.findRequiredView(source, R.id.create_wish_step2_top_bar, "field 'mTopBar'"), R.id.create_wish_step2_top_bar, "field 'mTopBar'");
        target.createWishStep2TextTitle = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.create_wish_step2_text_title, "field 'createWishStep2TextTitle'"), R.id.create_wish_step2_text_title, "field 'createWishStep2TextTitle'");
        target.createWishStep2LayoutTitle = finder.<RelativeLayout>castView((View) finder.findRequiredView(source, R.id.create_wish_step2_layout_title, "field 'createWishStep2LayoutTitle'"), R.id.create_wish_step2_layout_title, "field 'createWishStep2LayoutTitle'");
        target.createWishStep2ImageLeft = finder.<ImageView>castView((View) finder.findRequiredView(source, R.id.create_wish_step2_image_left, "field 'createWishStep2ImageLeft'"), R.id.create_wish_step2_image_left, "field 'createWishStep2ImageLeft'");
        target.createWishStep2ImageRight = finder.<ImageView>castView((View) finder.findRequiredView(source, R.id.create_wish_step2_image_right, "field 'createWishStep2ImageRight'"), R.id.create_wish_step2_image_right, "field 'createWishStep2ImageRight'");
        target.createWishStep2LayoutWish = finder.<SquareLayout>castView((View) finder.findRequiredView(source, R.id.create_wish_step2_layout_wish, "field 'createWishStep2LayoutWish'"), R.id.create_wish_step2_layout_wish, "field 'createWishStep2LayoutWish'");
        target.createWishStep2LayoutAddons = finder.<LinearLayout>castView((View) finder.findRequiredView(source, R.id.create_wish_step2_layout_addons, "field 'createWishStep2LayoutAddons'"), R.id.create_wish_step2_layout_addons, "field 'createWishStep2LayoutAddons'");
        target.createWishStep2ButtonCreate = finder.<Button>castView((View) finder.findRequiredView(source, R.id.create_wish_step2_button_create, "field 'createWishStep2ButtonCreate'"), R.id.create_wish_step2_button_create, "field 'createWishStep2ButtonCreate'");
        target.createWishStep2LayoutStickers = finder.<RelativeLayout>castView((View) finder.findRequiredView(source, R.id.create_wish_step2_layout_stickers, "field 'createWishStep2LayoutStickers'"), R.id.create_wish_step2_layout_stickers, "field 'createWishStep2LayoutStickers'");
        target.createWishStep2TextLabel = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.create_wish_step2_text_label, "field 'createWishStep2TextLabel'"), R.id.create_wish_step2_text_label, "field 'createWishStep2TextLabel'");
        target.createWishStep2TextSticker = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.create_wish_step2_text_sticker, "field 'createWishStep2TextSticker'"), R.id.create_wish_step2_text_sticker, "field 'createWishStep2TextSticker'");
    }

    @Override
    public void unbind(T target) {
        target.mTopBar = null;
        target.createWishStep2TextTitle = null;
        target.createWishStep2LayoutTitle = null;
        target.createWishStep2ImageLeft = null;
        target.createWishStep2ImageRight = null;
        target.createWishStep2LayoutWish = null;
        target.createWishStep2LayoutAddons = null;
        target.createWishStep2ButtonCreate = null;
        target.createWishStep2LayoutStickers = null;
        target.createWishStep2TextLabel = null;
        target.createWishStep2TextSticker = null;
    }
}
