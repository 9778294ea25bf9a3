/*
 * Checks the predefined ranges returned by TimeRange.Companion.getPredefined against noon on given
 * dates in the default time zone. Using noon keeps each instant away from the edges of its day.
 */
package cn.lorriren.domain.core.entity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeRangeTest {

    private static long noonOf(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time's fields, so only the date and 12:00 are set. Calendar
        // months are zero-based, hence month - 1 (December, 12, becomes 11).
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0);
        return calendar.getTimeInMillis();
    }

    private static boolean inRange(int id, int year, int month, int day) {
        // Looks up the range by id and tests whether the noon instant falls inside it.
        return TimeRange.Companion.getPredefined(id).isInRange(noonOf(year, month, day));
    }

    @Test
    public void daysMatchByTheCalendarOrTheLunarCalendarAcrossTheYearEnd() {
        // Christmas by the calendar
        assertTrue(inRange(1225, 2023, 12, 25));
        assertFalse(inRange(1225, 2023, 12, 26));
        // Mid-Autumn, lunar 8/15, fell on 29 September 2023
        assertTrue(inRange(-815, 2023, 9, 29));
        assertFalse(inRange(-815, 2023, 9, 30));
        // Spring Festival, lunar 12/30 to 1/06: lunar new year was 10 February 2024
        assertTrue(inRange(-101, 2024, 2, 10));
        assertFalse(inRange(-101, 2024, 2, 20));
        // winter, 22 December to 20 March, wraps the year
        assertTrue(inRange(1222, 2024, 1, 5));
        assertFalse(inRange(1222, 2024, 5, 1));
    }

    @Test
    public void aYearRangeMatchesOnlyItsYear() {
        // The eight-digit id gives a range that holds June 2023 but not June 2022.
        assertTrue(inRange(20230101, 2023, 6, 1));
        assertFalse(inRange(20230101, 2022, 6, 1));
    }
}
