/*
 * Shows one group's chat layout and reacts to incoming messages for that group. The group arrives
 * through the fragment arguments set by newInstance. The fragment listens on the app EventBus from
 * onCreate to onDestroy. When a message for its own group arrives, it puts the message body into
 * inputField and shows the body as a tip.
 */
package com.bellatia.wish.ui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bellatia.wish.R;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.event.ChatMessageReceivedEvent;
import com.bellatia.wish.interfaces.ChatMessageReceivedEventInterface;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.EventBus;

public class ChatGroupFragment extends BaseFragment implements ChatMessageReceivedEventInterface {
	
	public static final String TAG = ChatGroupFragment.class.getSimpleName();
	
	private ChatGroup chatGroup;
	
	private EditText inputField;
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
        // Registered with the fragment, not with its view, so events also arrive while no view
        // exists.
        EventBus.getInstance().register(this);
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_group, container, false);
		inputField = (EditText) view.findViewById(R.id.chat_group_input);
		return view;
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
					inputField.setText(event.getChatMessage().getBody());
					showTip(event.getChatMessage().getBody(), true);
				}
			}
		});
		
	}
}
