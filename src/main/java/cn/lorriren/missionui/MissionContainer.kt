/*
 * Builds a vertical mission list with a tab strip and an optional membership banner above it,
 * keeping the tabs and the list in step. Adapter data changes rebuild the tabs through updateTabs.
 * Selecting a tab scrolls the list to the item at the same position, and scrolling moves the tab
 * indicator to the first visible item, so tab index and item position are treated as the same
 * number. The shared currentTab field records which tab title is shown bold. updateBanner sets the
 * banner and recomputes a single item offset decoration, which is added after a 50 ms delay.
 */
package cn.lorriren.missionui

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout

import lib.util.dpToPxFloat
import lib.util.getDisplayHeight
import app.events.Monitor
import app.mission.ui.ColorRes
import app.mission.ui.LayoutRes
import app.mission.ui.MissionCardType
import app.mission.ui.MissionItemOffsetDecoration
import app.mission.ui.MissionTab
import app.mission.ui.ResourceIds
import app.mission.adapter.MissionContainerAdapter
import app.space.ui2.SpaceNavigatorProxy

/**
 * The three constructors all lead here with defStyleAttr defaulting to 0; every lateinit view is
 * bound in init right after inflation, so none of them may be read before construction finishes.
 */
class MissionContainer(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : LinearLayout(context, attrs, defStyleAttr){

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    lateinit var tabBannerContainer: LinearLayout
    lateinit var recyclerView: RecyclerView
    lateinit var tabLayout: TabLayout
    lateinit var vipBannerLayout: ConstraintLayout
    lateinit var bannerDescText: TextView
    lateinit var bannerGotoText: TextView
    lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: MissionContainerAdapter
    /**
     * Index of the tab whose title is currently bold; selectTab compares against it and updates
     * it.
     */
    var currentTab: Int = 0
    /**
     * The decoration most recently created by updateBanner, kept so the next call can remove it
     * before it builds a new one.
     */
    var itemDecoration: RecyclerView.ItemDecoration? = null

    init {
        LayoutInflater.from(context).inflate(LayoutRes.layout_mission_container, this)
        tabBannerContainer = findViewById(ResourceIds.tab_banner_container)
        recyclerView = findViewById(ResourceIds.mission_recycleView)
        tabLayout = findViewById(ResourceIds.mission_tabLayout)
        vipBannerLayout = findViewById(ResourceIds.ll_banner_goto_vip)
        bannerDescText = findViewById(ResourceIds.banner_tv_desc)
        bannerGotoText = findViewById(ResourceIds.banner_tv_goto)
        // The click only logs an event and opens the membership page; the clicked view itself is
        // not used.
        bannerGotoText.setOnClickListener { onMemberTipsClick(context, it) }
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        adapter = MissionContainerAdapter()
        recyclerView.adapter = adapter

        // Handler for scroll state changes, so the tabs follow the list whenever the user starts
        // or stops dragging or a fling settles, not on every scrolled pixel.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Jumps the indicator to the tab whose index equals the first visible adapter
                // position, with no partial offset.
                tabLayout.setScrollPosition(layoutManager.findFirstVisibleItemPosition(), 0f, true, true)
                selectTab(this@MissionContainer, layoutManager.findFirstVisibleItemPosition())
            }
        })

        val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    trackTabClick(this@MissionContainer, tab)
                    // Offset 0 puts the chosen item's top at the top of the list rather than just
                    // bringing it into view.
                    layoutManager.scrollToPositionWithOffset(tab.position, 0)
                    selectTab(this@MissionContainer, tab.position)
                }
            }

            // Reselecting the current tab runs the same steps, so tapping it again scrolls back to
            // the start of that section.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    trackTabClick(this@MissionContainer, tab)
                    layoutManager.scrollToPositionWithOffset(tab.position, 0)
                    selectTab(this@MissionContainer, tab.position)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if(tab == null){
                    return
                }
                // Reset the title to the normal text style
                val title = tab.text ?: return
                val ssb = SpannableString(title.toString())
                ssb.setSpan(StyleSpan(Typeface.NORMAL), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tab.text = ssb
            }
        }
        run {
            tabLayout.addOnTabSelectedListener(tabSelectedListener)
        }

        // Every kind of adapter change, whether a full refresh, insert, remove, change or move,
        // rebuilds the tabs from the adapter's current tab list, so the tabs are always derived
        // from the data and never edited one at a time.
        recyclerView.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver(){
            override fun onChanged() {
                val adapter = recyclerView.adapter as MissionContainerAdapter
                updateTabs(this@MissionContainer, adapter.tabs)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                val adapter = recyclerView.adapter as MissionContainerAdapter
                updateTabs(this@MissionContainer, adapter.tabs)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                val adapter = recyclerView.adapter as MissionContainerAdapter
                updateTabs(this@MissionContainer, adapter.tabs)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                val adapter = recyclerView.adapter as MissionContainerAdapter
                updateTabs(this@MissionContainer, adapter.tabs)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                val adapter = recyclerView.adapter as MissionContainerAdapter
                updateTabs(this@MissionContainer, adapter.tabs)
            }
        })
    }

    /**
     * bookmarkGap is subtracted from the display height when the decoration offset is computed,
     * and the banner's visibility follows only shouldShowVipBanner.
     */
    fun updateBanner(advanceVipMultiple: Int, shouldShowVipBanner: Boolean, bookmarkGap: Int) {
        if (shouldShowVipBanner) {
            vipBannerLayout.visibility = View.VISIBLE
            val bannerDesc = "成为更高级别的会员，任务奖励最高翻 $advanceVipMultiple 倍！"
            // Offset 18 is where the multiplier starts, after the 18 fixed leading characters, and
            // length - 3 excludes the space and two characters that follow it; with a multiplier
            // of 5 the text has 22 characters and the span [18, 19) covers just "5", with 10 it is
            // [18, 20).
            val bannerDescSpannable = SpannableString(bannerDesc)
            // equivalent to android:textColor="@color/colorPrimary" & android:textSize="12sp"
            bannerDescSpannable.setSpan(
                ForegroundColorSpan(context.resources.getColor(ColorRes.colorPrimary)),
                18,
                bannerDesc.length - 3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The 12sp size covers the whole text first; the 15sp span set next on the multiplier
            // range then makes that number larger than the rest.
            bannerDescSpannable.setSpan(
                AbsoluteSizeSpan(12, true),
                0,
                bannerDesc.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // equivalent to android:textSize="15sp"
            bannerDescSpannable.setSpan(
                AbsoluteSizeSpan(15, true),
                18,
                bannerDesc.length - 3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            bannerDescText.text = bannerDescSpannable
        } else {
            vipBannerLayout.visibility = View.GONE
        }

        // Removing the old decoration first keeps repeated calls from stacking offsets.
        itemDecoration?.let {
            recyclerView.removeItemDecoration(it)
        }
        if (needsItemDecoration()) {
            val itemDecorationMinGap = dpToPxFloat(context, 16F)
            // Screen height left below the tab banner, plus a gap on each side
            val missionContainerHeightGap = getDisplayHeight(context) - bookmarkGap - tabBannerContainer.height +
                    itemDecorationMinGap + itemDecorationMinGap
            // When the banner is hidden its height plus one more 16dp gap is added back; with a
            // 150 px banner the 1596 above becomes 1596 + 150 + 48 = 1794.
            val itemDecoration = MissionItemOffsetDecoration(this, missionContainerHeightGap +
                    (if (!shouldShowVipBanner) vipBannerLayout.height + itemDecorationMinGap else 0))
            this.itemDecoration = itemDecoration
            // Adding is delayed by 50 ms; the field is already set, so a call made in that window
            // removes this decoration by reference.
            recyclerView.postDelayed({
                addItemDecoration(this, itemDecoration)
            }, 50)
        }
    }

    /**
     * True only on displays taller than 1280 px whose list holds exactly one item of any type
     * except the newbie card; an empty list, a missing adapter or two or more items give false.
     */
    fun needsItemDecoration(): Boolean {
        if (getDisplayHeight(context) <= 1280) {
            return false
        }
        val adapter = recyclerView.adapter
        if (adapter != null && adapter.itemCount == 1) {
            return when(recyclerView.adapter?.getItemViewType(0)) {
                MissionCardType.MISSION_NEWBIE.index -> false
                else -> true
            }
        }
        return false
    }

    companion object {
        /**
         * Does nothing when index already equals currentTab; otherwise it rewrites the old tab's
         * title in normal style and the new one in bold, and a tab or title that is missing is
         * skipped while currentTab still moves.
         */
        private fun selectTab(container: MissionContainer, index: Int) {
            if (container.currentTab != index) {
                container.tabLayout.getTabAt(container.currentTab)?.let { tab ->
                    tab.text?.let { title ->
                        val ssb = SpannableString(title.toString())
                        ssb.setSpan(StyleSpan(Typeface.NORMAL), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        tab.text = ssb
                    }
                }
                container.currentTab = index
                container.tabLayout.getTabAt(index)?.let { tab ->
                    tab.text?.let { title ->
                        val ssb = SpannableString(title)
                        ssb.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        tab.text = ssb
                    }
                }
            }
        }

        private fun updateTabs(container: MissionContainer, tabs: List<MissionTab>?) {
            // A null or empty tab list hides the whole container, banner included.
            if (tabs.isNullOrEmpty()) {
                container.visibility = View.GONE
            } else {
                container.visibility = View.VISIBLE
                // With a single tab the strip is hidden and the banner's top margin is set to
                // zero; the existing tabs are not cleared in this case.
                if (tabs.size <= 1) {
                    container.tabLayout.visibility = View.GONE
                    (container.tabBannerContainer.layoutParams as LinearLayout.LayoutParams)
                        .topMargin = dpToPxFloat(container.context, 0F)
                } else {
                    container.tabLayout.visibility = View.VISIBLE
                    // The strip is rebuilt from scratch, and each tab is appended with selection
                    // off so adding tabs does not fire onTabSelected and scroll the list.
                    container.tabLayout.removeAllTabs()
                    tabs.forEach {
                        val tab = container.tabLayout.newTab()
                        tab.text = it.tabType.title
                        container.tabLayout.addTab(tab, container.tabLayout.tabCount, false)
                    }
                }
                val recycleView = container.recyclerView
                // Only when the first card is the daily or membership type does the first item get
                // pulled up; the 50 ms delay lets the list lay out that row first.
                when(recycleView.adapter?.getItemViewType(0)) {
                    MissionCardType.MISSION_DAILY.index, MissionCardType.VIP_RIGHTS_AND_INTERESTS.index -> {
                        recycleView.postDelayed({
                            adjustFirstItemMargin(recycleView, container)
                        }, 50)
                    }
                }
            }
        }

        private fun adjustFirstItemMargin(recycleView: RecyclerView, container: MissionContainer) {
            // If no view holder exists yet for position 0, for example when the list has not been
            // laid out, nothing changes.
            recycleView.findViewHolderForAdapterPosition(0)?.itemView?.let {
                // equivalent to android:layout_marginTop="-16dp"
                (it.layoutParams as ViewGroup.MarginLayoutParams)
                    .topMargin = dpToPxFloat(container.context, -16F)
            }
        }

        private fun addItemDecoration(container: MissionContainer, decoration: RecyclerView.ItemDecoration) {
            container.recyclerView.addItemDecoration(decoration)
        }

        private fun onMemberTipsClick(context: Context, view: View) {
            Monitor.logEvent("clickMemberTips")
            SpaceNavigatorProxy.openVip(context, "mission_center")
        }

        private fun trackTabClick(container: MissionContainer, tab: TabLayout.Tab) {
            // Matches the tab's displayed text against the card type titles; text that matches
            // none of them logs no event.
            when("${tab.text}") {
                MissionCardType.MISSION_NEWBIE.title -> {
                    Monitor.logEvent("clickNewbieTask")
                }
                MissionCardType.MISSION_DAILY.title -> {
                    Monitor.logEvent("clickDailyTask")
                }
                MissionCardType.VIP_RIGHTS_AND_INTERESTS.title -> {
                    Monitor.logEvent("clickMemberBenefits")
                }
            }
        }
    }

}
