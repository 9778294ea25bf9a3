/*
 * Helpers for binary headers: one reads a little-endian 16-bit value from a stream, and one tests
 * whether a block matches a fixed 8-byte signature.
 */
package app.common.header;

import java.io.DataInput;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Header2 {

    public final static byte[] MAGIC = new byte[] { 'l', 't', 'l', 'o', 'v', 'e', 'z', 'h' };

    public static short readShort(DataInput in) throws IOException {
        byte[] b = new byte[2];
        in.readFully(b);

        // Little-endian order means bytes 0x01, 0x02 read as 0x0201, which is 513.
        ByteBuffer temp = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        return temp.getShort(0);
    }

    public static boolean matchesMagic(byte[] block) {
        // A block of any length other than the signature's is rejected before its bytes are
        // compared.
        if (block.length != Header2.MAGIC.length) {
            return false;
        }

        for (int i = 0; i < Header2.MAGIC.length; ++i) {
            if (block[i] != Header2.MAGIC[i]) {
                return false;
            }
        }
        return true;
    }
}
