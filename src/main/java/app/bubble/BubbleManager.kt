/*
 * Keeps a priority-ordered set of reminder bubbles for one screen, chosen by bubbleType (0, 1 or
 * 2), each with its own card array and tab label. showBubble and showBubbleAt add entries through
 * FrequencyController, and removeBubble drops them. Every change emits bubbleType on
 * refreshSubject. refreshBubbleUi turns those emissions into a popup that shows only the
 * lowest-priority bubble and is dismissed once the set is empty. Nothing appears until a caller
 * subscribes to the Observable it returns.
 */
package app.bubble

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.MainThread
import app.events.Monitor
import app.frequency.FrequencyController
import app.pririmex.PririMexHelper
import app.prefs2.SettingsStore
import app.reminder.bubble.BubbleManager as LocalUploadHelper
import app.reminder.bubble.UserReminderPriorityCards
import app.reminder.bubble.ReminderCardRegistry
import app.space.di.ServiceLocator
import app.space.ui2.SpaceNavigatorProxy
import io.reactivex.schedulers.Schedulers as EpSchedulers
import app.util2.CommonUtils
import app.util3.FileUtils2
import account.entity.UserProfileManager
import cn.lorriren.standard.ui.widget.QuickPopWindow
import com.google.gson.JsonObject
import tc.lorriren.R
import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.Disposable
import java.util.Collections
import java.util.TreeSet

class BubbleManager(
    val bubbleType: Int
) {
    companion object {
        // 气泡排序的比较方法
        @JvmStatic
        fun compareByPriority(first: BubbleData, second: BubbleData): Int {
            // 根据 priority 升序排列
            return first.priority.compareTo(second.priority)
        }
    }

    private val store = FrequencyController
    val refreshSubject = PublishSubject.create<Int>()
    /**
     * The TreeSet orders and deduplicates by priority alone, so adding (2, 1) while (2, 0) is
     * present leaves only (2, 0); firstOrNull returns the smallest priority.
     */
    val bubbles = Collections.synchronizedSet(TreeSet<BubbleData>(::compareByPriority))
    /**
     * Held so the owner can dispose the showSubject subscription.
     */
    val bubbleSubscription: Disposable

    var localAssets: List<String> = emptyList<String>()

    /**
     * Starts as the same empty list as localAssets; reassigning localAssets later does not change
     * it.
     */
    var sharedAssets: List<String> = localAssets

    // 气泡内容
    var emptyCount = 0

    /**
     * photoCount and videoCount fill the subtitle for home priority 1, with videoCount first;
     * emptyCount fills the title for home priority 0.
     */
    var photoCount = 0

    var videoCount = 0

    init {
        // A true value clears every bubble, and the refresh that follows finds the set empty and
        // dismisses the popup.
        bubbleSubscription = PririMexHelper.showSubject.subscribe({
            if (it) {
                bubbles.clear()
                refreshSubject.onNext(bubbleType)
            }
        })
    }

    /**
     * Unknown types fall back to the backup cards; callers index this array by priority, so an
     * out-of-range priority throws.
     */
    private fun getCards(): Array<UserReminderPriorityCards> {
        return when (bubbleType) {
            0 -> ReminderCardRegistry.backupCards
            1 -> ReminderCardRegistry.transmissionCards
            2 -> ReminderCardRegistry.recyclerCards
            else -> ReminderCardRegistry.backupCards
        }
    }

    /**
     * The label passed to Monitor and openVip; unknown types get an empty string.
     */
    private fun getTabName(): String {
        return when (bubbleType) {
            0 -> "首页tab"
            1 -> "传输列表"
            2 -> "回收站"
            else -> ""
        }
    }

    @MainThread
    fun showBubble(priority: Int, onClickEvent: Int = 0) {
        val cards = getCards()
        // The card's behavior goes to the frequency controller, and only the callback adds the
        // bubble and requests a refresh.
        store.trigger(cards[priority].behavior) {
            bubbles.add(BubbleData(priority, onClickEvent))
            refreshSubject.onNext(bubbleType)
        }
    }

    fun showBubbleAt(priority: Int, onClickEvent: Int = 0) {
        // Matches on both fields. If (2, 1) is requested while (2, 0) is shown, no match is found,
        // so showBubble runs, but the set keeps (2, 0).
        val alreadyShow = bubbles.firstOrNull { it.priority == priority && it.onClickEvent == onClickEvent } != null
        if (alreadyShow) {
            // 气泡已经显示了，刷新一下
            refreshSubject.onNext(bubbleType)
        } else {
            showBubble(priority, onClickEvent)
        }
    }

    @MainThread
    fun removeBubble(priority: Int) {
        // Removes every entry with this priority, whatever its onClickEvent.
        bubbles.removeAll { it.priority == priority }
        refreshSubject.onNext(bubbleType)
    }

    @MainThread
    fun refreshBubbleUi(context: Context?, bubbleView: View, parentView: View, showAtPos: Int): io.reactivex.Observable<Int> {
        val window =
            if (context == null) null else QuickPopWindow.Builder(context).windowMode(0).contentView(bubbleView)
                .setFocusable(false).setOutsideTouchable(false).animationStyle(R.style.mask_window_anim_style).build()
        return refreshSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext {
            val bubble = bubbles.firstOrNull()
            if (bubble == null) {
                window?.dismiss()
            } else {
                // While the PririMex dialog is showing, this emission is skipped and the popup is
                // neither updated nor shown.
                val currentDialog: Dialog? = PririMexHelper.currentDialog as Dialog?
                if (currentDialog != null && currentDialog.isShowing) {
                    return@doOnNext
                }
                val cards = getCards()
                // 刷新气泡内容
                val priority = bubble.priority
                // 如果不在 cards 的范围内，不显示气泡
                if (context != null && priority <= cards.size) {
                    val title = bubbleView.findViewById<TextView>(R.id.title) // 标题
                    val subtitle = bubbleView.findViewById<TextView>(R.id.subtitle) // 副标题
                    val gotoButton = bubbleView.findViewById<TextView>(R.id.goto_btn) // 跳转按钮
                    val btn = bubbleView.findViewById<RelativeLayout>(R.id.bubble_card)
                    val closeBtn = bubbleView.findViewById<ImageView>(R.id.close_btn) // 关闭按钮
                    val icInfo = bubbleView.findViewById<ImageView>(R.id.ic_info) // 图标
                    // title 参数
                    val tuc = UserProfileManager.getProfile()
                    // memberTill is scaled by 1000, compared against the millisecond clock and
                    // divided by 86,400,000 ms per day. For example, 12 hours left gives a value
                    // below 1 and selects the expires-today title.
                    val expiredDay = (tuc.memberTill * 1000 - System.currentTimeMillis()) / (1000 * 60 * 60 * 24)
                    val maxFileSize = FileUtils2.formatFileSize(tuc.maxFileSize)
                    val showDays = tuc.trashShowDays
                    val settings = g.a.q.f.a("lorriren_settings", JsonObject::class.java, null, true, false, true, false) as JsonObject?
                    settings?.get("tccArgs")
                    // The first matching branch wins, so the recycle-bin branch covers every
                    // priority when bubbleType is 2.
                    when {
                        // 首页会员到期提醒气泡
                        bubbleType == 0 && priority == 2 -> {
                            if (expiredDay < 1) {
                                title.text = context.getString(R.string.user_reminder_main_page_passive_vip_today_expire_title)
                            } else {
                                title.text = context.getString(cards[priority].titleRes, expiredDay)
                            }
                        }
                        bubbleType == 0 && priority == 4 -> {
                            title.text = context.getString(cards[priority].titleRes, maxFileSize)
                        }
                        // 传输列表气泡
                        bubbleType == 1 && priority == 1 -> {
                            title.text = context.getString(cards[priority].titleRes, maxFileSize)
                        }
                        // 回收站气泡
                        bubbleType == 2 -> {
                            title.text = context.getString(cards[priority].titleRes, showDays)
                        }
                        bubbleType == 0 && priority == 0 -> {
                            title.text = context.getString(cards[priority].titleRes, emptyCount)
                        }
                        // 不需要内容的气泡
                        else -> {
                            title.text = context.getString(cards[priority].titleRes)
                        }
                    }
                    when {
                        bubbleType == 2 -> {
                            // Every recycle-bin subtitle gets the fixed argument 180.
                            subtitle.text = context.getString(cards[priority].subtitleRes, 180)
                        }
                        bubbleType == 0 && priority == 1 -> {
                            subtitle.text = context.getString(cards[priority].subtitleRes, videoCount, photoCount)
                        }
                        else -> {
                            subtitle.text = context.getString(cards[priority].subtitleRes)
                        }
                    }
                    gotoButton.text = context.getString(cards[priority].gotoRes)
                    com.bumptech.glide.Glide.with(context).load(cards[priority].iconRes).into(icInfo)
                    // A show event is logged on every emission that renders content, not just the
                    // first one.
                    Monitor.logGroup46(
                        "show",
                        cards[priority].behavior.title,
                        cards[priority].behavior.key,
                        getTabName()
                    )
                    // Listeners are replaced on each render and capture this render's bubble and
                    // priority.
                    btn.setOnClickListener {
                        // 点击气泡，执行对应的操作
                        Monitor.logGroup46(
                            "click",
                            cards[priority].behavior.title,
                            cards[priority].behavior.key,
                            getTabName()
                        )

                        // Event 0 opens the VIP page, and event 1 uploads the chosen asset ids
                        // only when deepMgr is enabled; any other value just removes the bubble.
                        when (bubble.onClickEvent) {
                            0 -> {
                                SpaceNavigatorProxy.openVip(
                                    context,
                                    getTabName(),
                                    0, 0,
                                    "隐式触发气泡",
                                    cards[priority].behavior.key,
                                    cards[priority].behavior.title
                                )
                            }
                            1 -> {
                                // Home priority 0 uploads localAssets, and every other bubble
                                // uploads sharedAssets.
                                val uploadEntry = if (bubbleType == 0 && priority == 0) {
                                    localAssets
                                } else {
                                    sharedAssets
                                }
                                if (SettingsStore.getInstance().deepMgr) {
                                    val entries = ServiceLocator.mySpace().assetEntryMgr()
                                        .getEntriesByAssetIds(uploadEntry, false)
                                    LocalUploadHelper.uploadLocalOnly(
                                        context, entries, bubbleType
                                    )
                                }
                            }
                        }

                        // 点击后，移除气泡
                        removeBubble(priority)
                    }

                    closeBtn.setOnClickListener {
                        // 点击关闭按钮，移除气泡
                        Monitor.logGroup46(
                            "close",
                            cards[priority].behavior.title,
                            cards[priority].behavior.key,
                            getTabName()
                        )
                        removeBubble(priority)
                    }
                }

                // Shown at the bottom of parentView only when it is not already showing, so later
                // emissions just refresh the content.
                if (window != null && !window.isShowing()){
                    window.showBottom(parentView, showAtPos, false)
                }
            }
        }.subscribeOn(EpSchedulers.io())
    }

    /**
     * Equality uses both fields, but the bubbles set compares only priority.
     */
    data class BubbleData(val priority: Int, val onClickEvent: Int)
}
