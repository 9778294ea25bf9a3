/*
 * Shows a list of spaces in a RecyclerView, where each space row can open an extra settings row
 * directly below it. SpaceListAdapter keeps the rows in `data`. submitData works out the changes
 * with DiffUtil and applies them through an AdapterListUpdateCallback, which is created only once
 * the adapter is attached to a RecyclerView. Every clickable view stores its holder in its tag, so
 * one shared click listener can find the row's adapter position. That listener then either calls
 * SpaceItemListener or adds and removes the settings row, which it tracks through pendingPosition.
 * UpdateAddFeedPermission is a suspend lambda that saves a space's feed-permission value and
 * starts a sync.
 */
package app.space.ui

import account.entity.UserProfileManager
import android.graphics.Outline
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.home.ResourceIds
import androidx.recyclerview.widget.AdapterListUpdateCallback
import app.res.color.util.DisplayUtils
import app.util3.Logger2
import cn.lorriren.lite.widget.StaggeredGridView
import cn.lorriren.standard.ui.widget.CheckableImageView
import cn.lorriren.standard.ui.widget.RedDotView
import com.bumptech.glide.Glide
import tc.lorriren.R

class SpaceListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the space actions that onItemClick turns clicks into; while it is null, those
     * clicks do nothing.
     */
    var listener: SpaceItemListener? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Assigned in onAttachedToRecyclerView, so submitData must not be called before the adapter is
     * attached, or this lateinit property throws.
     */
    private lateinit var listCallback: AdapterListUpdateCallback

    init {
        // The returned profile is not kept.
        UserProfileManager.getProfile()
    }

    /**
     * The rows currently shown, in display order; each settings row sits at the index just after
     * the space row it belongs to.
     */
    val data = ArrayList<SpaceItem>()
    /**
     * Index in `data` of the one settings row that is open, or -1 when none is open.
     */
    private var pendingPosition = -1
    override fun getItemViewType(position: Int): Int {
        // Space rows carry 1 and settings rows carry 2 (set in onItemClick), and
        // onCreateViewHolder chooses the layout from this value.
        return data[position].viewType
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // The callback forwards DiffUtil results to this adapter's notifyItem* methods.
        listCallback = AdapterListUpdateCallback(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: AbsVH
        val view: View
        // Type 1 gets the space layout; any other type gets the settings layout.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_space, parent, false)
            val h = SpaceViewHolder(view)
            holder = h
            // Both the row and its "more" button keep the holder in their tags, which onItemClick
            // reads to find the adapter position.
            holder.itemView.tag = holder
            holder.itemView.findViewById<ImageView>(ResourceIds.iv_more).tag = holder
            holder.itemView.setOnClickListener(itemClickListener)
            holder.itemView.findViewById<ImageView>(ResourceIds.iv_more).setOnClickListener(
                itemClickListener
            )
            // Setting the outline is posted to the view's message queue, and view.width and
            // view.height are read when the outline is asked for, so the rounded rectangle matches
            // the grid's laid-out size.
            holder.itemView.findViewById<StaggeredGridView>(ResourceIds.staggered_grid_view).post {
                // ViewOutlineProvider and clipToOutline exist only from API 21, so older devices
                // show square corners.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.itemView.findViewById<StaggeredGridView>(ResourceIds.staggered_grid_view)
                        .outlineProvider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View, outline: Outline) {
                            // Rounds the grid's corners to 4dp, converted to pixels for the
                            // current display density.
                            outline.setRoundRect(
                                0,
                                0,
                                view.width,
                                view.height,
                                DisplayUtils.dpToPx(
                                    holder.itemView.context,
                                    4f
                                ).toFloat()
                            )
                        }
                    }
                    holder.itemView.findViewById<StaggeredGridView>(ResourceIds.staggered_grid_view)
                        .clipToOutline = true
                }
            }
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_space_setting, parent, false)
            holder = SettingViewHolder(view)
            // Each of the four settings buttons gets the holder as its tag, and onItemClick tells
            // them apart by view id.
            holder.itemView.findViewById<LinearLayout>(ResourceIds.btn_pin).tag = holder
            holder.itemView.findViewById<LinearLayout>(ResourceIds.btn_invite).tag = holder
            holder.itemView.findViewById<LinearLayout>(ResourceIds.btn_space_setting).tag = holder
            holder.itemView.findViewById<LinearLayout>(ResourceIds.btn_mute).tag = holder
            holder.itemView.findViewById<LinearLayout>(ResourceIds.btn_pin).setOnClickListener(
                itemClickListener
            )
            holder.itemView.findViewById<LinearLayout>(ResourceIds.btn_invite).setOnClickListener(
                itemClickListener
            )
            holder.itemView.findViewById<LinearLayout>(ResourceIds.btn_space_setting)
                .setOnClickListener(itemClickListener)
            holder.itemView.findViewById<LinearLayout>(ResourceIds.btn_mute).setOnClickListener(
                itemClickListener
            )
        }
        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class SpaceViewHolder(view: View) : AbsVH(view) {
        /**
         * Fills every field again on each bind, because recycled holders still show the previous
         * space's values.
         */
        override fun bind(item: SpaceItem, position: Int) {
            val space = item.space
            itemView.findViewById<TextView>(ResourceIds.tv_space_name).text = space.name
            Logger2.debug("SpaceUnRead", "unread : " + space.unread + ", unreadAll: " + space.unreadAll)
            itemView.findViewById<TextView>(ResourceIds.tv_members).text =
                String.format("%d\u4e2a\u6210\u5458", space.members)
            itemView.findViewById<TextView>(ResourceIds.tv_asset_size).text =
                String.format("%d\u5f20\u7167\u7247", space.assetsSize)
            // Each preview asset id is turned into a full image URI; the grid gets the whole list,
            // but at most five are shown.
            val uriList = ArrayList(
                space.previewAssets
                    .map { Uri.parse("https://asset.cdn.example/1080p/$it") }
            )
            val gridView = itemView.findViewById<StaggeredGridView>(ResourceIds.staggered_grid_view)
            gridView.mediaUris = uriList

            // Picks the layout by preview count. 0 and 1 share the one-image layout (leftView), 2
            // uses rightView, 3 uses topView and 4 uses bottomView. Five or more use centerView
            // and show only the first five. Each layout is inflated once per grid, cached on the
            // grid and reused when the holder is recycled.
            when (uriList.size) {
                0 -> {
                    var left = gridView.leftView
                    if (left == null) left = LayoutInflater.from(gridView.context)
                        .inflate(R.layout.staggered_grid_one_view, null)
                    gridView.leftView = left

                    // With no previews, the one-image layout shows the default background drawable
                    // instead of a URI.
                    left?.findViewById<ImageView>(R.id.iv_one)?.let {
                        Glide.with(it)
                            .load(R.drawable.bg_space_defalut)
                            .apply(gridView.thumbnailOptions)
                            .into(it)
                    }
                    // Removing all children first means only the layout for the current count is
                    // ever attached; a layout cached for another count stays detached.
                    gridView.removeAllViews()
                    gridView.addView(left)
                }
                1 -> {
                    var left = gridView.leftView
                    if (left == null) left = LayoutInflater.from(gridView.context)
                        .inflate(R.layout.staggered_grid_one_view, null)
                    gridView.leftView = left

                    left?.findViewById<ImageView>(R.id.iv_one)?.let {
                        Glide.with(it)
                            .load(gridView.mediaUris[0])
                            .apply(gridView.thumbnailOptions)
                            .into(it)
                    }
                    gridView.removeAllViews()
                    gridView.addView(left)
                }
                2 -> {
                    var right = gridView.rightView
                    if (right == null) right = LayoutInflater.from(gridView.context)
                        .inflate(R.layout.staggered_grid_two_view, null)
                    gridView.rightView = right
                    right?.findViewById<ImageView>(R.id.iv_one)?.let {
                        Glide.with(it)
                            .load(gridView.mediaUris[0])
                            .apply(gridView.thumbnailOptions)
                            .into(it)
                    }
                    right?.findViewById<ImageView>(R.id.iv_two)?.let {
                        Glide.with(it)
                            .load(gridView.mediaUris[1])
                            .apply(gridView.thumbnailOptions)
                            .into(it)
                    }
                    gridView.removeAllViews()
                    gridView.addView(right)
                }
                3 -> {
                    var view = gridView.topView
                    if (view == null) view = LayoutInflater.from(gridView.context)
                        .inflate(R.layout.staggered_grid_three_view, null)
                    gridView.topView = view
                    view?.findViewById<ImageView>(R.id.iv_one)?.let {
                        Glide.with(it)
                            .load(gridView.mediaUris[0])
                            .apply(gridView.thumbnailOptions)
                            .into(it)
                    }
                    view?.findViewById<ImageView>(R.id.iv_two)?.let {
                        Glide.with(it)
                            .load(gridView.mediaUris[1])
                            .apply(gridView.thumbnailOptions)
                            .into(it)
                    }
                    view?.findViewById<ImageView>(R.id.iv_three)?.let {
                        Glide.with(it)
                            .load(gridView.mediaUris[2])
                            .apply(gridView.thumbnailOptions)
                            .into(it)
                    }
                    gridView.removeAllViews()
                    gridView.addView(view)
                }
                4 -> {
                    var view = gridView.bottomView
                    if (view == null) view = LayoutInflater.from(gridView.context)
                        .inflate(R.layout.staggered_grid_four_view, null)
                    gridView.bottomView = view
                    view?.findViewById<ImageView>(R.id.iv_one)?.let {
                        Glide.with(it)
                            .load(gridView.mediaUris[0])
                            .apply(gridView.thumbnailOptions)
                            .into(it)
                    }
                    view?.findViewById<ImageView>(R.id.iv_two)?.let {
                        Glide.with(it)
                            .load(gridView.mediaUris[1])
                            .apply(gridView.thumbnailOptions)
                            .into(it)
                    }
                    view?.findViewById<ImageView>(R.id.iv_three)?.let {
                        Glide.with(it)
                            .load(gridView.mediaUris[2])
                            .apply(gridView.thumbnailOptions)
                            .into(it)
                    }
                    view?.findViewById<ImageView>(R.id.iv_four)?.let {
                        Glide.with(it)
                            .load(gridView.mediaUris[3])
                            .apply(gridView.thumbnailOptions)
                            .into(it)
                    }
                    gridView.removeAllViews()
                    gridView.addView(view)
                }
                else -> {
                    var view = gridView.centerView
                    if (view == null) view = LayoutInflater.from(gridView.context)
                        .inflate(R.layout.staggered_grid_five_view, null)
                    gridView.centerView = view
                    view?.findViewById<ImageView>(R.id.iv_one)?.let {
                        Glide.with(it)
                            .load(gridView.mediaUris[0])
                            .apply(gridView.thumbnailOptions)
                            .into(it)
                    }
                    view?.findViewById<ImageView>(R.id.iv_two)?.let {
                        Glide.with(it)
                            .load(gridView.mediaUris[1])
                            .apply(gridView.thumbnailOptions)
                            .into(it)
                    }
                    view?.findViewById<ImageView>(R.id.iv_three)?.let {
                        Glide.with(it)
                            .load(gridView.mediaUris[2])
                            .apply(gridView.thumbnailOptions)
                            .into(it)
                    }
                    view?.findViewById<ImageView>(R.id.iv_four)?.let {
                        Glide.with(it)
                            .load(gridView.mediaUris[3])
                            .apply(gridView.thumbnailOptions)
                            .into(it)
                    }
                    view?.findViewById<ImageView>(R.id.iv_five)?.let {
                        Glide.with(it)
                            .load(gridView.mediaUris[4])
                            .apply(gridView.thumbnailOptions)
                            .into(it)
                    }
                    gridView.removeAllViews()
                    gridView.addView(view)
                }
            }

            // INVISIBLE rather than GONE keeps the dot's space, so the layout does not shift when
            // the unread count changes.
            if (space.unreadAll > 0) {
                itemView.findViewById<RedDotView>(ResourceIds.red_dot).visibility = View.VISIBLE
            } else {
                itemView.findViewById<RedDotView>(ResourceIds.red_dot).visibility = View.INVISIBLE
            }
            if (space.pin) {
                itemView.findViewById<TextView>(ResourceIds.tv_pin_label).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<TextView>(ResourceIds.tv_pin_label).visibility =
                    View.GONE
            }
            if (space.mute) {
                itemView.findViewById<ImageView>(ResourceIds.tv_mute_label).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(ResourceIds.tv_mute_label).visibility =
                    View.GONE
            }
            // Level 1 hides the role label; levels 2 and 3 show it with two different fixed texts.
            when (space.level) {
                1 -> {
                    itemView.findViewById<TextView>(ResourceIds.tv_level).visibility = View.GONE
                }
                2 -> {
                    itemView.findViewById<TextView>(ResourceIds.tv_level).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(ResourceIds.tv_level).text =
                        "\u7ba1\u7406\u5458"
                }
                3 -> {
                    itemView.findViewById<TextView>(ResourceIds.tv_level).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(ResourceIds.tv_level).text =
                        "\u7fa4\u4e3b"
                }
            }
        }
    }

    inner class SettingViewHolder(view: View) : AbsVH(view) {
        /**
         * The checked icons and labels follow the current pin and mute state, so the same buttons
         * can be used to undo either one.
         */
        override fun bind(item: SpaceItem, position: Int) {
            val space = item.space
            itemView.findViewById<CheckableImageView>(ResourceIds.iv_pin).setChecked(space.pin)
            itemView.findViewById<CheckableImageView>(ResourceIds.iv_mute).setChecked(space.mute)
            if (space.pin) {
                itemView.findViewById<TextView>(ResourceIds.tv_pin).text =
                    "\u53d6\u6d88\u7f6e\u9876"
            } else {
                itemView.findViewById<TextView>(ResourceIds.tv_pin).text =
                    "\u7f6e\u9876"
            }
            if (space.mute) {
                itemView.findViewById<TextView>(ResourceIds.tv_mute).text =
                    "\u53d6\u6d88\u514d\u6253\u6270"
            } else {
                itemView.findViewById<TextView>(ResourceIds.tv_mute).text =
                    "\u6d88\u606f\u514d\u6253\u6270"
            }
        }
    }

    fun submitData(data: List<SpaceItem>, waiting: Boolean) {
        // Only a call with waiting set forgets the open settings row. Internal calls from
        // onItemClick pass false and set pendingPosition themselves.
        if (waiting) {
            pendingPosition = -1
        }
        // The callback holds a reference to this.data itself, so the diff must be computed before
        // the list is cleared below. Otherwise it would compare an empty old list.
        val cb =
            DiffCallback(this.data, data)
        val result = DiffUtil.calculateDiff(cb)
        this.data.clear()
        this.data.addAll(data)
        // Sends the inserts, removes, moves and changes to the adapter, so only the affected rows
        // are animated and rebound.
        result.dispatchUpdatesTo(listCallback)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AbsVH).bind(data[position], position)
    }

    abstract inner class AbsVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: SpaceItem, position: Int)
    }

    /**
     * Compares two row lists for DiffUtil: rows match by SpaceItem equality, and their contents
     * match when their `space` values are equal.
     */
    internal class DiffCallback(
        val oldData: List<SpaceItem>,
        val newData: List<SpaceItem>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldData.size
        }

        override fun getNewListSize(): Int {
            return newData.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // A settings row is a copy of its space row with viewType 2, so whether it counts as
            // the same item depends on how SpaceItem defines equality.
            return oldData[oldItemPosition] == newData[newItemPosition]
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldData[oldItemPosition].space == newData[newItemPosition].space
        }
    }

    interface SpaceItemListener {
        fun openSpace(space_id: Long)
        fun openSettings(space_id: Long)
        fun invite(space_id: Long)
        fun setPinned(space_id: Long, pinned: Boolean)
        fun setMuted(space_id: Long, muted: Boolean)
    }

    private fun onItemClick(view: View) {
        // The tag was set to the holder in onCreateViewHolder; the holder gives the current
        // position even after earlier rows were inserted or removed.
        val vh = view.tag as AbsVH
        val pos = vh.adapterPosition
        // NO_POSITION means the holder is no longer bound to a row, for example while it is being
        // removed, so the click is ignored.
        if (pos == RecyclerView.NO_POSITION) {
            return
        }
        val s = data[pos].space
        when (view.id) {
            // Pin and mute pass the opposite of the current value; the new state appears only once
            // the listener's change comes back through submitData.
            R.id.btn_pin -> listener?.setPinned(s.id, !s.pin)
            R.id.btn_mute -> listener?.setMuted(s.id, !s.mute)
            R.id.btn_invite -> listener?.invite(s.id)
            R.id.btn_space_setting -> listener?.openSettings(s.id)
            R.id.iv_more -> {
                val item = data[pos]
                // A settings row at pos + 1 means this space's row is already open, so a second
                // click closes it.
                if (pendingPosition == pos + 1) {
                    // remove
                    if (pendingPosition == -1) return
                    val newData = ArrayList<SpaceItem>()
                    newData.addAll(data)
                    newData.removeAt(pendingPosition)
                    submitData(newData, false)
                    pendingPosition = -1
                } else {
                    // add
                    val newData = ArrayList<SpaceItem>()
                    newData.addAll(data)
                    // Only one settings row is open at a time, so any other open row is removed
                    // before the new one is inserted.
                    if (pendingPosition != -1) {
                        //remove old
                        newData.removeAt(pendingPosition)
                    }
                    // Removing an open row above pos moves this space up by one, so its settings
                    // row goes at pos rather than pos + 1. Example: rows [A,B,B',C] with
                    // pendingPosition 2; clicking C at pos 3 removes index 2, sets pendingPosition
                    // to 3 and gives [A,B,C,C']. Clicking A at pos 0 instead gives pendingPosition
                    // 1 and [A,A',B,C].
                    if (pendingPosition != -1 && pendingPosition < pos) {
                        pendingPosition = pos
                    } else {
                        pendingPosition = pos + 1
                    }
                    val childItem =
                        SpaceItem.copyOf(item)
                    // The copy's view type makes onCreateViewHolder inflate the settings layout
                    // for it.
                    childItem.viewType = 2
                    newData.add(pendingPosition, childItem)
                    submitData(newData, false)
                }
            }
            else -> listener?.openSpace(s.id)
        }
    }

    /**
     * One listener instance is shared by all holders; it dispatches by the clicked view's id and
     * tag.
     */
    private val itemClickListener = View.OnClickListener { onItemClick(it) }
}
