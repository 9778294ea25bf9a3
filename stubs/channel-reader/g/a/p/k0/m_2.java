package g.a.p.k0;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import g.a.e0.c;

/**
 * Stand-in for two SDK helpers that share one shrunk name (no registry serves either):
 * - the package reader: a(channel) finds the signing block of an installed package (the block that
 *   sits before the zip's central directory, ending with its size and the "APK Sig Block 42" magic)
 *   and gives it with its offset; a(block) reads its id-value pairs;
 * - the launch tracker: d(appId) is the tracker of that app id, whose session a takes the ids and
 *   records the events sent with them (the last 100), as no server can be reached.
 */
public final class m_2 {
    private static final long MAGIC_LO = 0x20676953204b5041L;
    private static final long MAGIC_HI = 0x3234206b636f6c42L;
    private static final Map<String, Tracker> trackers = new LinkedHashMap<>();

    private m_2() {
    }

    /** A signing block and its offset in the file. */
    public static final class Pair {
        public final ByteBuffer a;
        public final long b;

        Pair(ByteBuffer block, long offset) {
            this.a = block;
            this.b = offset;
        }
    }

    public static Pair a(FileChannel channel) throws IOException, c {
        long size = channel.size();
        if (size < 22) {
            throw new c("not a zip");
        }
        // The end of central directory record: its signature, searched back over a comment of up to 64 KB.
        int tail = (int) Math.min(size, 22 + 0xffff);
        ByteBuffer end = ByteBuffer.allocate(tail).order(ByteOrder.LITTLE_ENDIAN);
        channel.read(end, size - tail);
        int eocd = -1;
        for (int i = tail - 22; i >= 0; i--) {
            if (end.getInt(i) == 0x06054b50 && (end.getShort(i + 20) & 0xffff) == tail - 22 - i) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) {
            throw new c("no end of central directory");
        }
        long centralDir = end.getInt(eocd + 16) & 0xffffffffL;
        if (centralDir < 32) {
            throw new c("no room for a signing block");
        }
        ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        channel.read(footer, centralDir - 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new c("no signing block");
        }
        long blockSize = footer.getLong(0);
        long total = blockSize + 8;
        if (blockSize < 24 || total > centralDir || total > Integer.MAX_VALUE) {
            throw new c("bad signing block size");
        }
        long offset = centralDir - total;
        ByteBuffer block = ByteBuffer.allocate((int) total).order(ByteOrder.LITTLE_ENDIAN);
        channel.read(block, offset);
        if (block.getLong(0) != blockSize) {
            throw new c("signing block sizes differ");
        }
        return new Pair(block, offset);
    }

    public static Map<Integer, ByteBuffer> a(ByteBuffer block) throws c {
        ByteBuffer pairs = block.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        pairs.position(8);
        pairs.limit(block.capacity() - 24);
        Map<Integer, ByteBuffer> values = new LinkedHashMap<>();
        while (pairs.remaining() >= 8) {
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                throw new c("bad id-value pair");
            }
            int id = pairs.getInt();
            byte[] value = new byte[(int) length - 4];
            pairs.get(value);
            values.put(id, ByteBuffer.wrap(value));
        }
        return values;
    }

    public static synchronized Tracker d(String appId) {
        Tracker tracker = trackers.get(appId);
        if (tracker == null) {
            tracker = new Tracker();
            trackers.put(appId, tracker);
        }
        return tracker;
    }

    /** The launch tracker of one app id. */
    public static final class Tracker {
        public final Session a = new Session();
    }

    /** The ids events are sent with (d the device id, b the install's uuid, c the SDK's device id) and the events. */
    public static final class Session {
        public volatile String deviceId;
        public volatile String uuid;
        public volatile String sdkDeviceId;
        private final List<String> events = new ArrayList<>();

        public void d(String value) {
            deviceId = value;
        }

        public void b(String value) {
            uuid = value;
        }

        public void c(String value) {
            sdkDeviceId = value;
        }

        public synchronized void a(String event) {
            if (events.size() == 100) {
                events.remove(0);
            }
            events.add(event + " device=" + deviceId + " uuid=" + uuid + " sdk=" + sdkDeviceId);
        }

        public synchronized List<String> events() {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }
}
