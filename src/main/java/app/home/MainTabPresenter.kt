/*
 * Builds and drives a five-page bottom tab screen, where each tab item pairs a tab view with a
 * fragment and selecting a tab swaps which fragment the container shows. setup wires the TabLayout
 * listener and then runs handleIntent, which creates or reuses the fragments, rebuilds pageItems
 * in a fixed order and redraws the tabs. Both the listener and handleIntent route into selectTab,
 * which commits the fragment transaction, notifies page callbacks, updates FragmentTracker,
 * publishes the index on tabSelectedSubject and recolors the titles. Red dots follow each item's
 * selected flag and are redrawn by refreshTabViews.
 */
package app.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.util3.Logger2
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.album.child.Ep5AlbumFragment
import app.mine.ui.MyFragment
import app.ep5.photo.Ep5PhotoFragment
import app.ep5.search.subscribe.SpaceAlbumFragment
import app.share.space.SpaceListFragment
import s.b.n.m1.secure.PageCallback
import app.space.SpaceContext
import app.activity.FragmentNameStore
import app.activity.FragmentTracker
import app.res.color.util.DisplayUtils
import cn.lorriren.standard.ui.widget.RedDotView
import com.google.android.material.tabs.TabLayout
import tc.lorriren.R

class MainTabPresenter(val activity2: Activity) : BaseSpacePresenter(activity2) {

    /**
     * Each fragment is created on the first handleIntent call and kept, so later intents reuse the
     * same instances.
     */
    var photoFragment: Ep5PhotoFragment? = null
    var searchFragment: SpaceAlbumFragment? = null
    var albumFragment: Ep5AlbumFragment? = null
    var shareFragment: SpaceListFragment? = null
    var mineFragment: MyFragment? = null

    /**
     * Every handleIntent call replaces these with new objects, so a selected flag set on an old
     * item is dropped.
     */
    var photoTab: MainTabItem? = null
    var searchTab: MainTabItem? = null
    var albumTab: MainTabItem? = null
    var shareTab: MainTabItem? = null
    var mineTab: MainTabItem? = null

    /**
     * Keeps the last selected index and replays it to each new subscriber.
     */
    val tabSelectedSubject = io.reactivex.subjects.BehaviorSubject.create<Int>()

    override fun setup() {
        Logger2.debug("Ep5MainActivity", "initView.start")

        val toolbar = activity2.findViewById<Toolbar>(R.id.fake_toolbar)
        val az = activity2 as? AppCompatActivity
        az?.setSupportActionBar(toolbar)

        // tabLayout must be assigned before the tracker and the listener below use it.
        tabLayout = activity2.findViewById(R.id.tab_layout)
        tracker?.context = activity2
        tracker?.tabLayout = tabLayout
        tabLayout.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                Logger2.debug("Ep5MainActivity", "onTabReselected, pos: ${tab?.position}")
            }

            // When selectTab later calls tab.select() on the tab that is already selected,
            // TabLayout reports a reselect instead, so this path does not recurse.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                Logger2.debug("Ep5MainActivity", "onTabSelected, pos: ${tab?.position}")
                tab?.position?.let {
                    selectTab(it)
                }
                // Landing on the share tab clears that item's red dot flag and redraws all tabs.
                pageItems[app.util2.z_2.a(tab?.position)].takeIf { it == shareTab }?.let {
                    shareTab?.selected = false
                    refreshTabViews()
                }
                updateMissionBadge()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                Logger2.debug("Ep5MainActivity", "onTabUnselected, pos: ${tab?.position}")
            }
        })
        tabLayout.visibility = View.VISIBLE
        Logger2.debug("Ep5MainActivity", "initView.end")
        // handleIntent fills pageItems before the base setup runs.
        handleIntent(activity2.intent)
        super.setup()
    }

    fun refreshTabViews() {
        // Tabs are matched to items by index; a missing tab is created from the custom layout, and
        // only a tab added to an empty layout is marked selected.
        pageItems.forEachIndexed { index, it ->
            var tab = tabLayout.getTabAt(index)
            if (tab == null) {
                tab = tabLayout.newTab().apply {
                    customView = LayoutInflater.from(activity2).inflate(R.layout.main_tab_item, tabLayout, false)
                }
                tabLayout.addTab(tab, index, tabLayout.tabCount == 0)
            }
            val customView = tab.customView!!
            val red: RedDotView = customView.findViewById(R.id.red_dot)
            val tv: TextView = customView.findViewById(R.id.tv_title)
            val ic: ImageView = customView.findViewById(R.id.ic_tab)
            val params = ic.layoutParams
            DisplayUtils.dpToPx(activity2, 24f).let {
                params.width = it
                params.height = it
            }
            // The red dot mirrors the item's selected flag.
            red.visibility = if (it.selected) View.VISIBLE else View.GONE
            tv.text = it.title
            ic.setImageResource(it.position)
        }
    }

    fun updateMissionBadge() {
        val missionEntered = SettingsStore.getInstance().configCache.get(SettingKey.MISSION_ENTERED)
        // The mine tab's dot stays visible until the MISSION_ENTERED setting becomes true.
        mineTab?.selected = !missionEntered
        refreshTabViews()
    }

    override fun handleIntent(intent: Intent?) {
        // -1 means no tab was requested, so the current tab is kept; for example, 3 selects the
        // share item.
        val tabIndex = intent?.getIntExtra("key_main_tab_index", -1) ?: -1
        // sub index
        val subIndex = intent?.getIntExtra("extra_key_tab_index", 0) ?: 0
        Logger2.debug("Ep5MainActivity", "handle Intent: tabIndex = $tabIndex, subTabIndex = $subIndex")
        photoFragment = (photoFragment ?: Ep5PhotoFragment().apply {
            arguments = Bundle().apply {
                putSerializable("space_context", SpaceContext.current())
            }
        })
        searchFragment = (searchFragment ?: SpaceAlbumFragment().apply {
            spaceContext = SpaceContext.current()
        })
        albumFragment = (albumFragment ?: Ep5AlbumFragment().apply {
            spaceContext = SpaceContext.current()
        })
        shareFragment = (shareFragment ?: SpaceListFragment().apply {
            spaceContext = SpaceContext.current()
        })
        mineFragment = (mineFragment ?: MyFragment().apply {
            arguments = Bundle().apply {
                putSerializable("space_context", SpaceContext.current())
            }
        })
        photoTab = MainTabItem(0, R.drawable.ic_ep5_photo_tab, "照片", photoFragment!!)
        searchTab = MainTabItem(1, R.drawable.ic_ep5_search_tab, "查找", searchFragment!!)
        albumTab = MainTabItem(2, R.drawable.ic_ep5_album_tab, "相册", albumFragment!!)
        shareTab = MainTabItem(3, R.drawable.ic_ep5_share_tab, "共享", shareFragment!!)
        mineTab = MainTabItem(4, R.drawable.ic_ep5_my_tab, "我的", mineFragment!!)
        // Cleared and refilled in a fixed order, so pageItems index 0 to 4 matches the tab
        // position that selectTab and refreshTabViews use.
        pageItems.clear()
        pageItems.add(photoTab!!)
        pageItems.add(searchTab!!)
        pageItems.add(albumTab!!)
        pageItems.add(shareTab!!)
        pageItems.add(mineTab!!)
        refreshTabViews()

        if (tabIndex != -1) {
            selectTab(tabIndex)
        }
    }

    /**
     * index must be 0 to 4, or the pageItems lookup throws.
     */
    fun selectTab(index: Int) {
        val item = pageItems[index]
        val trans = getFragmentActivity()?.supportFragmentManager?.beginTransaction()

        // An already added fragment is only shown, while a new one is added to the container; the
        // current fragment is hidden in both cases. Without a FragmentActivity the transaction is
        // null and skipped, but the fragment field below still changes.
        if (item.fragment.isAdded) {
            if (fragment != null) trans?.hide(fragment!!)
            if (trans != null) {
                // show the already added fragment on this transaction; a fragment attached to
                // another manager makes show() throw
                trans.show(item.fragment)
                trans.commit()
            }
        } else {
            if (fragment != null) trans?.hide(fragment!!)
            trans?.add(R.id.container, item.fragment)
            trans?.commit()
        }
        (fragment as? PageCallback)?.onVisibilityChanged(true)
        fragment = item.fragment
        (fragment as? PageCallback)?.run {
            onRefresh()
            onVisibilityChanged(false)
        }

        item.fragment.run {
            val extra = FragmentNameStore.FragmentExtra(javaClass, app.util2.z_2.a(fragment?.arguments?.getInt("key_fragment_extra")))
            // An extra that is already tracked but not the newest is moved to the end and the
            // tracker advances; a new extra, or one already last, leaves the list unchanged.
            if (FragmentTracker.extras.run { contains(extra) && last() != extra }) {
                FragmentTracker.extras.remove(extra)
                FragmentTracker.extras.add(extra)
                FragmentTracker.advance()
            }
        }

        tabSelectedSubject.onNext(index)

        //modify tab select status: text color and underline status
        tracker?.apply {
            Logger2.debug("TabStateHelper", "selectedIndex: $index")
            val tabCount = tabLayout.tabCount
            Logger2.debug("TabStateHelper", "tabLayout selected : ${tabLayout.selectedTabPosition}")
            Logger2.debug("TabStateHelper", "lastSelectedIndex : $selectedIndex")
            // The chosen tab's title gets the primary color and every other tab the secondary one;
            // tab.select() runs only when the tracker's selectedIndex differs, which is then
            // updated.
            for (i in 0..tabCount) {
                val tab = tabLayout.getTabAt(i)
                if (tab != null) {
                    val textView = tab.customView!!.findViewById<TextView>(R.id.tv_title)
                    if (i != index) {
                        textView.setTextColor(context.resources.getColor(R.color.textColorSecondary1))
                    } else {
                        //selectedIndex-> lastSelectedIndex
                        if (selectedIndex != index) {
                            tab.select()
                            selectedIndex = i
                        }
                        textView.setTextColor(context.resources.getColor(R.color.colorPrimary))
                    }
                }
            }
        }
    }

}
