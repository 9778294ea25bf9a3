/*
 * Backs a RecyclerView of space members and picks a grid or list cell from the attached layout
 * manager. setMembers fills members, and in grid mode it trims the list and appends add, remove
 * and more entries; the holders then render each entry by its itemType. In list view, when editing
 * is allowed, a long press calls enterEditMode, which switches every row to checkbox mode, checks
 * the pressed row and starts the action mode. Later taps toggle checks within maxSelect and
 * publish the count through selectedCount, while callers read the picks with getSelectedMembers
 * and get add, remove and more taps through listener.
 */
package app.space.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.cache.avatar.AvatarLoader
import cn.lorriren.standard.ui.widget.CheckableImageView
import cn.lorriren.presentation.ui.widgets.actionMode.PrimaryActionCallBack

import com.bumptech.glide.Glide


import androidx.lifecycle.MutableLiveData
import app.util2.z_2

import tc.lorriren.R

/**
 * A maxSelect of -1 allows any number of checks and a positive value caps them; zero or any other
 * negative value blocks every new check. title is passed to the action mode that a long press
 * starts.
 */
class SpaceMemberAdapter(
    private val maxSelect: Int,
    private val title: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives taps on the grid's remove and add buttons and on the more entry; nothing is called
     * while listener is null.
     */
    interface MemberClickListener{
        fun onRemoveClick()
        fun onAddClick()
        fun onMoreClick()
    }
    var listener:MemberClickListener? = null

    /**
     * Only startActionMode is called here, from the long press in list view mode, with the pressed
     * row, the member-list menu and title.
     */
    var actionModeCallBack: PrimaryActionCallBack<List<SpaceMemberItem>>? = null


    /**
     * Chosen in onAttachedToRecyclerView: GRID for a GridLayoutManager, LIST for any other
     * manager.
     */
    enum class layout{
        GRID,
        LIST
    }
    /**
     * VIEW hides the check marks, and EDIT shows them and lets manageable rows toggle on tap. This
     * adapter only ever sets EDIT, through enterEditMode; going back to VIEW is left to whoever
     * sets selectMode.
     */
    enum class SelectMode{
        VIEW,
        EDIT
    }
    /**
     * Whether the latest setMembers call allows editing; it decides whether the grid shows the
     * remove button and whether list rows react to a long press.
     */
    private var editMode = false
    /**
     * Stays LIST until the adapter is attached, so a setMembers call made before attachment takes
     * the list path and appends no button entries.
     */
    private var layoutMode:layout = layout.LIST
    var selectMode:SelectMode = SelectMode.VIEW
    /**
     * Backing list for every position and view type; setMembers clears and refills it, and
     * selection changes the checked flags of its items in place.
     */
    val members = mutableListOf<SpaceMemberItem>()
    /**
     * Counts every checked entry, including the user's own row, which getSelectedMembers leaves
     * out.
     */
    val selectedCount = MutableLiveData<Int>()


    /**
     * Grid example with 20 members: when editing, the first 13 are kept and add, remove and more
     * are appended, giving 16 entries; when viewing, 14 are kept and add and more are appended,
     * also 16. With exactly 13 members while editing, no more entry is added, giving 15.
     */
    fun setMembers(editMode:Boolean, totalMembers: List<SpaceMemberItem>) {
        members.clear()
        this.editMode = editMode
        if(layoutMode == layout.GRID){
            // Item types: 0 member, 1 add button, 2 remove button, 3 "more" entry
            var hasMore = false
            if(editMode){
                var list = totalMembers
                if(totalMembers.size > 13){
                    list = totalMembers.subList(0, 13)
                    hasMore = true
                }
                members.addAll(list)
                members += SpaceMemberItem(1)
                members += SpaceMemberItem(2)
            }else{
                var list = totalMembers
                if(totalMembers.size > 14){
                    list = totalMembers.subList(0, 14)
                    hasMore = true
                }
                members.addAll(list)
                members += SpaceMemberItem(1)
            }
            if(hasMore){
                members += SpaceMemberItem(3)
            }
        }else{
            members.addAll(totalMembers)
        }
        // The whole list is replaced, so item-level notifications can't describe the change; this
        // also rebinds every row with the new editMode.
        notifyDataSetChanged()
    }

    /**
     * Leaves out the user's own row even when it is checked; the maxSelect limit is tested against
     * this count.
     */
    fun getSelectedMembers(): List<SpaceMemberItem> {
        return members.filter { it.checked && !it.isSelf  }
    }
    /**
     * Uses setValue, so it must run on the main thread, as the click and long-press handlers do.
     */
    private fun updateSelectedCount() {
        selectedCount.value = members.count { it.checked }
    }

    override fun getItemCount(): Int = members.size

    /**
     * The entry's itemType is used as the view type, so type 3 gets the more layout in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return members[position].itemType
    }

    /**
     * The grid or list choice is fixed here and then read by setMembers, onCreateViewHolder and
     * bind. A layout manager set after attachment isn't seen, and a null manager leaves the
     * previous mode.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager != null) {
            layoutMode = if (layoutManager is GridLayoutManager) layout.GRID else layout.LIST
        }
    }
    /**
     * Member rows bind their own content; the more entry only needs its click wired to
     * onMoreClick.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       when(holder){
            is MemberViewHolder -> holder.bind(members[position], position)
            is MoreViewHolder ->{
                holder.itemView.setOnClickListener {
                    listener?.onMoreClick()
                }
            }
        }
    }

    /**
     * View types 0, 1 and 2 all share the member holder and cell layout, and bind then decides
     * what to show from itemType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 3 is the "more" entry
        if(viewType == 3){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.space_member_more_item, parent, false)
            return MoreViewHolder(view)
        }
        return when (layoutMode) {
            layout.GRID -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.space_member_grid_item, parent, false)
                MemberViewHolder(view)
            }

            layout.LIST -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.space_member_list_item, parent, false)
                MemberViewHolder(view)
            }
        }
    }

    /**
     * notifyDataSetChanged comes first so that even an empty list redraws in EDIT mode before the
     * early return. After that only the row at initialPosition is checked and all others are
     * cleared; for example, a long press on position 4 leaves exactly that row checked and
     * selectedCount at 1.
     */
    fun enterEditMode(initialPosition: Int) {
        selectMode = SelectMode.EDIT
        notifyDataSetChanged()
        if (members.isEmpty()) return

        members.forEachIndexed { index, item ->
            item.checked = index == initialPosition
        }
        updateSelectedCount()
        notifyItemRangeChanged(0, members.size)
    }

    inner class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * position is captured at bind time and used by the long-press handler, so it is the row's
         * place as of that bind.
         */
        fun bind(item: SpaceMemberItem, position: Int) {
            when (layoutMode) {
                layout.LIST -> {
                    // In list mode only member entries (type 0) are drawn; rows of other types are
                    // left as inflated.
                    if(item.itemType == 0){
                        itemView.tv_member_name.text = item.spaceMember!!.nickname
                        // Levels 2 and 3 show their role label and any other level hides it, so a
                        // recycled row doesn't keep an old label.
                        when(item.spaceMember!!.level){
                            2->{
                                itemView.tv_level.text = "管理员"
                                itemView.tv_level.visibility = View.VISIBLE
                            }
                            3->{
                                itemView.tv_level.text = "群主"
                                itemView.tv_level.visibility = View.VISIBLE
                            }
                            else->{
                                itemView.tv_level.visibility = View.GONE
                            }
                        }

                        // Membership 1, 2 and 3 each pick a badge drawable, while 0 and 99 hide
                        // the badge.
                        when ( item.spaceMember!!.membership){
                            0 ->{
                                itemView.vip_member_badge.visibility = View.GONE
                            }
                            1->{
                                itemView.vip_member_badge.visibility = View.VISIBLE
                                itemView.vip_member_badge.setImageResource(R.drawable.ic_vip_ordinary)
                            }
                            2->{
                                itemView.vip_member_badge.visibility = View.VISIBLE
                                itemView.vip_member_badge.setImageResource(R.drawable.ic_vip_advance)
                            }
                            3->{
                                itemView.vip_member_badge.visibility = View.VISIBLE
                                itemView.vip_member_badge.setImageResource(R.drawable.ic_vip_intermediate)
                            }
                            99->{
                                itemView.vip_member_badge.visibility = View.GONE
                            }
                        }

                        avatarLoader.loadAvatar(item.spaceMember!!.userId, itemView.iv_avatar)
                        when(selectMode){
                            SelectMode.VIEW ->{
                                itemView.check_status.visibility = View.GONE
                                itemView.isEnabled = true
                                itemView.check_status.setCheckable(true)
                                // Listeners are cleared first because a recycled view may still
                                // carry the tap handler from EDIT mode or a long-press handler
                                // from an editable bind.
                                itemView.setOnClickListener(null)
                                itemView.setOnLongClickListener(null)
                                if(editMode) {
                                    itemView.setOnLongClickListener {
                                        enterEditMode(position)
                                        actionModeCallBack?.startActionMode(
                                            itemView,
                                            R.menu.menu_space_member_list, title
                                        )
                                        // Returning true consumes the long press, so no regular
                                        // click follows it.
                                        true
                                    }
                                }
                            }
                            SelectMode.EDIT ->{
                                itemView.check_status.visibility = View.VISIBLE
                                // expanded holds the manage right computed by the view model, so
                                // rows the user can't manage are shown but can't be toggled.
                                if(!item.expanded){
                                    itemView.isEnabled = false
                                    itemView.check_status.setCheckable(false)
                                }else{
                                    itemView.isEnabled = true
                                    itemView.check_status.setCheckable(true)
                                    itemView.setOnClickListener {
                                        // Unchecking is always allowed; checking respects the selection limit
                                        if(itemView.check_status.isChecked || maxSelect == -1 || (maxSelect > 0 && getSelectedMembers().size<maxSelect)){
                                            itemView.check_status.isChecked = !itemView.check_status.isChecked
                                            item.checked = itemView.check_status.isChecked
                                            updateSelectedCount()
                                        }else{
                                            // On refusal the limit message is passed to z_2.a and
                                            // the check stays as it was.
                                            z_2.a(itemView.context, "最多选择${this@SpaceMemberAdapter.maxSelect}项")
                                        }
                                    }
                                }
                                // Sets the mark from the model on every bind in EDIT mode, so
                                // recycled rows show the right state.
                                itemView.check_status.isChecked = item.checked
                            }
                        }
                    }

                }

                layout.GRID -> {
                    when(item.itemType){
                        0 ->{
                            itemView.tv_member_name.text = item.spaceMember!!.nickname
                            when ( item.spaceMember!!.membership){
                                0 ->{
                                    itemView.vip_member_badge.visibility = View.GONE
                                }
                                1->{
                                    itemView.vip_member_badge.visibility = View.VISIBLE
                                    itemView.vip_member_badge.setImageResource(R.drawable.ic_vip_ordinary)
                                }
                                2->{
                                    itemView.vip_member_badge.visibility = View.VISIBLE
                                    itemView.vip_member_badge.setImageResource(R.drawable.ic_vip_advance)
                                }
                                3->{
                                    itemView.vip_member_badge.visibility = View.VISIBLE
                                    itemView.vip_member_badge.setImageResource(R.drawable.ic_vip_intermediate)
                                }
                                99->{
                                    itemView.vip_member_badge.visibility = View.GONE
                                }
                            }
                            avatarLoader.loadAvatar(item.spaceMember!!.userId, itemView.iv_avatar)
                        }
                        1 ->{
                            // Add entry: the icon is loaded into the avatar view, and only taps on
                            // that image reach onAddClick.
                            Glide.with(itemView.iv_avatar)
                                .load(R.drawable.ic_add_member)
                                .into(itemView.iv_avatar)
                            itemView.iv_avatar.setOnClickListener {
                                listener?.onAddClick()
                            }
                        }
                        2 ->{
                            // The remove button is only shown to members who may edit
                            if(editMode){
                                // Visibility is set back to VISIBLE because this holder may have
                                // been made invisible by an earlier bind.
                                itemView.visibility = View.VISIBLE
                                Glide.with(itemView.iv_avatar)
                                    .load(R.drawable.ic_delete_member)
                                    .into(itemView.iv_avatar)
                                itemView.iv_avatar.setOnClickListener {
                                    listener?.onRemoveClick()
                                }
                            }else{
                                // INVISIBLE keeps the cell's space in the grid, unlike GONE.
                                itemView.visibility = View.INVISIBLE
                            }
                        }
                    }

                }
            }
        }
        /**
         * One loader per holder, built from the row's context when the holder is created.
         */
        private val avatarLoader = AvatarLoader(itemView.context)
    }
    /**
     * Holds the more entry; its click is wired in onBindViewHolder.
     */
    inner class MoreViewHolder(itemView: View):RecyclerView.ViewHolder(itemView)
}

/**
 * Each access calls findViewById again; nothing is cached per holder.
 */
private val View.tv_member_name: TextView get() = findViewById(R.id.tv_member_name)
private val View.tv_level: TextView get() = findViewById(R.id.tv_level)
private val View.vip_member_badge: ImageView get() = findViewById(R.id.vip_member_badge)
private val View.iv_avatar: ImageView get() = findViewById(R.id.iv_avatar)
private val View.check_status: CheckableImageView get() = findViewById(R.id.check_status)
