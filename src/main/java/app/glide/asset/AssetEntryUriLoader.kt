/*
 * Turns asset entry models into Glide load data whose fetcher resolves the real uri lazily, while
 * handles answers early by probing the wrapped loader with a bare scheme.
 */
package app.glide.asset

import android.net.Uri
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

class AssetEntryUriLoader<Data>(private val uriLoader: ModelLoader<Uri, Data>) : ModelLoader<AssetEntryModel, Data> {

    override fun buildLoadData(model: AssetEntryModel, width: Int, height: Int, options: Options): ModelLoader.LoadData<Data>? {
        // ObjectKey relies on the model's equals and hashCode, so a new width or height gives a
        // new cache key.
        return ModelLoader.LoadData(
            ObjectKey(model),
            AssetEntryFetcher(model, width, height, options, uriLoader)
        )
    }

    override fun handles(model: AssetEntryModel): Boolean {
        // Only the scheme matters here: it tells whether the uri loader can serve this entry.
        val uri = when {
            // A local copy is checked first, so it wins when an entry has both.
            model.assetEntry.hasLocal() -> Uri.parse("content://")
            model.assetEntry.hasCloudId() -> Uri.parse("https://")
            else -> Uri.EMPTY
        }
        // An entry with neither a local copy nor a cloud id is probed with Uri.EMPTY.
        return uriLoader.handles(uri)
    }
}
