package com.bellatia.wish.log;

import com.bellenix.enums.LogTypeEnum;

/**
 * How much the app logs. The server's config sets logType (ApiClient); Logger reads it on every
 * call. Until a config arrives everything is logged, as the server's default (3, ALL) says.
 */
public class LogConfig {

    public static volatile LogTypeEnum logType = LogTypeEnum.ALL;
}
