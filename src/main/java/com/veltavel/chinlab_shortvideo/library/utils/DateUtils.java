/*
 * Converts between epoch-millisecond strings, compact yyyyMMddHHmmss strings and display texts,
 * turns second counts into clock strings, and computes day and week boundaries. The integer
 * constants pick the output pattern in the format and reformat methods, and several names share
 * one value. The boundary helpers chain the basic methods: the current time is formatted compact,
 * cut to the day and parsed back to millis through reformatCompactDateTime, which gives the millis
 * as a string when asked for FORMAT_COMPACT_DATETIME. Parsing and formatting use the default time
 * zone. The format and reformat methods catch errors and return an empty string.
 */
package com.veltavel.chinlab_shortvideo.library.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	/**
	 * yyyyMMddHHmmss
	 */
	public static final int FORMAT_COMPACT_DATETIME = 1;

	/**
	 * HH-mm-ss
	 */
	public static final int FORMAT_TIME = 2;

	/**
	 * yyyy-MM-dd
	 */
	public static final int FORMAT_DATE = 3;

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static final int FORMAT_DATETIME = 4;

	/**
	 * 毫秒时间戳
	 */
	public static final int FORMAT_MILLIS = 1;

	/**
	 * HH-mm-ss
	 */
	public static final int FORMAT_DASH_TIME = 2;

	/**
	 * yyyy-MM-dd
	 */
	public static final int FORMAT_DASH_DATE = 3;

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static final int FORMAT_FULL_DATETIME = 4;

	/**
	 * yyyy-MM-dd HH:mm
	 */
	public static final int FORMAT_DATE_MINUTE = 5;
	/**
	 * Selects yyyy/MM/dd HH:mm, but only reformatCompactDateTime has a branch for it.
	 */
	public static final int FORMAT_SLASH_MINUTE = 6;
	// HH:mm
	public static final int FORMAT_HOUR_MINUTE = 7;
	// MM-dd HH:mm
	public static final int FORMAT_SHORT_MONTH_DAY = 8;

		public static final int FORMAT_TYPE_M = 1;

		public static final int FORMAT_TYPE_N = 2;

		public static final int FORMAT_TYPE_O = 3;

		public static final int FORMAT_TYPE_P = 4;

		public static final int FORMAT_TYPE_Q = 5;


	/**
	 * timestamp is epoch milliseconds as a decimal string. A format outside 1 to 4 leaves sdf
	 * null, so format throws and the catch returns an empty string; a non-numeric timestamp ends
	 * the same way.
	 */
	public static String formatTimestamp(String timestamp, int format) {
		try {
			Date date = new Date(Long.parseLong(timestamp));
			SimpleDateFormat sdf = null;
			if (format == FORMAT_COMPACT_DATETIME) {
				sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			} else if (format == FORMAT_TIME) {
				sdf = new SimpleDateFormat("HH-mm-ss");
			} else if (format == FORMAT_DATE) {
				sdf = new SimpleDateFormat("yyyy-MM-dd");
			} else if (format == FORMAT_DATETIME) {
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			}
			return sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String reformatCompactDateTime(String dateTime, int format) {
		try {
			// Input must match yyyyMMddHHmmss. FORMAT_COMPACT_DATETIME, and FORMAT_MILLIS with the
			// same value, return the parsed epoch milliseconds as a string, which the day-start
			// helpers below pass to Long.parseLong.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			long time = sdf.parse(dateTime).getTime();
			Date date = new Date(time);

			sdf = null;
			if (format == FORMAT_COMPACT_DATETIME) {
				return time + "";
			} else if (format == FORMAT_TIME) {
				sdf = new SimpleDateFormat("HH-mm-ss");
			} else if (format == FORMAT_DATE) {
				sdf = new SimpleDateFormat("yyyy-MM-dd");
			} else if (format == FORMAT_DATETIME) {
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			} else if (format == FORMAT_DATE_MINUTE) {
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			} else if (format == FORMAT_SLASH_MINUTE) {
				sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			}else if (format == FORMAT_HOUR_MINUTE) {
				sdf = new SimpleDateFormat("HH:mm");
			}else if (format == FORMAT_SHORT_MONTH_DAY) {
				sdf = new SimpleDateFormat("MM-dd HH:mm");
			}

			return sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String reformatDateTime(String dateTime, int format) {
		try {
			// Parses yyyy-MM-dd HH:mm:ss; here FORMAT_COMPACT_DATETIME yields epoch millis and
			// FORMAT_DATETIME yields compact yyyyMMddHHmmss text, while formats 6 to 8 give an
			// empty string.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long time = sdf.parse(dateTime).getTime();
			Date date = new Date(time);

			sdf = null;
			if (format == FORMAT_COMPACT_DATETIME) {
				return time + "";
			} else if (format == FORMAT_TIME) {
				sdf = new SimpleDateFormat("HH-mm-ss");
			} else if (format == FORMAT_DATE) {
				sdf = new SimpleDateFormat("yyyy-MM-dd");
			} else if (format == FORMAT_DATETIME) {
				sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			} else if (format == FORMAT_DATE_MINUTE) {
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			}

			return sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getCurrentCompactTime() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(date);
	}

	public static String addSeconds(String dateTime, int seconds) {
		try {
			String pattern = "yyyyMMddHHmmss";
			// Calendar.add carries any overflow, so adding 90 seconds to a time at minute 59,
			// second 30 moves into the next hour; after a parse error the input comes back
			// unchanged.
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			Calendar cal = Calendar.getInstance();
			cal.setTime(format.parse(dateTime));
			cal.add(Calendar.SECOND, seconds);
			return format.format(cal.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dateTime;
	}
	/**
	 * 125 gives minute 2 and "00:02:05"; 3725 gives minute 62, so hour 1, minute 2, second
	 * 3725-3600-120=5 and "01:02:05". Zero or negative input gives "00:00:00".
	 */
	public static String formatDuration(int dur) {
		String value = "00:00:00";
		if(dur <= 0) {
			return value;
		}

		int minute = dur / 60;
		if(minute < 60) {
			int second = dur % 60;
			value = "00:" + padTwoDigits(minute) + ":" + padTwoDigits(second);
		} else {
			int hour = minute / 60;
			minute = minute % 60;
			int second = dur - hour * 3600 - minute * 60;
			value = "" + padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
		}

		return value;
	}
	/**
	 * Formats dur minus position like formatDuration, so 300 and 120 give "00:03:00"; a position
	 * at or past dur gives "00:00:00".
	 */
	public static String formatRemainingDuration(int dur,int position) {
		String value = "00:00:00";
		int dura=dur-position;
		if(dura <= 0) {
			return value;
		}

		int minute = dura / 60;
		if(minute < 60) {
			int second = dura % 60;
			value = "00:" + padTwoDigits(minute) + ":" + padTwoDigits(second);
		} else {
			int hour = minute / 60;
			minute = minute % 60;
			int second = (dura) - hour * 3600 - minute * 60;
			value = "" + padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
		}

		return value;
	}
	/**
	 * Only 0 to 9 get a leading zero, so -5 stays "-5" and 100 stays "100".
	 */
	public static String padTwoDigits(int value) {
		if (value >= 0 && value < 10)
			return "0" + String.valueOf(value);
		else
			return String.valueOf(value);
	}

	/**
	 * time is epoch millis; days, hours and mins split the elapsed span into whole units, so 90
	 * minutes ago gives days 0, hours 1, mins 90-60=30.
	 */
	public static String formatRelativeTime(Context context,long time){
		long t= System.currentTimeMillis()-time;
		long days=(t/(24 * 60 * 60 * 1000)) ;
		long hours=(t / (60 * 60 * 1000) - 24 * days);
		long mins=((t / (60 * 1000) - 60 * days * 24 - 60 * hours));

		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String now=sdf.format(new Date());

		Date date=new Date(time);

		String []newtime=now.split("-");
		String[]oldtime = sdf.format(date).split("-");
		int cyear=Integer.parseInt(newtime[0]);
		int cmonth=Integer.parseInt(newtime[1]);

		int myear=Integer.parseInt(oldtime[0]);
		int mmonth=Integer.parseInt(oldtime[1]);
		int mday=Integer.parseInt(oldtime[2]);

		String monthText = "";
		if (mmonth < 10) {
			monthText = "0" + mmonth;
		} else {
			monthText = "" + mmonth;
		}
		String dayText = "";
		if (mday < 10) {
			dayText = "0" + mday;
		} else {
			dayText = "" + mday;
		}
		// A different calendar year always shows the full date. Within the same year, more than 3
		// days shows MM-dd; otherwise the first nonzero unit among days, hours and minutes is
		// used, so the 90-minute case returns "1小时前". A future time gives negative units and falls
		// through to "刚刚".
		if(cyear!=myear){
			return myear+"年-"+monthText+"月-"+dayText+"日";
		}else{
			if(days>3){
				return monthText+"-"+dayText;
			}else{
				if(days>0){
					return days+"天前";
				}else{
					if(hours>0){
						return hours+"小时前";
					}else{
						if(mins>0){
							return mins+"分钟前";
						}else{
							return "刚刚";
						}
					}
				}
			}
		}
	}

	/**
	 * 将秒数转换为时间 mm:ss 或 hh:mm:ss
	 */
	public static String formatShortDuration(int value){
		// Unlike formatDuration, this drops the hour field below one hour, so 125 gives "02:05"
		// while 3725 still gives "01:02:05".
		String duration = "00:00:00";
		if(value <= 0){
			return duration;
		}
		int min = value / 60;
		if(min < 60){
			int second = value % 60;
			duration = padTwoDigits(min) + ":" + padTwoDigits(second);
		}else{
			int hour = min / 60;
			min = min % 60;
			int second = value - hour * 3600 - min * 60;
			duration = padTwoDigits(hour) + ":" + padTwoDigits(min) + ":" + padTwoDigits(second);
		}
		return duration;
	}

	/**
	 * 返回当前时间的年月日星期
	 */
	public static int[] getCurrentDateParts(){
		// Index 0 is the year, 1 the month counted from 1, 3 the day of month, 4 the week of month
		// and 5 Calendar's day of week, where Sunday is 1 and Monday 2.
		int[] time = new int[6];
		Calendar curDate = Calendar.getInstance();
		time[0] = curDate.get(Calendar.YEAR);
		time[1] = curDate.get(Calendar.MONTH) + 1;
		time[3] = curDate.get(Calendar.DAY_OF_MONTH);
		time[4] = curDate.get(Calendar.WEEK_OF_MONTH);
		time[5] = curDate.get(Calendar.DAY_OF_WEEK);

		return time;
	}

	/**
	 * 返回时间的年月日星期
	 */
	public static int[] getDateParts(String dateTime){
		int[] time = new int[6];
		// An unparseable string makes reformatCompactDateTime return an empty string, and
		// Long.parseLong then throws NumberFormatException.
		long millis = Long.parseLong(reformatCompactDateTime(dateTime, FORMAT_COMPACT_DATETIME));
		Date curDate = new Date(millis);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(curDate);

		time[0] = calendar.get(Calendar.YEAR);
		time[1] = calendar.get(Calendar.MONTH) + 1;
		time[3] = calendar.get(Calendar.DAY_OF_MONTH);
		time[4] = calendar.get(Calendar.WEEK_OF_MONTH);
		time[5] = calendar.get(Calendar.DAY_OF_WEEK);

		return time;
	}

	/**
	 * 返回本周开始的时间戳
	 *
	 * @param offsetWeek  偏移周数
	 * @return
	 */
	public static String getWeekStartTimestamp(int offsetWeek){
		String s = "";
		int[] time = getCurrentDateParts();
		Date d = new Date(System.currentTimeMillis());
		String str = formatTimestamp(d.getTime() + "", FORMAT_COMPACT_DATETIME);
		// Keeping yyyyMMdd and appending 000000 gives local midnight today, which is then parsed
		// to milliseconds.
		str = str.substring(0, 8);
		str = str + "000000";

		str = reformatCompactDateTime(str, FORMAT_COMPACT_DATETIME);

		long r = Long.parseLong(str);
		// 本周一
		if(0 == offsetWeek){
			// Day of week minus 2 counts the days since Monday, so on Wednesday (4) two days are
			// subtracted and on Sunday (1) one day is added. Offsets 1 and 2 shift by 7 and 14
			// more days, and the result is given in seconds.
			r = r - ((time[5] - 2) * 24 * 3600 * 1000);
			s = r / 1000 + "";
		}
		// 下周一
		else if(1 == offsetWeek){
			r = r - ((time[5] - 9) * 24 * 3600 * 1000);
			s = r / 1000 + "";
		}
		// 下下周一
		else if(2 == offsetWeek){
			r = r - ((time[5] - 16) * 24 * 3600 * 1000);
			s = r / 1000 + "";
		}

		return s;
	}

	/**
	 * 返回当前日期开始的时间戳
	 *
	 * @return
	 */
	public static long getTodayStartMillis(){
		Date d = new Date(System.currentTimeMillis());
		String str = formatTimestamp(d.getTime() + "", FORMAT_COMPACT_DATETIME);
		str = str.substring(0, 8);
		str = str + "000000";

		str = reformatCompactDateTime(str, FORMAT_COMPACT_DATETIME);

		long r = Long.parseLong(str);
		return r;
	}

	/**
	 * 跟当前日期进行比较，判断大小
	 *
	 * @param dateTime  时间
	 * @return 0->小于当前日期， 1->等于当前日期, 2->大于当前日期
	 */
	public static int compareWithToday(String dateTime){
		// Returns 1 for any moment of today, from midnight until the next midnight.
		long millis = Long.parseLong(reformatCompactDateTime(dateTime, FORMAT_COMPACT_DATETIME));
		long todayMillis = getTodayStartMillis();
		if(millis >= todayMillis && millis < todayMillis + 24 * 3600 * 1000){
			return 1;
		}

		// Anything before today's midnight is 0; what is left, from the next midnight on, is 2.
		if(todayMillis > millis){
			return 0;
		}

		return 2;
	}

	/**
	 * 在时间戳上加固定偏移
	 * 0--加 55 * 24 * 3600 * 1000
	 * 1、2--加3小时(毫秒)
	 * 3--加 111 * 24 * 3600 * 1000
	 *
	 */
	public static String offsetTimestamp(String millis,int offsetDate){
		// Offsets 0 and 3 add 4,752,000,000 and 9,590,400,000, and offsets 1 and 2 add 10,800,000.
		// Other values return "".
		long time = Long.parseLong(millis);
		if(0 == offsetDate){
			time = time + (55L * 24 * 3600 * 1000);
			return time + "";
		}
		else if(1 == offsetDate){
			time = time + (3 * 3600 * 1000);
			return time + "";
		}
		else if(2 == offsetDate){
			time = time + (3 * 3600 * 1000);
			return time + "";
		}
		else if(3 == offsetDate){
			time = time + (111L * 24 * 3600 * 1000);
			return time + "";
		}

		return "";
	}

	/**
	 * 判断当前日期是在一个时间段
	 * @param minMillis
	 * @param maxMillis
	 * @param currentMillis
	 * @return
	 */
	public static int[] getWeekDayDifference(String minMillis, String maxMillis, String currentMillis){
		// min and max are epoch seconds, made into milliseconds by appending "000", while current
		// is already in milliseconds.
		long min = Long.parseLong(minMillis + "000");
		long current = Long.parseLong(currentMillis);
		long max = Long.parseLong(maxMillis + "000");

		long mi = current - min;
		long maxi = current - max;
		if(mi <0 || maxi > 0){
			return null;
		}

		int dayInterval = (int)(mi / (24 * 3600 * 1000));
		int[] result = new int[2];
		// Both ends count as inside the range. Whole elapsed days split into weeks and leftover
		// days, so 10 days after min gives [1, 3].
		result[0] = dayInterval / 7;
		result[1] = dayInterval % 7;
		return result;
	}

	public static String formatSecondsAsClock(int seconds) {
		// Days are worked out only to strip them from the hour, so 90061 gives day 1, hour 1,
		// minute 1, second 1 and prints "01:01:01".
		int day = seconds / (24 * 60 * 60);
		int hour = (seconds - day * 24 * 60 * 60) / 3600;
		int min = ( seconds - day * 24 * 60 * 60 - hour * 60 * 60) / 60;
		int second = seconds % 60;

		// For non-negative input only 0 returns "0"; 86400 has day 1 and prints "00:00:00".
		if(day == 0 && hour == 0 && min == 0 && second == 0) {
			return "0";
		}

		String h = hour < 10 ? "0" + hour : "" + hour;
		String m = min < 10 ? "0" + min : "" + min;
		String s = second < 10 ? "0" + second : "" + second;

		return h + ":" + m + ":" + s;
	}
}
