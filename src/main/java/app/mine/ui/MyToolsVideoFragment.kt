/*
 * Builds the video tools tab pager from the category list of VideoBrowserViewModel.
 * getAllCategories starts the load. TabMapper then maps each value of the categories LiveData into
 * tab items, and a new MakeVideoTabController is created from those items and set up.
 */
package app.mine.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.effect.CategoryTemplate
import app.makevideo.browser.MakeVideoTabController
import app.makevideo.browser.TabMapper
import app.makevideo.browser.VideoBrowserViewModel
import s.b.n.m1.secure.TabItem
import app.space.ui2.AbsFragment
import tc.lorriren.R

class MyToolsVideoFragment : AbsFragment() {
    private var tabPagerAdapter: MakeVideoTabController? = null
    private var tabMapper = TabMapper()
    private var browserViewModel: VideoBrowserViewModel? = null
    /**
     * Assigned only in onTabsLoaded, so reading it before the first category list arrives throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tabFragments: List<TabItem>

    override fun getContentLayoutId(): Int {
        return R.layout.ep5_my_tools_video_fragment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        browserViewModel =
            ViewModelProvider(this).get(VideoBrowserViewModel::class.java)

        browserViewModel!!.getAllCategories(requireActivity())
        browserViewModel!!.categories.observe(
            viewLifecycleOwner
        ) { result: List<CategoryTemplate> ->
            onTabsLoaded(
                this,
                result
            )
        }
    }


    companion object {
        private fun onTabsLoaded(
            fragment: MyToolsVideoFragment,
            result: List<CategoryTemplate>
        ) {
            fragment.tabFragments = fragment.tabMapper.toTabs(result).toMutableList()
            // Each emission replaces the previous controller with a new one built over the new
            // tabs.
            fragment.tabPagerAdapter =
                MakeVideoTabController(fragment, fragment.tabFragments)
            fragment.tabPagerAdapter!!.setUp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The controller is null when no category list arrived before the view was destroyed.
        if (tabPagerAdapter != null) {
            tabPagerAdapter!!.created = false
        }
    }
}
