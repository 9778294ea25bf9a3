/*
 * Shows folders in a two-column grid, with the "folder_type" argument choosing both the data
 * source and where a click leads. onCreate writes an extra into the arguments, and
 * onActivityCreated then builds the view model, sets up the RecyclerView and observes the matching
 * LiveData. Adapter clicks go through folderSubject to onFolderClicked, which reports the click
 * and navigates. The empty-state holder is shown as soon as the view exists and is toggled by each
 * emitted list.
 */
package app.folder.list

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.directory.DirectoryAdapter
import app.album.directory.FolderListViewModel
import app.analytics2.ServiceReporter
import app.home.ResourceIds
import app.res.color.util.DisplayUtils
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import cn.lorriren.domain.core.entity.Folder
import cn.lorriren.standard.ui.widget.SpacingItemDecoration
import tc.lorriren.R
import io.reactivex.subjects.PublishSubject

class FolderListFragment : AbsFragment() {

    private lateinit var viewModel: FolderListViewModel

    private val folderSubject = PublishSubject.create<Folder>()

    /**
     * Stays -1 until onActivityCreated reads the argument; only 0 and 1 bind data and navigate,
     * and any other value leaves the grid empty.
     */
    private var folderType = -1

    private lateinit var homePageMonitor: ServiceReporter

    override fun getContentLayoutId() = R.layout.directory_list_fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //获取viewModel
        viewModel = ViewModelProvider(this, spaceStore)[FolderListViewModel::class.java]

        //打点
        homePageMonitor = ServiceReporter(spaceContext)

        //获取文件夹类型
        folderType = arguments?.getInt("folder_type") ?: 0
        // This relies on the view already existing, because onActivityCreated runs after
        // onCreateView.
        val recyclerView = view!!.findViewById<RecyclerView>(ResourceIds.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(context, 2)

        val adapter2 = DirectoryAdapter(folderSubject, spaceContext)
        view!!.findViewById<RecyclerView>(ResourceIds.recycler_view).adapter =
            adapter2

        // Only the last spacing argument is non-zero: 10 dp, converted to pixels for the current
        // display.
        view!!.findViewById<RecyclerView>(ResourceIds.recycler_view)
            .addItemDecoration(
                SpacingItemDecoration(
                    0,
                    0,
                    0,
                    DisplayUtils.toPx(context, 10F)
                )
            )
        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        when (folderType) {
            0 -> {
                viewModel.getSortedFolders().observe(
                    viewLifecycleOwner
                ) { folders: List<Folder>? ->
                    this.bindDefaultFolders(
                        adapter2,
                        folders
                    )
                }
            }
            1 -> {
                viewModel.getFolders().observe(
                    viewLifecycleOwner
                ) { folders: List<Folder>? ->
                    this.bindAlternateFolders(
                        adapter2,
                        folders
                    )
                }
            }
        }

        // Clicks published to folderSubject by the adapter arrive here, and the subscription is
        // kept in the inherited disposables.
        disposables.add(folderSubject.subscribe { folder: Folder ->
            onFolderClicked(
                folder
            )
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The arguments are edited before super.onCreate so the base class sees
        // key_fragment_extra; type 0 maps to 10007, type 1 to 10002, and other types add nothing.
        when (arguments?.getInt("folder_type")) {
            0 -> {
                arguments?.putInt("key_fragment_extra", 10007)
            }
            1 -> {
                arguments?.putInt("key_fragment_extra", 10002)
            }
            else -> {}
        }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty state is shown up front so the screen has content before the first list
        // arrives.
        spaceContextHolder.setImage2(R.drawable.ic_no_data)
        spaceContextHolder.setMessage2("没有发现文件夹")
        spaceContextHolder.showNow()
    }


    /**
     * The click is reported before navigating, and navigation is skipped when no delegate is set.
     */
    private fun onFolderClicked(folder: Folder) {
        homePageMonitor.reportSilently("clickOneFolder")
        when (folderType) {
            0 -> {
                SpaceNavigatorProxy.delegate?.openPhotosPath(
                    this,
                    folder.path
                )
            }
            1 -> {
                SpaceNavigatorProxy.delegate?.openCloudPath(
                    this,
                    folder.path
                )
            }
            else -> {}
        }
    }

    /**
     * A null or empty list shows the empty-state holder and any other list hides it; the list then
     * goes to the adapter.
     */
    private fun bindDefaultFolders(
        folderAdapter: DirectoryAdapter,
        list: List<Folder>?
    ) {
        if (list == null || list.isEmpty()) {
            spaceContextHolder.showNow()
        } else {
            spaceContextHolder.hideNow()
        }

        folderAdapter.setData(list!!)
    }

    /**
     * Does the same work as bindDefaultFolders, but it is fed by the getFolders observer for type
     * 1.
     */
    private fun bindAlternateFolders(
        folderAdapter: DirectoryAdapter,
        list: List<Folder>?
    ) {
        if (list == null || list.isEmpty()) {
            spaceContextHolder.showNow()
        } else {
            spaceContextHolder.hideNow()
        }

        folderAdapter.setData(list!!)
    }

}
