package com.bellenix.mallshow.util;

import com.bellenix.enums.TimeFormatTypeEnum;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats times for display in the patterns of TimeFormatTypeEnum.
 */
public class DateUtils {

    public static String format(Date date, TimeFormatTypeEnum format) {
        return new SimpleDateFormat(format.getFormat()).format(date);
    }
}
