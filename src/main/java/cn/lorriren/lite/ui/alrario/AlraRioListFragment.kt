/*
 * Shows the list of stories in a vertical RecyclerView backed by a fragment-scoped view model.
 * Setup happens in onActivityCreated, which creates the view model, the adapter with its click
 * router and the list. Each onResume then launches a load in the view model's scope. Results reach
 * the list through storiesLiveData, which is observed only between subscribeWhenVisible and
 * unSubscribeWhenInvisible, and each non-null list replaces the adapter's data wholesale.
 */
package cn.lorriren.lite.ui.alrario

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.home.ResourceIds
import app.alrario.list.LoadStoriesCoroutine
import app.alrario.list.AlraRioViewModel
import app.alrario.list.StoryAdapter
import app.alrario.list.StoryClickRouter
import app.space.ui2.AbsFragment
import app.asset.query.GridSpacingDecoration
import app.util2.CommonUtils
import app.util3.Logger2
import app.res.color.util.DisplayUtils

import cn.lorriren.network.entity.NStory

import kotlinx.coroutines.launch

import tc.lorriren.R

class AlraRioListFragment : AbsFragment() {
    override fun getContentLayoutId(): Int {
        return R.layout.photo_music_story_list_fragment
    }

    /**
     * Both are assigned in onActivityCreated, and onResume and the observer callback read them, so
     * those must not run before it.
     */
    internal lateinit var viewModel: AlraRioViewModel
    internal lateinit var adapter: StoryAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProvider(this).get(AlraRioViewModel::class.java)

        Logger2.v("AlraRioListFragment", "initViewModel")
        adapter = StoryAdapter(StoryClickRouter(this))
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ResourceIds.templates_view).apply {
            this.adapter = this@AlraRioListFragment.adapter
            this.layoutManager = layoutManager
            // Spacing is given in pixels, so 16dp is converted for the current screen density; at
            // density 2 that is 32px.
            addItemDecoration(GridSpacingDecoration(DisplayUtils.dp2px(context, 16f), 0))
            isNestedScrollingEnabled = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not just the first, so coming back to the screen refreshes the
        // list.
        viewModel.scope.launch { LoadStoriesCoroutine(viewModel).run() }
    }

    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()
        viewModel.storiesLiveData.observe(this) { updateTemplates(it) }
    }

    override fun unSubscribeWhenInvisible() {
        super.unSubscribeWhenInvisible()
        // Removes every observer this fragment registered on the stories, so updates stop while it
        // is hidden.
        viewModel.storiesLiveData.removeObservers(this)
    }

    private fun updateTemplates(templates: List<NStory>?) {
        // A null value is ignored and leaves the current list on screen.
        templates?.let {
            CommonUtils.checkMainThread()
            Logger2.v("AlraRioAdapter", "set data $templates")
            adapter.stories = templates
            // Redraws all rows, since no per-item change set is computed.
            adapter.notifyDataSetChanged()
        }
    }
}
