/*
 * Shows one group's chat: its stored messages, oldest first, and the input field with the send
 * button. The group arrives through the fragment arguments set by newInstance. The fragment
 * listens on the app EventBus from onCreate to onDestroy. When a message for its own group
 * arrives, it adds the message to the list and shows the body as a tip. A sent message goes to
 * the chat service, and shows when the group's room sends it back. Besides text, the person can
 * share one of their wishes: its row opens the wish and shows the members who voted on it, and a
 * vote that the person casts on a shared wish is told to the group.
 */
package com.bellatia.wish.ui.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.wish.R;
import com.bellatia.wish.chat.ExtendExtension;
import com.bellatia.wish.chat.JDataDispatcher;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.dao.ChatGroupUser;
import com.bellatia.wish.dao.ChatMessage;
import com.bellatia.wish.data.cache.ChatGroupCache;
import com.bellatia.wish.event.ChatMessageReceivedEvent;
import com.bellatia.wish.event.FeedVoteEvent;
import com.bellatia.wish.interfaces.ChatMessageReceivedEventInterface;
import com.bellatia.wish.interfaces.FeedVoteChangeEventInterface;
import com.bellatia.wish.service.BackgroundServiceManager;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.wish.WishActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DatabaseManager;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.util.TimeUtil;
import com.bellatia.wish.util.UserSession;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.ChatMessageTypeEnum;
import com.bellenix.model.Pager;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatGroupFragment extends BaseFragment implements ChatMessageReceivedEventInterface, FeedVoteChangeEventInterface {
	
	public static final String TAG = ChatGroupFragment.class.getSimpleName();
	
	private ChatGroup chatGroup;
	
	private EditText inputField;
	private ListView messageList;
	private MessagesAdapter adapter;
    /**
     * Arguments are kept by the fragment manager, so the group is still available after the
     * fragment is recreated.
     */
    public static ChatGroupFragment newInstance(ChatGroup chatGroup) {
        Bundle extras = new Bundle();
        extras.putSerializable(ExtraKey.CHAT_GROUP.getName(), chatGroup);
        ChatGroupFragment f = new ChatGroupFragment();
        f.setArguments(extras);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // chatGroup stays null when the arguments lack the key.
        if (hasArgValue(ExtraKey.CHAT_GROUP)) {
        	chatGroup = (ChatGroup) getArgValue(ExtraKey.CHAT_GROUP);
        }
        adapter = new MessagesAdapter(getActivity());
        List<ChatMessage> messages = DatabaseManager.getInstance().getChatMessagesAscending(
                UserSession.getInstance().getCurrentUser().getUuid(), chatGroup.getJid());
        if (messages != null) {
            adapter.setItems(new ArrayList<ChatMessage>(messages));
        }
        // Registered with the fragment, not with its view, so events also arrive while no view
        // exists.
        EventBus.getInstance().register(this);
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_group, container, false);
		inputField = (EditText) view.findViewById(R.id.chat_group_input);
		messageList = (ListView) view.findViewById(R.id.chat_group_list_messages);
		messageList.setAdapter(adapter);
		messageList.setSelection(adapter.getCount() - 1);
		view.findViewById(R.id.chat_group_button_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		view.findViewById(R.id.chat_group_button_wish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseWish();
			}
		});
		messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ChatMessage message = adapter.getItem(position);
				if (ChatMessageTypeEnum.SEND_FEED.getCode().equals(message.getType())) {
					openWish(message.getValue());
				}
			}
		});
		return view;
	}

	/** Hands the typed text to the chat service as a message of the user's to this group. */
	private void send() {
		String text = inputField.getText().toString().trim();
		if (text.isEmpty()) {
			return;
		}
		User me = UserSession.getInstance().getCurrentUser();
		send(text, me.getName() + ": " + text, null, null);
		inputField.setText("");
	}

	/** Hands a message of the user's to the chat service; action and value tell what it is about. */
	private void send(String body, String pushBody, String action, String value) {
		ChatMessage message = new ChatMessage();
		message.setUuid(TextUtil.generateUuidString());
		message.setChatGroupJid(chatGroup.getJid());
		message.setFromUserUuid(UserSession.getInstance().getCurrentUser().getUuid());
		message.setBody(body);
		message.setPushBody(pushBody);
		message.setAction(action);
		message.setValue(value);
		message.setCreatedTime(UserSession.getInstance().getServerTime());
		BackgroundServiceManager.getInstance().sendChatData(JDataDispatcher.getJDataFromChatMessage(message));
	}

	/** Lists the person's wishes; the one picked is shared with the group. */
	private void chooseWish() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userUuid", UserSession.getInstance().getCurrentUser().getUuid());
		params.put("page", 1);
		params.put("pageSize", 100);
		ApiClient.request(getActivity(), true, "user/feeds", true, params, new ApiClient.ApiCallback() {
			@Override
			public void errorCallback(String message) {
				showTip(message, false);
			}

			@Override
			public void successfullyCallback(ResponseObject response) {
				Pager pager = JsonUtils.fromJson(response.getData(), Pager.class);
				final List<Feed> feeds = JsonUtils.fromJson(pager.getRows(), new TypeReference<List<Feed>>() { });
				String[] titles = new String[feeds.size()];
				for (int i = 0; i < titles.length; i++) {
					titles[i] = feeds.get(i).getTitle();
				}
				new AlertDialog.Builder(getActivity()).setTitle(LocalizedStrings.getText("NEW_FEED"))
						.setItems(titles, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								User me = UserSession.getInstance().getCurrentUser();
								send(feeds.get(which).getTitle(), String.format(LocalizedStrings.getText("CREATE_FEED_MESSAGE"),
										me.getName()), ExtendExtension.ACTION_SEND_FEED, feeds.get(which).getUuid());
							}
						}).show();
			}
		});
	}

	/** Opens a shared wish, as the server has it now. */
	private void openWish(String feedUuid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("feedUuid", feedUuid);
		ApiClient.request(getActivity(), true, "feed/detail", true, params, new ApiClient.ApiCallback() {
			@Override
			public void errorCallback(String message) {
				showTip(message, false);
			}

			@Override
			public void successfullyCallback(ResponseObject response) {
				Feed feed = JsonUtils.fromJson(response.getData(), Feed.class);
				WishActivity.start(getActivity(), null, feed, feed.getUser());
			}
		});
	}

	/** A vote of the person's on a wish shared here is told to the group, once. */
	@Override
	public void onEvent(final FeedVoteEvent event) {
		post(new Runnable() {
			@Override
			public void run() {
				Feed feed = event.getFeed();
				User me = UserSession.getInstance().getCurrentUser();
				if (feed == null || feed.getUserVoted() == null || feed.getUserVoted() == 0
						|| !adapter.isShared(feed.getUuid()) || adapter.voters(feed.getUuid()).contains(me.getUuid())) {
					return;
				}
				String creator = feed.getUser() != null ? feed.getUser().getName() : "";
				String text = String.format(LocalizedStrings.getText("VOTE_FEED_MESSAGE"), me.getName(), creator);
				send(text, text, ExtendExtension.ACTION_VOTE_FEED, feed.getUuid());
			}
		});
	}

	/**
	 * A touch on the input field is the field's own, so the activity passes it straight to the
	 * window; other touches take the activity's usual path.
	 */
	public boolean handleTouch(MotionEvent event) {
		return inputField != null && getBaseActivity().isTouchInside(inputField, event);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		
		EventBus.getInstance().unregister(this);
	}
	@Override
	public void onEvent(final ChatMessageReceivedEvent event) {
		post(new Runnable() {
			
			@Override
			public void run() {
				// Messages for other groups are ignored; only a message whose group jid equals
				// this fragment's group jid is shown.
				if (event.getChatMessage().getChatGroupJid().equals(chatGroup.getJid())) {
					adapter.addItem(event.getChatMessage());
					messageList.setSelection(adapter.getCount() - 1);
					showTip(event.getChatMessage().getBody(), true);
				}
			}
		});
		
	}

	/**
	 * One row per message: the sender (or "me") and time, then the text; a shared wish's row also
	 * shows the members who voted on it.
	 */
	private class MessagesAdapter extends BaseItemAdapter<ChatMessage> {

		MessagesAdapter(Context context) {
			super(context);
		}

		@Override
		protected View getItemView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_group_chat_message, parent, false);
			}
			TextView sender = (TextView) convertView.findViewById(R.id.group_chat_text_sender);
			TextView body = (TextView) convertView.findViewById(R.id.group_chat_text_body);
			GridView voters = (GridView) convertView.findViewById(R.id.group_chat_grid_voters);
			ChatMessage message = getItem(position);
			String time = message.getCreatedTime() != null
					? TimeUtil.formatRelativeTime(message.getCreatedTime().getTime()) : "";
			sender.setText(senderName(message) + "  " + time);
			body.setText(message.getBody());
			if (ChatMessageTypeEnum.SEND_FEED.getCode().equals(message.getType())) {
				GroupChatUserVoteAdapter voteAdapter = new GroupChatUserVoteAdapter(context);
				for (String uuid : voters(message.getValue())) {
					ChatGroupUser groupUser = ChatGroupCache.getInstance().getChatGroupUser(chatGroup.getJid(), uuid);
					if (groupUser != null && groupUser.getUser() != null) {
						voteAdapter.addItem(groupUser.getUser());
					}
				}
				voters.setAdapter(voteAdapter);
				voters.setVisibility(View.VISIBLE);
			} else {
				voters.setVisibility(View.GONE);
			}
			return convertView;
		}

		private String senderName(ChatMessage message) {
			if (message.checkIsMine()) {
				return getString(R.string.group_chat_me);
			}
			ChatGroupUser groupUser = ChatGroupCache.getInstance().getChatGroupUser(
					message.getChatGroupJid(), message.getFromUserUuid());
			return groupUser != null && groupUser.getUser() != null ? groupUser.getUser().getName() : "";
		}

		boolean isShared(String feedUuid) {
			for (ChatMessage message : getItems()) {
				if (ChatMessageTypeEnum.SEND_FEED.getCode().equals(message.getType()) && feedUuid.equals(message.getValue())) {
					return true;
				}
			}
			return false;
		}

		/** The uuids of the members who told the group of their vote on the wish. */
		List<String> voters(String feedUuid) {
			List<String> voters = new ArrayList<String>();
			for (ChatMessage message : getItems()) {
				if (ChatMessageTypeEnum.VOTE_FEED.getCode().equals(message.getType()) && feedUuid.equals(message.getValue())
						&& !voters.contains(message.getFromUserUuid())) {
					voters.add(message.getFromUserUuid());
				}
			}
			return voters;
		}
	}
}
