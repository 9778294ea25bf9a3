package app.search.ui

import android.view.View
import app.space.ui2.SpaceNavigatorProxy

/** Builds one moment row in momentContainer; a tap opens the moment's photos. */
internal class MomentBinder(val fragment: SearchFragment) : Function2<Int, MomentItem, View> {
    override fun invoke(index: Int, item: MomentItem): View {
        val coverInfo = CoverInfo(cover = item.cover, placeholder = fragment.placeholderResId)
        val view = fragment.createItemSetView(fragment.momentContainer!!, coverInfo, item.description, item.tagCount)
        view.setOnClickListener {
            SpaceNavigatorProxy.delegate?.openMomentAssets(fragment, item.id, null)
        }
        return view
    }
}
