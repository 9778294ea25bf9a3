package app.glide.asset

import android.content.Context
import android.os.ParcelFileDescriptor
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.module.GlideModule
import java.io.InputStream

/**
 * The app's Glide set-up, declared in the manifest: an AssetEntryModel loads through its entry's
 * thumbnail uri, as a stream or a file descriptor.
 */
@Suppress("DEPRECATION")
class AssetGlideModule : GlideModule {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.append(AssetEntryModel::class.java, InputStream::class.java, AssetEntryStreamLoaderFactory())
        registry.append(AssetEntryModel::class.java, ParcelFileDescriptor::class.java, AssetEntryFileDescriptorLoaderFactory())
    }
}
