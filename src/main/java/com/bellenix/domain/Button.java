package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * A button of the explore page, as the server's config lists them (Config.foundButtons).
 */
public class Button extends BasicDomain {

    private static final long serialVersionUID = 1L;
}
