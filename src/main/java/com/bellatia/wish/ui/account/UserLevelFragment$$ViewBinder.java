/*
 * Connects each view field of a UserLevelFragment to the view with the matching resource id inside
 * a given source, and later clears those fields again. bind looks up every id through the
 * ButterKnife Finder and casts the result to the field's declared type. unbind sets the same
 * fields to null. Both methods must list the same fields, and each field also needs a matching
 * @Bind id on the fragment; the fields are assigned directly from here, so they must stay visible
 * within the package.
 */
package com.bellatia.wish.ui.account;

import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

/**
 * Typed on T so one binder serves UserLevelFragment and any subclass of it. The fragment reaches
 * bind through ButterKnife.bind(this, rootView) and reaches unbind through ButterKnife.unbind.
 */
public class UserLevelFragment$$ViewBinder<T extends UserLevelFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Every id is required: findRequiredView fails with an error that includes the quoted
   * description when the id is absent from source, so binding stops at that view and the fields
   * after it stay unset. The description strings name the field, not the id, which is why the
   * center-sign image appears as 'userButton' and the task text as 'mTvCheckStatus'.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // One local is reused for every lookup; it only carries the found view from findRequiredView
    // into the cast or assignment that follows.
    View view;
    view = finder.findRequiredView(source, R.id.user_background_image, "field 'userBackgroundImage'");
    // castView converts the found view to the field's declared type. If the layout's view at this
    // id has another class, binding fails here with the same description in the message.
    target.userBackgroundImage = finder.castView(view, R.id.user_background_image, "field 'userBackgroundImage'");
    view = finder.findRequiredView(source, R.id.user_head_image, "field 'userHeadImage'");
    target.userHeadImage = finder.castView(view, R.id.user_head_image, "field 'userHeadImage'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.names_layout, "field 'namesLayout'");
    target.namesLayout = finder.castView(view, R.id.names_layout, "field 'namesLayout'");
    view = finder.findRequiredView(source, R.id.image_user_verified, "field 'imageUserVerified'");
    target.imageUserVerified = finder.castView(view, R.id.image_user_verified, "field 'imageUserVerified'");
    view = finder.findRequiredView(source, R.id.user_layout, "field 'userLayout'");
    target.userLayout = finder.castView(view, R.id.user_layout, "field 'userLayout'");
    view = finder.findRequiredView(source, R.id.user_level_text_center_sign, "field 'userButton'");
    target.userButton = finder.castView(view, R.id.user_level_text_center_sign, "field 'userButton'");
    view = finder.findRequiredView(source, R.id.task_text, "field 'mTvCheckStatus'");
    target.mTvCheckStatus = finder.castView(view, R.id.task_text, "field 'mTvCheckStatus'");
    view = finder.findRequiredView(source, R.id.text_progressbar, "field 'textProgressbar'");
    target.textProgressbar = finder.castView(view, R.id.text_progressbar, "field 'textProgressbar'");
    view = finder.findRequiredView(source, R.id.progressbar_level, "field 'progressbarLevel'");
    target.progressbarLevel = finder.castView(view, R.id.progressbar_level, "field 'progressbarLevel'");
    view = finder.findRequiredView(source, R.id.header_container, "field 'headerContainer'");
    target.headerContainer = finder.castView(view, R.id.header_container, "field 'headerContainer'");
    view = finder.findRequiredView(source, R.id.text_level_previous, "field 'textLevelPrevious'");
    target.textLevelPrevious = finder.castView(view, R.id.text_level_previous, "field 'textLevelPrevious'");
    view = finder.findRequiredView(source, R.id.text_tip, "field 'textTip'");
    target.textTip = finder.castView(view, R.id.text_tip, "field 'textTip'");
    view = finder.findRequiredView(source, R.id.level, "field 'level'");
    target.level = finder.castView(view, R.id.level, "field 'level'");
    view = finder.findRequiredView(source, R.id.text_level_after, "field 'textLevelAfter'");
    target.textLevelAfter = finder.castView(view, R.id.text_level_after, "field 'textLevelAfter'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.user_level_layout_crete_wish, "field 'createWishLayout'");
    target.createWishLayout = finder.castView(view, R.id.user_level_layout_crete_wish, "field 'createWishLayout'");
    view = finder.findRequiredView(source, R.id.user_level_layout_vote, "field 'voteLayout'");
    target.voteLayout = finder.castView(view, R.id.user_level_layout_vote, "field 'voteLayout'");
    view = finder.findRequiredView(source, R.id.user_level_layout_comment, "field 'commentLayout'");
    target.commentLayout = finder.castView(view, R.id.user_level_layout_comment, "field 'commentLayout'");
    view = finder.findRequiredView(source, R.id.user_level_layout_choice, "field 'choiceLayout'");
    target.choiceLayout = finder.castView(view, R.id.user_level_layout_choice, "field 'choiceLayout'");
    view = finder.findRequiredView(source, R.id.user_level_text_crete_credit, "field 'creatCreditText'");
    target.creatCreditText = finder.castView(view, R.id.user_level_text_crete_credit, "field 'creatCreditText'");
    view = finder.findRequiredView(source, R.id.user_level_text_comments_credit, "field 'commentsCreditText'");
    target.commentsCreditText = finder.castView(view, R.id.user_level_text_comments_credit, "field 'commentsCreditText'");
    view = finder.findRequiredView(source, R.id.user_level_text_vote_credit, "field 'voteCreditText'");
    target.voteCreditText = finder.castView(view, R.id.user_level_text_vote_credit, "field 'voteCreditText'");
    view = finder.findRequiredView(source, R.id.user_level_text_choice_credit, "field 'choiceCreditText'");
    target.choiceCreditText = finder.castView(view, R.id.user_level_text_choice_credit, "field 'choiceCreditText'");
    view = finder.findRequiredView(source, R.id.circleProgress, "field 'circleProgressBar'");
    target.circleProgressBar = finder.castView(view, R.id.circleProgress, "field 'circleProgressBar'");
    view = finder.findRequiredView(source, R.id.user_level_layout_center, "field 'centerLayout'");
    target.centerLayout = finder.castView(view, R.id.user_level_layout_center, "field 'centerLayout'");
    view = finder.findRequiredView(source, R.id.user_level_icon_create_wish, "field 'userLevelIconCreateWish'");
    target.userLevelIconCreateWish = finder.castView(view, R.id.user_level_icon_create_wish, "field 'userLevelIconCreateWish'");
    // The four line views are declared as plain View, so the found view is assigned with no cast.
    // These are the views whose widths the fragment animates to show daily progress.
    view = finder.findRequiredView(source, R.id.create_wish_line, "field 'mCreateWshLine'");
    target.mCreateWshLine = view;
    view = finder.findRequiredView(source, R.id.vote_line, "field 'mVoteLine'");
    target.mVoteLine = view;
    view = finder.findRequiredView(source, R.id.comment_line, "field 'mCommentLine'");
    target.mCommentLine = view;
    view = finder.findRequiredView(source, R.id.choice_line, "field 'mChoiceLine'");
    target.mChoiceLine = view;
  }

  /**
   * Sets every bound field back to null so the fragment no longer holds the view tree; the
   * fragment's onDestroy triggers this. Fragment code that touches these fields afterwards sees
   * null, which is why its delayed progress task checks progressbarLevel before use.
   */
  @Override public void unbind(T target) {
    target.userBackgroundImage = null;
    target.userHeadImage = null;
    target.name = null;
    target.userName = null;
    target.namesLayout = null;
    target.imageUserVerified = null;
    target.userLayout = null;
    target.userButton = null;
    target.mTvCheckStatus = null;
    target.textProgressbar = null;
    target.progressbarLevel = null;
    target.headerContainer = null;
    target.textLevelPrevious = null;
    target.textTip = null;
    target.level = null;
    target.textLevelAfter = null;
    target.progressBar = null;
    target.createWishLayout = null;
    target.voteLayout = null;
    target.commentLayout = null;
    target.choiceLayout = null;
    target.creatCreditText = null;
    target.commentsCreditText = null;
    target.voteCreditText = null;
    target.choiceCreditText = null;
    target.circleProgressBar = null;
    target.centerLayout = null;
    target.userLevelIconCreateWish = null;
    target.mCreateWshLine = null;
    target.mVoteLine = null;
    target.mCommentLine = null;
    target.mChoiceLine = null;
  }
}
