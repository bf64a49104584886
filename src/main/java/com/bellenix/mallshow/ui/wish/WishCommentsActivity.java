/*
 * Hosts a feed's comments and details in a two-page vertical pager, with a comment box at the
 * bottom for new comments and replies. The static start methods require a login and pass the feed,
 * the user and two flags as extras; readArguments reads them back. When the outer pull-to-refresh
 * is pulled, it forwards the pull to the page-1 fragment, which calls onPullDownSuccessful when it
 * finishes. A reply target set by the comments fragment decides whether the send button posts a
 * plain comment or a reply. A successful send is broadcast on the event bus as a CommentAddEvent.
 */
package com.bellenix.mallshow.ui.wish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.mallshow.a.DataStatistics;
import com.bellenix.mallshow.c.CommentAddEvent;
import com.bellenix.mallshow.e.ApiClient;
import com.bellenix.mallshow.e.DialogUtils;
import com.bellenix.mallshow.e.EventBusProvider;
import com.bellenix.mallshow.e.JsonUtils;
import com.bellenix.mallshow.e.LocalizedStrings;
import com.bellenix.mallshow.e.SessionManager;
import com.bellenix.mallshow.interfaces.CommentAddEventInterface;
import com.bellenix.mallshow.interfaces.PullViewInSideInterface;
import com.bellenix.mallshow.interfaces.PullViewOutSideInterface;
import com.bellenix.mallshow.interfaces.WishShareHandleInterface;
import com.bellenix.mallshow.ui.a.BaseActivity;
import com.bellenix.mallshow.ui.a.BaseFragment;
import com.bellenix.mallshow.ui.a.ExtraKey;
import com.bellenix.mallshow.widgets.BellenixVerticalViewPager;
import com.bellenix.mallshow.widgets.PullToRefreshVerticalViewPager;
import com.bellenix.mallshow.widgets.TopBarWishComments;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Comment;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the comment host for page 0, the outer pull view for page 1, and the share handler for
 * the top bar's share button.
 */
public class WishCommentsActivity extends BaseActivity implements CommentAddEventInterface, PullViewOutSideInterface, WishShareHandleInterface {
    String logTag = getClass().getSimpleName();
    private PullViewInSideInterface pullViewInSide;
    private PullToRefreshVerticalViewPager refreshLayout;
    private BellenixVerticalViewPager viewPager;
    private TopBarWishComments topBar;
    private Feed feed;
    private User user;
    private EditText commentInput;
    private Button sendButton;
    private Comment replyComment;
    /**
     * Set together with replyComment in setReplyTarget and cleared in resetCommentInput; the send
     * button branches on it.
     */
    private boolean isReplying = false;
    private boolean autoJump = true;

    /**
     * Written by the layout listener in watchKeyboard and read and cleared by
     * consumeKeyboardChange.
     */
    private boolean keyboardChanged = false;
    private boolean keyboardShown = false;
    /**
     * True for launches through startByFeedUuid; it selects the feed-detail page type for
     * statistics in onResume.
     */
    private boolean requestOutside = false;
    private CommentsFragment wishFragment;

    /**
     * ViewPager的Adapter
     */
    FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            // Page 0 gets this activity as its comment host, so it can call setReplyTarget; user
            // is passed only when known.
            if (position == 0) {
                CommentsFragment frag = CommentsFragment.newInstance(feed, WishList.ShowType.COMMENTS, false);
                if (user != null) {
                    frag.setUser(user);
                }
                frag.setFeed(feed);
                frag.setCommentHost(WishCommentsActivity.this);
                fragment = frag;
            } else {
                // Page 1 is registered as the inner pull view, so the outer refresh listener can
                // forward pulls to it.
                FeedsFragment fFrag = FeedsFragment.newInstance(feed);
                fragment = fFrag;
                setPullViewInSide(fFrag);
            }
            return fragment;
        }
    };

    /**
     * Delegates with requestOutside false, so the statistics in onResume follow autoJump.
     */
    public static void start(Activity activity, Feed feed, User user, boolean autoJump) {

        start(activity, feed, user, autoJump, false);
    }

    public static void start(Activity activity, Feed feed, User user, boolean autoJump, boolean requestOutside) {
        // Logged-out callers get the login dialog instead, and no activity starts.
        if (SessionManager.getInstance().isLoggedIn() == false) {
            DialogUtils.showLoginDialog(activity);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, WishCommentsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.FEED.getKey(), feed);
        bundle.putSerializable(ExtraKey.USER.getKey(), user);
        // These two literal keys must match the ones checked in readArguments.
        bundle.putBoolean("shouldAutoJump", autoJump);
        bundle.putBoolean("requestOutside", requestOutside);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startByFeedUuid(final Activity activity, String feedUuid) {
        if (SessionManager.getInstance().isLoggedIn() == false) {
            DialogUtils.showLoginDialog(activity);
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("feedUuid", feedUuid);
        // The loading dialog is shown only for a BaseActivity caller, and both callbacks hide it
        // under the same check.
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).showLoadingDialog();
        }
        ApiClient.request(activity, false, "feed/detail", true, param, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ResponseObject response) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity)activity).hideLoadingDialog();
                }
                Feed feed = (Feed) JsonUtils.fromJson(response.getData(), Feed.class);
                if (feed != null) {
                    // The fetched feed opens with autoJump false and requestOutside true; if
                    // parsing yields null, only the dialog is hidden.
                    WishCommentsActivity.start(activity, feed, feed.getUser(), false, true);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity)activity).hideLoadingDialog();
                }
                DialogUtils.showAlertDialog(activity, null, "提示", msg, null);
            }
        });
    }

    @Override
    protected void readArguments(Bundle args) {
        if (hasKey(ExtraKey.FEED)) {
            feed = (Feed) getKeyValue(ExtraKey.FEED);
        }
        // An explicit USER extra takes priority; otherwise the feed's own user is used, and user
        // stays null if neither exists.
        if (hasKey(ExtraKey.USER)) {
            user = (User) getKeyValue(ExtraKey.USER);
        } else // get user from feed
        if (feed != null) {
            if (feed.getUser() != null) {
                user = feed.getUser();
            }
        }

        if (hasExtra("shouldAutoJump")) {
            autoJump = (boolean) getExtra("shouldAutoJump");
        }
        if (hasExtra("requestOutside")) {
            requestOutside = (boolean) getExtra("requestOutside");
        }
    }

    @Override
    protected String getTitleText() {
        String title = "评论";
        return title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is already finishing after super.onCreate, views, listeners and the
        // event-bus registration are all skipped; viewPager then stays null, which onResume checks
        // for.
        if (!isFinishing()) {
            // Adjust-pan moves the window up rather than resizing it, so the keyboard covers part
            // of the layout and the pager's height stays the same.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            setContentView(R.layout.activity_wish_comments);
            topBar = (TopBarWishComments) findViewById(R.id.wish_comments_top_bar);
            initTopBar();
            refreshLayout = (PullToRefreshVerticalViewPager) findViewById(R.id.ptr_drag);
            refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<BellenixVerticalViewPager>() {
                @Override
                public void onRefresh(PullToRefreshBase<BellenixVerticalViewPager> refreshView) {
                    // pull down from outside, should pull down the inner left/right scroll view too
                    if (pullViewInSide != null) {
                        pullViewInSide.onPullDownOutSide(WishCommentsActivity.this);
                    }
                }
            });
            viewPager = (BellenixVerticalViewPager) refreshLayout.getRefreshableView();
            // The adapter is set once, so a resume keeps the current page and its state.
            viewPager.setAdapter(pagerAdapter);
            commentInput = (EditText) findViewById(R.id.comments_add_comment);
            commentInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The button is enabled only when the trimmed text is non-empty, so input that
                    // is all spaces keeps it disabled.
                    String content = commentInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        sendButton.setEnabled(true);
                    } else {
                        sendButton.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            sendButton = (Button) findViewById(R.id.comments_add_comment_send);
            // Starts disabled because the input begins empty, and the watcher fires only on a
            // change.
            sendButton.setEnabled(false);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isReplying and replyComment come from setReplyTarget, so a send after
                    // choosing a reply target posts a reply.
                    if (isReplying) {
                        replyTo(replyComment);
                    } else {
                        sendNewComment();
                    }
                }
            });
            EventBusProvider.getDefault().register(this);
        }
    }

    // Tracks soft keyboard visibility by comparing the visible frame with the root view height
    private void watchKeyboard() {
        final Window window = getWindow();
        final View decorView = window.getDecorView();
        final View contentView = decorView.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        // h is the root height minus the visible frame height. For example, a root
                        // of 1920 with a visible frame of 1100 gives 820, which is over 200 and
                        // counts as shown. A frame of 1860 gives 60, which counts as hidden.
                        int h = decorView.getRootView().getHeight() - (r.bottom - r.top);
                        Log.d(logTag, h + "");
                        // Cleared on each layout pass, so it is true only on the pass where the
                        // shown or hidden state flips.
                        keyboardChanged = false;
                        if (h > 200) {
                            if (!keyboardShown) {
                                keyboardChanged = true;
                            }
                            keyboardShown = true;
                        } else {
                            if (keyboardShown) {
                                keyboardChanged = true;
                            }
                            keyboardShown = false;
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        watchKeyboard();

        // The jump to page 1 runs once: autoJump is cleared before the delayed post, so later
        // resumes stay on the current page. The one-second delay gives the adapter set in onCreate
        // time to lay out its pages.
        if (autoJump && viewPager != null && viewPager.getCurrentItem() !=  1) {
            autoJump = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItemInternal(1, true, false);
                }
            }, 1000);
        }

        // Because the jump above clears autoJump first, a launch that does jump is tracked as
        // feeds detail. The comments page type is recorded only while autoJump is still set here,
        // for example when the pager is already on page 1.
        if (requestOutside) {
            DataStatistics.trackPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_FEED_DETAIL);
        } else {
            if (autoJump) {
                DataStatistics.trackPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_COMMENTS);
            } else {
                DataStatistics.trackPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_FEEDS_DETAIL);
            }
        }
    }

    private void initTopBar() {
        topBar.initButtons();
        topBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WishCommentsActivity.this.onBackPressed();
            }
        });
        // The share button forwards to the fragment registered through setWishFragmentForShare.
        topBar.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WishCommentsActivity.this.shareWishForShare();
            }
        });
        // Uses the same title text that getTitleText returns.
        topBar.setTitle("评论");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusProvider.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page that onResume started tracking, so each resume and pause forms one tracked
        // visit.
        DataStatistics.trackPageEnd(this);
    }

    @Override
    public void onEvent(CommentAddEvent event) {
    }

    @Override
    public void onPullDownSuccessful() {
        // Called by the inner pull view once its own refresh ends, which stops the outer refresh
        // indicator.
        refreshLayout.onRefreshComplete();
    }

    public void setPullViewInSide(PullViewInSideInterface pullToRefresh) {
        this.pullViewInSide = pullToRefresh;
    }

    private void sendNewComment() {
        sendComment(false, null);
    }

    public void replyTo(Comment comment) {
        sendComment(true, comment);
    }

    /**
     * Expects comment and its user to be non-null, because the hint reads the user's name. The
     * hint changes to show the reply target, and the keyboard is forced open on the input.
     */
    public void setReplyTarget(Comment comment) {
        commentInput.setHint("回复: " + comment.getUser().getName());
        this.replyComment = comment;
        this.isReplying = true;

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
    }

    /**
     * The replyComment parameter shadows the field. Reply fields are added only when reply is true
     * and the comment is non-null, so a null target sends a plain comment.
     */
    private void sendComment(boolean reply, Comment replyComment) {
        String content = commentInput.getText().toString().trim();
        // Guards against empty input, because the button's enabled state alone does not stop calls
        // to replyTo, which is public.
        if (TextUtils.isEmpty(content)) {
            showToast(String.format(LocalizedStrings.get("PROPERTY_EMPTY_TIP"), "评论"));
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("feedUuid", feed.getUuid());
        param.put("comment", content);
        if (reply && replyComment != null) {
            param.put("replyUserUuid", replyComment.getUser().getUuid());
            param.put("replyCommentId", replyComment.getUid());
        }
        showLoadingDialog();
        // The statistics event is recorded before the request runs, so failed sends are counted
        // too.
        DataStatistics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_ADD_COMMENTS, feed.getUuid());
        ApiClient.request(this, false, "wish/comment/add", true, param, new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(ResponseObject response) {
                hideLoadingDialog();
                Comment comment = (Comment) JsonUtils.fromJson(response.getData(), Comment.class);
                if (comment != null) {
                    // The event is posted only when the response parses to a Comment, but the
                    // input is reset either way.
                    EventBusProvider.getDefault().post(new CommentAddEvent(comment, feed));
                }
                resetCommentInput();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the text and reply target are kept, so the user can send again
                // unchanged.
                hideLoadingDialog();
                DialogUtils.showAlertDialog(WishCommentsActivity.this, null, "提示", msg, null);
            }
        });
    }

    private void resetCommentInput() {
        // Clearing the text also disables the send button through the text watcher.
        commentInput.setText("");
        commentInput.setHint("添加评论");
        replyComment = null;
        isReplying = false;

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returns true only when the last layout pass saw the keyboard close. It then clears the flag,
     * so a second call returns false until the next change.
     */
    public boolean consumeKeyboardChange() {
        boolean consumed = keyboardChanged && !keyboardShown;
        keyboardChanged = false;
        return consumed;
    }

    @Override
    public void setWishFragmentForShare(CommentsFragment frag) {
        // Only the most recent fragment is kept; shareWishForShare does nothing until one is set.
        this.wishFragment = frag;

    }

    @Override
    public void shareWishForShare() {
        if (wishFragment != null) {
            this.wishFragment.shareWish();
        }
    }
}
