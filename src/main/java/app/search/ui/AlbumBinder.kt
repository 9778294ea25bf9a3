package app.search.ui

import android.view.View
import app.router.Router

/** Builds one album row in albumContainer; a tap opens the album. */
internal class AlbumBinder(val fragment: SearchFragment) : Function2<Int, AlbumItem, View> {
    override fun invoke(index: Int, item: AlbumItem): View {
        val coverInfo = CoverInfo(cover = item.cover, placeholder = fragment.placeholderResId)
        val view = fragment.createItemSetView(fragment.albumContainer!!, coverInfo, item.album.name, item.count)
        view.setOnClickListener {
            val route = Router.build(fragment, "//photos/album", null)
            route.intent.putExtra("albumId", item.album.id)
            route.open()
        }
        return view
    }
}
