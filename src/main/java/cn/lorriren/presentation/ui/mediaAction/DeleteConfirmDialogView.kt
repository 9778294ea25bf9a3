/*
 * Frame layout holding the delete confirmation content inflated from a layout resource.
 */
package cn.lorriren.presentation.ui.mediaAction

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.res2.LayoutIds

class DeleteConfirmDialogView(context: Context) : FrameLayout(context) {

    init {
        // With attachToRoot true, the inflated layout becomes a child of this frame.
        LayoutInflater.from(context).inflate(LayoutIds.delete_cofirm_dialog_view, this, true)
    }
}
