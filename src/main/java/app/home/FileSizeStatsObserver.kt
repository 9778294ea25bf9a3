/*
 * Sorts the assets of a non-empty query result into eight cumulative size counters, from at least
 * 25 MiB up to at least 1 GiB, then logs the counts and passes them to Monitor.logGroup35. Each
 * asset goes through one if-chain that bumps every counter whose threshold it meets. A shared tail
 * then adds the 50 MiB and 25 MiB counts. After one report the observer disposes itself, so later
 * emissions are not counted again. Empty results are skipped, and the observer waits for the next
 * emission.
 */
package app.home

import app.util3.Logger2
import app.events.Monitor
import cn.lorriren.domain.core.entity.AssetQueryResult
import io.reactivex.internal.disposables.DisposableHelper

class FileSizeStatsObserver : io.reactivex.observers.DisposableObserver<Any>() {
    override fun onComplete() {}

    override fun onError(e: Throwable) {}

    override fun onNext(item: Any) {
        val items = item as AssetQueryResult

        if (!items.get().isEmpty()) {
            // each counter holds the number of videos at or above its size
            var atLeast25mCount = 0
            var atLeast50mCount = 0
            var atLeast100mCount = 0
            var atLeast200mCount = 0
            var atLeast300mCount = 0
            var atLeast400mCount = 0
            var atLeast500mCount = 0
            var atLeast1gCount = 0

            for (ia in items.get()) {
                val size = ia.asset.size
                // Thresholds are binary multiples: 1024 * 1024 * 1024L is 1,073,741,824 bytes. The
                // L suffix makes the product a Long, so the comparison does not overflow an Int.
                if (size >= 1024 * 1024 * 1024L) {
                    // >= 1g
                    atLeast1gCount++
                    atLeast500mCount++
                    atLeast400mCount++
                    atLeast300mCount++
                    atLeast200mCount++
                    atLeast100mCount++
                } else if (size < 500 * 1024 * 1024L) {
                    // < 500m
                    if (size >= 400 * 1024 * 1024L) {
                        atLeast400mCount++
                        atLeast300mCount++
                        atLeast200mCount++
                        atLeast100mCount++
                    } else if (size >= 300 * 1024 * 1024L) {
                        atLeast300mCount++
                        atLeast200mCount++
                        atLeast100mCount++
                    } else if (size >= 200 * 1024 * 1024L) {
                        atLeast200mCount++
                        atLeast100mCount++
                    } else if (size >= 100 * 1024 * 1024L) {
                        atLeast100mCount++
                    } else if (size < 50 * 1024 * 1024L) {
                        // videos below 25m are not counted at all
                        if (size >= 25 * 1024 * 1024L) {
                            atLeast25mCount++
                        }
                        // Assets under 50 MiB must skip the shared increments below. For example,
                        // 30 MiB adds only to the 25m counter, and 10 MiB adds to none.
                        continue
                    }
                } else {
                    // >= 500m but < 1g
                    atLeast500mCount++
                    atLeast400mCount++
                    atLeast300mCount++
                    atLeast200mCount++
                    atLeast100mCount++
                }

                // Every asset of at least 50 MiB reaches this point. That includes the 50 to 100
                // MiB band, which matches no branch above; for example, 70 MiB adds 1 only to the
                // 50m and 25m counters.
                atLeast50mCount++
                atLeast25mCount++
            }

            // The eight counts are joined with empty separators, in ascending threshold order.
            Logger2.debug("", atLeast25mCount.toString() + "" + atLeast50mCount + "" + atLeast100mCount + "" + atLeast200mCount + "" +
                            atLeast300mCount + "" + atLeast400mCount + "" + atLeast500mCount + "" + atLeast1gCount)

            Monitor.logGroup35(
                "",
                atLeast25mCount,
                atLeast50mCount,
                atLeast100mCount,
                atLeast200mCount,
                atLeast300mCount,
                atLeast400mCount,
                atLeast500mCount,
                atLeast1gCount
            )

            // The report is made once; further query results are not delivered.
            dispose()
        }
    }
}
