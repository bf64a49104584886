package com.bellatia.wish.ui.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bellenix.domain.ResponseObject;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.dao.ChatGroupUser;
import com.bellatia.wish.event.ChatGroupDeletedEvent;
import com.bellatia.wish.service.BackgroundServiceManager;
import com.bellatia.wish.ui.account.UserProfileActivity;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DatabaseManager;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A group chat's details: its members (a tap opens a member's profile) and leaving the group.
 */
public class ChatGroupDetailActivity extends BaseActivity {

    private ChatGroup chatGroup;

    public static void start(Activity activity, ChatGroup chatGroup) {
        Intent intent = new Intent(activity, ChatGroupDetailActivity.class);
        intent.putExtra(ExtraKey.CHAT_GROUP.getName(), chatGroup);
        activity.startActivity(intent);
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        if (hasExtra(ExtraKey.CHAT_GROUP)) {
            chatGroup = getExtra(ExtraKey.CHAT_GROUP);
        }
    }

    @Override
    protected String getTitleText() {
        return chatGroup != null ? chatGroup.getName() : "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        if (chatGroup == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_chat_group_detail);

        final GroupDetailMemberAdapter memberAdapter = new GroupDetailMemberAdapter(this);
        List<User> members = new ArrayList<User>();
        if (chatGroup.getChatGroupUsers() != null) {
            for (ChatGroupUser groupUser : chatGroup.getChatGroupUsers()) {
                if (groupUser.getUser() != null) {
                    members.add(groupUser.getUser());
                }
            }
        }
        memberAdapter.setItems(members);
        GridView grid = (GridView) findViewById(R.id.chat_group_detail_grid_members);
        grid.setAdapter(memberAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = memberAdapter.getItem(position);
                if (user != null) {
                    UserProfileActivity.start(ChatGroupDetailActivity.this, user);
                }
            }
        });

        findViewById(R.id.chat_group_detail_button_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showConfirmDialog(ChatGroupDetailActivity.this, new DialogHelper.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        quitChatGroup();
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }, "提示", getString(R.string.chat_group_detail_quit_confirm), "确认", "取消");
            }
        });
    }

    /**
     * Leaves the group on the server, then drops it here: the local copy, the open chat screen
     * (through the deleted event) and the chat service's entry.
     */
    private void quitChatGroup() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("chatGroupUuid", chatGroup.getUuid());
        ApiClient.request(this, true, "wish/chatGroup/quit", true, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String message) {
                showTip(message, false);
            }

            @Override
            public void successfullyCallback(ResponseObject response) {
                showTip(LocalizedStrings.getText("QUIT_CHAT_GROUP_SUCCESS"), true);
                DatabaseManager.getInstance().deleteChatGroup(UserSession.getInstance().getCurrentUser().getUuid(), chatGroup.getJid());
                EventBus.getInstance().post(new ChatGroupDeletedEvent(chatGroup));
                BackgroundServiceManager.getInstance().removeChatGroup(chatGroup.getJid());
                finish();
            }
        });
    }
}
