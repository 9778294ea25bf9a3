/*
 * Checks FileSizeFormatter's size strings and its stream copy. Plain sizes use the largest whole
 * unit with two decimals. Totals and capacities are whole units. The copy must return the byte
 * count and move every byte.
 */
package lorriren;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class FileSizeFormatterTest {

    @Test
    public void sizesTakeTheLargestWholeUnitAndCapacitiesRoundUp() {
        // Negative sizes format as "0B".
        assertEquals("0B", FileSizeFormatter.format(-5));
        assertEquals("1023B", FileSizeFormatter.format(1023));
        // 1536 / 1024 = 1.5, shown with two decimals as "1.50KB".
        assertEquals("1.50KB", FileSizeFormatter.format(1536));
        assertEquals("1.00GB", FileSizeFormatter.formatUsed(1L << 30));
        assertEquals("100GB", FileSizeFormatter.formatTotal(100L << 30));
        // One byte over 1 GB (2^30 + 1) rounds up to "2GB".
        assertEquals("2GB", FileSizeFormatter.formatCapacity((1L << 30) + 1));
    }

    @Test
    public void copyMovesEveryByteAndCountsThem() throws Exception {
        byte[] data = new byte[20000];
        // The nonzero last byte shows the copy reaches the very end of the input.
        data[19999] = 7;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(20000, FileSizeFormatter.copy(new ByteArrayInputStream(data), out));
        assertEquals(7, out.toByteArray()[19999]);
    }
}
