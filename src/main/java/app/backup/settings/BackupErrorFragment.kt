/*
 * Shows the backup error items of one or more spaces and lets the user open a preview, or pick
 * items in multi-select mode and then re-queue or cancel them. onActivityCreated reads the space
 * ids from the arguments and zips the error-item stream of each space into one list of groups,
 * which the view model publishes. groupsLiveData hands each list to updateErrorList, which swaps
 * the adapter's items and keeps earlier checks. Selection changes in the adapter emit counts
 * through selectionSubject to updateSelectionTitle. The action mode callback sends menu clicks to
 * backup, cancel or select-all handling, and finishing the mode clears the selection.
 */
package app.backup.settings

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.action.BackupDialogs
import app.preview.detail.BoundsProvider
import app.asset.query.MosaicContext
import app.backup.BackupRequest
import app.backup.BackupTarget
import app.glide.asset.ImageLoader2
import app.home.ResourceIds
import app.moment.holder.PreviewBackupDownloadFragment
import app.res.color.util.DisplayUtils
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.space.ui2.AbsFragment
import app.ui.select.BackupErrorItem
import app.util2.CommonUtils
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.ui.widgets.actionMode.AbsActionModeCallBack
import cn.lorriren.presentation.ui.widgets.actionMode.PrimaryActionCallBack
import cn.lorriren.presentation.ui.widgets.bottom.AssetActionBottomMenu
import cn.lorriren.standard.ui.widget.ProportionImageView
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import tc.lorriren.R

/**
 * Fragment whose adapter owns the item list and the selection flags, while actionCallBack owns the
 * action mode with its title and menu.
 */
class BackupErrorFragment : AbsFragment() {

    private lateinit var viewModel: BackupItemsViewModel
    private lateinit var bottomMenu: AssetActionBottomMenu
    /**
     * Vertical and not reversed; it is attached to the recycler view in onActivityCreated, and
     * getBounds reads it back from there.
     */
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    private val adapter = ErrorItemAdapter()
    /**
     * Its mode and menu may be null before action mode starts, so updateSelectionTitle reaches
     * them through ?. and does nothing then.
     */
    private val actionCallBack = PrimaryActionCallBack<List<AssetEntry>>()

    /**
     * With selectCount 3 and 3 items the select-all entry reads "取消全选". With 0 items and a count
     * of 0 the two are also equal, so it reads the same.
     */
    private fun updateSelectionTitle(selectCount: Int) {
        if (selectCount > 0) {
            actionCallBack.mode?.title = "已选中${selectCount}项"
        } else {
            actionCallBack.mode?.setTitle("选择照片")
        }

        // onActionItemClick checks the title this sets, so the label chosen here decides whether
        // the next tap selects or deselects all.
        actionCallBack.menu
                ?.findItem(R.id.all)
                ?.run {
                    this.setTitle(
                            if (adapter.items.size == selectCount) "取消全选"
                            else "全选"
                    )
                }
    }

    @SuppressLint("CheckResult")
    @Suppress("DEPRECATION")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this)[BackupItemsViewModel::class.java]
        // !! throws if "extra_space_ids" is missing, so the caller must always supply that
        // argument.
        viewModel.tagIds = arguments?.getLongArray("extra_space_ids")?.toList()!!
        bottomMenu = AssetActionBottomMenu(activity)
        bottomMenu.setBackgroundColor(resources.getColor(R.color.white))
        view?.findViewById<RecyclerView>(ResourceIds.recycler_view)!!.adapter = adapter
        view?.findViewById<RecyclerView>(ResourceIds.recycler_view)!!.layoutManager = layoutManager
        // With no item animator, notifyItemRangeChanged rebinds rows without cross-fades, and
        // onBindViewHolder runs its own slide animations instead.
        view?.findViewById<RecyclerView>(ResourceIds.recycler_view)!!.itemAnimator = null
        adapter.clickListener = object : AssetClickListener {
            override fun onAssetClick(entry: AssetEntry?, allAssetEntries: List<AssetEntry?>) {
                // Only entries with a local file can be previewed; anything else gets a toast and
                // no preview.
                if (entry == null || !entry.hasLocal()) {
                    CommonUtils.showToast(context, getString(R.string.download_complete_file_not_exist))
                    return
                }
                val flPreview = PreviewBackupDownloadFragment.newInstance(
                        MosaicContext.backup
                ).also {
                    it.setEntryId(entry.id)
                    it.assetEntries = allAssetEntries.filterNotNull()
                    // The adapter implements BoundsProvider, so the preview gets the same object
                    // that can report each thumbnail's screen rectangle.
                    it.itemCallback = adapter
                }
                // The preview is skipped while the activity is finishing or destroyed, so it is
                // never added to a fragment manager that is being torn down.
                if (activity != null && !activity!!.isFinishing && !activity!!.isDestroyed) {
                    flPreview.show(activity!!.supportFragmentManager, flPreview.tag)
                }
            }
        }
        // Each count from updateSelectedCount renames the action mode; the subscription goes into
        // disposables with the fragment's others.
        disposables.add(adapter.selectionSubject.subscribe { updateSelectionTitle(it) })



        // The view model outlives the view, so the previous subscription is disposed first and a
        // recreated view does not keep two pipelines publishing.
        viewModel.disposable?.dispose()


        // zip waits until every space stream has emitted and then combines the nth emissions
        // through toBackupGroups. For tagIds [0, 42] it pairs each emission of mySpace with the
        // matching emission of cloudSpace(42). An error in any stream goes to
        // BackupErrorListErrorConsumer and ends the zip.
        viewModel.disposable = Observable.zip(
                viewModel.tagIds!!.map {
                    // Id 0 selects mySpace; any other id selects the cloud space with that id.
                    if (it == 0L) SpaceContext.mySpace() else SpaceContext.cloudSpace(it)
                }.map { spaceContext ->
                    ServiceLocator.getSpaceComponent(spaceContext).backupFacade()
                            .getErrorItems()
                            .map { errorItems ->
                                viewModel.createGroup(spaceContext, errorItems)
                            }
                },
                viewModel::toBackupGroups
        ).subscribe({
            viewModel.publishGroups(it)
        }, BackupErrorListErrorConsumer.INSTANCE)

        // Observing with viewLifecycleOwner stops the updates once the view is destroyed.
        viewModel.groupsLiveData.observe(viewLifecycleOwner, Observer {
            updateErrorList(it)
        })
        actionCallBack.onActionItemClickListener = (object : AbsActionModeCallBack.OnActionItemClickListener {
            override fun onActionItemClick(paramMenuItem: MenuItem) {
                // The item is matched by title, not id, because updateSelectionTitle toggles that
                // title. When it reads "取消全选" the click falls through to the final else branch.
                if (paramMenuItem.title == "全选") {
                    adapter.selectAll(true)
                } else if (paramMenuItem.itemId == R.id.backup) {

                    // Only items with a localId can be backed up again, so the rest are dropped
                    // here.
                    val needBackupItems = adapter.getSelectedItems()
                            .filter {
                                it.localId != null
                            }
                    // !! throws if the fragment is detached; this context is then used for every
                    // dialog in the loop.
                    val context = context!!

                    // Each space gets its own BackupRequest and its own dialog.
                    needBackupItems
                            .groupBy {
                                it.spaceContext
                            }
                            .forEach { (spaceContext: SpaceContext, errorItems: List<BackupErrorItem>) ->
                                val dstId = mutableListOf<BackupTarget?>()
                                val ids = mutableListOf<String?>()
                                errorItems.forEach { errorItem: BackupErrorItem ->
                                    val id: String = errorItem.localId ?: return@forEach
                                    // error code 20223 or a changed id: the old backup item is cancelled as well
                                    if (errorItem.errorCode == 20223 || id != errorItem.backupItemId) {
                                        // With localId "a" and backupItemId "b", "b" is cancelled
                                        // and "a" is queued as a target. With error code 20223 and
                                        // both ids "a", "a" is both cancelled and queued again.
                                        ids.add(errorItem.backupItemId)
                                    }
                                    // The target pairs the local id with the entry's resource
                                    // path, which is null when the entry is absent.
                                    dstId.add(BackupTarget(errorItem.localId, errorItem.entry?.resourcePath))
                                }
                                val builder = BackupRequest.create()
                                builder.setTargets(dstId)
                                builder.setCancelAssets(ids)
                                BackupDialogs.showBackupDialog(context, builder, spaceContext, false, false, null)
                            }
                    // The toast appears once after the dialogs for all spaces, whatever the
                    // dialogs lead to.
                    CommonUtils.showToast(this@BackupErrorFragment.context, "已加入备份列表")

                    adapter.clearSelection()
                    actionCallBack.finishActionMode()

                } else if (paramMenuItem.itemId == R.id.cancel_backup) {
                    // Unlike backup, cancel also covers items without a localId and sends each
                    // space's request straight to the facade, with no dialog. The cancel list
                    // holds the backupItemId of every selected item in that space.
                    adapter.getSelectedItems()
                            .groupBy {
                                it.spaceContext
                            }.forEach {
                                ServiceLocator.getSpaceComponent(it.key).backupFacade()
                                        .handleBackupRequest(
                                                BackupRequest.create().apply {
                                                    setCancelAssets(it.value.map {
                                                        it.backupItemId
                                                    }.toMutableList<String?>())
                                                }
                                                , false)
                            }
                    adapter.clearSelection()
                    actionCallBack.finishActionMode()
                } else {
                    // Reached by every other action item, including the deselect-all title; it
                    // unchecks all rows.
                    adapter.selectAll(false)
                }
            }
        })
        // When the action mode ends by any route, the selection is cleared so the rows leave edit
        // mode.
        actionCallBack.onActionModeFinishListener = (object : AbsActionModeCallBack.OnActionModeFinishListener {
            override fun onActionModeFinish() {
                adapter.clearSelection()
            }
        })
    }

    override fun getContentLayoutId(): Int {
        return R.layout.backup_error_list_fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the multi-select entry never shows.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The entry has no id; onOptionsItemSelected finds it by this same title string.
        menu.add("多选")?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.title == "多选") { //切换成多选模式
            // -1 matches no row, so select mode starts with nothing checked and a count of 0 is
            // emitted.
            adapter.enterSelectMode(-1)
            actionCallBack.startActionMode(requireActivity(), view?.findViewById<View>(ResourceIds.recycler_view)!!, bottomMenu, R.menu.menu_multi_select, R.menu.fragment_backup_fail, "选择照片")
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Keeps checks across a refresh by matching backupItemId. If "x" was checked and the new list
     * holds "x" and "y", "x" comes back checked and "y" does not. Every new item's inEditor is set
     * to the current selectMode.
     */
    private fun updateErrorList(items: List<BackupErrorItem>) {

        adapter.run {

            // Earlier checks are gathered only in select mode; outside it the new items keep the
            // checked values they arrive with.
            val checkedItemId: MutableList<String> = ArrayList()
            if (selectMode) {
                this.items.forEach {
                    if (it.checked) {
                        checkedItemId.add(it.backupItemId)
                    }
                }
            }
            this.items.clear()
            this.items.addAll(items)

            this.items.forEach {
                if (checkedItemId.contains(it.backupItemId)) {
                    it.checked = true
                }
                it.inEditor = selectMode
            }

            // The notified count is the item count, or 1 when the list is empty.
            this.notifyItemRangeChanged(0, if (this.items.size == 0) 1 else {
                this.items.size
            })
        }
    }

    /**
     * Besides binding rows, the adapter reports where a given asset's thumbnail is on screen.
     */
    inner class ErrorItemAdapter : RecyclerView.Adapter<ErrorItemAdapter.ErrorItemViewHolder>(), BoundsProvider<AssetEntry> {

        /**
         * PublishSubject does not replay, so a subscriber sees only the counts emitted after it
         * subscribed.
         */
        val selectionSubject: PublishSubject<Int> = PublishSubject.create()
        /**
         * selectMode drives the slide animations on bind, while each item's inEditor decides what
         * a tap does.
         */
        var selectMode = false

        var clickListener: AssetClickListener? = null
        val items: MutableList<BackupErrorItem> = mutableListOf()

        /**
         * Finds the row by a linear search on entry id. It returns an empty Rect when the item is
         * null, not listed, or its row is not laid out. A 120×120 thumbnail at screen (40, 300)
         * gives Rect(40, 300, 160, 420).
         */
        override fun getBounds(item: AssetEntry?): Rect {
            if (item == null) {
                return Rect()
            }
            val layoutManager = view?.findViewById<RecyclerView>(ResourceIds.recycler_view)!!.layoutManager
            val id = item.id
            var index = -1
            for (i in 0..items.size - 1) {
                if (items[i].entry?.id == id) {
                    index = i
                    break
                }
            }
            if (index < 0) {
                return Rect()
            }
            val itemView = layoutManager?.findViewByPosition(index) ?: return Rect()
            val imageView: ImageView = itemView.findViewById<ProportionImageView>(R.id.iv_asset)
            val location = IntArray(2)
            imageView.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            return Rect(left, top, imageView.width + left, imageView.height + top)
        }

        fun getSelectedItems(): List<BackupErrorItem> = items.filter {
            it.checked
        }

        /**
         * Leaves select mode and unchecks every item but calls no updateSelectedCount, so no count
         * is emitted here.
         */
        fun clearSelection() {
            selectMode = false
            if (items.isEmpty()) {
                return
            }

            for (i in 0..items.size - 1) {
                items[i].run {
                    inEditor = false
                    checked = false
                }
            }
            notifyItemRangeChanged(0, items.size)
        }

        fun updateSelectedCount() {
            // Counts the checked items with a Java stream and narrows the Long to Int before
            // emitting.
            val selectedCount = items.stream().filter {
                it.checked
            }.count()
            selectionSubject.onNext(selectedCount.toInt())
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ErrorItemViewHolder, position: Int) {
            val errorItem = items[position]
            if (selectMode) {
                // On entering select mode, the select icon becomes visible, and the size text and
                // the icon slide in from an offset of the icon's width to 0.
                if (holder.itemView.findViewById<ImageView>(ResourceIds.select_status).visibility != View.VISIBLE) {
                    holder.itemView.findViewById<ImageView>(ResourceIds.select_status).visibility = View.VISIBLE
                    CommonUtils.animateTranslationX(
                            holder.itemView.findViewById(ResourceIds.tv_asset_size),
                            holder.itemView.findViewById<ImageView>(ResourceIds.select_status).width.toFloat(), 0f
                    )
                    CommonUtils.animateTranslationX(
                            holder.itemView.findViewById(ResourceIds.select_status),
                            holder.itemView.findViewById<ImageView>(ResourceIds.select_status).width.toFloat(), 0f
                    )
                }

            } else {
                // On leaving select mode, both views slide out by the icon's width, and
                // HideSelectStatusListener is attached to the icon's animation.
                if (holder.itemView.findViewById<ImageView>(ResourceIds.select_status).visibility != View.INVISIBLE) {
                    CommonUtils.animateTranslationX(
                            holder.itemView.findViewById(ResourceIds.tv_asset_size),
                            0f, holder.itemView.findViewById<ImageView>(ResourceIds.select_status).width.toFloat()
                    )
                    CommonUtils.animateTranslationX(
                            holder.itemView.findViewById(ResourceIds.select_status),
                            0f, holder.itemView.findViewById<ImageView>(ResourceIds.select_status).width.toFloat()
                    ).addListener(HideSelectStatusListener(holder))
                } else {
                    // When the icon is already invisible, the size text is set straight to 52dp,
                    // with no animation, so a rebound row starts from the resting offset.
                    holder.itemView.findViewById<TextView>(ResourceIds.tv_asset_size).translationX =
                            DisplayUtils.dpToPx(holder.itemView.context, 52f).toFloat()
                }
            }

            Glide.with(holder.itemView.findViewById<ProportionImageView>(ResourceIds.iv_asset))
                    .load(errorItem.entry?.resourcePath)
                    .apply(ImageLoader2.defaultOptions())
                    .into(holder.itemView.findViewById(ResourceIds.iv_asset))
            holder.itemView.findViewById<TextView>(ResourceIds.tv_asset_path).text = errorItem.extra
            holder.itemView.findViewById<TextView>(ResourceIds.tv_reason).text =
                    errorItem.note + " 错误码:" + errorItem.errorCode
            holder.itemView.findViewById<TextView>(ResourceIds.tv_asset_size).text = errorItem.detail

            // The checked state is shown only on a visible icon.
            if (holder.itemView.findViewById<ImageView>(ResourceIds.select_status).visibility == View.VISIBLE) {
                holder.itemView.findViewById<ImageView>(ResourceIds.select_status).isSelected = errorItem.checked
            }

            holder.itemView.setOnLongClickListener {
                // The position is the one captured at bind time and is passed to the long-click
                // handler.
                holder.onItemLongClick(errorItem, position, this@BackupErrorFragment, this@ErrorItemAdapter, it)
            }

            holder.itemView.setOnClickListener {
                Logger2.info(holder.tag, "itemView clicked !")
                Logger2.info(holder.tag, errorItem.toString())
                // In edit mode a tap flips the icon, copies that into checked and emits the new
                // count. Otherwise the entries of all rows go to the preview listener.
                if (errorItem.inEditor) {
                    Logger2.info(holder.tag, "select_status " + holder.itemView.findViewById<ImageView>(ResourceIds.select_status).isSelected)
                    holder.itemView.findViewById<ImageView>(ResourceIds.select_status).isSelected = !holder.itemView.findViewById<ImageView>(ResourceIds.select_status).isSelected
                    errorItem.checked = holder.itemView.findViewById<ImageView>(ResourceIds.select_status).isSelected
                    updateSelectedCount()
                } else {
                    clickListener?.onAssetClick(errorItem.entry, items.map { it.entry })
                }
            }

        }

        override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
        ): ErrorItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.backup_error_item, parent, false)
            return ErrorItemViewHolder(view)
        }

        fun enterSelectMode(positionClicked: Int) {
            this.selectMode = true
            if (items.isEmpty()) {
                return
            }
            for (i in 0..items.size - 1) {
                items[i].run {
                    inEditor = true
                    // positionClicked becomes the only checked item; a value outside 0 until
                    // items.size checks none.
                    checked = i == positionClicked
                }
            }
            updateSelectedCount()
            notifyItemRangeChanged(0, items.size)
        }

        fun selectAll(isSelected: Boolean) {
            for (i in 0..items.size - 1) {
                items[i].run {
                    checked = isSelected
                }
            }
            // Emitting the count makes updateSelectionTitle relabel the select-all entry.
            updateSelectedCount()
            notifyItemRangeChanged(0, items.size)
        }

        inner class ErrorItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tag: String = "BackupErrorView"
            fun onItemLongClick(
                    errorItem: BackupErrorItem,
                    position: Int,
                    fragment: BackupErrorFragment,
                    adapter: ErrorItemAdapter,
                    view: View
            ): Boolean {
                // Only a row not yet in edit mode starts action mode. enterSelectMode then resets
                // every item, leaving only this position checked.
                if (!errorItem.inEditor) {
                    errorItem.checked = true
                    errorItem.inEditor = true
                    Logger2.info(tag, "itemView Id: $position")
                    fragment.actionCallBack.startActionMode(
                            fragment.activity!!, fragment.view?.findViewById<View>(ResourceIds.recycler_view)!!,
                            fragment.bottomMenu, R.menu.menu_multi_select,
                            R.menu.fragment_backup_fail, "选择照片"
                    )
                    adapter.enterSelectMode(position)
                }
                // Returning true consumes the long press, so no click follows it.
                return true
            }
        }
    }

    /**
     * Called for a tap outside edit mode; entry may be null, and the list holds every row's entry
     * in row order.
     */
    interface AssetClickListener {
        fun onAssetClick(entry: AssetEntry?, allAssetEntries: List<AssetEntry?>)
    }

}
