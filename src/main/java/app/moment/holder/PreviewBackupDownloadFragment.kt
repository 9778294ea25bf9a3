/*
 * Backup preview screen that differs from PreviewBackupFragment only in the bottom menu resource
 * it returns. newInstance always sets the mosaic context, and sets the space context only when one
 * is given.
 */
package app.moment.holder

import app.space.SpaceContext
import app.asset.query.MosaicContext
import tc.lorriren.R

/**
 * Preview backup download fragment.
 */
class PreviewBackupDownloadFragment : PreviewBackupFragment() {
    override fun getBottomMenuRes(): Int = R.menu.menu_bottom_preview_backup_download

    companion object {
        fun newInstance(mosaicCtx: MosaicContext, spaceContext: SpaceContext? = null): PreviewBackupDownloadFragment {
            val fragment = PreviewBackupDownloadFragment()
            fragment.mosaicCtx = mosaicCtx
            spaceContext?.let { fragment.spaceContext = it }
            return fragment
        }
    }
}
