package com.bellatia.wish.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.wish.R;
import com.bellatia.wish.data.cache.ChatGroupCache;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.dao.ChatGroupUser;
import com.bellatia.wish.dao.ChatMessage;
import com.bellatia.wish.event.ChatMessageReceivedEvent;
import com.bellatia.wish.interfaces.ChatMessageReceivedEventInterface;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.DatabaseManager;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.TimeUtil;
import com.bellatia.wish.util.UserSession;

import java.util.List;

/**
 * One group's chat: the stored messages of the group, oldest first, with each new message of the
 * group added at the end as it arrives.
 */
public class GroupChatFragment extends BaseFragment implements ChatMessageReceivedEventInterface {

    public static final String TAG = GroupChatFragment.class.getSimpleName();

    private ChatGroup chatGroup;
    private ListView messageList;
    private MessagesAdapter adapter;

    public static GroupChatFragment newInstance(ChatGroup chatGroup) {
        Bundle args = new Bundle();
        args.putSerializable(ExtraKey.CHAT_GROUP.getName(), chatGroup);
        GroupChatFragment fragment = new GroupChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasExtra(ExtraKey.CHAT_GROUP)) {
            chatGroup = getExtra(ExtraKey.CHAT_GROUP);
        }
        adapter = new MessagesAdapter(getActivity());
        if (chatGroup != null && UserSession.getInstance().getCurrentUser() != null) {
            List<ChatMessage> messages = DatabaseManager.getInstance().getChatMessagesAscending(
                    UserSession.getInstance().getCurrentUser().getUuid(), chatGroup.getJid());
            if (messages != null) {
                adapter.setItems(messages);
            }
        }
        EventBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_group_chat, container, false);
        messageList = (ListView) view.findViewById(R.id.group_chat_list_messages);
        messageList.setAdapter(adapter);
        messageList.setSelection(adapter.getCount() - 1);
        return view;
    }

    /**
     * GroupChatActivity offers each down touch here first. A touch on the message list is the
     * list's own (it scrolls the messages), so the activity passes it straight to the window;
     * other touches take the activity's usual path.
     */
    public boolean handleTouch(MotionEvent event) {
        return messageList != null && getBaseActivity().isTouchInside(messageList, event);
    }

    @Override
    public void onEvent(final ChatMessageReceivedEvent event) {
        final ChatMessage message = event.getChatMessage();
        if (chatGroup == null || message == null || !chatGroup.getJid().equals(message.getChatGroupJid())) {
            return;
        }
        post2(new Runnable() {
            @Override
            public void run() {
                adapter.addItem(message);
                if (messageList != null) {
                    messageList.setSelection(adapter.getCount() - 1);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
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
            if (message != null) {
                String time = message.getCreatedTime() != null
                        ? TimeUtil.formatRelativeTime(message.getCreatedTime().getTime()) : "";
                sender.setText(senderName(message) + "  " + time);
                body.setText(message.getBody());
            }
            return convertView;
        }

        private String senderName(ChatMessage message) {
            if (message.checkIsMine()) {
                return getString(R.string.group_chat_me);
            }
            ChatGroupUser groupUser = ChatGroupCache.getInstance().getChatGroupUser(
                    message.getChatGroupJid(), message.getFromUserUuid());
            if (groupUser != null && groupUser.getUser() != null) {
                return groupUser.getUser().getName();
            }
            return "";
        }
    }
}
