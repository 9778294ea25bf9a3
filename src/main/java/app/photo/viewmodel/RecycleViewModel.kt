/*
 * Backs the recycle-bin screen by classifying the current selection into a select type and by
 * running permanent, local, cloud and mixed deletion. Each deletion posts true or false to its own
 * result LiveData. Selections enter through publishAssetEntries into a BehaviorSubject, and
 * loadSelectParams maps each emitted list into SelectParams posted to selectParamsLiveData.
 * registerLauncher must run during fragment setup before deleteLocalNew or deleteMixed, because
 * both only log and return when no launcher is set; results from the launcher are routed to
 * onDeleteResult. Blocking Rx calls run inside CoroutineHelper.launch, and failures become false
 * or a toast.
 */
package app.photo.viewmodel

import android.content.Context

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetsEditReq
import cn.lorriren.domain.core.entity.DeleteCloudAssets
import cn.lorriren.presentation.ui.photo.Cleaner

import app.space.ui2.SpaceViewModel
import app.space.ui2.SpaceContextWrapperApi
import app.space.di.ServiceLocator
import app.behavior.BehaviorRecorder
import app.util.executor.ExecutorHolder
import app.coroutine.CoroutineHelper
import app.util2.CommonUtils
import app.util3.Logger2
import app.space.SpaceContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import androidx.lifecycle.MutableLiveData

class RecycleViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    /**
     * Set only by registerLauncher and read by the local and mixed delete paths, which hand it to
     * Cleaner.cleanAssets.
     */
    var launcher: ActivityResultLauncher<IntentSenderRequest>? = null
    private val selectParamsLiveData = MutableLiveData<SelectParams>()

    fun registerLauncher(fragment: Fragment) {
        // registerForActivityResult has to be called before the fragment is started, so this
        // belongs in fragment setup; each result is forwarded to onDeleteResult with the same
        // fragment.
        this.launcher = fragment.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { onDeleteResult(fragment, it) }
    }

    /**
     * A BehaviorSubject replays the latest list to a new subscriber, so a selection published
     * before loadSelectParams subscribes is still classified.
     */
    private val assetEntriesSubject: io.reactivex.subjects.Subject<List<AssetEntry>> = io.reactivex.subjects.BehaviorSubject.create<List<AssetEntry>>()

    private val deleteAssetEntry =
        ServiceLocator.getSpaceComponent(spaceContext).getAssetDetail()
    private val editAsset = ServiceLocator.getSpaceComponent(spaceContext).getAssetById()
    private val deleteAssetOnline = ServiceLocator.getSpaceComponent(spaceContext).deleteAssetOnline()

    /**
     * Each result LiveData gets true or false from its matching operation through postValue, so it
     * can be written from background threads.
     */
    val deleteLocalResult = MutableLiveData<Boolean>()

    val deleteCloudResult = MutableLiveData<Boolean>()

    val deleteMixedResult = MutableLiveData<Boolean>()

    val deleteForeverResult = MutableLiveData<Boolean>()

    val restoreResult = MutableLiveData<Boolean>()

    init {
        // Called only for its effect; the returned object is not kept.
        ServiceLocator.getSpaceComponent(spaceContext).assetExtraUpdater()
    }

    fun deleteForever(assetEntries: List<AssetEntry>) {
        CoroutineHelper.launch {
            val ids = getCloudLocalIds(assetEntries)
            // Ids with no entry in the entry manager are dropped by mapNotNull.
            val full = ids.mapNotNull { assetId ->
                deleteAssetEntry.assetEntryMgr.getEntry(assetId)
            }
            // For an empty selection, or one with no cloud ids, the request is built with an empty
            // list.
            val assetIds = full.filter { it.hasCloudId() }.map { it.asset.localId }
            val req = AssetsEditReq.DeleteForever(assetIds)
            var result = false
            try {
                // blockingFirst waits for the first emission; an error, or a stream that completes
                // without emitting, throws and leaves result false.
                result = deleteAssetEntry.editRepo.editAssets(req).blockingFirst()
            } catch (e: Exception) {
                // a failed request is reported as false
            }
            deleteForeverResult.postValue(result)
        }
    }

    private fun getCloudLocalIds(assetEntries: List<AssetEntry>): List<String> {
        return assetEntries.filter { it.hasCloudId() }.map { it.asset.localId }
    }

    fun publishAssetEntries(assetEntries: List<AssetEntry>) {
        assetEntriesSubject.onNext(assetEntries)
    }

    fun deleteLocalNew(context: Context, fragment: Fragment, assetEntries: List<AssetEntry>) {
        // With no launcher registered, the call only logs under the fragment's tag and returns,
        // and nothing is posted to deleteLocalResult.
        val launcher = this.launcher ?: run {
            Logger2.errorMsg(
                fragment.tag,
                "在fragment初始化之前初始化PrivacyManager"
            )
            return
        }
        CoroutineHelper.launch {
            try {
                val result =
                    Cleaner.cleanAssets(context, launcher, spaceContext, assetEntries)
                deleteLocalResult.postValue(result)
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    CommonUtils.showToast(
                        context,
                        "删除失败，一次删除照片过多，请分批删除"
                    )
                }
            }
        }
    }

    fun deleteMixed(context: Context, fragment: Fragment, assetEntries: List<AssetEntry>) {
        val launcher = this.launcher ?: run {
            Logger2.errorMsg(
                fragment.tag,
                "在fragment初始化之前初始化PrivacyManager"
            )
            return
        }

        CoroutineHelper.launch {
            try {
                val cleanResult =
                    Cleaner.cleanAssets(context, launcher, spaceContext, assetEntries)
                // The cloud delete runs only after local cleaning returns without throwing;
                // deleteCloudSync catches its own errors and returns false.
                val cloudResult = deleteCloudSync(this@RecycleViewModel, assetEntries)
                // Both parts must succeed. For example, a cleanResult of true and a cloudResult of
                // false posts false.
                deleteMixedResult.postValue(cleanResult && cloudResult)
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) {
                    CommonUtils.showToast(
                        context,
                        "删除失败，一次删除照片过多，请分批删除"
                    )
                }
            }
        }
    }

    fun loadSelectParams(): LiveData<SelectParams> {
        // Each call adds another subscription to the subject, and every call returns the same
        // LiveData instance.
        assetEntriesSubject.map {
            computeSelectParams(this, it)
        }.subscribeOn(ExecutorHolder.getExecutor()).subscribe {
            emitSelectParams(this, it)
        }
        return selectParamsLiveData
    }

    fun deleteCloud(assetEntries: List<AssetEntry>) {
        CoroutineHelper.launch {
            // Shared spaces pass the full entry list to the online deletion service. Other spaces
            // delete only the entries that have a cloud id, through deleteCloudSync.
            if (spaceContext.isSharedSpace) {
                val result = try {
                    deleteAssetOnline.deleteAssetsOnline(
                        assetEntries
                    ).subscribeOn(ExecutorHolder.getExecutor()).blockingFirst()
                } catch (e: Exception) {
                    false
                }
                deleteCloudResult.postValue(result)
            } else {
                val result = deleteCloudSync(
                    this@RecycleViewModel, assetEntries
                )
                deleteCloudResult.postValue(result)
            }
        }
        // Recorded right after the coroutine is launched, before the deletion has run.
        BehaviorRecorder.record(DeleteCloudAssets())
    }

    fun onDeleteResult(fragment: Fragment, result: ActivityResult) {
        // A null fragment context throws NullPointerException here. A context that does not
        // implement SpaceContextWrapperApi fails the cast with ClassCastException.
        Cleaner.CleanerDelegate(
            fragment.context as SpaceContextWrapperApi?
                ?: throw NullPointerException("null cannot be cast to non-null type cn.lorriren.presentation.base.SpaceContextWrapper")
        )
            .handleActivityResult(
                4147, result.resultCode,
                result.data
            )
    }

    private fun computeSelectParams(
        viewModel: RecycleViewModel,
        assetEntries: List<AssetEntry>
    ): SelectParams {
        val params = SelectParams()
        params.assetEntries = assetEntries
        // An empty selection gives type 0 and skips the scan.
        if (CommonUtils.isCollectionEmpty(assetEntries)) {
            params.selectType = 0
            return params
        }
        var allCloudAsset = false
        var allLocalAsset = false
        // Each flag turns true as soon as any one entry has a local or cloud copy, and the loop
        // stops early once both are true.
        for (asset in assetEntries) {
            if (asset.hasLocal()) {
                allLocalAsset = true
            }
            if (asset.hasCloud()) {
                allCloudAsset = true
            }
            if (allCloudAsset && allLocalAsset) {
                break
            }
        }
        // Worked example: [local only, cloud only] sets both flags and gives 1, [cloud only, cloud
        // only] gives 3, [local only] gives 2, and entries with neither copy give 0.
        if (allLocalAsset && allCloudAsset) {
            params.selectType = 1
            return params
        }
        if (allCloudAsset) {
            params.selectType = 3
            return params
        }
        if (allLocalAsset) {
            params.selectType = 2
            return params
        }
        params.selectType = 0
        return params
    }

    private fun emitSelectParams(
        viewModel: RecycleViewModel,
        selectParams: SelectParams
    ) {
        // postValue lets this run from any thread. If several values are posted before the main
        // thread handles them, observers see only the last one.
        viewModel.selectParamsLiveData.postValue(selectParams)
    }

    private fun deleteCloudSync(
        viewModel: RecycleViewModel,
        assetEntries: List<AssetEntry>
    ): Boolean {
        val cloudLocalIds = viewModel.getCloudLocalIds(assetEntries)
        val req = AssetsEditReq.Delete(cloudLocalIds, true)

        return try {
            // This blocks the coroutine's thread until the first emission. Any Throwable,
            // including one from an empty stream, is logged and reported as false.
            viewModel.editAsset.editAssets(req).blockingFirst()
        } catch (e: Throwable) {
            Logger2.errorMsg(
                "DeleteAsset",
                "delete blocking e:$e"
            )
            false
        }
    }

    /**
     * computeSelectParams builds a new instance for every published selection and sets
     * assetEntries on every path before returning it.
     */
    class SelectParams {
        // 0: empty or neither, 1: local and cloud, 2: local only, 3: cloud only
        var selectType: Int = 0
        lateinit var assetEntries: List<AssetEntry>
    }
}
