/*
 * Binds a list of folders to album rows in a RecyclerView, showing each folder's path, a rounded
 * cover and its asset count. setData swaps the whole list and redraws every row.
 * onCreateViewHolder inflates a row and gives it the shared subject, and onBindViewHolder fills
 * the row and wires the click that pushes that Folder into directorySubject for any subscriber.
 */
package app.album.directory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.space.di.ServiceLocator
import app.space.SpaceContext
import tc.lorriren.R
import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import cn.lorriren.domain.core.entity.Folder
import cn.lorriren.standard.ui.widget.ProportionImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import io.reactivex.subjects.Subject

class DirectoryAdapter(
    private val directorySubject: Subject<Folder>,
    private val spaceContext: SpaceContext
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole by setData; it starts empty, so getItemCount is 0 until data arrives.
     */
    private var folders: List<Folder> = ArrayList()

    override fun getItemCount(): Int {
        return folders.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Smart cast to the inner ViewHolder, which holds as long as onCreateViewHolder is the
        // only source of holders.
        holder as ViewHolder
        val folder = folders[position]
        holder.itemView.findViewById<TextView>(R.id.tv_album_name).text = folder.path
        // The cover lookup runs synchronously during binding, and only when coverAssetId is
        // non-null; with no id or no matching entry, the Glide request below is skipped.
        val coverAsset =
            folder.coverAssetId?.let { ServiceLocator.getSpaceComponent(spaceContext).assetEntryStore().getFirstEntryByAssetId(it) }

        coverAsset?.apply {
            val model = AssetEntryModel(this, 360, 360)
            // The model asks for 360 by 360, and CenterCrop runs before RoundedCorners so the
            // corners are cut on the already cropped image.
            Glide.with(holder.itemView.findViewById<ProportionImageView>(R.id.album_cover)).asDrawable()
                .load(model)
                .apply(
                    RequestOptions()
                        .transform(
                            CenterCrop(),
                            RoundedCorners(ImageLoader2.cornerRadius(holder.itemView.context))
                        )
                )
                .into(holder.itemView.findViewById<ProportionImageView>(R.id.album_cover))
            holder.itemView.findViewById<ProportionImageView>(R.id.album_cover)
                .scaleType = ImageView.ScaleType.CENTER_CROP
        }

        // waitBackupCount is appended after assetCount only when it is non-zero.
        holder.itemView.findViewById<TextView>(R.id.tv_album_asset_count).text =
            if (folder.waitBackupCount != 0) {
                "${folder.assetCount}${folder.waitBackupCount}"
            } else {
                "${folder.assetCount}"
            }
        // The lambda captures the folder bound at this position, so a recycled row gets a new
        // listener on every bind.
        holder.itemView.setOnClickListener { holder.directorySubject.onNext(folder) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.directory_album_item, parent, false),
            directorySubject
        )
    }

    inner class ViewHolder(itemView: View, val directorySubject: Subject<Folder>) :
        RecyclerView.ViewHolder(itemView)

    fun setData(folders: List<Folder>) {
        this.folders = folders
        notifyDataSetChanged()
    }
}
