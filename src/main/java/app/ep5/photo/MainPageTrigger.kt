/*
 * Sets up the main photo page when trigger is called. It clears shared banner, alert, bubble and
 * frequency state, sizes the banner, and binds banner and alert streams to their views. It then
 * fires the alert cards and bubbles the current user qualifies for. Streams go into
 * fragment.disposables so they end with the fragment, and several lookups use !!, so the fragment
 * view must exist.
 */
package app.ep5.photo

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import account.entity.UserProfileManager.currentUser
import app.backup.DownloadTask as BackupItem
import app.res.color.util.DisplayUtils as DensityUtils
import app.space.di.ServiceLocator.mySpace
import app.home.ResourceIds
import app.space.album.alert.ShowAlertAction as AlertCallback
import app.banner.home.BannerHelper
import app.network.banner.BannerRepository as GetBanners
import app.reminder.bubble.ReminderCardRegistry
import app.frequency.FrequencyController
import io.reactivex.schedulers.Schedulers as EpSchedulers
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Tag
import com.ms.banner.Banner
import java.util.concurrent.TimeUnit
import kotlin.math.max
import app.util2.CommonUtils as ScreenUtils

class MainPageTrigger(private val fragment: Ep5PhotoFragment) {
    /**
     * Cleared first so repeated trigger calls do not keep banners, alert indices, bubbles or
     * trigger counts from an earlier run.
     */
    private fun resetState(){
        BannerHelper.shownBanners.clear()
        fragment.selectionState.state.alertIndices.clear()
        fragment.selectionHolder.bubbles.clear()
        FrequencyController.triggerCounts.clear()
    }
    fun trigger() {
        resetState()
        fragment.view!!.apply {
            val b1 = findViewById<Banner>(ResourceIds.ep5_banner)
            // Height follows width at a fixed ratio: a 1080 px screen gives (1080 *
            // 0.34133333).toInt() = 368 px.
            b1.layoutParams = LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(),
                (ScreenUtils.getScreenWidth() * 0.34133333f).toInt()
            )

            val b2 = findViewById<View>(ResourceIds.fake_status_bar)
            b2.layoutParams = LinearLayout.LayoutParams(
                0,
                ScreenUtils.statusBarHeight(fragment.context)
            )
        }
        val bannerView = fragment.view?.findViewById<Banner>(ResourceIds.ep5_banner)!!
        val bannerLayout = fragment.view?.findViewById<ConstraintLayout>(ResourceIds.banner_layout)!!
        val fakeStatus = fragment.view?.findViewById<View>(ResourceIds.fake_status_bar)!!
        // distinctUntilChanged rebinds the views only when visibility flips; binding runs on the
        // main thread, and the empty subscriber only routes errors to the logger.
        fragment.disposables.add(BannerHelper.visibilitySubject
            .distinctUntilChanged()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext { v: Boolean ->
                BannerHelper.bindVisibility(bannerView, bannerLayout, fakeStatus, v)
            }
            .observeOn(EpSchedulers.io())
            .subscribe({ }, { Logger2.errorReport("Ep5PhotoFragment", it) }))
        fragment.context?.apply {
            val banner = fragment.view?.findViewById<Banner>(ResourceIds.ep5_banner)!!
            val closeBtn = fragment.view?.findViewById<ImageView>(ResourceIds.close_btn)!!
            val getBanners = GetBanners()
            // The fetch runs on io and elementAt(0L) keeps only the first result; setupBanner then
            // runs on the main thread with the fragment context as this. Errors go to
            // BannerHelper.logError rather than Logger2.
            fragment.disposables.add(io.reactivex.Observable.fromCallable { getBanners.fetchBanners(getBanners) }.elementAt(0L)
                .subscribeOn(EpSchedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ o ->
                    BannerHelper.setupBanner(closeBtn, banner, this, o)
                }, {
                    throwable ->
                    BannerHelper.logError(throwable)
                }))
        }
        val state = fragment.selectionState
        val alertContext = fragment.context
        val alertView = fragment.view?.findViewById<View>(ResourceIds.ep5_alert)!!
        val alertLayout = fragment.view?.findViewById<FrameLayout>(ResourceIds.alert_layout)!!
        fragment.disposables.add(state.state.dismissEvents
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext {
                state.bindAlert(alertLayout, alertContext, alertView, it) }
            .observeOn(EpSchedulers.io())
            .subscribe({ }, { Logger2.errorReport("Ep5PhotoFragment", it) }))

        val holder = currentUser()
        // Alert item 0 is queried only once usage has reached or passed quota. Item 1 is queried
        // only when the account has no mobile number bound.
        if (holder.usage >= holder.quota) {
            val delegate = fragment.selectionState.state
            // The index given to AlertCallback matches the card index, so card 0 pairs with
            // callback 0 and card 1 with callback 1.
            delegate.defaultType.trigger(ReminderCardRegistry.spaceCards[0].behavior, AlertCallback(delegate, 0))
        }
        if(mySpace().accountId.getMobile().length==0) {
            val delegate = fragment.selectionState.state
            delegate.defaultType.trigger(ReminderCardRegistry.spaceCards[1].behavior, AlertCallback(delegate, 1))
        }

        // Inflated without a parent; refreshBubbleUi places it using gap.
        val view = View.inflate(fragment.context, tc.lorriren.R.layout.ep5_bubble, null)
        // With a null fragment view, the whole bubble section, including the deep scan, is
        // skipped.
        fragment.view?.run {
            // 气泡距底部的偏移：60dp 加上导航栏高度
            var gap = DensityUtils.dp2px(60f)
            fragment.context?.run {
                val wm = (this.getSystemService(
                    Context.WINDOW_SERVICE)) as WindowManager
                // The extra offset is real display height minus usable height minus status bar
                // height, floored at 0. For example, real 2400, usable 2232 and status bar 63 give
                // 168 - 63 = 105 px. A null display on R and newer leaves both metrics at 0, so
                // the offset is 0.
                gap += max((if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                {
                    val metrics = DisplayMetrics()
                    this.display?.getMetrics(metrics)
                    val real = metrics.heightPixels
                    this.display?.getRealMetrics(metrics)
                    metrics.heightPixels - real
                } else {
                    val dm = DisplayMetrics()
                    wm.defaultDisplay.getMetrics(dm)
                    val real = dm.heightPixels
                    wm.defaultDisplay.getRealMetrics(dm)
                    dm.heightPixels - real
                }) - ScreenUtils.statusBarHeight(this), 0)
            }
            fragment.disposables.add(fragment.selectionHolder.refreshBubbleUi(fragment.context, view, this, gap)
                    .subscribe({ }, { Logger2.errorReport("Ep5PhotoFragment", it) }))
            val holder = currentUser()

            // A memberTill of 0 falls back to the cached MEMBER_TILL setting; the value is in
            // seconds and is multiplied by 1000 below to compare with milliseconds.
            var memberTill = holder.memberTill
            if (holder.memberTill == 0L) {
                memberTill = SettingsStore.getInstance().configCache.getLong(SettingKey.MEMBER_TILL)
            }

            //会员到期提示，7天内开始提示

            if(!holder.isNotVip && (memberTill * 1000L - System.currentTimeMillis())/86400000L<=7) {
                // Days come from integer division toward zero, so 7 days 23 hours left counts as 7
                // and shows bubble 2; a memberTill already past gives 0 or less and also passes.
                fragment.selectionHolder.showBubbleAt(2);
            }
            //会员过期,3天内开始提示
            else if(holder.vipLevel==99 &&( System.currentTimeMillis() - memberTill * 1000L)/86400000L<=3) {
                fragment.selectionHolder.showBubbleAt(5)
            }
            //用量超过8成但未满
            val quize: Float = holder.usage.toFloat() / holder.quota
            // Usage 850 with quota 1000 gives 0.85 and shows bubble 3. A quota of 0 gives Infinity
            // or NaN, which fails both bounds.
            if (quize > 0.8f && quize < 1.0f) {
                fragment.selectionHolder.showBubbleAt(3)
            }
            // blockingFirst waits on the calling thread for the first list of backup items.
            val hasErrorItem =
                mySpace().backupFacade().errorItems.blockingFirst().any { e: BackupItem -> e.errorCode == 20211 }
            //有 20211 备份错误项，未超额，vipLevel 不为 2
            if (hasErrorItem && quize < 1.0f && holder.vipLevel != 2) {
                fragment.selectionHolder.showBubbleAt(4);
            }
            if (SettingsStore.getInstance().deepMgr) {
                // The type-100 tag ids and the ids of all backup items are read once, blocking,
                // and stay fixed for the observer's lifetime.
                val localIds = mySpace().tagStore()
                val cloudIds = mySpace().backupFacade().allItems.blockingFirst().map{el: BackupItem -> el.taskId}
                val shows = localIds.getTagsByType(100).map { obj: Tag
                    -> obj.id
                }.toSet()
                val profile = currentUser()
                val queryManager = mySpace().assetQueryMgr()
                fragment.ensureSpaceContext()
                // Local-only assets of the fragment's space are sampled at most once per 2 seconds
                // on io, and the last pending list is still emitted on completion. Each sample is
                // filtered against cloudIds before reaching AssetTagObserver. ensureSpaceContext
                // runs first, since the query is built from fragment.spaceContext.
                val source = queryManager
                    .observeAssets(AssetQuery.create(fragment.spaceContext).filterLocalOnly())
                    .sample(2L, TimeUnit.SECONDS, EpSchedulers.io(), true)
                        .observeOn(EpSchedulers.io()).map { Ep5PhotoFragment.filterNotInBackup(cloudIds, it) as MutableList<AssetEntry> }
                val observer = AssetTagObserver(profile, fragment, shows, 70001L)
                source.subscribe(observer)
                // Kept in fragment.disposables so the subscription also ends with the fragment
                // when the observer never disposes itself.
                fragment.disposables.add(observer)
            }

        }
    }
}
