/*
 * Prunes a date-keyed store to the last 365 days. It computes a cutoff date string, splits the
 * stored "date" entries into newer and older ones, and writes back the newer set. It then passes
 * two derived keys per expired date and key prefix to putNull. Store access goes through
 * DefaultRegistry, and the method returns early when the store is null or nothing is older than
 * the cutoff.
 */
package app.cache.expiry

import java.util.Calendar
import java.util.Locale
import kotlin.jvm.functions.Function0

// Keeps the dates of the last year in the store and clears the keys stored for older dates.
object ExpiredCacheCleaner : Function0<Unit> {

    override fun invoke(): Unit {
        if (DefaultRegistry.store == null) return
        val calendar = Calendar.getInstance(Locale.US)
        val currentTime = calendar.getTimeInMillis()
        // This is 365 days of 86,400,000 ms, or 31,536,000,000 ms; the L suffix makes the product
        // Long, because it would overflow Int.
        val millis = 365 * 86400000L
        calendar.setTimeInMillis(currentTime - millis)
        val expireDate = DefaultRegistry.dateFormat.format(calendar.getTime())
        val store = DefaultRegistry.store
        // Dates are compared as strings, which follows date order only when dateFormat gives
        // fixed-width, most-significant-first text; a date equal to the cutoff lands in neither
        // list.
        val validDates = if (store != null) store.a("date", null)?.filter { it.compareTo(expireDate) > 0 } ?: emptyList() else emptyList()

        val expiredStore = DefaultRegistry.store
        val expiredDates = if (expiredStore != null) expiredStore.a("date", null)?.filter { it.compareTo(expireDate) < 0 } ?: emptyList() else emptyList()

        if (expiredDates.isEmpty()) {
            return
        }

        // Any throwable raised inside this block is swallowed without logging.
        try {
            val editorStore = DefaultRegistry.store
            val editor = editorStore?.a()
            if (editor != null) {
                val key = "date"
                editor.a(key, validDates.toMutableSet())
            }

            // Each expired date and prefix gives two putNull calls, so 3 dates and 2 prefixes give
            // 12.
            for (date in expiredDates) {
                val keyPrefixes = DefaultRegistry.keyPrefixes
                for (prefix in keyPrefixes) {
                    if (editor != null) {
                        val remove1 = DefaultRegistry.primaryKey(date, prefix)
                        editor.b.putNull(remove1)
                    }
                    if (editor != null) {
                        val remove2 = DefaultRegistry.secondaryKey(date, prefix)
                        editor.b.putNull(remove2)
                    }
                }
            }
            if (editor != null) {
                editor.b()
            }
        } catch (th: Throwable) {
        }
    }
}
