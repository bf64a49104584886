/*
 * Routes incoming JData to chat storage and push notifications depending on message type and on
 * whether the app's process is in the foreground. init must run before getInstance, and it also
 * initializes ChatMessageManager and PushManager, whose singletons process uses. The single
 * instance keeps the WishService that serves as the Context for the foreground check.
 */
package com.bellatia.wish.chat;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.bellenix.enums.JDataTypeEnum;
import com.bellatia.wish.dao.ChatMessage;
import com.bellatia.wish.push.PushManager;
import com.bellatia.wish.service.WishService;
import com.bellatia.wish.util.JidUtil;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.Logger;
import com.bellatia.wish.util.UserSession;

public class JDataDispatcher {
    private static JDataDispatcher ourInstance;

    private WishService wishService;

    private JDataDispatcher(WishService wishService) {
        this.wishService = wishService;
    }

    /**
     * 检查是否运行在前台
     */
    private boolean checkForeground(){
        // Returns true only when a process named like this package reports IMPORTANCE_FOREGROUND;
        // a background match returns false at once, while other importance levels let the loop
        // keep looking and end in false.
        ActivityManager am = (ActivityManager)wishService.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo item : appProcessInfoList) {
            if(item.processName.equals(wishService.getPackageName())) {
                if(item.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i("前台", item.processName);
                    return true;
                } else if(item.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.i("后台", item.processName);
                    return false;
                }
            }}
        return false;
    }

    public static JDataDispatcher getInstance() {
        if (ourInstance == null) {
            throw new RuntimeException("Must init in app");
        }
        return ourInstance;
    }

    /**
     * Copies only uuid, sender uuid, group jid, body, pushBody, contents, action, value and
     * createdTime; type, both user jids, sendTime and isDelay keep their defaults. A null message
     * gives an empty JData with createdTime 0.
     */
    public static JData getJDataFromChatMessage(ChatMessage cm) {
        JData jd = new JData();
        if (cm != null) {
            jd.setUuid(cm.getUuid());
            jd.setFromUserUuid(cm.getFromUserUuid());
            jd.setChatGroupJid(JidUtil.toJid(cm.getChatGroupJid()));
            jd.setBody(cm.getBody());
            jd.setPushBody(cm.getPushBody());
            jd.setContents(JsonUtils.toJson(cm.getContents()));
            jd.setAction(cm.getAction());
            jd.setValue(cm.getValue());
            if (cm.getCreatedTime() != null) {
                jd.setCreatedTime(cm.getCreatedTime().getTime());
            } else {
                jd.setCreatedTime(UserSession.getInstance().getServerTime().getTime());
            }
        }
        return jd;
    }

    public static void init(WishService wishService) {
        ourInstance = new JDataDispatcher(wishService);
        ChatMessageManager.init(wishService);
        PushManager.init(wishService);
    }

    public void process(JData data) {
        if (data == null) {
            Logger.warn("Empty JData");
            return;
        }

        if (data.getType() != null) {
            if (data.getType().equals(JDataTypeEnum.GROUPCHAT.getDescription())) {
                // Group messages are always passed to ChatMessageManager; a push is added only
                // when the app is not in the foreground.
                if(checkForeground()){
                    ChatMessageManager.getInstance().onMessage(data);
                }else{
                    ChatMessageManager.getInstance().onMessage(data);
                    PushManager.getInstance().push(data);
                }
            }
            if (data.getType().equals(JDataTypeEnum.INVITATION.getDescription())) {
                ChatMessageManager.getInstance().onInvitation(data);
            }
        }
    }

    /**
     * Pushes the raw text only when the app is not in the foreground; otherwise nothing is done
     * with it.
     */
    public void process(String pushBody) {
        if(!checkForeground()){
            PushManager.getInstance().push(pushBody);
        }
    }
}
