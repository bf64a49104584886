/*
 * Builds a member selection and sends it to the server in one of three modes held in type: CREATE
 * makes a new group, ADD and DELETE change an existing group passed as an extra. The pick list
 * comes from the followed-users API for CREATE and ADD (ADD leaving out current members) and from
 * the local member table for DELETE. Tapping a row flips its checked flag and mirrors it in the
 * head grid, whose items are what createChatGroup sends. On success the returned group is written
 * into the cache before events are posted, then the screen closes.
 */
package com.bellatia.wish.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.CreateChatGroupTypeEnum;
import com.bellenix.model.Pager;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Following;
import com.bellatia.wish.R;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.dao.ChatGroupUser;
import com.bellatia.wish.data.cache.ChatGroupCache;
import com.bellatia.wish.event.ChatGroupAvatarEvent;
import com.bellatia.wish.event.ChatGroupCreatedEvent;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DatabaseManager;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.TopBarCreateChatGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates a group chat: the person picks members among the users they follow (the picked ones
 * show as avatars on top) and confirms; the new group joins the group list and its chat opens.
 * Started for a group (CreateChatGroupTypeEnum ADD or DELETE), it adds followed users who are not
 * in it yet, or removes members other than the person.
 */
public class CreateChatGroupActivity extends BaseActivity {

    private CreateChatGroupChooseAdapter chooseAdapter;
    private CreateChatGroupHeadAdapter headAdapter;
    /**
     * CREATE unless readExtras finds both the type and the group extras.
     */
    private CreateChatGroupTypeEnum type = CreateChatGroupTypeEnum.CREATE;
    private ChatGroup chatGroup;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CreateChatGroupActivity.class));
    }

    /**
     * Used by ChatGroupDetailActivity's add and remove cells; the group is needed for its jid and
     * uuid in those modes.
     */
    public static void start(Activity activity, CreateChatGroupTypeEnum type, ChatGroup chatGroup) {
        activity.startActivity(new Intent(activity, CreateChatGroupActivity.class)
                .putExtra(ExtraKey.CREATE_CHAT_GROUP_TYPE_ENUM.getName(), type)
                .putExtra(ExtraKey.CHAT_GROUP.getName(), chatGroup));
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        // Both extras must be present; with only one, the screen falls back to CREATE and
        // chatGroup stays null.
        if (hasExtra(ExtraKey.CREATE_CHAT_GROUP_TYPE_ENUM) && hasExtra(ExtraKey.CHAT_GROUP)) {
            type = getExtra(ExtraKey.CREATE_CHAT_GROUP_TYPE_ENUM);
            chatGroup = getExtra(ExtraKey.CHAT_GROUP);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_create_chat_group);
        TopBarCreateChatGroup topBar = (TopBarCreateChatGroup) findViewById(R.id.create_chat_group_top_bar);
        topBar.setTitle(type == CreateChatGroupTypeEnum.ADD ? LocalizedStrings.getText("ADD_CHAT_GROUP_USER")
                : type == CreateChatGroupTypeEnum.DELETE ? LocalizedStrings.getText("DELETE_CHAT_GROUP_USER")
                : getString(R.string.create_chat_group_title));
        topBar.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topBar.sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createChatGroup();
            }
        });

        headAdapter = new CreateChatGroupHeadAdapter(this);
        GridView headGrid = (GridView) findViewById(R.id.create_chat_group_grid_chosen);
        headGrid.setAdapter(headAdapter);

        chooseAdapter = new CreateChatGroupChooseAdapter(this);
        ListView listView = (ListView) findViewById(R.id.create_chat_group_list_users);
        listView.setAdapter(chooseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = chooseAdapter.getItem(position);
                if (user == null) {
                    return;
                }
                // The checked flag lives on the User object itself, so the list row and the head
                // grid stay in step.
                user.setChecked(!user.getChecked());
                if (user.getChecked()) {
                    headAdapter.addItem(user);
                } else {
                    headAdapter.removeItem(user);
                }
                // Redraws the list so the row's checked state follows the flipped flag.
                chooseAdapter.notifyDataSetChanged();
            }
        });
        // Removal chooses among the members stored locally, without the person; the other modes
        // wait for the network.
        if (type == CreateChatGroupTypeEnum.DELETE) {
            chooseAdapter.setItems(members(false));
        } else {
            loadFollowing();
        }
    }

    /** The group's members as the cache has them, the person too or not. */
    private List<User> members(boolean withMe) {
        List<User> users = new ArrayList<User>();
        String me = UserSession.getInstance().getCurrentUser().getUuid();
        List<ChatGroupUser> groupUsers = DatabaseManager.getInstance().getChatGroupUsers(me, chatGroup.getJid());
        if (groupUsers != null) {
            for (ChatGroupUser groupUser : groupUsers) {
                if (groupUser.getUser() != null && (withMe || !me.equals(groupUser.getUuid()))) {
                    users.add(groupUser.getUser());
                }
            }
        }
        return users;
    }

    /**
     * The members to choose from are the users the person follows.
     */
    private void loadFollowing() {
        User me = UserSession.getInstance().getCurrentUser();
        Map<String, Object> params = new HashMap<String, Object>();
        if (me != null) {
            params.put("userUuid", me.getUuid());
        }
        // Asks for a single page of up to 1000 followed users; anyone beyond that page is not
        // offered.
        params.put("page", 1);
        params.put("pageSize", 1000);
        ApiClient.request(this, true, "user/following", true, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String message) {
                showTip(message, false);
            }

            @Override
            public void successfullyCallback(ResponseObject response) {
                Pager pager = JsonUtils.fromJson(response.getData(), Pager.class);
                List<User> users = new ArrayList<User>();
                // Uuids of current members, filled only in ADD mode; in CREATE it stays empty and
                // every followed user is offered. This local shadows the members method's name,
                // yet the call on the next lines still reaches the method, as Java keeps method
                // and variable names apart.
                List<String> members = new ArrayList<String>();
                if (type == CreateChatGroupTypeEnum.ADD) {
                    for (User member : members(true)) {
                        members.add(member.getUuid());
                    }
                }
                if (pager != null) {
                    List<Following> follows = JsonUtils.fromJson(pager.getRows(), new TypeReference<List<Following>>() {
                    });
                    if (follows != null) {
                        for (Following following : follows) {
                            // For example with members me, A and B and followed users A and C, ADD
                            // offers only C; entries without a followed user are skipped.
                            if (following.getFollowing() != null && !members.contains(following.getFollowing().getUuid())) {
                                users.add(following.getFollowing());
                            }
                        }
                    }
                }
                chooseAdapter.setItems(users);
            }
        });
    }

    private void createChatGroup() {
        List<User> members = headAdapter.getItems();
        if (members.isEmpty()) {
            showTip(getString(R.string.create_chat_group_choose_tip), false);
            return;
        }
        // Joins the chosen uuids with semicolons, e.g. users u1 and u2 give "u1;u2", with no
        // separator before the first.
        StringBuilder uuids = new StringBuilder();
        for (User user : members) {
            if (uuids.length() > 0) {
                uuids.append(';');
            }
            uuids.append(user.getUuid());
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userUuids", uuids.toString());
        String url = "wish/chatGroup/create";
        // ADD and DELETE send the group's uuid too and go to their own endpoints; the user list
        // has the same format in all three modes.
        if (type != CreateChatGroupTypeEnum.CREATE) {
            params.put("chatGroupUuid", chatGroup.getUuid());
            url = type == CreateChatGroupTypeEnum.ADD ? "wish/chatGroup/addUsers" : "wish/chatGroup/deleteUsers";
        }
        ApiClient.request(this, true, url, true, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String message) {
                showTip(message, false);
            }

            @Override
            public void successfullyCallback(ResponseObject response) {
                // This local shadows the chatGroup field inside the callback, so everything below
                // works on the server's returned group.
                ChatGroup chatGroup = JsonUtils.fromJson(response.getData(), ChatGroup.class);
                if (chatGroup != null) {
                    // Stored first: the group list and the chat screen read the group from the cache.
                    ChatGroup stored = ChatGroupCache.getInstance().getChatGroup(chatGroup.getJid());
                    if (stored != null) {
                        ChatGroupCache.getInstance().updateChatGroup(stored, chatGroup);
                    } else {
                        ChatGroupCache.getInstance().saveChatGroup(chatGroup);
                    }
                    // Only a new group is announced as created and opened in its chat; a member
                    // change is announced with the cached entry, which ChatGroupDetailActivity
                    // takes as its cue to re-read its members.
                    if (type == CreateChatGroupTypeEnum.CREATE) {
                        EventBus.getInstance().post(new ChatGroupCreatedEvent(chatGroup));
                        GroupChatActivity.start(CreateChatGroupActivity.this, chatGroup);
                    } else {
                        EventBus.getInstance().post(new ChatGroupAvatarEvent(ChatGroupAvatarEvent.GroupEventType.EDIT_CHAT_GROUP_NAME,
                                ChatGroupCache.getInstance().getChatGroup(chatGroup.getJid())));
                    }
                }
                // Reached on any success, even when the response carries no group.
                finish();
            }
        });
    }
}
