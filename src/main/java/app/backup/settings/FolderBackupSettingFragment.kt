/*
 * Shows one list of backup white-list candidates in a fragment: folders, albums (tags) or people,
 * picked by the page type passed to newInstance. Each time the host BackupSettingsActivity's
 * enabledSubject emits, loadByType runs the matching FolderTagViewModel pipeline, which publishes
 * rows to itemsLiveData. onDataChanged then swaps them into FolderAdapter. Toggling a row's switch
 * calls the auto-backup manager for that item's kind and pushes the new state into
 * checkInCardSubject. The activity's mobileBackupEnabled flag decides whether a checked item is
 * set as the backup target or added to it, and whether switches are shown on at all.
 */
package app.backup.settings

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.diagnostics.DiagnosticsConfig
import app.glide.asset.AssetEntryModel
import app.home.ResourceIds
import app.domain.people.PeopleQuery
import app.domain.people.Person
import app.space.di.ServiceLocator
import app.space.ui2.AbsFragment
import app.ui.select.SelectableAssetItem
import app.util.executor.ExecutorHolder
import app.util3.Logger2
import app.util3.Permissions
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AutoBackupWhiteList
import cn.lorriren.domain.core.entity.Folder
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.lite.ui.backup.BackupSettingsActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import tc.lorriren.R
import java.util.concurrent.TimeUnit

/**
 * 备份设置页面，有三种类型的列表展示。
 *
 * 1，自定义相册
 * 2，文件型相册
 * 3，人物
 *
 */
class FolderBackupSettingFragment : AbsFragment() {

    /**
     * Stays null when no arguments were given, and then loadByType does nothing.
     */
    private var pageType: Int? = null
    private lateinit var viewModel: FolderTagViewModel

    private val pageTypeKey = "page_type"
    /**
     * Starts at false and receives each switch's new checked state from the adapter.
     */
    val checkInCardSubject = BehaviorSubject.createDefault(false)
    var adapter: FolderAdapter = FolderAdapter(checkInCardSubject)

    override fun getContentLayoutId(): Int {
        return R.layout.folder_backup_setting_fragment
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment and created in onAttach, so it already exists when
        // onActivityCreated subscribes to it.
        viewModel = ViewModelProvider(this)[FolderTagViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Bundle.getInt returns 0 if the key is absent.
            pageType = requireArguments().getInt(pageTypeKey)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.findViewById<View>(ResourceIds.recycler_view) as RecyclerView).adapter = adapter
        (view?.findViewById<View>(ResourceIds.recycler_view) as RecyclerView).layoutManager = LinearLayoutManager(context)

        // isHasPerm becomes true only when no permission in Permissions.permissions is denied. If
        // the check throws, it stays false and the empty placeholder is shown.
        activity?.let {
            var isHasPerm = false
            try {
                isHasPerm =
                    Permissions.permissions.filter { perm -> ContextCompat.checkSelfPermission(it, perm) == PackageManager.PERMISSION_DENIED }.isEmpty()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (!isHasPerm)
                run {
                    spaceContextHolder.setImage2(R.drawable.ic_no_data)
                    spaceContextHolder.minHeightDp = 0
                    spaceContextHolder.showNow()
                }
        }

        // Requires the host activity to be a BackupSettingsActivity. The 200 ms debounce turns a
        // burst of emissions into one reload, run after the last emission in the burst.
        disposables.add((activity as BackupSettingsActivity).enabledSubject.debounce(200, TimeUnit.MILLISECONDS)
            .doOnNext {
                Logger2.info("ppp", "autoBackupEnable triggerRefreshCheckInCard===>" + pageType)
            }.doOnNext {
                loadByType()
            }.subscribe())

        // Tied to the view lifecycle, so updates stop when the view is destroyed while the
        // fragment lives on.
        viewModel.itemsLiveData.observe(viewLifecycleOwner) {
            onDataChanged(it)
        }
    }

    /**
     * Chooses one of three pipelines by pageType. Each one stores its subscription in
     * viewModel.disposable, and any other value loads nothing.
     */
    private fun loadByType() {
        pageType?.let {
            if (it == AutoBackupWhiteList.TYPE_PATH) {
                DiagnosticsConfig.getInstance()
                // Records the unfiltered entry count in the diagnostics user data before folders
                // load. A missing userDataProvider throws here, so no folders are loaded.
                val entriesSizeInfo =
                    "allEntriesNotDistinctSize:" + ServiceLocator.mySpace().assetEntryMgr.allEntries.size
                val userDataStore = DiagnosticsConfig.userDataProvider ?: throw NullPointerException()
                try {
                    userDataStore.userData.put("AutoBackupSettingViewModel", entriesSizeInfo)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // 文件路径的白名单
                viewModel.disposable =
                    ServiceLocator.mySpace().folderRepository().loadFolders().map {
                        viewModel.loadFolders(it)
                    }.observeOn(ExecutorHolder.getExecutor())
                        .doOnNext {
                            viewModel.storeItems(it)
                        }.subscribe({
                            viewModel.publishItems(it)
                        }) {
                            it.printStackTrace()
                        }
            } else if (it == AutoBackupWhiteList.TYPE_ALBUM) {
                // 相册的白名单
                viewModel.disposable =
                    Observable.just(0)
                        .map {
                            viewModel.loadAllTags(it)
                        }
                        .map {
                            viewModel.loadTags(it)
                        }.doOnNext {
                            viewModel.cacheTags(it)
                        }.subscribeOn(ExecutorHolder.getExecutor()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            viewModel.publishTags(it)
                        }) {
                            it.printStackTrace()
                        }
            } else if (it == AutoBackupWhiteList.TYPE_PEOPLE) {
                // 人脸的白名单
                viewModel.disposable = ServiceLocator.mySpace().getPeoples().getPeoples(PeopleQuery(viewModel.spaceContext)).observeOn(
                    ExecutorHolder.getExecutor())
                    .flatMapSingle {
                        viewModel.mapPeople(it)
                    }
                    .doOnNext {
                        viewModel.updateItems(it)
                    }.subscribe({
                        viewModel.publishCachedItems(it)
                    }, {
                        it.printStackTrace()
                    })
            }
        }
    }

    @Suppress("UNCHECKED_CAST", "UNCHECKED")
    private fun onDataChanged(data: List<SelectableAssetItem<*>>?) {
        Logger2.debug("ppp", data.toString() + " ===> " + pageType)
        if (data == null || data.isEmpty()) {
            spaceContextHolder.showNow()
        } else {
            spaceContextHolder.hideNow()
        }
        adapter.items = data!!
        adapter.notifyDataSetChanged()
    }


    /**
     * Rows are SelectableAssetItem values whose value is a Person, Folder or Tag. The subject
     * passed in is the fragment's checkInCardSubject.
     */
    inner class FolderAdapter(private val subject: BehaviorSubject<Boolean>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var items: List<SelectableAssetItem<*>> = listOf()

        inner class AutoBackupItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            // Reads the switch state after the click and stores it in the item. When checked, it
            // calls set...AutoBackup if mobile backup is off and add...ToBackup if it is on. When
            // unchecked, it calls remove.... Person and Tag use album methods with their id and
            // the second argument 200 or 100 respectively. Folder uses path methods. For example,
            // checking a Folder while mobileBackupEnabled is false calls setPathAutoBackup(path).
            // Values of any other type only update selected and the subject.
            fun onSwitchChanged(autoBackupItem: SelectableAssetItem<*>, holder: AutoBackupItemViewHolder, fragment: FolderBackupSettingFragment, adapter: FolderAdapter, switch: View) {
                val isChecked = holder.itemView.findViewById<SwitchCompat>(ResourceIds.folder_backup_switch).isChecked
                autoBackupItem.selected = isChecked
                val value = autoBackupItem.value
                if (value is Person) {
                    if (isChecked) {
                        if (!holder.isAutoBackupEnabled()) {
                            ServiceLocator.mySpace().autoBackupManager().setAlbumAutoBackup(value.id(), 200)
                        } else {
                            ServiceLocator.mySpace().autoBackupManager().addAlbumToBackup(value.id(), 200)
                        }
                    } else {
                        ServiceLocator.mySpace().autoBackupManager().removeAlbumFromBackup(value.id(), 200)
                    }
                } else if (value is Folder) {
                    if (isChecked)
                        if (!holder.isAutoBackupEnabled()) {
                            ServiceLocator.mySpace().autoBackupManager().setPathAutoBackup(value.path)
                        } else {
                            ServiceLocator.mySpace().autoBackupManager().addPathToBackup(value.path)
                        }
                    else
                        ServiceLocator.mySpace().autoBackupManager().removePathFromBackup(value.path)
                } else if (value is Tag) {
                    if (isChecked) {
                        if (!holder.isAutoBackupEnabled()) {
                            ServiceLocator.mySpace().autoBackupManager().setAlbumAutoBackup(value.id, 100)
                        } else {
                            ServiceLocator.mySpace().autoBackupManager().addAlbumToBackup(value.id, 100)
                        }
                    } else {
                        ServiceLocator.mySpace().autoBackupManager().removeAlbumFromBackup(value.id, 100)
                    }
                }
                adapter.subject.onNext(autoBackupItem.selected)
            }

            // Returns false when the fragment is detached or hosted by any other activity.
            fun isAutoBackupEnabled() : Boolean {
                val it = activity
                if (it is BackupSettingsActivity) {
                    return it.mobileBackupEnabled
                }
                return false
            }
        }

        /**
         * True if at least one current row is selected.
         */
        fun hasCheckedItem(): Boolean {
            return items.filter { it.selected }.isNotEmpty()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_folder_backup, viewGroup, false)
            return AutoBackupItemViewHolder(view)
        }

        override fun onBindViewHolder(rawHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = rawHolder as AutoBackupItemViewHolder
            val item = items[position]
            holder.itemView.findViewById<TextView>(ResourceIds.folder_name).text = item.title
            // The count label shows item.position.
            holder.itemView.findViewById<TextView>(ResourceIds.asset_count).text =
                "共${item.position}张"

            // The listener is re-set on every bind, so a recycled holder acts on its current item.
            // It fires on user clicks only, so setting isChecked below does not trigger it.
            holder.itemView.findViewById<SwitchCompat>(ResourceIds.folder_backup_switch).setOnClickListener {
                holder.onSwitchChanged(item, holder, outerFragment(), this, it)
            }

            // People covers load from a path string, and the other kinds load from an AssetEntry.
            if (item.value is Person) {
                loadCoverPath(outerFragment(), item.path, holder.itemView.findViewById(ResourceIds.img_cover))
            } else {
                // These are the row's current size, which is 0 before the view has been laid out.
                loadCover(outerFragment(), item.asset, holder.itemView.findViewById(ResourceIds.img_cover),
                    holder.itemView.width, holder.itemView.height)
            }
            // While mobile backup is off, every switch shows as off whatever item.selected holds.
            if (!holder.isAutoBackupEnabled())
                holder.itemView.findViewById<SwitchCompat>(ResourceIds.folder_backup_switch).isChecked = false
            else
                holder.itemView.findViewById<SwitchCompat>(ResourceIds.folder_backup_switch).isChecked = item.selected
        }

        private fun outerFragment() : FolderBackupSettingFragment {
            return this@FolderBackupSettingFragment
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(pageType: Int): FolderBackupSettingFragment {
            val fragment = FolderBackupSettingFragment()
            val bundle = Bundle()
            bundle.putInt(fragment.pageTypeKey, pageType)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * A null entry shows the ic_collections drawable, center-cropped, instead of loading
         * through Glide.
         */
        private fun loadCover(fragment: FolderBackupSettingFragment, entry: AssetEntry?, imageView: ImageView, width: Int, height: Int) {
            if (entry != null) {
                Glide.with(imageView).asBitmap().load(AssetEntryModel(entry, width, height)).apply(
                    RequestOptions().centerCrop()).into(imageView)
            } else {
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.setImageResource(
                    R.drawable.ic_collections)
            }
        }

        /**
         * Loads the path as a center-cropped bitmap.
         */
        fun loadCoverPath(fragment: FolderBackupSettingFragment, path: String?, imageView: ImageView) {
            Glide.with(imageView).asBitmap().load(path).apply(
                RequestOptions().centerCrop()).into(imageView)
        }
    }
}
