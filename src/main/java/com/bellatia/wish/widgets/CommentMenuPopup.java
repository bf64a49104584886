package com.bellatia.wish.widgets;

import com.bellenix.wish.domain.Comment;
import com.bellatia.wish.ui.comment.CommentListFragment;
import com.bellatia.wish.ui.comment.CommentsActivity;

/**
 * The menu shown on a tap on a comment: reply, like (or unlike) and copy for every comment; delete
 * for the user's own comments and for any comment on the user's own wish; report for other
 * people's comments. Reply opens the input bar for an answer (scrollToComment); like goes through
 * replyToComment, which toggles the like.
 */
public class CommentMenuPopup extends BottomMenuPopup {

    public CommentMenuPopup(CommentsActivity activity, final CommentListFragment fragment,
            final Comment comment, boolean ownFeed) {
        super(activity);
        boolean ownComment = fragment.isCurrentUser(comment.getUser());
        addRow("回复", new Runnable() {
            @Override
            public void run() {
                fragment.scrollToComment(comment);
            }
        });
        addRow(Boolean.TRUE.equals(comment.getLiked()) ? "取消赞" : "赞", new Runnable() {
            @Override
            public void run() {
                fragment.replyToComment(comment);
            }
        });
        addRow("复制", new Runnable() {
            @Override
            public void run() {
                fragment.copyComment(comment);
            }
        });
        if (ownComment || ownFeed) {
            addRow("删除", new Runnable() {
                @Override
                public void run() {
                    fragment.confirmDeleteComment(comment);
                }
            });
        }
        if (!ownComment) {
            addRow("举报", new Runnable() {
                @Override
                public void run() {
                    fragment.reportComment(comment);
                }
            });
        }
        addRow("取消", null);
    }
}
