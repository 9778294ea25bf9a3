/*
 * Screen showing how much of the shared-space quota the user's spaces use, with a circular
 * progress gauge and a list of spaces. The view model is created in onViewCreated, where the gauge
 * also starts observing usage. The space-list state is observed from onResume, which relies on
 * onViewCreated having already run. That state either shows an empty-state panel with a create
 * button, or diffs the new spaces into the adapter. Creating a space goes through an input dialog,
 * then opens the new space and a photo picker whose result goes to AssetPickCallback.
 */
package app.space

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.events.Monitor
import app.home.ResourceIds
import app.album.ui.JsonPolymorphic
import app.settings.CancellationState
import app.space.ui.SpaceListViewModel
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.util2.CommonUtils.showDialogSafe
import app.util3.FileSizeFormatter
import app.util3.Logger2
import cn.lorriren.lite.widget.CircularProgressBar
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import app.space.SpaceContext
import tc.lorriren.R

class SpaceUsageFragment : AbsFragment() {

    /**
     * Lives as long as the fragment; the USED branch below clears and refills its spaces list in
     * place.
     */
    val adapter = SpaceListAdapter()
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: SpaceListViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_space_usage, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_calculation_rules -> {
                Monitor.logGroup06("clickStorageRule", "shareStoragePage")
                // Shows the storage-rule explanation; its single button uses DialogDismissHandler,
                // which takes no action.
                showDialogSafe(
                    StandardDialog.Builder(requireContext())
                        .setTitle(R.string.space_rule)
                        .setMessage(getString(R.string.share_space_usage_describe))
                        .setPositiveButton("我知道了", DialogDismissHandler)
                        .create()
                )
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_space_usage
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the screen, so earlier observers are removed first;
        // otherwise a new observer would stack up each time.
        mViewModel.spaceStateLiveData.removeObservers(this)
        mViewModel.spaceStateLiveData.observe(this) { pair ->
            when (pair!!.first) {
                // NONE and NO_CREATE show the same image and create button. They differ only in
                // the message and in the logged enter value, 0 or 2.
                CancellationState.NONE -> {
                    Monitor.logGroup13("enter", 0)
                    spaceContextHolder.setMessage2("暂未创建过共享群，快去创建一个试试吧～")
                    spaceContextHolder.setImage2(R.drawable.guide01_3x)
                    spaceContextHolder.setButton2("创建共享群") {
                        Monitor.logGroup13("clickCreateShare")
                        showCreateSpaceDialog(this)
                    }
                    spaceContextHolder.showNow()
                }

                CancellationState.NO_CREATE -> {
                    Monitor.logGroup13("enter", 2)
                    spaceContextHolder.setMessage2("您加入的共享群并不占用你的空间容量")
                    spaceContextHolder.setImage2(R.drawable.guide01_3x)
                    spaceContextHolder.setButton2("创建共享群") {
                        Monitor.logGroup13("clickCreateShare")
                        showCreateSpaceDialog(this)
                    }
                    spaceContextHolder.showNow()
                }

                CancellationState.USED -> {
                    Monitor.logGroup13("enter", 1)
                    spaceContextHolder.hideNow()
                    // The diff must be computed before clear(), because the callback holds this
                    // same list object, which is then emptied and refilled. newSpaces!! throws if
                    // the list is null.
                    adapter.spaces.let {
                        val newSpaces = pair.second
                        val result = DiffUtil.calculateDiff(app.space.ui.SpaceListAdapter.DiffCallback(it, newSpaces!!))
                        it.apply {
                            clear()
                            addAll(newSpaces)
                        }
                        result.dispatchUpdatesTo(adapter)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same instance is returned after a configuration change.
        mViewModel = ViewModelProvider(this)[SpaceListViewModel::class.java]
        (this.view?.findViewById<View>(ResourceIds.rv_space_list) as RecyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        (this.view?.findViewById<View>(ResourceIds.rv_space_list) as RecyclerView).adapter = adapter


        // Observed with the view lifecycle, so the observer stops when the view is destroyed;
        // usage!! throws on a null emission.
        mViewModel.usageLiveData.observe(viewLifecycleOwner) { usage ->
            (this.view?.findViewById<View>(ResourceIds.circularProgressBar) as CircularProgressBar).title =
                "共享群总量"
            (this.view?.findViewById<View>(ResourceIds.circularProgressBar) as CircularProgressBar).hints =
                "${FileSizeFormatter.formatSizeString(usage!!.usage)}/${usage.quotaDisplay}"
            // Percent of quota used, computed in Float. For example, usage 512 and quota 2048 give
            // 25.0, while a quota of 0 gives Infinity or NaN instead of throwing.
            val progress: Float = usage.usage.toFloat() / usage.quota * 100
            Logger2.verbose("SpaceUsageFragment", "usage progress: $progress")
            (this.view?.findViewById<View>(ResourceIds.circularProgressBar) as CircularProgressBar)
                .setProgressWithAnimation(progress, 1200L, null, 0L)
        }
    }

    companion object {
        /**
         * Logs that the dialog is shown, then builds an input dialog whose text becomes the new
         * space's name through the view model.
         */
        fun showCreateSpaceDialog(fragment: SpaceUsageFragment) {
            Monitor.logGroup08("clickCreateSpace", "show", "共享剩余空间")
            val dialog = StandardDialog.Builder(fragment.requireActivity())
                .setTitle("新建共享群")
                .setInput(null, "请输入群名称", Integer.valueOf(1)) { _, charSequence ->
                    fragment.mViewModel.createSpace(charSequence.toString()) { space ->
                        if (space != null) {
                            // When delegate is null, this navigation and the picker below are
                            // skipped without notice.
                            SpaceNavigatorProxy.delegate?.openSharedSpace(
                                SpaceContextWrapper(
                                    fragment,
                                    space
                                )
                            )
                            Monitor.logGroup07("enter")

                            Monitor.logGroup29("enter", "2", "")
                            // Opens a picker over the user's own space; the chosen entries go to
                            // AssetPickCallback, which posts them into the newly created space.
                            SpaceNavigatorProxy.delegate?.openPickWithTitle(
                                SpaceContext.mySpace(),
                                fragment.requireContext(),
                                JsonPolymorphic.EmptyTypeB(),
                                Int.MAX_VALUE,
                                0,
                                AssetPickCallback(fragment, space),
                                "选择照片共享",
                                false
                            )
                        }
                    }
                }
                .setPositiveButton("确定", CreateShareConfirmHandler)
                .setNegativeButton("取消", CreateShareCancelHandler)
                .create()

            showDialogSafe(dialog)
        }
    }
}
