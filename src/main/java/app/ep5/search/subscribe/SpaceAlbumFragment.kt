package app.ep5.search.subscribe

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.space.ui2.AbsFragment
import tc.lorriren.R

/**
 * The home screen's search tab ("查找"): the space's built-in categories, each with its count,
 * shown through SearchResultsAdapter and counted again whenever the tab becomes visible.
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
        viewModel.cardLiveData.observe(viewLifecycleOwner, Observer { cards ->
            adapter.items.fill(null)
            cards.take(adapter.items.size).forEachIndexed { index, card -> adapter.items[index] = card }
            adapter.notifyDataSetChanged()
        })
    }

    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()
        viewModel.loadCategories()
    }
}
