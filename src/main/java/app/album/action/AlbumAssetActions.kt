/*
 * Runs the album actions on a set of assets: adding them to an album, hiding them, favoriting
 * them, sending them to the recycle bin, clearing tags, and creating an album. Each write comes
 * from the space's tag relation writer, found through ServiceLocator for the given SpaceContext.
 * The result is delivered on the main thread, where the code shows a toast, runs the caller's
 * callback and disposes its own subscription. The showBackupHint flag is shared by the add and
 * favorite paths. The album screen opens only when action is 0.
 */
package app.album.action

import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import account.entity.UserProfileManager
import app.activity.FragmentTracker
import app.analytics2.ServiceReporter
import app.behavior.BehaviorRecorder
import app.events.Monitor
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.router.Router
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.space.ui2.SpaceContextWrapper
import app.util2.ToastUtils as ToastUtil
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AddToAlbum
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.FavoriteAssets
import cn.lorriren.domain.core.entity.HideAssets
import cn.lorriren.domain.core.entity.TagAssetRelation
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import app.domain.usecase.AlbumTagRelationWriter
import kotlin.jvm.internal.Ref
import io.reactivex.functions.Action
import multidex.appContext

object AlbumAssetActions {
    /**
     * One-shot flag: when true, the next shown success toast from onAdded or addToFavorite uses
     * the backup wording, and that path then sets the flag back to false.
     */
    @JvmField
    var showBackupHint: Boolean = false
    /**
     * Only action 0 opens the album screen afterwards; the default of 1 leaves the user where they
     * are. With silent set, neither the success toast nor the failure toast is shown.
     */
    fun addAssetsToAlbum(context : Context, spaceContext: SpaceContext, albumId: Long, assetEntries: List<AssetEntry>,
                         action: Int = 1,
                         silent: Boolean = false,
                         next: () -> Unit = EmptyAction) {
        val ids = assetEntries.map { it.asset.localId }
        // The lambdas capture this var and dispose it when they finish.
        var singleRef: Disposable? = null
        singleRef = ServiceLocator.getSpaceComponent(spaceContext).tagRelationWriter()
                .addToAlbum(albumId, ids)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onAdded(context, silent, next, singleRef, action, spaceContext, albumId) }, { throwable: Throwable ->
                    if (!silent) {
                        ToastUtil.showToast(context, "添加失败")
                    }
                    // The ?. covers a callback that runs before subscribe has returned, while
                    // singleRef is still unassigned.
                    singleRef?.dispose()
                })
    }

    /** An add's success: the toast unless silent, next, and the album screen when action is 0. */
    private fun onAdded(context: Context, silent: Boolean, next: () -> Unit, ref: Disposable?, action: Int,
                        spaceContext: SpaceContext, albumId: Long) {
        // With showBackupHint true, the toast uses the backup text and the flag is cleared, so
        // only one add shows it.
        if (!silent) {
            if (showBackupHint) {
                ToastUtil.showToast(context, "添加成功，开始备份")
                showBackupHint = false
            } else {
                ToastUtil.showToast(context, "已添加")
            }
        }
        // next runs before navigation, so its work is done before the album screen opens.
        next.invoke()
        ref?.dispose()
        if (action == 0) {
            // The wrapper pairs the Android context with the space, so the router and the album
            // screen get both.
            val targetContext = SpaceContextWrapper(context, spaceContext)
            val bundle = Router.build(targetContext.context, "//photos/album", null)
            bundle.intent.putExtra("space_context", targetContext.spaceContext)
            bundle.intent.putExtra("albumId", albumId)
            bundle.open()
        }
        // The behavior is recorded after every successful add, silent or not.
        BehaviorRecorder.record(AddToAlbum())
    }

    /**
     * The hide is recorded and logged to Monitor at call time, before the write finishes and even
     * if the user never leaves the tip dialog.
     */
    fun hideAssets(context : Context, onComplete: Action, sc: SpaceContext, list: List<AssetEntry>) {
        BehaviorRecorder.record(HideAssets())
        // The write is wrapped in an Action so it can run at once or wait for the tip dialog's
        // button.
        val action = Action {
            val uuids = list.map { it.asset.localId }
            var singleRef: Disposable? = null
            val writer = ServiceLocator.getSpaceComponent(sc).tagRelationWriter()
            // Any error from building or writing a relation reaches the error handler, so
            // onComplete runs only after a successful write.
            singleRef = writer.buildTagRelations(70003L, uuids)
                    .map { relation: TagAssetRelation -> writer.addRelationToAlbum(relation) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ id: Boolean? ->
                        ToastUtil.showToast(appContext, "已隐藏")
                        // onComplete runs on the main thread, after the toast.
                        onComplete.run()
                        singleRef?.dispose()
                    }, { throwable: Throwable ->
                        ToastUtil.showToast(appContext, "隐藏失败")
                        singleRef?.dispose()
                    })
        }

        // While this session setting is true, a non-cancelable tip comes first, and the hide runs
        // only when its positive button is pressed.
        if (SettingsStore.getInstance().sessionCache.getBoolean(SettingKey.IS_FIRST_SHOW_HIDDEN_TIP)) {
            ToastUtil.showDialogSafely(context, StandardDialog.Builder(context)
                    .setMessage("隐藏的照片将不在首页照片库中显示，但仍会在其他地方显示。已隐藏的照片可以在「相册」-「照片整理」-「从照片库中隐藏」查看")
                    .setCancelable(false)
                    .setPositiveButton("我知道了") { _: DialogInterface, i: Int ->
                        action.run()
                    }
                    .create())
        } else {
            action.run()
        }
        // list.size is the number of assets asked to hide, not the number written.
        Monitor.logGroup03("hide_click", FragmentTracker.currentName(), FragmentTracker.previousName(), list.size);

    }

    /**
     * A toast is shown only when useToast is false; with useToast true, the favorite happens with
     * no message either way.
     */
    fun addToFavorite(sc: SpaceContext, useToast: Boolean, context : Context, onCompleted: Action, list: List<AssetEntry>) {
        val assetIds = list.map { it.asset.localId }
        var ref: Disposable? = null
        BehaviorRecorder.record(FavoriteAssets())
        // Same pipeline as hiding, with tag 70001.
        val writer = ServiceLocator.getSpaceComponent(sc).tagRelationWriter()
        // A failed build or write reaches the error branch.
        ref = writer.buildTagRelations(70001L, assetIds)
                .map { relation: TagAssetRelation -> writer.addRelationToAlbum(relation) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ id: Boolean? ->

                    if (!useToast) {
                        // Shares showBackupHint with onAdded: whichever shows a success toast
                        // first uses and clears it.
                        if (showBackupHint) {
                            ToastUtil.showToast(context, "收藏成功，开始备份")
                            showBackupHint = false
                        } else {
                            ToastUtil.showToast(context, "已收藏")
                        }
                    }

                    // onCompleted is skipped on failure.
                    onCompleted.run()
                    ref?.dispose()
                }, { onError: Throwable ->
                    if (!useToast) {
                        ToastUtil.showToast(context, "收藏失败")
                    }
                    ref?.dispose()
                })
    }

    /**
     * Same pipeline with tag 70005. No behavior is recorded here, unlike favoriting and hiding.
     * Toasts appear only when useToast is false.
     */
    fun addToRecycleBin(sc: SpaceContext, useToast: Boolean, context : Context, callback: Action, list: List<AssetEntry>) {
        val selectedIds = list.map { it.asset.localId }
        var ref: Disposable? = null
        val writer = ServiceLocator.getSpaceComponent(sc).tagRelationWriter()
        ref = writer.buildTagRelations(70005L, selectedIds)
                .map { relation: TagAssetRelation -> writer.addRelationToAlbum(relation) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ id: Boolean? ->
                    if (!useToast) {
                        ToastUtil.showToast(context, "已添加到待删除")
                    }
                    callback.run()
                    ref?.dispose()
                }, { throwable: Throwable ->
                    if (!useToast) {
                        ToastUtil.showToast(context, "添加到待删除失败")
                    }
                    ref?.dispose()
                })
    }

    /**
     * The silent Action runs once the tag 70006 relations are stored, and also after a failure.
     */
    fun removeAssetTags(sc: SpaceContext, silent: Action, list: List<AssetEntry>) {
        val assetIds = list.map { it.asset.localId }
        var ref: Disposable? = null
        val writer = ServiceLocator.getSpaceComponent(sc).tagRelationWriter()
        // storeTagRelation is used here rather than addRelationToAlbum.
        ref = writer.buildTagRelations(70006L, assetIds)
                .map { relation: TagAssetRelation -> writer.storeTagRelation(relation) }
                .onErrorReturn { false }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ id: Boolean? ->
                    silent.run()
                    // onErrorReturn turns any failure into false, so this branch handles failures
                    // too. The value passed in is not checked.
                    ref?.dispose()
                }, { throwable: Throwable ->
                    ref?.dispose()
                })
    }

    /** The second step of a move: once the assets left their album, they go into the chosen one. */
    fun addAssetsAfterRemoval(writer: AlbumTagRelationWriter, albumId: Long, ids: List<String>, removed: Boolean): Single<Boolean> =
        writer.addToAlbum(albumId, ids)

    /** A finished move ends as an add does: the toast, next, and the album screen when action is 0. */
    fun onMoveFinished(context: Context, next: () -> Unit, ref: Ref.ObjectRef<Disposable>, action: Int,
                       spaceContext: SpaceContext, albumId: Long, added: Boolean?) =
        onAdded(context, false, next, ref.element, action, spaceContext, albumId)

    /**
     * Ends a failed move: one failure toast, then the subscription held in the ObjectRef is
     * disposed.
     */
    fun onMoveFailed(context: Context, ref: Ref.ObjectRef<Disposable>, throwable: Throwable) {
        ToastUtil.showToast(context, "添加失败")
        ref.element?.dispose()
    }

    /**
     * next receives the created album on the main thread. If creation fails, or the profile is
     * invalid, the failure is only logged.
     */
    fun showNewAlbumDialog(context: Context, spaceContext: SpaceContext, next: (album: Album) -> Unit) {
        trackNewAlbumClick(spaceContext, "show")
        ToastUtil.showDialogSafely(context, StandardDialog.Builder(context)
                .setTitle("新建相册")
                .setInput(hint = "请输入相册名称", inputType = InputType.TYPE_CLASS_TEXT) { dialog, input ->
                    val profile = UserProfileManager.getProfile()
                    // An invalid profile stops the album from being created, and next is never
                    // called.
                    if (!profile.isInValid) {
                        val newAlbumName = input.toString()
                        val ownerId = profile.id
                        val albumCreateUsecase = ServiceLocator.getSpaceComponent(spaceContext).getAlbumTagList()

                        // Privacy spaces build their album with createByPrivacy; every other space
                        // type uses create.
                        val album = if (spaceContext.type == SpaceContext.SpaceType.PRIVACY) Album.createByPrivacy(newAlbumName, ownerId)
                        else Album.create(newAlbumName, ownerId)

                        // The disposable from this subscription is not kept, so it lasts until
                        // createAlbum finishes.
                        albumCreateUsecase.createAlbum(album)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ next.invoke(it) }, { throwable: Throwable ->
                                    Logger2.e("AddMediasToAlbumActions", "create album failed: ${throwable.message}")
                                })
                    } else {
                        Logger2.e("AddMediasToAlbumActions", "create album failed, $profile is invalid!")
                    }

                }
                .setPositiveButton("确定") { _, _ ->
                    trackNewAlbumClick(spaceContext, "confirm")
                    // Only in a space marked isFirstCreate does confirming turn on
                    // ratingOnHomePage. The flag is written only when it is false.
                    if (spaceContext.isFirstCreate) {
                        SettingsStore.getInstance().let {
                            if (!it.ratingOnHomePage) {
                                it.ratingOnHomePage = true
                            }
                        }
                    }
                }
                .setNegativeButton("取消") { _, _ ->
                    trackNewAlbumClick(spaceContext, "cancel")
                }
                .create());

    }

    /**
     * Sends each dialog event ("show", "confirm", "cancel") to both ServiceReporter and Monitor.
     */
    private fun trackNewAlbumClick(sc: SpaceContext, action: String) {
        val reporter = ServiceReporter(sc)
        // The album list is read on the calling thread, the UI thread when called from the dialog.
        reporter.reportSilently("clickNewAlbum", action)
        // last value: 1 when the space already has albums, else 0
        Monitor.logGroup44("clickNewAlbum", action, if (ServiceLocator.getSpaceComponent(sc).albumRepository().getAll(false).isEmpty()) 0 else 1);
    }
}
