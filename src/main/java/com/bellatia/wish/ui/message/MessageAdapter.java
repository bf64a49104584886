package com.bellatia.wish.ui.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.user.domain.Message;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.TimeUtil;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.widgets.AvatarTransform;

/**
 * This list adapter shows four message types, each with its own layout and holder class.
 * Follow-button clicks are sent to the listener passed in.
 */
public class MessageAdapter extends BaseItemAdapter<Message> {

    private MessageActionListener listener;

    public MessageAdapter(Context context, MessageActionListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Builds or reuses the row for one message. A null message returns the given view untouched,
     * so a fresh row comes back null.
     */
    @Override
    protected View getItemView(final int position, View view, ViewGroup parent) {
        Message message = getItem(position);
        VoteHolder voteHolder = null;
        CommentHolder commentHolder = null;
        FollowHolder followHolder = null;
        SystemHolder systemHolder = null;
        // A message with no type code falls back to the system layout, so every non-null message
        // gets at least one branch below.
        MessageTypeEnum messageTypeEnum = MessageTypeEnum.MESSAGE_TYPE_SYSTEM;

        if (message != null) {

            if (message.getType() != null) {
                // If getByCode returns a value that none of the four branches below matches, no
                // holder is set and the view passed in is returned unchanged, which is null when
                // nothing was recycled.
                messageTypeEnum = MessageTypeEnum.getByCode(message.getType());
            }

            if (view != null && !holderMatches(messageTypeEnum, view.getTag())) {
                view = null;
            }

            if (view == null) {
                if (messageTypeEnum == MessageTypeEnum.MESSAGE_TYPE_VOTE) {
                    // This only logs whether the inflater is present before the first vote row is
                    // inflated.
                    Log.e("rrt", "getRealView: minfater == null " + (inflater == null));
                    view = inflater.inflate(R.layout.list_item_message_vote, null);
                    // -1 is MATCH_PARENT for the width. The height is fixed at 78 dp and converted
                    // to pixels for the current screen density.
                    view.setLayoutParams(new AbsListView.LayoutParams(-1, DialogHelper.dp2px(78.0F)));
                    voteHolder = new VoteHolder();
                    voteHolder.redPoint = (ImageView) view.findViewById(R.id.list_item_message_img_red_point);
                    voteHolder.logo = (ImageView) view.findViewById(R.id.list_item_message_img_logo);
                    voteHolder.title = (TextView) view.findViewById(R.id.list_item_message_text_title_other);
                    voteHolder.time = (TextView) view.findViewById(R.id.list_item_message_text_time);
                    voteHolder.imageOne = (ImageView) view.findViewById(R.id.list_item_message_image_one);
                    voteHolder.imageLeft = (ImageView) view.findViewById(R.id.list_item_message_image_left);
                    voteHolder.imageRight = (ImageView) view.findViewById(R.id.list_item_message_image_right);
                    voteHolder.endLine=view.findViewById(R.id.list_item_message_endline) ;
                    view.setTag(voteHolder);
                } else if (messageTypeEnum == MessageTypeEnum.MESSAGE_TYPE_COMMENT) {
                    // Comment rows get no fixed height here and so keep the height the inflated
                    // layout gives them.
                    view = inflater.inflate(R.layout.list_item_message_comment, null);
                    commentHolder = new CommentHolder();
                    commentHolder.redPoint = (ImageView) view.findViewById(R.id.list_item_message_img_red_point);
                    commentHolder.logo = (ImageView) view.findViewById(R.id.list_item_message_img_logo);
                    commentHolder.titleOne = (TextView) view.findViewById(R.id.list_item_message_text_title_1);
                    commentHolder.titleTwo = (TextView) view.findViewById(R.id.list_item_message_text_title_2);
                    commentHolder.content = (TextView) view.findViewById(R.id.list_item_message_text_content);
                    commentHolder.time = (TextView) view.findViewById(R.id.list_item_message_text_time);
                    commentHolder.imageOne = (ImageView) view.findViewById(R.id.list_item_message_image_one);
                    commentHolder.imageLeft = (ImageView) view.findViewById(R.id.list_item_message_image_left);
                    commentHolder.imageRight = (ImageView) view.findViewById(R.id.list_item_message_image_right);
                    commentHolder.endLine=view.findViewById(R.id.list_item_message_endline) ;
                    view.setTag(commentHolder);
                } else if (messageTypeEnum == MessageTypeEnum.MESSAGE_TYPE_FOLLOWING) {
                    followHolder = new FollowHolder();
                    view = inflater.inflate(R.layout.list_item_message_follow, null);
                    // Follow rows are fixed at 68 dp, which is shorter than the 78 dp used for
                    // vote and system rows.
                    view.setLayoutParams(new AbsListView.LayoutParams(-1, DialogHelper.dp2px(68.0F)));
                    followHolder.redPoint = (ImageView) view.findViewById(R.id.list_item_message_img_red_point);
                    followHolder.logo = (ImageView) view.findViewById(R.id.list_item_message_img_logo);
                    followHolder.title = (TextView) view.findViewById(R.id.list_item_message_text_title_other);
                    followHolder.time = (TextView) view.findViewById(R.id.list_item_message_text_time);
                    followHolder.followButton = (TextView) view.findViewById(R.id.list_item_message_text_follow);
                    followHolder.endLine=view.findViewById(R.id.list_item_message_endline) ;
                    view.setTag(followHolder);

                } else if (messageTypeEnum == MessageTypeEnum.MESSAGE_TYPE_SYSTEM) {
                    systemHolder = new SystemHolder();
                    view = inflater.inflate(R.layout.list_item_message_system, null);
                    view.setLayoutParams(new AbsListView.LayoutParams(-1, DialogHelper.dp2px(78.0F)));
                    systemHolder.redPoint = (ImageView) view.findViewById(R.id.list_item_message_img_red_point);
                    systemHolder.logo = (ImageView) view.findViewById(R.id.list_item_message_img_logo);
                    systemHolder.title = (TextView) view.findViewById(R.id.list_item_message_text_title_other);
                    systemHolder.time = (TextView) view.findViewById(R.id.list_item_message_text_time);
                    systemHolder.imageOne = (ImageView) view.findViewById(R.id.list_item_message_image_one);
                    systemHolder.imageLeft = (ImageView) view.findViewById(R.id.list_item_message_image_left);
                    systemHolder.imageRight = (ImageView) view.findViewById(R.id.list_item_message_image_right);
                    systemHolder.endLine=view.findViewById(R.id.list_item_message_endline) ;
                    view.setTag(systemHolder);

                }
            } else {
                // The recycled view's tag must be the holder class for this message's type. A view
                // built for another type was dropped above, so the cast matches the type.
                if (messageTypeEnum == MessageTypeEnum.MESSAGE_TYPE_VOTE) {
                    voteHolder = (VoteHolder) view.getTag();
                } else if (messageTypeEnum == MessageTypeEnum.MESSAGE_TYPE_COMMENT) {
                    commentHolder = (CommentHolder) view.getTag();
                } else if (messageTypeEnum == MessageTypeEnum.MESSAGE_TYPE_FOLLOWING) {
                    followHolder = (FollowHolder) view.getTag();
                } else if (messageTypeEnum == MessageTypeEnum.MESSAGE_TYPE_SYSTEM) {
                    systemHolder = (SystemHolder) view.getTag();
                }
            }

            if (messageTypeEnum == MessageTypeEnum.MESSAGE_TYPE_VOTE) {
                voteHolder.logo.setImageResource(R.drawable.icon_message_item_vote);
                // Only the last row shows the end line. The check must run on every bind because
                // recycled views keep the visibility they had before.
                voteHolder.endLine.setVisibility(position == getCount() - 1?View.VISIBLE:View.GONE);
                // A null content leaves the title as it was, which on a recycled view is the
                // previous row's text.
                if (message.getContent() != null) {
                    voteHolder.title.setText(message.getContent());
                }
                //使用最小图片
                if (message.getFeed() != null && message.getFeed().getType() != null) {
                    if (message.getFeed().getType() == 1) {
                        voteHolder.imageOne.setVisibility(View.VISIBLE);
                        voteHolder.imageLeft.setVisibility(View.GONE);
                        voteHolder.imageRight.setVisibility(View.GONE);
                        Glide.with(context).load(message.getFeed().getLeftMiniThumbImageUrl()).asBitmap().placeholder(R.drawable.place_holder_wish_common_one).into(voteHolder.imageOne);
                    } else {
                        Glide.with(context).load(message.getFeed().getLeftMiniThumbImageUrl()).asBitmap().placeholder(R.drawable.place_holder_wish_small_left).into(voteHolder.imageLeft);
                        Glide.with(context).load(message.getFeed().getRightMiniThumbImageUrl()).asBitmap().placeholder(R.drawable.place_holder_wish_small_right).into(voteHolder.imageRight);
                        voteHolder.imageOne.setVisibility(View.GONE);
                        voteHolder.imageLeft.setVisibility(View.VISIBLE);
                        voteHolder.imageRight.setVisibility(View.VISIBLE);
                    }
                }
                // getUpdatedTime is read without a null check, so every message shown must carry
                // an updated time.
                voteHolder.time.setText(TimeUtil.formatRelativeTime(message.getUpdatedTime().getTime()));
                updateReadState(voteHolder.redPoint, message);
            } else if (messageTypeEnum == MessageTypeEnum.MESSAGE_TYPE_COMMENT) {
                commentHolder.logo.setImageResource(R.drawable.icon_message_comment);
                commentHolder.endLine.setVisibility(position == getCount() - 1?View.VISIBLE:View.GONE);
                commentHolder.titleOne.setVisibility(View.VISIBLE);
                commentHolder.titleTwo.setVisibility(View.VISIBLE);
                // Without a sender, the name and avatar are not rebound. The logo then shows the
                // comment icon set just above, while titleOne keeps the text it had before.
                if (message.getFromUser() != null) {
                    commentHolder.titleOne.setText(message.getFromUser().getName());
                    // The avatar is loaded through AvatarTransform, while the follow row loads the
                    // same URL without it.
                    Glide.with(context).load(message.getFromUser().getHeadImageUrl()).asBitmap().transform(new AvatarTransform(context)).placeholder(R.drawable.place_holder_wish_profile_logo).into(commentHolder.logo);
                }

                // titleTwo was already made visible a few lines above, so this call repeats that
                // step.
                commentHolder.titleTwo.setVisibility(View.VISIBLE);

                if (message.getComment() != null) {
                    commentHolder.content.setVisibility(View.VISIBLE);
                    commentHolder.content.setText(message.getComment().getComment());
                    // A comment that has a reply user is shown as a reply to the viewer. Otherwise
                    // it is shown as a plain comment. When there is no comment at all, titleTwo
                    // keeps its earlier text.
                    if (message.getComment().getReplyUser() != null) {
                        commentHolder.titleTwo.setText("回复了你");
                    } else {
                        commentHolder.titleTwo.setText("评论了你");
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the content line's space, so comment rows
                    // keep the same height with or without comment text.
                    commentHolder.content.setVisibility(View.INVISIBLE);

                }

                if (message.getFeed() != null && message.getFeed().getType() != null) {
                    if (message.getFeed().getType() == 1) {
                        commentHolder.imageOne.setVisibility(View.VISIBLE);
                        commentHolder.imageLeft.setVisibility(View.GONE);
                        commentHolder.imageRight.setVisibility(View.GONE);
                        Glide.with(context).load(message.getFeed().getLeftMiniThumbImageUrl()).asBitmap().placeholder(R.drawable.place_holder_wish_common_one).into(commentHolder.imageOne);
                    } else {
                        Glide.with(context).load(message.getFeed().getLeftMiniThumbImageUrl()).asBitmap().placeholder(R.drawable.place_holder_wish_small_left).into(commentHolder.imageLeft);
                        Glide.with(context).load(message.getFeed().getRightMiniThumbImageUrl()).asBitmap().placeholder(R.drawable.place_holder_wish_small_right).into(commentHolder.imageRight);
                        commentHolder.imageOne.setVisibility(View.GONE);
                        commentHolder.imageLeft.setVisibility(View.VISIBLE);
                        commentHolder.imageRight.setVisibility(View.VISIBLE);
                    }
                }
                commentHolder.time.setText(TimeUtil.formatRelativeTime(message.getUpdatedTime().getTime()));
                updateReadState(commentHolder.redPoint, message);
            } else if (messageTypeEnum == MessageTypeEnum.MESSAGE_TYPE_FOLLOWING) {
                followHolder.logo.setImageResource(R.drawable.icon_message_follow);
                followHolder.endLine.setVisibility(position == getCount() - 1?View.VISIBLE:View.GONE);
                final User user = message.getFromUser();
                // With no sender, none of the follow row's fields are rebound. A recycled view
                // then keeps the previous row's title, button, click handler, time and red point.
                if (user != null) {
                    // flips the cached follow state and refreshes the list
                    final FollowAction action = new FollowAction() {
                        @Override
                        public void perform() {
                            // This flips the flag on the shared User object itself, so other
                            // messages from the same user also show the new state after the
                            // refresh.
                            user.setIsFollowing(!user.getIsFollowing());
                            // The rows are rebound from the model, so the button label and
                            // background change on the next getView rather than being set here.
                            notifyDataSetChanged();
                        }
                    };
                    // The click handler is replaced on every bind so a recycled button never acts
                    // on the user of an earlier row.
                    followHolder.followButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The requested state is the opposite of the cached one. The listener
                            // is expected to call action.perform() only once the change succeeds,
                            // which flips the cached flag to match.
                            listener.requestFollow(!user.getIsFollowing(), user, action);
                        }
                    });
                    // This always holds here, because user is the same sender and was already
                    // checked above.
                    if (message.getFromUser() != null) {
                        followHolder.title.setText(message.getFromUser().getName());
                        if (message.getFromUser().getIsFollowing()) {
                            followHolder.followButton.setText("已关注");
                            followHolder.followButton.setBackgroundResource(R.drawable.corner_5_cccccc);
                        } else {
                            followHolder.followButton.setText("加关注");
                            followHolder.followButton.setBackgroundResource(R.drawable.corner_5_ff6666);
                        }

                        // An empty or null avatar URL uses the default profile icon instead of
                        // starting a Glide load.
                        if (!TextUtils.isEmpty(message.getFromUser().getHeadImageUrl())) {
                            Glide.with(context).load(message.getFromUser().getHeadImageUrl()).asBitmap().placeholder(R.drawable.place_holder_wish_profile_logo).into(followHolder.logo);
                        } else {
                            followHolder.logo.setImageResource(R.drawable.icon_wish_profile_logo);
                        }
                    }
                    followHolder.time.setText(TimeUtil.formatRelativeTime(message.getUpdatedTime().getTime()));
                    updateReadState(followHolder.redPoint, message);
                }
            } else if (messageTypeEnum == MessageTypeEnum.MESSAGE_TYPE_SYSTEM) {
                // System rows always show the default profile icon as their logo.
                systemHolder.logo.setImageResource(R.drawable.icon_wish_profile_logo);
                systemHolder.endLine.setVisibility(position == getCount() - 1?View.VISIBLE:View.GONE);
                if (message.getContent() != null) {
                    systemHolder.title.setText(message.getContent());
                }

                if (message.getFeed() != null && message.getFeed().getType() != null) {
                    if (message.getFeed().getType() == 1) {
                        systemHolder.imageOne.setVisibility(View.VISIBLE);
                        systemHolder.imageLeft.setVisibility(View.GONE);
                        systemHolder.imageRight.setVisibility(View.GONE);
                        Glide.with(context).load(message.getFeed().getLeftMiniThumbImageUrl()).asBitmap().placeholder(R.drawable.place_holder_wish_common_one).into(systemHolder.imageOne);
                    } else {
                        Glide.with(context).load(message.getFeed().getLeftMiniThumbImageUrl()).asBitmap().placeholder(R.drawable.place_holder_wish_small_left).into(systemHolder.imageLeft);
                        Glide.with(context).load(message.getFeed().getRightMiniThumbImageUrl()).asBitmap().placeholder(R.drawable.place_holder_wish_small_right).into(systemHolder.imageRight);
                        systemHolder.imageOne.setVisibility(View.GONE);
                        systemHolder.imageLeft.setVisibility(View.VISIBLE);
                        systemHolder.imageRight.setVisibility(View.VISIBLE);
                    }
                } else {
                    systemHolder.imageOne.setVisibility(View.GONE);
                    systemHolder.imageLeft.setVisibility(View.GONE);
                    systemHolder.imageRight.setVisibility(View.GONE);
                }
                systemHolder.time.setText(TimeUtil.formatRelativeTime(message.getUpdatedTime().getTime()));
                updateReadState(systemHolder.redPoint, message);
            }
        }
        return view;
    }

    /**
     * This callback is passed to the listener so the adapter's cached follow state is changed only
     * when the listener chooses to run it.
     */
    public static interface FollowAction {
        public void perform();
    }

    public static class CommentHolder {
        public ImageView logo;
        public ImageView redPoint;
        public TextView titleOne;
        public TextView titleTwo;
        public TextView content;
        public TextView time;
        public ImageView imageOne;
        public ImageView imageLeft;
        public ImageView imageRight;
        public View endLine;
    }

    public static class VoteHolder {
        public ImageView logo;
        public ImageView redPoint;
        public TextView title;
        public TextView time;
        public ImageView imageOne;
        public ImageView imageLeft;
        public ImageView imageRight;
        public View endLine;
    }

    public static class FollowHolder {
        public ImageView logo;
        public ImageView redPoint;
        public TextView title;
        public TextView time;
        public TextView followButton;
        public View endLine;
    }

    public static class SystemHolder {
        public ImageView logo;
        public ImageView redPoint;
        public TextView title;
        public TextView time;
        public View endLine;
        public ImageView imageOne;
        public ImageView imageLeft;
        public ImageView imageRight;
    }

    private static boolean holderMatches(MessageTypeEnum type, Object tag) {
        if (type == MessageTypeEnum.MESSAGE_TYPE_VOTE) return tag instanceof VoteHolder;
        if (type == MessageTypeEnum.MESSAGE_TYPE_COMMENT) return tag instanceof CommentHolder;
        if (type == MessageTypeEnum.MESSAGE_TYPE_FOLLOWING) return tag instanceof FollowHolder;
        if (type == MessageTypeEnum.MESSAGE_TYPE_SYSTEM) return tag instanceof SystemHolder;
        return true;
    }

    /**
     * The red point is hidden only when isRead is exactly true. A null or false value shows it, so
     * messages whose read state is unknown count as unread.
     */
    public void updateReadState(View view, Message message) {
        if (message.getIsRead() != null) {
            if (message.getIsRead()) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
