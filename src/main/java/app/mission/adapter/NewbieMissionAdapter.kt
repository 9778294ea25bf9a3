/*
 * Shows one row per mission card, with a title, a reward whose size text mixes two font sizes, an
 * optional multiplier, a claim button and a nested list of the card's tasks. The card's status
 * decides how the claim control behaves. A status-0 card shows a disabled button, and tapping its
 * container opens a hint bubble. A status-1 card has an enabled button. Tapping it reports an
 * event, runs requestClaim on a worker executor and then passes the result to showClaimResult on
 * the main thread. A successful claim opens a popup, and dismissing that popup removes the row
 * from the shared missions list.
 */
package app.mission.adapter

import android.graphics.Color
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import multidex.ListUtils as CollectionUtils
import app.events.Monitor
import app.mission.model.ClaimResponseData
import app.mission.model.MissionCard
import app.mission.ui.ColorRes
import app.mission.ui.LayoutRes
import app.mission.ui.NullableCallbackInvoker
import app.mission.ui.ResourceIds
import app.mission.ui.StringIds as StringRes
import app.res.color.StyleIds as StyleRes
import app.res.color.util.DisplayUtils
import app.space.di.ServiceLocator
import app.util.executor.ExecutorHolder
import app.util3.FileSizeFormatter
import app.util3.Logger2
import app.util3.ThreadUtils
import cn.lorriren.missionui.MissionCenterActivity
import cn.lorriren.standard.ui.widget.BubblePopupWindow
import cn.lorriren.standard.ui.widget.QuickPopWindow
import io.reactivex.Observable

class NewbieMissionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions in every callback index this list. removeItem also deletes from it directly, so
     * whoever replaces or edits it must notify the adapter.
     */
    var missions = mutableListOf<MissionCard>()

    override fun getItemCount(): Int {
        return missions.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates NewbieMissionHolder.
        val newbieHolder = holder as NewbieMissionHolder
        val missionCard = missions[position]
        newbieHolder.title.text = missionCard.name
        // Only type 0 cards get reward, multiplier and claim controls. Other cards hide them with
        // INVISIBLE rather than GONE, so the row keeps their space.
        if (missionCard.type == 0) {
            newbieHolder.reward.visibility = View.VISIBLE
            newbieHolder.claimButton.visibility = View.VISIBLE
            // The reward reads "+<size><unit>". The last two characters are drawn at 9dp and the
            // span from the start to length-2 at 14dp.
            newbieHolder.reward.text = FileSizeFormatter.formatSizeWithUnit(missionCard.reward)
                .let { "+${it.first}${it.second}" }
                .let {
                    SpannableString(it)
                        .apply {
                            // A string shorter than two characters gives negative span bounds,
                            // so setSpan throws. The failure is only logged, and the text keeps
                            // whatever spans were set before it.
                            try {
                                setSpan(
                                    AbsoluteSizeSpan(9, true),
                                    it.length - 2,
                                    it.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                setSpan(
                                    AbsoluteSizeSpan(14, true),
                                    0,
                                    it.length - 2,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            } catch (e: Throwable) {
                                Logger2.debug("NewBieMissionRVAdapter", e.message)
                            }
                        }
                }
            val factor = missionCard.factor
            // A factor of 1 or less hides the multiplier. Above 1, a whole value drops its
            // decimals: 2.0 shows "x2", while 1.5 shows "x1.5".
            if (factor > 1) {
                newbieHolder.factor.visibility = View.VISIBLE
                newbieHolder.factor.text =
                    if (factor.toInt().toDouble() == (factor)) "x${factor.toInt()}" else "x$factor"
            } else {
                newbieHolder.factor.visibility = View.INVISIBLE
            }

            // A status other than 0 or 1 changes nothing here, so the button keeps whatever text,
            // colour and listeners the recycled holder was given last.
            when (missionCard.status) {
                // 未完成
                0 -> {
                    // Any task status other than 0 counts as finished. For example, three tasks
                    // with statuses 0, 1 and 2 give "2/3".
                    val finishedCount =
                        missionCard.missionTasks.filter { it.status != 0 }.size
                    val buttonTxt = holder.itemView.context.getString(
                        StringRes.mission_btn_claim_finished,
                        "$finishedCount/${missionCard.missionTasks.size}"
                    )
                    newbieHolder.claimButton.isEnabled = false
                    newbieHolder.claimButton.setTextColor(
                        holder.itemView.context.resources.getColor(
                            ColorRes.textColorGray
                        )
                    )
                    newbieHolder.claimButton.text = buttonTxt
                    // The tap on the surrounding container shows the hint bubble. This listener
                    // stays on the holder until a status-1 binding clears it.
                    newbieHolder.claimContainer.setOnClickListener {
                        NewbieMissionHolder.showClaimBubble(
                            newbieHolder,
                            missionCard,
                            it
                        )
                    }
                }
                // 待领取
                1 -> {
                    val buttonTxt = holder.itemView.context.getString(
                        StringRes.mission_btn_claim_finished, "${missionCard.missionTasks.size}/${missionCard.missionTasks.size}"
                    )
                    // Every task counts as done here, so the label shows the task count over
                    // itself, such as "3/3".
                    newbieHolder.claimButton.isEnabled = true
                    newbieHolder.claimButton.setTextColor(Color.WHITE)
                    newbieHolder.claimButton.text = buttonTxt
                    // Clears any container listener left by an earlier status-0 binding of this
                    // recycled holder, so only the button starts a claim.
                    newbieHolder.claimContainer.setOnClickListener(null)
                    newbieHolder.claimButton.setOnClickListener {
                        NewbieMissionHolder.onTaskClick(newbieHolder, missionCard, it)
                    }
                }
            }
        } else {
            newbieHolder.reward.visibility = View.INVISIBLE
            newbieHolder.factor.visibility = View.INVISIBLE
            newbieHolder.claimButton.visibility = View.INVISIBLE
        }

        val taskAdapter = newbieHolder.taskAdapter
        val newTasks = missionCard.missionTasks
        val missionName = missionCard.name
        // The nested adapter gets its own copy of the task list, so later edits to the card's list
        // don't reach it without a new bind. notifyDataSetChanged then redraws every task row.
        ThreadUtils.assertMainThread()
        taskAdapter.missionTasks = ArrayList(newTasks)
        taskAdapter.parentCardName = missionName
        taskAdapter.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutRes.item_newbie_rv, parent, false)
        return NewbieMissionHolder(view)
    }

    /**
     * Each holder creates one MissionTaskRVAdapter and its vertical layout manager once, then
     * reuses them on every bind; onBindViewHolder only swaps the data.
     */
    class NewbieMissionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<TextView>(ResourceIds.tv_title)
        val reward = itemView.findViewById<TextView>(ResourceIds.value_reward)
        val factor = itemView.findViewById<TextView>(ResourceIds.tv_factor)
        val claimButton = itemView.findViewById<TextView>(ResourceIds.tv_claim)
        val claimContainer = itemView.findViewById<FrameLayout>(ResourceIds.tv_claim_container)
        val taskAdapter = MissionTaskRVAdapter()
        val taskList = itemView.findViewById<RecyclerView>(ResourceIds.rv_newbie_item).apply {
            adapter = taskAdapter
            layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Puts a 27dp bottom gap under every task except the last one. A view with no
                    // adapter position, which gives -1, also gets the gap.
                    if (parent.getChildAdapterPosition(view) != taskAdapter.itemCount - 1) {
                        outRect.set(
                            0,
                            0,
                            0,
                            DisplayUtils.dpToPx(itemView.context, 27f)
                        )
                    }
                }
            })
        }

        companion object {
            /**
             * Does nothing unless the claim button is attached to a window. The text argument is
             * the card's total task count. The bubble is anchored above the button, 8dp down, and
             * shifted left by 1.1 times its measured width, so a 200px-wide bubble moves 220px
             * left.
             */
            fun showClaimBubble(holder: NewbieMissionHolder, missionCard: MissionCard, view: View) {
                val finishedCount = missionCard.missionTasks.size
                val claimButton = holder.claimButton
                if (claimButton.isAttachedToWindow) {
                    val bubble = holder.itemView.context?.let { BubblePopupWindow(it) }
                    bubble?.setBubbleText(
                        holder.itemView.context.getString(
                            StringRes.mission_claimed_bubble_tip,
                            finishedCount.toString()
                        )
                    )
                    if (bubble != null) {
                        val yOffset = DisplayUtils.dpToPx(holder.itemView.context, 8f)
                        bubble.show(
                            claimButton, Gravity.TOP,
                            offsetX = -(bubble.measuredWidth * 1.1).toInt(),
                            offsetY = yOffset
                        )
                    }
                }
            }

            fun onTaskClick(holder: NewbieMissionHolder, missionCard: MissionCard, view: View) {
                // The card name is compared with three localized strings to pick the reported
                // event. A name matching none of them reports nothing, but the claim still goes
                // ahead.
                when (missionCard.name) {
                    holder.itemView.resources.getString(StringRes.mission_task_newer_basic) -> Monitor.report(
                        "getBasics"
                    )
                    holder.itemView.resources.getString(StringRes.mission_task_newer_advanced) -> Monitor.report(
                        "getAdvanced"
                    )
                    holder.itemView.resources.getString(StringRes.mission_task_newer_safety) -> Monitor.report(
                        "getSecurity"
                    )
                }
                // The request runs on the shared executor's thread and the result is shown on the
                // Android main thread. The emitted 0 only starts the chain.
                Observable.just(0)
                    .observeOn(ExecutorHolder.getExecutor())
                    .map { requestClaim(holder, missionCard, it) }
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnNext { showClaimResult(holder, missionCard, it) }
                    .subscribe()
            }

            /**
             * On success a claimed popup opens; on failure only a toast appears and the row stays.
             */
            private fun showClaimResult(
                holder: NewbieMissionHolder,
                missionCard: MissionCard,
                claimResponseData: ClaimResponseData
            ) {
                val missionName = missionCard.name
                if (claimResponseData.success) {
                    val reward = missionCard.reward

                    val view = View.inflate(
                        holder.itemView.context,
                        LayoutRes.layout_pop_window_claimed,
                        null
                    ).apply {
                        // The content view is measured at exactly the screen width and height
                        // before the popup window receives it.
                        measure(
                            View.MeasureSpec.makeMeasureSpec(
                                DisplayUtils.screenWidth(holder.itemView.context),
                                View.MeasureSpec.EXACTLY
                            ),
                            View.MeasureSpec.makeMeasureSpec(
                                DisplayUtils.screenHeight(holder.itemView.context),
                                View.MeasureSpec.EXACTLY
                            ))
                    }
                    view.findViewById<TextView>(ResourceIds.tv_desc)
                        .apply {
                            val rewardText = FileSizeFormatter.formatSizeWithUnit(reward)
                                .let { "+${it.first}${it.second}" }
                            text = "您已完成所有${missionName}，获得$rewardText"
                                .let {
                                    SpannableString(it)
                                        .apply {
                                            // The reward text sits at the very end of the
                                            // sentence, so colouring the last rewardText.length
                                            // characters colours only the reward. For example, a
                                            // six-character "+500MB" colours the final six
                                            // characters.
                                            setSpan(
                                                ForegroundColorSpan(
                                                    holder.itemView.context.resources.getColor(
                                                        ColorRes.colorPrimary
                                                    )
                                                ),
                                                it.length - rewardText.length,
                                                it.length,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                            )
                                        }
                                }
                        }

                    // This is null when the context is null. The buttons then have nothing to
                    // dismiss, no popup is shown and the row is never removed.
                    val popupWindow = holder.itemView.context?.let { context ->
                        QuickPopWindow.Builder(context)
                            .windowMode(2)
                            .contentView(view)
                            .animationStyle(StyleRes.bottom_popup_window_anim_style)
                            .setOnDismissListener {
                                // Every dismissal runs this, whether it comes from either button
                                // or from elsewhere, so the claimed card leaves the list once the
                                // popup closes.
                                removeItem(holder)
                            }
                            .build()
                    }
                    view.findViewById<TextView>(ResourceIds.tv_i_know)
                        .setOnClickListener { onKnowClick(popupWindow, it) }
                    view.findViewById<ImageView>(ResourceIds.img_close)
                        .setOnClickListener { onCloseClick(popupWindow, it) }
                    popupWindow?.showCenter()
                } else {
                    app.util2.CommonUtils.showToast(holder.itemView.context, "领取失败！")
                }
            }

            private fun onKnowClick(popupWindow: QuickPopWindow?, view: View) {
                popupWindow?.dismiss()
            }

            private fun onCloseClick(popupWindow: QuickPopWindow?, view: View) {
                popupWindow?.dismiss()
            }

            private fun removeItem(holder: NewbieMissionHolder) {
                // The holder may have been recycled or rebound by dismissal time. A missing or
                // foreign adapter ends here, and a position outside the list, including -1, skips
                // the removal.
                val adapter = holder.bindingAdapter as? NewbieMissionAdapter ?: return
                val pos = holder.bindingAdapterPosition
                if (pos >= 0 && pos < adapter.missions.size) {
                    adapter.missions.removeAt(pos)
                    adapter.notifyItemRemoved(pos)
                }
            }

            private fun requestClaim(
                holder: NewbieMissionHolder,
                missionCard: MissionCard,
                value: Int
            ): ClaimResponseData {
                val context = holder.itemView.context
                // The default (false, false) is returned when the context isn't a
                // MissionCenterActivity, so the caller shows the failure toast.
                var result = ClaimResponseData(false, false)
                if (context is MissionCenterActivity) {
                    // The claim request runs while the activity shows its loading state
                    context.loadingHelper.triggerSyncLoading(
                        CollectionUtils.singletonList(
                            NullableCallbackInvoker {
                                // The query result is assigned inside the callback. The returned
                                // value holds it only if the callback has run before
                                // triggerSyncLoading returns.
                                result =
                                    ServiceLocator.component().getArchives().queryTaskState(missionCard.id)
                            })
                    )
                }
                return result
            }
        }
    }
}
