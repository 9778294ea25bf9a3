/*
 * Shows the member's payment history as a vertical list of cards. On view creation it sets up the
 * list and its spacing, prepares the empty-state image and message, and starts a loading
 * animation. It then launches a coroutine that fetches the history and posts it to ordersLiveData.
 * The observer on that LiveData calls onOrdersLoaded on the main thread, which toggles the empty
 * state, puts the order count in the title, hands the list to OrderAdapter and dismisses the
 * loading animation.
 */
package app.vip

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.feedback.PaymentHistoryUseCase
import app.coroutine.CoroutineHelper
import app.glide.asset.ImageLoader2
import app.res.color.util.DisplayUtils
import app.space.ui2.AbsFragment
import cn.lorriren.standard.ui.widget.LoadingHelper
import androidx.lifecycle.MutableLiveData
import tc.lorriren.R

class VipPaymentHistoryFragment : AbsFragment() {
    private val adapter: OrderAdapter = OrderAdapter()
    /**
     * Bridges the background fetch to the main thread: the coroutine writes with postValue, and
     * the observer is tied to viewLifecycleOwner so delivery stops once the view is destroyed.
     */
    private val ordersLiveData = MutableLiveData<List<PaymentHistoryUseCase.PaymentHistoryCard>>()
    /**
     * Created in onViewCreated and null before then, hence the ?. calls.
     */
    private var loadingHelper: LoadingHelper? = null

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_vip_payment
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val mPaymentRecyclerView = view.findViewById<RecyclerView>(R.id.payment_recycler)
        mPaymentRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mPaymentRecyclerView.adapter = adapter
        mPaymentRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // 16dp at the sides, 12dp between cards, 12dp above the first and 20dp below the last
            override fun getItemOffsets(rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(rect, view, recyclerView, state)
                val itemAdapterPosition = recyclerView.getChildAdapterPosition(view)
                rect.left = DisplayUtils.dpToPx(context, 16f)
                rect.right = DisplayUtils.dpToPx(context, 16f)
                rect.bottom = DisplayUtils.dpToPx(context, 12f)
                // Position 0 takes this branch even when it is also the last item, so a single
                // card gets 12dp on top and keeps 12dp at the bottom instead of 20dp.
                if (itemAdapterPosition == 0) {
                    rect.top = DisplayUtils.dpToPx(context, 12f)
                } else if (itemAdapterPosition == recyclerView.adapter!!.itemCount - 1) {
                    rect.bottom = DisplayUtils.dpToPx(context, 20f)
                }
            }
        })
        val spaceContext = spaceContextHolder
        spaceContext.setImage2(R.drawable.ic_no_data)
        spaceContext.setMessage2(getString(R.string.vip_payment_history_no_data))
        loadingHelper = LoadingHelper(requireContext(), LoadingHelper.Type.Loading)
        // The loader is attached to the activity's container view, not to this fragment's own
        // layout.
        loadingHelper?.attachToCenter(requireActivity().findViewById<FrameLayout>(R.id.container))
        loadingHelper?.playAndShowAnimation()
        activity?.title = getString(R.string.vip_payment_history_default_title)
        CoroutineHelper.launch {
            try {
                val paymentHistory = PaymentHistoryUseCase().getPaymentHistory()
                ordersLiveData.postValue(paymentHistory)
            } catch (e: Exception) {
                // On failure the exception is only printed and nothing is posted, so
                // onOrdersLoaded does not run for this load.
                e.printStackTrace()
            }
        }
        // Registering after the launch still works, because LiveData keeps the last posted value
        // and delivers it to the observer once the view lifecycle is at least started.
        ordersLiveData.observe(viewLifecycleOwner) { onOrdersLoaded(it) }
    }

    private fun onOrdersLoaded(orders: List<PaymentHistoryUseCase.PaymentHistoryCard>) {
        if (orders.isNotEmpty()) {
            spaceContextHolder.hideNow()
            val size = orders.size
            // The order count fills the format argument of the title string; for example, 3 orders
            // give vip_payment_history_title formatted with 3.
            activity?.title = getString(R.string.vip_payment_history_title, size)
        } else {
            spaceContextHolder.showNow()
        }
        adapter.orders = orders
        // The whole list is replaced, so every visible row is rebound rather than diffed.
        adapter.notifyDataSetChanged()
        loadingHelper?.cancelAnimationAndDismiss()
    }

    class OrderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var orders: List<PaymentHistoryUseCase.PaymentHistoryCard> = mutableListOf()

        override fun getItemCount(): Int {
            return orders.size
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return OrderViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.vip_payment_history_card, viewGroup, false))
        }

        /**
         * The unconditional cast holds because onCreateViewHolder creates only OrderViewHolder
         * instances.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
            val orderViewHolder: OrderViewHolder = viewHolder as OrderViewHolder
            val historyCard = orders[i]
            ImageLoader2.load(
                    orderViewHolder.itemView.context,
                    historyCard.vipImageUrl,
                    ImageLoader2.defaultOptions(),
                    orderViewHolder.icon)
            orderViewHolder.title.text = historyCard.vipLevelName
            orderViewHolder.payName.text = historyCard.payName
            orderViewHolder.payDate.text = historyCard.payDate
            // the amount is stored in fen
            orderViewHolder.amount.text = "${historyCard.payAmount.toFloat() / 100}元"
            orderViewHolder.payMethod.text = historyCard.payMethod
        }

        /**
         * Looks up each child view once when the holder is created, so binding only assigns
         * values.
         */
        inner class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var icon: ImageView = view.findViewById<ImageView>(R.id.vip_icon)
            var title: TextView = view.findViewById<TextView>(R.id.title)
            var payName: TextView = view.findViewById<TextView>(R.id.pay_name)
            var amount: TextView = view.findViewById<TextView>(R.id.pay_amount)
            var payDate: TextView = view.findViewById<TextView>(R.id.pay_date)
            var payMethod: TextView = view.findViewById<TextView>(R.id.pay_method)

        }
    }
}
