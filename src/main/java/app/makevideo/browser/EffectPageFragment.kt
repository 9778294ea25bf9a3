/*
 * Shows the templates of one category in a two-column staggered grid, and opens a preview when a
 * template is tapped. The category assigned before the fragment is shown is copied into
 * EffectPageViewModel, so the grid can be filled from the view model even when this instance was
 * never given one. A tap logs the template's effect id and routes to the preview screen with the
 * adapter's whole list and the tapped position. scrollToTop lets the tab controller's double-tap
 * handling jump this page back to its first item.
 */
package app.makevideo.browser

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.effect.CategoryTemplate
import app.effect.SynoRioTemplate
import app.events.Monitor
import effects.template.adapter.TemplateAdapter
import app.router.Router
import app.space.ui2.AbsFragment
import app.util2.CommonUtils
import cn.lorriren.standard.ui.widget.IScrollableFragment
import tc.lorriren.R

class EffectPageFragment : AbsFragment(), IScrollableFragment {
    /**
     * Assigned by TabMapper right after construction. A newly constructed instance starts with
     * null, which is why the view model copy is the one read when the grid is filled.
     */
    var category: CategoryTemplate? = null
        set(categoryTemplate) {
            field = categoryTemplate
        }
    lateinit var recycleView: RecyclerView
    lateinit var viewModel: EffectPageViewModel

    var adapter: TemplateAdapter? = null

    override fun getContentLayoutId(): Int {
        return R.layout.effect_video_page_item_fragment
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        viewModel = ViewModelProvider(this).get(EffectPageViewModel::class.java)
        // A missing category keeps the view model's retained one, or falls back to an empty one, so
        // the view model's lateinit category is always set before it is read below.
        if (category != null) {
            viewModel.category = category!!
        } else {
            try {
                viewModel.category
            } catch (e: UninitializedPropertyAccessException) {
                viewModel.category = CategoryTemplate("", emptyList())
            }
        }
        // The listener reads the adapter field at click time, so it sees whatever list was last
        // assigned to the adapter below.
        adapter = TemplateAdapter(object : TemplateAdapter.TemplateClickListener {
            override fun onTemplateClick(template: SynoRioTemplate?, position: Int) {
                val arrayList: ArrayList<SynoRioTemplate>?
                Monitor.logGroup34("clickSynorio", template?.effectId)
                if (adapter != null) {
                    // Copies the adapter's current templates into a new ArrayList, so the preview
                    // receives them in grid order and "pos" indexes into that same list.
                    arrayList = ArrayList(adapter!!.templates)
                } else {
                    arrayList = null
                }
                val templates: ArrayList<SynoRioTemplate> = arrayList!!
                // Builds the route first, then adds the list and position to its intent, and only
                // then opens it; extras added after open would not travel with it.
                val route = Router.navigate(this@EffectPageFragment, "//template/preview", null)
                route.intent.putExtra("photo_movie_template_list", templates)
                route.intent.putExtra("pos", position)
                route.open()
            }
        })
        recycleView = requireView().findViewById(R.id.`rc_tab_make_video`)
        recycleView.adapter = adapter
        // Two spans in a vertical layout, which matches SpacingItemDecoration2's split between
        // span index 0 and every other span.
        recycleView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recycleView.addItemDecoration(SpacingItemDecoration2(this))
        // Templates may be null, in which case the adapter keeps its empty state. The list is
        // copied into a mutable list before the full refresh.
        val effects = viewModel.category.templates
        if (effects != null && adapter != null) {
            CommonUtils.assertMainThread()
            adapter!!.templates = effects.toMutableList()
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun scrollToTop() {
        // Looks the list up again from the view instead of using the lateinit field, and does
        // nothing while the fragment is detached.
        if (!this.isDetached) {
            this.requireView().findViewById<RecyclerView>(R.id.`rc_tab_make_video`).scrollToPosition(0)
        }
    }
}
