/*
 * Binds the views of WishesMediumAdapter.ViewHolder. bind finds each required view by id in the
 * source and stores it in the matching holder field, casting it to the field's type, and unbind
 * sets every one of those fields back to null. ButterKnife reaches this class from the holder's
 * ButterKnife.bind call by name (the holder's class name plus $$ViewBinder). The fields and ids
 * here must therefore match the holder's @Bind declarations one to one.
 */
package com.bellatia.wish.ui.wish;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellatia.wish.R;
import com.bellatia.wish.widgets.SelectableRoundedImageView;
import com.bellatia.wish.widgets.SquareLayout;
import com.bellatia.wish.widgets.StrokeTextView;

/**
 * T may be the holder or any subclass of it, and all fields are written through the target
 * reference.
 */
public class WishesMediumAdapter$ViewHolder$$ViewBinder<T extends WishesMediumAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The single local holds each looked-up view just long enough to cast it into its field.
        View view;
        // findRequiredView fails with a message naming the field when the id is not in the cell
        // layout. A missing id therefore stops binding at inflation rather than causing a later
        // null.
        view = finder.findRequiredView(source, R.id.image_user_avatar, "field 'imageUserAvatar'");
        // castView converts the found view to the field's declared type, using the same field
        // description if that conversion fails.
        target.imageUserAvatar = finder.castView(view, R.id.image_user_avatar, "field 'imageUserAvatar'");
        view = finder.findRequiredView(source, R.id.text_user_name, "field 'textUserName'");
        target.textUserName = finder.castView(view, R.id.text_user_name, "field 'textUserName'");
        view = finder.findRequiredView(source, R.id.image_user_verified, "field 'imageUserVerified'");
        target.imageUserVerified = finder.castView(view, R.id.image_user_verified, "field 'imageUserVerified'");
        view = finder.findRequiredView(source, R.id.image_user_sex, "field 'imageUserSex'");
        target.imageUserSex = finder.castView(view, R.id.image_user_sex, "field 'imageUserSex'");
        view = finder.findRequiredView(source, R.id.layout_user, "field 'layoutUser'");
        target.layoutUser = finder.castView(view, R.id.layout_user, "field 'layoutUser'");
        view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
        target.image1 = finder.castView(view, R.id.image1, "field 'image1'");
        view = finder.findRequiredView(source, R.id.layer1, "field 'layer1'");
        target.layer1 = finder.castView(view, R.id.layer1, "field 'layer1'");
        view = finder.findRequiredView(source, R.id.bar1, "field 'bar1'");
        // bar1 is declared as a plain View, so the found view is assigned without a cast.
        target.bar1 = view;
        view = finder.findRequiredView(source, R.id.percent1, "field 'percent1'");
        target.percent1 = finder.castView(view, R.id.percent1, "field 'percent1'");
        view = finder.findRequiredView(source, R.id.result1, "field 'result1'");
        target.result1 = finder.castView(view, R.id.result1, "field 'result1'");
        view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
        target.image2 = finder.castView(view, R.id.image2, "field 'image2'");
        view = finder.findRequiredView(source, R.id.layer2, "field 'layer2'");
        target.layer2 = finder.castView(view, R.id.layer2, "field 'layer2'");
        view = finder.findRequiredView(source, R.id.bar2, "field 'bar2'");
        target.bar2 = view;
        view = finder.findRequiredView(source, R.id.percent2, "field 'percent2'");
        target.percent2 = finder.castView(view, R.id.percent2, "field 'percent2'");
        view = finder.findRequiredView(source, R.id.result2, "field 'result2'");
        target.result2 = finder.castView(view, R.id.result2, "field 'result2'");
        // featured is bound even though the adapter only ever hides it, so the id must still exist
        // in the layout.
        view = finder.findRequiredView(source, R.id.featured, "field 'featured'");
        target.featured = finder.castView(view, R.id.featured, "field 'featured'");
        view = finder.findRequiredView(source, R.id.layout_wish, "field 'layoutWish'");
        target.layoutWish = finder.castView(view, R.id.layout_wish, "field 'layoutWish'");
        view = finder.findRequiredView(source, R.id.text_wish_title, "field 'textWishTitle'");
        target.textWishTitle = finder.castView(view, R.id.text_wish_title, "field 'textWishTitle'");
        view = finder.findRequiredView(source, R.id.text_wish_comment_count, "field 'textWishCommentCount'");
        target.textWishCommentCount = finder.castView(view, R.id.text_wish_comment_count, "field 'textWishCommentCount'");
        view = finder.findRequiredView(source, R.id.text_wish_vote_count, "field 'textWishVoteCount'");
        target.textWishVoteCount = finder.castView(view, R.id.text_wish_vote_count, "field 'textWishVoteCount'");
        view = finder.findRequiredView(source, R.id.layout_one_photo, "field 'layoutOnePhoto'");
        target.layoutOnePhoto = finder.castView(view, R.id.layout_one_photo, "field 'layoutOnePhoto'");
        view = finder.findRequiredView(source, R.id.text_left_emoji, "field 'textLeftEmoji'");
        target.textLeftEmoji = finder.castView(view, R.id.text_left_emoji, "field 'textLeftEmoji'");
        view = finder.findRequiredView(source, R.id.text_right_emoji, "field 'textRightEmoji'");
        target.textRightEmoji = finder.castView(view, R.id.text_right_emoji, "field 'textRightEmoji'");
        view = finder.findRequiredView(source, R.id.image_one, "field 'imageOne'");
        target.imageOne = finder.castView(view, R.id.image_one, "field 'imageOne'");
        view = finder.findRequiredView(source, R.id.left_vote, "field 'leftVote'");
        // leftVote and rightVote are plain Views used only as click targets, so no cast is needed.
        target.leftVote = view;
        view = finder.findRequiredView(source, R.id.right_vote, "field 'rightVote'");
        target.rightVote = view;
        view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle'");
        target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
        view = finder.findRequiredView(source, R.id.bottom_title, "field 'bottomTitle'");
        target.bottomTitle = finder.castView(view, R.id.bottom_title, "field 'bottomTitle'");
        view = finder.findRequiredView(source, R.id.icon_vote_count, "field 'iconVoteCount'");
        target.iconVoteCount = finder.castView(view, R.id.icon_vote_count, "field 'iconVoteCount'");
        // The field keeps its name exactly as declared in the holder.
        view = finder.findRequiredView(source, R.id.anim_vote_count_plus, "field 'anim_vote_count_plus'");
        target.anim_vote_count_plus = finder.castView(view, R.id.anim_vote_count_plus, "field 'anim_vote_count_plus'");
        view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
        view = finder.findRequiredView(source, R.id.image_update, "field 'imageUpdate'");
        target.imageUpdate = finder.castView(view, R.id.image_update, "field 'imageUpdate'");
        view = finder.findRequiredView(source, R.id.left_voted_icon, "field 'leftVotedIcon'");
        target.leftVotedIcon = finder.castView(view, R.id.left_voted_icon, "field 'leftVotedIcon'");
        view = finder.findRequiredView(source, R.id.left_voted_circle, "field 'leftVotedCircle'");
        target.leftVotedCircle = finder.castView(view, R.id.left_voted_circle, "field 'leftVotedCircle'");
        view = finder.findRequiredView(source, R.id.right_voted_icon, "field 'rightVotedIcon'");
        target.rightVotedIcon = finder.castView(view, R.id.right_voted_icon, "field 'rightVotedIcon'");
        view = finder.findRequiredView(source, R.id.right_voted_circle, "field 'rightVotedCircle'");
        // This is the last lookup. Any field added to the holder needs a matching lookup here and
        // a matching line in unbind.
        target.rightVotedCircle = finder.castView(view, R.id.right_voted_circle, "field 'rightVotedCircle'");
    }

    /**
     * Every field written by bind is nulled, in the same order, so the holder keeps no reference
     * to the cell's views after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.imageUserAvatar = null;
        target.textUserName = null;
        target.imageUserVerified = null;
        target.imageUserSex = null;
        target.layoutUser = null;
        target.image1 = null;
        target.layer1 = null;
        target.bar1 = null;
        target.percent1 = null;
        target.result1 = null;
        target.image2 = null;
        target.layer2 = null;
        target.bar2 = null;
        target.percent2 = null;
        target.result2 = null;
        target.featured = null;
        target.layoutWish = null;
        target.textWishTitle = null;
        target.textWishCommentCount = null;
        target.textWishVoteCount = null;
        target.layoutOnePhoto = null;
        target.textLeftEmoji = null;
        target.textRightEmoji = null;
        target.imageOne = null;
        target.leftVote = null;
        target.rightVote = null;
        target.topTitle = null;
        target.bottomTitle = null;
        target.iconVoteCount = null;
        target.anim_vote_count_plus = null;
        target.rootView = null;
        target.imageUpdate = null;
        target.leftVotedIcon = null;
        target.leftVotedCircle = null;
        target.rightVotedIcon = null;
        // This mirrors the last assignment in bind, which keeps both lists the same length.
        target.rightVotedCircle = null;
    }
}
