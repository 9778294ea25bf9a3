package lorriren.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SizeFormatterTest {

    @Test
    public void formatPicksTheLargestUnitReachedAndStopsAtGigabytes() {
        assertEquals("1023B", SizeFormatter.format(1023));
        assertEquals("1.0KB", SizeFormatter.format(1024));
        assertEquals("1.5MB", SizeFormatter.format(1536L * 1024));
        assertEquals("1.5GB", SizeFormatter.format(1536L * 1024 * 1024));
        assertEquals("2048.0GB", SizeFormatter.format(2048L * 1024 * 1024 * 1024));
    }
}
