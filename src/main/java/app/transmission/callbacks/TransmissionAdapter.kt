/*
 * Shows a transmission list as one header row at position 0 followed by rows for the items
 * supplied by a TransmissionListDelegate, which holds the data, the check state and the listeners.
 * The adapter only maps positions to view types and routes binds; the delegate is the single
 * shared state. On attach, the adapter gives the delegate an update callback bound to this
 * RecyclerView. The header installs itself as the delegate's size-change listener. Each holder
 * subscribes to the delegate's check-state streams while its view is attached and disposes them on
 * detach. Partial rebinds arrive as Int bit-flag payloads that pick which parts of a row to
 * redraw.
 */
package app.transmission.callbacks

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import account.entity.UserProfileManager
import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import app.glide.list.AdapterListUpdateCallback
import app.transmission.backup.TransmissionItem
import app.transmission.delegate.TransmissionListDelegate
import app.transmission.delegate.UpgradeBackupState
import app.util2.CommonUtils
import app.util3.FileSizeFormatter
import app.util3.Logger2
import cn.lorriren.standard.ui.widget.CheckableImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import multidex.appContext
import tc.lorriren.R

/**
 * Adapter whose row 0 is always the group header and whose later rows are items; every count and
 * lookup goes through the delegate.
 */
class TransmissionAdapter(val delegate: TransmissionListDelegate) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Type 0 is the header and type 1 is an item row, so the header is identified by position
     * alone and never by the data.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    /**
     * Hands the delegate an AdapterListUpdateCallback built from this RecyclerView and this
     * adapter, so the delegate can report its list changes against this adapter.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        delegate.listCallback = AdapterListUpdateCallback(recyclerView, this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * The view type from getItemViewType picks the layout and holder class: the group layout for 0
     * and the list layout for anything else.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger2.debug("TransmissionViewHolder", "onCreateViewHolder")
        val viewHolder = when (viewType) {
            0 -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(
                    R.layout.item_transmission_rv_group, parent, false
                )
                GroupViewHolder(view, delegate)
            }
            else -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                val view = layoutInflater.inflate(
                    R.layout.item_transmission_rv_list, parent, false
                )
                ItemViewHolder(view, delegate)
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        // One extra row for the header, so 3 items give 4 rows; with no items there is still 1
        // row, the header, which the bind path then hides.
        return delegate.getItemCount() + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GroupViewHolder) {
            // The header reads its tip text from the delegate's item at the header's own position.
            val item = delegate.getItem(position)
            // 全部删除完了，隐藏列表
            if (delegate.getItemCount() == 0) {
                holder.itemView.visibility = View.GONE
            } else {
                holder.itemView.visibility = View.VISIBLE
                // The title is the status text plus the count in brackets; for example, a count of
                // 3 gives the status text followed by " (3)".
                holder.titleView.text =
                    delegate.getStatusText() + " (" + delegate.getItemCount()
                        .toString() + ")"
            }
            holder.tipView.text = item.totalOperation
        } else if (holder is ItemViewHolder) {
            val item = delegate.getItem(position)
            // 绑定封面
            holder.bindCover(item)
            // 绑定名字
            holder.bindName(item)
            // 绑定信息
            holder.bindInfo(item)
            // 绑定操作
            holder.bindOperation(item)
        }
    }

    /**
     * The payload overload is the entry point RecyclerView uses for changes that carry payloads;
     * an empty payload list falls back to the full bind above.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        Logger2.debug("TransmissionViewHolder", "onBindViewHolder")
        // 如果 payloads 为空，就走正常更新流程
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // 如果 payloads 不为空，就通过 payload 修改局部属性
            if (holder is ItemViewHolder) {
                // Stops any loading spin before the partial redraw; bindOperation also cancels it,
                // but other flags would otherwise leave it running.
                holder.loadingAnimation?.cancel()
                for (payload in payloads) {
                    // A payload that is not an Int ends the whole bind at once, so any payloads
                    // after it in the list are skipped.
                    val flag = payload as? Int ?: return
                    // 1 为操作标志位
                    if (flag and 1 > 0) {
                        holder.bindOperation(delegate.getItem(position))
                    }
                    // 2 为详情标志位
                    if (flag and 2 > 0) {
                        holder.bindInfo(delegate.getItem(position))
                    }
                    // 4 为名字标志位
                    if (flag and 4 > 0) {
                        holder.bindName(delegate.getItem(position))
                    }
                    // 8 为封面标志位
                    if (flag and 8 > 0) {
                        holder.bindCover(delegate.getItem(position))
                    }
                }
            } else if (holder is GroupViewHolder) {
                // The header has no partial path; any payload leads to a full header rebind.
                onBindViewHolder(holder, position)
            }
        }
    }

    /**
     * Header row: it shows the status title with the count, a select-all checkbox, a tip that
     * triggers the bulk action, and an arrow that collapses or expands the item rows.
     */
    inner class GroupViewHolder(itemView: View, delegate: TransmissionListDelegate) :
        RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val checkBox: CheckableImageView = itemView.findViewById(R.id.checkbox)
        val collapsibleLayout: LinearLayout = itemView.findViewById(R.id.collapsible_ll)
        val arrowView: ImageView = itemView.findViewById(R.id.img_collapsible_arrow)
        val tipView: TextView = itemView.findViewById(R.id.tv_click)
        /**
         * Set by the first long press and overwritten by every value of observeTotalChecked, so
         * emitMultipleChecked(true) is sent only when multi-select is not already on.
         */
        var firstCheckDone = false

        /**
         * The initial height must match the item count, because the spacing would stay visible if
         * only the visibility were changed.
         */
        init {
            // 如果为 0， 就隐藏头部与 item 类型的间距
            if (delegate.getItemCount() == 0) {
                this.itemView.visibility = View.GONE
                this.itemView.layoutParams.height = 0
            } else {
                this.itemView.visibility = View.VISIBLE
                this.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            // 监听 size 变化，来控制 group 是否展示
            delegate.sizeChangeListener = (object : TransmissionListDelegate.SizeChangeListener {
                override fun onRangeChanged(before: Int, after: Int) {
                    if (after == 0) {
                        this@GroupViewHolder.itemView.visibility = View.GONE
                        this@GroupViewHolder.itemView.layoutParams.height = 0
                    } else {
                        this@GroupViewHolder.itemView.visibility = View.VISIBLE
                        this@GroupViewHolder.itemView.layoutParams.height =
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        this@GroupViewHolder.titleView.text =
                            delegate.getStatusText() + " (" + after.toString() + ")"
                        // 只有当前完全全选中的时候，才会更新全选按钮
                        if (this@GroupViewHolder.checkBox.isChecked && before >= after) {
                            delegate.setCheckedState(true)
                        } else {
                            delegate.setCheckedState(false)
                        }
                        // A header that is not yet laid out has no adapter position, so the tip
                        // falls back to the delegate's item 0.
                        if (this@GroupViewHolder.adapterPosition != RecyclerView.NO_POSITION) {
                            this@GroupViewHolder.tipView.text =
                                delegate.getItem(this@GroupViewHolder.adapterPosition).totalOperation
                        } else {
                            this@GroupViewHolder.tipView.text = delegate.getItem(0).totalOperation
                        }
                    }
                }
            })

            // 长按多选
            itemView.setOnLongClickListener {
                // The first long press switches the list into multi-select, and each long press
                // then toggles every item at once.
                if (!firstCheckDone) {
                    delegate.emitMultipleChecked(true)
                    firstCheckDone = true
                }
                val checked = checkBox.isChecked
                delegate.setAllItemsChecked(!checked)
                checkBox.isChecked = !checked
                true
            }
            // 单击执行全部操作
            tipView.setOnClickListener {
                // 防抖
                if (System.currentTimeMillis() - delegate.lastRefreshTime > 500) {
                    delegate.lastRefreshTime = System.currentTimeMillis()
                    delegate.dataListener?.onDataChanged(delegate.items)
                }
            }
            // 单击选择
            checkBox.setOnClickListener {
                // Reads the checkbox state before flipping it, then writes the inverse to the
                // delegate and to the view, so the two stay in step.
                val checked = checkBox.isChecked
                delegate.setAllItemsChecked(!checked)
                checkBox.isChecked = !checked
            }
            // 监听全选，用于变化选中态
            this.itemView.addOnAttachStateChangeListener(object :
                View.OnAttachStateChangeListener {
                var checkedDisposable: Disposable? = null
                var visibleDisposable: Disposable? = null

                override fun onViewAttachedToWindow(view: View) {
                    checkedDisposable =
                        delegate.observeTotalChecked().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                {
                                    // True means multi-select mode: the checkbox replaces the tip
                                    // and a tap on the whole row toggles all items. False restores
                                    // the tip and makes a row tap do nothing.
                                    firstCheckDone = it
                                    if (it) {
                                        checkBox.visibility = View.VISIBLE
                                        tipView.visibility = View.GONE
                                        itemView.setOnClickListener { _ ->
                                            // 单击选择
                                            val checked = checkBox.isChecked
                                            delegate.setAllItemsChecked(!checked)
                                            checkBox.isChecked = !checked
                                        }
                                    } else {
                                        checkBox.visibility = View.GONE
                                        val advancedMember = UserProfileManager.getProfile().isAdvancedMember
                                        // The tip stays hidden only for an UpgradeBackupState
                                        // delegate when the profile is an advanced member; every
                                        // other case shows it.
                                        if ((delegate is UpgradeBackupState) && advancedMember) {
                                            tipView.visibility = View.GONE
                                        } else {
                                            tipView.visibility = View.VISIBLE
                                        }
                                        itemView.setOnClickListener {
                                            // 单击无效果
                                        }
                                    }
                                }, {
                                    Logger2.errorReport("TransmissionViewHolder", it)
                                }
                            )
                    // 监听全选，用于变化选中态
                    visibleDisposable =
                        delegate.checkedStateSubject.observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                checkBox.isChecked = it
                            }
                    Logger2.debug("TransmissionViewHolder", "checkBox.Attach")
                }

                override fun onViewDetachedFromWindow(view: View) {
                    Logger2.debug("TransmissionViewHolder", "checkBox.Detached")
                    checkedDisposable?.dispose()
                    visibleDisposable?.dispose()
                }
            })

            // 收起展开功能
            collapsibleLayout.setOnClickListener {
                // Expanding or collapsing flips diffEnabled, then reports an insert or a remove of
                // delegate.getItemCount() rows just below the header, with the count read after
                // the flip. The arrow animation matches the new state.
                delegate.diffEnabled = !delegate.diffEnabled
                if (delegate.diffEnabled) {
                    this@TransmissionAdapter.notifyItemRangeInserted(
                        this.adapterPosition + 1,
                        delegate.getItemCount()
                    )
                    arrowView.startAnimation(
                        AnimationUtils.loadAnimation(
                            itemView.context,
                            R.anim.arrow_rotate_neg_90_to_0
                        )
                    )
                } else {
                    this@TransmissionAdapter.notifyItemRangeRemoved(
                        this.adapterPosition + 1,
                        delegate.getItemCount()
                    )
                    arrowView.startAnimation(
                        AnimationUtils.loadAnimation(
                            itemView.context,
                            R.anim.arrow_rotate_0_to_neg_90
                        )
                    )
                }
            }

            // The upgrade state uses symmetric 12/4 dp padding with a rounded background; the
            // other branch sets its own padding and keeps the layout's background.
            if (delegate is UpgradeBackupState) {
                // 升级状态下使用升级样式的 Tip
                tipView.setPadding(
                    CommonUtils.dpToPx(itemView.context, 12f),
                    CommonUtils.dpToPx(itemView.context, 4f),
                    CommonUtils.dpToPx(itemView.context, 12f),
                    CommonUtils.dpToPx(itemView.context, 4f)
                )
                tipView.background =
                    itemView.resources.getDrawable(R.drawable.bg_round_corner_vip_icon)
            } else {
                // 否则使用 transmission 样式的 Tip
                tipView.setPadding(
                    CommonUtils.dpToPx(itemView.context, 12f),
                    CommonUtils.dpToPx(itemView.context, 4f),
                    CommonUtils.dpToPx(itemView.context, 0f),
                    CommonUtils.dpToPx(itemView.context, 12f)
                )
            }
        }
    }

    /**
     * Item row: it shows the cover, name, description and a tail with the size or an operation
     * icon, and turns into a checkable row in multi-select mode.
     */
    inner class ItemViewHolder(itemView: View, delegate: TransmissionListDelegate) :
        RecyclerView.ViewHolder(itemView) {
        val coverView: ImageView = itemView.findViewById(R.id.img_cover)
        val nameView: TextView = itemView.findViewById(R.id.tv_asset_name)
        val tailContainer: FrameLayout = itemView.findViewById(R.id.container_tail)
        val infoView: TextView = itemView.findViewById(R.id.tv_info_desc)
        val operationView: ImageView = itemView.findViewById(R.id.img_operation)
        val sizeView: TextView = itemView.findViewById(R.id.tv_asset_size)
        val checkBox: CheckableImageView = itemView.findViewById(R.id.checkbox)
        /**
         * Like firstCheckDone on the header: it is set on the first long press and then driven by
         * observeTotalChecked, so multi-select is emitted once.
         */
        var checkedOnce: Boolean = false
        /**
         * Built on the first operation tap and reused afterwards; each bindOperation and each
         * payload bind cancel it, so the spinner lasts until the row is next bound.
         */
        var loadingAnimation: Animation? = null

        init {
            // 长按多选
            itemView.setOnLongClickListener {
                // The toggle is skipped while the holder has no adapter position, so a press
                // during a layout change touches neither the delegate nor the checkbox.
                if (!checkedOnce) {
                    delegate.emitMultipleChecked(true)
                    checkedOnce = true
                }
                val checked = checkBox.isChecked
                val adapterPosition = this.adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    delegate.setItemChecked(adapterPosition, !checked)
                    checkBox.isChecked = !checked
                }
                true
            }

            // 通过限制文字长度设置不可以换行
            nameView.maxLines = 1
            // The name is capped at the screen width minus 178 dp, which leaves room for the cover
            // and the tail; for example, if 178 dp is 534 px on a 1080 px screen, the name gets
            // 546 px.
            nameView.maxWidth = CommonUtils.getScreenWidth() - CommonUtils.dpToPx(
                appContext, 178f
            )
            // Tapping the operation icon notifies the item listener, then shows a spinning loading
            // icon at once without waiting for the state to change; the next bindOperation
            // replaces it.
            operationView.setOnClickListener {
                // 如果数据存在，就触发 callback
                val adapterPosition = this.adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    // Subtracting 1 skips the header row: adapter position 3 maps to items[2].
                    delegate.itemListener?.onItemClick(delegate.items[adapterPosition - 1])
                }
                // 同时因为点击了 operationView 会修改展示的内容，所以这里也需要修改
                operationView.visibility = View.VISIBLE
                operationView.setImageResource(R.drawable.ic_transmission_loading)
                if (loadingAnimation == null) {
                    // One full turn about the icon's centre every 2.5 s at constant speed,
                    // repeating without end (-1); it is created only once per holder.
                    val animation = RotateAnimation(
                        0f,
                        360f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                    )
                    animation.repeatCount = -1
                    animation.duration = 2500L
                    animation.repeatMode = Animation.RESTART
                    animation.interpolator = LinearInterpolator()
                    this.loadingAnimation = animation
                }
                operationView.startAnimation(loadingAnimation)
            }

            // 监听 item 来联动checkbox
            this.itemView.addOnAttachStateChangeListener(object :
                View.OnAttachStateChangeListener {
                var checkedDisposable: Disposable? = null

                override fun onViewAttachedToWindow(view: View) {
                    checkedDisposable =
                        delegate.observeTotalChecked().observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                checkedOnce = it
                                // In multi-select mode the checkbox replaces the tail, and a tap
                                // on the row toggles this item; otherwise the tail returns and a
                                // row tap does nothing.
                                if (it) {
                                    checkBox.visibility = View.VISIBLE
                                    tailContainer.visibility = View.GONE
                                    itemView.setOnClickListener {
                                        // 单击选择
                                        val checked = checkBox.isChecked
                                        val position = this@ItemViewHolder.adapterPosition
                                        if (position != RecyclerView.NO_POSITION) {
                                            delegate.setItemChecked(position, !checked)
                                            checkBox.isChecked = !checked
                                        }
                                    }
                                } else {
                                    checkBox.visibility = View.GONE
                                    tailContainer.visibility = View.VISIBLE
                                    itemView.setOnClickListener {
                                        // 单击无效果
                                    }
                                }
                                // After each mode change, the checkbox is reset from the delegate
                                // for this position, so a recycled row does not keep another
                                // item's check mark.
                                val adapterPosition = this@ItemViewHolder.adapterPosition
                                if (adapterPosition != RecyclerView.NO_POSITION) {
                                    checkBox.isChecked = delegate.isItemChecked(adapterPosition)
                                }
                            }, {
                                Logger2.errorReport("TransmissionViewHolder", it)
                            })
                    Logger2.debug("TransmissionViewHolder", "checkBox.Attach")
                }

                override fun onViewDetachedFromWindow(view: View) {
                    Logger2.debug("TransmissionViewHolder", "checkBox.Detached")
                    checkedDisposable?.dispose()
                }
            })

            // 单击选择
            checkBox.setOnClickListener {
                // Same toggle as the long press, minus the multi-select switch; it needs a valid
                // adapter position.
                val checked = checkBox.isChecked
                val adapterPosition = this@ItemViewHolder.adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    delegate.setItemChecked(adapterPosition, !checked)
                    checkBox.isChecked = !checked
                }
            }
        }

        /**
         * The cover is a 360×360 request, cropped to fill and given 4 dp rounded corners.
         */
        fun bindCover(item: TransmissionItem) {
            val entry = item.entry
            if (entry != null) {
                Glide.with(coverView).asBitmap()
                    .load(AssetEntryModel(entry, 360, 360))
                    .apply(
                        ImageLoader2.defaultOptions().transform(
                            CenterCrop(),
                            RoundedCorners(CommonUtils.dpToPx(itemView.context, 4f))
                        )
                    )
                    .into(coverView)
            } else {
                // Without an entry, clearing the Glide target cancels any request still loading
                // for the recycled view, and the drawable is blanked so no earlier cover stays on
                // screen.
                Glide.with(coverView).clear(coverView)
                coverView.setImageDrawable(null)
            }
        }

        fun bindOperation(item: TransmissionItem) {
            // Cancelling first stops the spinner started by an operation tap, so the new icon is
            // drawn static.
            loadingAnimation?.cancel()
            when (item.state) {
                // State 0 hides the icon and shows the size; a missing entry or asset leaves size
                // null, which goes through CommonUtils.orZero before formatting. The size text is
                // written only in this branch.
                0 -> {
                    operationView.visibility = View.GONE
                    var size: Long? = null
                    val entry = item.entry
                    if (entry != null) {
                        val asset = entry.asset
                        if (asset != null) {
                            size = asset.size
                        }
                    }
                    val sizeInfo = FileSizeFormatter.formatSizeWithUnitDecimal(CommonUtils.orZero(size))
                    sizeView.text = sizeInfo.first + " " + sizeInfo.second
                }
                // States 1 to 5 each pick one icon. A state outside 0 to 5 matches no branch, so
                // the view keeps whatever visibility and icon it last had.
                1 -> {
                    operationView.visibility = View.VISIBLE
                    operationView.setImageResource(R.drawable.ic_transmission_retry)
                }
                2 -> {
                    operationView.visibility = View.VISIBLE
                    operationView.setImageResource(R.drawable.ic_transmission_pause)
                }
                3 -> {
                    operationView.visibility = View.VISIBLE
                    operationView.setImageResource(R.drawable.ic_transmission_jump_queue)
                }
                4 -> {
                    operationView.visibility = View.VISIBLE
                    operationView.setImageResource(R.drawable.ic_transmission_backup)
                }
                5 -> {
                    operationView.visibility = View.VISIBLE
                    operationView.setImageResource(R.drawable.ic_transmission_download)
                }
            }
        }


        fun bindName(item: TransmissionItem) {
            // The whole name gets a 13 dp size (the true flag means dip units) and the title
            // colour; the spans cover the full string from 0 to its length.
            val name = SpannableString(item.assetName)
            name.setSpan(AbsoluteSizeSpan(13, true), 0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            name.setSpan(
                ForegroundColorSpan(
                    appContext.resources.getColor(
                        R.color.mission_center_title
                    )
                ),
                0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            nameView.text = name
        }
        fun bindInfo(item: TransmissionItem) {
            // The description is 10 dp, coloured by state: red for state 1, orange for state 0 and
            // gray for every other state, matching the branches in bindOperation.
            val text = SpannableString(item.desc)
            val isError = item.state == 1
            val isWaiting = item.state == 0
            text.setSpan(AbsoluteSizeSpan(10, true), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (isError) {
                text.setSpan(
                    ForegroundColorSpan(
                        appContext.resources.getColor(
                            R.color.transmission_error_red
                        )
                    ),
                    0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else if (isWaiting) {
                text.setSpan(
                    ForegroundColorSpan(
                        appContext.resources.getColor(
                            R.color.transmission_unable_orange
                        )
                    ),
                    0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                text.setSpan(
                    ForegroundColorSpan(
                        appContext.resources.getColor(
                            R.color.transmission_running_gray
                        )
                    ),
                    0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            infoView.text = text
        }
    }
}
