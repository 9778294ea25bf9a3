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
import app.main.account.data.store.currentUser
import app.main.backup.model.BackupItem
import app.main.common.ui.util.DensityUtils
import app.main.di.mySpace
import app.home.ResourceIds
import app.main.lite.ep5.module.home.alert.AlertCallback
import app.banner.home.BannerHelper
import app.main.lite.ep5.module.home.usecase.GetBanners
import app.main.ui.view.tips.TipsKeys
import app.main.ui.view.tips.TipsManager
import app.main.utils.scheduler.EpSchedulers
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.events.Monitor
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.Tag
import com.ms.banner.Banner
import java.util.concurrent.TimeUnit
import kotlin.math.max
import lib.screen.ScreenUtils

/**
 * Wires the photo page's banner, alert and bubble streams. Every subscription goes into
 * fragment.disposables.
 */
class MainPageTrigger(private val fragment: Ep5PhotoFragment) {
    private fun resetState(){
        BannerHelper.shownBanners.clear()
        fragment.selectionState.alertDataDelegate.selectionCount.clear()
        fragment.selectionHolder.shownTypes.clear()
        TipsManager.reset()
    }
    fun trigger() {
        // Clears the shown-banner, alert and bubble records first, so a repeated trigger can show
        // them again.
        resetState()
        fragment.view!!.apply {
            val b1 = findViewById<Banner>(ResourceIds.ep5_banner)
            // Banner height is 0.34133333 of screen width, e.g. 1080 px wide gives 368 px tall.
            b1.layoutParams = LinearLayout.LayoutParams(
                ScreenUtils.screenWidth(),
                (ScreenUtils.screenWidth() * 0.34133333f).toInt()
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
        fragment.disposables.b(BannerHelper.refreshBannerUISubject
            .b()
            .a(io.reactivex.android.schedulers.AndroidSchedulers.a())
            .b { v: Boolean ->
                BannerHelper.bindVisibility(bannerView, bannerLayout, fakeStatus, v)
            }
            .a(EpSchedulers.io())
            .a(fragment::ignoreBoolean, fragment::logLoadError))
        fragment.context?.apply {
            val banner = fragment.view?.findViewById<Banner>(ResourceIds.ep5_banner)!!
            val closeBtn = fragment.view?.findViewById<ImageView>(ResourceIds.close_btn)!!
            val getBanners = GetBanners()
            fragment.disposables.b(io.reactivex.Observable.b { getBanners.getBannerList() }.a(0L)
                .b(EpSchedulers.io()).a(io.reactivex.android.schedulers.AndroidSchedulers.a())
                .a({ o ->
                    BannerHelper.onBannerClick(closeBtn, banner, this,
                        o as MutableList<*>?
                    )
                }, {
                    throwable ->
                    BannerHelper.logError(throwable)
                }))
        }
        val state = fragment.selectionState
        val alertContext = fragment.context
        val alertView = fragment.view?.findViewById<View>(ResourceIds.ep5_alert)!!
        val alertLayout = fragment.view?.findViewById<FrameLayout>(ResourceIds.alert_layout)!!
        fragment.disposables.b(state.alertDataDelegate.alertSubject
            .a(io.reactivex.android.schedulers.AndroidSchedulers.a())
            .b {
                state.bindAlert(alertLayout, alertContext, alertView, it) }
            .a(EpSchedulers.io())
            .a(fragment::ignoreResult, fragment::logAlertError))

        val holder = currentUser()
        // Alert item 0 is queried only once usage has reached or passed quota. Item 1 is queried
        // only when bindInfo is empty.
        if (holder.usage >= holder.quota) {
            val delegate = fragment.selectionState.alertDataDelegate
            delegate.tipsStore.query(TipsKeys.items[0].key, AlertCallback(delegate, 0))
        }
        if(mySpace().accountFacade().bindInfo().length==0) {
            val delegate = fragment.selectionState.alertDataDelegate
            delegate.tipsStore.query(TipsKeys.items[1].key, AlertCallback(delegate, 1))
        }

        // Inflated without a parent; attachBubble places it using gap.
        val view = View.inflate(fragment.context, tc.lorriren.R.layout.ep5_bubble, null)
        fragment.view?.run {
            // 气泡距底部的偏移：60dp 加上导航栏高度
            var gap = DensityUtils.dp2px(60f)
            fragment.context?.run {
                val wm = (this.getSystemService(
                    Context.WINDOW_SERVICE)) as WindowManager
                // Navigation bar estimate is real height minus usable height minus status bar,
                // floored at 0. E.g. 2400 - 2256 - 72 adds 72 px. A null display leaves both
                // readings 0, so nothing is added.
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
            fragment.disposables.b(fragment.selectionHolder.attachBubble(fragment.context, view, this, gap)
                    .a(fragment::ignoreInteger, fragment::logError))
            val holder = currentUser()

            // memberTill is in seconds. Day counts are truncated, so 7.9 days left counts as 7.
            // Any past expiry also passes the first check.
            var memberTill = holder.memberTill
            // A zero memberTill falls back to the cached setting.
            if (holder.memberTill == 0L) {
                memberTill = SettingsStore.clearLifeCache().configCache.getLong(SettingKey.MEMBER_TILL)
            }

            //会员到期提示，7天内开始提示

            if(!holder.isNotVip && (memberTill * 1000L - System.currentTimeMillis())/86400000L<=7) {
                fragment.selectionHolder.showBubbleAt(2);
            }
            //会员过期,3天内开始提示
            else if(holder.vipLevel==99 &&( System.currentTimeMillis() - memberTill * 1000L)/86400000L<=3) {
                // Checked only when the first branch fails. Days since expiry are truncated, so
                // 3.9 days counts as 3.
                fragment.selectionHolder.showBubbleAt(5)
            }
            //用量超过8成但未满
            val quize: Float = holder.usage.toFloat() / holder.quota
            // E.g. 85 of 100 gives 0.85 and shows bubble 3. A zero quota makes the ratio infinite
            // or NaN, and both checks fail.
            if (quize > 0.8f && quize < 1.0f) {
                fragment.selectionHolder.showBubbleAt(3)
            }
            val hasErrorItem =
                mySpace().backupFacade().errorItems.a().any { e: BackupItem -> e.errorCode() == 20211 }
            //有 20211 备份错误项，未超额，vipLevel 不为 2
            if (hasErrorItem && quize < 1.0f && holder.vipLevel != 2) {
                fragment.selectionHolder.showBubbleAt(4);
            }
            if (Monitor.getInstance().deepMgr) {
                val localIds = mySpace().tagStore()
                val cloudIds = mySpace().backupFacade().allItems.a().map{el: BackupItem -> el.assetId}
                val shows = localIds.getTags(100).map { obj: Tag
                    -> obj.id
                }.toSet()
                val profile = currentUser()
                val queryManager = mySpace().assetQueryMgr()
                // Must run before AssetQuery.create below, which reads fragment.spaceContext.
                fragment.ensureSpaceContext()
                val source = queryManager
                    .observe(AssetQuery.create(fragment.spaceContext).filterLocalOnly())
                    .b(2L, TimeUnit.SECONDS, EpSchedulers.io(), true)
                        .a(EpSchedulers.io()).f { Ep5PhotoFragment.ignoreList(cloudIds, it) }
                // shows holds the ids from getTags(100), matched as tagIds. 70001L is the single
                // tagId.
                val observer = AssetTagObserver(profile, fragment, shows, 70001L)
                source.a(observer)
                // Registered with the other subscriptions so it is disposed together with them.
                fragment.disposables.b(observer)
            }

        }
    }
}
