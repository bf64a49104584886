package com.bellatia.wish.ui.message;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.enums.MessageTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.MessageRedPointChangedEvent;
import com.bellatia.wish.interfaces.MessageRedPointChangedEventInterface;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.TopBarStyle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageAggregatedActivity extends BaseActivity implements View.OnClickListener,MessageRedPointChangedEventInterface {

    private View voteSingleRedPoint;        //投票消息红点提示
    private View voteMultipleRedPoint;
    private View commentSingleRedPoint;     //评论消息红点提示
    private View commentMultipleRedPoint;
    private View followSingleRedPoint;      //跟随消息红点提示
    private View followMultipleRedPoint;
    private View systemSingleRedPoint;      //系统消息红点提示
    private View systemMultipleRedPoint;

    private View systemMessageLayout; //系统消息
    private View commentMessageLayout; //评论消息
    private View voteMessageLayout; //投票消息
    private View followMessageLayout; //关注消息

    String tag = this.getClass().getSimpleName();

    private void updateRedPoint(Integer type, Integer count){
        MessageTypeEnum typeEnum = MessageTypeEnum.MESSAGE_TYPE_SYSTEM;
        if(type != null && MessageTypeEnum.getByCode(type) != null){
            typeEnum = MessageTypeEnum.getByCode(type);
        }
        View view = count > 1 ? systemMultipleRedPoint : systemSingleRedPoint;

        if(typeEnum == MessageTypeEnum.MESSAGE_TYPE_SYSTEM){
            if(count > 1){
                view = systemMultipleRedPoint;
                ((TextView)view).setText(""+count);
            } else {
                view = systemSingleRedPoint;
            }
        }else if(typeEnum == MessageTypeEnum.MESSAGE_TYPE_COMMENT){
            if(count > 1){
                view = commentMultipleRedPoint;
                ((TextView)view).setText("" + count);
            } else {
                view = commentSingleRedPoint;
            }
        }else if(typeEnum == MessageTypeEnum.MESSAGE_TYPE_VOTE){
            if(count > 1){
                view = voteMultipleRedPoint;
                ((TextView)view).setText("" + count);
            } else {
                view = voteSingleRedPoint;
            }
        }else if(typeEnum == MessageTypeEnum.MESSAGE_TYPE_FOLLOWING){
            if(count > 1){
                view = followMultipleRedPoint;
                ((TextView)view).setText("" + count);
            } else {
                view = followSingleRedPoint;
            }
        }
        if(count !=null && count > 0 && view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void loadUnreadCounts(){
        Map<String, Object> param = new HashMap<>();

        if(UserSession.getInstance().getUser()!=null){
            Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_MESSAGES_NUMBER, UserSession.getInstance().getUser().getUuid());
        }else {
            Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_MESSAGES_NUMBER);
        }

        ApiClient.request(this, false, "user/message/unread/type", true, param, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String msg) {
            }

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                Map<String,Integer> map = JsonUtils.parse(responseObject.getData(), Map.class);
                if(map != null) {
                    Iterator<String> keys = map.keySet().iterator();
                    while (keys.hasNext()){
                        String key = keys.next();
                        try {
                            Object value = map.get(key);
                            Log.d(tag, "" + value);
                                Integer type = Integer.valueOf(key);
                                Integer count = (Integer) value;
                                updateRedPoint(type, count);
                        } catch (ClassCastException e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String getTitleText() {
        return "我的消息";
    }

    @Override
    protected TopBarStyle createLoadingDialog() {
        return TopBarStyle.create(true);
    }

    @Override
    public void onClick(View v) {
        MessageTypeEnum type = MessageTypeEnum.MESSAGE_TYPE_SYSTEM;
        if(v.getId() == R.id.message_layout_system_message) {
            type = MessageTypeEnum.MESSAGE_TYPE_SYSTEM;
            if(UserSession.getInstance().getUser() != null ) {
                Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_MESSAGES_SYSTEM, UserSession.getInstance().getUser().getUuid());
            }
        }else if(v.getId() == R.id.message_layout_comment_message){
            type = MessageTypeEnum.MESSAGE_TYPE_COMMENT;
            if(UserSession.getInstance().getUser()!=null ) {
                Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_MESSAGES_COMMENTS, UserSession.getInstance().getUser().getUuid());
            }
        }else if(v.getId() == R.id.message_layout_vote_message){
            type = MessageTypeEnum.MESSAGE_TYPE_VOTE;
            if(UserSession.getInstance().getUser()!=null ) {
                Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_MESSAGES_VOTES, UserSession.getInstance().getUser().getUuid());
            }
        }else if(v.getId() == R.id.message_layout_follow_message){
            type = MessageTypeEnum.MESSAGE_TYPE_FOLLOWING;
            if(UserSession.getInstance().getUser()!=null ) {
                Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_MESSAGES_FOLLOWING, UserSession.getInstance().getUser().getUuid());
            }
        }
        MessagesActivity.start(this,type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isFinishing()) {
            setContentView(R.layout.activity_message_aggregated);
            systemMessageLayout = findViewById(R.id.message_layout_system_message);
            commentMessageLayout = findViewById(R.id.message_layout_comment_message);
            voteMessageLayout = findViewById(R.id.message_layout_vote_message);
            followMessageLayout = findViewById(R.id.message_layout_follow_message);
            voteSingleRedPoint = findViewById(R.id.message_red_point_vote_single);
            voteMultipleRedPoint = findViewById(R.id.message_red_point_vote_multiple);
            commentSingleRedPoint = findViewById(R.id.message_red_point_comment_single);
            commentMultipleRedPoint = findViewById(R.id.message_red_point_comment_multiple);
            followSingleRedPoint = findViewById(R.id.message_red_point_follow_single);
            followMultipleRedPoint = findViewById(R.id.message_red_point_follow_multiple);
            systemSingleRedPoint = findViewById(R.id.message_red_point_system_single);
            systemMultipleRedPoint = findViewById(R.id.message_red_point_system_multiple);
            systemMessageLayout.setOnClickListener(this);
            commentMessageLayout.setOnClickListener(this);
            voteMessageLayout.setOnClickListener(this);
            followMessageLayout.setOnClickListener(this);
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(final MessageRedPointChangedEvent event) {

            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    View s_point = systemSingleRedPoint;
                    View m_point = systemMultipleRedPoint;
                    if(event.getType() == MessageRedPointChangedEvent.MessageType.MESSAGE_SYSTEM){
                        s_point = systemSingleRedPoint;
                        m_point = systemMultipleRedPoint;
                    }else if(event.getType() == MessageRedPointChangedEvent.MessageType.MESSAGE_VOTE){
                        s_point = voteSingleRedPoint;
                        m_point = voteMultipleRedPoint;
                    }else if(event.getType() == MessageRedPointChangedEvent.MessageType.MESSAGE_COMMENT){
                        s_point = commentSingleRedPoint;
                        m_point = commentMultipleRedPoint;
                    }else if(event.getType() == MessageRedPointChangedEvent.MessageType.MESSAGE_FOLLOW){
                        s_point = followSingleRedPoint;
                        m_point = followMultipleRedPoint;
                    }
                    if(s_point != null) {
                        s_point.setVisibility(View.GONE);
                        m_point.setVisibility(View.GONE);
                    }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.trackPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        voteSingleRedPoint.setVisibility(View.GONE);
        voteMultipleRedPoint.setVisibility(View.GONE);
        commentSingleRedPoint.setVisibility(View.GONE);
        commentMultipleRedPoint.setVisibility(View.GONE);
        followSingleRedPoint.setVisibility(View.GONE);
        followMultipleRedPoint.setVisibility(View.GONE);
        systemSingleRedPoint.setVisibility(View.GONE);
        systemMultipleRedPoint.setVisibility(View.GONE);
        loadUnreadCounts();
        Analytics.trackPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_MESSAGES);
    }
}
