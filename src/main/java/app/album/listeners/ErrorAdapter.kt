/*
 * Backs the download-error list: it holds SpaceErrorItem rows and binds each to a thumbnail, size,
 * path and error text. Selection state lives on the rows (inEditor, checked) plus the isSelecting
 * flag; enterSelectMode, selectAll, clearSelection and load set it and then redraw the rows.
 * enterSelectMode, selectAll and row toggles publish the checked count on selectCountSubject,
 * which the fragment turns into the action mode title. Long clicks start the fragment's action
 * mode; plain clicks either toggle a row or hand the entry list to listener. getBounds reports
 * where a row's thumbnail sits on screen.
 */
package app.album.listeners

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.ResourceIds
import app.ui.error.SpaceErrorItem
import app.preview.detail.BoundsProvider
import app.space.di.ServiceLocator
import app.glide.asset.AssetEntryModel
import app.res.color.util.DisplayUtils
import app.util3.FileUtils2 as FileUtils
import app.util3.Logger2 as Logger
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.standard.ui.widget.ProportionImageView
import com.bumptech.glide.Glide
import io.reactivex.subjects.BehaviorSubject
import lorriren.common.util.AlphaAnimHelper
import tc.lorriren.R

class ErrorAdapter(private val fragment: DownloadErrorListFragment) :
    RecyclerView.Adapter<ErrorAdapter.ErrorViewHolder>(), BoundsProvider<AssetEntry> {

    /**
     * Replaced in place by load; row positions index into it, and selectedItems and getBounds read
     * it.
     */
    var items: MutableList<SpaceErrorItem> = mutableListOf()

    /**
     * Set by enterSelectMode and cleared by clearSelection; load and onBindViewHolder read it to
     * keep reloaded rows in editor mode and to show or hide the check icon.
     */
    var isSelecting: Boolean = false

    var listener: ItemDownloadListener? = null

    /**
     * A BehaviorSubject, so a new subscriber gets the latest count at once.
     */
    val selectCountSubject = BehaviorSubject.create<Int>()

    /**
     * Finds the row whose entry id matches and measures its thumbnail on screen; a null entry, an
     * unknown id or a row with no laid-out view all give an empty Rect.
     */
    override fun getBounds(entry: AssetEntry?): Rect {
        if (entry == null) {
            return Rect()
        }
        val recyclerView = fragment.requireView().findViewById<RecyclerView>(ResourceIds.recycler_view)

        val layoutManager = recyclerView.layoutManager

        val position = items.indexOfFirst { it.entry?.id == entry.id }
        if (position < 0) {
            return Rect()
        }
        // A row scrolled off screen has no view, so it has no bounds.
        val itemView = layoutManager?.findViewByPosition(position) ?: return Rect()

        val iv = itemView.findViewById<ProportionImageView>(R.id.iv_asset)
        val lct = IntArray(2)
        iv.getLocationOnScreen(lct)
        // Example: a 200x200 thumbnail at screen point (40, 300) gives Rect(40, 300, 240, 500).
        return Rect(lct[0], lct[1], lct[0] + iv.width, lct[1] + iv.height)
    }

    fun selectedItems(): List<SpaceErrorItem> {
        return items.filter { it.checked }
    }


    /**
     * Unlike selectAll and enterSelectMode, this publishes no count.
     */
    fun clearSelection() {
        isSelecting = false
        if (items.isEmpty()) return
        for (item in items) {
            item.inEditor = false
            item.checked = false
        }
        notifyItemRangeChanged(0, items.size)
    }


    /**
     * Keeps the selection across a reload: while selecting, checked asset ids are remembered and
     * incoming rows with the same assetId come back checked. Example: rows a, b, c with b checked,
     * reloaded as b, d, leaves b checked and both rows in editor mode. Incoming rows not
     * remembered keep their own checked value.
     */
    @Suppress("NotifyDataSetChanged")
    fun load(data: List<SpaceErrorItem>) {
        val selectIds = mutableListOf<String>()
        if (isSelecting) {
            selectIds += this.items.filter { it.checked }.map { it.assetId }
        }
        this.items.clear()
        this.items.addAll(data)

        this.items.forEach {
            if (selectIds.contains(it.assetId)) {
                it.checked = true
            }
            it.inEditor = isSelecting
        }
        notifyItemRangeChanged(0, if (this.items.size == 0) 1 else this.items.size)
    }

    /**
     * Counts checked rows afresh on each call rather than tracking changes.
     */
    fun notifySelectCount() {
        val checkedItems = items.filter { it.checked }
        selectCountSubject.onNext(checkedItems.size)

    }

    override fun onBindViewHolder(holder: ErrorViewHolder, position: Int) {
        val item = items[position]

        val itemView = holder.itemView

        // Entering selection shows the check icon, and it and the size text slide from one icon
        // width to 0. The visibility test stops this from replaying while the icon is already
        // visible.
        if (isSelecting) {
            if (itemView.findViewById<ImageView>(ResourceIds.select_status).visibility != View.VISIBLE) {
                itemView.findViewById<ImageView>(ResourceIds.select_status).visibility =
                    View.VISIBLE
                AlphaAnimHelper.translateX(
                    itemView.findViewById<TextView>(ResourceIds.tv_asset_size),
                    itemView.findViewById<ImageView>(ResourceIds.select_status).width.toFloat(),
                    0f
                )
                AlphaAnimHelper.translateX(
                    itemView.findViewById<ImageView>(ResourceIds.select_status),
                    itemView.findViewById<ImageView>(ResourceIds.select_status).width.toFloat(),
                    0f
                )
            }
        } else {
            // Leaving selection slides both back out by one icon width, with SelectStatusHider
            // attached to the icon's animation.
            if (itemView.findViewById<ImageView>(ResourceIds.select_status).visibility != View.INVISIBLE) {
                AlphaAnimHelper.translateX(
                    itemView.findViewById<TextView>(ResourceIds.tv_asset_size),
                    0f,
                    itemView.findViewById<ImageView>(ResourceIds.select_status).width.toFloat()
                )
                AlphaAnimHelper.translateX(
                    itemView.findViewById<ImageView>(ResourceIds.select_status),
                    0f,
                    itemView.findViewById<ImageView>(ResourceIds.select_status).width.toFloat()
                )
                    .addListener(SelectStatusHider(holder))
            } else {
                // Icon already hidden: the size text is placed straight at a 52 dp offset without
                // animating.
                itemView.findViewById<TextView>(ResourceIds.tv_asset_size).translationX =
                    DisplayUtils.dpToPx(itemView.context, 52f)
                        .toFloat()
            }
        }

        val assetEntryManager = ServiceLocator.getSpaceComponent(item.spaceContext).assetEntryStore()
        // Thumbnail and size are filled only when this space's entry store has an entry for the
        // asset.
        val entry = assetEntryManager.getFirstEntryByAssetId(item.assetId)
        if (entry != null) {
            // The Glide model is sized to the image view's current width and height.
            val request = AssetEntryModel(
                entry,
                itemView.findViewById<ProportionImageView>(ResourceIds.iv_asset).width,
                itemView.findViewById<ProportionImageView>(ResourceIds.iv_asset).height
            )
            Glide.with(itemView.findViewById<ProportionImageView>(ResourceIds.iv_asset)).asDrawable()
                .load(request)
                .into(itemView.findViewById<ProportionImageView>(ResourceIds.iv_asset))

            itemView.findViewById<TextView>(ResourceIds.tv_asset_size).text = FileUtils.formatByteSize(entry.asset.size)
        }
        itemView.findViewById<TextView>(ResourceIds.tv_asset_path).text = item.name

        itemView.findViewById<TextView>(ResourceIds.tv_reason).text = "错误原因：" + item.errorCode + ", " + item.reason

        // The checked state is mirrored on the icon only while the icon is visible.
        if (itemView.findViewById<ImageView>(ResourceIds.select_status).visibility == View.VISIBLE) {
            itemView.findViewById<ImageView>(ResourceIds.select_status).isSelected = item.checked
        }

        // Listeners are set again on every bind and capture this bind's item and position.
        itemView.setOnLongClickListener inner@{
            onItemLongClick(item, holder, position, fragment, this, it)
        }

        itemView.setOnClickListener inner@{
            onItemClick(holder, item, this, it)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ErrorViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.backup_error_item, parent, false)

        return ErrorViewHolder(itemView)

    }

    override fun getItemCount(): Int {

        return items.size
    }

    /**
     * Puts every row in editor mode and checks only the row at position, so -1 checks none. An
     * empty list still sets isSelecting but publishes no count.
     */
    @Suppress("NotifyDataSetChanged")
    fun enterSelectMode(position: Int) {
        isSelecting = true
        if (items.isEmpty()) return
        for (i in items.indices) {
            items[i].inEditor = true
            items[i].checked = i == position
        }
        notifySelectCount()
        notifyItemRangeChanged(0, items.size)
    }

    /**
     * Sets every row to the same checked value, then publishes the count; the fragment calls it
     * with true for select all and false for deselect all.
     */
    fun selectAll(checked: Boolean) {
        for (item in items) {
            item.checked = checked
        }
        notifySelectCount()
        notifyItemRangeChanged(0, items.size)
    }

    /**
     * Only a row not yet in editor mode starts selection: it starts the fragment's action mode,
     * then enterSelectMode(position) leaves this row as the one checked. It returns true either
     * way, so the long click is consumed.
     */
    private fun onItemLongClick(
        item: SpaceErrorItem,
        holder: ErrorViewHolder,
        position: Int,
        fragment: DownloadErrorListFragment,
        adapter: ErrorAdapter,
        view: View
    ): Boolean {
        if (!item.inEditor) {
            item.checked = true
            item.inEditor = true
            Logger.info(holder.tag, "itemView Id: $position")

            fragment.actionCallBack
                .startActionMode(
                    fragment.requireActivity(),
                    fragment.requireView().findViewById<RecyclerView>(
                        ResourceIds.recycler_view
                    ),
                    fragment.bottomMenu,
                    R.menu.menu_multi_select,
                    R.menu.fragment_download_fail,
                    "选择照片"
                )

            adapter.enterSelectMode(position)

        }
        return true
    }

    /**
     * In editor mode the icon's selected state is flipped and copied into item.checked without
     * rebinding the row. Outside it, the clicked entry and every row's non-null entry go to
     * listener.
     */
    private fun onItemClick(holder: ErrorViewHolder, item: SpaceErrorItem, adapter: ErrorAdapter, view: View) {

        Logger.info(holder.tag, "itemView clicked !")
        Logger.info(holder.tag, item.toString())
        if (item.inEditor) {
            Logger.info(holder.tag, "select_status " + holder.itemView.findViewById<ImageView>(ResourceIds.select_status).isSelected)
            holder.itemView.findViewById<ImageView>(ResourceIds.select_status).isSelected =
                !holder.itemView.findViewById<ImageView>(ResourceIds.select_status).isSelected
            item.checked = holder.itemView.findViewById<ImageView>(ResourceIds.select_status).isSelected
            adapter.notifySelectCount()
        } else {
            val assetEntries = items.mapNotNull { it.entry }
            this.listener?.onItemDownload(item.entry, assetEntries)
        }

    }

    inner class ErrorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Used only as the log tag for this row's clicks.
         */
        val tag = "DownloadErrorView"
    }

}
