/*
 * Shows a three-column grid of categories for the current space. It switches an empty-state
 * placeholder on and off, and opens the tag photo route when a category is tapped.
 * CategoryListViewModel's LiveData feeds updateCategories, which updates the placeholder, the
 * adapter and the activity title. Taps travel from the adapter's holders through entrySubject and
 * are moved to the main thread before entryClick runs. All wiring happens in onActivityCreated,
 * after onViewCreated has already set and shown the placeholder.
 */
package app.category.view

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.ui.R
import app.location2.MediaItem
import app.space.ui2.AbsFragment
import app.analytics2.ServiceReporter
import app.router.Router

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.subjects.PublishSubject

class CategoryListFragment : AbsFragment() {
    lateinit var viewModel: CategoryListViewModel
    lateinit var homePageMonitor: ServiceReporter

    /**
     * Shared with the adapter; the subscription that drains it is added to disposables in
     * onActivityCreated.
     */
    private val entrySubject = PublishSubject.create<MediaItem>()
    /**
     * View type 1 gives the rounded, center-cropped inside_category_item rows.
     */
    val categoryAdapter = CategoryAdapter(entrySubject, 1)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, spaceStore)
            .get(CategoryListViewModel::class.java)
        homePageMonitor = ServiceReporter(spaceContext)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            GridLayoutManager(context, 3)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = categoryAdapter
        // The placeholder message depends on whether the space is shared.
        if (spaceContext.isSharedSpace) {
            spaceContextHolder.setMessage2(getString(R.string.share_is_cving_share_more_photos))
        } else {
            spaceContextHolder.setMessage2(getString(R.string.general_is_cving))
        }
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed, even if the
        // fragment lives on.
        viewModel.categories.observe(viewLifecycleOwner) {
            updateCategories(it)
        }
        disposables.add(entrySubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { entryClick(it) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        spaceContextHolder.setImage2(R.drawable.ic_no_data)
        // The placeholder stays visible until updateCategories receives a non-empty list.
        spaceContextHolder.showNow()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.category_list_fragment
    }

    private fun updateCategories(categories: List<MediaItem>?) {
        // An empty list shows the placeholder again and a non-empty one hides it, so the
        // placeholder tracks each update.
        if (categories.isNullOrEmpty()) {
            spaceContextHolder.showNow()
        } else {
            spaceContextHolder.hideNow()
        }
        categoryAdapter.setData(categories!!)
        // The count is appended to the base title; for example, 5 categories give the base title
        // followed by " (5)".
        if (categories.isNotEmpty()) {
            requireActivity().setTitle("\u4E8B\u7269 (${categories.size})")
        } else {
            requireActivity().setTitle("\u4E8B\u7269")
        }
    }

    private fun entryClick(entry: MediaItem) {
        val tagId = entry.mediaId
        // The click is reported before navigation starts.
        homePageMonitor.reportSilently("clickOneEntityAlbum", "in")
        val route = Router.navigate(this, "//photos/tag", null)
        route.intent.putExtra("tagId", tagId)
        route.open()
    }

}
