package app.backup.whitelist

import androidx.lifecycle.ViewModel
import app.backup.whitelist.WhiteListAdapter.Folder as FolderInfo
import app.space.di.ServiceLocator
import cn.lorriren.domain.core.entity.Folder
import io.reactivex.subjects.BehaviorSubject

class PhotoLibWhiteListViewModel : ViewModel() {
  val folderRepo = ServiceLocator.get().assetExtraCache()
  val configRepo = ServiceLocator.get().assetEntryMgr()
  val assetRepo = ServiceLocator.get().assetEntryMgr()
  val whiteListRepo = ServiceLocator.get().updateBackupConfig()
  var selectedPaths: MutableSet<String> = mutableSetOf()
  /**
   * The subject replays its latest set, so a subscriber attaching after init still receives the
   * initial selection.
   */
  val selectedPathsSubject: BehaviorSubject<Set<String>> = BehaviorSubject.create()

  init {
    // Seeds the selection from stored config, keeping the key of each entry whose isShowInLib is
    // set.
    selectedPaths.clear()
    selectedPaths.addAll(configRepo.configStore.photoLibWhiteLists.values.filter { it.isShowInLib }
      .map { it.key })
    selectedPathsSubject.onNext(selectedPaths)
  }

  fun toFolderItems(folderList: List<Folder>): List<FolderInfo> {
    return folderList.map {
      val path: String = it.path
      val displayName: String = it.title
      val numPhotos: Int = it.assetCount
      val coverAssetId: String = it.coverAssetId ?: ""
      // One lookup per folder, on the calling thread; the fragment calls this on the io scheduler.
      val galleryEntry = assetRepo.getFirstEntryByAssetId(coverAssetId)
      FolderInfo(path, displayName, numPhotos, galleryEntry)
    }
  }
}
