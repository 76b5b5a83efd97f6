/*
 * Converts between timestamp strings in seconds, Date objects and formatted strings, and turns
 * dates into relative day labels. Parsing goes through strToDate, which returns null on failure;
 * the friendly methods then return the input unchanged. Relative labels come from daysFromToday,
 * which compares calendar days at midnight in the default time zone. Label texts come from string
 * resources through the application instance.
 */
package com.cylerio.foreman.util;

import android.content.Context;

import com.cylerio.foreman.R;
import com.cylerio.foreman.app.CyleRioApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。服务器的时间戳是秒数的字符串（例如 "1450000000"），界面上的日期串由调用方给出格式。
 */
public class DateUtil {
	private static final String TAG = DateUtil.class.getSimpleName();

	private static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";
	private static final String FORMAT_PICKER = "yyyyMMddHHmmss";
	private static final String FORMAT_DAY = "yyyy-MM-dd";

	/**
	 * 秒级时间戳按格式转成日期串，例如 ("1450000000", "yyyy-MM-dd") 得到 "2015-12-13"
	 */
	public static String timestampToSdate(String timestamp, String format) {
		// A new formatter on each call, since SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(format).format(timestampToDate(timestamp));
	}

	/**
	 * 秒级时间戳转 Date
	 */
	public static Date timestampToDate(String timestamp) {
		// Seconds times 1000 gives milliseconds. trim allows surrounding spaces, while other
		// non-digit text throws NumberFormatException.
		return new Date(Long.parseLong(timestamp.trim()) * 1000);
	}

	/**
	 * 日期选择器给出的 yyyyMMddHHmmss 串转成秒级时间戳串，解析失败返回 null
	 */
	public static String sdateToTimestamp(String sdate) {
		Date date = strToDate(sdate, FORMAT_PICKER);
		if (date == null) {
			return null;
		}
		// Integer division drops milliseconds: 1450000000000 ms gives "1450000000".
		return String.valueOf(date.getTime() / 1000);
	}

	/**
	 * 按格式解析日期串，解析失败返回 null
	 */
	public static Date strToDate(String sdate, String format) {
		try {
			// Parses in the default time zone and locale.
			return new SimpleDateFormat(format).parse(sdate);
		} catch (ParseException e) {
			LoggerUtil.e(TAG, "strToDate " + sdate + " : " + e);
			return null;
		}
	}

	/**
	 * 日期串换格式，例如 ("20151213000000", "yyyyMMddHHmmss", "yyyy-MM-dd") 得到 "2015-12-13"；
	 * 解析失败返回 null
	 */
	public static String format(String sdate, String fromFormat, String toFormat) {
		Date date = strToDate(sdate, fromFormat);
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(toFormat).format(date);
	}

	/**
	 * 当前时间按格式输出
	 */
	public static String getStringDate(String format) {
		return new SimpleDateFormat(format).format(getCurrentNow());
	}

	public static Date getCurrentNow() {
		return new Date();
	}

	/**
	 * 秒级时间戳的 HH:mm
	 */
	public static String getHourAndMin(String timestamp) {
		return timestampToSdate(timestamp, "HH:mm");
	}

	/**
	 * 秒级时间戳按天显示：今天、昨天，更早的按 format 显示（format 为 null 时用 yyyy-MM-dd）
	 */
	public static String getTimeState(String timestamp, String format) {
		Date date = timestampToDate(timestamp);
		int days = daysFromToday(date);
		// Future dates (days > 0) fall through to the date format, just like older ones.
		if (days == 0) {
			return getString(R.string.date_today);
		} else if (days == -1) {
			return getString(R.string.date_yesterday);
		}
		return new SimpleDateFormat(format == null ? FORMAT_DAY : format)
				.format(date);
	}

	/**
	 * 过去的时间（yyyy-MM-dd HH:mm:ss）显示为：刚刚、N分钟前、N小时前（当天）、昨天、前天，更早的为 yyyy-MM-dd；
	 * 解析失败时原样返回
	 */
	public static String friendlyDate(String sdate) {
		Date date = strToDate(sdate, FORMAT_FULL);
		if (date == null) {
			return sdate;
		}
		int days = daysFromToday(date);
		if (days == 0) {
			// Minutes from the date to now. A later time today gives a negative count, which is
			// below 1 and shows as "just now"; 135 minutes gives 135/60 = 2 hours.
			long minutes = (getCurrentNow().getTime() - date.getTime()) / 60000;
			if (minutes < 1) {
				return getString(R.string.date_just_now);
			} else if (minutes < 60) {
				return getContext().getString(R.string.date_minutes_ago, minutes);
			} else {
				return getContext().getString(R.string.date_hours_ago,
						minutes / 60);
			}
		} else if (days == -1) {
			return getString(R.string.date_yesterday);
		} else if (days == -2) {
			return getString(R.string.date_before_yesterday);
		}
		return new SimpleDateFormat(FORMAT_DAY).format(date);
	}

	/**
	 * 约定的时间（yyyy-MM-dd HH:mm:ss）显示为：今天 HH:mm、明天 HH:mm、后天 HH:mm、昨天 HH:mm，
	 * 其他日子为 MM月dd日 HH:mm；解析失败时原样返回
	 */
	public static String getFriendlyDate(String sdate) {
		Date date = strToDate(sdate, FORMAT_FULL);
		if (date == null) {
			return sdate;
		}
		String time = new SimpleDateFormat("HH:mm").format(date);
		// Only -1, 0, 1 and 2 get day words; every other offset uses the month-day pattern from
		// resources.
		switch (daysFromToday(date)) {
		case 0:
			return getString(R.string.date_today) + " " + time;
		case 1:
			return getString(R.string.date_tomorrow) + " " + time;
		case 2:
			return getString(R.string.date_after_tomorrow) + " " + time;
		case -1:
			return getString(R.string.date_yesterday) + " " + time;
		default:
			return new SimpleDateFormat(
					getString(R.string.date_format_month_day_time))
					.format(date);
		}
	}

	/**
	 * 与今天相差的天数（按日历日），今天为 0，昨天为 -1，明天为 1
	 */
	private static int daysFromToday(Date date) {
		Calendar today = Calendar.getInstance();
		clearTime(today);
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		clearTime(day);
		long diff = day.getTimeInMillis() - today.getTimeInMillis();
		// Math.round absorbs a 23- or 25-hour day at a daylight saving change: 25 hours is about
		// 1.04 days and rounds to 1.
		return (int) Math.round(diff / (24 * 60 * 60 * 1000.0));
	}

	private static void clearTime(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	private static Context getContext() {
		// The application instance gives these static methods a context for string resources.
		return CyleRioApplication.getInstance();
	}

	private static String getString(int resId) {
		return getContext().getString(resId);
	}
}
