/*
 * Runs the home-page banner carousel from a list of Banner2 entries, using FrequencyController to
 * decide which entries join the shared banners list. Each admitted entry pushes true to
 * visibilitySubject and logs a one-time exposure through Monitor. Page scrolls update currentPage.
 * A close click uses that index to pick a banner, blocks it for good in the frequency record and
 * pushes false. setupBanner must run first, because onCloseClick and bindVisibility read the
 * banners list it fills, and both of them sort it by ascending priority.
 */
package app.banner.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.events.Monitor
import app.frequency.FrequencyController
import app.frequency.FrequencyStore
import app.reminder.bubble.Banner2
import app.space.SpaceContext
import app.space.ui2.SpaceContextWrapper
import app.space.ui2.SpaceNavigatorProxy
import app.util2.CommonUtils
import app.util3.Logger2
import com.ms.banner.Banner
import tc.lorriren.R
import io.reactivex.subjects.PublishSubject

object BannerHelper {
    @JvmStatic
    private var currentPage = 0

    @JvmStatic
    private val bannerStore = FrequencyController

    @JvmStatic
    private val bannerHolder = BannerItemHolder()

    /**
     * Emits true after each banner is admitted and false after a close; as a PublishSubject it
     * gives subscribers only events sent after they subscribe.
     */
    @JvmStatic
    val visibilitySubject = PublishSubject.create<Boolean>()

    /**
     * Cleared at the start of setupBanner and refilled by the triggerBanner callbacks in the order
     * they run, so it is not kept sorted.
     */
    @JvmStatic
    private val banners = mutableListOf<Banner2>()

    /**
     * Keyed by bannerId; entries are only ever set to true and nothing here clears them, so each
     * id's exposure is logged once while this object lives.
     */
    @JvmStatic
    val shownBanners = HashMap<Int, Boolean>()  // 记录该banner是否曝光过

    fun setupBanner(
        closeBtn: ImageView,
        bannerView: Banner,
        context: Context,
        activityBanners: List<Banner2>
    ) {
        closeBtn.setOnClickListener { onCloseClick(it) }
        banners.clear()
        for (banner in activityBanners) {
            val limit = banner.presentationLimit
            // A presentationLimit of -1 is passed to triggerBanner with true as the third
            // argument, and any other limit with false; the two callbacks are identical.
            if (limit == -1) {
                bannerStore.triggerBanner(banner.bannerId, limit, true) {
                    banners.add(banner)
                    if (banners.isEmpty()) {
                        visibilitySubject.onNext(false)
                    } else {
                        visibilitySubject.onNext(true)
                    }
                    markBannersShown()
                }
            } else {
                bannerStore.triggerBanner(banner.bannerId, limit, false) {
                    banners.add(banner)
                    if (banners.isEmpty()) {
                        visibilitySubject.onNext(false)
                    } else {
                        visibilitySubject.onNext(true)
                    }
                    markBannersShown()
                }
            }
        }

        // The carousel receives the banners list as it stands once the loop ends.
        bannerView.setAutoPlay(true)
            .setLoop(true)
            .setDelayTime(3000)
            .setPages(banners, bannerHolder)
            .setIndicatorRes(R.drawable.banner_indicator_selected, R.drawable.banner_indicator_unselected)
            .setIndicatorGravity(7)
            .setBannerStyle(6)
            .start()
        bannerView.setOnBannerClickListener { data, position ->
            onBannerClick(context, data, position)
        }
        bannerView.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                currentPage = position
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {}
        })

        // 通过反射调整指示器的右边距
        try {
            // Reads the carousel's private "indicator" field by reflection and sets a 32dp end
            // margin when it is a LinearLayout; a missing field or a failed cast to
            // RelativeLayout.LayoutParams is caught and reported, not thrown.
            val field = Banner::class.java.getDeclaredField("indicator")
            field.isAccessible = true
            val indicator = field.get(bannerView)
            if (indicator is LinearLayout) {
                val lp = indicator.layoutParams as RelativeLayout.LayoutParams
                lp.marginEnd = CommonUtils.dpToPx(context, 32f)
                indicator.layoutParams = lp
            }
        } catch (e: Exception) {
            logError(e)
        }
    }

    /**
     * Picks the banner by sorting on ascending priority and indexing with currentPage. For
     * example, with priorities 3, 1, 2 and currentPage 0, it closes the priority-1 banner. It then
     * reloads the record, stores Int.MAX_VALUE for that id and saves it.
     */
    private fun onCloseClick(v: View) {
        val banner = banners.sortedWith(Comparator { o1, o2 ->
            compareValues(o1.priority, o2.priority)
        })[currentPage]
        Monitor.logGroup23("close", banner.bannerName, banner.bannerId, currentPage, "首页tab")
        bannerStore.refreshRecord()
        bannerStore.frequencyRecord.bannerRecords[banner.bannerId] = Int.MAX_VALUE  // 之后都不打开
        FrequencyStore.save(bannerStore.frequencyRecord)
        visibilitySubject.onNext(false)
    }

    /**
     * Entries that are not Banner2 are ignored; the deep link opens in the user's own space only
     * when a navigator delegate is set.
     */
    private fun onBannerClick(context: Context, it: List<*>, position: Int) {
        val banner = it[position]
        if (banner is Banner2) {
            Monitor.logGroup23(
                "click", banner.bannerName,
                banner.bannerId, position, "首页tab"
            )
            val spaceContextWrapper = SpaceContextWrapper(context, SpaceContext.mySpace())
            SpaceNavigatorProxy.delegate?.let { it1 ->
                it1.openDeepLink(spaceContextWrapper, banner.actionUrl)
            }
        }
    }

    fun logError(e: Throwable) {
        Logger2.errorReport("BannerHelper", e)
    }

    /**
     * Always pushes the priority-sorted list into the carousel, then shows either the banner root
     * or the fake status view, never both.
     */
    fun bindVisibility(bannerView: Banner, rootView: ConstraintLayout, fakeStatus: View, visible: Boolean) {
        bannerView.update(banners.sortedWith(Comparator { o1, o2 ->
            compareValues(o1.priority, o2.priority)
        }))
        if (visible) {
            rootView.visibility = View.VISIBLE
            fakeStatus.visibility = View.GONE
        } else {
            rootView.visibility = View.GONE
            fakeStatus.visibility = View.VISIBLE
        }
    }

    /**
     * The logged index is the position in the unsorted banners list, and the id is sent as a
     * string here.
     */
    private fun markBannersShown() {
        for ((index, banner) in banners.withIndex()){
            val exposureBuried = shownBanners[banner.bannerId] ?: false
            if (!exposureBuried){
                shownBanners[banner.bannerId] = true
                Monitor.logGroup23(
                    "show", banner.bannerName, banner.bannerId.toString(), index, "首页tab"
                )
            }
        }
    }
}
