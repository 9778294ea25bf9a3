/*
 * Shows a bottom sheet that lists spaces other than the current one as targets for adding or
 * moving media, and reports the chosen target to a listener. onCreateDialog inflates the layout,
 * builds the RecyclerView with a SpaceListAdapter and then starts loadData. loadData fetches the
 * spaces and hands them to the adapter on the main thread. The adapter keeps a flat list made of
 * one collapsible header followed by the child items. Tapping a child calls onClick with the
 * dialog's type and the item, then finishAction cancels the dialog and runs completeAction.
 */
package cn.lorriren.presentation.ui.widgets

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.space.di.ServiceLocator
import module.provider.Space2
import app.share.usecase.GetSpacesUseCase
import app.glide.asset.AssetEntryModel
import app.space.SpaceContext
import app.core.ui.AnimIds
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ViewIds
import app.space.ui2.SpaceBottomSheetDialog
import app.coroutine.CoroutineHelper
import cn.lorriren.domain.core.entity.AssetEntry

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import app.util2.CommonUtils
import androidx.recyclerview.widget.DefaultItemAnimator

import java.util.LinkedList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * spaceContext decides which space is left out of the list, type picks the title text and is
 * passed back to onClick, and completeAction runs after any child item is tapped.
 */
@SuppressLint("ValidFragment")
class AddMediasToSpaceBottomSheetDialog constructor(
    val spaceContext: SpaceContext = SpaceContext(SpaceContext.SpaceType.MY),
    val type: Type = Type.Add,
    val onClick: OnClickListener = object : OnClickListener {
        override fun onClick(type: Type, item: Item) {
            when (type) {
                Type.Add -> {
                    if (item.type == Item.ITEM_TYPE_CREATE) {

                    } else {

                    }
                }
                Type.Move -> {
                }
            }
        }
    },
    completeAction: io.reactivex.functions.Action = io.reactivex.functions.Action { })
    : SpaceBottomSheetDialog() {

    // Receives the dialog's own type and the tapped Item, which is either the create entry or a
    // space entry.
    fun interface OnClickListener {
        fun onClick(type:Type,item: Item)
    }

    // Resolved once at construction from the component for SpaceContext.mySpace(), not from the
    // spaceContext given to this dialog.
    private val getSpaces: GetSpacesUseCase = ServiceLocator.getComponent(SpaceContext.mySpace()).getSpaces()

    private lateinit var completeAction: io.reactivex.functions.Action
    private lateinit var recyclerView: RecyclerView
    private lateinit var behavior: BottomSheetBehavior<*>
    private lateinit var adapter: SpaceListAdapter

    enum class Type {
        Add, Move
    }

    // Stores the constructor argument in the lateinit field so that finishAction can run it later.
    init {
        this.completeAction = completeAction
    }


    // Cancels the dialog before running completeAction, so the callback runs after the sheet has
    // started closing.
    private fun finishAction() {
        dialog?.cancel()
        completeAction.run()
    }

    // Builds the child list with the create entry first and then every space except the current
    // one. The list is only stored in the adapter and appended under the header inside the
    // Dispatchers.Main block, because adapter updates must run on the UI thread.
    private fun loadData() {
        CoroutineHelper.launch(block = {
            val personalSpaces = mutableListOf<Item>()
            val spaces = getSpaces.getSpaces()
            spaces.filter { notCurrentSpace(it) }.apply {
                // This entry is added even when the filtered list is empty, so the list always
                // holds at least one child.
                personalSpaces.add(Item.ofCreate("新建共享群"))
                this.forEach { space ->
                    personalSpaces.add(Item.ofSpace(space))
                }
            }
            withContext(Dispatchers.Main) {
                adapter.setPersonalSpaceList(personalSpaces)
                adapter.showDefaultList()
            }
        })
    }


    // The current space is excluded by comparing ids, so a space whose id equals
    // spaceContext.spaceId never appears as a target.
    private fun notCurrentSpace(space: Space2) = (space.id != spaceContext.spaceId)

    @SuppressLint("SetTextI18n")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val view = View.inflate(context, LayoutIds.dialog_add_media_bottom_sheet, null)
        dialog.setContentView(view)
        // 点击外部区域取消
        dialog.setCanceledOnTouchOutside(true)

        val title = view.findViewById<TextView>(ViewIds.title)
        title.text = if (type == Type.Add) "发布到"  else "移动到"

        recyclerView = view.findViewById(ViewIds.recycler_view)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter must be assigned before loadData, because the coroutine's main-thread block
        // uses this field.
        adapter = SpaceListAdapter(layoutManager)
        loadData()

        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter
        // Keeps the list at least one screen tall, so the sheet can be dragged above its peek
        // height.
        recyclerView.minimumHeight = CommonUtils.getScreenHeight()

        behavior = BottomSheetBehavior.from(view.parent as View)
        // For example, a screen height of 1920 gives a peek height of 1920 * 2 / 3 = 1280.
        behavior.peekHeight = CommonUtils.getScreenHeight() * 2 / 3
        (view.parent as View).setOnTouchListener(null)
        return dialog
    }

    // Holds one flat list: the header at index 0, followed by the child items while the header is
    // expanded. The header's click inserts the children after it or removes them.
    inner class SpaceListAdapter(val layoutManager: RecyclerView.LayoutManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var personalSpaceList: MutableList<Item>? = null
        var data: MutableList<Item>? = LinkedList()

        init {
            val title = when(type){
                Type.Add -> "发布到"
                Type.Move -> "移动到"
            }
            // The header starts expanded, which matches showDefaultList appending the children
            // right after it when the data arrives.
            data!!.add(Item.ofGroup("${title}共享群", true))
        }

        override fun getItemCount(): Int =
                data?.size ?: 0

        fun setPersonalSpaceList(personalSpaceList: MutableList<Item>) {
            this.personalSpaceList = personalSpaceList
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var viewHolder: RecyclerView.ViewHolder? = null

            when (viewType) {
                Item.VIEW_TYPE_GROUP -> {
                    viewHolder = GroupViewHolder(
                            LayoutInflater.from(parent.context).inflate(LayoutIds.expand_list_view_item_group, parent, false))
                }
                Item.VIEW_TYPE_CHILD -> {
                    viewHolder = ChildViewHolder(
                            LayoutInflater.from(parent.context).inflate(LayoutIds.expand_list_view_item_child, parent, false))
                }
            }
            // getItemViewType only returns VIEW_TYPE_GROUP or VIEW_TYPE_CHILD, so one branch above
            // always sets viewHolder.
            return viewHolder!!
        }

        /**
         * Any item whose type is not 4 is shown as a child: ITEM_TYPE_CREATE (0) and
         * ITEM_TYPE_SPACE (1) both map to 5, and the header (4) maps to 4.
         */
        override fun getItemViewType(position: Int): Int {
            return when {
                data!![position].type != Item.VIEW_TYPE_GROUP -> return Item.VIEW_TYPE_CHILD
                else -> Item.VIEW_TYPE_GROUP
            }
        }

        /**
         * Inserts the children directly after the header. With the header at 0 and three children,
         * they land at positions 1 to 3.
         */
        fun addRangeItem(position: Int) {
            if (data != null && personalSpaceList != null) {
                notifyItemChanged(position)
                data!!.addAll(position + 1, personalSpaceList!!)
                notifyItemRangeInserted(position + 1, personalSpaceList!!.size)
                layoutManager.scrollToPosition(position)
            }
        }

        /**
         * removeAll matches by reference, because Item is a plain class that does not override
         * equals, so only the exact objects from personalSpaceList are removed.
         */
        fun removeRangeItem(position: Int) {
            if (data != null && personalSpaceList != null) {
                notifyItemChanged(position)
                data!!.removeAll(personalSpaceList!!)
                notifyItemRangeRemoved(position + 1, personalSpaceList!!.size)
                notifyItemRangeChanged(position + 1, data!!.size)
            }
        }

        /**
         * For example, with the header alone (size 1) and three children, size becomes 4 and the
         * inserted range starts at 4 - 3 = 1 with a count of 3.
         */
        fun showDefaultList() {
            if (data != null && personalSpaceList != null) {
                data!!.addAll(personalSpaceList!!)
                notifyItemRangeInserted(data!!.size - personalSpaceList!!.size, personalSpaceList!!.size)
            }
        }


        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = data!![position]
            when (item.type) {
                Item.ITEM_TYPE_CREATE -> {
                    holder as ChildViewHolder
                    holder.tvName.text = item.title
                    holder.imageView.setImageResource(DrawableIds.ic_add)
                    holder.itemView.setOnClickListener {
                        onClick.onClick(type,item)
                        finishAction()
                    }
                }

                Item.VIEW_TYPE_GROUP -> {
                    holder as GroupViewHolder
                    holder.tvName.text = item.title
                    val rotationUp = AnimationUtils.loadAnimation(context, AnimIds.rotate)
                    val rotationDown = AnimationUtils.loadAnimation(context, AnimIds.rotate_back)
                    // The arrow animation is chosen from the header's current isExpand flag, so it
                    // runs again each time the header is rebound.
                    if (!item.isExpand) {
                        holder.ivArrow.animation = rotationUp
                        holder.ivArrow.startAnimation(rotationUp)
                    } else {
                        holder.ivArrow.animation = rotationDown
                        holder.ivArrow.startAnimation(rotationDown)
                    }
                    holder.itemView.setOnClickListener {
                        // Until loadData has delivered the list, tapping the header does nothing
                        // and isExpand keeps its value.
                        if (personalSpaceList != null) {
                            when (item.isExpand) {
                                true -> removeRangeItem(position)
                                false -> addRangeItem(position)
                            }
                            // notifyItemChanged only schedules a rebind, so the flipped flag is
                            // already set when the header is bound again with its arrow animation.
                            item.isExpand = !item.isExpand
                        }
                    }
                }

                Item.ITEM_TYPE_SPACE -> {
                    holder as ChildViewHolder
                    holder.tvName.text = item.title
                    // When a cover is set, Glide loads it center-cropped at the ImageView's
                    // current size. Otherwise a fixed drawable is shown.
                    if (item.SpaceCover != null) {
                        val glideModel = AssetEntryModel(item.SpaceCover!!,
                                holder.imageView.width, holder.imageView.height)
                        com.bumptech.glide.Glide.with(holder.imageView).load(glideModel)
                                .apply(com.bumptech.glide.request.RequestOptions().centerCrop())
                                .into(holder.imageView)
                    } else {
                        holder.imageView.setImageResource(DrawableIds.ic_collections)
                    }
                    // Same path as the create entry: the listener sees this item, then the dialog
                    // closes and completeAction runs.
                    holder.itemView.setOnClickListener {
                        onClick.onClick(type,item)
                        finishAction()
                    }
                }
            }
        }

    }

    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(ViewIds.tv_item_group_name)
        var ivArrow: ImageView = itemView.findViewById(ViewIds.iv_arrow)
    }

    // Uses the same view ids as the group holder, looked up in the child layout, and holds the
    // name text and the icon.
    class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(ViewIds.tv_item_group_name)
        var imageView: ImageView = itemView.findViewById(ViewIds.iv_arrow)
    }

    // type uses one set of numbers for both kinds: 0 and 1 for children and 4 for the header.
    // isExpand only matters for the header, and ofSpace leaves SpaceCover null.
    class Item(var type: Int, val title: String, var isExpand: Boolean, var space: Space2?, var SpaceCover: AssetEntry?) {

        companion object {
            const val ITEM_TYPE_CREATE = 0
            const val ITEM_TYPE_SPACE = 1

            const val VIEW_TYPE_GROUP = 4
            const val VIEW_TYPE_CHILD = 5

            fun ofCreate(title: String): Item {
                return Item(ITEM_TYPE_CREATE, title, false, null, null)
            }

            fun ofGroup(title: String, isExpand: Boolean): Item {
                return Item(VIEW_TYPE_GROUP, title, isExpand, null, null)
            }

            fun ofSpace(Space: Space2): Item {
                return Item(ITEM_TYPE_SPACE, Space.name, false, Space, null)
            }
        }
    }
}
