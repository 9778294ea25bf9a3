/*
 * Handles a sort menu click: it marks the item checked, maps its id to a SortOrder entry, resorts
 * the albums and reports the chosen id. Unknown ids fall back to photo count. It returns true, so
 * the click counts as consumed.
 */
package app.album.list

import android.view.MenuItem
import app.album.list.SortOrder
import tc.lorriren.R

class SortMenuItemListener(val host: AlbumListFragment) : Function1<MenuItem, Boolean> {
	override fun invoke(item: MenuItem): Boolean {
		host.menuSelectStatusHelper.checkItem(item.itemId)
		val id = when (item.itemId) {
			R.id.create_time -> SortOrder.CREATE_TIME
			R.id.modified_time -> SortOrder.MODIFIED_TIME
			R.id.name -> SortOrder.NAME
			R.id.photo_num -> SortOrder.PHOTO_COUNT
			else -> SortOrder.PHOTO_COUNT
		}
		host.mViewModel.resortAlbumsAndPostValue(id)
		host.homePageMonitor.reportSilently("clickSort", id.id)
		return true
	}
}
