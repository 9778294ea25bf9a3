/*
 * Shows a space's member messages in a RecyclerView backed by SpaceMsgViewModel. onViewCreated
 * builds the view model and adapter, starts a load and observes two LiveData streams.
 * messagesLiveData feeds updateMsgList, which diffs against the adapter's current list, and
 * joinResultLiveData triggers a reload. On creation it also clears the space's unread count and
 * red dot in the background.
 */
package app.space.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coroutine.CoroutineHelper
import app.events.Monitor
import app.home.ResourceIds
import app.space.SpaceContext
import app.share.usecase.ClearRedDotCoroutine
import app.share.usecase.ClearUnreadCoroutine
import app.space.di.ServiceLocator
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import module.provider.SpaceMemberDetail
import tc.lorriren.R

class SpaceMsgListFragment: AbsFragment() {
    lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: SpaceMessageAdapter

    lateinit var viewModel: SpaceMsgViewModel

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_space_msg_list
    }

    /**
     * Configures the empty-state placeholder, makes it visible, then hides it at once so it
     * appears only when updateMsgList gets an empty list.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        spaceContextHolder.setImage2(R.drawable.ic_no_data)
        spaceContextHolder.setMessage2("消息为空")

        spaceContextHolder.setVisible(true)
        spaceContextHolder.hideNow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Monitor.logGroup31("message")

        // The space context must be resolved before the factory reads it to build the view model.
        ensureSpaceContext()
        viewModel = ViewModelProvider(
            this,
            SpaceViewModelFactory.of(spaceContext)
        )[SpaceMsgViewModel::class.java]

        activity?.title = "消息"

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val onItemClickListener = SpaceMsgClickHandler(this)
        adapter = SpaceMessageAdapter(onItemClickListener)
        requireView().findViewById<RecyclerView>(ResourceIds.rv_msg_list).let {
            it.layoutManager = layoutManager
            it.adapter = adapter
        }

        // Starts the first load; later loads come from joinResultLiveData via onRefreshSignal.
        viewModel.scope.launch {
            viewModel.run {
                SpaceMsgLoader(this)
            }
        }

        //监听消息列表返回的信号
        viewModel.messagesLiveData.observe(viewLifecycleOwner) {
            updateMsgList(it)
        }

        viewModel.joinResultLiveData.observe(viewLifecycleOwner) {
            onRefreshSignal(it)
        }

        // 清空未读标记
        MainScope().launch {
            ensureSpaceContext()
            val spaceId = spaceContext.spaceId

            ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).spaces.getSpace(spaceId) ?: return@launch
            val editSpaceUseCase = ServiceLocator.globalComponent().editSpace()

            withContext(Dispatchers.IO) {
                ClearUnreadCoroutine(editSpaceUseCase, spaceId).run { invoke() }
            }

            // The red dot is cleared with the editSpace use case of this space's own component,
            // not the global one used above.
            ensureSpaceContext()
            val keepUnreadUseCase = ServiceLocator.getSpaceComponent(spaceContext).editSpace()

            withContext(Dispatchers.IO) {
                ClearRedDotCoroutine(keepUnreadUseCase, spaceId).run { invoke() }
            }
        }
    }

    /**
     * The Boolean is ignored; every join result, success or not, reloads the list.
     */
    private fun onRefreshSignal(b: Boolean) {
        viewModel.scope.launch {
            viewModel.run {
                SpaceMsgLoader(this)
            }
        }
    }

    /**
     * messages must not be null, or the !! throws. The diff is computed before switching to
     * Dispatchers.Main, comparing against adapter.messages as it stands then.
     */
    private  fun updateMsgList(messages: List<SpaceMemberDetail>?) {
        CoroutineHelper.createScope().launch {
            val diffCallback =
                MsgDiffCallback(
                    messages!!,
                    adapter.messages
                )

            val diffResult = DiffUtil.calculateDiff(diffCallback)

            withContext(Dispatchers.Main) {
                // An empty list shows the placeholder and hides the RecyclerView with INVISIBLE,
                // keeping its layout space.
                if (messages.isEmpty()) {
                    spaceContextHolder.showNow()
                    requireView().findViewById<RecyclerView>(ResourceIds.rv_msg_list).visibility = View.INVISIBLE
                } else {
                    spaceContextHolder.hideNow()
                    requireView().findViewById<RecyclerView>(ResourceIds.rv_msg_list).visibility = View.VISIBLE
                }
                // The adapter's list is replaced before dispatching so that the notified positions
                // match the data the adapter binds.
                adapter.messages.clear()
                adapter.messages.addAll(messages)
                diffResult.dispatchUpdatesTo(adapter)
            }
        }
    }


    /**
     * Uses equals for both identity and content, so an edited item is reported as a removal plus
     * an insertion rather than a change.
     */
    class MsgDiffCallback internal constructor(
        val newData: List<SpaceMemberDetail>,
        val oldData: List<SpaceMemberDetail>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldData.size
        }

        override fun getNewListSize(): Int {
            return newData.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldData[oldItemPosition] == newData[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldData[oldItemPosition] == newData[newItemPosition]
        }
    }
}
