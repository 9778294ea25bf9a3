/*
 * Full-screen dialog that lists filter options for a photos view model. The caller must set
 * filterState and assetFilter before the dialog is created, or it closes itself. Once the view
 * exists, onActivityCreated picks a FilterDelegate from the filter's runtime type and attaches an
 * AssetFilterAdapter to the grid. When an option is tapped, the adapter's callback logs it to
 * Monitor, applies the filter to the view model, calls reSubscribe on it and closes the dialog. A
 * tap on the background outside the items also closes it.
 */
package space.filter

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.events.Monitor
import app.photo.viewmodel.PhotosViewModel
import app.space.R
import app.space.ui2.AbsDialogFragment
import app.util2.CommonUtils
import app.util3.Logger2
import cn.lorriren.presentation.ui.filter.AssetFilter
import cn.lorriren.presentation.ui.filter.BaseMosaicFilterItemHelper.FilterOption
import cn.lorriren.standard.ui.widget.SpacesItemDecoration

class AssetFilterDialog : AbsDialogFragment() {

    /**
     * Set in onViewCreated and read in onActivityCreated, which runs after it.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Must be assigned before the dialog is shown. onCreate and onActivityCreated dismiss the
     * dialog while it is null.
     */
    var filterState: PhotosViewModel? = null
    /**
     * The filter whose options are listed. It is also the object passed to the adapter and applied
     * to filterState after a tap.
     */
    var assetFilter: AssetFilter<PhotosViewModel>? = null

    override fun getTheme(): Int {
        return R.style.AppTheme_FullScreenPopWindow
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        CommonUtils.setFullScreenFlags(window)
        window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // Without the view model a choice could not be applied, so the dialog closes before any
        // list is built.
        if (filterState == null) {
            dismissAllowingStateLoss()
            return
        }
        assetFilter?.let {

            // The first matching branch wins, so HideTaggedFilter is tested before
            // AssetFilterState.
            val filterDelegate = when (it) {
                is LibFilterDelegate.HideTaggedFilter -> {
                    // A DefaultFilterDelegate is passed into the LibFilterDelegate constructor.
                    LibFilterDelegate(spaceContext, DefaultFilterDelegate(spaceContext))
                }
                is AssetFilterState -> {
                    DefaultFilterDelegate(spaceContext)
                }
                else -> {
                    // An unrecognised filter type is logged and still shown with the default
                    // delegate.
                    Logger2.errorMsg("AssetFilterFactory", "match nothing, use default")
                    DefaultFilterDelegate(spaceContext)
                }
            }
            // In the callback, m is the tapped option, and the filter has already been changed by
            // the delegate.
            recyclerView!!.adapter = AssetFilterAdapter(it, filterDelegate) { m, f ->
                reportFilterSelected(m)
                // Applies the filter the delegate just modified to the view model, then calls
                // reSubscribe on it before closing.
                it.apply(filterState!!)
                filterState!!.reSubscribe()
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No title bar, together with the full-screen theme returned by getTheme.
        setStyle(STYLE_NO_TITLE, theme)
        // A dialog created without its filter or view model closes at once.
        if (assetFilter == null || filterState == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_asset_filter, container, true)
        return view
    }

    override fun onStart() {
        super.onStart()

        // The window size is set once the dialog is started, so it fills the screen in both
        // directions.
        dialog?.let { it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (assetFilter == null) {
            dismiss()
            return
        }

        // The root view receives taps that miss every item, which closes the dialog.
        view.setOnClickListener {
            dismissAllowingStateLoss()
        }

        recyclerView = view.findViewById(R.id.asset_filter_view)
        // Six columns. Each item's span comes from its type through the adapter's span lookup.
        recyclerView?.layoutManager = GridLayoutManager(context, 6, LinearLayoutManager.VERTICAL, false)
        recyclerView?.addItemDecoration(SpacesItemDecoration())

        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // No offsets are added until an adapter is attached.
                val adapter = parent.adapter ?: return
                // Only the first item gets its top offset replaced with 56dp and only the last
                // gets a 40dp bottom. A single-item list gets both, because the second set keeps
                // outRect.top.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(outRect.left, CommonUtils.dpToPx(context, 56f), outRect.right, outRect.bottom)
                }
                if (parent.getChildAdapterPosition(view) == adapter.itemCount - 1) {
                    outRect.set(outRect.left, outRect.top, outRect.right, CommonUtils.dpToPx(context, 40f))
                }
            }
        })
    }

    // Reports the chosen filter option to the monitor.
    private fun reportFilterSelected(m: FilterGroupController<*>) {
        // Enum controllers report their constant name. Any other controller reports the literal
        // placeholder.
        val name = if (m is Enum<*>) m.name else "unamed"
        // Status, view-by, order-by and mime-type options are logged with logGroup02 under their
        // own key and the enum name. Options that match no branch are not logged.
        if (m == FilterOption.StatusMixed || m == FilterOption.StatusLocal || m == FilterOption.StatusCloud) {
            Monitor.logGroup02("photoStatus", name)
        } else if (m == FilterOption.BackupStatusAll) {
            // Backup-status options use logGroup03 and send the localized label text instead of
            // the enum name.
            Monitor.logGroup03("photoFilter_backupStatus", getString(R.string.lib_all))
        } else if (m == FilterOption.BackupStatusNoBackup) {
            Monitor.logGroup03("photoFilter_backupStatus", getString(R.string.lib_no_backup))
        } else if (m == FilterOption.BackupStatusBackup) {
            Monitor.logGroup03("photoFilter_backupStatus", getString(R.string.lib_backup))
        } else if (m == FilterOption.ViewByDaily || m == FilterOption.ViewByMonthly || m == FilterOption.ViewByYearly) {
            Monitor.logGroup02("viewBy", name)
        } else if (m == FilterOption.OrderByCreateTime || m == FilterOption.OrderByUploadTime) {
            Monitor.logGroup02("orderBy", name)
        } else if (m == FilterOption.MimeTypeAll || m == FilterOption.MimeTypePhoto || m == FilterOption.MimeTypeVideo) {
            Monitor.logGroup02("mimeType", name)
        }
    }
}
