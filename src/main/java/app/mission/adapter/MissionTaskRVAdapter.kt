/*
 * Binds a list of mission tasks into RecyclerView rows, and picks each row's visible views, button
 * text and click handlers from the task's type and status. onBindViewHolder hands clicks to
 * helpers in TaskViewHolder's companion object. Those helpers log analytics events keyed by
 * parentCardName and row position, then open a web page or a deep link. For a claimable task,
 * onActionClick runs requestClaim on a background executor, then moves to the main thread for
 * showClaimResult, which shows a popup and marks the row claimed. The capped-reward popup also
 * removes the row from missionTasks when it is dismissed.
 */
package app.mission.adapter

import android.content.Context
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.res.color.util.DisplayUtils
import app.space.SpaceContext
import app.mission.model.ClaimResponseData
import app.mission.model.MissionTask
import app.space.di.ServiceLocator
import app.mission.ui.NullableCallbackInvoker
import app.core.mission.R
import app.space.ui2.SpaceContextWrapperApi
import app.space.ui2.SpaceNavigatorProxy
import app.util3.FileSizeFormatter
import app.util3.Logger2
import app.util.executor.ExecutorHolder
import app.events.Monitor
import multidex.ListUtils as CollectionUtils
import base.ui.ToastUtils
import cn.lorriren.missionui.MissionCenterActivity
import cn.lorriren.standard.ui.widget.QuickPopWindow
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * There is a single view type, so every row is a TaskViewHolder inflated from item_mission_task.
 */
class MissionTaskRVAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Matched against three string resources to choose analytics event names; at bind time a null
     * value becomes an empty string before it reaches the click helpers.
     */
    var parentCardName: String? = null
    /**
     * Backing list read by position at bind time; removeItem deletes from it in place and calls
     * notifyItemRemoved, so other changes to it need their own notify call from the caller.
     */
    var missionTasks: MutableList<MissionTask> = mutableListOf()
    var selectedTask: MissionTask? = null

    override fun getItemCount(): Int = missionTasks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_mission_task, parent, false)
        return TaskViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns TaskViewHolder, so this cast holds for every row.
        holder as TaskViewHolder
        val missionTask = missionTasks[position]
        // The local copy is what the click lambdas capture, so a click uses the card name as it
        // was when the row was bound.
        val parentCardName = parentCardName ?: ""
        // The image is reloaded on every bind so that a recycled row shows the new task's
        // thumbnail.
        Glide.with(holder.itemView.context).load(missionTask.thumbUrl)
            .into(holder.icon)
        holder.name.text = missionTask.name
        when (missionTask.type) {
            // task that opens a detail page
            0 -> {
                holder.reward.visibility = View.GONE
                holder.factor.visibility = View.GONE
                // Posted so the width calculation runs after layout; before layout every view
                // width reads as 0.
                holder.name.post { TaskViewHolder.limitTitleWidthCompact(holder) }
                holder.descImage.visibility = View.VISIBLE
                // The detail link opens detailUrl whatever the task's status is.
                holder.containerH5.setOnClickListener { TaskViewHolder.onTaskLinkClick(holder,parentCardName, position, missionTask, it) }
                when (missionTask.status) {
                    0 -> {
                        holder.claimButton.isEnabled = true
                        holder.claimButton.text = holder.itemView.context.getString(R.string.mission_task_action_unfinished)
                        // While the task is unfinished, a tap anywhere on the row opens the task's
                        // action URL.
                        holder.taskContainer.setOnClickListener { TaskViewHolder.openTaskSpaceFromInfo(holder,parentCardName, position, missionTask, it) }
                        holder.claimButton.setOnClickListener(null)
                        // setOnClickListener(null) still marks a view clickable, so clickable is
                        // cleared afterwards; a non-clickable button lets the tap fall through to
                        // taskContainer's listener.
                        holder.claimButton.isClickable = false
                        holder.claimButton.setTextColor(0xFFFFFFFF.toInt())
                    }
                    1, 2 -> {
                        holder.claimButton.isEnabled = false
                        holder.claimButton.text = holder.itemView.context.getString(R.string.mission_task_action_claimed)
                        // Once the task is finished or claimed, row taps do nothing; only the
                        // detail link stays active.
                        holder.taskContainer.setOnClickListener(null)
                        holder.claimButton.setTextColor(holder.itemView.resources.getColor(R.color.mission_task_action_btn_claimed))
                    }
                }
            }
            // task with a reward that is claimed in place
            1 -> {
                holder.reward.visibility = View.VISIBLE
                // Both row-level listeners are cleared because a recycled row may still carry
                // listeners from an earlier type 0 binding.
                holder.taskContainer.setOnClickListener(null)
                holder.containerH5.setOnClickListener(null)
                // The pair is a number and a unit, joined after a plus sign; for example, "10" and
                // "MB" give "+10MB", which gets 14dp on "+10" and 9dp on "MB".
                val sizeWithUnit = FileSizeFormatter.formatSizeWithUnit(missionTask.reward)
                val valueStr = "+" + sizeWithUnit.first + sizeWithUnit.second
                val span = SpannableString(valueStr)
                try {
                    val sizeSpan1 = AbsoluteSizeSpan(9, true)
                    val sizeSpan2 = AbsoluteSizeSpan(14, true)
                    // Formatted size rule: the last two characters get 9dp and everything up to
                    // two characters from the end gets 14dp; for a 6-character string that is
                    // 4..6 and 0..4. A string shorter than two characters makes setSpan throw,
                    // which is logged, and the text is shown without sizes.
                    span.setSpan(sizeSpan1, valueStr.length - 2, valueStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    span.setSpan(sizeSpan2, 0, valueStr.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } catch (e: Throwable) {
                    // After a failure the span keeps whatever was set before the throw and is
                    // shown as is.
                    Logger2.debug("MissionTaskRVAdapter", e.message)
                }
                holder.reward.text = span

                // Written as a negation so NaN also passes, since NaN <= 1.0 is false; values of
                // 1.0 or below hide the badge.
                if (!(missionTask.factor <= 1.0)) {
                    holder.factor.visibility = View.VISIBLE
                    // Whole factors drop the decimal part. For example, 2.0 gives "x2". For 1.5,
                    // toInt gives 1, which is not equal to 1.5, so the text is "x1.5".
                    val factorInt = missionTask.factor.toInt()
                    if (factorInt.toDouble() == missionTask.factor) {
                        holder.factor.text = "x" + factorInt
                    } else {
                        holder.factor.text = "x" + missionTask.factor
                    }
                } else {
                    holder.factor.visibility = View.GONE
                }
                // Type 1 rows have no description image, which is why limitTitleWidth does not
                // subtract its width.
                holder.descImage.visibility = View.GONE
                holder.name.post { TaskViewHolder.limitTitleWidth(holder) }
                when (missionTask.status) {
                    0 -> {
                        holder.claimButton.isEnabled = true
                        holder.claimButton.text = holder.itemView.context.getString(R.string.mission_task_action_unfinished)
                        // An unfinished type 1 task opens its action URL from the button rather
                        // than from the whole row.
                        holder.claimButton.setOnClickListener { TaskViewHolder.openTaskSpace(holder,parentCardName, position, missionTask, it) }
                        holder.claimButton.setTextColor(0xFFFFFFFF.toInt())
                    }
                    1 -> {
                        holder.claimButton.isEnabled = true
                        holder.claimButton.text = holder.itemView.context.getString(R.string.mission_task_action_finished)
                        // A finished task starts the claim request from the button.
                        holder.claimButton.setOnClickListener { TaskViewHolder.onActionClick(holder,missionTask, it) }
                        holder.claimButton.setTextColor(0xFFFFFFFF.toInt())
                    }
                    2 -> {
                        // A disabled button does not deliver clicks, so a listener left over from
                        // an earlier binding cannot fire.
                        holder.markClaimed()
                    }
                }
            }
        }
    }

    /**
     * Caches the row's views once per holder, so binds only set values and listeners.
     */
    class TaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.mission_task_icon)
        val name: TextView = itemView.findViewById(R.id.mission_task_name)
        val reward: TextView = itemView.findViewById(R.id.value_reward)
        val factor: TextView = itemView.findViewById(R.id.tv_factor)
        val claimButton: TextView = itemView.findViewById(R.id.mission_task_claim)

        val descImage: ImageView = itemView.findViewById(R.id.img_desc)
        val taskContainer: ConstraintLayout = itemView.findViewById(R.id.task_container)
        val containerH5: LinearLayout = itemView.findViewById(R.id.container_h5)

        /**
         * Used both at bind time for status 2 and after a successful claim, so a claimed row looks
         * the same before and after it is rebound.
         */
        fun markClaimed() {
            claimButton.isEnabled = false
            claimButton.text = itemView.context.getString(R.string.mission_task_action_has_claimed)
            claimButton.setTextColor(itemView.resources.getColor(R.color.mission_task_action_btn_claimed))
        }

        companion object {
            /**
             * Works in pixels, and must run after layout. For example, with a 1080px row, a 120px
             * icon, a 200px button, a 48px image and 39.67dp at density 3 (about 119px), the
             * title's maximum width is about 593px.
             */
            fun limitTitleWidthCompact(holder: TaskViewHolder) {
                val availableTotalWidth = (holder.itemView.width - holder.icon.width - holder.claimButton.width
                        - ToastUtils.dp2px(holder.itemView.context, 39.67f) - holder.descImage.width)
                val maxTitleWidth = availableTotalWidth
                holder.name.maxWidth = maxTitleWidth
            }

            fun limitTitleWidth(holder: TaskViewHolder) {
                // The same width rule without the description image, and with a fixed margin of
                // 33dp (12 × 2.75).
                val availableTotalWidth = (holder.itemView.width - holder.icon.width - holder.claimButton.width
                        - ToastUtils.dp2px(holder.itemView.context, 12 * 2.75f))
                val maxTitleWidth = availableTotalWidth
                holder.name.maxWidth = maxTitleWidth
            }

            /**
             * Logs an "...Info" event only for positions 0–3 of the basic and advanced cards and
             * positions 0–2 of the safety card, then opens detailUrl in a web view.
             */
            fun onTaskLinkClick(holder: TaskViewHolder, parentCardName: String, position: Int, missionTask: MissionTask, view: View) {
                if (parentCardName == holder.itemView.resources.getString(R.string.mission_task_newer_basic)) {
                    when (position) {
                        0 -> Monitor.onEvent("clickBasicsAInfo")
                        1 -> Monitor.onEvent("clickBasicsBInfo")
                        2 -> Monitor.onEvent("clickBasicsCInfo")
                        3 -> Monitor.onEvent("clickBasicsDInfo")
                    }
                } else if (parentCardName == holder.itemView.resources.getString(R.string.mission_task_newer_advanced)) {
                    when (position) {
                        0 -> Monitor.onEvent("clickAdvancedAInfo")
                        1 -> Monitor.onEvent("clickAdvancedBInfo")
                        2 -> Monitor.onEvent("clickAdvancedCInfo")
                        3 -> Monitor.onEvent("clickAdvancedDInfo")
                    }
                } else if (parentCardName == holder.itemView.resources.getString(R.string.mission_task_newer_safety)) {
                    when (position) {
                        0 -> Monitor.onEvent("clickSecurityAInfo")
                        1 -> Monitor.onEvent("clickSecurityBInfo")
                        2 -> Monitor.onEvent("clickSecurityCInfo")
                    }
                }
                val context = holder.itemView.context
                val detailUri = Uri.parse(missionTask.detailUrl)
                // If no navigator delegate is set, the tap is logged but nothing opens.
                SpaceNavigatorProxy.delegate?.openWebUrl(context, detailUri)
            }

            /**
             * Reached from a type 0 row's container tap; logs the card click, then opens the
             * action deep link.
             */
            fun openTaskSpaceFromInfo(holder: TaskViewHolder, parentCardName: String, position: Int, missionTask: MissionTask, view: View) {
                holder.logCardClick(parentCardName, position)
                openTaskSpaceDetail(holder, missionTask.actionUrl)
            }

            /**
             * Reached from a type 1 row's button; logs the card click, then opens the action deep
             * link.
             */
            fun openTaskSpace(holder: TaskViewHolder, parentCardName: String, position: Int, missionTask: MissionTask, view: View) {
                holder.logCardClick(parentCardName, position)
                openTaskSpaceDetail(holder, missionTask.actionUrl)
            }

            /**
             * 空间任务领取
             */
            fun onActionClick(holder: TaskViewHolder, missionTask: MissionTask, view: View) {
                // Ids other than these four log nothing, but the claim still goes ahead.
                when (missionTask.id) {
                    "hide" -> {
                        Monitor.onEvent("clickDailyTaskHide")
                    }
                    "remark" -> {
                        Monitor.onEvent("clickDailyTaskNotes")
                    }
                    "star" -> {
                        Monitor.onEvent("clickDailyTaskFav")
                    }
                    "create_and_add" -> {
                        Monitor.onEvent("clickDailyTaskAlbum")
                    }
                }
                // The emitted 0 only starts the chain. requestClaim blocks, so it runs on the
                // shared executor, and the popup and button changes are made back on the main
                // thread.
                Observable.just(0)
                    .observeOn(ExecutorHolder.getExecutor())
                    .map { requestClaim(holder, missionTask, it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { showClaimResult(holder, it) }
                    .subscribe()
            }

            /**
             * 显示领取结果
             */
            private fun showClaimResult(holder: TaskViewHolder, result: ClaimResponseData) {
                // A failed claim, including the default result from requestClaim, shows a toast
                // and leaves the button as it was.
                if (result.success) {
                    //弹框提示已经领到最大金额了
                    if (result.terminated) {
                        val popView = View.inflate(holder.itemView.context, R.layout.layout_pop_window_claimed, null)
                        // Measured against the full screen size before the popup is built, so its
                        // content has a size when the window is shown.
                        popView.measure(
                            View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(holder.itemView.context), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenHeight(holder.itemView.context), View.MeasureSpec.EXACTLY))
                        val descView = popView.findViewById<TextView>(R.id.tv_desc)
                        descView.text = "您已经获得此任务的最高奖励！继续完成其他任务吧！"
                        // The dismiss listener removes the task's row however the popup is closed,
                        // whether by either button or by other means.
                        val popWindow = holder.itemView.context?.let {
                            QuickPopWindow.Builder(it)
                                .windowMode(2)
                                .contentView(popView)
                                .animationStyle(R.style.bottom_popup_window_anim_style)
                                .setOnDismissListener { removeItem(holder) }
                                .build()
                        }
                        // Both the confirm text and the close icon only dismiss the popup, and the
                        // row removal then follows from the dismiss listener.
                        popView.findViewById<TextView>(R.id.tv_i_know).setOnClickListener { popWindow?.dismiss() }
                        popView.findViewById<ImageView>(R.id.img_close).setOnClickListener { popWindow?.dismiss() }
                        popWindow?.showCenter()
                    } else {
                        //弹框提示
                        val popView = View.inflate(holder.itemView.context, R.layout.layout_checkin_claim_pop, null)
                        popView.measure(
                            View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(holder.itemView.context), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenHeight(holder.itemView.context), View.MeasureSpec.EXACTLY))
                        val descView = popView.findViewById<TextView>(R.id.tv_tips)
                        // The success popup is not tied to any button and closes itself.
                        descView.text = holder.itemView.context?.getString(R.string.mission_center_toast_claim_success)
                        holder.itemView.context?.run {
                            val mPopWindow = QuickPopWindow.Builder(this)
                                .windowMode(1)
                                .contentView(popView)
                                .animationStyle(R.style.mask_window_anim_style)
                                .build()
                            mPopWindow.showCenter(false)
                            // The popup closes itself about 1000 ms after it is shown.
                            popView.postDelayed({ dismissPopWindow(mPopWindow) }, 1000L)
                        }
                    }
                    // Runs in both success branches; in the terminated branch, the row is removed
                    // later, when the popup is dismissed.
                    holder.markClaimed()
                } else {
                    ToastUtils.showToast(holder.itemView.context, "领取失败！")
                }
            }

            /**
             * bindingAdapterPosition is -1 when the holder is no longer bound, and the range check
             * then skips the removal; notifyItemRemoved keeps the RecyclerView in step with the
             * shortened list.
             */
            private fun removeItem(holder: TaskViewHolder) {
                (holder.bindingAdapter as? MissionTaskRVAdapter)?.run {
                    holder.bindingAdapterPosition.takeIf { it >= 0 && it < missionTasks.size }?.let {
                        missionTasks.removeAt(it)
                        notifyItemRemoved(it)
                    }
                }
            }

            /**
             * 打开Space任务
             */
            private fun openTaskSpaceDetail(holder: TaskViewHolder, actionUrl: String) {
                // The wrapper reads the row's context and SpaceContext.current() each time they
                // are accessed, not when the wrapper is created.
                SpaceNavigatorProxy.delegate?.openDeepLink(object : SpaceContextWrapperApi {
                    override val context: Context get() {
                        return holder.itemView.context
                    }

                    override val spaceContext: SpaceContext get() {
                        return SpaceContext.current()
                    }
                }, actionUrl)
            }

            private fun requestClaim(holder: TaskViewHolder, missionTask: MissionTask, it: Int): ClaimResponseData {
                // Only a row hosted directly in MissionCenterActivity can claim; any other context
                // yields an unsuccessful result.
                return when (val context = holder.itemView.context) {
                    is MissionCenterActivity -> {
                        // The result is read right after triggerSyncLoading returns, so the query
                        // must have run by then; otherwise the unsuccessful default is returned.
                        var claimData: ClaimResponseData = ClaimResponseData(false, false)
                        context.loadingHelper.triggerSyncLoading(CollectionUtils.singletonList(NullableCallbackInvoker {
                            claimData = ServiceLocator.component().getArchives().queryTaskState(missionTask.id)
                        }))
                        claimData
                    }
                    else -> ClaimResponseData(false, false)
                }
            }

            private fun dismissPopWindow(popWindow: QuickPopWindow) {
                popWindow.dismiss()
            }
        }


        /**
         * Logs events without the Info suffix, using the same card and position table as
         * onTaskLinkClick; other positions and card names log nothing.
         */
        fun logCardClick(parentCardName: String, position: Int) {
            if (parentCardName == itemView.resources.getString(R.string.mission_task_newer_basic)) {
                when (position) {
                    0 -> Monitor.onEvent("clickBasicsA")
                    1 -> Monitor.onEvent("clickBasicsB")
                    2 -> Monitor.onEvent("clickBasicsC")
                    3 -> Monitor.onEvent("clickBasicsD")
                }
            } else if (parentCardName == itemView.resources.getString(R.string.mission_task_newer_advanced)) {
                when (position) {
                    0 -> Monitor.onEvent("clickAdvancedA")
                    1 -> Monitor.onEvent("clickAdvancedB")
                    2 -> Monitor.onEvent("clickAdvancedC")
                    3 -> Monitor.onEvent("clickAdvancedD")
                }
            } else if (parentCardName == itemView.resources.getString(R.string.mission_task_newer_safety)) {
                when (position) {
                    0 -> Monitor.onEvent("clickSecurityA")
                    1 -> Monitor.onEvent("clickSecurityB")
                    2 -> Monitor.onEvent("clickSecurityC")
                }
            }
        }
    }
}
