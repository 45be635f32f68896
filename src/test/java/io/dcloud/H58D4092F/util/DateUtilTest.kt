/*
 * Tests DateUtil on the plain JVM: isOverDate on times set relative to now, month lengths, and
 * two-decimal text.
 */
package io.dcloud.H58D4092F.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date

class DateUtilTest {

    /**
     * Formats now minus the given hours in DateUtil's input pattern. A negative value gives a time
     * in the future.
     */
    private fun hoursAgo(hours: Double) =
        SimpleDateFormat("yyyy-M-d HH:mm:ss").format(Date(System.currentTimeMillis() - (hours * 3600000).toLong()))

    @Test
    fun overDateCountsFractionalHoursAndNeverTheFuture() {
        assertTrue(DateUtil.isOverDate("", 1))
        // 1.5 hours is over a 1-hour limit and 0.5 is not. A time 3 hours ahead is never over.
        assertTrue(DateUtil.isOverDate(hoursAgo(1.5), 1))
        assertFalse(DateUtil.isOverDate(hoursAgo(0.5), 1))
        assertFalse(DateUtil.isOverDate(hoursAgo(-3.0), 1))
    }

    @Test
    fun monthLengthAndTwoDecimals() {
        // 2024 is a leap year, so February has 29 days.
        assertEquals(29, DateUtil.getDaysOfMonth(SimpleDateFormat("yyyy-MM-dd").parse("2024-02-10")))
        assertEquals(31, DateUtil.getDaysOfMonth(SimpleDateFormat("yyyy-MM-dd").parse("2025-12-01")))
        assertEquals("2.67", DateUtil.saveTwoDecimals(2.675))
        assertEquals("1.50", DateUtil.saveTwoDecimals(1.5))
    }
}
