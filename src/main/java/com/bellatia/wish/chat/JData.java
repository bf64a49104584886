/*
 * Holds one chat or push message as eleven strings, two timestamps and an int, and moves it
 * between Android components through Parcelable. A Parcel carries no field names, so writeToParcel
 * and the Parcel constructor must keep the same field order. The no-argument constructor plus
 * setters are how JDataDispatcher.getJDataFromChatMessage fills an instance.
 */
package com.bellatia.wish.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model for stored chat message and push message
 *
 */
public class JData implements Parcelable {

    private String uuid;

    /**
     * Compared against JDataTypeEnum descriptions in JDataDispatcher.process to choose group chat
     * or invitation handling; any other value, or null, is ignored there.
     */
    private String type;

    /**
     * Filled through JidUtil.toJid when built from a ChatMessage.
     */
    private String chatGroupJid;

    private String fromUserUuid;

    private String fromUserJid;

    private String toUserJid;

    private String body;

    private String pushBody;

    /**
     * When built from a ChatMessage this holds the message contents serialized to JSON by
     * JsonUtils.
     */
    private String contents;

    private String action;

    private String value;

    /**
     * Milliseconds from Date.getTime; getJDataFromChatMessage falls back to the session's server
     * time when the message has none, and leaves 0 when no message is given.
     */
    private long createdTime;

    private long sendTime;

    private int isDelay;

    /**
     * Parcelable needs this public static field to recreate JData from a Parcel; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<JData> CREATOR = new Creator<JData>() {
        @Override
        public JData createFromParcel(Parcel source) {
            return new JData(source);
        }

        @Override
        public JData[] newArray(int size) {
            return new JData[size];
        }
    };

    public JData() {

    }

    /**
     * Reads the eleven strings, then createdTime, sendTime and isDelay, in exactly the order
     * writeToParcel writes them; a new field must go at the same position in both, or every later
     * value lands in the wrong field.
     */
    public JData(Parcel source) {
        this.uuid = source.readString();
        this.type = source.readString();
        this.chatGroupJid = source.readString();
        this.fromUserUuid = source.readString();
        this.fromUserJid = source.readString();
        this.toUserJid = source.readString();
        this.body = source.readString();
        this.pushBody = source.readString();
        this.contents = source.readString();
        this.action = source.readString();
        this.value = source.readString();
        this.createdTime = source.readLong();
        this.sendTime = source.readLong();
        this.isDelay = source.readInt();
    }

    public String getAction() {
        return action;
    }

    public String getBody() {
        return body;
    }

    public String getChatGroupJid() {
        return chatGroupJid;
    }

    public String getContents() {
        return contents;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getFromUserJid() {
        return fromUserJid;
    }

    public String getFromUserUuid() {
        return fromUserUuid;
    }

    public int getIsDelay() {
        return isDelay;
    }

    public String getPushBody() {
        return pushBody;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getToUserJid() {
        return toUserJid;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getValue() {
        return value;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setChatGroupJid(String chatGroupJid) {
        this.chatGroupJid = chatGroupJid;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setFromUserJid(String fromUserJid) {
        this.fromUserJid = fromUserJid;
    }

    public void setFromUserUuid(String fromUserUuid) {
        this.fromUserUuid = fromUserUuid;
    }

    public void setIsDelay(int isDelay) {
        this.isDelay = isDelay;
    }

    public void setPushBody(String pushBody) {
        this.pushBody = pushBody;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setToUserJid(String toUserJid) {
        this.toUserJid = toUserJid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public String toString() {
        // Includes every field, body and pushBody too, so the result holds the full message text.
        return "JData{" +
                "uuid='" + uuid + '\'' +
                ", type='" + type + '\'' +
                ", chatGroupJid='" + chatGroupJid + '\'' +
                ", fromUserUuid='" + fromUserUuid + '\'' +
                ", fromUserJid='" + fromUserJid + '\'' +
                ", toUserJid='" + toUserJid + '\'' +
                ", body='" + body + '\'' +
                ", pushBody='" + pushBody + '\'' +
                ", contents='" + contents + '\'' +
                ", action='" + action + '\'' +
                ", value='" + value + '\'' +
                ", createdTime=" + createdTime +
                ", sendTime=" + sendTime +
                ", isDelay=" + isDelay +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go first, then the two longs and the int; a null string is read back as null.
        dest.writeString(this.uuid);
        dest.writeString(this.type);
        dest.writeString(this.chatGroupJid);
        dest.writeString(this.fromUserUuid);
        dest.writeString(this.fromUserJid);
        dest.writeString(this.toUserJid);
        dest.writeString(this.body);
        dest.writeString(this.pushBody);
        dest.writeString(this.contents);
        dest.writeString(this.action);
        dest.writeString(this.value);
        dest.writeLong(this.createdTime);
        dest.writeLong(this.sendTime);
        dest.writeInt(this.isDelay);
    }


}
