/*
 * Shows one group's chat: its stored messages, oldest first, and the input field with the send
 * button. The group arrives through the fragment arguments set by newInstance. The fragment
 * listens on the app EventBus from onCreate to onDestroy. When a message for its own group
 * arrives, it adds the message to the list and shows the body as a tip. A sent message goes to
 * the chat service, and shows when the group's room sends it back.
 */
package com.bellatia.wish.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.wish.R;
import com.bellatia.wish.chat.JDataDispatcher;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.dao.ChatGroupUser;
import com.bellatia.wish.dao.ChatMessage;
import com.bellatia.wish.data.cache.ChatGroupCache;
import com.bellatia.wish.event.ChatMessageReceivedEvent;
import com.bellatia.wish.interfaces.ChatMessageReceivedEventInterface;
import com.bellatia.wish.service.BackgroundServiceManager;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.DatabaseManager;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.TextUtil;
import com.bellatia.wish.util.TimeUtil;
import com.bellatia.wish.util.UserSession;
import com.bellenix.user.domain.User;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupFragment extends BaseFragment implements ChatMessageReceivedEventInterface {
	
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
		return view;
	}

	/** Hands the typed text to the chat service as a message of the user's to this group. */
	private void send() {
		String text = inputField.getText().toString().trim();
		if (text.isEmpty()) {
			return;
		}
		User me = UserSession.getInstance().getCurrentUser();
		ChatMessage message = new ChatMessage();
		message.setUuid(TextUtil.generateUuidString());
		message.setChatGroupJid(chatGroup.getJid());
		message.setFromUserUuid(me.getUuid());
		message.setBody(text);
		message.setPushBody(me.getName() + ": " + text);
		message.setCreatedTime(UserSession.getInstance().getServerTime());
		BackgroundServiceManager.getInstance().sendChatData(JDataDispatcher.getJDataFromChatMessage(message));
		inputField.setText("");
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
		post2(new Runnable() {
			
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
	 * One row per message: the sender (or "me") and time, then the text.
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
			ChatMessage message = getItem(position);
			String time = message.getCreatedTime() != null
					? TimeUtil.formatRelativeTime(message.getCreatedTime().getTime()) : "";
			sender.setText(senderName(message) + "  " + time);
			body.setText(message.getBody());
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
	}
}
