/*
 * Adapts a white-list screen with two row kinds: header rows with nothing bound, and folder rows
 * showing a rounded cover, title, photo count and a switch. A switch is on when the folder's path
 * is in checkedPaths. Clicks pass the new state and the path to switchClickListener, and the
 * adapter never edits checkedPaths itself. Both of these lateinit properties must be set before
 * folder rows are bound or clicked.
 */
package app.backup.whitelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.glide.asset.AssetEntryModel
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.AssetEntry
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import tc.lorriren.R

/**
 * 白名单列表适配器
 */
class WhiteListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values are both ListItem.type and the RecyclerView view types.
     */
    companion object {
        const val COUNTER = 0
        const val FOLDER = 1
    }

    /**
     * data is untyped, and folder rows keep a Folder in it.
     */
    open class ListItem(val type: Int) {
        var data: Any? = null
    }

    class HeaderListItem : ListItem(COUNTER)

    /**
     * Folder here is the nested data class below, not the domain entity.
     */
    class FolderListItem(folder: Folder) : ListItem(FOLDER) {
        init {
            data = folder
        }
    }

    /**
     * Assigning items does not notify the RecyclerView, so the caller must call a notify method
     * afterwards.
     */
    var items: List<ListItem> = ArrayList()
        set(value) {
            field = value
        }

    lateinit var switchClickListener: OnSwitchClickListener

    lateinit var checkedPaths: List<String>

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * Any unknown view type falls back to the header layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            COUNTER -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.white_list_item_header, parent, false)
                HeaderViewHolder(view)
            }

            FOLDER -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.white_list_item_folder, parent, false)
                FolderViewHolder(view)
            }

            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.white_list_item_header, parent, false)
                HeaderViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val type = item.type
        when (type) {
            COUNTER -> {
                if (holder is HeaderViewHolder) {
                }
            }

            FOLDER -> {
                // The safe casts leave the row unbound if the item or holder is of another kind.
                val folder = (item as? FolderListItem)?.data as? Folder
                if (holder is FolderViewHolder && folder != null) {
                    // Loads the cover at 360×360, center-cropped and then rounded with 4 dp
                    // corners. A folder without a cover loads a null model.
                    Glide
                        .with(holder.cover)
                        .load(folder.cover?.let { AssetEntryModel(it, 360, 360) })
                        .apply(
                            RequestOptions().transform(
                                CenterCrop(),
                                RoundedCorners(CommonUtils.dpToPx(holder.itemView.context, 4f))
                            )
                        )
                        .into(holder.cover)
                    holder.name.text = folder.title
                    holder.desc.text = holder.itemView.context.getString(R.string.photo_lib_assets_amount, folder.photoNum)
                    // The check scans checkedPaths for an exact match of the path.
                    holder.whitelistSwitch.isChecked = checkedPaths.contains(folder.path)
                }
            }

            else -> {
                if (holder is HeaderViewHolder) {
                }
            }
        }
    }

    data class Folder(
        val path: String,
        val title: String,
        val photoNum: Int,
        val cover: AssetEntry?
    )

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val cover: ImageView = itemView.findViewById(R.id.folder_cover)
        val name: TextView = itemView.findViewById(R.id.folder_name)
        val desc: TextView = itemView.findViewById(R.id.folder_desc)
        val whitelistSwitch: SwitchCompat = itemView.findViewById(R.id.folder_whitelist_switch)

        init {
            // Attached once per holder, so the row is resolved from adapterPosition at click time
            // rather than at bind time.
            whitelistSwitch.setOnClickListener {
                onSwitchClicked(it)
            }
        }

        private fun onSwitchClicked(view: View) {
            val position = adapterPosition

            val item = items[position]

            val folder = (item as? FolderListItem)?.data as? Folder
            if (folder != null && view is SwitchCompat) {
                switchClickListener.onCheckedChanged(view.isChecked, folder.path)
            }
        }

    }

    /**
     * The switch's state is passed after the click, together with the folder path.
     */
    interface OnSwitchClickListener {
        fun onCheckedChanged(isChecked: Boolean, path: String)
    }

}
