/*
 * Hosts the group list fragment under ChatGroupListFragment.TAG3, with back and create-group
 * actions in the top bar. When started with a group extra, it also opens that group's chat
 * straight away on first creation.
 */
package com.bellatia.wish.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellatia.wish.R;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.widgets.TopBarChatGroups;

/**
 * The person's group chats: hosts ChatGroupListFragment; "+" creates a group. Opened from a chat
 * notification with a group, it goes straight on to that group's chat.
 */
public class ChatGroupsActivity extends BaseActivity {

    /**
     * Set only when the intent carries ExtraKey.CHAT_GROUP; null otherwise.
     */
    private ChatGroup notifiedGroup;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ChatGroupsActivity.class));
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        if (hasExtra(ExtraKey.CHAT_GROUP)) {
            notifiedGroup = getExtra(ExtraKey.CHAT_GROUP);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_chat_groups);
        TopBarChatGroups topBar = (TopBarChatGroups) findViewById(R.id.chat_groups_top_bar);
        topBar.setTitle(getString(R.string.chat_groups_title));
        topBar.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topBar.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateChatGroupActivity.start(ChatGroupsActivity.this);
            }
        });
        // replace, not add, keeps a single list fragment in the container; commitAllowingStateLoss
        // commits even after state has been saved, at the cost of the transaction not being
        // restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, ChatGroupListFragment.newInstance(), ChatGroupListFragment.TAG3)
                .commitAllowingStateLoss();
        // savedInstanceState is null only on first creation, so a recreated activity, for example
        // after rotation, does not open the chat a second time.
        if (notifiedGroup != null && savedInstanceState == null) {
            GroupChatActivity.start(this, notifiedGroup);
        }
    }
}
