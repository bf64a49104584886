/*
 * Shows one group's name and member grid and lets the person rename the group, add or remove
 * members, open a member's profile, or quit the group after a confirmation. The group arrives as
 * an extra, is then replaced by the cached copy in showGroup, and showGroup runs again on the main
 * thread whenever a ChatGroupAvatarEvent for the same jid arrives. Quitting calls the server first
 * and only on success drops the group locally and announces it through ChatGroupDeletedEvent.
 */
package com.bellatia.wish.ui.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.CreateChatGroupTypeEnum;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.dao.ChatGroupUser;
import com.bellatia.wish.data.cache.ChatGroupCache;
import com.bellatia.wish.event.ChatGroupAvatarEvent;
import com.bellatia.wish.event.ChatGroupDeletedEvent;
import com.bellatia.wish.interfaces.ChatGroupUpdatedEventInterface;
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
 * A group chat's details: its name (a tap opens the rename screen), its members (a tap opens a
 * member's profile) followed by the add and remove cells, and leaving the group. The members are
 * read from the cache again whenever the group changes.
 */
public class ChatGroupDetailActivity extends BaseActivity implements ChatGroupUpdatedEventInterface {

    private ChatGroup chatGroup;
    private GroupDetailMemberAdapter memberAdapter;

    /**
     * The group travels as an extra under ExtraKey.CHAT_GROUP; readExtras reads it back.
     */
    public static void start(Activity activity, ChatGroup chatGroup) {
        Intent intent = new Intent(activity, ChatGroupDetailActivity.class);
        intent.putExtra(ExtraKey.CHAT_GROUP.getName(), chatGroup);
        activity.startActivity(intent);
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        // Without the extra chatGroup stays null and onCreate finishes the activity.
        if (hasExtra(ExtraKey.CHAT_GROUP)) {
            chatGroup = getExtra(ExtraKey.CHAT_GROUP);
        }
    }

    @Override
    protected String getTitleText() {
        return LocalizedStrings.getText("CHAT_GROUP_INFO");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        // Every later step reads chatGroup's jid, so the screen closes when there is no group.
        if (chatGroup == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_chat_group_detail);

        memberAdapter = new GroupDetailMemberAdapter(this);
        GridView grid = (GridView) findViewById(R.id.chat_group_detail_grid_members);
        grid.setAdapter(memberAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = memberAdapter.getItem(position);
                if (user == null) {
                    return;
                }
                // Real members carry a uuid; the two cells appended by showGroup are bare User
                // objects without one, so they take the else branch, where isRecommend true means
                // the add cell and false the remove cell.
                if (user.getUuid() != null) {
                    UserProfileActivity.start(ChatGroupDetailActivity.this, user);
                } else {
                    CreateChatGroupActivity.start(ChatGroupDetailActivity.this, user.getIsRecommend()
                            ? CreateChatGroupTypeEnum.ADD : CreateChatGroupTypeEnum.DELETE, chatGroup);
                }
            }
        });
        findViewById(R.id.chat_group_detail_layout_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatGroupNameActivity.start(ChatGroupDetailActivity.this, chatGroup);
            }
        });
        // Filled once here; later refreshes come from onEvent after registration on the next line.
        showGroup();
        EventBus.getInstance().register(this);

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    /** The name and the members as the cache holds them, then the add and remove cells. */
    private void showGroup() {
        // The cached copy wins when there is one, so a rename or member change saved to the cache
        // by other screens shows here; otherwise the copy from the extra stays.
        ChatGroup cached = ChatGroupCache.getInstance().getChatGroup(chatGroup.getJid());
        if (cached != null) {
            chatGroup = cached;
        }
        ((TextView) findViewById(R.id.chat_group_detail_text_name)).setText(chatGroup.getName());
        List<User> members = new ArrayList<User>();
        // Members come from the local database for the current user and this group; rows without a
        // user are skipped.
        List<ChatGroupUser> groupUsers = DatabaseManager.getInstance().getChatGroupUsers(
                UserSession.getInstance().getCurrentUser().getUuid(), chatGroup.getJid());
        if (groupUsers != null) {
            for (ChatGroupUser groupUser : groupUsers) {
                if (groupUser.getUser() != null) {
                    members.add(groupUser.getUser());
                }
            }
        }
        // Appends the add cell then the remove cell, so with three members the grid holds five
        // items and positions 3 and 4 are the two action cells.
        for (boolean add : new boolean[]{true, false}) {
            User button = new User();
            button.setIsRecommend(add);
            members.add(button);
        }
        memberAdapter.setItems(members);
    }

    @Override
    public void onEvent(ChatGroupAvatarEvent event) {
        // Events for other groups are ignored; the refresh is posted to the main thread because
        // showGroup touches views.
        if (event.getChatGroup() != null && event.getChatGroup().getJid().equals(chatGroup.getJid())) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    showGroup();
                }
            });
        }
    }

    /**
     * Leaves the group on the server, then drops it here: the local copy, the open chat screen
     * (through the deleted event) and the chat service's entry.
     */
    private void quitChatGroup() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("chatGroupUuid", chatGroup.getUuid());
        // Only the group's uuid is sent; the local cleanup below waits for the server's success.
        ApiClient.request(this, true, "wish/chatGroup/quit", true, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String message) {
                showTip(message, false);
            }

            @Override
            public void successfullyCallback(ResponseObject response) {
                showTip(LocalizedStrings.getText("QUIT_CHAT_GROUP_SUCCESS"), true);
                // Deletes the stored group for this user, then the deleted event goes to any
                // registered screen, and the service removes the jid before this screen finishes.
                DatabaseManager.getInstance().deleteChatGroup(UserSession.getInstance().getCurrentUser().getUuid(), chatGroup.getJid());
                EventBus.getInstance().post(new ChatGroupDeletedEvent(chatGroup));
                BackgroundServiceManager.getInstance().removeChatGroup(chatGroup.getJid());
                finish();
            }
        });
    }
}
