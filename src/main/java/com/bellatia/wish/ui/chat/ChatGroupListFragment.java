/*
 * Lists the user's chat groups, most recently touched on top, and keeps the list in step with the
 * shared ChatGroupCache. Items first come from the cache. Group events arriving on the EventBus
 * then move a group to the top by removing it and inserting the cache's current copy, mostly
 * posted to the main thread. A tap opens GroupChatActivity after clearing the new flag. A long
 * press asks for confirmation, then quits the group on the server or, for groups already left,
 * only locally; either way the database, background service, listeners and adapter all drop it.
 */
package com.bellatia.wish.ui.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.model.Pager;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.data.cache.ChatGroupCache;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.dao.ChatMessage;
import com.bellatia.wish.event.ChatGroupAvatarEvent;
import com.bellatia.wish.event.ChatGroupCreatedEvent;
import com.bellatia.wish.event.ChatGroupDeletedEvent;
import com.bellatia.wish.event.ChatGroupLoadedEvent;
import com.bellatia.wish.event.ChatMessageReceivedEvent;
import com.bellatia.wish.event.InvitedEvent;
import com.bellatia.wish.interfaces.ChatGroupCreatedEventInterface;
import com.bellatia.wish.interfaces.ChatGroupDeletedEventInterface;
import com.bellatia.wish.interfaces.ChatGroupLoadedEventInterface;
import com.bellatia.wish.interfaces.ChatGroupUpdatedEventInterface;
import com.bellatia.wish.interfaces.ChatMessageReceivedEventInterface;
import com.bellatia.wish.interfaces.InvitedEventInterface;
import com.bellatia.wish.service.BackgroundServiceManager;
import com.bellatia.wish.ui.base.PullRefreshListFragment;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DatabaseManager;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatGroupListFragment extends PullRefreshListFragment implements ChatGroupCreatedEventInterface, ChatGroupDeletedEventInterface, ChatGroupLoadedEventInterface, ChatGroupUpdatedEventInterface, ChatMessageReceivedEventInterface, InvitedEventInterface {
	
	public static final String TAG3 = ChatGroupListFragment.class.getSimpleName();
	
	/**
	 * Created in onCreate rather than with the view, so its items survive view recreation;
	 * onActivityCreated attaches it again.
	 */
	private ChatGroupAdapter chatGroupAdapter;
	
    public static ChatGroupListFragment newInstance() {
        Bundle extras = new Bundle();
        ChatGroupListFragment f = new ChatGroupListFragment();
        f.setArguments(extras);
        return f;
    }
	/**
	 * Appends every cached group, and a null list leaves the adapter unchanged. Callers check
	 * isEmpty first, so groups are not added twice.
	 */
	private void loadLocalChatGroups() {
		List<ChatGroup> localChatGroups = ChatGroupCache.getInstance().getChatGroups();
		if (localChatGroups != null) {
			chatGroupAdapter.addAllItems(localChatGroups);
		}
	}
	
    @Override
	protected int getDividerHeight() {
		return 2;
	}

	@Override
	protected int getBackgroundId() {
		return R.color.common_label_background_color;
	}
	@Override
	protected View createEmptyView(LayoutInflater inflater) {
		View emptyView = inflater.inflate(R.layout.lits_empty_view_chat_groups, null);
		
		TextView emptyText = (TextView) emptyView.findViewById(R.id.chat_groups_text_empty);
		emptyText.setText("点击右上角 \"+\" 开始与好友进行私人交谈");
		emptyView.findViewById(R.id.chat_groups_text_create_group).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CreateChatGroupActivity.start(getActivity());
			}
		});
		return emptyView;
	}
	
	/**
	 * Index 0 puts the group at the top of the list.
	 */
	public void insertChatGroup(ChatGroup chatGroup) {
		chatGroupAdapter.insertItem(0, chatGroup);
	}
	@Override
	protected void onItemSelected(Object object) {
		openChatGroup(((ChatGroup) object));
	}
	protected void openChatGroup(ChatGroup chatGroup) {
		chatGroup.getChatGroupUsers();
		
		// Clears the flag on the object the adapter holds as well as in the database, so the row
		// shows no new marker when onResume redraws the list.
		chatGroup.setHasNew(false);
		DatabaseManager.getInstance().clearChatGroupNewFlag(chatGroup.getJid());
		
		GroupChatActivity.start(getActivity(), chatGroup);
		
		Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_GROUP_CHAT);
	}

	@Override
	protected void loadData(boolean isUpdate) {
		Map<String, Object> params = new HashMap<String, Object>();
		// One page of up to 1000 groups, so a single request is meant to fetch everything.
		params.put("page", 1);
    	params.put("pageSize", 1000);
    	showLoadingDialog();
    	ApiClient.sendRequest(hostContext, false, "wish/user/chatGroups", true, params, new ApiClient.ApiCallback() {
			@Override
			public void errorCallback(String errorMsg) {
				hideLoadingDialog();
				refresh();
				showTip(errorMsg, false);
			}
			
			@Override
			public void successfullyCallback(ResponseObject resultInfo) {
				hideLoadingDialog();
				getPullRefreshListView().onRefreshComplete();
				Pager pager = JsonUtils.fromJson(resultInfo.getData(), Pager.class);
				List<ChatGroup> chatGroups = JsonUtils.fromJson(pager.getRows(), new TypeReference<List<ChatGroup>>() { });
				
				// totalPages receives the record count, and dataCount becomes that count divided
				// by pageSize, rounded up: 25 records with a pageSize of 10 give 2 + 1 = 3, and 20
				// records give 2 + 0 = 2.
				totalPages = pager.getRecords();
				dataCount = (totalPages / pageSize) + ((totalPages % pageSize) == 0 ? 0 : 1);
				Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_CHAT_GROUPS);
			}
		});
	}

	@Override
	protected String getEmptyMessage() {
		return "没有数据";
	}

	@Override
	protected String getNoMoreMessage() {
		return "没有更多数据";
	}
    
    @Override
    public boolean onItemLongClicked(Object object) {
    	return confirmDeleteChatGroup((ChatGroup)object);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setAdapter(chatGroupAdapter);
		// Fills from the cache only when empty, so a view recreated over the kept adapter does not
		// get duplicate rows.
		if (chatGroupAdapter.isEmpty()) {
			loadLocalChatGroups();
		}
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	chatGroupAdapter = new ChatGroupAdapter(getActivity());
    	// Pull to refresh is turned off for this list.
    	pullMode = PullMode.DISABLED;
    	EventBus.getInstance().register(this);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this);
	}
	
	@Override
	public void onEvent(ChatGroupCreatedEvent event) {
		// The group is looked up in the cache; if the cache lacks it, nothing is refreshed.
		final ChatGroup chatGroup = ChatGroupCache.getInstance().getChatGroup(event.getChatGroup().getJid());
		if (chatGroup != null) {
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					refreshChatGroup(chatGroup.getJid());
				}
			});
		}	
	}

	@Override
	public void onEvent(ChatGroupDeletedEvent event) {
		// Removes the row by jid at once, without posting to the main thread.
		chatGroupAdapter.removeChatGroup(event.getChatGroup().getJid());
	}
	
	@Override
	public void onEvent(final ChatGroupAvatarEvent event) {
		// One event can schedule two refreshes. A name edit matches here and in the last check,
		// and an avatar update with a group matches the second and last checks. Each run removes
		// and reinserts the same group at the top, so a repeat leaves the same result.
		if(event.getEventType() == ChatGroupAvatarEvent.GroupEventType.EDIT_CHAT_GROUP_NAME){
			postToMainThread(new Runnable() {
				
				@Override
				public void run() {
					refreshChatGroup(event.getChatGroup().getJid());
				}
			});
		}
		if ((event.getEventType() == ChatGroupAvatarEvent.GroupEventType.UPDATE_CHAT_GROUP_AVATAR) && (event.getChatGroup() != null)) {
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					refreshChatGroup(event.getChatGroup().getJid());
				}
			});
		}
		if (event.getChatGroup() != null) {
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					refreshChatGroup(event.getChatGroup().getJid());
				}
			});
		}
	}

	/**
	 * Moves a group to the top: removes any row with this jid, then inserts the cache's copy, so
	 * the row shows the cache's latest state; a group no longer stored (left) gets no row.
	 */
	public void refreshChatGroup(String chatGroupJid) {
		chatGroupAdapter.removeChatGroup(chatGroupJid);
		ChatGroup chatGroup = ChatGroupCache.getInstance().getChatGroup(chatGroupJid);
		if (chatGroup != null) {
			insertChatGroup(chatGroup);
		}
	}

	@Override
	public void onEvent(ChatGroupLoadedEvent event) {
		// Only an empty adapter is filled, so groups already shown are not added again when the
		// cache finishes loading.
		if (chatGroupAdapter != null) {
			if (chatGroupAdapter.isEmpty()) {
				postToMainThread(new Runnable() {
					@Override
					public void run() {
						loadLocalChatGroups();
					}
				});
			}
		}
	}
	@Override
	public void onEvent(final ChatMessageReceivedEvent event) {
		final ChatMessage chatMessage = event.getChatMessage();
		// Refreshes 200 ms later on the fragment's delayed runner, moving the message's group to
		// the top.
		postDelayedTask(new Runnable() {
			
			@Override
			public void run() {
				refreshChatGroup(chatMessage.getChatGroupJid());
			}
		}, 200);
	}
	@Override
	public void onEvent(final InvitedEvent event) {
		String groupJid = event.getChatGroupJid();
		
		// Invitations for groups the cache does not hold yet are ignored.
		final ChatGroup chatGroup = ChatGroupCache.getInstance().getChatGroup(groupJid);
		if (chatGroup != null) {
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					refreshChatGroup(chatGroup.getJid());
				}
			});
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		
		// Redraws every row on return, so flags cleared in openChatGroup show as cleared.
		if (chatGroupAdapter != null) {
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					chatGroupAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	private void quitChatGroup(final ChatGroup group) {
		// Membership is read from the cache copy. When the cache lacks the group or membership is
		// unknown, the server path is taken.
		final ChatGroup chatGroup = ChatGroupCache.getInstance().getChatGroup(group.getJid());
		// Groups the user is no longer a member of are only removed locally
		if (chatGroup != null && chatGroup.getIsMember() != null && !chatGroup.getIsMember()) {		
			DatabaseManager.getInstance().deleteChatGroup(UserSession.getInstance().getCurrentUser().getUuid(), group.getJid());
	        EventBus.getInstance().post(new ChatGroupDeletedEvent(group));
	        BackgroundServiceManager.getInstance().removeChatGroup(group.getJid());
			chatGroupAdapter.removeChatGroup(group.getJid());
		} else {
			// Server path: the request sends the passed group's uuid, and on error only a tip is
			// shown and nothing is removed.
			showLoadingDialog();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("chatGroupUuid", group.getUuid());
			ApiClient.sendRequest(getActivity(), false, "wish/chatGroup/quit", true, params, new ApiClient.ApiCallback() {
	
				@Override
				public void errorCallback(String errorMsg) {
					hideLoadingDialog();
					showTip("操作失败", false);
				}
	
				@Override
				public void successfullyCallback(ResponseObject resultInfo) {
					hideLoadingDialog();
					showTip(LocalizedStrings.getText("QUIT_CHAT_GROUP_SUCCESS"), true);	
					// Same four removal steps as the local branch: the database row for the
					// current user, a deleted event to registered listeners, the background
					// service entry, then the adapter row.
					DatabaseManager.getInstance().deleteChatGroup(UserSession.getInstance().getCurrentUser().getUuid(), group.getJid());
			        EventBus.getInstance().post(new ChatGroupDeletedEvent(group));
			        BackgroundServiceManager.getInstance().removeChatGroup(group.getJid());
					chatGroupAdapter.removeChatGroup(group.getJid());						
				}
			});
		}
	}
	
	/**
	 * Always returns true, so the long press counts as handled even for a null group. The quit
	 * runs only on confirm, and both analytics events are sent at confirm time, before any server
	 * reply.
	 */
	public boolean confirmDeleteChatGroup(final ChatGroup group) {
        if (group != null) {
            DialogHelper.showConfirmDialog(hostContext, new DialogHelper.ConfirmDialogListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                	quitChatGroup(group);
                	Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_DELETE_CHAT_GROUP);
					Analytics.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_DELETE_CHAT_GROUP__FROM_LIST);
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            }, "提示", "确定删除并退出群聊吗?", "确定", "取消");
        }
        return true;
    }
}
