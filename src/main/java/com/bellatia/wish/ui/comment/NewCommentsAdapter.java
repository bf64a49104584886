/*
 * Adapts a list of comments, each with its nested replies, into rows and keeps the list editable:
 * comments can be inserted at an index or removed by uid at either level. Each row draws its
 * replies as plain text lines inside its own layout, and a like tap is passed with the row's views
 * to the hosting activity when it is a CommentsActivity.
 */
package com.bellatia.wish.ui.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Comment;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.account.UserProfileActivity;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.util.TimeUtil;
import com.bellatia.wish.widgets.AvatarTransform;

import java.util.Iterator;
import java.util.List;

/**
 * Rows of a wish's comments: author avatar and name, time, text, like count and the replies under
 * the comment. The avatar opens the author's profile; the like icon toggles the like through the
 * hosting CommentsActivity.
 */
public class NewCommentsAdapter extends BaseItemAdapter<Comment> {

    /**
     * The hosting screen, used to start profiles and to reach toggleLike.
     */
    private BaseActivity activity;

    public NewCommentsAdapter(Context context, BaseActivity activity) {
        super(context);
        this.activity = activity;
    }

    public List<Comment> getComments() {
        return getItems();
    }

    public void addComment(int index, Comment comment) {
        insertItem(index, comment);
    }

    /**
     * Removes the comment with the same uid, whether it is a top-level comment or a reply; a
     * removed reply lowers its parent's reply count.
     */
    public void removeComment(Comment comment) {
        if (comment == null) {
            return;
        }
        // Checks each top-level comment and then its replies before moving to the next one, and
        // stops at the first match, so at most one comment is removed per call.
        for (Iterator<Comment> it = getItems().iterator(); it.hasNext(); ) {
            Comment item = it.next();
            if (isSame(item, comment)) {
                it.remove();
                notifyDataSetChanged();
                return;
            }
            if (item.getChildComments() != null) {
                for (Iterator<Comment> children = item.getChildComments().iterator(); children.hasNext(); ) {
                    if (isSame(children.next(), comment)) {
                        children.remove();
                        // A null or zero reply count is left alone, so the count never goes below
                        // zero; a count of 3 becomes 2.
                        if (item.getReplyCount() != null && item.getReplyCount() > 0) {
                            item.setReplyCount(item.getReplyCount() - 1);
                        }
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    private boolean isSame(Comment a, Comment b) {
        // Same object, or a non-null uid on the first argument equal to the second's; two comments
        // that both lack a uid match only when they are the same object.
        return a == b || (a.getUid() != null && a.getUid().equals(b.getUid()));
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_new_comment, parent, false);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.comment_image_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.comment_text_name);
        TextView time = (TextView) convertView.findViewById(R.id.comment_text_time);
        TextView content = (TextView) convertView.findViewById(R.id.comment_text_content);
        final ImageView likeIcon = (ImageView) convertView.findViewById(R.id.comment_image_like);
        final TextView likeCount = (TextView) convertView.findViewById(R.id.comment_text_like_count);
        LinearLayout replies = (LinearLayout) convertView.findViewById(R.id.comment_layout_replies);

        final Comment comment = getItem(position);
        if (comment == null) {
            return convertView;
        }
        final User user = comment.getUser();
        if (user != null) {
            name.setText(user.getName());
            // Avatar loads are cropped by AvatarTransform and cache the source image on disk; the
            // placeholder shows while loading and the default circle logo on failure.
            Glide.with(context).load(user.getHeadImageUrl()).asBitmap()
                    .transform(new AvatarTransform(context))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.place_holder_round_logo)
                    .error(R.drawable.icon_default_logo_circle)
                    .into(avatar);
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileActivity.start(activity, user);
                }
            });
        } else {
            // A row without an author clears any pending Glide load and click listener from the
            // recycled view, so it cannot show or open the previous author.
            name.setText("");
            Glide.clear(avatar);
            avatar.setImageResource(R.drawable.icon_default_logo_circle);
            avatar.setOnClickListener(null);
            avatar.setClickable(false);
        }
        time.setText(comment.getCreatedTime() != null
                ? TimeUtil.formatRelativeTime(comment.getCreatedTime().getTime()) : "");
        content.setText(replyText(comment));

        boolean liked = Boolean.TRUE.equals(comment.getLiked());
        likeIcon.setImageResource(liked ? R.drawable.icon_comments_like : R.drawable.icon_comments_no_like);
        // A null like count shows as 0.
        likeCount.setText(String.valueOf(comment.getLikeCount() != null ? comment.getLikeCount() : 0));
        // The listener captures this row's comment and views, so toggleLike can work on the icon
        // and count in place; outside CommentsActivity the tap does nothing.
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof CommentsActivity) {
                    ((CommentsActivity) activity).toggleLike(comment, likeIcon, likeCount);
                }
            }
        });

        // Cleared first because a recycled row still holds the reply lines of its previous
        // comment.
        replies.removeAllViews();
        if (comment.getChildComments() != null) {
            for (Comment child : comment.getChildComments()) {
                TextView line = new TextView(context);
                String author = child.getUser() != null ? child.getUser().getName() : "";
                // Each reply line is the author's name, a colon and the reply text; a reply
                // without an author starts with an empty name.
                line.setText(author + ": " + replyText(child));
                replies.addView(line);
            }
        }
        // The reply area collapses entirely when there are no replies.
        replies.setVisibility(replies.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * A comment aimed at another user gets a fixed reply label and that user's name before its
     * text, e.g. reply user Ann and text hi give the label then "Ann: hi"; otherwise the text
     * alone is returned.
     */
    private String replyText(Comment comment) {
        if (comment.getReplyUser() != null) {
            return "回复 " + comment.getReplyUser().getName() + ": " + comment.getComment();
        }
        return comment.getComment();
    }
}
