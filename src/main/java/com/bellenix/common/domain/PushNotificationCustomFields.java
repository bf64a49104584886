/*
 * Reads both ids once in the constructor into final fields, so later changes to the map are not
 * seen.
 */
package com.bellenix.common.domain;

import java.util.Map;

/**
 * Reads the ids that a push message's custom fields carry; a missing or unreadable id is null.
 */
public class PushNotificationCustomFields {

    private final Long userCouponId;
    private final Long questionnaireId;

    public PushNotificationCustomFields(Map<String, Object> customFields) {
        userCouponId = readLong(customFields, "userCouponId");
        questionnaireId = readLong(customFields, "questionnaireId");
    }

    /**
     * A Number such as 12.0 is truncated to 12; text must be a plain integer like "12", so "12.0"
     * or "abc" gives null.
     */
    private static Long readLong(Map<String, Object> fields, String key) {
        // A null map gives null for every id.
        Object value = fields == null ? null : fields.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? null : Long.valueOf(value.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Long getUserCouponId() {
        return userCouponId;
    }

    public Long getQuestionnaireId() {
        return questionnaireId;
    }
}
