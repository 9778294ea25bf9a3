/*
 * Each result of the big-asset query goes through updateAssets into the shared delegate, which
 * holds the shown list and the check map. Any change to the checks, or the end of a delete,
 * recomputes the bottom bar from that map. The bar's check-all calls selectAll, and its delete
 * button hands the checked entries to the recycle view model. The view model is created in
 * onCreate, so it exists before any view code reads it.
 */
package app.midatra

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.asset.query.SectionType
import app.photo.viewmodel.RecycleViewModel
import app.preview.detail.PreviewFragment
import app.space.di.ServiceLocator
import app.space.ui2.AbsFragment
import io.reactivex.schedulers.Schedulers
import app.util3.Logger2
import brineto.entry.BigAssetQueries
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.ui.transmission.TransmissionBottomView
import io.reactivex.android.schedulers.AndroidSchedulers
import tc.lorriren.R

/**
 * The large photos and videos of the own library (at least the size set under
 * SettingKey.MIN_SIZE_BIG_ASSET_CLEAN), largest first as BigAssetQueries returns them. Rows are
 * checked through the shared AssetListDelegate; the bottom bar checks all and deletes the checked
 * ones from the phone and the cloud.
 */
class MidaTraFragment : AbsFragment() {
    /**
     * The adapter reads the same delegate, so the list and checks it draws are the ones this
     * fragment changes.
     */
    val delegate = AssetListDelegate()
    lateinit var recycleVm: RecycleViewModel
    lateinit var bottomView: TransmissionBottomView

    override fun getContentLayoutId(): Int = R.layout.big_asset_clean_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delete launcher must be registered before the fragment starts.
        recycleVm = ViewModelProvider(this, spaceStore).get(RecycleViewModel::class.java)
        recycleVm.registerLauncher(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.big_asset_clean_rv)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = BigAssetAdapter(delegate)
        delegate.onCoverClickListener = object : AssetListDelegate.OnCoverClickListener {
            override fun onAssetClick(assetEntry: AssetEntry) = openPreview(assetEntry)
        }
        bottomView = view.findViewById(R.id.bottom_view)
        bottomView.setOnDialogItemClick(object : TransmissionBottomView.DialogItemClickListener {
            override fun onCheckedChanged(isChecked: Boolean) = selectAll(isChecked)

            override fun onCancel() = deleteSelected()
        })
        // The emitted value is ignored: the bar is always counted again from the check map.
        disposables.add(delegate.selectionState.observeOn(AndroidSchedulers.mainThread()).subscribe { updateBottomView() })
        // After a successful delete every check is cleared; after a failed one the checks stay,
        // and the bar is refreshed either way.
        recycleVm.deleteMixedResult.observe(viewLifecycleOwner, Observer { deleted ->
            if (deleted) delegate.selections.clear()
            updateBottomView()
        })
        // Each result is unwrapped with get() and replaces the shown list. An error is logged and
        // ends this subscription.
        disposables.add(ServiceLocator.mySpace().getAssetEntriesByQuery().observeQuery(BigAssetQueries().bigAssetQuery())
            .map { it.get() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateAssets(it) }, { Logger2.errorReport("MidaTraFragment", it) }))
    }

    /** Diffs against the shown list before swapping it, then drops selections of vanished assets. */
    fun updateAssets(assets: List<AssetEntry>) {
        // The diff must be taken before the assignment below, while the old list can still be
        // read.
        val diff = DiffUtil.calculateDiff(AssetListDelegate.AssetDiffCallback(assets, delegate.assets))
        delegate.assets = assets
        // Drops the checks of assets missing from the new list, by equality. With A and B checked
        // and a new list of A and C, only A stays checked.
        delegate.selections.keys.retainAll(assets)
        // With no binder set, the list is swapped without any item notifications.
        delegate.recyclerBinder?.let { diff.dispatchUpdatesTo(it) }
        updateBottomView()
    }

    fun selectAll(selected: Boolean) {
        // Unchecking all stores false for every shown asset rather than removing the entries.
        delegate.assets.forEach { delegate.selections[it] = selected }
        delegate.selectionEvents.onNext(selected)
        delegate.selectionState.onNext(selected)
    }

    /**
     * Only entries mapped to true count; false and absent entries are left out.
     */
    fun selectedAssets(): List<AssetEntry> = delegate.assets.filter { delegate.selections[it] == true }

    fun deleteSelected() {
        val selected = selectedAssets()
        // A detached fragment has no context, so nothing is deleted.
        val ctx = context ?: return
        if (selected.isNotEmpty()) recycleVm.deleteMixed(ctx, this, selected)
    }

    private fun updateBottomView() {
        val count = selectedAssets().size
        // With 3 of 3 checked the check-all box is set. An empty list gives 0 of 0, which stays
        // unset because the count must also be above zero.
        bottomView.setTotalCheck(count > 0 && count == delegate.assets.size)
        bottomView.updateCancelText(count, R.string.transmission_bottom_view_delete)
    }

    private fun openPreview(assetEntry: AssetEntry) {
        // The preview gets the whole shown list and opens it at the tapped entry.
        PreviewFragment.newInstance(SectionType.midaTra, ServiceLocator.mySpace().spaceContext()).apply {
            setEntryId(assetEntry.id)
            assetEntries = delegate.assets
        }.show(childFragmentManager, "preview")
    }
}
