/*
 * Shows a three-column photo grid that the user can reorder by one of four scores using buttons.
 * onViewCreated gives the view model a space id and an extra-info lookup chosen by that id.
 * Outside the main space, it also copies each asset list from a filtered photos view model into
 * vm.assetEntries. Each button handler runs on the IO dispatcher, pairs every stored entry with
 * the CvInfo found by its id, and sorts the pairs with one comparator. It then passes the list to
 * the adapter on the main thread. The handlers read vm.assetEntries and vm.extraInfoLookup, so
 * they depend on onViewCreated having set both.
 */
package app.sortbyscore

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coroutine.CoroutineHelper
import app.scope.R
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.core.ui.monitor.AppLogger
import app.space.ui2.AbsFragment
import app.photo.viewmodel.FilterablePhotosViewModel
import app.photo.viewmodel.PhotosViewModel
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.CvInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SortByScoreFragment : AbsFragment() {
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_container_sortpannel
    }
    /**
     * Holds the space id, lookup and asset list that the click handlers read.
     */
    lateinit var vm: SortByScoreViewModel
    /**
     * Assigned only when the space is not the main space.
     */
    lateinit var photosVm: PhotosViewModel
    internal val adapter = PhotoAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ensureSpaceContext() // read below, before AbsFragment resolves it in onActivityCreated
        vm = ViewModelProvider(this).get(SortByScoreViewModel::class.java)
        vm.spaceId = spaceContext.spaceId
        // A space id of zero or below uses ServiceLocator.mySpace()'s lookup; a positive id builds
        // a cloud space component for that id.
        vm.extraInfoLookup = if (vm.spaceId <= 0) {
            ServiceLocator.mySpace().assetExtraInfoLookup()
        } else {
            ServiceLocator.getSpaceComponent(SpaceContext.cloudSpace(vm.spaceId)).assetExtraInfoLookup()
        }
        vm.load()
        if (!spaceContext.isMainSpace()) {
            photosVm = ViewModelProvider(this, spaceStore)[FilterablePhotosViewModel::class.java]
            // Each emission only replaces vm.assetEntries; the grid stays as it is until the next
            // button tap re-sorts it.
            photosVm.assetsLiveData.observe(viewLifecycleOwner) { assetEntries ->
                updateData(assetEntries) // 更新数据
            }
            photosVm.reSubscribe()
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(activity, 3)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(ItemSpacingDecoration())
        requireView().findViewById<Button>(R.id.button_total).setOnClickListener {
            onTotalClick(
                it
            )
        }
        requireView().findViewById<Button>(R.id.button_face).setOnClickListener {
            onFaceClick(
                it
            )
        }
        requireView().findViewById<Button>(R.id.button_quality).setOnClickListener {
            onQualityClick(
                it
            )
        }
        requireView().findViewById<Button>(R.id.button_sharp).setOnClickListener {
            onSharpClick(
                it
            )
        }
    }

    /**
     * Stores the list without sorting it or touching the adapter.
     */
    private fun updateData(assetEntries: List<AssetEntry>) {
        vm.assetEntries=assetEntries

    }

    /**
     * Gives every cell 10 px on each side, so neighbouring cells end up 20 px apart.
     */
    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val spacing = 10
            outRect.set(spacing, spacing, spacing, spacing)
        }
    }

    /**
     * The logger is enabled here per space and disabled again in onDestroy under the same tag.
     */
    override fun onStart() {
        super.onStart()
        if (!spaceContext.isMainSpace()) {
            AppLogger.enable(spaceContext.spaceId, "SortByScoreFragment")
        }

    }
    override fun onDestroy() {
        super.onDestroy()
        if(!spaceContext.isMainSpace())
        AppLogger.disable(spaceContext.spaceId, "SortByScoreFragment")
    }
    /**
     * Builds one pair per stored entry; if assetEntries is null the list stays empty and the
     * adapter receives an empty list.
     */
    fun onTotalClick(view: View) {
        CoroutineHelper.launch(Dispatchers.IO) {
            val sortedPairList = mutableListOf<Pair<AssetEntry, CvInfo?>>()
            vm.assetEntries?.forEach { assetEntry ->
                val cvInfo = vm.extraInfoLookup!!.getExtraInfo(assetEntry.id)?.cvInfo
                sortedPairList.add(Pair(assetEntry, cvInfo))
            }
            // A list of zero or one pair is already in order, so sorting is skipped.
            if(sortedPairList.size>1)
            sortedPairList.sortWith(TotalScoreComparator<AssetEntry>())
            // The adapter feeds a RecyclerView, so the new list is handed over on the main thread.
            withContext(Dispatchers.Main) {
                adapter.setData(sortedPairList)
            }
        }
    }
    /**
     * Same flow as onTotalClick with FaceScoreComparator.
     */
    fun onFaceClick(view: View) {
        CoroutineHelper.launch(Dispatchers.IO) {
            val sortedPairList = mutableListOf<Pair<AssetEntry, CvInfo?>>()
            vm.assetEntries?.forEach { assetEntry ->
                val cvInfo = vm.extraInfoLookup!!.getExtraInfo(assetEntry.id)?.cvInfo
                sortedPairList.add(Pair(assetEntry, cvInfo))
            }
            if(sortedPairList.size>1)
            // Face scores 0.4, null and 0.9 come out as 0.9, 0.4, null.
            sortedPairList.sortWith(FaceScoreComparator())
            withContext(Dispatchers.Main) {
                adapter.setData(sortedPairList)
            }
        }
    }

    /**
     * Same flow as onTotalClick, ordered highest quality score first, with a missing CvInfo or
     * score last.
     */
    fun onQualityClick(view: View) {
        CoroutineHelper.launch(Dispatchers.IO) {
            val sortedPairList = mutableListOf<Pair<AssetEntry, CvInfo?>>()
            vm.assetEntries?.forEach { assetEntry ->
                val cvInfo = vm.extraInfoLookup!!.getExtraInfo(assetEntry.id)?.cvInfo
                sortedPairList.add(Pair(assetEntry, cvInfo))
            }
            if(sortedPairList.size>1)
            sortedPairList.sortWith(QualityScoreComparator())
            withContext(Dispatchers.Main) {
                adapter.setData(sortedPairList)
            }
        }
    }

    /**
     * Same flow as onTotalClick, differing only in the comparator used.
     */
    fun onSharpClick(view: View) {
        CoroutineHelper.launch(Dispatchers.IO) {
            val sortedPairList = mutableListOf<Pair<AssetEntry, CvInfo?>>()
            vm.assetEntries?.forEach { assetEntry ->
                val cvInfo = vm.extraInfoLookup!!.getExtraInfo(assetEntry.id)?.cvInfo
                sortedPairList.add(Pair(assetEntry, cvInfo))
            }
            if(sortedPairList.size>1)
            sortedPairList.sortWith(SharpnessComparator<AssetEntry>())
            withContext(Dispatchers.Main) {
                adapter.setData(sortedPairList)
            }
        }
    }
}
