/*
 * Reacts to the star toggle on the current photo. Checking the star logs favorite_add and saves
 * the photo through the album view model, then reloads the pager list on the same entry once the
 * save callback runs. Unchecking logs favorite_delete and removes the photo from favorites. Both
 * events carry amount 1 and whether the photo exists only on the device.
 */
package app.dorneren

import app.activity.FragmentTracker
import app.events.Monitor
import app.util3.Logger2 as Logger
import java.util.Collections as ListHelper
import cn.lorriren.lite.ep5.ui.dorneren.view.DorneRenStarCollection
import org.json.JSONException
import org.json.JSONObject

class FavoriteCollectionListener(private val fragment: DorneRenFragment) :
  DorneRenStarCollection.OnCheckStarListener {

  override fun onStarChecked(isChecked: Boolean) {
    // Nothing happens when there is no current entry.
    fragment.currentAssetEntry?.let { entry ->
      val isLocalOnly = if (entry.hasLocal() and !entry.hasCloud()) 1L else 0L
      if (isChecked) {
        logFavoriteAdd(1L, isLocalOnly)
        // Saving needs a context, so without one the check is logged but nothing is saved.
        fragment.context?.let {
          fragment.albumViewModel.saveMedias(it, ListHelper.singletonList(entry), true) {
            fragment.reloadAssetEntries(fragment.arrangeState.assetEntries, entry, false)
          }
        }
      } else {
        logFavoriteDelete(1L, isLocalOnly)
        fragment.albumViewModel.tagRelations.removeFavorite(ListHelper.singletonList(entry))
      }
    }
  }

  /**
   * Each field is added only when its value is non-null. A JSONException is logged, and the event
   * is still sent.
   */
  private fun logFavoriteAdd(amount: Long?, noBackupNum: Long?) {
    val pageFrom = FragmentTracker.previousName()
    val pageName = FragmentTracker.currentName()
    val params = JSONObject()
    try {
      if (amount != null) {
        params.put("amount", amount)
      }
      if (noBackupNum != null) {
        params.put("no_backup_num", noBackupNum)
      }
      if (pageFrom != null) {
        params.put("page_from", pageFrom)
      }
      if (pageName != null) {
        params.put("page_name", pageName)
      }
    } catch (e: JSONException) {
      Logger.e("FavoriteEventHelper", "error in FavoriteEventHelper logFavoriteAdd " + e.localizedMessage)
    }
    Monitor.logEvent("favorite_add", params)
  }

  /**
   * Follows the same field rules as logFavoriteAdd but logs under favorite_delete.
   */
  private fun logFavoriteDelete(amount: Long?, noBackupNum: Long?) {
    val pageFrom = FragmentTracker.previousName()
    val pageName = FragmentTracker.currentName()
    val params = JSONObject()
    try {
      if (amount != null) {
        params.put("amount", amount)
      }
      if (noBackupNum != null) {
        params.put("no_backup_num", noBackupNum)
      }
      if (pageFrom != null) {
        params.put("page_from", pageFrom)
      }
      if (pageName != null) {
        params.put("page_name", pageName)
      }
    } catch (e: JSONException) {
      Logger.e("FavoriteEventHelper", "error in FavoriteEventHelper logFavoriteDelete " + e.localizedMessage)
    }
    Monitor.logEvent("favorite_delete", params)
  }
}
