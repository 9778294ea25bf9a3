/*
 * A bottom-sheet fragment whose dialog is a NoLeakBottomSheetDialog built with this fragment's
 * peekHeight and maxHeight. The dialog holds the fragment only through a weak reference.
 */
package app.space.ui2

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import cn.lorriren.presentation.base.NoLeakBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.lang.ref.WeakReference

open class SpaceBottomSheetDialog : BottomSheetDialogFragment() {
    /**
     * Read only in onCreateDialog, so set both before the dialog is created; later changes are not
     * passed on.
     */
    var peekHeight: Int = 0
    var maxHeight: Int = 0
    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = NoLeakBottomSheetDialog(requireContext(), theme, peekHeight, maxHeight)
        dialog.dialogRef = WeakReference(this)
        return dialog
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // A one-shot listener that removes itself on the first layout pass and does nothing else.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }
}
