/*
 * Shows a paged list of the user's messages of one type, fetched from the server. A click opens a
 * wish detail, a user profile or a web page, depending on the message's type and content.
 * newInstance stores the type in the arguments, and onCreate reads it back and builds the adapter.
 * onActivityCreated attaches the adapter and starts the first load if it is empty. After each page
 * loads, loadData marks the whole type as read on the server and posts a zero count on the event
 * bus. Per-message read marking, deletion and follow changes each send their own request and
 * update the adapter or bus only on success.
 */
package com.bellatia.wish.ui.message;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.MessageTypeEnum;
import com.bellenix.model.Pager;
import com.bellenix.user.domain.Message;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.FollowChangedEvent;
import com.bellatia.wish.event.MessageRedPointChangedEvent;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.base.PullRefreshListFragment;
import com.bellatia.wish.ui.account.UserProfileActivity;
import com.bellatia.wish.ui.common.WebViewActivity;
import com.bellatia.wish.ui.wish.WishesActivity;
import com.bellatia.wish.ui.wish.WishFeedFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActionListener extends PullRefreshListFragment<Message> {
	public static final String	TAG4	= MessageActionListener.class.getSimpleName();
	private MessageAdapter		          messageAdapter;
	/**
	 * Default used when no type argument was supplied; onCreate replaces it with the argument if
	 * present.
	 */
	private MessageTypeEnum       messageType = MessageTypeEnum.MESSAGE_TYPE_SYSTEM;

	public static MessageActionListener newInstance(MessageTypeEnum mte) {
		MessageActionListener fragment = new MessageActionListener();
		Bundle bundle = new Bundle();
		// The type travels in the arguments bundle rather than a field, so it is still there when
		// the framework re-creates the fragment and onCreate reads it.
		bundle.putSerializable(ExtraKey.MESSAGE_TYPE_ENUM.getName(), mte);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View createEmptyView(LayoutInflater inflater) {
		return null;
	}

	@Override
	public void onItemSelected(final Message message) {
		if (message == null) {
			return;
		}
		// A message with no type code is handled as a system message; otherwise the code is
		// resolved through getByCode.
		MessageTypeEnum mte = MessageTypeEnum.MESSAGE_TYPE_SYSTEM;
		if (message.getType() != null) {
			mte = MessageTypeEnum.getByCode(message.getType());
		}
		// Messages carrying a feed are routed to the wish detail; messages without one only act
		// when they are following notices, which open the sender's profile.
		if (message.getFeed() != null) {
			if (mte == MessageTypeEnum.MESSAGE_TYPE_SYSTEM) {
				if (message.getFeed().getDeleted() == null || message.getFeed().getDeleted() > 0) {
					showToast("该微愿已被删除", false);
				} else {
					WishesActivity.startForFeed(getActivity(), WishFeedFragment.FeedType.COMMENTS, message.getFeed(),
							message.getFeed().getUser());
					Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_FEEDS_DETAIL,
							message.getFeed().getUuid(), MessageTypeEnum.getByCode(message.getType()).getDescription());
				}
			} else if (mte == MessageTypeEnum.MESSAGE_TYPE_COMMENT) {
				// A feed counts as deleted when its deleted flag is null or positive, so only a
				// value of 0 or below opens the detail.
				if (message.getFeed().getDeleted() == null || message.getFeed().getDeleted() > 0) {
					showToast("该微愿已被删除", false);
				} else {
					WishesActivity.startForFeed(getActivity(), WishFeedFragment.FeedType.COMMENTS, message.getFeed(),
							message.getFeed().getUser());
					Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_FEEDS_DETAIL,
							message.getFeed().getUuid(), MessageTypeEnum.getByCode(message.getType()).getDescription());
				// Both the specific from-comment event and the generic profile event are logged,
				// each with the feed owner's uuid.
				Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_PROFILE_OTHER__FROM_MESSAGE_COMMENT,
						message.getFeed().getUser().getUuid());
				Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_PROFILE_OTHER, 
						message.getFeed().getUser().getUuid()); 
				}
			} else if (mte == MessageTypeEnum.MESSAGE_TYPE_VOTE) {
				if (message.getFeed().getDeleted() == null || message.getFeed().getDeleted() > 0) {
					showToast("该微愿已被删除", false);
				} else {
					WishesActivity.startForFeed(getActivity(), WishFeedFragment.FeedType.COMMENTS, message.getFeed(), message.getFeed()
							.getUser());
					Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_FEEDS_DETAIL, message.getFeed()
							.getUuid(), MessageTypeEnum.getByCode(message.getType()).getDescription());
				}
			}
		} else {
			if (mte == MessageTypeEnum.MESSAGE_TYPE_FOLLOWING) {
				Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_PROFILE_OTHER__FROM_MESSAGE_FOLLOW,
						message.getFromUser().getUuid());
				
				Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_PROFILE_OTHER, 
						message.getFromUser().getUuid());
				UserProfileActivity.start(getActivity(), message.getFromUser());
			}
		}

		// Only an explicit false triggers read marking; a null flag sends no request.
		if (message.getIsRead() != null && message.getIsRead() == false) {
			Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_MESSAGES_READ);
			markAsRead(message);
		}

		// This check is independent of the type branches above, so one click can open both a feed
		// or profile and a web page.
		if (message.getUrl() != null) {
			WebViewActivity.start(getActivity(), message.getUrl(), null, new Bundle());
		}
	}

	/**
	 * isFollow is the state being requested: unfollowing first asks for confirmation, while
	 * following calls requestFollow directly.
	 */
	public void toggleFollow(final boolean isFollow, final User user, final MessageAdapter.FollowAction action) {
		if (isFollow == false) {
			DialogHelper.showConfirmDialog(hostContext, new DialogHelper.ConfirmDialogListener() {
				@Override
				public void onConfirm(DialogInterface dialog) {
					requestFollow(isFollow, user, action);
				}

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			}, "提示", "确定取消关注" + user.getName() + "?", "确认", "取消");
		} else {
			requestFollow(isFollow, user, action);
		}
	}

	@Override
	protected void loadData(boolean showLoading) {
		this.emptyAction = 2;
		Map<String, Object> params = new HashMap<String, Object>();
		// pageIndex and pageSize are inherited from the list base class, and the type code limits
		// results to this tab's messages.
		params.put("page", pageIndex);
		params.put("pageSize", pageSize);
		params.put("type", messageType.getCode());
		if (showLoading) {
			// The loading dialog is shown through runInUiThread so it is displayed on the UI
			// thread.
			post(new Runnable(){

				@Override
				public void run() {
					showLoadingDialog();
				}});
		}
		ApiClient.request(getActivity(), false, "user/messages/type", true, params, new ApiClient.Callback() {
			@Override
			public void errorCallback(String message) {
				hideLoadingDialog();
				showToast(message, false);
				// After a failure the toast is shown and refresh is called on the list.
				refresh();
			}

			@Override
			public void successfullyCallback(ResponseObject result) {
				hideLoadingDialog();
				Pager page = (Pager) JsonUtils.parse(result.getData(), Pager.class);
				final List<Message> userWishes = (List<Message>) JsonUtils.parseType(page.getRows(),
						new TypeReference<List<Message>>() {
						});
				// totalPages receives the record count, and dataCount derives the page count by
				// rounding up. For example, 45 records with a pageSize of 20 gives 45/20 = 2, plus
				// 1 for the remainder of 5, so 3.
				MessageActionListener.this.totalPages = page.getRecords();
				MessageActionListener.this.dataCount = MessageActionListener.this.totalPages / pageSize
						+ (MessageActionListener.this.totalPages % pageSize == 0 ? 0 : 1);
				onDataLoaded(userWishes);
				// Each successful page load also marks every message of this type as read on the
				// server.
				updateEmptyState();
			}
		});
	}

	public void requestFollow(final boolean isFollow, final User user, final MessageAdapter.FollowAction action) {
		// Logged-out users get the login dialog and no request is sent.
		if (UserSession.getInstance().isLoggedIn() == false) {
			DialogHelper.showLoginDialog(this);
		} else {
			// false selects the unfollow endpoint and true the follow endpoint; both take the
			// target user's uuid.
			String apiName = isFollow == false ? "user/unfollow" : "user/follow";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("followingUuid", user.getUuid());
			showLoadingDialog();
			ApiClient.request(getActivity(), false, apiName, true, params, new ApiClient.Callback() {
				@Override
				public void errorCallback(String message) {
					hideLoadingDialog();
					showToast(message, false);
				}

				@Override
				public void successfullyCallback(ResponseObject result) {
					hideLoadingDialog();
					// The caller's action is notified first, then FollowChangedEvent is posted so
					// other bus subscribers can react.
					action.perform();
					EventBus.getDefault().post(new FollowChangedEvent());
				}
			});
		}
	}

	@Override
	public boolean onItemLongClicked(final Message message) {
		// Deletion is offered only to logged-in users; the method returns true either way.
		if (UserSession.getInstance().isLoggedIn() == true) {
			DialogHelper.showConfirmDialog(getActivity(), new DialogHelper.ConfirmDialogListener() {
				@Override
				public void onConfirm(DialogInterface dialog) {
					deleteMessage(message);
				}

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			}, "提示", "亲, 确定删除该条消息吗?", "确定", "取消");
		}
		return true;
	};

	@Override
	protected String getEmptyMessage() {
		return getString(R.string.NO_MESSAGE_TIP);
	}

	@Override
	protected String getNoMoreMessage() {
		return getString(R.string.NO_MORE_MESSAGE_TIP);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is created in onCreate, which runs before onActivityCreated. Data is loaded
		// only when the adapter is empty, so a re-created view keeps the items already fetched.
		setAdapter(this.messageAdapter);
		if (this.messageAdapter.isEmpty()) {
			loadData(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.messageAdapter = new MessageAdapter(this.hostContext, this);
		if (hasArgument(ExtraKey.MESSAGE_TYPE_ENUM)) {
			messageType = (MessageTypeEnum) getArgument(ExtraKey.MESSAGE_TYPE_ENUM);
		}
	}

	@Override
	protected int getDividerHeight() {
		return 1;
	}

    // Marks all messages of the current type as read on the server and locally.
    public void updateEmptyState() {    	
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("type", messageType.getCode());
    	// The analytics event carries the type code as a string.
    	Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_MESSAGES_READ_TYPE, String.valueOf(messageType.getCode()));
		ApiClient.request(getActivity(), false, "user/message/read/type", true, params, new ApiClient.Callback() {
			@Override
			public void errorCallback(String message) {

			}

			@Override
			public void successfullyCallback(ResponseObject result) {
				 // On success every loaded item is flagged read locally, then a count of 0 for
				 // this message type is posted on the bus.
				 for (final Message message : MessageActionListener.this.messageAdapter.getItems()) {
						message.setIsRead(true);
					}
				getAdapter().notifyDataSetChanged();
				EventBus.getDefault().post(new MessageRedPointChangedEvent(MessageRedPointChangedEvent.MessageType.from(messageType), 0));
			}
		});
    }
	
	private void markAsRead(final Message message) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The server identifies the message by its uid.
		params.put("messageId", message.getUid());
		ApiClient.request(getActivity(), false, "user/message/read", true, params, new ApiClient.Callback() {
			@Override
			public void errorCallback(String message) {

			}

			@Override
			public void successfullyCallback(ResponseObject result) {
				// The local flag is set only after the server accepts the request, so a failed
				// request leaves the message unread and the next click retries.
				message.setIsRead(true);
				getAdapter().notifyDataSetChanged();
			}
		});
	}

	private void deleteMessage(final Message message) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("messageId", message.getUid());
		// The loading dialog stays up until either callback hides it.
		showLoadingDialog();
		ApiClient.request(getActivity(), false, "user/message/delete", true, params, new ApiClient.Callback() {
			@Override
			public void errorCallback(String message) {
				hideLoadingDialog();
				showToast(message, false);
			}

			@Override
			public void successfullyCallback(ResponseObject result) {
				hideLoadingDialog();
				// The message is removed from the adapter only once the server confirms the
				// deletion.
				getAdapter().removeItem(message);
			}
		});
	}
}
