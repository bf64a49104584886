package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * The user's linked Wechat account, as the server sends it with the current user.
 */
public class UserWechatInfo extends BasicDomain {

    private static final long serialVersionUID = 1L;
}
