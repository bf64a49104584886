/*
 * Fills every view field of a HotUsersAdapter.ViewHolder from an inflated row layout and clears
 * those fields again. bind looks up each id in the source view through the finder, casts the
 * result to the field's declared type and assigns it; unbind sets the same fields back to null.
 * The fields form three groups: the user header, a block for the first feed and a matching block
 * for the second feed, whose ids differ only in their feed1 or feed2 suffix. The adapter picks a
 * block by a feedIndex of 0 or 1, so both blocks must stay complete and in step.
 */
package com.bellatia.wish.ui.common;

import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

/**
 * T is bounded by HotUsersAdapter.ViewHolder so every field write below type-checks against that
 * class; the holder's fields therefore cannot be private, or these direct assignments would not
 * compile.
 */
public class HotUsersAdapter$ViewHolder$$ViewBinder<T extends HotUsersAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each value is read only by the assignment right
        // after it, so the order of pairs does not matter for correctness.
        View view;
        // Header views: the clickable user area, avatar, name, sex icon, introduction text and
        // follow button, which getItemView fills from the User and wires to the profile and follow
        // clicks.
        view = finder.findRequiredView(source, R.id.hot_user_info_layout, "field 'layoutUser'");
        target.layoutUser = finder.castView(view, R.id.hot_user_info_layout, "field 'layoutUser'");
        // The avatar field has a custom rounded image type; castView checks that the view under
        // this id really is that type before Glide later loads a bitmap into it.
        view = finder.findRequiredView(source, R.id.hot_user_img_head_photo, "field 'hotUserImgHeadPhoto'");
        target.hotUserImgHeadPhoto = finder.castView(view, R.id.hot_user_img_head_photo, "field 'hotUserImgHeadPhoto'");
        view = finder.findRequiredView(source, R.id.hot_user_text_user_name, "field 'hotUserTextUserName'");
        target.hotUserTextUserName = finder.castView(view, R.id.hot_user_text_user_name, "field 'hotUserTextUserName'");
        view = finder.findRequiredView(source, R.id.hot_user_icon_sex, "field 'hotUserIconSex'");
        target.hotUserIconSex = finder.castView(view, R.id.hot_user_icon_sex, "field 'hotUserIconSex'");
        // getItemView writes the user's introduction into this text view, or an empty string when
        // the user has none.
        view = finder.findRequiredView(source, R.id.hot_user_text_common_follow, "field 'hotUserTextCommonFollow'");
        target.hotUserTextCommonFollow = finder.castView(view, R.id.hot_user_text_common_follow, "field 'hotUserTextCommonFollow'");
        // Cast to the Button field type; if the layout held another widget under this id, castView
        // would fail here at bind time instead of at the first setText in getItemView.
        view = finder.findRequiredView(source, R.id.hot_user_follow_button, "field 'listItemFollowButton'");
        target.listItemFollowButton = finder.castView(view, R.id.hot_user_follow_button, "field 'listItemFollowButton'");
        // First feed block, used when feedIndex is 0: left and right images, their overlay layers,
        // vote bars, percentage labels and voted-result containers.
        view = finder.findRequiredView(source, R.id.image1_feed1, "field 'image1Feed1'");
        target.image1Feed1 = finder.castView(view, R.id.image1_feed1, "field 'image1Feed1'");
        view = finder.findRequiredView(source, R.id.layer1_feed1, "field 'layer1Feed1'");
        target.layer1Feed1 = finder.castView(view, R.id.layer1_feed1, "field 'layer1Feed1'");
        // Bars are stored as plain View without a cast, since the adapter only changes their
        // background, visibility and layout height.
        view = finder.findRequiredView(source, R.id.bar1_feed1, "field 'bar1Feed1'");
        target.bar1Feed1 = view;
        view = finder.findRequiredView(source, R.id.percent1_feed1, "field 'percent1Feed1'");
        target.percent1Feed1 = finder.castView(view, R.id.percent1_feed1, "field 'percent1Feed1'");
        // The result containers are RelativeLayouts; showVoteResult makes the one on the voted
        // side visible and the other invisible.
        view = finder.findRequiredView(source, R.id.result1_feed1, "field 'result1Feed1'");
        target.result1Feed1 = finder.castView(view, R.id.result1_feed1, "field 'result1Feed1'");
        view = finder.findRequiredView(source, R.id.image2_feed1, "field 'image2Feed1'");
        target.image2Feed1 = finder.castView(view, R.id.image2_feed1, "field 'image2Feed1'");
        view = finder.findRequiredView(source, R.id.layer2_feed1, "field 'layer2Feed1'");
        target.layer2Feed1 = finder.castView(view, R.id.layer2_feed1, "field 'layer2Feed1'");
        view = finder.findRequiredView(source, R.id.bar2_feed1, "field 'bar2Feed1'");
        target.bar2Feed1 = view;
        view = finder.findRequiredView(source, R.id.percent2_feed1, "field 'percent2Feed1'");
        target.percent2Feed1 = finder.castView(view, R.id.percent2_feed1, "field 'percent2Feed1'");
        view = finder.findRequiredView(source, R.id.result2_feed1, "field 'result2Feed1'");
        target.result2Feed1 = finder.castView(view, R.id.result2_feed1, "field 'result2Feed1'");
        // getItemView sets this view GONE whichever value the feed's featured flag has.
        view = finder.findRequiredView(source, R.id.featured_feed1, "field 'featuredFeed1'");
        target.featuredFeed1 = finder.castView(view, R.id.featured_feed1, "field 'featuredFeed1'");
        view = finder.findRequiredView(source, R.id.layout_wish_feed1, "field 'layoutWishFeed1'");
        target.layoutWishFeed1 = finder.castView(view, R.id.layout_wish_feed1, "field 'layoutWishFeed1'");
        view = finder.findRequiredView(source, R.id.text_wish_title_feed1, "field 'textWishTitleFeed1'");
        target.textWishTitleFeed1 = finder.castView(view, R.id.text_wish_title_feed1, "field 'textWishTitleFeed1'");
        view = finder.findRequiredView(source, R.id.text_wish_comment_count_feed1, "field 'textWishCommentCountFeed1'");
        target.textWishCommentCountFeed1 = finder.castView(view, R.id.text_wish_comment_count_feed1, "field 'textWishCommentCountFeed1'");
        view = finder.findRequiredView(source, R.id.text_wish_vote_count_feed1, "field 'textWishVoteCountFeed1'");
        target.textWishVoteCountFeed1 = finder.castView(view, R.id.text_wish_vote_count_feed1, "field 'textWishVoteCountFeed1'");
        // Single-photo layout, emoji labels, single image and the top and bottom titles serve
        // feeds whose type is not 2; type-2 feeds use the two side images bound above instead.
        view = finder.findRequiredView(source, R.id.layout_one_photo_feed1, "field 'layoutOnePhotoFeed1'");
        target.layoutOnePhotoFeed1 = finder.castView(view, R.id.layout_one_photo_feed1, "field 'layoutOnePhotoFeed1'");
        view = finder.findRequiredView(source, R.id.text_left_emoji_feed1, "field 'textLeftEmojiFeed1'");
        target.textLeftEmojiFeed1 = finder.castView(view, R.id.text_left_emoji_feed1, "field 'textLeftEmojiFeed1'");
        view = finder.findRequiredView(source, R.id.text_right_emoji_feed1, "field 'textRightEmojiFeed1'");
        target.textRightEmojiFeed1 = finder.castView(view, R.id.text_right_emoji_feed1, "field 'textRightEmojiFeed1'");
        view = finder.findRequiredView(source, R.id.image_one_feed1, "field 'imageOneFeed1'");
        target.imageOneFeed1 = finder.castView(view, R.id.image_one_feed1, "field 'imageOneFeed1'");
        // Vote tap targets stay plain View; the adapter only attaches a cached double-click
        // listener to each of them.
        view = finder.findRequiredView(source, R.id.left_vote_feed1, "field 'leftVoteFeed1'");
        target.leftVoteFeed1 = view;
        view = finder.findRequiredView(source, R.id.right_vote_feed1, "field 'rightVoteFeed1'");
        target.rightVoteFeed1 = view;
        // Top and bottom titles are StrokeTextViews; getItemView shows each one only when the
        // matching feed title is non-null.
        view = finder.findRequiredView(source, R.id.top_title_feed1, "field 'topTitleFeed1'");
        target.topTitleFeed1 = finder.castView(view, R.id.top_title_feed1, "field 'topTitleFeed1'");
        view = finder.findRequiredView(source, R.id.bottom_title_feed1, "field 'bottomTitleFeed1'");
        target.bottomTitleFeed1 = finder.castView(view, R.id.bottom_title_feed1, "field 'bottomTitleFeed1'");
        view = finder.findRequiredView(source, R.id.icon_vote_count_feed1, "field 'iconVoteCountFeed1'");
        target.iconVoteCountFeed1 = finder.castView(view, R.id.icon_vote_count_feed1, "field 'iconVoteCountFeed1'");
        // The field keeps its mixed underscore name as it stands; the quoted description must
        // match it so that a lookup error names the right field.
        view = finder.findRequiredView(source, R.id.anim_vote_count_plus_feed1, "field 'anim_vote_count_plusFeed1'");
        target.anim_vote_count_plusFeed1 = finder.castView(view, R.id.anim_vote_count_plus_feed1, "field 'anim_vote_count_plusFeed1'");
        // rootViewFeed1 is the whole first-feed container; getItemView makes it visible and
        // attaches the feed click to it.
        view = finder.findRequiredView(source, R.id.root_view_feed1, "field 'rootViewFeed1'");
        target.rootViewFeed1 = finder.castView(view, R.id.root_view_feed1, "field 'rootViewFeed1'");
        view = finder.findRequiredView(source, R.id.image_update_feed1, "field 'imageUpdateFeed1'");
        target.imageUpdateFeed1 = finder.castView(view, R.id.image_update_feed1, "field 'imageUpdateFeed1'");
        // Voted icon and circle pairs: showVoteResult paints the circle red on the larger side and
        // gray on the smaller, and scales the icon and circle on the side the user voted for.
        view = finder.findRequiredView(source, R.id.left_voted_icon_feed1, "field 'leftVotedIconFeed1'");
        target.leftVotedIconFeed1 = finder.castView(view, R.id.left_voted_icon_feed1, "field 'leftVotedIconFeed1'");
        view = finder.findRequiredView(source, R.id.left_voted_circle_feed1, "field 'leftVotedCircleFeed1'");
        target.leftVotedCircleFeed1 = finder.castView(view, R.id.left_voted_circle_feed1, "field 'leftVotedCircleFeed1'");
        view = finder.findRequiredView(source, R.id.right_voted_icon_feed1, "field 'rightVotedIconFeed1'");
        target.rightVotedIconFeed1 = finder.castView(view, R.id.right_voted_icon_feed1, "field 'rightVotedIconFeed1'");
        view = finder.findRequiredView(source, R.id.right_voted_circle_feed1, "field 'rightVotedCircleFeed1'");
        target.rightVotedCircleFeed1 = finder.castView(view, R.id.right_voted_circle_feed1, "field 'rightVotedCircleFeed1'");
        // Second feed block, used when feedIndex is 1; ids and field order mirror the first block
        // line for line, so a view added to one block needs its twin here as well.
        view = finder.findRequiredView(source, R.id.image1_feed2, "field 'image1Feed2'");
        target.image1Feed2 = finder.castView(view, R.id.image1_feed2, "field 'image1Feed2'");
        view = finder.findRequiredView(source, R.id.layer1_feed2, "field 'layer1Feed2'");
        target.layer1Feed2 = finder.castView(view, R.id.layer1_feed2, "field 'layer1Feed2'");
        // Same no-cast rule as bar1Feed1: only background, visibility and height of this bar are
        // ever changed.
        view = finder.findRequiredView(source, R.id.bar1_feed2, "field 'bar1Feed2'");
        target.bar1Feed2 = view;
        view = finder.findRequiredView(source, R.id.percent1_feed2, "field 'percent1Feed2'");
        target.percent1Feed2 = finder.castView(view, R.id.percent1_feed2, "field 'percent1Feed2'");
        view = finder.findRequiredView(source, R.id.result1_feed2, "field 'result1Feed2'");
        target.result1Feed2 = finder.castView(view, R.id.result1_feed2, "field 'result1Feed2'");
        view = finder.findRequiredView(source, R.id.image2_feed2, "field 'image2Feed2'");
        target.image2Feed2 = finder.castView(view, R.id.image2_feed2, "field 'image2Feed2'");
        view = finder.findRequiredView(source, R.id.layer2_feed2, "field 'layer2Feed2'");
        target.layer2Feed2 = finder.castView(view, R.id.layer2_feed2, "field 'layer2Feed2'");
        view = finder.findRequiredView(source, R.id.bar2_feed2, "field 'bar2Feed2'");
        target.bar2Feed2 = view;
        view = finder.findRequiredView(source, R.id.percent2_feed2, "field 'percent2Feed2'");
        target.percent2Feed2 = finder.castView(view, R.id.percent2_feed2, "field 'percent2Feed2'");
        view = finder.findRequiredView(source, R.id.result2_feed2, "field 'result2Feed2'");
        target.result2Feed2 = finder.castView(view, R.id.result2_feed2, "field 'result2Feed2'");
        view = finder.findRequiredView(source, R.id.featured_feed2, "field 'featuredFeed2'");
        target.featuredFeed2 = finder.castView(view, R.id.featured_feed2, "field 'featuredFeed2'");
        view = finder.findRequiredView(source, R.id.layout_wish_feed2, "field 'layoutWishFeed2'");
        target.layoutWishFeed2 = finder.castView(view, R.id.layout_wish_feed2, "field 'layoutWishFeed2'");
        view = finder.findRequiredView(source, R.id.text_wish_title_feed2, "field 'textWishTitleFeed2'");
        target.textWishTitleFeed2 = finder.castView(view, R.id.text_wish_title_feed2, "field 'textWishTitleFeed2'");
        view = finder.findRequiredView(source, R.id.text_wish_comment_count_feed2, "field 'textWishCommentCountFeed2'");
        target.textWishCommentCountFeed2 = finder.castView(view, R.id.text_wish_comment_count_feed2, "field 'textWishCommentCountFeed2'");
        view = finder.findRequiredView(source, R.id.text_wish_vote_count_feed2, "field 'textWishVoteCountFeed2'");
        target.textWishVoteCountFeed2 = finder.castView(view, R.id.text_wish_vote_count_feed2, "field 'textWishVoteCountFeed2'");
        view = finder.findRequiredView(source, R.id.layout_one_photo_feed2, "field 'layoutOnePhotoFeed2'");
        target.layoutOnePhotoFeed2 = finder.castView(view, R.id.layout_one_photo_feed2, "field 'layoutOnePhotoFeed2'");
        view = finder.findRequiredView(source, R.id.text_left_emoji_feed2, "field 'textLeftEmojiFeed2'");
        target.textLeftEmojiFeed2 = finder.castView(view, R.id.text_left_emoji_feed2, "field 'textLeftEmojiFeed2'");
        view = finder.findRequiredView(source, R.id.text_right_emoji_feed2, "field 'textRightEmojiFeed2'");
        target.textRightEmojiFeed2 = finder.castView(view, R.id.text_right_emoji_feed2, "field 'textRightEmojiFeed2'");
        view = finder.findRequiredView(source, R.id.image_one_feed2, "field 'imageOneFeed2'");
        target.imageOneFeed2 = finder.castView(view, R.id.image_one_feed2, "field 'imageOneFeed2'");
        // The second feed's vote areas are plain View too; each gets its own listener keyed by the
        // second feed's uuid.
        view = finder.findRequiredView(source, R.id.left_vote_feed2, "field 'leftVoteFeed2'");
        target.leftVoteFeed2 = view;
        view = finder.findRequiredView(source, R.id.right_vote_feed2, "field 'rightVoteFeed2'");
        target.rightVoteFeed2 = view;
        view = finder.findRequiredView(source, R.id.top_title_feed2, "field 'topTitleFeed2'");
        target.topTitleFeed2 = finder.castView(view, R.id.top_title_feed2, "field 'topTitleFeed2'");
        view = finder.findRequiredView(source, R.id.bottom_title_feed2, "field 'bottomTitleFeed2'");
        target.bottomTitleFeed2 = finder.castView(view, R.id.bottom_title_feed2, "field 'bottomTitleFeed2'");
        view = finder.findRequiredView(source, R.id.icon_vote_count_feed2, "field 'iconVoteCountFeed2'");
        target.iconVoteCountFeed2 = finder.castView(view, R.id.icon_vote_count_feed2, "field 'iconVoteCountFeed2'");
        view = finder.findRequiredView(source, R.id.anim_vote_count_plus_feed2, "field 'anim_vote_count_plusFeed2'");
        target.anim_vote_count_plusFeed2 = finder.castView(view, R.id.anim_vote_count_plus_feed2, "field 'anim_vote_count_plusFeed2'");
        // When a user has fewer than two feeds, getItemView hides this container with INVISIBLE,
        // so it still takes up its column in the row.
        view = finder.findRequiredView(source, R.id.root_view_feed2, "field 'rootViewFeed2'");
        target.rootViewFeed2 = finder.castView(view, R.id.root_view_feed2, "field 'rootViewFeed2'");
        view = finder.findRequiredView(source, R.id.image_update_feed2, "field 'imageUpdateFeed2'");
        target.imageUpdateFeed2 = finder.castView(view, R.id.image_update_feed2, "field 'imageUpdateFeed2'");
        view = finder.findRequiredView(source, R.id.left_voted_icon_feed2, "field 'leftVotedIconFeed2'");
        target.leftVotedIconFeed2 = finder.castView(view, R.id.left_voted_icon_feed2, "field 'leftVotedIconFeed2'");
        view = finder.findRequiredView(source, R.id.left_voted_circle_feed2, "field 'leftVotedCircleFeed2'");
        target.leftVotedCircleFeed2 = finder.castView(view, R.id.left_voted_circle_feed2, "field 'leftVotedCircleFeed2'");
        view = finder.findRequiredView(source, R.id.right_voted_icon_feed2, "field 'rightVotedIconFeed2'");
        target.rightVotedIconFeed2 = finder.castView(view, R.id.right_voted_icon_feed2, "field 'rightVotedIconFeed2'");
        view = finder.findRequiredView(source, R.id.right_voted_circle_feed2, "field 'rightVotedCircleFeed2'");
        target.rightVotedCircleFeed2 = finder.castView(view, R.id.right_voted_circle_feed2, "field 'rightVotedCircleFeed2'");
    }

    /**
     * Clears each field that bind assigned, in the same order, so the holder stops holding on to
     * the row's views; a field added to bind needs a matching null here.
     */
    @Override
    public void unbind(T target) {
        target.layoutUser = null;
        target.hotUserImgHeadPhoto = null;
        target.hotUserTextUserName = null;
        target.hotUserIconSex = null;
        target.hotUserTextCommonFollow = null;
        target.listItemFollowButton = null;
        // First-feed fields, followed from image1Feed2 onward by the second-feed fields, mirroring
        // the two blocks in bind.
        target.image1Feed1 = null;
        target.layer1Feed1 = null;
        target.bar1Feed1 = null;
        target.percent1Feed1 = null;
        target.result1Feed1 = null;
        target.image2Feed1 = null;
        target.layer2Feed1 = null;
        target.bar2Feed1 = null;
        target.percent2Feed1 = null;
        target.result2Feed1 = null;
        target.featuredFeed1 = null;
        target.layoutWishFeed1 = null;
        target.textWishTitleFeed1 = null;
        target.textWishCommentCountFeed1 = null;
        target.textWishVoteCountFeed1 = null;
        target.layoutOnePhotoFeed1 = null;
        target.textLeftEmojiFeed1 = null;
        target.textRightEmojiFeed1 = null;
        target.imageOneFeed1 = null;
        target.leftVoteFeed1 = null;
        target.rightVoteFeed1 = null;
        target.topTitleFeed1 = null;
        target.bottomTitleFeed1 = null;
        target.iconVoteCountFeed1 = null;
        target.anim_vote_count_plusFeed1 = null;
        target.rootViewFeed1 = null;
        target.imageUpdateFeed1 = null;
        target.leftVotedIconFeed1 = null;
        target.leftVotedCircleFeed1 = null;
        target.rightVotedIconFeed1 = null;
        target.rightVotedCircleFeed1 = null;
        target.image1Feed2 = null;
        target.layer1Feed2 = null;
        target.bar1Feed2 = null;
        target.percent1Feed2 = null;
        target.result1Feed2 = null;
        target.image2Feed2 = null;
        target.layer2Feed2 = null;
        target.bar2Feed2 = null;
        target.percent2Feed2 = null;
        target.result2Feed2 = null;
        target.featuredFeed2 = null;
        target.layoutWishFeed2 = null;
        target.textWishTitleFeed2 = null;
        target.textWishCommentCountFeed2 = null;
        target.textWishVoteCountFeed2 = null;
        target.layoutOnePhotoFeed2 = null;
        target.textLeftEmojiFeed2 = null;
        target.textRightEmojiFeed2 = null;
        target.imageOneFeed2 = null;
        target.leftVoteFeed2 = null;
        target.rightVoteFeed2 = null;
        target.topTitleFeed2 = null;
        target.bottomTitleFeed2 = null;
        target.iconVoteCountFeed2 = null;
        target.anim_vote_count_plusFeed2 = null;
        target.rootViewFeed2 = null;
        target.imageUpdateFeed2 = null;
        target.leftVotedIconFeed2 = null;
        target.leftVotedCircleFeed2 = null;
        target.rightVotedIconFeed2 = null;
        target.rightVotedCircleFeed2 = null;
    }
}
