/*
 * Fills in, and later clears, the view fields of a WishesMediumAdapter.ViewHolder for ButterKnife.
 * bind looks up each id under source through the Finder's required-view lookup, which reports the
 * given field description when an id is missing from the row layout. It then casts each view to
 * the field's declared type. unbind sets every field that bind assigned back to null, so the
 * holder stops referencing the row's views. The two methods cover the same twenty-one fields, and
 * they have to stay in step whenever a field is added to or removed from the ViewHolder.
 */
package com.bellenix.mallshow.ui.wish;

import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

public class WishesMediumAdapter$ViewHolder$$ViewBinder<T extends WishesMediumAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Reached from the ViewHolder constructor through ButterKnife.bind with the row's root view as
     * source, so each holder receives the views of its own row. Every lookup is required, so a
     * layout lacking any of these ids fails on the first bind instead of leaving a null field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field description only labels the error raised for a missing or wrongly typed
        // view; it plays no part in finding the view.
        target.imageUserAvatar = finder.castView((View) finder.findRequiredView(source, R.id.image_user_avatar, "field 'imageUserAvatar'"), R.id.image_user_avatar, "field 'imageUserAvatar'");
        target.textUserName = finder.castView((View) finder.findRequiredView(source, R.id.text_user_name, "field 'textUserName'"), R.id.text_user_name, "field 'textUserName'");
        target.imageUserVerified = finder.castView((View) finder.findRequiredView(source, R.id.image_user_verified, "field 'imageUserVerified'"), R.id.image_user_verified, "field 'imageUserVerified'");
        target.layoutUser = finder.castView((View) finder.findRequiredView(source, R.id.layout_user, "field 'layoutUser'"), R.id.layout_user, "field 'layoutUser'");
        target.image1 = finder.castView((View) finder.findRequiredView(source, R.id.image1, "field 'image1'"), R.id.image1, "field 'image1'");
        target.layer1 = finder.castView((View) finder.findRequiredView(source, R.id.layer1, "field 'layer1'"), R.id.layer1, "field 'layer1'");
        // The field is declared as plain View, so the found view is assigned without castView;
        // bar2 below is handled the same way.
        target.bar1 = (View) finder.findRequiredView(source, R.id.bar1, "field 'bar1'");
        target.percent1 = finder.castView((View) finder.findRequiredView(source, R.id.percent1, "field 'percent1'"), R.id.percent1, "field 'percent1'");
        target.tick1 = finder.castView((View) finder.findRequiredView(source, R.id.tick1, "field 'tick1'"), R.id.tick1, "field 'tick1'");
        target.result1 = finder.castView((View) finder.findRequiredView(source, R.id.result1, "field 'result1'"), R.id.result1, "field 'result1'");
        target.image2 = finder.castView((View) finder.findRequiredView(source, R.id.image2, "field 'image2'"), R.id.image2, "field 'image2'");
        target.layer2 = finder.castView((View) finder.findRequiredView(source, R.id.layer2, "field 'layer2'"), R.id.layer2, "field 'layer2'");
        target.bar2 = (View) finder.findRequiredView(source, R.id.bar2, "field 'bar2'");
        target.percent2 = finder.castView((View) finder.findRequiredView(source, R.id.percent2, "field 'percent2'"), R.id.percent2, "field 'percent2'");
        target.tick2 = finder.castView((View) finder.findRequiredView(source, R.id.tick2, "field 'tick2'"), R.id.tick2, "field 'tick2'");
        target.result2 = finder.castView((View) finder.findRequiredView(source, R.id.result2, "field 'result2'"), R.id.result2, "field 'result2'");
        target.featured = finder.castView((View) finder.findRequiredView(source, R.id.featured, "field 'featured'"), R.id.featured, "field 'featured'");
        target.layoutWish = finder.castView((View) finder.findRequiredView(source, R.id.layout_wish, "field 'layoutWish'"), R.id.layout_wish, "field 'layoutWish'");
        target.textWishTitle = finder.castView((View) finder.findRequiredView(source, R.id.text_wish_title, "field 'textWishTitle'"), R.id.text_wish_title, "field 'textWishTitle'");
        target.textWishCommentCount = finder.castView((View) finder.findRequiredView(source, R.id.text_wish_comment_count, "field 'textWishCommentCount'"), R.id.text_wish_comment_count, "field 'textWishCommentCount'");
        target.textWishVoteCount = finder.castView((View) finder.findRequiredView(source, R.id.text_wish_vote_count, "field 'textWishVoteCount'"), R.id.text_wish_vote_count, "field 'textWishVoteCount'");
    }

    @Override
    public void unbind(T target) {
        target.imageUserAvatar = null;
        target.textUserName = null;
        target.imageUserVerified = null;
        target.layoutUser = null;
        target.image1 = null;
        target.layer1 = null;
        target.bar1 = null;
        target.percent1 = null;
        target.tick1 = null;
        target.result1 = null;
        target.image2 = null;
        target.layer2 = null;
        target.bar2 = null;
        target.percent2 = null;
        target.tick2 = null;
        target.result2 = null;
        target.featured = null;
        target.layoutWish = null;
        target.textWishTitle = null;
        target.textWishCommentCount = null;
        target.textWishVoteCount = null;
    }
}
