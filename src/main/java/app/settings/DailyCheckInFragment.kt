/*
 * Runs the daily check-in screen. When the activity is created it finds every view, then loads a
 * CheckInInfo on a background executor through DailyCheckInPresenter's companion functions and
 * binds it on the main thread. Binding registers observers on the presenter's checkInResult and
 * pushErrorFlag, starts a status fetch, fills the rule grid and VIP list, and wires the push
 * switch. The switch's tag is shared state: a non-null tag lets user toggles send a push-enable
 * request, while showSignResult clears it around its own updates. The lateinit views must be
 * assigned before bindCheckInInfo runs, because every later callback reads them.
 */
package app.settings

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.ResourceIds
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.events.Monitor
import app.util.executor.ExecutorHolder
import app.util2.CommonUtils
import account.entity.UserProfileManager
import cn.lorriren.appdomain.entity.CheckInInfo
import cn.lorriren.standard.ui.widget.LoadingHelper
import s.b.model.CheckInStatus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import tc.lorriren.R

class DailyCheckInFragment : AbsFragment() {
    /**
     * Scoped to this fragment by ViewModelProvider. Each background task passes it to a
     * DailyCheckInPresenter companion function, and the bind, switch and status tasks add their
     * subscriptions to its disposables.
     */
    private lateinit var viewModel: DailyCheckInPresenter
    private lateinit var topInfoBtn: Button
    private lateinit var titleUpper: TextView
    private lateinit var subTitleUpper: TextView
    private lateinit var ruleRecyclerView: RecyclerView
    private lateinit var titleLower: TextView
    private lateinit var vipRecyclerView: RecyclerView
    private lateinit var mbGotSoFar: TextView
    private lateinit var daysInARow: TextView
    private lateinit var popUpCheckInResult: ViewGroup
    private lateinit var popUpSubtitle: TextView
    private lateinit var popUpTitle: TextView
    private lateinit var checkinThumb: SwitchCompat

    /**
     * Nullable because it is created only in onActivityCreated. Every call goes through ?. and so
     * does nothing before then.
     */
    private var loadingHelper: LoadingHelper? = null

    override fun getContentLayoutId(): Int {
        return R.layout.daily_check_in_fragment
    }

    /**
     * All lookups use requireView(), so this depends on the content view already existing. The
     * CheckInInfo load is started only after every field has been assigned.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this)[DailyCheckInPresenter::class.java]

        topInfoBtn = requireView().findViewById(ResourceIds.daily_check_in_top_info)
        titleUpper = requireView().findViewById(ResourceIds.daily_check_in_title_upper)
        subTitleUpper = requireView().findViewById(ResourceIds.daily_check_in_subtitle)
        ruleRecyclerView = requireView().findViewById(ResourceIds.rule_recycler_view)
        titleLower = requireView().findViewById(ResourceIds.daily_check_in_title_lower)
        vipRecyclerView = requireView().findViewById(ResourceIds.vip_recycler_view)
        mbGotSoFar = requireView().findViewById(ResourceIds.mb_got_so_far)
        daysInARow = requireView().findViewById(ResourceIds.days_in_a_row)
        popUpCheckInResult = requireView().findViewById(ResourceIds.pop_up_check_in_result)
        popUpSubtitle = requireView().findViewById(ResourceIds.pop_up_subtitle)
        popUpTitle = requireView().findViewById(ResourceIds.pop_up_title)
        checkinThumb = requireView().findViewById(ResourceIds.checkin_thumb)
        // The overlay is attached to the daily_check_in_fm container. Its animation is shown here
        // and again in bindCheckInInfo, and it is dismissed on load error, after binding, and when
        // a status or failure arrives.
        loadingHelper = LoadingHelper(requireContext(), LoadingHelper.Type.Loading).apply { attachToCenter(
            requireView()
                .findViewById(ResourceIds.daily_check_in_fm)
        ) }

        loadingHelper?.playAndShowAnimation()
        // The single 0 only triggers the chain and is handed to loadCheckInInfo as its second
        // argument. subscribeOn runs the map on the executor thread, and observeOn returns the
        // result to the main thread before any view is touched.
        val checkInInfo = Observable.just(0)
                .subscribeOn(ExecutorHolder.getExecutor())
                .map { DailyCheckInPresenter.loadCheckInInfo(viewModel, it) }
                .observeOn(AndroidSchedulers.mainThread())
        // This subscription goes into the fragment's own disposables, unlike the later ones, which
        // go into the presenter's.
        disposables.add(checkInInfo.subscribe(
                { bindCheckInInfo(it) }, { showLoadError(it) }
        ))
    }

    /**
     * Besides stopping the overlay, this only prints the trace. The screen keeps its layout
     * defaults and nothing retries the load.
     */
    private fun showLoadError(throwable: Throwable) {
        loadingHelper?.pauseAnimationAndDismiss()
        throwable.printStackTrace()
    }

    private fun bindCheckInInfo(checkInInfo: CheckInInfo) {
        // Both observers use viewLifecycleOwner and are registered before the status fetch below
        // starts, so anything the presenter publishes from that fetch reaches showSignResult or
        // showSignFailure.
        viewModel.checkInResult.observe(viewLifecycleOwner, ::showSignResult)
        viewModel.pushErrorFlag.observe(viewLifecycleOwner, ::showSignFailure)

        loadingHelper?.playAndShowAnimation()
        // fetchStatusOnEvent runs on the executor. Its result goes to onStatusLoaded on the main
        // thread, and any error goes to onLoadError.
        viewModel.disposables.add(Observable.just(0)
                .subscribeOn(ExecutorHolder.getExecutor())
                .map { DailyCheckInPresenter.fetchStatusOnEvent(viewModel, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ DailyCheckInPresenter.onStatusLoaded(viewModel, it) }, { DailyCheckInPresenter.onLoadError(viewModel, it) }))


        // The result pop-up swallows every touch and hides itself on the first one (see
        // hideOnTouch).
        popUpCheckInResult.setOnTouchListener(ConsumeTouchListener)

        // onCheckedChanged acts only while the tag is non-null. showSignResult clears the tag
        // around its programmatic isChecked update, so only user changes send a push request.
        checkinThumb.tag = "available"
        checkinThumb.setOnCheckedChangeListener { button, checked ->
            onCheckedChanged(button, checked)
        }

        titleUpper.text = checkInInfo.rewardRuleTitle
        subTitleUpper.text = checkInInfo.rewardRuleContent
        titleLower.text = checkInInfo.memberListTitle

        // rules
        ruleRecyclerView.apply {
            // The grid has 4 columns, and SpacingDecoration is given the same span count of 4 so
            // its column math matches the grid. It uses 7 px spacing and no outer edges.
            adapter = RuleAdapter(checkInInfo)
            layoutManager = GridLayoutManager(activity, 4)
            addItemDecoration(
                    SpacingDecoration(
                            4,
                            7,
                            false
                    )
            )
        }

        // vip
        vipRecyclerView.apply {
            // The VIP level is read once here, so the button states in the list reflect the
            // profile at bind time.
            adapter = VipAdapter(checkInInfo, UserProfileManager.getProfile().vipLevel)
            layoutManager = LinearLayoutManager(activity)
        }
        loadingHelper?.pauseAnimationAndDismiss()
    }

    /**
     * Byte counts are divided by 1024 twice to give MB. For example, 2097152 bytes gives 2MB. The
     * pop-up appears only on success, but the top info, totals, streak and switch are updated for
     * every status.
     */
    private fun showSignResult(status: CheckInStatus) {
        // pop up
        loadingHelper?.pauseAnimationAndDismiss()
        if (status.success) {
            popUpTitle.text =
                    "签到成功 您已获得" + status.rewardBytes / 1024 / 1024 + "MB"
            // When subtitle is null, the pop-up keeps whatever subtitle text it already had.
            status.subtitle?.let { popUpSubtitle.text = it }

            Monitor.logGroup06("signPopup")
            popUpCheckInResult.visibility = View.VISIBLE
        }
        // top info
        val icon = when (UserProfileManager.getProfile().vipLevel) {
            1 -> R.drawable.icon_tomorrow_junior_vip_reward
            2 -> R.drawable.icon_tomorrow_senior_vip_reward
            3 -> R.drawable.icon_tomorrow_intermediate_vip_reward
            else -> R.drawable.icon_tomorrow_reward
        }
        // setCompoundDrawables uses the drawable's existing bounds, so the bounds must be set
        // first to a 100×100 px box or the icon would not be sized.
        requireContext().resources.getDrawable(icon).apply { setBounds(0, 0, 100, 100) }
                .let { topInfoBtn.setCompoundDrawables(it, null, null, null) }

        val mbText = (status.gotSoFarBytes / 1024 / 1024).toString() + "MB"
        val daysCheckedInText = "已连续签到" + status.consecutiveDays + '天'
        val tomorrowAvailable = "明日可领" + status.tomorrowBytes / 1024 / 1024 + "MB"

        mbGotSoFar.text = mbText
        daysInARow.text = daysCheckedInText
        topInfoBtn.text = tomorrowAvailable

        // Saving and restoring the tag keeps the gate in its prior state. If it was already null,
        // it stays null afterwards.
        val thumbTag = checkinThumb.tag
        checkinThumb.tag = null
        // Any positive checkedIn turns the switch on. Zero or a negative value turns it off.
        checkinThumb.isChecked = status.checkedIn > 0
        checkinThumb.tag = thumbTag
    }

    /**
     * Nothing happens for false. For true, both the OK button and any other dismissal of the
     * dialog finish the hosting activity.
     */
    private fun showSignFailure(showFailure: Boolean) {
        if (showFailure) {
            loadingHelper?.pauseAnimationAndDismiss()
            AlertDialog.Builder(requireActivity())
                    .setTitle("签到失败")
                    .setMessage("网络错误, 请检查网络配置")
                    .setPositiveButton("确定") { dialog, id ->
                        requireActivity().finish()
                    }
                    .create()
                    .apply {
                        setOnDismissListener {
                            requireActivity().finish()
                        }
                    }
                    .run {
                        CommonUtils.showDialogSafely(activity, this)
                    }
        }
    }

    /**
     * The button parameter is not read. The new isChecked value drives requestPushEnable, and its
     * result feeds fetchStatusAfterPush on the same executor thread. Success and error are then
     * delivered to the presenter on the main thread.
     */
    private fun onCheckedChanged(
            button: CompoundButton,
            isChecked: Boolean
    ) {
        if (checkinThumb.tag != null) {
            viewModel.disposables.add(Observable.just(0)
                    .subscribeOn(ExecutorHolder.getExecutor())
                    .map { DailyCheckInPresenter.requestPushEnable(viewModel, isChecked, it) }
                    .map { DailyCheckInPresenter.fetchStatusAfterPush(viewModel, it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ DailyCheckInPresenter.onPushEnableSuccess(viewModel, it) }, { DailyCheckInPresenter.onPushEnableError(viewModel, it) }))
        }
    }

    /**
     * Splits the spacing between neighbouring items in the same column so each gap totals exactly
     * spacing. includeEdge also adds full spacing on the outer left and right edges, above the
     * first row, and below every item.
     */
    class SpacingDecoration(private val spanCount: Int,
                            private val spacing: Int,
                            private val includeEdge: Boolean)
        : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column

            if (includeEdge) {
                // With spacing 7 and 4 columns, integer division gives left/right of 7/1, 6/3, 5/5
                // and 2/7 for columns 0 to 3. Every inner gap is therefore 1+6 = 7.
                outRect.left =
                        spacing - column * spacing / spanCount
                outRect.right =
                        (column + 1) * spacing / spanCount

                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                // With spacing 7 and 4 columns, left/right are 0/6, 1/4, 3/2 and 5/0. Each inner
                // gap sums to 7, and the outer edges stay at 0.
                outRect.left = column * spacing / spanCount
                outRect.right =
                        spacing - (column + 1) * spacing / spanCount
                // Only rows after the first get a top gap, so the first row sits flush with the
                // top.
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }

    /**
     * Inflates layoutRes with attachToRoot false, because RecyclerView attaches the item view
     * itself.
     */
    abstract class GroupViewHolder(parent: ViewGroup, layoutRes: Int)
        : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
            .inflate(layoutRes, parent, false))

    abstract class InflatedViewHolder(parent: ViewGroup, layoutRes: Int)
        : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
            .inflate(layoutRes, parent, false))

    class RuleAdapter(private val checkInInfo: CheckInInfo)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            // A null rule list counts as empty, so the grid shows no rows.
            return checkInInfo.rewardRuleList.orEmpty().size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return RuleViewHolder(
                    parent,
                    R.layout.item_daily_check_in_rule
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as RuleViewHolder
            val rule = checkInInfo.rewardRuleList.orEmpty()[position]
            // A null entry skips both setText calls, so the row's texts are left unchanged.
            rule?.apply {
                viewHolder.dayNumber.setText(continuity.toString())
                viewHolder.rewardInfo.setText(reward)
            }
        }

        inner class RuleViewHolder(parent: ViewGroup, layoutRes: Int) : GroupViewHolder(parent, layoutRes) {
            lateinit var dayNumber: TextView
            lateinit var rewardInfo: TextView

            init {
                dayNumber = itemView.findViewById(R.id.item_day_no)
                rewardInfo = itemView.findViewById(R.id.item_reward_info)
            }
        }
    }

    /**
     * One row per memberListData entry. The entry's key and value fill the title and subtitle, and
     * the row position selects the icon, button state and VIP tier opened on click.
     */
    class VipAdapter(private val checkInInfo: CheckInInfo, private val vipLevel: Int)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return checkInInfo.memberListData.orEmpty().size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return VipViewHolder(
                    parent,
                    R.layout.item_daily_check_in_vip
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as VipViewHolder
            val pair = checkInInfo
                .memberListData.orEmpty()[position]

            // The listener is set before markAsDone. setOnClickListener makes the button clickable
            // again, so markAsDone's isClickable = false only holds because it runs afterwards.
            viewHolder.button.setOnClickListener { viewHolder.onItemClick(position, it) }

            // Level 1 marks row 0 as done. Level 2 hides rows 0 and 1 and marks every later row
            // done. Level 3 hides row 0 and marks row 1 done. Any other level leaves the buttons
            // as inflated.
            if (vipLevel == 1 && position == 0) {
                markAsDone(viewHolder.button, viewHolder.itemView.context)
            } else if (vipLevel == 2) {
                if (position == 0 || position == 1) viewHolder.button.visibility = View.INVISIBLE
                else markAsDone(viewHolder.button, holder.itemView.context)
            } else if (vipLevel == 3) {
                if (position == 0) viewHolder.button.visibility = View.INVISIBLE
                if (position == 1) markAsDone(viewHolder.button, viewHolder.itemView.context)
            }
            viewHolder.title.setText(pair.key)
            viewHolder.subtitle.setText(pair.value)

            // Rows from position 2 onward all share the senior icon.
            val icon = when (position) {
                0 -> R.drawable.icon_junior_vip
                1 -> R.drawable.icon_intermediate_vip
                else -> R.drawable.icon_senior_vip
            }
            viewHolder.icon.setImageResource(icon)
        }

        private fun markAsDone(button: Button, context: Context) {
            button.apply {
                text = "已完成"
                isClickable = false
            }.also { btn ->
                btn.background = context.resources.getDrawable(R.drawable.btn_vip_task_daily_check_disabled)
            }
        }

        inner class VipViewHolder(parent: ViewGroup, layoutRes: Int) : InflatedViewHolder(parent, layoutRes) {
            lateinit var icon: ImageView
            lateinit var title: TextView
            lateinit var subtitle: TextView
            lateinit var button: Button

            init {
                icon = itemView.findViewById(R.id.item_vip_icon)
                title = itemView.findViewById(R.id.item_vip_title)
                subtitle = itemView.findViewById(R.id.item_vip_subtitle)
                button = itemView.findViewById(R.id.item_vip_btn)
            }

            /**
             * Logs a tier label for positions 0 to 2 and an empty label for any later row. It then
             * opens the VIP page with source "checkin" and the row position.
             */
            fun onItemClick(position: Int, v: View) {
                Monitor.logGroup06("signInVip", when (position) {
                    0 -> "basic"
                    1 -> "intermediate"
                    2 -> "senior"
                    else -> ""
                })
                SpaceNavigatorProxy.openVip(v.context, "checkin", position);
            }
        }
    }

    companion object {
        @JvmStatic
        fun hideOnTouch(v: View, event: MotionEvent): Boolean {
            v.visibility = View.INVISIBLE
            return true
        }

        /**
         * A single shared listener instance is built from the function reference and reused
         * wherever it is set.
         */
        private val ConsumeTouchListener = View.OnTouchListener(DailyCheckInFragment.Companion::hideOnTouch)
    }
}
