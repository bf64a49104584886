/*
 * Holds a user's notification preferences: five Integer settings and a notification music string,
 * set through the six-argument constructor or through individual setters. clone makes a copy
 * through super.clone, and toString prints the six settings.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

public class UserSetting extends BasicDomain implements Cloneable{
    private Integer votedNotification;
    private Integer commentNotification;
    private Integer followNotification;
    private Integer systemNotification;
    private Integer chatNotification;
    private String notificationMusic;

    /**
     * Leaves every setting null.
     */
    public UserSetting() {}

    /**
     * Parameters map to fields in declaration order. All but the last are Integer, so swapping two
     * of them still compiles and assigns the wrong setting.
     */
    public UserSetting(Integer votedNotification, Integer commentNotification,
                       Integer followNotification, Integer systemNotification,
                       Integer chatNotification, String notificationMusic) {
        this.votedNotification = votedNotification;
        this.commentNotification = commentNotification;
        this.followNotification = followNotification;
        this.systemNotification = systemNotification;
        this.chatNotification = chatNotification;
        this.notificationMusic = notificationMusic;
    }

    @Override
    public Object clone() {
        // The copy comes from super.clone. The six fields hold immutable Integer and String
        // values, so changing a setting on the copy through a setter does not affect the original.
        UserSetting userSetting = null;
        try{
            userSetting = (UserSetting)super.clone();
        }catch(CloneNotSupportedException e) {
            // If super.clone throws CloneNotSupportedException, the stack trace is printed and
            // null is returned, so callers get null rather than an exception.
            e.printStackTrace();
        }
        return userSetting;
    }

    public Integer getChatNotification() {
        return chatNotification;
    }

    public Integer getCommentNotification() {
        return commentNotification;
    }

    public Integer getFollowNotification() {
        return followNotification;
    }

    public String getNotificationMusic() {
        return notificationMusic;
    }

    public Integer getSystemNotification() {
        return systemNotification;
    }

    public Integer getVotedNotification() {
        return votedNotification;
    }

    public void setChatNotification(Integer chatNotification) {
        this.chatNotification = chatNotification;
    }

    public void setCommentNotification(Integer commentNotification) {
        this.commentNotification = commentNotification;
    }

    public void setFollowNotification(Integer followNotification) {
        this.followNotification = followNotification;
    }

    public void setNotificationMusic(String notificationMusic) {
        this.notificationMusic = notificationMusic;
    }

    public void setSystemNotification(Integer systemNotification) {
        this.systemNotification = systemNotification;
    }

    public void setVotedNotification(Integer votedNotification) {
        this.votedNotification = votedNotification;
    }

    /**
     * Prints only the six settings and none of the BasicDomain fields.
     */
    @Override
    public String toString() {
        return "UserSetting{" +
                "votedNotification=" + votedNotification +
                ", commentNotification=" + commentNotification +
                ", followNotification=" + followNotification +
                ", systemNotification=" + systemNotification +
                ", chatNotification=" + chatNotification +
                ", notificationMusic='" + notificationMusic + '\'' +
                '}';
    }
}
