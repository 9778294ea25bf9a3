package app.ep5.search.subscribe

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.location2.MediaAlbum
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import tc.lorriren.R

/**
 * The home screen's search tab ("查找"): the space's built-in categories, each with its count,
 * shown through SearchResultsAdapter and counted again whenever the tab becomes visible. A tapped
 * card opens its kind's page through the navigator, as the album tab's tools open theirs.
 */
class SpaceAlbumFragment : AbsFragment() {
    private lateinit var viewModel: Ep5SearchViewModel
    private lateinit var adapter: SearchResultsAdapter

    override fun getContentLayoutId(): Int = R.layout.ep5_search_fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, spaceStore).get(Ep5SearchViewModel::class.java)
        adapter = SearchResultsAdapter({ _, _ -> }, spaceContext)
        val list = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        disposables.add(adapter.othersEvents.subscribe { onOthersClick(it) })
        viewModel.cardLiveData.observe(viewLifecycleOwner, Observer { cards ->
            adapter.items.fill(null)
            cards.take(adapter.items.size).forEachIndexed { index, card -> adapter.items[index] = card }
            adapter.notifyDataSetChanged()
        })
    }

    /** The local folders' page lists folder_type 0, the cloud folders' 1. */
    private fun onOthersClick(album: MediaAlbum) {
        when (album.albumId) {
            MediaAlbum.Kind.VIDEO.value -> SpaceNavigatorProxy.delegate?.openVideoPhotos(this)
            MediaAlbum.Kind.SCREENSHOT.value -> SpaceNavigatorProxy.delegate?.openScreenshotPhotos(this)
            MediaAlbum.Kind.GIF.value -> SpaceNavigatorProxy.delegate?.openGifPhotos(this)
            MediaAlbum.Kind.FOLDER.value -> SpaceNavigatorProxy.delegate?.openDirectoryList(this, 0)
            MediaAlbum.Kind.CLOUD_FOLDER.value -> SpaceNavigatorProxy.delegate?.openDirectoryList(this, 1)
            MediaAlbum.Kind.NO_BACKUP.value -> SpaceNavigatorProxy.delegate?.openHomePageNoBackup(this)
        }
    }

    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()
        viewModel.loadCategories()
    }
}
