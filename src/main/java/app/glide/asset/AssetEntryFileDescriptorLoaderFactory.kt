/*
 * Lets Glide load asset entry models as file descriptors by asking it for the Uri to
 * ParcelFileDescriptor loader and wrapping that loader in an AssetEntryUriLoader.
 */
package app.glide.asset

import android.net.Uri
import android.os.ParcelFileDescriptor
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class AssetEntryFileDescriptorLoaderFactory : ModelLoaderFactory<AssetEntryModel, ParcelFileDescriptor> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<AssetEntryModel, ParcelFileDescriptor> {
        val uriLoader = multiFactory.build(Uri::class.java, ParcelFileDescriptor::class.java)
        return AssetEntryUriLoader(uriLoader)
    }

    /**
     * Holds nothing to release.
     */
    override fun teardown() {
    }
}
