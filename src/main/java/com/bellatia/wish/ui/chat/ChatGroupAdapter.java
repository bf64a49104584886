/*
 * Turns ChatGroup items into list rows and drops groups by jid; each row shows the name and member
 * count, the latest message with its relative time, and an unread marker driven by the group's
 * has-new flag.
 */
package com.bellatia.wish.ui.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatia.wish.R;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.util.TimeUtil;

import java.util.Iterator;

/**
 * Rows of the group chat list: group name with its member count, the latest message and its
 * time, and a marker while the group has unread messages.
 */
public class ChatGroupAdapter extends BaseItemAdapter<ChatGroup> {

    public ChatGroupAdapter(Context context) {
        super(context);
    }

    /**
     * Removes every item whose jid equals the given one, so duplicates all go; a null argument
     * matches nothing, and the list is redrawn even when nothing was removed.
     */
    public void removeChatGroup(String chatGroupJid) {
        for (Iterator<ChatGroup> it = getItems().iterator(); it.hasNext(); ) {
            ChatGroup group = it.next();
            if (group.getJid() != null && group.getJid().equals(chatGroupJid)) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_chat_group, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.chat_group_text_name);
        TextView message = (TextView) convertView.findViewById(R.id.chat_group_text_message);
        TextView time = (TextView) convertView.findViewById(R.id.chat_group_text_time);
        View newMark = convertView.findViewById(R.id.chat_group_new_mark);

        ChatGroup group = getItem(position);
        if (group == null) {
            return convertView;
        }
        Integer members = group.getMemberNumber();
        // For example a group named Friends with 5 members shows "Friends (5)"; a null member
        // count shows the name alone.
        name.setText(group.getName() + (members != null ? " (" + members + ")" : ""));
        message.setText(group.getLatestMessage() != null ? group.getLatestMessage() : "");
        time.setText(group.getLatestMessageTime() != null
                ? TimeUtil.formatRelativeTime(group.getLatestMessageTime().getTime()) : "");
        // Only TRUE shows the marker; null and false hide it, and INVISIBLE keeps its space so the
        // row layout does not shift.
        newMark.setVisibility(Boolean.TRUE.equals(group.getHasNew()) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
