package com.bellatia.wish.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.enums.MessageTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.widgets.TopBarMessage;
import com.bellatia.wish.widgets.TopBarStyle;

public class MessagesActivity extends BaseActivity {
    public static final String TAG = MessagesActivity.class.getSimpleName();

    private MessageTypeEnum messageType = MessageTypeEnum.MESSAGE_TYPE_SYSTEM;

    private TopBarMessage topBar;



    private MessageActionListener fragment;


    public static void start(Activity activity,MessageTypeEnum typeEnum ) {
        Intent intent = new Intent(activity, MessagesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.MESSAGE_TYPE_ENUM.getName(),typeEnum);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void initTopBar() {
        topBar.updateHeight();
        topBar.setTitle(getTitleText());

        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        View.OnClickListener more = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        topBar.leftLayout.setOnClickListener(back);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
       if(hasExtra(ExtraKey.MESSAGE_TYPE_ENUM)){
          messageType = (MessageTypeEnum)getExtra(ExtraKey.MESSAGE_TYPE_ENUM);
       }
    }

    @Override
    protected String getTitleText() {

        return messageType == MessageTypeEnum.MESSAGE_TYPE_SYSTEM? "系统信息":
                messageType == MessageTypeEnum.MESSAGE_TYPE_COMMENT? "评论消息":
                        messageType == MessageTypeEnum.MESSAGE_TYPE_VOTE? "投票消息":
                                messageType == MessageTypeEnum.MESSAGE_TYPE_FOLLOWING? "关注消息": "消息";

    }

    @Override
    protected TopBarStyle createLoadingDialog() {
        return TopBarStyle.create(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isFinishing()) {

            setContentView(R.layout.activity_messages);
            topBar = (TopBarMessage) findViewById(R.id.message_top_bar);
            initTopBar();
            fragment = MessageActionListener.newInstance(messageType);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, MessageActionListener.TAG).commitAllowingStateLoss();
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
        if(messageType == MessageTypeEnum.MESSAGE_TYPE_SYSTEM) {
            Analytics.trackPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_MESSAGES_SYSTEM);
        }else if(messageType == MessageTypeEnum.MESSAGE_TYPE_COMMENT) {
            Analytics.trackPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_MESSAGES_COMMENTS);
        }else if(messageType == MessageTypeEnum.MESSAGE_TYPE_VOTE) {
            Analytics.trackPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_MESSAGES_VOTES);
        }else {
            Analytics.trackPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_MESSAGES_FOLLOWING);
        }
    }


}
