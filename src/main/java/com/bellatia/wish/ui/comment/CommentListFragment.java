/*
 * Shows the comments of one feed as a paged pull-to-refresh list and keeps that list in step with
 * comment events. The feed and user that newInstance puts in the arguments are read back in
 * onCreate, which also registers with the EventBus, builds the adapter and requests the first
 * page; the adapter is attached to the list later, in onActivityCreated. loadData asks the server
 * for the current pageIndex and passes the parsed rows to onDataLoaded. Added and deleted comments
 * arrive as CommentAddedEvent and CommentDeletedEvent, which either edit the adapter in place or
 * reload from page 1. Menu actions go through the hosting CommentsActivity.
 */
package com.bellatia.wish.ui.comment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.model.Pager;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Comment;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.CommentAddedEvent;
import com.bellatia.wish.event.CommentDeletedEvent;
import com.bellatia.wish.event.SetSelectionEvent;
import com.bellatia.wish.interfaces.CommentAddEventInterface;
import com.bellatia.wish.interfaces.CommentDeleteEventInterface;
import com.bellatia.wish.interfaces.SetSelectionEventInterface;
import com.bellatia.wish.ui.account.UserProfileActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.base.PullRefreshListFragment;
import com.bellatia.wish.ui.report.ReportWishActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListFragment extends PullRefreshListFragment<Comment>
        implements CommentAddEventInterface, CommentDeleteEventInterface, SetSelectionEventInterface {
    /**
     * Built in onCreate but attached to the list only in onActivityCreated. The event handlers
     * below read it and change it directly.
     */
    private NewCommentsAdapter commentsAdapter;
    /**
     * Read from the FEED argument. Its uuid filters the comment request and is sent along in
     * CommentDeletedEvent. It stays null when the argument is absent.
     */
    private Feed feed;

    private User user;

    /**
     * Stores both values as serializable fragment arguments, which Android keeps across fragment
     * recreation. onCreate reads them back through hasExtra and getExtra.
     */
    public static CommentListFragment newInstance(Feed feed, User user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.FEED.getName(), feed);
        bundle.putSerializable(ExtraKey.USER.getName(), user);
        CommentListFragment fragment = new CommentListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createEmptyView(LayoutInflater layoutInflater) {
        return null;
    }

    /**
     * Waits 100 ms, then highlightComment passes the comment to the host's replyTo.
     */
    public void scrollToComment(final Comment comment) {
        postDelayedTask(new Runnable() {
            @Override
            public void run() {
                highlightComment(comment);
            }
        }, 100);
    }

    /**
     * Checks the host type when the runnable runs. If getActivity() returns null by then,
     * instanceof is false and the call is skipped.
     */
    private void highlightComment(final Comment comment) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof CommentsActivity) {
                    ((CommentsActivity) getActivity()).replyTo(comment);
                }
            }
        });
    }

    /**
     * Opens the comment menu in the hosting CommentsActivity, passing this fragment and the row
     * position. Any other host ignores the click.
     */
    @Override
    protected void onItemClicked(Comment comment, int position) {
        if (getActivity() instanceof CommentsActivity) {
            ((CommentsActivity) getActivity()).showCommentMenu(comment, CommentListFragment.this, position);
        }
    }

    /**
     * Returns false when nobody is logged in; otherwise the result comes from isSameUser.
     */
    public boolean isCurrentUser(User user) {
        User currentUser = UserSession.getInstance().getCurrentUser();
        return currentUser != null ? currentUser.isSameUser(user) : false;
    }

    /**
     * Comments without an author are ignored, so UserProfileActivity.start never receives a null
     * user.
     */
    public void openUserProfile(Comment comment) {
        if (comment == null || comment.getUser() == null) {
            return;
        }
        UserProfileActivity.start(getActivity(), comment.getUser());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadData(final boolean showLoading) {
        // The query always holds pageIndex and pageSize from the list base, and holds feedUuid
        // only when it is known. On error the dialog is hidden, the message is shown and refresh()
        // is called. On success the response data is read as a Pager, and its rows are converted
        // to a Comment list for onDataLoaded.
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                if (feed != null && feed.getUuid() != null) {
                    params.put("feedUuid", feed.getUuid());
                }
                params.put("page", pageIndex);
                params.put("pageSize", pageSize);

                if (showLoading) {
                    showLoadingDialog();
                }
                if (feed != null) {
                    Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_COMMENTS, feed.getUuid());
                }
                ApiClient.sendRequest(getActivity(), false, "wish/feed/comments", true, params, new ApiClient.ApiCallback() {

                    @Override
                    public void errorCallback(String errorMessage) {
                        hideLoadingDialog();
                        showTip(errorMessage, false);
                        refresh();
                    }

                    @Override
                    public void successfullyCallback(ResponseObject dataObj) {
                        hideLoadingDialog();
                        Pager pager = JsonUtils.convert(dataObj.getData(), Pager.class);
                        List<Comment> comments = JsonUtils.convert(pager.getRows(), new TypeReference<List<Comment>>() {
                        });
                        // getRecords is stored in totalPages and then used as a record count. For
                        // example, 25 records give 25 / 10 = 2, plus 1 for the remainder, so
                        // dataCount is 3; 30 records give exactly 3.
                        totalPages = pager.getRecords();
                        // pages of 10 records each
                        dataCount = totalPages / 10 + (totalPages % 10 == 0 ? 0 : 1);
                        onDataLoaded(comments);
                    }
                });
            }
        });

    }

    /**
     * Copies only the comment's text. A null comment does nothing.
     */
    public void copyComment(final Comment comment) {
        if (comment != null) {
            DialogHelper.copyToClipboard(getActivity(), "", comment.getComment(), true);
        }
    }

    public void replyToComment(final Comment comment) {
        if (getBaseActivity() instanceof CommentsActivity) {
            ((CommentsActivity) getBaseActivity()).toggleLike(comment, null, null);
        }
    }

    /**
     * The confirm dialog appears only for logged-in users. Confirming calls deleteComment, and
     * cancelling does nothing.
     */
    public void confirmDeleteComment(final Comment comment) {
        if (UserSession.getInstance().isLoggedIn()) {
            DialogHelper.showConfirmDialog(getActivity(), new DialogHelper.ConfirmDialogListener() {

                @Override
                public void onConfirm(DialogInterface dialog) {
                    deleteComment(comment);
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                }

            }, "提示", "亲, 确定删除该条评论吗?", "确定", "取消");
        }
    }

    public void reportComment(final Comment comment) {
        ReportWishActivity.startReportComment(getActivity(), comment);
    }

    /**
     * Deletes on the server by the comment's uid and does not touch the list itself. On success a
     * CommentDeletedEvent is posted; this fragment's onEvent(CommentDeletedEvent) removes the row,
     * and any other subscriber receives it too. On error the row stays and the message is shown.
     */
    private void deleteComment(final Comment comment) {
        Map<String, Object> params = new HashMap<>();
        params.put("commentId", comment.getUid());
        showLoadingDialog();
        ApiClient.sendRequest(getActivity(), false, "wish/comment/delete",
                true, params, new ApiClient.ApiCallback() {
                    @Override
                    public void errorCallback(String errorMessage) {
                        hideLoadingDialog();
                        showTip(errorMessage, false);
                    }

                    @Override
                    public void successfullyCallback(ResponseObject dataObj) {
                        hideLoadingDialog();
                        EventBus.getDefault().post(new CommentDeletedEvent(comment, feed));
                    }
                }
        );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getEmptyMessage() {
        return this.getResources().getString(R.string.wish_comment_no_data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getNoMoreMessage() {
        return this.getResources().getString(R.string.wish_comment_no_more_data);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attaches the adapter that onCreate built, now that the activity exists.
        this.setAdapter(commentsAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasExtra(ExtraKey.FEED)) {
            feed = (Feed) getExtra(ExtraKey.FEED);
        }
        if (hasExtra(ExtraKey.USER)) {
            user = (User) getExtra(ExtraKey.USER);
        }
        // Paired with unregister in onDestroy. While registered, this fragment receives every
        // CommentAddedEvent, CommentDeletedEvent and SetSelectionEvent posted on the default bus.
        EventBus.getDefault().register(this);
        commentsAdapter = new NewCommentsAdapter(hostContext, getBaseActivity());
        // Loads the first page, with the loading dialog, when the new adapter holds no comments.
        if (commentsAdapter.isEmpty()) {
            loadData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * SetSelectionEvent is accepted and ignored.
     */
    @Override
    public void onEvent(SetSelectionEvent event) {
    }

    @Override
    public void onEvent(CommentAddedEvent event) {
        // When needsRefresh is set, refreshType becomes 1 and the list reloads from page 1 without
        // a dialog. Otherwise the new comment is inserted locally.
        if (event.needsRefresh()) {
            refreshType = 1;
            pageIndex = 1;
            loadData(false);
        } else {
            Comment comment = event.getComment();
            int position = event.getPosition();
            // For a reply, the event's position indexes the adapter's top-level comments. That
            // parent's reply count goes up by one, the reply becomes its first child, and the
            // whole list is redrawn. A top-level comment is inserted at index 0 through the
            // adapter.
            if (event.isReply()) {
                Comment parent = commentsAdapter.getComments().get(position);
                parent.setReplyCount(parent.getReplyCount() + 1);
                parent.getChildComments().add(0, comment);
                commentsAdapter.notifyDataSetChanged();
            } else {
                commentsAdapter.addComment(0, comment);
            }
        }
    }

    @Override
    public void onEvent(CommentDeletedEvent event) {
        // Removes whichever comment the event carries, whether it came from this fragment's delete
        // or from another sender.
        Comment comment = event.getComment();
        commentsAdapter.removeComment(comment);
    }

    @Override
    protected int getDividerHeight() {
        return 0;
    }

    @Override
    protected int getDividerDrawableId() {
        return R.color.black;
    }

}
