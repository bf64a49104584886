/*
 * Formats times as Chinese weekday names, relative "ago" strings and short dates.
 * formatRelativeTime measures against UserSession's server time. formatRelativeDay instead
 * compares calendar days on the device clock and in the device time zone. All month-day output
 * shares one static SimpleDateFormat.
 */
package com.bellatia.wish.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

	private static final SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());

	public static String getChineseWeekday() {
		Calendar calendar = Calendar.getInstance();
		// The weekday is read in GMT+8, not the device zone; DAY_OF_WEEK runs from 1 for Sunday to
		// 7 for Saturday.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

		String weekDay = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(weekDay)) {
			weekDay = "天";
		} else if ("2".equals(weekDay)) {
			weekDay = "一";
		} else if ("3".equals(weekDay)) {
			weekDay = "二";
		} else if ("4".equals(weekDay)) {
			weekDay = "三";
		} else if ("5".equals(weekDay)) {
			weekDay = "四";
		} else if ("6".equals(weekDay)) {
			weekDay = "五";
		} else if ("7".equals(weekDay)) {
			weekDay = "六";
		}

		return "星期" + weekDay;
	}

	public static String formatRelativeTime(long timestamp) {
		long curTs = UserSession.getInstance().getServerTime().getTime();
		long timeInterval = curTs - timestamp;
		// The interval is in whole seconds, and the units step at 60, 3600 and 86400, then at
		// years of 360 days (31,104,000 s). For example, 7200 s gives 2 hours, and 400 days gives
		// 1 year.
		timeInterval = timeInterval / 1000;

		if (timeInterval < 60) {
			return timeInterval + "秒前";
		}

		if (timeInterval < 3600) {
			return timeInterval / 60 + "分钟前";
		}

		if (timeInterval < 86400) {
			return timeInterval / 3600 + "小时前";
		}

		if (timeInterval < 24 * 30 * 12 * 3600) {
			return timeInterval / 86400 + "天前";
		}

		if (timeInterval >= 24 * 30 * 12 * 3600) {
			return timeInterval / (24 * 30 * 12 * 3600) + "年前";
		}

		return "";
	}

	public static String formatRelativeDay(long timestamp) {
		Date todayDate = new Date(System.currentTimeMillis());
		Date yesterdayDate = new Date(timestamp);

		// Whole calendar days in the device time zone are compared, so month boundaries count correctly.
		long todayDay = localDay(todayDate.getTime());
		long yesterdayDay = localDay(timestamp);

		// Three or more days apart, or a future timestamp that gives a negative difference, falls
		// through to the month-day-time format.
		switch ((int) (todayDay - yesterdayDay)) {
			case 0:
				return "今天" + formatHourMinute(timestamp);
			case 1:
				return "昨天" + formatHourMinute(timestamp);
			case 2:
				return "前天" + formatHourMinute(timestamp);
			default:
				return monthDayTimeFormat.format(yesterdayDate);
		}
	}

	private static long localDay(long millis) {
		// The zone's offset at that instant, including daylight saving, is added before dividing
		// by 86,400,000, so the day number changes at local midnight.
		return (millis + TimeZone.getDefault().getOffset(millis)) / 86400000L;
	}

	public static String formatHourMinute(long timestamp) {
		SimpleDateFormat hourMinute = new SimpleDateFormat("HH:mm");
		return hourMinute.format(new Date(timestamp));
	}

	public static String formatShortDate(long timestamp) {
		SimpleDateFormat hourMinute = new SimpleDateFormat("yy.MM.dd");
		return hourMinute.format(new Date(timestamp));
	}

	public static String formatMonthDayTime(long timestamp) {
		return monthDayTimeFormat.format(new Date(timestamp));
	}

	/**
	 * Unlike the no-argument version, this one reads the weekday in the device's default time
	 * zone.
	 */
	public static String getChineseWeekday(long timestamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		String weekDay = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(weekDay)) {
			weekDay = "天";
		} else if ("2".equals(weekDay)) {
			weekDay = "一";
		} else if ("3".equals(weekDay)) {
			weekDay = "二";
		} else if ("4".equals(weekDay)) {
			weekDay = "三";
		} else if ("5".equals(weekDay)) {
			weekDay = "四";
		} else if ("6".equals(weekDay)) {
			weekDay = "五";
		} else if ("7".equals(weekDay)) {
			weekDay = "六";
		}

		return "星期" + weekDay;
	}
}
