/*
 * Shows a non-focusable popup bubble near the bottom of the screen for one entry of
 * ReminderCardRegistry.positiveCards, with text from that card and the user's maximum file size.
 * Tapping the bubble logs a click and opens the VIP page. The close button logs the close and only
 * dismisses. The onDismiss field carries state between calls: each show closes the previous
 * bubble, then stores a callback for its own window.
 */
package app.reminder.bubble

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import account.entity.UserProfileManager
import app.events.Monitor
import app.res.color.util.DisplayUtils
import app.res2.LayoutIds
import app.res.color.StyleIds
import app.res2.ViewIds
import app.space.ui2.SpaceNavigatorProxy
import app.util3.FileUtils2
import cn.lorriren.standard.ui.widget.QuickPopWindow
import app.util2.CommonUtils as SystemBarUtils
import kotlin.math.max

class BubbleTipController {
    /**
     * Starts as a no-op, so dismissing before any bubble has shown does nothing.
     */
    var onDismiss: () -> Unit = NoOpDismissCallback

    fun show(cardIndex: Int, context: Context?, tabIndex: Int, view: View?) {
        // Closes the bubble from the previous call, if any, before a new one is built.
        onDismiss()
        val contentView: View = View.inflate(context, LayoutIds.ep5_bubble, null)
        if (context == null) {
            return
        }
        val bottomMargin = DisplayUtils.dp2px(60f)
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        val displayHeight: Int
        val realHeight: Int
        // API 30 and up read the context's display, and older levels use the WindowManager default
        // display. One DisplayMetrics is reused, so each height is copied out before the next call
        // overwrites it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.display?.getMetrics(metrics)
            displayHeight = metrics.heightPixels
            context.display?.getRealMetrics(metrics)
            realHeight = metrics.heightPixels
        } else {
            windowManager.defaultDisplay.getMetrics(metrics)
            displayHeight = metrics.heightPixels
            windowManager.defaultDisplay.getRealMetrics(metrics)
            realHeight = metrics.heightPixels
        }
        // navigation bar height, without the status bar
        val navigationBarHeight = max(realHeight - displayHeight - SystemBarUtils.getStatusBarHeight(context), 0)
        // For example, real height 2400, usable height 2232 and status bar 80 give a bar of 88 px.
        // The max keeps that value at 0 or more, and it is then added to the 60 dp margin.
        val yOffset = bottomMargin + navigationBarHeight
        val bubbleWindow = QuickPopWindow.Builder(context)
            .windowMode(0)
            .contentView(contentView)
            .setFocusable(false)
            .setOutsideTouchable(false)
            .apply {
                animationStyle(StyleIds.mask_window_anim_style)
            }
            .build()

        // Only indices below the array size go on; otherwise nothing is shown and onDismiss keeps
        // its earlier callback.
        val cards = ReminderCardRegistry.positiveCards
        if (cardIndex >= cards.size) {
            return
        }

        val titleTv = contentView.findViewById<TextView>(ViewIds.title)
        val subtitleTv = contentView.findViewById<TextView>(ViewIds.subtitle)
        val submitBtn = contentView.findViewById<TextView>(ViewIds.goto_btn)
        val closeBtn = contentView.findViewById<ImageView>(ViewIds.close_btn)

        val userProfile = UserProfileManager.getProfile()
        val size = FileUtils2.formatFileSize(userProfile.maxFileSize)
        // Card 1's title string takes the formatted maximum file size as its argument, and card
        // 0's takes none. No other index gets a title here.
        when (cardIndex) {
            0 -> titleTv.text = context.getString(cards[cardIndex].titleRes)
            1 -> titleTv.text = context.getString(cards[cardIndex].titleRes, size)
        }
        subtitleTv.text = context.getString(cards[cardIndex].subtitleRes)
        submitBtn.text = context.getString(cards[cardIndex].gotoRes)

        Monitor.logGroup43("show", cards[cardIndex].behavior.title, cards[cardIndex].behavior.key, getTabName(tabIndex))

        contentView.setOnClickListener {
            onPopupClick(
                cards,
                cardIndex,
                this,
                tabIndex,
                context,
                bubbleWindow,
                it
            )
        }
        closeBtn.setOnClickListener { onCloseClick(cards, cardIndex, this, tabIndex, bubbleWindow, it) }
        // With a view, the bubble is anchored to it; without one, it is shown at the bottom
        // unanchored. Both cases are lifted by yOffset.
        view?.let {
            bubbleWindow?.showBottom(it, yOffset, false)
        } ?: bubbleWindow?.showBottom(yOffset, false)

        // Set last, so the next show or BubbleManager.dismiss closes this window.
        onDismiss = DismissWindowCallback(bubbleWindow)
    }

    /**
     * Maps tab indices 0 to 4 to fixed labels for logging and the VIP page; any other index gives
     * an empty string.
     */
    fun getTabName(tabIndex: Int): String {
        return when (tabIndex) {
            0 -> "\u9996\u9875tab"
            1 -> "\u4f20\u8f93\u5217\u8868"
            2 -> "\u56de\u6536\u7ad9"
            3 -> "\u5927\u56fe\u9875"
            4 -> "\u76f8\u518c\u9875"
            else -> ""
        }
    }

    companion object {
        /**
         * Handles a tap on the bubble body. It logs a click, opens the VIP page with the tab
         * label, a fixed source label and the card's behavior key and title, then dismisses the
         * window.
         */
        fun onPopupClick(
            cards: Array<UserReminderPriorityCards>,
            cardIndex: Int,
            bubbleTipController: BubbleTipController,
            tabIndex: Int,
            context: Context,
            bubbleWindow: QuickPopWindow,
            v: View?
        ) {
            Monitor.logGroup43(
                "click",
                cards[cardIndex].behavior.title,
                cards[cardIndex].behavior.key,
                bubbleTipController.getTabName(tabIndex)
            )
            SpaceNavigatorProxy.openVip(
                context, bubbleTipController.getTabName(tabIndex), 0, 0, "\u663e\u5f0f\u89e6\u53d1\u6c14\u6ce1",
                cards[cardIndex].behavior.key, cards[cardIndex].behavior.title
            )
            bubbleWindow.dismiss()
        }

        /**
         * Handles the close button: it logs a close event for the card and dismisses the window
         * without navigating.
         */
        fun onCloseClick(
            cards: Array<UserReminderPriorityCards>,
            cardIndex: Int,
            bubbleTipController: BubbleTipController,
            tabIndex: Int,
            bubbleWindow: QuickPopWindow,
            v: View?
        ) {
            Monitor.logGroup43(
                "close",
                cards[cardIndex].behavior.title,
                cards[cardIndex].behavior.key,
                bubbleTipController.getTabName(tabIndex)
            )
            bubbleWindow.dismiss()
        }
    }
}
