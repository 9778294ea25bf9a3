/*
 * Photos screen for the no-backup section. It supplies that section's mosaic context, backs its
 * list with LocalOnlyPhotosViewModel, swaps in its own options menu and logs an entry event each
 * time it becomes visible.
 */
package app.moment.holder

import android.view.Menu
import android.view.MenuInflater
import androidx.lifecycle.ViewModelProvider
import app.asset.query.MosaicContext
import app.asset.query.SectionType
import app.photo.viewmodel.LocalOnlyPhotosViewModel
import app.photo.viewmodel.PhotosViewModel
import app.events.Monitor
import app.events.TraceType as MonitorEvent
import tc.lorriren.R

class NoBackupPhotosFragment : CommonPhotosFragment() {

    override fun getMosaicContext(): MosaicContext = SectionType.noBackup

    override fun createPhotosVm(): PhotosViewModel {
        return ViewModelProvider(this, spaceStore)[LocalOnlyPhotosViewModel::class.java]
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Stores the inflater so onPrepareOptionsMenu can rebuild the menu; before this runs, the
        // menu is cleared and nothing is inflated.
        this.menuInflater = inflater
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.clear()
        this.menuInflater?.inflate(R.menu.fragment_no_backup_photos, menu)
    }

    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()
        // The count is the number of assets in the current mosaic, or 0 when nothing has loaded
        // yet.
        Monitor.record(MonitorEvent.NO_BACKUP_PAGE, "enter", false, photosVm.getMosaicLiveData().value?.assets?.size ?: 0)
    }
}
