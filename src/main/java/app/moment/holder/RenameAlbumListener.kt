/*
 * Dialog click handler that renames the fragment's album to the trimmed text of the given input
 * layout. It sends an AlbumUpdateName request, then passes the name and the Boolean result, or the
 * error, to the view model on the main thread.
 */
package app.moment.holder

import android.content.DialogInterface
import android.view.View
import cn.lorriren.domain.core.entity.AlbumEditReq
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class RenameAlbumListener(private val view: View, private val fragment: TagPhotosFragment) : (DialogInterface, Int) -> Unit{
    override fun invoke(dialog: DialogInterface, which: Int) {
        val name: String = (view as TextInputLayout).editText?.text?.trim().toString()
        val vm = fragment.viewModel
        val tagId = fragment.tagId
        val name1 = AlbumEditReq.AlbumUpdateName(tagId, name)
        vm.albumEditMgr.editAlbum(name1).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Boolean> { result -> vm.postAlbumNameResult(name, result) }, vm::onRenameError)

    }

}
