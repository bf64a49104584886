/*
 * Hosts one group's chat screen. The launch intent carries a ChatGroup, which initView swaps for
 * the cached copy when the cache has one. onCreate then fills the top bar from it and adds a
 * ChatGroupFragment for that group. The activity stays registered on the app EventBus from
 * onCreate to onDestroy, closing itself when a group is deleted and redrawing the top bar when a
 * group event names its group. Down touches are offered to the fragment first, and each resume
 * clears the group's new flag in the database.
 */
package com.bellatia.wish.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.data.cache.ChatGroupCache;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.event.ChatGroupAvatarEvent;
import com.bellatia.wish.event.ChatGroupDeletedEvent;
import com.bellatia.wish.interfaces.ChatGroupDeletedEventInterface;
import com.bellatia.wish.interfaces.ChatGroupUpdatedEventInterface;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.DatabaseManager;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.widgets.TopBarGroupChat;

public class GroupChatActivity extends BaseActivity implements ChatGroupDeletedEventInterface, ChatGroupUpdatedEventInterface {

	public static String TAG2 = GroupChatActivity.class.getSimpleName();
	/**
	 * Current group, replaced by the cached copy in initView and again in updateTopBar whenever
	 * the cache holds one; the click handlers read this field at click time, so they open the
	 * latest copy.
	 */
	private ChatGroup chatGroup;
	private TopBarGroupChat topBar;
	/**
	 * Set when onCreate adds a new fragment, or looked up by tag after a recreation with saved
	 * state; while it is null, dispatchTouchEvent always takes the default path.
	 */
	private ChatGroupFragment chatFragment;
	
	/**
	 * Puts the group in a Bundle under ExtraKey.CHAT_GROUP, the same key initView reads back with
	 * hasExtra and getExtra.
	 */
	public static void start(Activity activity, ChatGroup chatGroup) {
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putSerializable(ExtraKey.CHAT_GROUP.getName(), chatGroup);
		intent.putExtras(data);
		intent.setClass(activity, GroupChatActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Reloads title, member count and detail button from the cache. If the cache has no entry for
	 * the jid nothing changes, and if membership is null the button keeps its current state.
	 */
	private void updateTopBar(){
		if(chatGroup == null){
			return;
		}
		ChatGroup updatedChatGroup =ChatGroupCache.getInstance().getChatGroup(chatGroup.getJid());
		if(updatedChatGroup != null){
			chatGroup = updatedChatGroup;
			topBar.titleText.setText(chatGroup.getName());
			topBar.groupMemberText.setText(" （" + chatGroup.getMemberNumber() + "）");
			if(chatGroup.getIsMember() != null){
				if(chatGroup.getIsMember()){
					// Shown explicitly because an earlier call may have hidden it while the user
					// was not a member.
					topBar.detailButton.setVisibility(View.VISIBLE);
					topBar.detailButton.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							ChatGroupDetailActivity.start(GroupChatActivity.this, chatGroup);
						}});
				}else{
					topBar.detailButton.setVisibility(View.INVISIBLE);
				}
			}
		}

	}
	
	/**
	 * Back is wired even when there is no group. Everything after the null check reads chatGroup,
	 * so this must run after initView has filled it in.
	 */
	private void setupTopBar() {
		topBar.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		if (chatGroup == null) {
			return;
		}
		// A null membership leaves the detail button as laid out and sets no click listener on it.
		if(chatGroup.getIsMember() != null){
			if(chatGroup.getIsMember()){
				topBar.detailButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Analytics.trackEvent(GroupChatActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_GROUP_DETAIL);
						ChatGroupDetailActivity.start(GroupChatActivity.this, chatGroup);
					}
				});
			}else{
				topBar.detailButton.setVisibility(View.INVISIBLE);
			}
        }

		topBar.titleText.setText(chatGroup.getName());
		topBar.groupMemberText.setText(" (" + chatGroup.getMemberNumber() + ")");

	}

    @Override
    protected void initView(Bundle savedInstanceState) {
    	// Prefers the cached group over the intent copy, so the screen starts from the latest
    	// known name, member count and membership.
    	if (hasExtra(ExtraKey.CHAT_GROUP)) {
			chatGroup = (ChatGroup) getExtra(ExtraKey.CHAT_GROUP);
			if (chatGroup != null) {
				ChatGroup groupInCache = ChatGroupCache.getInstance().getChatGroup(chatGroup.getJid());
				if (groupInCache != null) {
					chatGroup = groupInCache;
				}
			}
		}
    }
    
    @Override
	protected String getTitleText() {
		return "说明";
	}
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A down event the fragment does not handle takes the normal path; everything else goes straight to the window
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (chatFragment == null || !chatFragment.handleTouch(ev)) {
				return super.dispatchTouchEvent(ev);
			}
		}
		// Same steps as Activity's default dispatch, window first and then the activity's own
		// onTouchEvent, but without the onUserInteraction call that the default makes for down
		// events.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}
	
	@Override
	protected int getStatusBarTintRes() {
		return R.color.app_primary_default_status_bar;
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Nothing is set up if the activity is already finishing after super.onCreate, so topBar
    	// and chatFragment stay null in that case.
    	if (!isFinishing()) {
    		setContentView(R.layout.activity_group_chat);
        	topBar = (TopBarGroupChat) findViewById(R.id.group_chat_top_bar);
        	EventBus.getInstance().register(this);
        	setupTopBar();
        	// With saved state the earlier ChatGroupFragment is looked up by tag; BaseActivity drops
        	// the saved fragments, so a new one is created whenever none is found.
        	if (savedInstanceState != null) {
        		chatFragment = (ChatGroupFragment) getSupportFragmentManager().findFragmentByTag(ChatGroupFragment.TAG);
        	}
        	if (chatFragment == null) {
        		chatFragment = ChatGroupFragment.newInstance(chatGroup);
        		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, chatFragment, ChatGroupFragment.TAG).commit();
        	}
    	}
    	
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	EventBus.getInstance().unregister(this);
    }

	/**
	 * Finishes on every group-deleted event; the event's group is not compared with this screen's
	 * group.
	 */
	@Override
	public void onEvent(ChatGroupDeletedEvent event) {
        finish();
	}

	@Override
	public void onEvent(ChatGroupAvatarEvent event) {
		// Only events for this screen's group refresh the bar. updateTopBar touches views, so it
		// is posted to the main thread.
		if (event.getChatGroup().getJid().equals(chatGroup.getJid())) {
			postToMainThread(new Runnable() {
				@Override
				public void run() {
					updateTopBar();
				}
			});
		}
		
	}
	@Override
    protected void onPause() {
        super.onPause();
        Analytics.trackPageEnd(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_CHAT_VIEW);
        // Runs on every resume, so new messages that arrived while another screen was in front are
        // cleared on return.
        if (chatGroup != null && chatGroup.getJid() != null) {
	        DatabaseManager.getInstance().clearChatGroupNewFlag(chatGroup.getJid());
        }	
    }
}
