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
import com.bellenix.model.Pager;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Following;
import com.bellatia.wish.R;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.event.ChatGroupCreatedEvent;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.TopBarCreateChatGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates a group chat: the person picks members among the users they follow (the picked ones
 * show as avatars on top) and confirms; the new group joins the group list and its chat opens.
 */
public class CreateChatGroupActivity extends BaseActivity {

    private CreateChatGroupChooseAdapter chooseAdapter;
    private CreateChatGroupHeadAdapter headAdapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CreateChatGroupActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_create_chat_group);
        TopBarCreateChatGroup topBar = (TopBarCreateChatGroup) findViewById(R.id.create_chat_group_top_bar);
        topBar.setTitle(getString(R.string.create_chat_group_title));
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
                user.setChecked(!user.getChecked());
                if (user.getChecked()) {
                    headAdapter.addItem(user);
                } else {
                    headAdapter.removeItem(user);
                }
                chooseAdapter.notifyDataSetChanged();
            }
        });
        loadFollowing();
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
                if (pager != null) {
                    List<Following> follows = JsonUtils.fromJson(pager.getRows(), new TypeReference<List<Following>>() {
                    });
                    if (follows != null) {
                        for (Following following : follows) {
                            if (following.getFollowing() != null) {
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
        StringBuilder uuids = new StringBuilder();
        for (User user : members) {
            if (uuids.length() > 0) {
                uuids.append(';');
            }
            uuids.append(user.getUuid());
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userUuids", uuids.toString());
        ApiClient.request(this, true, "wish/chatGroup/create", true, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String message) {
                showTip(message, false);
            }

            @Override
            public void successfullyCallback(ResponseObject response) {
                ChatGroup chatGroup = JsonUtils.fromJson(response.getData(), ChatGroup.class);
                if (chatGroup != null) {
                    EventBus.getInstance().post(new ChatGroupCreatedEvent(chatGroup));
                    GroupChatActivity.start(CreateChatGroupActivity.this, chatGroup);
                }
                finish();
            }
        });
    }
}
