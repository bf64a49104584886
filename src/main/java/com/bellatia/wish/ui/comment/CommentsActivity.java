/*
 * Shows the comment thread for one feed inside a CommentListFragment and owns the input bar under
 * it, which sends both new comments and replies to a chosen comment. start checks login and passes
 * the feed and user as extras, initView reads them back, and onCreate adds the fragment and wires
 * the send button and text watcher. Reply state is set by startReply and showCommentMenu and
 * cleared by resetInput. A global layout listener tracks whether the soft keyboard is shown, and
 * dispatchTouchEvent and showCommentMenu both read that state. New comments are announced by
 * posting a CommentAddedEvent.
 */
package com.bellatia.wish.ui.comment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Comment;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.CommentAddedEvent;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.CommentMenuPopup;
import com.bellatia.wish.widgets.TopBarWishComments;

import java.util.HashMap;
import java.util.Map;

public class CommentsActivity extends BaseActivity {


    /**
     * Log tag for the keyboard height logging, taken from the runtime class name.
     */
    String tag = getClass().getSimpleName();
    @Bind(R.id.wish_comments_top_bar)
    TopBarWishComments wishCommentsTopBar;
    @Bind(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @Bind(R.id.comments_add_comment_send)
    Button commentsAddCommentSend;
    @Bind(R.id.comments_add_comment)
    EditText commentsAddComment;
    @Bind(R.id.comments_layout)
    RelativeLayout commentsLayout;
    private User user;
    private Feed feed;
    private Comment replyTarget;
    /**
     * Assigned only when onCreate runs without saved state, so it stays null after the activity is
     * recreated from a saved instance.
     */
    private CommentListFragment commentFragment;
    /**
     * keyboardWasOpen is true only for the layout pass right after the keyboard opened or closed,
     * while keyboardOpen holds the current state. showCommentMenu reads keyboardWasOpen and then
     * clears it.
     */
    private boolean keyboardWasOpen = false;
    private boolean keyboardOpen = false;
    /**
     * Read by the layout listener: while true, a closing keyboard does not reset the reply state.
     * The success callback sets it back to false.
     */
    private boolean sending;
    private boolean keyboardListenerRegistered;

    /**
     * replyMode and hasReplyTarget are always set and cleared together in this class.
     * replyPosition is the list position forwarded in CommentAddedEvent.
     */
    private boolean replyMode;
    private boolean hasReplyTarget;
    private int replyPosition;

    /**
     * Requires a logged-in session. Otherwise only the login dialog is shown and nothing starts.
     * Feed and user travel as Serializable extras under the ExtraKey names that initView reads.
     */
    public static void start(Activity context, Feed feed, User user) {
        if (!UserSession.getInstance().isLoggedIn()) {
            DialogHelper.showLoginDialog(context);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, CommentsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ExtraKey.FEED.getName(), feed);
            bundle.putSerializable(ExtraKey.USER.getName(), user);

            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The feed is also stored in the shared UserSession.
        if(hasExtra(ExtraKey.FEED)) {
            this.feed = (Feed) getExtra(ExtraKey.FEED);
            UserSession.getInstance().setFeed(feed);
        }

        // Without a USER extra the feed's author is used. If neither exists, user stays null and
        // is still passed to CommentListFragment.newInstance.
        if (hasExtra(ExtraKey.USER)) {
            this.user = (User) getExtra(ExtraKey.USER);
        } else {
            if(feed != null && feed.getUser() != null) {
                this.user = feed.getUser();
            }
        }

    }

    /**
     * Reuses the replyPosition already stored, normally set by showCommentMenu, instead of taking
     * a new one.
     */
    public void replyTo(Comment comment) {
        startReply(comment, replyPosition);
    }

    public void startReply(Comment comment, int replyPosition) {
        this.replyPosition = replyPosition;
        replyMode = true;
        // The hint is a fixed prefix followed by the target comment author's name, so
        // comment.getUser() must be non-null.
        commentsAddComment.setHint("回复: " + comment.getUser().getName());
        replyTarget = comment;
        hasReplyTarget = true;
        InputMethodManager inputManager =
                (InputMethodManager) CommentsActivity.this.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(commentsAddComment, 2);
    }

    /**
     * Returns the bar to plain-comment mode: default hint, reply flags cleared, keyboard hidden.
     * Passing false for clearInput keeps the typed text, which the layout listener does when the
     * keyboard is dismissed without sending.
     */
    private void resetInput(boolean clearInput) {
        if(clearInput) {
            commentsAddComment.setText("");
        }
        commentsAddComment.setHint("添加评论");
        hasReplyTarget = false;
        replyMode = false;
        InputMethodManager inputManager =
                (InputMethodManager) CommentsActivity.this.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(commentsAddComment.getWindowToken(), 0);
    }

    /**
     * Sends a like or unlike for the comment and animates imageIcon if one is given. When both
     * views are supplied the result updates them in place; otherwise the whole list adapter is
     * refreshed.
     */
    public void toggleLike(final Comment comment, final ImageView imageIcon, final TextView likeNumberText) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("commentId", comment.getUid());

        if(imageIcon != null) {
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(imageIcon, "scaleX", 1, (float) 1.3);
            anim1.setDuration(150);
            anim1.setInterpolator(new DecelerateInterpolator());

            ObjectAnimator anim2 = ObjectAnimator.ofFloat(imageIcon, "scaleY", 1, (float) 1.3);
            anim2.setDuration(150);
            anim2.setInterpolator(new DecelerateInterpolator());

            ObjectAnimator anim3 = ObjectAnimator.ofFloat(imageIcon, "scaleX", (float) 1.3, 1);
            anim3.setDuration(100);
            anim3.setInterpolator(new DecelerateInterpolator());

            ObjectAnimator anim4 = ObjectAnimator.ofFloat(imageIcon, "scaleY", (float) 1.3, 1);
            anim4.setDuration(100);
            anim4.setInterpolator(new DecelerateInterpolator());

            // Both axes grow from 1 to 1.3 over 150 ms, then anim3 and anim4 shrink them back over
            // 100 ms. after(anim1) chains the shrink, so the pop lasts 250 ms in total.
            AnimatorSet animSet = new AnimatorSet();
            animSet.play(anim1).with(anim2);
            animSet.play(anim3).with(anim4);
            animSet.play(anim3).after(anim1);
            animSet.start();
        }

        // The endpoint follows the liked state from before the toggle, because the flag is flipped
        // only in the success callback. A failed request leaves liked and likeCount unchanged.
        String uri = (comment.getLiked()) ? "wish/comment/unlike" : "wish/comment/like";
        ApiClient.sendRequest(this, false, uri, false, params,
                new ApiClient.ApiCallback() {
                    @Override
                    public void errorCallback(String error) {
                        showTip(error, false);
                    }

                    @Override
                    public void successfullyCallback(ResponseObject rsp) {
                        // Example: liked false with count 4 becomes liked true with count 5, and
                        // unliking at 5 gives 4.
                        comment.setLiked(!comment.getLiked());
                        if (!comment.getLiked()) {
                            comment.setLikeCount(comment.getLikeCount() - 1);
                        } else {
                            comment.setLikeCount(comment.getLikeCount() + 1);
                        }
                        if (imageIcon != null && likeNumberText != null) {
                            if (!comment.getLiked()) {
                                imageIcon.setImageResource(R.drawable.icon_comments_no_like);
                                likeNumberText.setTextColor(getResources().getColor(R.color.common_text_color_white_gray));
                                likeNumberText.setText(String.valueOf(comment.getLikeCount()));
                            } else {
                                imageIcon.setImageResource(R.drawable.icon_comments_like);
                                likeNumberText.setTextColor(getResources().getColor(R.color.comments_second_user_name));
                                // Only the liked branch changes visibility, making the count
                                // visible.
                                likeNumberText.setVisibility(View.VISIBLE);
                                likeNumberText.setText(String.valueOf(comment.getLikeCount()));
                            }
                        }else {
                            // Without the row views, the adapter redraws every row from the
                            // updated comment fields.
                            commentFragment.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Stores one less than position as replyPosition. If the keyboard closed during the latest
     * layout pass, this tap is treated as the one that dismissed it, so it clears the input
     * instead of opening the menu.
     */
    public void showCommentMenu(final Comment comment, final CommentListFragment commentFragment, int position) {
            final boolean hideKeyboard = keyboardWasOpen && !keyboardOpen;
            // Clearing the flag lets a second tap open the menu even when no layout pass happens
            // in between.
            keyboardWasOpen = false;
            replyPosition = position - 1;
            if (hideKeyboard) {
                resetInput(true);
            } else {
                // Passes feed.getSelf() to the popup, so feed must be non-null here.
                final CommentMenuPopup menu = new CommentMenuPopup(this, commentFragment, comment, feed.getSelf());
                menu.showPopupWindow();
            }
    }

    /**
     * An ACTION_DOWN outside the send button uses the superclass dispatch when the keyboard is
     * closed. When the keyboard is open, it does so only if shouldHideKeyboard agrees for the
     * input field. Every other event, including taps on the send button, bypasses the superclass
     * override and goes straight to the window's views and then to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isTouchInside(commentsAddCommentSend, e) ) {
                if(keyboardOpen) {
                    // If commentFragment is null, as after recreation, the event also bypasses the
                    // superclass path.
                    if (commentFragment != null && shouldHideKeyboard(commentsAddComment, e)) {
                        return super.dispatchTouchEvent(e);
                    }
                } else {
                    return super.dispatchTouchEvent(e);
                }
            }
        }
        if (getWindow().superDispatchTouchEvent(e)) {
            return true;
        }
        return onTouchEvent(e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops before any layout is set if the activity is already finishing after the base
        // onCreate.
        if(isFinishing()) return;
        setContentView(R.layout.activity_comments);
        ButterKnife.bind(this);
        initTopBar();
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation. It receives the current feed and user fields.
        if (savedInstanceState == null) {
            commentFragment = CommentListFragment.newInstance(feed, user);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, commentFragment, CommentListFragment.TAG).commit();
        }

        commentsAddCommentSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replyTarget is passed only while a reply is pending. Otherwise sendComment posts
                // a top-level comment.
                if (hasReplyTarget) {
                    sendComment(replyMode, replyTarget);
                } else {
                    sendComment(replyMode, null);
                }
            }
        });

        commentsAddComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables send only when the text has non-whitespace content: "  " keeps it
                // disabled and " a " enables it.
                if (!TextUtils.isEmpty(commentsAddComment.getText().toString().trim())) {
                    commentsAddCommentSend.setEnabled(true);
                } else {
                    commentsAddCommentSend.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is detached while limitInputLength runs, since that call may change
                // the text and would otherwise re-enter this callback.
                commentsAddComment.removeTextChangedListener(this);
                TextUtil.limitInputLength(CommentsActivity.this, commentsAddComment, 400, 0, true);
                commentsAddComment.addTextChangedListener(this);
            }

        });
        // Starts disabled because the field is empty and onTextChanged has not fired yet.
        commentsAddCommentSend.setEnabled(false);
    }

    /**
     * The text is trimmed before the empty check and before sending. With isSecondComment and a
     * target, the reply author's uuid and comment id are added, so the target's user must be
     * non-null.
     */
    private void sendComment(final boolean isSecondComment, Comment secondComment) {
        String commentText = commentsAddComment.getText().toString().trim();
        if (TextUtils.isEmpty(commentText)) {
            showTip(String.format(LocalizedStrings.getText("PROPERTY_EMPTY_TIP"), "评论"), false);
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("feedUuid", feed.getUuid());
            params.put("comment", commentText);
            if (isSecondComment && secondComment != null) {
                params.put("replyUserUuid", secondComment.getUser().getUuid());
                params.put("replyCommentId", secondComment.getUid());
                Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_ADD_COMMENTS__FROM_REPLY);
            }
            // The loading dialog is shown through postToMainThread, and the success and error
            // callbacks both hide it.
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog();
                }
            });
            Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_ADD_COMMENTS, feed.getUuid());
            ApiClient.sendRequest(this, false, "wish/comment/add", true, params, new ApiClient.ApiCallback() {
                @Override
                public void errorCallback(String error) {
                    hideLoadingDialog();
                    sending = false;
                    showTip(error, false);
                }

                @Override
                public void successfullyCallback(ResponseObject rsp) {
                    hideLoadingDialog();

                    // The parsed comment starts with zero likes and replies before it is broadcast
                    // with the reply flag and replyPosition. If parsing yields null, no event is
                    // posted but the input is still reset.
                    Comment comment = (Comment) JsonUtils.fromJson(rsp.getData(), Comment.class);
                    if (comment != null) {
                        comment.setLikeCount(0);
                        comment.setReplyCount(0);
                        EventBus.getInstance().post(new CommentAddedEvent(comment, feed, isSecondComment, replyPosition, false));
                    }
                    // Clears the text, drops the reply state and hides the keyboard after a
                    // successful send.
                    resetInput(true);
                    sending = false;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the layout listener on the first resume only.
        if (!keyboardListenerRegistered) {
            keyboardListenerRegistered = true;
            registerKeyboardListener();
        }
    }

    private void registerKeyboardListener() {
        final Window window = getWindow();

        // The listener is attached to the content view, but the measurement uses the whole decor
        // view and its visible frame.
        final View contentView = window.getDecorView().findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        View root = window.getDecorView();
                        root.getWindowVisibleDisplayFrame(rect);

                        // a large gap between root height and visible frame means the soft keyboard is shown
                        int heightDiff = root.getRootView().getHeight() - (rect.bottom - rect.top);
                        Log.d(tag, "" + heightDiff);

                        // Reset on each pass so that keyboardWasOpen marks only the pass where the
                        // state changed. Example: a root of 1920 px and a visible frame of 1100 px
                        // give a difference of 820, which is over 200. keyboardOpen becomes true,
                        // and so does keyboardWasOpen if the keyboard was closed before.
                        keyboardWasOpen = false;
                        if (heightDiff > 200) {
                            if (!keyboardOpen) {
                                keyboardWasOpen = true;
                            }
                            keyboardOpen = true;
                        } else {
                            // When the keyboard closes, the reply state is dropped but the typed
                            // text is kept, unless a send is in progress.
                            if (keyboardOpen) {
                                if (!sending) {
                                    resetInput(false);
                                }
                                keyboardWasOpen = true;
                            }
                            keyboardOpen = false;
                        }
                    }
                }
        );
    }


    private void initTopBar() {
        // The top bar's left area acts like the system back key.
        wishCommentsTopBar.updateHeight();
        wishCommentsTopBar.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        wishCommentsTopBar.setTitle("评论");
    }
}
