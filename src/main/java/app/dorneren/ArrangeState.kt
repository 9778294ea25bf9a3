/*
 * Holds the shared progress of the arranging flow: the added and remaining counts, the current
 * asset list, the recorded steps, and a BehaviorSubject that publishes whether no step is pending,
 * starting at true.
 */
package app.dorneren

import cn.lorriren.domain.core.entity.AssetEntry
import io.reactivex.subjects.BehaviorSubject
import java.util.Collections

class ArrangeState {
  @Volatile var addedCount = 0

  @Volatile var remainingCount = 0

  var assetEntries: List<AssetEntry> = ArrayList()

  var pendingOperations = Collections.synchronizedList(mutableListOf<DorneRenAction>())

  val emptyState: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)

  fun setAssets(assets: List<AssetEntry>) {
    assetEntries = assets.toMutableList()
  }

  fun updateEmptyState() {
    emptyState.onNext(pendingOperations.isEmpty())
  }

  /**
   * Each call moves one unit between the two counts, so their sum stays the same.
   */
  @Synchronized
  fun updateCounts(increase: Boolean) {
    if (increase) {
      addedCount += 1
      remainingCount -= 1
    } else {
      addedCount -= 1
      remainingCount += 1
    }
  }
}
