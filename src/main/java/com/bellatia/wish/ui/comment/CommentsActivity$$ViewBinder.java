/*
 * Assigns the five @Bind fields of CommentsActivity from the inflated layout and clears them
 * again. bind looks up each view by id with findRequiredView, which fails with the given field
 * description when the id is absent, and casts it to the field's type. unbind sets every field
 * back to null, so the activity must not touch these views afterwards.
 */
package com.bellatia.wish.ui.comment;

import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

/** Generated class from Butter Knife. Do not modify! */
public class CommentsActivity$$ViewBinder<T extends com.bellatia.wish.ui.comment.CommentsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Called through ButterKnife.bind(this) in onCreate after setContentView, so source is the
   * activity and its layout must already contain every id listed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wish_comments_top_bar, "field 'wishCommentsTopBar'");
    target.wishCommentsTopBar = finder.castView(view, R.id.wish_comments_top_bar, "field 'wishCommentsTopBar'");
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = finder.castView(view, R.id.fragment_container, "field 'fragmentContainer'");
    view = finder.findRequiredView(source, R.id.comments_add_comment_send, "field 'commentsAddCommentSend'");
    target.commentsAddCommentSend = finder.castView(view, R.id.comments_add_comment_send, "field 'commentsAddCommentSend'");
    view = finder.findRequiredView(source, R.id.comments_add_comment, "field 'commentsAddComment'");
    target.commentsAddComment = finder.castView(view, R.id.comments_add_comment, "field 'commentsAddComment'");
    view = finder.findRequiredView(source, R.id.comments_layout, "field 'commentsLayout'");
    target.commentsLayout = finder.castView(view, R.id.comments_layout, "field 'commentsLayout'");
  }

  @Override public void unbind(T target) {
    target.wishCommentsTopBar = null;
    target.fragmentContainer = null;
    target.commentsAddCommentSend = null;
    target.commentsAddComment = null;
    target.commentsLayout = null;
  }
}
