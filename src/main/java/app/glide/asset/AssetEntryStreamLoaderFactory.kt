/*
 * Lets Glide load asset entry models as input streams: the Uri to InputStream loader from Glide is
 * wrapped in an AssetEntryUriLoader.
 */
package app.glide.asset

import android.net.Uri
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class AssetEntryStreamLoaderFactory : ModelLoaderFactory<AssetEntryModel, InputStream> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<AssetEntryModel, InputStream> {
        val uriLoader = multiFactory.build(Uri::class.java, InputStream::class.java)
        return AssetEntryUriLoader(uriLoader)
    }

    /**
     * No state is kept, so teardown is empty.
     */
    override fun teardown() {
    }
}
