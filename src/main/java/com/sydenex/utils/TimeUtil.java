/*
 * Turns a server timestamp into display text and counts elapsed years. Both methods parse in the
 * Asia/Shanghai zone, subtract the result from the current clock and return by the first threshold
 * the difference exceeds, using the fixed-length units declared at the top. getTimeFormatText
 * gives a date for anything over a day old and relative text below that, and getTimeFormatOldYear
 * returns a whole-year count as a string.
 */
package com.sydenex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
	
	private final static long minute = 60 * 1000;// 1分钟
    private final static long hour = 60 * minute;// 1小时
    private final static long day = 24 * hour;// 1天
    /**
     * A month is fixed at 31 days and a year at 12 such months, 372 days, so year counts are
     * approximate.
     */
    private final static long month = 31 * day;// 月
    private final static long year = 12 * month;// 年
    
    /**
     * Formats in the device's default time zone, unlike the Shanghai-zone parsers below.
     */
    private final static SimpleDateFormat dspFmt = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 返回文字描述的日期  （完整版）
     */
    public static String getTimeFormatText(String time) {
    	// Swaps the ISO T separator for the space that the pattern below expects.
    	time = time.replace("T"," ");
        long diff;
        long r;
        try {
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	 sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        	 // Parsing, formatting and parsing again yields the same instant, with any text after
        	 // the seconds field ignored.
        	 String str = sdf.format(sdf.parse(time));
        	 Date inputDate= sdf.parse(str);
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            diff = curDate.getTime() - inputDate.getTime();
            r = 0;
            
            // Past one day, each of the three branches returns the plain yyyy-MM-dd date.
            if (diff > year){
            	
            	time = dspFmt.format(inputDate);	
            	return time;
            }
            
            if (diff > month){
            	
            	time = dspFmt.format(inputDate);	
            	return time;
            }
            if (diff > day){
            	
            	time = dspFmt.format(inputDate);	
            	return time;
            }
            if (diff > hour) {
                // Integer division truncates, so a difference of 150 minutes gives 2 hours ago.
                r = (diff / hour);
                return r + "个小时前";
            }
            if (diff > minute) {
                r = (diff / minute);
                return r + "分钟前";
            }
        } catch (ParseException e) {
            e.getMessage();
        }
        // Reached when the difference is one minute or less, when the time is in the future
        // (negative difference), and when parsing fails.
        return "刚刚";
    }

    /**
     * 获得已过去的年份数
     */
public static String getTimeFormatOldYear(String time) {
        long diff;
        long r;
        try {
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        	 sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        	 String str = sdf.format(sdf.parse(time));
        	 Date inputDate= sdf.parse(str);
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            diff = curDate.getTime() - inputDate.getTime();
            r = 0;
            
            if (diff > year){
            	
            	// Whole 372-day years: a difference of 800 days gives 800 / 372 = 2.
            	return (diff / year)+"";
            }
            
            // Any difference of a year or less, a future date included, yields 0.
            if (diff > month){
            	return "0";
            }
            if (diff > day){
            	return "0";
            }
            if (diff > hour) {
            	return "0";
            }
            if (diff > minute) {
                return "0";
            }
        } catch (ParseException e) {
            e.getMessage();
        }
        return "0";
    }
    
}
