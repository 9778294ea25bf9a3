/*
 * Moves gallery assets into and out of the private space by sending encrypt and decrypt edit
 * requests for assets already in the cloud. Assets that exist only locally are backed up first,
 * and they are encrypted after the backup reports back. An activity-result launcher is registered
 * when the fragment is created. The encrypt path needs it so that Cleaner can ask the system for
 * confirmation, and so the encrypt and add methods do nothing until that registration has
 * happened. Album membership is synced after encryption. Toasts tell the user whether encryption
 * happened now or waits for backup.
 */
package cn.lorriren.lite.ui.secure

import android.content.Context

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import app.backup.BackupRequest
import app.backup.BackupTarget
import app.activity.FragmentTracker
import app.space.di.ServiceLocator
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetsEditReq
import app.space.SpaceContext
import app.space.ui2.SpaceContextWrapperApi
import app.space.ui2.SpaceNavigatorProxy
import cn.lorriren.presentation.ui.photo.Cleaner
import account.entity.UserProfileManager
import app.util3.Logger2 as Logger
import app.events.Monitor
import app.prefs2.SettingsStore

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import multidex.appContext
import app.util2.CommonUtils as ToastUtils

import tc.lorriren.R

class PrivacyManager(
    private val spaceContext: SpaceContext,
    private val fragment: Fragment,
) {
    /**
     * Null until the fragment reaches ON_CREATE, so encryptAssets and addAssetsToPrivacy log an
     * error and return without doing anything if called earlier.
     */
    private var activityLauncher: ActivityResultLauncher<IntentSenderRequest>? = null

    private val backupManager = ServiceLocator.locate(spaceContext).getBackupFacade()
    private val assetCloudService = ServiceLocator.locate(spaceContext).tagRelationWriter()
    private val assetEditService = ServiceLocator.locate(spaceContext).getAssetById()

    init {
        ServiceLocator.locate(spaceContext)
        val userProfile = UserProfileManager.getProfile()

        // the launcher can only be registered once the fragment is created
        fragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_CREATE) {
                    // The system confirmation result is handed to Cleaner with
                    // CLEANER_REQUEST_CODE, and the cast requires the fragment's context to
                    // implement SpaceContextWrapperApi.
                    activityLauncher =
                        fragment.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result: ActivityResult ->
                            val context = fragment.context as SpaceContextWrapperApi
                            Cleaner.CleanerDelegate(context).handleActivityResult(
                                CLEANER_REQUEST_CODE,
                                result.resultCode,
                                result.data
                            )
                        }
                }
            }
        })
    }

    /**
     * 解密操作
     * @param context
     * @param assets 待解密的asset
     */
    fun decryptAssets(context: Context?, assets: List<AssetEntry>) {
        // A null context falls back to the application context, so the toast can still be shown.
        val c: Context = context ?: appContext
        // The Boolean result is ignored, so the success toast appears on every emission of the
        // decrypt request.
        val next = { _: Boolean ->
            ToastUtils.showToast(c, c.getString(R.string.decrypt_success_find_by_photo_lib))
        }
        Logger.verbose(TAG, "decrypt todoAssets.size = ${assets.size}")
        // only handle cloud assets
        val cloudAssets = assets.filter { it.hasCloud() }
        // With no cloud assets, no request is sent and no toast is shown.
        if (cloudAssets.isEmpty()) {
            Logger.verbose(TAG, "decrypt todoAssets.size = ${cloudAssets.size}")
            return
        }
        // Assets are identified by their local id, and the result is delivered on the main thread
        // before the callback runs.
        assetEditService.editAssets(
            AssetsEditReq.Decrypt(
                cloudAssets.map { it.asset.localId }
            )
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ e -> dispatchResult(next, e) }, { Logger.errorReport(TAG, it) })
    }

    /**
     * 加密操作
     * @param assets 待加密的asset
     */
    fun encryptAssets(assets: List<AssetEntry>) {
        val launcher = activityLauncher ?: run {
            Logger.errorMsg(fragment.tag, "在fragment初始化之前初始化PrivacyManager")
            return
        }
        Monitor.logGroup03(
            "secret_click",
            FragmentTracker.previousName(),
            FragmentTracker.currentName(),
            assets.size
        )

        val c = fragment.context ?: appContext
        // Local-only assets are handed to backup, whose callback encrypts them later, while assets
        // already in the cloud are encrypted straight away. For example, one local-only asset plus
        // one cloud asset gives requireWait = true, so only the "encrypt after backup" toast is
        // shown.
        val handler = {
            val requireWait = backupToCloud(assets) { _: Boolean, cloudAssets: List<AssetEntry> ->
                // 上传成功后再清理
                encryptCloudAssets(c, launcher, cloudAssets) {}
            }
            encryptCloudAssets(c, launcher, assets) {
                if (!requireWait) {
                    ToastUtils.showToast(c, c.getString(R.string.added_to_privacy_space))
                }
            }

            if (requireWait) {
                ToastUtils.showToast(c, c.getString(R.string.encrypt_after_backup))
            }
        }

        val userProfile = UserProfileManager.getProfile()
        if (userProfile.isInValid) {
            Logger.errorMsg(TAG, "current user is invalid!")
        } else {
            // Without a stored secret digit, the password screen is opened first, and the handler
            // runs from its callback.
            val enc = userProfile.secretDigitEnc
            if (enc.isNullOrBlank()) {
                SpaceNavigatorProxy.delegate?.openSecretPassword(c) { handler() }
            } else {
                handler()
            }
        }
    }

    fun addAssetsToPrivacy(assets: List<AssetEntry>, albumId: Long) {
        val launcher = activityLauncher ?: run {
            Logger.errorMsg(fragment.tag, "在fragment初始化之前初始化PrivacyManager")
            return
        }
        val context = fragment.context ?: appContext
        // The backup callback receives only the assets that finished backing up. A failure shows a
        // toast, but the assets that succeeded are still encrypted and added to the album.
        val requireWait = backupToCloud(assets) { hasBackupFailed: Boolean, backupedAssets: List<AssetEntry> ->
            if (hasBackupFailed) {
                ToastUtils.showToast(context, context.getString(R.string.backup_failed_reason))
            }
            encryptCloudAssets(context, launcher, backupedAssets) {}
            syncCloudAssets(this, context, backupedAssets, albumId)
        }
        // Assets already in the cloud are encrypted first, and album sync runs in the completion
        // callback.
        encryptCloudAssets(context, launcher, assets) {
            syncCloudAssets(this, context, assets, albumId)

            // 阻断情况下，不要再显示toast
            if (!requireWait) {
                ToastUtils.showToast(context, context.getString(R.string.added_to_privacy_space))
            }
        }

        if (requireWait) {
            ToastUtils.showToast(context, context.getString(R.string.encrypt_after_backup))
        }
    }

    /**
     * Filters to cloud assets, sends one Encrypt request, and then runs the Cleaner on its
     * emission before calling next on the main thread. Nothing happens for an empty filtered list.
     */
    internal fun encryptCloudAssets(
        context: Context,
        launcher: ActivityResultLauncher<IntentSenderRequest>,
        assets: List<AssetEntry>,
        next: (Boolean) -> Unit,
    ) {
        Logger.verbose(TAG, "encrypt todoAssets.size = ${assets.size}")
        // only handle cloud assets
        val cloudAssets = assets.filter { it.hasCloud() }
        if (cloudAssets.isEmpty()) {
            return
        }

        Logger.verbose(TAG, "encrypt cloudAssets.size = ${cloudAssets.size}")

        assetEditService.editAssets(
            AssetsEditReq.Encrypt(
                cloudAssets.map { it.asset.localId }
            )
        )
            .map { encryptCloudAssetsBlocking(context, launcher, this, cloudAssets, it) }
            .doOnNext { logCleanResult(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ e -> invokeCallback(next, e) }, { Logger.errorReport(TAG, it) })

        // The flag is set only once, and only when there was at least one cloud asset to encrypt.
        val set = SettingsStore.getInstance()
        if (!set.ratingOnHomePage) {
            set.ratingOnHomePage = true
        }
    }

    companion object {

        private const val TAG = "PrivacyManager"

        // request code passed to the cleaner when the system confirmation returns
        private const val CLEANER_REQUEST_CODE = 4147

        // backup item states
        private const val STATE_FINISHED = 1
        private const val STATE_FAILED = 4

        private fun logCleanResult(b: Boolean) {
            Logger.verbose(TAG, "Cleaner.clean() = $b")
        }

        private fun encryptCloudAssetsBlocking(
            context: Context,
            launcher: ActivityResultLauncher<IntentSenderRequest>,
            t: PrivacyManager, cloudAssets: List<AssetEntry>, it: Boolean
        ): Boolean {
            // runBlocking suspends the calling thread until Cleaner.cleanAssets returns, and that
            // Boolean becomes the value passed downstream.
            return kotlinx.coroutines.runBlocking {
                Cleaner.cleanAssets(context, launcher, t.spaceContext, cloudAssets)
            }
        }

        private fun dispatchResult(next: (Boolean) -> Unit, b: Boolean) {
            next(b)
        }

        private fun invokeCallback(next: (Boolean) -> Unit, b: Boolean) {
            next(b)
        }
    }

    /**
     * Starts a backup for assets that are local but not yet in the cloud, and returns true exactly
     * when there was at least one. The callback fires once, after every such asset has reported
     * either the finished or the failed state. When the return value is false, the callback is
     * never called.
     */
    private fun backupToCloud(assets: List<AssetEntry>, callback: (Boolean, List<AssetEntry>) -> Unit): Boolean {
        // only back up local assets that are not in the cloud yet
        val cloudAssets = assets.filter { it.hasLocal() && !it.hasCloud() }
        val result = cloudAssets.isNotEmpty()
        if (cloudAssets.isEmpty()) {
            return result
        }

        var hasBackupFailed = false
        val backupedAssets = ArrayList<AssetEntry>()
        // Keyed by local id, so entries sharing an id collapse into one, and the callback waits
        // for one state per distinct id.
        val tempMap = cloudAssets.associateByTo(LinkedHashMap<String, AssetEntry>()) { it.asset.localId } // later find out backup result
        Logger.verbose(TAG, "temp ready backup size = ${tempMap.size}")

        var disposable: Disposable? = null
        val tasks = BackupRequest.Builder.create()
        tasks.setTargets(cloudAssets.mapTo(ArrayList()) { BackupTarget(it.asset.localId, it.resourcePath) })
        // The request is submitted before the state stream is subscribed.
        backupManager.handleBackupRequest(tasks, false)
        // States for ids outside tempMap are ignored by the remove below, but they still pass the
        // filter.
        disposable = backupManager.getAllItemStates()
            .filter {
                it.state == STATE_FINISHED ||
                        it.state == STATE_FAILED
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.verbose(TAG, "backupItemStatus = ${it.assetId}, state = ${it.state}")
                if (it.state == STATE_FAILED) {
                    hasBackupFailed = true
                }
                // Only the first terminal state per id counts. Failed ones set the failure flag
                // but are left out of backupedAssets.
                tempMap.remove(it.assetId)?.let { asset ->
                    if (it.state == STATE_FINISHED) {
                        backupedAssets.add(asset)
                    }
                }
                // only call once
                if (tempMap.isEmpty()) {
                    callback(hasBackupFailed, backupedAssets)
                    // Disposing stops further state events, so the callback cannot run a second
                    // time.
                    disposable?.dispose() // dispose once
                }
            }, {
                Logger.errorReport(TAG, it)
                // After a stream error the callback is never invoked, so the assets waiting on
                // backup are not encrypted.
                disposable?.dispose()
            })
        return result
    }

    /**
     * Adds only the assets reporting hasCloud() to the album. Success is ignored, and errors are
     * only logged.
     */
    private fun syncCloudAssets(t: PrivacyManager, context: Context, assets: List<AssetEntry>, albumId: Long) {
        // only add cloud assets
        val cloudAssets = assets.filter { it.hasCloud() }
        if (cloudAssets.isEmpty()) {
            return
        }
        t.assetCloudService
            .addToAlbum(albumId, cloudAssets.map { it.asset.localId })
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { Logger.errorReport(TAG, it) })
    }
}
