/*
 * Turns a server time string of digits into date text. Ten digits or fewer are taken as seconds
 * and longer values as milliseconds. Any other text comes back unchanged.
 */
package com.pridania.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化：把服务器给的时间戳（秒或毫秒）转成日期文本。
 */
public class DateTools {

	private static Date toDate(String time) {
		if (time == null) {
			return null;
		}
		String t = time.trim();
		// Signs, decimal points, spaces inside the number and empty strings fail this check.
		if (!t.matches("\\d+")) {
			return null;
		}
		long value = Long.parseLong(t);
		// "1500000000" has 10 digits, so it is read as seconds and becomes 1500000000000 ms. A
		// 13-digit value is used as is.
		if (t.length() <= 10) {
			value = value * 1000L;
		}
		return new Date(value);
	}

	/** 按给定格式转换时间戳；不是时间戳时原样返回 */
	public static String getFormatDate(String pattern, String time) {
		Date date = toDate(time);
		if (date == null) {
			// null becomes "". Text that is not digits is returned as given.
			return time == null ? "" : time;
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** 时间戳转 “yyyy-MM-dd” */
	public static String getStrTime_ymd(String time) {
		return getFormatDate("yyyy-MM-dd", time);
	}
}
