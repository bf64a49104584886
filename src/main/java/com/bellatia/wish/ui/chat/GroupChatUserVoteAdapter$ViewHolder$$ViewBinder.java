/*
 * Binds and unbinds the avatar ImageView of GroupChatUserVoteAdapter.ViewHolder: bind finds the
 * view by id in the source and casts it into the field, and unbind clears that field.
 */
package com.bellatia.wish.ui.chat;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

public class GroupChatUserVoteAdapter$ViewHolder$$ViewBinder<T extends GroupChatUserVoteAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the given field, when the cell has no view with this id.
    view = finder.findRequiredView(source, R.id.list_item_group_chat_user_vote_image_logo, "field 'listItemGroupChatUserVoteImageLogo'");
    target.listItemGroupChatUserVoteImageLogo = finder.castView(view, R.id.list_item_group_chat_user_vote_image_logo, "field 'listItemGroupChatUserVoteImageLogo'");
  }

  @Override public void unbind(final T target) {
    target.listItemGroupChatUserVoteImageLogo = null;
  }
}
