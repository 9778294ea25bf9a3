/*
 * Shows the FAQ list in a RecyclerView and opens a detail screen when an entry is tapped.
 * onActivityCreated builds the list, starts RealGetCoroutine on this fragment's FeedbackViewModel
 * and observes commonFeedbacks, whose results pass through onFaqsLoaded into refreshFaqs.
 * Visibility from setUserVisibleHint is kept in userVisible because it can arrive before or after
 * the adapter exists.
 */
package app.feedback.fragment

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.result.Result
import app.feedback.adapter.FaqAdapter
import app.feedback.vm.FeedbackViewModel
import app.home.ResourceIds
import app.util2.CommonUtils
import app.coroutine.CoroutineHelper
import app.feedback.vm.RealGetCoroutine
import cn.lorriren.lite.feedback.FaqDetailActivity
import com.bytedance.common.utility.Logger
import app.space.SpaceContext
import s.b.model.FaqItem
import tc.lorriren.feedback.adapter.FaqDecoration
import tc.lorriren.R

class FaqListFragment : BaseFragment() {

    private var adapter: FaqAdapter? = null
    private lateinit var viewModel: FeedbackViewModel
    private var userVisible = false

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_faq_list
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(FeedbackViewModel::class.java)
        requireView().findViewById<RecyclerView>(ResourceIds.recycler_view).layoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )
        requireView().findViewById<RecyclerView>(ResourceIds.recycler_view).addItemDecoration(FaqDecoration(context))
        // The adapter is created with the visibility recorded so far and refreshes at once if the
        // fragment is already visible; later changes go through setUserVisibleHint.
        adapter = FaqAdapter(context).apply {
            visible = userVisible
            if (userVisible) {
                refreshIfVisible()
            }
            onItemClick = { position: Int, data: FaqItem -> onFaqItemClick(position, data) }
        }
        requireView().findViewById<RecyclerView>(ResourceIds.recycler_view).adapter = adapter
        CoroutineHelper.launch(null) { RealGetCoroutine(viewModel).run() }
        viewModel.commonFeedbacks.observe(viewLifecycleOwner) { onFaqsLoaded(it) }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        userVisible = isVisibleToUser
        // Before onActivityCreated there is no adapter yet, so only userVisible is updated, and
        // the stored value is applied when the adapter is built.
        if (adapter != null) {
            adapter!!.visible = isVisibleToUser

            if (adapter!!.visible) {
                adapter!!.refreshIfVisible()
            }
        }
    }

    private fun onFaqItemClick(position: Int, data: FaqItem) {
        // Only entries with children react to a tap, and the detail screen receives the first
        // child, not the tapped entry; the request code is 1.
        if (data.children.isNotEmpty()) {
            val faqItem = data.children[0]
            Logger.d(simpleName, "setClickListener onClick thirdData $faqItem")
            val intent = Intent(activity, FaqDetailActivity::class.java)
            intent.putExtra("from", "FagListFragment")
            intent.putExtra("data", faqItem)
            intent.putExtra("space_context", SpaceContext.current())
            startActivityForResult(intent, 1)
        }
    }

    private fun onFaqsLoaded(result: Result<*>) {
        if (result.hasValue()) {
            if (adapter != null) {
                refreshFaqs(result.value as MutableList<FaqItem>?)
            }
        } else {
            CommonUtils.showToast(context, "获取失败！")
        }
    }

    /**
     * The adapter's previous list is emptied in place and then replaced by value itself, which may
     * be null, before every row is redrawn.
     */
    private fun refreshFaqs(value: MutableList<FaqItem>?) {
        val faqAdapter = adapter!!
        faqAdapter.items?.clear()
        if (faqAdapter.items == null) {
            faqAdapter.items = ArrayList()
        }
        adapter!!.items = value
        adapter!!.notifyDataSetChanged()
    }
}
