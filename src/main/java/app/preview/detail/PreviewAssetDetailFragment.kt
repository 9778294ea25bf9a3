/*
 * Fragment that shows one asset's details in a detail view and serves as preview content. The
 * entry and space context may arrive before or after the view exists. setData stores the entry and
 * forwards it only when the view is present. onViewCreated finds the view, then applies the space
 * context and any stored entry. onDestroyView drops the view reference, so later calls only update
 * the stored entry.
 */
package app.preview.detail

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.ui.preview.PreviewAssetDetailView

import app.res2.LayoutIds
import app.res2.ViewIds
import app.space.ui2.AbsFragment
import app.space.context.SpaceContextView
import app.space.SpaceContext

class PreviewAssetDetailFragment : AbsFragment(), PreviewContent {
    var detailView: PreviewAssetDetailView? = null
    var entry: AssetEntry? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val spaceContextProvider = ViewModelProvider(this, getSpaceStore()).get(SpaceContextView::class.java)
    }

    override fun getContentLayoutId(): Int {
        return LayoutIds.layout_preview_asset_detail_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        detailView = view.findViewById(ViewIds.info)
        ensureSpaceContext()
        // The layout must contain ViewIds.info, or this non-null assertion throws.
        detailView!!.setSpaceContext(spaceContext)
        val entry = entry
        if (entry != null) {
            // Covers data set before the view existed; data set afterwards goes through setData
            // directly.
            detailView!!.setData(entry)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        detailView = null
    }

    override fun setData(assetEntry: AssetEntry) {
        entry = assetEntry
        detailView?.setData(assetEntry)
    }

    override fun setSpaceContext(spaceContext: SpaceContext?) {
        super.setSpaceContext(spaceContext)
        // Only forwarded while the view exists; onViewCreated applies the context to a view
        // created later.
        detailView?.let {
            ensureSpaceContext()
            it.setSpaceContext(this.spaceContext)
        }
    }
}
