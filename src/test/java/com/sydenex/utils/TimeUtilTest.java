/*
 * Checks two text helpers of TimeUtil against times built relative to the current clock.
 * getTimeFormatText turns a timestamp string into a relative post time or a plain date, and
 * getTimeFormatOldYear turns a birth date string into a count of whole years.
 */
package com.sydenex.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The feed's and profile's time texts: how long ago a post was made, and an age from a birthday. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeUtilTest {

    /**
     * Formats the moment millisAgo before now in the Asia/Shanghai zone, so the input does not
     * depend on the JVM's default zone; the pattern lets a test feed both space-separated and
     * 'T'-separated timestamps.
     */
    private static String shanghai(long millisAgo, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(System.currentTimeMillis() - millisAgo));
    }

    @Test
    public void postTimeReadsAsMinutesHoursOrTheDate() {
        long minute = 60 * 1000L;
        assertEquals("刚刚", TimeUtil.getTimeFormatText(shanghai(10 * 1000L, "yyyy-MM-dd HH:mm:ss")));
        // Five minutes plus five seconds, in the 'T' form, must still read as five minutes; the
        // extra seconds keep the elapsed time clear of the exact boundary.
        assertEquals("5分钟前", TimeUtil.getTimeFormatText(shanghai(5 * minute + 5000, "yyyy-MM-dd'T'HH:mm:ss")));
        // 150 minutes is 2.5 hours, and the expected text is 2 hours, so hours are cut down to
        // whole hours, not rounded.
        assertEquals("2个小时前", TimeUtil.getTimeFormatText(shanghai(150 * minute, "yyyy-MM-dd HH:mm:ss")));
        String threeDaysAgo = shanghai(3 * 24 * 60 * minute, "yyyy-MM-dd HH:mm:ss");
        // The expected date is formatted in the default zone, not Shanghai, so this asserts the
        // date is printed in the local zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 3 * 24 * 60 * minute)),
                TimeUtil.getTimeFormatText(threeDaysAgo));
    }

    @Test
    public void ageCountsWholeYearsOnly() {
        long day = 24 * 60 * 60 * 1000L;
        // 800 days is about 2.19 years, giving 2; 100 days gives 0.
        assertEquals("2", TimeUtil.getTimeFormatOldYear(shanghai(800 * day, "yyyy-MM-dd")));
        assertEquals("0", TimeUtil.getTimeFormatOldYear(shanghai(100 * day, "yyyy-MM-dd")));
        // A string that is not a date yields 0 rather than an exception.
        assertEquals("0", TimeUtil.getTimeFormatOldYear("not a date"));
    }
}
