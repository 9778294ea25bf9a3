/*
 * Shows the download failures of one or more spaces in a list and lets the user select rows and
 * cancel their downloads. onActivityCreated reads the space ids from the arguments and subscribes
 * to each space's download presenter. It feeds debounced error snapshots into ErrorViewModel,
 * whose live data is loaded into ErrorAdapter. Selection is driven by the adapter: its count
 * subject retitles the action mode and the select-all item, and the action callback calls back
 * into the adapter to select, clear or cancel. The options item and long clicks both start the
 * same action mode with bottomMenu, which is only assigned in onActivityCreated.
 */
package app.album.listeners

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.ResourceIds
import app.moment.holder.PreviewBackupDownloadFragment
import app.ui.error.SpaceErrorItem
import app.space.ui2.AbsFragment
import app.asset.query.SectionType
import app.space.di.ServiceLocator
import app.space.SpaceContext
import app.util3.Logger2 as Logger
import app.util.executor.ExecutorHolder
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.ui.widgets.actionMode.AbsActionModeCallBack
import cn.lorriren.presentation.ui.widgets.actionMode.PrimaryActionCallBack
import cn.lorriren.presentation.ui.widgets.bottom.AssetActionBottomMenu
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import tc.lorriren.R

class DownloadErrorListFragment : AbsFragment() {

    lateinit var viewModel: ErrorViewModel

    val layoutManager: LinearLayoutManager = LinearLayoutManager(
        context, LinearLayoutManager.VERTICAL, false
    )
    /**
     * The adapter keeps this fragment to look up the recycler view, start action mode through
     * actionCallBack and reach bottomMenu.
     */
    val adapter: ErrorAdapter = ErrorAdapter(this)

    lateinit var bottomMenu: AssetActionBottomMenu

    /**
     * Shared with ErrorAdapter, which starts action mode through it on a long click; its mode and
     * menu are null until action mode starts, hence the safe calls in updateSelectTitle.
     */
    val actionCallBack = PrimaryActionCallBack<List<AssetEntry>>()


    /**
     * Example: with 5 rows and count 2 the title reads "已选中2项" (2 selected) and the menu offers
     * "全选" (select all); at count 5 it switches to "取消全选" (deselect all). Count 0 restores the
     * "选择照片" prompt.
     */
    private fun updateSelectTitle(count: Int) {

        val actionMode = actionCallBack.mode
        if (count > 0) {
            actionMode?.title = "已选中" + count + "项"
        } else {
            actionMode?.title = "选择照片"
        }

        val allItem = actionCallBack.menu?.findItem(R.id.all)
        allItem?.title = if (adapter.items.size == count) "取消全选" else "全选"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ErrorViewModel::class.java)
        // The "extra_space_ids" argument is required: a missing array throws on the !! assertion.
        // Its order fixes the index each space writes into errorItemArray.
        val spaceIds = arguments?.getLongArray("extra_space_ids")!!.toList()
        viewModel.spaceIds = spaceIds
        // One slot per space, each starting as ErrorState(-1L) until that space emits.
        viewModel.errorStore.errorItemArray = Array(spaceIds.size) { ErrorViewModel.ErrorState(-1L) }
        // id 0 stands for the own library, any other id for a shared space
        spaceIds.map { spaceId ->
            if (spaceId == 0L) SpaceContext.mySpace() else SpaceContext.cloudSpace(spaceId)
        }.forEachIndexed { index, spaceContext ->
            val downloadPresenter = ServiceLocator.getSpaceComponent(spaceContext).downloadPresenter()
            val assetEntryManager = ServiceLocator.getSpaceComponent(spaceContext).assetEntryStore()
            // Bursts of error updates are collapsed: only the last list in a 500 ms quiet window
            // is turned into an ErrorState and stored at this space's index.
            val disposable = downloadPresenter.observeErrorItems()
                .debounce(500L, TimeUnit.MILLISECONDS, ExecutorHolder.getExecutor())
                .map { ErrorViewModel.buildErrorState(spaceContext, assetEntryManager, it) }
                .subscribe({ viewModel.updateErrorItem(index, it) }, { }, { })
            val disposables = viewModel.errorStore.subscriptions
            // replace any earlier subscription for this space with the new one
            val current = disposables.get(spaceContext.spaceId)
            current?.dispose()
            disposables.put(spaceContext.spaceId, disposable)
        }

        // Passed to every startActionMode call, from the options item and from long clicks.
        bottomMenu = AssetActionBottomMenu(activity)
        bottomMenu.setBackgroundColor(resources.getColor(R.color.white))

        requireView().findViewById<RecyclerView>(ResourceIds.recycler_view).adapter =
            adapter
        requireView().findViewById<RecyclerView>(ResourceIds.recycler_view).layoutManager =
            layoutManager
        // With no item animator, the adapter's notifyItemRangeChanged calls run no default change
        // animations on top of its own slide animations.
        requireView().findViewById<RecyclerView>(ResourceIds.recycler_view).itemAnimator =
            null

        // A plain click outside selection mode opens the preview for that entry over all listed
        // entries, with the adapter as itemCallback. The dialog is shown only while the activity
        // is neither finishing nor destroyed.
        adapter.listener = ItemDownloadListener { entry, allAssetEntries ->
            val downloadFragment = PreviewBackupDownloadFragment.newInstance(SectionType.download)
            downloadFragment.setEntryId(entry?.id)
            downloadFragment.assetEntries = allAssetEntries
            downloadFragment.itemCallback = adapter
            activity?.let {
                if (!it.isFinishing && !it.isDestroyed) downloadFragment.show(
                    it.supportFragmentManager,
                    downloadFragment.tag
                )
            }

        }

        // Every count the adapter publishes, including the one from entering select mode, retitles
        // the action mode.
        disposables.add(adapter.selectCountSubject.subscribe { count: Int ->
            updateSelectTitle(count)
        })

        // Bound to the view lifecycle; each emission replaces the adapter's rows while it keeps
        // any selection by asset id.
        viewModel.errorItemsLiveData.observe(viewLifecycleOwner) { errors: List<SpaceErrorItem> ->
            adapter.load(errors)
        }

        // Branch order matters: the "全选" title is checked before any id, and the final else
        // catches the rest, such as the item retitled "取消全选", which clears every check.
        actionCallBack.onActionItemClickListener = AbsActionModeCallBack.OnActionItemClickListener { item ->
            if (item.title == "全选") {
                adapter.selectAll(true)
            } else if (item.itemId == R.id.download) {
                adapter.clearSelection()
                actionCallBack.finishActionMode()

            } else if (item.itemId == R.id.cancel_download) {
                // Selected rows are grouped by space so each space's download manager cancels only
                // its own assets. Example: two rows from the own library and one from a shared
                // space give two cancelItems calls, of sizes 2 and 1.
                val cancelItems = adapter.selectedItems()
                val cancelMap =
                    cancelItems.groupByTo(mutableMapOf()) { it.spaceContext }
                cancelMap.forEach { (spaceContext, list) ->
                    val assetIds = list.map { it.assetId }
                    val downloadPresenter = ServiceLocator.getSpaceComponent(spaceContext).downloadPresenter()
                    Logger.debug("DownloadAsset", "cancelAssets, size = " + assetIds.size)
                    downloadPresenter.downloadManager.cancelItems(assetIds)
                }
                adapter.clearSelection()
                actionCallBack.finishActionMode()

            } else {
                adapter.selectAll(false)
            }
        }
        // Ending action mode by any route drops the selection and leaves editor mode on every row.
        actionCallBack.onActionModeFinishListener = AbsActionModeCallBack.OnActionModeFinishListener {
            adapter.clearSelection()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is not called and the multi-select item never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The item is matched only by its title "多选" (multi-select) in onOptionsItemSelected, so
        // both strings must stay the same.
        val item = menu.add("多选")
        item?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.title == "多选") {
            // -1 matches no index, so select mode starts with nothing checked and publishes a
            // count of 0.
            adapter.enterSelectMode(-1)

            actionCallBack
                .startActionMode(
                    requireActivity(),
                    requireView().findViewById<RecyclerView>(ResourceIds.recycler_view),
                    bottomMenu,
                    R.menu.menu_multi_select,
                    R.menu.fragment_download_fail,
                    "选择照片"
                )
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.download_error_list_fragment
    }


    companion object {
        val stateSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()
    }

}
