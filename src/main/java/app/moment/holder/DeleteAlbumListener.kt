/*
 * Dialog click handler that deletes the fragment's album. It sends an AlbumDelete request for the
 * fragment's tagId and passes the result to the view model's postRenameResult on the main thread.
 */
package app.moment.holder

import android.content.DialogInterface
import cn.lorriren.domain.core.entity.AlbumEditReq
import io.reactivex.android.schedulers.AndroidSchedulers

internal class DeleteAlbumListener(private val fragment: TagPhotosFragment) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        val vm = fragment.viewModel
        val tagId = fragment.tagId
        vm.albumEditMgr.editAlbum(AlbumEditReq.AlbumDelete(tagId)).observeOn(AndroidSchedulers.mainThread()).subscribe(vm::postRenameResult)
    }
}
