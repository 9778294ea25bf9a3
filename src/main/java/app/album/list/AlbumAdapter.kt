/*
 * Binds a list of album items into RecyclerView rows inflated from album_item, each showing a
 * cover, a name and a photo count. Items of type 1000 render as a fixed create-album tile, and
 * other items load their cover asset through Glide or fall back to a placeholder drawable. Tapping
 * any row pushes that row's item into albumSubject, so selection is handled by whoever subscribes
 * to it. The albums list is read directly by getItemCount and onBindViewHolder.
 */
package app.album.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.album.model.AlbumItem
import app.glide.asset.AssetEntryModel
import app.glide.asset.GlideUtils
import app.home.ResourceIds
import app.res.color.util.DisplayUtils
import cn.lorriren.standard.ui.widget.ProportionImageView
import tc.lorriren.R
import io.reactivex.subjects.Subject

class AlbumAdapter(val context: Context, val albumSubject: Subject<AlbumItem>) : RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {

	/**
	 * Starts empty, so the adapter reports zero rows until a list is assigned.
	 */
	var albums: List<AlbumItem>
	val thumbnailSize: Float

	override fun getItemCount(): Int {
		return albums.size
	}

	override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
		val data = albums[position]
		// type 1000 is the "create album" entry
		if (data.type == 1000) {
			val album_cover = holder.view.findViewById<View>(ResourceIds.album_cover)
			(album_cover as ProportionImageView).setImageResource(R.drawable.ic_create_smart_album)
			val album_cover1 = holder.view.findViewById<View>(ResourceIds.album_cover)
			(album_cover1 as ProportionImageView).scaleType = ImageView.ScaleType.CENTER
			val tv_album_name = holder.view.findViewById<View>(ResourceIds.tv_album_name)
			(tv_album_name as TextView).text = data.name
			val tv_album_asset_count = holder.view.findViewById<View>(ResourceIds.tv_album_asset_count)
			(tv_album_asset_count as TextView).visibility = View.INVISIBLE
		} else {
			var model: AssetEntryModel? = null
			// Every cover is center-cropped and then given rounded corners whose radius GlideUtils
			// derives from this context.
			var options: com.bumptech.glide.request.BaseRequestOptions<*> = GlideUtils.getRequestOptionsCacheResource().transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), com.bumptech.glide.load.resource.bitmap.RoundedCorners(GlideUtils.getCornerRadiusPx(context)))
			val assetEntry = data.asset
			if (assetEntry != null) {
				val album_cover2 = holder.view.findViewById<View>(ResourceIds.album_cover)
				val album_cover3 = holder.view.findViewById<View>(ResourceIds.album_cover)
				// The target size is the cover view's current width and height at bind time.
				model = AssetEntryModel(assetEntry, (album_cover2 as ProportionImageView).getWidth(), (album_cover3 as ProportionImageView).height)
				if (assetEntry.asset.isVideo) {
					// For videos, Glide decodes the frame at 1 microsecond rather than a still
					// image.
					options = (options as com.bumptech.glide.request.RequestOptions).frame(1L)
				}
			}
			// An album with no entries has no asset, so it shows the centered placeholder instead
			// of starting a Glide load.
			if (model == null) {
				val album_cover4 = holder.view.findViewById<View>(ResourceIds.album_cover)
				(album_cover4 as ProportionImageView).setImageResource(R.drawable.ic_album_holder_padding)
				val album_cover5 = holder.view.findViewById<View>(ResourceIds.album_cover)
				(album_cover5 as ProportionImageView).scaleType = ImageView.ScaleType.CENTER
			} else {
				val album_cover6 = holder.view.findViewById<View>(ResourceIds.album_cover)
				val with = com.bumptech.glide.Glide.with((album_cover6 as ProportionImageView))
				val builder = with.asBitmap().load(model)
				val album_cover7 = holder.view.findViewById<View>(ResourceIds.album_cover)
				builder.apply(options).into(album_cover7 as ProportionImageView)
			}
			// For example, assetCount 12 and status 3 give "12张照片(未备份3张)"; with status 0 only the
			// count part is shown.
			val label = StringBuilder("${data.assetCount}张照片")
			if (data.status > 0) {
				label.append("(未备份${data.status}张)")
			}
			val tv_album_name2 = holder.view.findViewById<View>(ResourceIds.tv_album_name)
			val textView1 = tv_album_name2 as TextView
			textView1.text = data.name
			val tv_album_asset_count2 = holder.view.findViewById<View>(ResourceIds.tv_album_asset_count)
			val textView2 = tv_album_asset_count2 as TextView
			// Set back to visible because a recycled holder may last have shown the create tile,
			// which hides this view.
			textView2.visibility = View.VISIBLE
			val tv_album_asset_count3 = holder.view.findViewById<View>(ResourceIds.tv_album_asset_count)
			val textView3 = tv_album_asset_count3 as TextView
			textView3.text = label.toString()
		}
		val view = holder.view
		// The listener is registered again on each bind, so a recycled row emits the item it shows
		// now, not an earlier one.
		view.setOnClickListener { albumSubject.onNext(data) }
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.album_item, parent, false)
		return AlbumViewHolder(view)
	}

	init {
		albums = ArrayList()
		// Derived from the display width minus 32 dp, scaled by a constant factor.
		thumbnailSize = (DisplayUtils.getDisplayWidth(context) - DisplayUtils.dpToPx(context, 32.0f)) * 0.0670554f
	}

	inner class AlbumViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
