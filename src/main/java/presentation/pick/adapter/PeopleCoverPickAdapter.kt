/*
 * Lists detected faces as round thumbnails and returns a local file path for the face the user
 * taps. Each bind builds a face URI: a content-provider URI from the faceId, or, when the asset
 * has a cloud copy, a resource-host URL carrying the face rectangle. A tap starts a coroutine that
 * has Glide download that URI to a file and passes its path to the listener. Item views hide their
 * selection indicator, since this list only picks one cover.
 */
package presentation.pick.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.asset.entry.AssetStore
import app.pelnelia.FaceInfo
import app.coroutine.CoroutineHelper
import app.prefs2.SettingsStore
import app.res2.LayoutIds
import app.res2.ViewIds
import app.space.di.ServiceLocator
import app.util3.Logger2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestOptions
import java.io.File
import java.util.concurrent.ExecutionException
import multidex.appContext

class PeopleCoverPickAdapter(
        val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Entries may be null by type, but binding dereferences them with !!, so each bound entry must
     * be non-null.
     */
    var items: MutableList<FaceInfo?> = ArrayList()
    /**
     * Read when the tap happens, so setting it after binding still works; when null, taps do
     * nothing.
     */
    public var listener: OnCoverPickedListener?=null
    val assetStore: AssetStore

    init {
        val locator = ServiceLocator.get()
        assetStore = locator.assetStore()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as FaceViewHolder
        Logger2.verbose("1011", "begin")
        val context = appContext
        var faceUri =
            "content://" + context.packageName + ".gallery.facefileprovider/face/" + items[position]!!
                .faceId
        // The second argument is passed as false; a missing asset keeps the local provider URI.
        val asset = assetStore!!.getAsset(items[position]!!.assetId, false)
        if (asset != null && asset.hasCloud()) {
            val faceRect = items[position]!!.toRect(asset.width, asset.height, asset.orientation)
            // Example: with rect 10,20,110,140 the URL is host + "/rect/" + cloudId +
            // "?rl=10&rt=20&rr=110&rb=140".
            faceUri = SettingsStore.getInstance().getResourceHost() + "/rect/" + asset.cloudId +
                "?rl=" + faceRect.left + "&rt=" + faceRect.top + "&rr=" + faceRect.right + "&rb=" + faceRect.bottom
        }
        val faceView = vh.faceView
        if (faceView != null) {
            Glide.with(activity)
                .load(faceUri)
                .apply(RequestOptions().circleCrop())
                .into(faceView)
        }
        // The lambda captures the faceUri built for this position, so the tap loads the same image
        // that was shown.
        vh.itemView.setOnClickListener { v ->
            CoroutineHelper.launch {
                val listener = listener
                if (listener != null) {
                    val future: FutureTarget<File> =
                        Glide.with(activity).asFile().load(faceUri).submit()
                    val path = try {
                        // get() blocks the coroutine until Glide has the file; a failure is logged
                        // and yields null, so the listener is not called.
                        future.get().getPath()
                    } catch (e: ExecutionException) {
                        Logger2.verbose("1011", "face file load failed")
                        null
                    } finally {
                        // Clears the target on success and on failure alike, freeing the request.
                        Glide.with(activity).clear(future)
                    }
                    if (path != null) {
                        listener.onCoverPicked(path)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.item_recognized_face, parent, false)
        return FaceViewHolder(view)
    }

    interface OnCoverPickedListener {
        fun onCoverPicked(path: String?)
    }

    inner class FaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var faceView: ImageView?

        init {
            faceView = itemView.findViewById(ViewIds.iv_people)
            val check: ImageView = itemView.findViewById(ViewIds.select_status)
            check.visibility = View.INVISIBLE
        }
    }
}
