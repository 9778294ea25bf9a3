/*
 * Hands out sequential long ids from a counter in the range 0x100000 to 0x7fffffff, and tests
 * whether an id lies in that range or in the older 0 to 0xffff range. The one instance is built
 * from a Context and reads the saved counter from a private preferences file. A saved value still
 * in the old range is moved to the start of the new one. next() only advances the counter in
 * memory, so save() must be called for the position to outlive the process.
 */
package lorriren.model.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicLong;

public final class FakeMediaIdGenerator {
    // new
    private static final long FAKE_START = 0x100000; // 2^20
    private static final long FAKE_END = 0x7fffffff; // 2^31 - 1

    // old
    private static final long OLD_FAKE_START = 0;
    private static final long OLD_FAKE_END = 0xffff;

    private static final String PREF_NAME = "fake_media_id_generator";
    private static final String KEY_FAKE_MEDIA_ID = "next_fake_media_id";

    private static FakeMediaIdGenerator sGenerator = null;

    public static FakeMediaIdGenerator getInstance(Context ctx) {
        if (sGenerator == null) {
            sGenerator = new FakeMediaIdGenerator(ctx);
        }

        return sGenerator;
    }

    // true if the id lies in the current or the legacy fake range
    public static boolean isFake(long mediaId) {
        return (mediaId >= FAKE_START && mediaId <= FAKE_END) || (mediaId >= OLD_FAKE_START && mediaId <= OLD_FAKE_END);
    }

    /**
     * Counter shared by every instance; it holds the id the next call to next() will return.
     */
    private static AtomicLong sNext = new AtomicLong();

    public synchronized long next() {
        long next = sNext.getAndIncrement();
        // Wrap: when 0x7fffffff is handed out, the counter jumps back to 0x100000, so the
        // following call returns 0x100000.
        if (next >= FAKE_END) {
            sNext.set(FAKE_START);
        }
        return next;
    }

    private SharedPreferences pref;

    public synchronized void save() {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(KEY_FAKE_MEDIA_ID, sNext.longValue());
        editor.apply();
    }

    private FakeMediaIdGenerator(Context ctx) {
        pref = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long next = pref.getLong(KEY_FAKE_MEDIA_ID, FAKE_START);
        // Example: a stored 0x00ff is treated as legacy and replaced by 0x100000, so new ids never
        // fall in the old range.
        if (next >= OLD_FAKE_START && next <= OLD_FAKE_END) {
            next = FAKE_START;
        }
        sNext.set(next);
    }
}
