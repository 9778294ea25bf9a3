/*
 * Shows the device's photo folders as switchable rows under a header, with checks that follow the
 * view model's selected paths. Setup subscribes to two streams. Selected-path changes repaint the
 * checks. Folder-repository emissions are mapped to folder items and rebuilt into rows, and an
 * empty folder list shows the empty-state holder. Toggles flow through FolderCheckListener into
 * the view model, which re-emits the selection. If any required permission is denied, or the check
 * throws, the no-data image is shown.
 */
package app.backup.whitelist

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.backup.whitelist.WhiteListAdapter.FolderListItem
import app.backup.whitelist.WhiteListAdapter.HeaderListItem
import app.space.ui2.AbsFragment
import io.reactivex.schedulers.Schedulers as EpSchedulers
import app.util3.Logger2
import app.util3.Permissions
import io.reactivex.android.schedulers.AndroidSchedulers
import tc.lorriren.R

class PhotoLibWhiteListFragment : AbsFragment() {

  override fun getContentLayoutId(): Int = R.layout.photo_lib_white_list_setting_fragment

  lateinit var viewModel: PhotoLibWhiteListViewModel
  private var recyclerView: RecyclerView? = null
  private var adapter: WhiteListAdapter? = null

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    viewModel = ViewModelProvider(this, spaceStore)[PhotoLibWhiteListViewModel::class.java]

    recyclerView = view?.findViewById(R.id.recycler)
    recyclerView?.let {
      it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
    adapter = WhiteListAdapter()
    adapter?.switchClickListener = FolderCheckListener(this@PhotoLibWhiteListFragment)
    recyclerView?.adapter = adapter

    disposables.add(
      viewModel.selectedPathsSubject
        .doOnNext { t ->
          adapter?.checkedPaths = t.toList()
        }
        .subscribe(
          { },
          { t ->
            Logger2.errorReport("PhotoLibWhiteListSettingFragment", t)
          }
        )
    )

    disposables.add(
      viewModel.folderRepo.foldersSubject.map { it.values.toList() }
        .map {
          viewModel.toFolderItems(it)
        }
        .subscribeOn(EpSchedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext {
          // Runs before the filter below. So when every folder has zero photos, the empty state is
          // hidden yet the rows stay unchanged.
          if (it.isNullOrEmpty()) {
            spaceContextHolder.showNow()
          } else {
            spaceContextHolder.hideNow()
          }
        }
        // the list is only updated when some folder has photos
        .filter {
          it.any { folderInfo -> folderInfo.photoNum != 0 }
        }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { t ->
          adapter?.apply {
            // The header takes index 0 and folders shift by one: three folders give four items,
            // with t[0] at index 1.
            items = MutableList(t.size + 1) { index ->
              if (index == 0) {
                HeaderListItem()
              } else {
                FolderListItem(t[index - 1])
              }
            }
            notifyDataSetChanged()
          }
        }
        .subscribe(
          { },
          { t -> Logger2.errorReport("PhotoLibWhiteListSettingFragment", t) }
        )
    )

    activity?.let {
      // Any exception during the check counts as missing permission.
      val hasPermission = try {
        Permissions.permissions.all { permission -> ContextCompat.checkSelfPermission(it, permission) != PackageManager.PERMISSION_DENIED }
      } catch (e: Exception) {
        e.printStackTrace()
        false
      }
      if (!hasPermission) {
        spaceContextHolder.setImage2(R.drawable.ic_no_data)
        spaceContextHolder.showNow()
      }
    }
  }
}
