/*
 * Null-safe parsing and text checks; friendly_time turns a timestamp into a relative label by
 * comparing calendar days with now.
 */
package cn.quaronor.business.uitl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/** 字符串工具 */
public class StringUtils {

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	/** null、空串或只有空白为 true */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** 大陆手机号：1 开头的 11 位数字 */
	public static boolean isPhoneValid(String s) {
		return s != null && PHONE.matcher(s.trim()).matches();
	}

	/** 转为整数，失败为 0 */
	public static int toInt(Object obj) {
		// Goes through toString, so Integer 5 gives 5 and "abc" gives 0.
		return obj == null ? 0 : toInt(obj.toString(), 0);
	}

	public static int toInt(String s, int defValue) {
		try {
			// trim lets " 42 " parse; a null s throws inside the try and yields defValue.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static double toDouble(String s, double defValue) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	/**
	 * 友好时间："刚刚"、"N分钟前"、"N小时前"、"昨天"、"前天"、"N天前"，十天以上为日期。
	 * 时间格式 yyyy-MM-dd HH:mm:ss（或 yyyy-MM-dd HH:mm）；无法解析时原样返回。
	 */
	public static String friendly_time(String sdate) {
		Date time = toDate(sdate);
		if (time == null) {
			return sdate == null ? "" : sdate;
		}
		Calendar now = Calendar.getInstance();
		long diff = now.getTimeInMillis() - time.getTime();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// Same calendar day: a diff of 30 s gives 刚刚, 90 s gives 1分钟前 and 2.5 h gives 2小时前.
		if (day.format(now.getTime()).equals(day.format(time))) {
			int hour = (int) (diff / 3600000);
			if (hour <= 0) {
				long minute = Math.max(diff / 60000, 1);
				return diff < 60000 ? "刚刚" : minute + "分钟前";
			}
			return hour + "小时前";
		}
		Calendar then = Calendar.getInstance();
		then.setTime(time);
		// Midnight of that day is the base, so 23:00 yesterday seen at 01:00 today is 25 h from
		// it, giving days 1 and 昨天.
		then.set(Calendar.HOUR_OF_DAY, 0);
		then.set(Calendar.MINUTE, 0);
		then.set(Calendar.SECOND, 0);
		then.set(Calendar.MILLISECOND, 0);
		int days = (int) ((now.getTimeInMillis() - then.getTimeInMillis()) / 86400000);
		// A time on a later day than today lands here and prints as its date.
		if (days <= 0) {
			return day.format(time);
		} else if (days == 1) {
			return "昨天";
		} else if (days == 2) {
			return "前天";
		} else if (days <= 10) {
			return days + "天前";
		}
		return day.format(time);
	}

	private static Date toDate(String sdate) {
		if (isEmpty(sdate)) {
			return null;
		}
		// The seconds format is tried first; a value that stops at minutes fails it and falls
		// through to the second format.
		for (String f : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" }) {
			try {
				return new SimpleDateFormat(f).parse(sdate.trim());
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		return null;
	}
}
