/*
 * Pairs a ShareTypeEnum with a display name and an int resource id; the type starts as
 * WECHAT_FRIEND, so it is non-null unless setShareTypeEnum is given null.
 */
package com.bellenix.domain;

import com.bellenix.enums.ShareTypeEnum;

import java.io.Serializable;

public class ShareTarget implements Serializable {
    private static final long serialVersionUID = 3793158581606398398L;

    private ShareTypeEnum shareTypeEnum = ShareTypeEnum.WECHAT_FRIEND;
    private String name;
    /**
     * Primitive int, so it reads 0 until setResourceId is called.
     */
    private int resourceId;

    public String getName() {
        return name;
    }

    public int getResourceId() {
        return resourceId;
    }

    public ShareTypeEnum getShareTypeEnum() {
        return shareTypeEnum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setShareTypeEnum(ShareTypeEnum shareTypeEnum) {
        this.shareTypeEnum = shareTypeEnum;
    }
}
