/*
 * Pins the timer text and the progress conversions in Utilities at edge values: zero, just under a
 * boundary, exactly on it, and durations of many hours.
 */
package com.velnobex.ayoub.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {

    @Test
    public void timerTextIsMinutesAndSecondsThenHours() {
        assertEquals("0:00", Utilities.milliSecondsToTimer(0));
        // 12,999 ms shows as 0:12, so partial seconds are dropped, not rounded.
        assertEquals("0:12", Utilities.milliSecondsToTimer(12_999));
        assertEquals("59:59", Utilities.milliSecondsToTimer(3_599_999));
        // 59:59 is the last m:ss value, and exactly one hour switches to h:mm:ss.
        assertEquals("1:00:00", Utilities.milliSecondsToTimer(3_600_000));
        // 36,125,000 ms is 10 h (36,000,000) plus 125 s, which is 2 min 5 s.
        assertEquals("10:02:05", Utilities.milliSecondsToTimer(36_125_000));
    }

    @Test
    public void percentRunsFromZeroToHundredAndBack() {
        assertEquals(0, Utilities.getProgressPercentage(0, 30_000));
        // 14,999 / 30,000 is 49.997%, which gives 49, so the percentage is truncated.
        assertEquals(49, Utilities.getProgressPercentage(14_999, 30_000));
        assertEquals(100, Utilities.getProgressPercentage(30_000, 30_000));
        assertEquals(25, Utilities.getProgressPercentage(9_000_000, 36_000_000));
        assertEquals(0, Utilities.progressToTimer(0, 30_000));
        assertEquals(30_000, Utilities.progressToTimer(100, 30_000));
        // Here 100 × 36,000,000 is past int's maximum of 2,147,483,647, yet the full duration must
        // come back.
        assertEquals(36_000_000, Utilities.progressToTimer(100, 36_000_000));
    }
}
