/*
 * Handles a pick in the album sort menu. It marks the picked item as checked and maps its id to a
 * SortOrder. It then publishes that order to AlbumSorter, updates the fragment's header label and
 * reports the choice.
 */
package app.album.child

import android.view.MenuItem
import app.album.list.SortOrder
import app.space.album.AlbumSorter
import tc.lorriren.R

class SortMenuItemClick(private val fragment:ChildAlbumFragment) : (MenuItem) -> Boolean {
    override fun invoke(it:MenuItem): Boolean {
        fragment.menuSelectStatusHelper.checkItem(it.itemId)
        // Any item id not listed below keeps PHOTO_COUNT.
        var sortOrder2: SortOrder.Detail = SortOrder.PHOTO_COUNT
        when (it.itemId) {
            R.id.photo_num -> sortOrder2 = SortOrder.PHOTO_COUNT
            R.id.create_time -> sortOrder2 = SortOrder.CREATE_TIME
            R.id.name -> sortOrder2 = SortOrder.NAME
            R.id.modified_time -> sortOrder2 = SortOrder.MODIFIED_TIME
        }
        val orderBy: SortOrder.Detail =  sortOrder2
        // the view model has to be initialised before the order is changed
        fragment.mViewModel
        // The same Detail object supplies the published order, the label text and the id sent with
        // "clickSort".
        AlbumSorter.sortOrderSubject.onNext(orderBy)
        fragment.sortLabel?.setText(orderBy.sortLabel)
        fragment.homePageMonitor.reportEvent("clickSort", orderBy.id)
        return true
    }
}
