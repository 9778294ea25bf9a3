/*
 * Shows the user's auto-renewal subscriptions as a list of cards and lets them cancel one at a
 * time. getSubOrders loads the cards in a coroutine and posts them to a LiveData. That LiveData's
 * observer fills the adapter, switches the empty-state view and hides the loading animation. A
 * cancel click marks the row as pending in both the fragment and the adapter, then
 * CancelSubOrderService sends the request. On success the list is reloaded, and checkCancelProcess
 * keeps reloading once per second until the card is gone or three retries have passed.
 */
package app.vip

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.feedback.AutoRenewalUseCase
import app.api.feedback.AutoRenewalUseCase.AutoRenewalCard
import app.util3.Logger2
import app.coroutine.CoroutineHelper
import app.events.Monitor
import app.space.di.ServiceLocator
import app.res.color.util.DisplayUtils
import app.glide.asset.ImageLoader2
import app.network.api.ApiCall
import app.network.api.OpenApiService
import app.space.ui2.AbsFragment
import cn.lorriren.network.entity.NCancelSubOrderRequest
import cn.lorriren.network.entity.NCancelSubOrderResponse
import cn.lorriren.network.entity.NResponse
import cn.lorriren.standard.ui.widget.LoadingHelper
import app.util2.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData
import tc.lorriren.R

class VipAutoRenewalFragment : AbsFragment() {
    private var loadingHelper: LoadingHelper? = null
    /**
     * Holds the id of the sub-order being cancelled, or null when none is pending. It must change
     * together with the adapter's copy, which decides how rows draw and whether clicks are
     * accepted.
     */
    private var selectedSubOrderId: String? = null
    private val adapter = AutoRenewalAdapter()
    /**
     * The single hand-off point between background loads and the UI; every load posts here.
     */
    private val subOrdersLiveData = MutableLiveData<List<AutoRenewalCard>>()

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_vip_auto_renewal
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.renewal_recycler)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        // Every card gets 16dp left and right and 12dp bottom. The first card also gets 12dp top,
        // and the last gets 20dp bottom instead. With three cards, position 0 gets top 12 and
        // bottom 12, and position 2 gets bottom 20. A single card counts as first, so its bottom
        // stays 12.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val pos = parent.getChildAdapterPosition(view)
                outRect.left = DisplayUtils.dpToPx(context, 16f)
                outRect.right = DisplayUtils.dpToPx(context, 16f)
                outRect.bottom = DisplayUtils.dpToPx(context, 12f)

                if (pos == 0) {
                    outRect.top = DisplayUtils.dpToPx(context, 12f)
            } else if (pos == parent.adapter!!.itemCount - 1) {
                    outRect.bottom = DisplayUtils.dpToPx(context, 20f)
                }
            }
        })

        spaceContextHolder.setImage2(R.drawable.ic_no_data)
        spaceContextHolder.setMessage2(getString(R.string.vip_auto_renewal_no_data))

        loadingHelper = LoadingHelper(requireContext(), LoadingHelper.Type.Loading).also {
            it.attachToCenter(requireActivity().findViewById(R.id.container))
        }
        loadingHelper?.playAndShowAnimation()

        activity?.setTitle(getString(R.string.vip_auto_renewal_title))
        // The load is posted through LiveData, so the observer registered below still receives the
        // latest list even if the load finishes first.
        getSubOrders()

        subOrdersLiveData.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                spaceContextHolder.hideNow()
                activity?.setTitle(getString(R.string.vip_auto_renewal_title))
            } else {
                spaceContextHolder.showNow()
            }
            adapter.subOrders = it
            adapter.notifyDataSetChanged()
            loadingHelper?.cancelAnimationAndDismiss()
        }

        // Records the pending id here as well as in the adapter before the request starts, so
        // later rebinds keep the row in its pending state.
        adapter.listener = object : AutoRenewalAdapter.OnCancelListener {
            override fun onCancel(subOrderId: String, payMethodType: Long) {
                selectedSubOrderId = subOrderId
                adapter.selectedSubOrderId = subOrderId
                CoroutineHelper.launch { -> CancelSubOrderService(subOrderId, payMethodType).cancel() }
            }
        }
    }

    /**
     * checkCancel counts how many reloads have been made while waiting for a cancelled card to
     * disappear; a normal load starts at 0.
     */
    private fun getSubOrders(checkCancel: Int = 0) {
        CoroutineHelper.launch { ->
            try {
                val list = AutoRenewalUseCase().getAutoRenewalCards()
                subOrdersLiveData.postValue(list)
                // Runs after every load, including the first one. With no cancel pending, no card
                // matches and the pending state is simply cleared.
                checkCancelProcess(list, checkCancel)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // While the cancelled sub-order is still listed, reload once per second; give up after three retries.
    private suspend fun checkCancelProcess(list: List<AutoRenewalCard>, checkCancel: Int) {
        // The card is gone, so the cancel has taken effect and the pending marker is cleared.
        if (list.find { it.subId == selectedSubOrderId } == null) {
            selectedSubOrderId = null
            adapter.selectedSubOrderId = null
        } else {
            // The card is still listed. Starting from 0 after a successful cancel, loads run with
            // 0, 1, 2 and 3, and the fourth one gives up. That is about three seconds of waiting.
            if (checkCancel >= 3) {
                selectedSubOrderId = null
                adapter.selectedSubOrderId = null
                CommonUtils.showToastMessage(context, "自动续费取消失败，请重试")
            } else {
                delay(1000)
                getSubOrders(checkCancel + 1)
            }
        }
    }

    /**
     * Declared inner so it can reload the list, reach the fragment's context and reset the pending
     * fields.
     */
    private inner class CancelSubOrderService(
        private val subOrderId: String,
        private val payMethodType: Long
    ) {
        suspend fun cancel() {
            try {
                val api = OpenApiService.getInstanceDefault()
                val builder = api.client.newRequest()
                builder.path("/sf/\${sourceFrom}/v4/CancelSubOrder")
                builder.method = ApiCall.HttpMethod.POST
                builder.body(NCancelSubOrderRequest(subOrderId, payMethodType))
                val response: NResponse =
                    CommonUtils.execute(builder.build(NCancelSubOrderResponse::class.java))
                // Starts a profile refresh without waiting for it; errors from it are only
                // printed.
                ServiceLocator.instance().getProfile().observeProfile().subscribe({}, Throwable::printStackTrace)

                // The result handling runs on the main thread because it touches the adapter and
                // shows toasts.
                withContext(Dispatchers.Main) {
                    // A code of 0 counts as success. The reload that follows starts the polling in
                    // checkCancelProcess with a count of 0.
                    if (response.code == 0) {
                        getSubOrders()
                        CommonUtils.showToastMessage(context, "自动续费取消成功")
                    } else {
                        Logger2.errorMsg("Cancel Error: ", response.message)
                        // Clears the pending cancel so the row shows its button again and the retry is taken.
                        selectedSubOrderId = null
                        adapter.selectedSubOrderId = null
                        adapter.notifyDataSetChanged()
                        CommonUtils.showToastMessage(context, "自动续费取消失败，请重试")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Binds the cards and reports cancel clicks through the listener. selectedSubOrderId is both
     * the row to draw as pending and the lock against starting a second cancel.
     */
    private class AutoRenewalAdapter : RecyclerView.Adapter<AutoRenewalAdapter.CardViewHolder>() {
        var subOrders: List<AutoRenewalCard>
        var selectedSubOrderId: String? = null
        var listener: OnCancelListener? = null

        interface OnCancelListener {
            fun onCancel(subOrderId: String, payMethodType: Long)
        }

        init {
            // Starts empty, so the list shows no rows before the first load arrives.
            subOrders = ArrayList()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
            return CardViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.vip_auto_renewal_card, parent, false)
            )
        }

        override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
            val card = subOrders[position]
            ImageLoader2.load(
                holder.itemView.context,
                card.vipImageUrl,
                ImageLoader2.defaultOptions(),
                holder.icon
            )
            holder.title.text = card.vipLevelName
            holder.renewalDate.text = card.renewalDate
            // The float multiply prevents integer division. For example, 1999 becomes 19.99 and
            // then "19.99元".
            holder.renewalAmount.text = (1.0f * card.renewalAmount / 100).toString() + "元"
            holder.payMethod.text = card.payMethod
            // Rebinding restores the pending look for the selected card and resets it on recycled
            // views of other cards.
            if (selectedSubOrderId == card.subId) {
                holder.setCancelling(true)
            } else {
                holder.setCancelling(false)
            }

            // While any cancel is pending, a click on any row is ignored, so only one request runs
            // at a time.
            holder.cancelLayout.setOnClickListener { v ->
                if (selectedSubOrderId !== null) {
                    return@setOnClickListener
                }
                // The row switches to pending at once, before the listener records the id.
                holder.setCancelling(true)
                Monitor.logGroup38("cancelRenewal")
                if (listener != null) {
                    listener!!.onCancel(card.subId, card.payMethodType)
                }
            }
        }

        override fun getItemCount(): Int {
            return subOrders.size
        }

        class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var icon: ImageView = view.findViewById(R.id.vip_icon)
            var title: TextView = view.findViewById(R.id.title)
            var renewalDate: TextView = view.findViewById(R.id.renewal_date)
            var renewalAmount: TextView = view.findViewById(R.id.renewal_amount)
            var payMethod: TextView = view.findViewById(R.id.pay_method)
            var cancelLayout: RelativeLayout = view.findViewById(R.id.rl_cancel)
            var cancelText: TextView = view.findViewById(R.id.text_cancel)

            /**
             * Swaps the button's label and colour between the pending and idle states.
             */
            fun setCancelling(cancelling: Boolean) {
                if (cancelling) {
                    cancelText.setText("正在取消…")
                    cancelText.setTextColor(itemView.getContext().getResources().getColor(R.color.loading_gray))
                } else {
                    cancelText.setText("取消自动续费")
                    cancelText.setTextColor(itemView.getContext().getResources().getColor(R.color.black))
                }
            }
        }
    }
}
