package com.bellenix.common.domain;

import java.io.Serializable;
import java.util.Map;

/**
 * A push message as the app receives it: its MessageTypeEnum code, the receiver's chat user name
 * (uid) and the fields that the message type carries.
 */
public class PushNotification implements Serializable {

    private static final long serialVersionUID = 1L;
    private String uid;
    private Integer type;
    private Map<String, Object> customFields;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Map<String, Object> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(Map<String, Object> customFields) {
        this.customFields = customFields;
    }
}
