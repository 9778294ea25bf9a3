/*
 * Bottom sheet dialog fragment that hosts a content fragment in its container view. onCreateDialog
 * sizes the sheet from the screen height and clears the sheet frame's background, and onCreateView
 * inflates the layout. onViewCreated then places the content fragment through the child fragment
 * manager. showNow returns early when the dialog is already visible, and hands the existing dialog
 * to z_2.b when a fragment with the tag is registered. Otherwise it shows the dialog only when
 * this fragment is not added and not in layout.
 */
package app.preview.detail

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetDialog

import app.util2.z_2

import app.util3.Logger2
import app.res2.LayoutIds
import app.res2.ViewIds
import app.space.ui2.SpaceBottomSheetDialog
import app.res.color.util.DisplayUtils

class PreviewAssetDetailDialog : SpaceBottomSheetDialog() {

    /**
     * Must be set before onViewCreated and must be a Fragment; any other value, including null, is
     * only logged, and the container stays empty.
     */
    var content: PreviewContent? = null
    var contentView: View? = null

    /**
     * Exceptions from super.dismiss are printed instead of thrown, so a late dismiss does not
     * crash the caller.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isDialogShowing(): Boolean {
        return dialog?.isShowing == true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val screenHeight = DisplayUtils.getScreenHeight(context)
        // Example: on a 2000 px tall screen the sheet peeks at 1000 px; if 120 dp is 360 px, its
        // maximum height is 1640 px.
        peekHeight = screenHeight / 2
        maxHeight = screenHeight - DisplayUtils.dpToPxDefault(120.0f)
        val oCreateDialog = super.onCreateDialog(savedInstanceState)
        if (oCreateDialog is BottomSheetDialog) {
            // The dialog gets its own inflated copy of the layout, separate from the view this
            // fragment returns from onCreateView.
            val contentView = View.inflate(context, LayoutIds.layout_fragment_preview_asset_detail, null)
            Logger2.debug("PreviewAssetDetailDialog", "onCreateDialog")
            oCreateDialog.setContentView(contentView)
            oCreateDialog.setCanceledOnTouchOutside(true)
            // The material bottom sheet frame is made transparent, so only the content layout's
            // own background shows.
            oCreateDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return oCreateDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger2.debug("PreviewAssetDetailDialog", "onCreateView")
        // Inflated without a parent, so the inflater applies no layout params from a root.
        contentView = LayoutInflater.from(context).inflate(LayoutIds.layout_fragment_preview_asset_detail, null)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger2.verbose("PreviewAssetDetailDialog", "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        when(val content = content) {
            is Fragment -> {
                // replace swaps out any fragment already in the container, so a recreated view
                // gets the content once rather than stacking copies.
                childFragmentManager.beginTransaction()
                    .replace(ViewIds.container, content)
                    .commit()
            }

            else -> {
                Logger2.errorMsg("PreviewAssetDetailDialog", "invalid content: $content")
            }
        }
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        if (isDialogShowing()) return
        if (manager.findFragmentByTag(tag) != null) {
            // A fragment with this tag is already registered, so the existing dialog is passed to
            // z_2.b instead of adding a second instance.
            z_2.b(dialog)
        } else if (!isAdded && !isInLayout) {
            super.showNow(manager, tag)
        } else {
            // A fragment that is already added or in layout is left as it is.
            return
        }
    }
}
