/*
 * Shows a bottom sheet listing one space's albums, so the user can pick where to add or move
 * media, or choose to create a new album. onCreateDialog builds the sheet and calls loadData.
 * loadData first shows only a create row, then observes the albums, builds one row per album with
 * a cover on a background executor, and hands the rows to the adapter on the main thread. The
 * adapter keeps a collapsible header above those rows. Tapping a create or album row passes it to
 * the OnClickListener, then finishAction closes the sheet and runs the completion Action.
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
import app.asset.entry.AssetEntryManager
import app.asset.entry.TagStore
import app.domain.usecase.AlbumUseCase
import app.space.SpaceContext
import app.glide.asset.AssetEntryModel
import app.photo.presentation.R
import app.space.ui2.SpaceBottomSheetDialog
import app.util.executor.ExecutorHolder
import cn.lorriren.domain.core.entity.Album
import cn.lorriren.domain.core.entity.AssetEntry
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.LinkedList
import androidx.recyclerview.widget.DefaultItemAnimator
import app.util2.z_2
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * spaceContext picks which space's services and wording are used, type picks "add" or "move"
 * wording for the title and header, onClick receives the tapped row, and completeAction runs after
 * the sheet is cancelled.
 */
@SuppressLint("ValidFragment")
class AddMediasToAlbumBottomSheetDialog(
        val spaceContext: SpaceContext = SpaceContext(SpaceContext.SpaceType.MY),
        val type: Type = Type.Add,
        val onClick: OnClickListener = object : OnClickListener {
            override fun onClick(type: Type, item: Item?) {
                when (type) {
                    Type.Add -> item?.type
                    else -> {
                    }
                }
            }
        },
        completeAction: Action = Action { /* Nothing to do */ }) : SpaceBottomSheetDialog() {

    private val completeAction: Action = completeAction
    // These services are resolved once, when the dialog object is constructed, from the
    // spaceContext passed in; a later change to spaceContext is not seen.
    private val getAlbums: AlbumUseCase = ServiceLocator.forSpace(spaceContext).albumUseCase()
    private val tagStore: TagStore = ServiceLocator.forSpace(spaceContext).tagStore
    private val assetEntryStore: AssetEntryManager = ServiceLocator.forSpace(spaceContext).assetEntryMgr


    // Assigned in onCreateDialog; reading it before then throws because it is lateinit.
    private lateinit var behavior: BottomSheetBehavior<*>

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: AlbumListAdapter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val view = View.inflate(context, R.layout.dialog_add_media_bottom_sheet, null)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(true)
        //top title 添加到 移动到
        view.findViewById<TextView>(R.id.title).text = if (type == Type.Add) "添加到" else "移动到"
        recyclerView = view.findViewById(R.id.recycler_view) as RecyclerView
        val mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter must exist before loadData runs, because loadData immediately feeds it the
        // create row.
        adapter = AlbumListAdapter(mLayoutManager)

        recyclerView.layoutManager = mLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.setAdapter(adapter)
        // Called after setAdapter, so the first showDefaultList notifies an adapter that is
        // already attached.
        loadData()
        // 设置用户可操作的高度
        recyclerView.minimumHeight = z_2.b()
        // 初始化
        behavior = BottomSheetBehavior.from(view.parent as View)
        // Integer arithmetic on z_2.b(): if it returned 1000, the peek height would be 1000 * 2 /
        // 3 = 666. The parent used here exists only after setContentView above.
        behavior.setPeekHeight(z_2.b() * 2 / 3)
        (view.parent as View).setOnTouchListener(null)
        return dialog
    }

    // Two steps: a synchronous first show with just the create row, then an observed stream that
    // rebuilds the full list on every album emission.
    @SuppressLint("CheckResult")
    private fun loadData() {
        val itemAllList = ArrayList<Item>()
        // 添加item
        itemAllList.add(if (spaceContext.isLocalOnly()) Item.ofCreate("新建加密相册") else (if (spaceContext.isSpace()) Item.ofCreate("新建空间相册") else Item.ofCreate("新建个人相册")))
        // Each load hands the adapter a new list of this create row and the albums, on the main
        // thread, so the rows a header tap changes are never written from the executor.
        adapter.setPersonalAlbumList(itemAllList)
        adapter.showDefaultList()
        // Local-only spaces also list deleted albums; every other space uses the plain album
        // stream.
        val albumListObservable = if (spaceContext.isLocalOnly()) getAlbums.observeAlbumsWithDeleted() else getAlbums.observeAlbums()
        albumListObservable
                .observeOn(ExecutorHolder.getExecutor())
                .map { albums ->
                    listOf(itemAllList[0]) + albums.map { album ->
                        val item = Item.ofAlbum(album)
                        // The cover is the first entry of the first asset id tagged with the
                        // album's id. An album with no tagged assets keeps a null cover and binds
                        // the default collection icon.
                        val idList = tagStore.getAssetIdsWithTag(album.id)
                        if (idList.isNotEmpty()) {
                            item.albumCover = assetEntryStore.getFirstEntryByAssetId(idList.first())
                        }
                        item
                    }
                }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext { list ->
                    adapter.setPersonalAlbumList(list)
                    // Each emission resets the list to expanded, so a header the user collapsed
                    // reopens whenever the albums change.
                    adapter.showDefaultList()
                }
                .subscribe(Consumer<List<Item>> { list -> }, Consumer<Throwable> { error -> })

    }

    // Create and album rows both call this after onClick, so the listener always sees the row
    // before the sheet is cancelled and completeAction runs.
    private fun finishAction() {
        dialog?.cancel()
        completeAction.run()
    }

    /*************** RecycleView ****************/
    internal inner class AlbumListAdapter constructor(val layoutManager: RecyclerView.LayoutManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Stays null until setPersonalAlbumList. Until then, showDefaultList, addRangeItem and
         * removeRangeItem return without touching data, and header taps do nothing.
         */
        private var personalAlbumList: List<Item>? = null
        /**
         * Rows the RecyclerView reads: the header at index 0, followed by the personalAlbumList
         * rows while the header is expanded.
         */
        var data: MutableList<Item>? = LinkedList()
        /**
         * Built once from type and the kind of space. The same header object is reused by every
         * showDefaultList, which forces it back to expanded.
         */
        private val header = when (type) {
            Type.Add -> if (spaceContext.isLocalOnly()) Item.ofGroup("添加到" + "加密相册", true) else (if (spaceContext.isSpace()) Item.ofGroup("添加到" + "空间相册", true) else Item.ofGroup("添加到" + "个人相册", true))
            Type.Move -> if (spaceContext.isLocalOnly()) Item.ofGroup("移动到" + "加密相册", true) else (if (spaceContext.isSpace()) Item.ofGroup("移动到" + "空间相册", true) else Item.ofGroup("移动到" + "个人相册", true))
        }

        init {
            // Until showDefaultList runs, the list holds only the header, so getItemCount is 1.
            data!!.add(header)
        }

        fun setPersonalAlbumList(personalAlbumList: List<Item>) {
            this.personalAlbumList = personalAlbumList
        }

        /**
         * Rebuilds data as the header plus every row. With two albums, data becomes header, create
         * row, album A, album B, and the range notified is 0 to 4.
         */
        fun showDefaultList() {

            if (data == null || personalAlbumList == null) return

            data!!.clear()
            header.isExpand = true
            data!!.add(header)
            data!!.addAll(personalAlbumList!!)
            notifyItemRangeChanged(0, data!!.size)

        }

        /**
         * Expanding inserts the rows right after the header. For a header at 0 with three rows,
         * positions 1 to 3 are inserted, then the list scrolls back to the header.
         */
        fun addRangeItem(groupPosition: Int) {

            if (data == null || personalAlbumList == null) return

            notifyItemChanged(groupPosition)
            data!!.addAll(groupPosition + 1, personalAlbumList!!)
            notifyItemRangeInserted(groupPosition + 1, personalAlbumList!!.size)
            layoutManager.scrollToPosition(groupPosition)
        }

        fun removeRangeItem(groupPosition: Int) {

            if (data == null || personalAlbumList == null) return

            notifyItemChanged(groupPosition)
            // Item does not override equals, so removeAll drops exactly these row objects and
            // leaves the header.
            data!!.removeAll(personalAlbumList!!)
            notifyItemRangeRemoved(groupPosition + 1, personalAlbumList!!.size)
            notifyItemRangeChanged(groupPosition + 1, data!!.size)
        }

        override fun getItemCount(): Int {
            return if (data == null) 0 else data!!.size
        }

        /**
         * Create and album rows share the child layout; only group items use the group layout.
         */
        override fun getItemViewType(position: Int): Int {
            return if (data!![position].type != Item.VIEW_TYPE_GROUP) {
                Item.VIEW_TYPE_CHILD
            } else {
                Item.VIEW_TYPE_GROUP
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = data!![position]
            // Branches on the item's own type, not the view type, so create and album rows bind
            // differently inside the same ChildViewHolder.
            when (item.type) {
                Item.ITEM_TYPE_CREATE -> {
                    val childViewHolder = holder as ChildViewHolder
                    childViewHolder.tvName.text = item.title
                    childViewHolder.imageView.setImageResource(R.drawable.ic_add)
                    holder.itemView.setOnClickListener {
                        onClick.onClick(type, item)
                        finishAction()
                    }
                }
                Item.ITEM_TYPE_ALBUM -> {
                    val albumHolder = holder as ChildViewHolder
                    albumHolder.tvName.text = item.title
                    if (item.albumCover != null) {
                        // The image view's current width and height are passed into the model, and
                        // Glide centre-crops the cover into the view.
                        val model = AssetEntryModel(item.albumCover!!,
                                albumHolder.imageView.width, albumHolder.imageView.height)
                        val request = com.bumptech.glide.Glide.with(albumHolder.imageView)
                                .load(model)
                        request.apply(com.bumptech.glide.request.RequestOptions()
                                        .centerCrop()
                                )
                                .into(albumHolder.imageView)
                    } else {
                        albumHolder.imageView.setImageResource(R.drawable.ic_collections)
                    }
                    holder.itemView.setOnClickListener {
                        onClick.onClick(type, item)
                        finishAction()
                    }
                }
                Item.VIEW_TYPE_GROUP -> {
                    val groupViewHolder = holder as GroupViewHolder
                    groupViewHolder.tvName.text = item.title
                    val rotateOpen = AnimationUtils.loadAnimation(context, R.anim.rotate)
                    val rotateClose = AnimationUtils.loadAnimation(context, R.anim.rotate_back)
                    // Runs on every bind: a collapsed header plays the rotate animation and an
                    // expanded one plays rotate_back.
                    if (!item.isExpand) {
                        groupViewHolder.ivArrow.animation = rotateOpen
                        groupViewHolder.ivArrow.startAnimation(rotateOpen)
                    } else {
                        groupViewHolder.ivArrow.animation = rotateClose
                        groupViewHolder.ivArrow.startAnimation(rotateClose)
                    }
                    // The flag flips in the same tap, after the add or remove call. The rebind
                    // requested by notifyItemChanged happens on a later layout pass, so the arrow
                    // animation reflects the new state.
                    holder.itemView.setOnClickListener {
                        if (personalAlbumList != null) {
                            if (item.isExpand) {
                                removeRangeItem(position)
                            } else {
                                addRangeItem(position)
                            }
                            item.isExpand = !item.isExpand
                        }
                    }
                }
            }
        }

        override
        fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            when (viewType) {
                Item.VIEW_TYPE_CHILD ->
                    return ChildViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.expand_list_view_item_child, parent, false))
                Item.VIEW_TYPE_GROUP -> {
                    return GroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.expand_list_view_item_group, parent, false))
                }
            }
            // Not reached, because getItemViewType only ever returns VIEW_TYPE_CHILD or
            // VIEW_TYPE_GROUP.
            throw NullPointerException()
        }
    }

    internal class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.tv_item_group_name) as TextView
        var ivArrow: ImageView = itemView.findViewById(R.id.iv_arrow) as ImageView
    }

    // Reads the same view ids as GroupViewHolder, but from the child layout. Here iv_arrow shows
    // the add icon, the album cover or the default collection icon.
    internal class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.tv_item_group_name) as TextView
        var imageView: ImageView = itemView.findViewById(R.id.iv_arrow) as ImageView
    }

    // One row of the list. The type decides both the layout and the bind branch. album and
    // albumCover are set only for album rows, and isExpand matters only for the group header.
    class Item {
        var type: Int = 0
        val title: String
        var isExpand: Boolean = false
        var album: Album? = null
        var albumCover: AssetEntry? = null

        constructor(type: Int, title: String, isExpand: Boolean, album: Album?, albumCover: AssetEntry?) {
            this.type = type
            this.title = title
            this.isExpand = isExpand
            this.album = album
            this.albumCover = albumCover
        }

        companion object {
            const val ITEM_TYPE_CREATE = 0
            const val ITEM_TYPE_ALBUM = 1
            /**
             * Also stored as the header's item type, which lets getItemViewType and
             * onBindViewHolder both recognise the header by this single value.
             */
            const val VIEW_TYPE_GROUP = 4
            const val VIEW_TYPE_CHILD = 5
            fun ofCreate(title: String): Item {
                return Item(ITEM_TYPE_CREATE, title, false, null, null)
            }

            fun ofAlbum(album: Album): Item {
                return Item(ITEM_TYPE_ALBUM, album.name, false, album, null)
            }

            fun ofGroup(title: String, expand: Boolean): Item {
                return Item(VIEW_TYPE_GROUP, title, expand, null, null)
            }
        }
    }

    /*************** RecycleView end ****************/

    interface OnClickListener {
        /**
         * Receives the dialog's Add or Move type together with the tapped create or album row.
         */
        fun onClick(type: Type, item: Item?)
    }

    enum class Type {
        Add, Move
    }
}
