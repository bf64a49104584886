package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * The user's linked Qq account, as the server sends it with the current user.
 */
public class UserQqInfo extends BasicDomain {

    private static final long serialVersionUID = 1L;
}
