/*
 * Shows the feedback conversation with FeedbackAdapter and opens FeedbackPosterActivity to send a
 * new message. The adapter is handed this fragment's own messages list, so onMessagesLoaded only
 * refills that list and notifies. Messages are fetched by RealGetMsgCoroutine on every onResume,
 * including the return from the poster screen, and arrive through the viewModel's messages
 * LiveData.
 */
package app.feedback.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.result.Result
import app.coroutine.CoroutineHelper
import app.feedback.adapter.FeedbackAdapter
import app.feedback.vm.FeedbackViewModel
import app.feedback.vm.RealGetMsgCoroutine
import app.home.ResourceIds
import cn.lorriren.lite.feedback.FeedbackPosterActivity
import java.util.Collections
import app.space.SpaceContext
import s.b.model.Feedback
import tc.lorriren.R
import tc.lorriren.feedback.adapter.FeedbackImDecoration

class FeedbackImListFragment : BaseFragment() {

    private val messages = ArrayList<Feedback>()
    private lateinit var adapter: FeedbackAdapter
    lateinit var viewModel: FeedbackViewModel

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_feedback_im_list
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProvider(this).get(FeedbackViewModel::class.java)
        requireView().findViewById<RecyclerView>(ResourceIds.recycler_view).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(ResourceIds.recycler_view).addItemDecoration(FeedbackImDecoration(context))
        requireView().findViewById<RecyclerView>(ResourceIds.recycler_view).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // items is set to the same ArrayList as messages, not a copy; assigning a new list to
        // messages would leave the adapter showing the old one.
        adapter = FeedbackAdapter(requireContext()).apply {
            items = messages
            mirrored = false
        }
        requireView().findViewById<RecyclerView>(ResourceIds.recycler_view).adapter = adapter
        requireView().findViewById<LinearLayout>(ResourceIds.feedback_ll).setOnClickListener { openFeedbackPoster(it) }
        viewModel.messages.observe(viewLifecycleOwner) { onMessagesLoaded(it) }
    }

    override fun onResume() {
        super.onResume()
        // This runs on each resume rather than once in onActivityCreated, so the list is reloaded
        // whenever the fragment resumes.
        CoroutineHelper.launch(null) { RealGetMsgCoroutine(viewModel).run() }
    }

    private fun onMessagesLoaded(result: Result<*>) {
        if (result.hasValue()) {
            val data = result.value as MutableList<Feedback>
            // Copies the received list into messages, then reverses messages. The view then
            // scrolls to the last row.
            messages.clear()
            messages.addAll(data)
            Collections.reverse(messages)
            adapter.notifyDataSetChanged()
            // For three messages this scrolls to position 2, the last row after the reversal.
            requireView().findViewById<RecyclerView>(ResourceIds.recycler_view).scrollToPosition(messages.size - 1)
        }
    }

    private fun openFeedbackPoster(v: View) {
        val intent = Intent(activity, FeedbackPosterActivity::class.java)
        intent.putExtra("from", "im")
        intent.putExtra("space_context", SpaceContext.current())
        // Request code 100; the extras tell the poster it was opened from this screen and carry
        // the current SpaceContext.
        startActivityForResult(intent, 100)
    }
}
