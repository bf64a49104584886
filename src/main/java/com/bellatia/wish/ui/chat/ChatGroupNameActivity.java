/*
 * Edits a group's name and, on confirm, sends it with the group's uuid to the server. On success
 * the returned group is merged into the cached copy and a ChatGroupAvatarEvent carrying that
 * cached copy is posted, which ChatGroupDetailActivity uses to redraw; then the screen closes.
 */
package com.bellatia.wish.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bellatia.wish.R;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.data.cache.ChatGroupCache;
import com.bellatia.wish.event.ChatGroupAvatarEvent;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.widgets.TopBarChatGroupName;
import com.bellenix.domain.ResponseObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Renames a group chat (its top bar is TopBarChatGroupName): the new name goes to the server,
 * which tells the group's members, and to the cache, so that the open screens show it.
 */
public class ChatGroupNameActivity extends BaseActivity {

    private ChatGroup chatGroup;
    private EditText nameEdit;

    public static void start(Activity activity, ChatGroup chatGroup) {
        activity.startActivity(new Intent(activity, ChatGroupNameActivity.class)
                .putExtra(ExtraKey.CHAT_GROUP.getName(), chatGroup));
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        chatGroup = getExtra(ExtraKey.CHAT_GROUP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_chat_group_name);
        TopBarChatGroupName topBar = (TopBarChatGroupName) findViewById(R.id.chat_group_name_top_bar);
        topBar.titleText.setText(LocalizedStrings.getText("GROUP_NAME"));
        // Cancel closes the screen without a request; confirm sends the text as it stands.
        topBar.cancelChangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.sureChangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rename();
            }
        });
        nameEdit = (EditText) findViewById(R.id.chat_group_name_edit);
        nameEdit.setText(chatGroup.getName());
    }

    private void rename() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("chatGroupUuid", chatGroup.getUuid());
        // The field's whole text is sent as the new name.
        params.put("name", nameEdit.getText().toString());
        ApiClient.request(this, true, "wish/chatGroup/resetGroupName", true, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String message) {
                showTip(message, false);
            }

            @Override
            public void successfullyCallback(ResponseObject response) {
                // The response data is parsed as the updated group; the cached entry is looked up
                // by the jid of the group this screen was opened with.
                ChatGroup renamed = JsonUtils.fromJson(response.getData(), ChatGroup.class);
                ChatGroup stored = ChatGroupCache.getInstance().getChatGroup(chatGroup.getJid());
                // The cache is updated and the event posted only when both the parsed group and a
                // cached entry exist; the success tip and finish happen either way.
                if (renamed != null && stored != null) {
                    ChatGroupCache.getInstance().updateChatGroup(stored, renamed);
                    // The event carries the cached entry, not the parsed response.
                    EventBus.getInstance().post(new ChatGroupAvatarEvent(ChatGroupAvatarEvent.GroupEventType.EDIT_CHAT_GROUP_NAME, stored));
                }
                showTip(LocalizedStrings.getText("MODIFY_GROUP_NAME_SUCCESS"), true);
                finish();
            }
        });
    }
}
