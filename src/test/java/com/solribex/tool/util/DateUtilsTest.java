/*
 * Checks that DateUtils round-trips between date text and stored millis, formats a picked year,
 * month and day, and counts day differences.
 */
package com.solribex.tool.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void storedMillisFormatBackToTheSameDay() {
        assertEquals("2016-03-05", DateUtils.formatDate(DateUtils.parseDate("2016-03-05")));
        // formatMonth keeps only the year and month, so the 31st still gives 2016-03.
        assertEquals("2016-03", DateUtils.formatMonth(DateUtils.parseDate("2016-03-31")));
    }

    @Test
    public void pickedDayIsZeroPaddedWithMonthOneBased() {
        assertEquals("2016-03-05", DateUtils.formatDate(2016, 3, 5));
    }

    @Test
    public void differenceCountsDaysFromSecondToFirst() {
        // 2016 is a leap year, so Feb 28 to Mar 1 spans Feb 29 and gives 2; a later second date
        // gives a negative count.
        assertEquals(2, DateUtils.getDateDifference("2016-03-01", "2016-02-28"));
        assertEquals(-1, DateUtils.getDateDifference("2016-03-01", "2016-03-02"));
        assertEquals(0, DateUtils.getDateDifference(DateUtils.getToday(), DateUtils.getToday()));
    }
}
