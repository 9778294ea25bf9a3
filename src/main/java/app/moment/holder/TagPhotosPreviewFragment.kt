/*
 * Asset picker preview. When a context exists, its detail view is a slide-up fragment built from
 * the mosaic and space contexts, whose callback refreshes the current entry's info. Without a
 * context it uses the parent's detail view.
 */
package app.moment.holder

import app.preview.slideup.PreviewAssetSlideUpFragment
import app.album.ui.AssetPickFragment
import app.preview.detail.PreviewContent

class TagPhotosPreviewFragment : AssetPickFragment() {
    override fun createDetailView(): PreviewContent {
        val content = if (context == null) {
            null
        } else {
            val mosaicCtx = this.mosaicCtx
            PreviewAssetSlideUpFragment.newInstance(mosaicCtx, spaceContext) { updateEntryInfo(currentAssetEntry) }
        }
        return content ?: super.createDetailView()
    }
}
