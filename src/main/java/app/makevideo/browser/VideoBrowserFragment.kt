/*
 * Hosts the template browser tabs. When the activity is created, it starts loading the categories
 * and observes them. Each delivered list builds new tab items, new page fragments and a new
 * controller, and runs its setUp.
 */
package app.makevideo.browser

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.effect.CategoryTemplate
import s.b.n.m1.secure.TabItem
import app.space.ui2.AbsFragment
import tc.lorriren.R

class VideoBrowserFragment : AbsFragment() {
    lateinit var browserViewModel: VideoBrowserViewModel
    var controller: MakeVideoTabController? = null
    lateinit var tabItems: List<TabItem>
    val tabMapper = TabMapper()

    /**
     * Runs on every emission, replacing the previous tab items and controller with new ones.
     */
    private fun onTabsLoaded(categoryTemplates: List<CategoryTemplate>) {
        tabItems = tabMapper.toTabs(categoryTemplates).toMutableList()
        controller = MakeVideoTabController(this, tabItems)
        controller!!.setUp()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.video_browser_fragment
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        browserViewModel = ViewModelProvider(this).get(VideoBrowserViewModel::class.java)
        browserViewModel.getAllCategories(requireActivity())
        // Observes on the view's lifecycle owner, so deliveries stop when the view is destroyed.
        browserViewModel.categories.observe(this.viewLifecycleOwner, ::onTabsLoaded)
    }

    override fun onDestroyView() {
        // Clearing created lets setUp on this controller wire the views again once the fragment's
        // view has been recreated.
        super.onDestroyView()
        if (controller != null) {
            controller!!.created = false
        }
    }
}
