/*
 * Keeps in-memory copies of two folder whitelists, one for folders shown in the photo library and
 * one for automatic backup, backed by the two DAOs passed in. On construction it may seed both
 * tables on a background executor. A cached or bundled JSON file lists root paths and relative
 * folders, each usable root is joined with each folder, and the results go into the DAOs and the
 * maps. It then loads all stored rows into the maps, guarded by the loaded flag. Each map update
 * pushes that map's new size through a BehaviorSubject so observers can react.
 */
package app.asset.entry

import android.content.Context
import android.os.Environment
import android.os.storage.StorageManager
import android.text.TextUtils
import app.asset.extra.AutoBackupWhiteListDao
import app.asset.extra.PhotoLibWhiteListDao
import app.util3.FileUtils2
import app.util3.JsonUtils
import app.util3.Logger2
import app.util3.StoragePaths
import app.util.executor.ExecutorHolder
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import cn.lorriren.domain.core.entity.AutoBackupWhiteList
import cn.lorriren.domain.core.entity.PathInfo
import cn.lorriren.domain.core.entity.PhotoLibWhiteList
import multidex.appContext
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import io.reactivex.functions.Predicate
import io.reactivex.internal.operators.maybe.MaybeFilterSingle
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.Array
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class ConfigStore(
    @JvmField val photoLibDao: PhotoLibWhiteListDao,
    @JvmField val autoBackupDao: AutoBackupWhiteListDao,
) {
    /**
     * Set on the executor thread once the stored rows have been merged, and read by
     * loadWhiteLists; volatile so that read sees the write across threads.
     */
    @Volatile
    var loaded: Boolean = false
    val context: Context = appContext
    /**
     * Keyed by each entry's key; entries are added or replaced by updatePhotoLibConfig and removed
     * only by the clear in loadWhiteLists.
     */
    val photoLibWhiteLists = ConcurrentHashMap<String, PhotoLibWhiteList>()
    /** The same entries keyed by their folder's tail ("dcim/camera"), as AssetEntryManager looks a file's folder up. */
    val whiteListMap = ConcurrentHashMap<String, PhotoLibWhiteList>()
    /**
     * Emits the photo-library map size after every update; as a BehaviorSubject it replays the
     * latest count, starting at 0, to each new subscriber.
     */
    val photoLibTrigger: Subject<Int> = BehaviorSubject.createDefault(0)
    /**
     * Keyed by each entry's key and only added to or replaced here; getAutoBackupWhiteList
     * lowercases its argument before looking it up.
     */
    @JvmField val autoBackupWhiteLists = ConcurrentHashMap<String, AutoBackupWhiteList>()
    val autoBackupTrigger: Subject<Int> = BehaviorSubject.createDefault(0)

    init {
        // Decides whether seeding runs. A pending experiment-filter change forces it once by
        // clearing the flag; otherwise it runs only while either DAO has no rows. For example, 5
        // photo-library rows and 0 backup rows returns true and reseeds both tables.
        val predicate = Predicate<Int> {
            val setting = SettingsStore.getInstance()
            if (setting.configCache.getBoolean(SettingKey.EXPERIMENT_FILTER_VALUE_CHANGE)) {
                setting.configCache.setBoolean(SettingKey.EXPERIMENT_FILTER_VALUE_CHANGE, false)
                return@Predicate true
            }
            val photoLibCount = photoLibDao.count()
            val autoBackupCount = autoBackupDao.count()
            photoLibCount == 0 || autoBackupCount == 0
        }
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(predicate, "predicate is null")
        // Filtering a Single of 0 gives a Maybe that succeeds only when the predicate is true;
        // when it is false the Maybe just completes, so onSuccess below never runs.
        val filtered = MaybeFilterSingle<Int>(io.reactivex.Single.just(0), predicate)

        val onSuccess = io.reactivex.functions.Consumer<Int> {
            val time = System.currentTimeMillis()
            val onShowInLibList = ArrayList<PhotoLibWhiteList>()
            val autoBackupList = ArrayList<AutoBackupWhiteList>()

            // The optimize setting picks which path file is read; both go through loadPathInfo, so
            // a cached copy takes precedence over the bundled asset.
            val pathInfo = if (SettingsStore.getInstance().experimentFilterOptimize) {
                loadPathInfo("newPath.json")
            } else {
                loadPathInfo("path.json")
            }
            // A set, so the same root string arriving twice is joined with the folders only once.
            val imageRootPaths = HashSet<String>(16)
            if (pathInfo != null) {
                for (rootPath in pathInfo.root_paths) {
                    // The placeholder stands for primary shared storage, used only when emulated;
                    // a trailing slash is ensured so folder names can be appended directly.
                    if (rootPath == "\$SDCARD\$") {
                        // primary shared storage counts only when it is emulated
                        val sdcardPath = if (Environment.isExternalStorageEmulated()) {
                            val absolutePath = Environment.getExternalStorageDirectory().absolutePath
                            if (absolutePath.endsWith("/")) absolutePath else "$absolutePath/"
                        } else {
                            null
                        }
                        if (!TextUtils.isEmpty(sdcardPath)) {
                            imageRootPaths.add(sdcardPath!!)
                        }
                    } else if (rootPath == "/storage/\$EXT_SDCARD\$/") {
                        // removable volumes are looked up by reflection once and cached
                        if (StoragePaths.pathList.isEmpty()) {
                            // StorageManager.getVolumeList and the StorageVolume getters are
                            // reached through reflection. Any failure is swallowed, keeping
                            // whatever volumes were added before it. Because the cache is filled
                            // only when empty, the reflection repeats on every run when no
                            // removable volume exists.
                            val manager = context.getSystemService("storage") as StorageManager
                            try {
                                val volumeClass = Class.forName("android.os.storage.StorageVolume")
                                val getVolumeList = manager.javaClass.getMethod("getVolumeList")
                                val getPath = volumeClass.getMethod("getPath")
                                val isRemovable = volumeClass.getMethod("isRemovable")
                                val volumes = getVolumeList.invoke(manager)
                                val length = Array.getLength(volumes)
                                for (i in 0 until length) {
                                    val volume = Array.get(volumes, i)
                                    val path = getPath.invoke(volume) as String
                                    val removable = isRemovable.invoke(volume) as Boolean
                                    if (removable && !TextUtils.isEmpty(path)) {
                                        StoragePaths.pathList.add(path)
                                    }
                                }
                            } catch (e: Exception) {
                                // volumes that can't be read are left out
                            }
                        }
                        for (removablePath in StoragePaths.pathList) {
                            imageRootPaths.add(if (removablePath.endsWith("/")) removablePath else "$removablePath/")
                        }
                    } else if (!TextUtils.isEmpty(rootPath)) {
                        // Any other non-empty root counts only if it exists as a directory at this
                        // moment; it is added unchanged, so its trailing slash must come from the
                        // JSON.
                        val file = File(rootPath)
                        if (file.exists() && file.isDirectory) {
                            imageRootPaths.add(rootPath)
                        }
                    }
                }
            }
            if (imageRootPaths.isNotEmpty()) {
                // Each folder is paired with each root, so 2 roots and 3 folders give 6 entries
                // per list. For example, root /storage/emulated/0/ and folder DCIM/Camera give
                // /storage/emulated/0/dcim/camera, lowercased with the default locale.
                pathInfo?.paths?.forEach { pathItem ->
                    imageRootPaths.forEach { rootPath ->
                        val path = StringBuilder(rootPath).append(pathItem.path).toString()
                            .lowercase(Locale.getDefault())
                        val showInLibItem =
                            PhotoLibWhiteList(path, 0, pathItem.default_import)
                        val autoBackupItem = AutoBackupWhiteList(
                            path,
                            pathItem.default_import,
                            AutoBackupWhiteList.TYPE_PATH
                        )
                        onShowInLibList.add(showInLibItem)
                        autoBackupList.add(autoBackupItem)
                    }
                }
            }

            Logger2.debug(
                "ConfigStore",
                "initPhotoLibWhiteListConfig  cost : " + (System.currentTimeMillis() - time) + " ms"
            )

            // Rows are written to each DAO before its map and trigger are updated, so observers
            // woken by a trigger find the rows already stored.
            photoLibDao.insert(onShowInLibList)
            updatePhotoLibConfig(onShowInLibList)
            autoBackupDao.insert(autoBackupList)
            updateAutoBackupConfig(autoBackupList)

            Logger2.debug(
                "ConfigStore",
                "insertWhiteList  cost : " + (System.currentTimeMillis() - time) + " ms"
            )
        }
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(onSuccess, "onSuccess is null")
        // Calls onSuccess only when the filtered Maybe succeeds; the other hooks are no-ops.
        val peeked = io.reactivex.internal.operators.maybe.MaybePeek<Int>(
            filtered, io.reactivex.internal.functions.Functions.emptyConsumer(), onSuccess, io.reactivex.internal.functions.Functions.emptyConsumer(),
            io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.EMPTY_ACTION
        )
        val scheduler = ExecutorHolder.getExecutor()
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null")
        // Subscribing on the shared executor moves the predicate's DAO counts and the whole
        // seeding off the constructing thread.
        val subscribedOn = io.reactivex.internal.operators.maybe.MaybeSubscribeOn<Int>(peeked, scheduler)
        val onError = io.reactivex.functions.Consumer<Throwable> {
            Logger2.errorMsg("ConfigStore", "onErr:$it")
        }
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(onError, "onError is null")
        // Errors from the predicate or from seeding are logged here. The final observer below
        // ignores success and passes errors on to ON_ERROR_MISSING, so they are still reported
        // after logging.
        val source: io.reactivex.Maybe<Int> = io.reactivex.internal.operators.maybe.MaybePeek<Int>(
            subscribedOn, io.reactivex.internal.functions.Functions.emptyConsumer(), io.reactivex.internal.functions.Functions.emptyConsumer(), onError,
            io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.EMPTY_ACTION
        )
        io.reactivex.internal.functions.ObjectHelper.requireNonNull<io.reactivex.functions.Consumer<Int>>(io.reactivex.internal.functions.Functions.emptyConsumer<Int>(), "onSuccess is null")
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, "onError is null")
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(io.reactivex.internal.functions.Functions.EMPTY_ACTION, "onComplete is null")
        source.subscribe(io.reactivex.internal.operators.maybe.MaybeCallbackObserver<Int>(io.reactivex.internal.functions.Functions.emptyConsumer(), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION))

        // Called right after the seeding is subscribed, so it may run while seeding is still in
        // progress on the executor; both write into the same concurrent maps.
        loadWhiteLists()
    }

    /**
     * Reads the named file from the cache directory when it exists, otherwise from the app's
     * assets. A failed read yields an empty string, and a parse failure or null result is logged
     * and returns null.
     */
    fun loadPathInfo(fileName: String): PathInfo? {
        val context = appContext
        val cacheFile = File(context.cacheDir, fileName)
        val jsonStr = if (cacheFile.exists()) {
            try {
                FileUtils2.readStreamToString(FileInputStream(cacheFile))
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                ""
            }
        } else {
            try {
                FileUtils2.readStreamToString(context.assets.open(fileName))
            } catch (e: IOException) {
                ""
            }
        }
        var pathInfo: PathInfo?
        try {
            pathInfo = JsonUtils.fromJson(jsonStr, PathInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            pathInfo = null
        }
        if (pathInfo == null) {
            Logger2.errorMsg("ConfigStore", "path info is invalid")
            return null
        }
        return pathInfo
    }

    /**
     * Adds or replaces each entry in photoLibWhiteLists and, when buildPathTail yields a tail, in
     * whiteListMap as well. It then emits the map's total size, not the number just added.
     */
    fun updatePhotoLibConfig(whiteLists: List<PhotoLibWhiteList>) {
        Logger2.verbose("ConfigStore", "updateShowInLibConfig:" + whiteLists.size)
        whiteLists.forEach {
            photoLibWhiteLists[it.key] = it
            StoragePaths.buildPathTail(it.key, true)?.let { tail -> whiteListMap[tail] = it }
        }
        photoLibTrigger.onNext(photoLibWhiteLists.values.size)
    }

    /**
     * Synchronized and guarded by loaded, so once a load has completed, later calls do nothing. A
     * call made before completion clears the maps and starts another read.
     */
    @Synchronized
    fun loadWhiteLists() {
        if (loaded) return
        // Cleared on the calling thread before the background read refills them, so lookups may
        // briefly see empty maps.
        photoLibWhiteLists.clear()
        whiteListMap.clear()

        io.reactivex.Observable
            .just(0)
            .subscribeOn(ExecutorHolder.getExecutor())
            .doOnError(io.reactivex.functions.Consumer<Throwable> {
                Logger2.errorMsg("ConfigStore", "onErr:$it")
            })
            .subscribe(object : io.reactivex.Observer<Int> {
                // Runs after onNext, so loaded turns true only once the stored rows have been
                // merged.
                override fun onComplete() {
                    loaded = true
                }

                // Runs on the executor. It reads every stored row from both DAOs and merges them
                // through the update methods, which also fire the triggers.
                override fun onNext(ignore: Int) {
                    val photoLibList = photoLibDao.getAll()
                    val autoBackupList = autoBackupDao.getAll()
                    updatePhotoLibConfig(photoLibList)
                    updateAutoBackupConfig(autoBackupList)
                }

                override fun onError(e: Throwable) {
                    Logger2.errorReport("ConfigStore", e)
                }

                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                }
            })
    }

    /**
     * Adds or replaces entries by key without removing older ones, then emits the whole map size.
     */
    fun updateAutoBackupConfig(whiteList: List<AutoBackupWhiteList>) {
        Logger2.debug(
            "ConfigStore",
            "updateAutoBackupConfig:" + whiteList.size + this.toString()
        )
        whiteList.forEach {
            autoBackupWhiteLists[it.key] = it
        }
        autoBackupTrigger.onNext(autoBackupWhiteLists.values.size)
    }

    fun getAutoBackupWhiteList(dirPath: String): AutoBackupWhiteList? {
        // The path is lowercased with the default locale to match keys built from lowercased
        // paths, as seeding produces, so callers may pass any case.
        return autoBackupWhiteLists[dirPath.lowercase(Locale.getDefault())]
    }

    /**
     * Persists first, then copies the entries into memory and fires autoBackupTrigger.
     */
    fun insertAutoBackupWhiteLists(list: List<AutoBackupWhiteList>) {
        autoBackupDao.insert(list)
        updateAutoBackupConfig(list)
    }

    fun getAllAutoBackupWhiteLists(): Collection<AutoBackupWhiteList> {
        // Returns the map's live values view, so later updates show through it.
        return autoBackupWhiteLists.values
    }
}
