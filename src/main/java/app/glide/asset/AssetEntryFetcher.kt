/*
 * Adapts an asset entry model to Glide by resolving a thumbnail uri on first use and handing each
 * load to the fetcher that the wrapped uri loader builds for that uri. The uri and fetcher fields
 * are filled together and are never reset.
 */
package app.glide.asset

import android.net.Uri
import app.util3.Logger2 as Logger
import cn.lorriren.domain.core.entity.AssetEntryPresenter
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader

class AssetEntryFetcher<T>(
    private val model: AssetEntryModel,
    private val width: Int,
    private val height: Int,
    private val options: Options,
    private val uriLoader: ModelLoader<Uri, T>
) : DataFetcher<T> {

    /**
     * Stays null until ensureFetcher runs, and also stays null if the uri loader returns no load
     * data, in which case loadData does nothing.
     */
    private var fetcher: DataFetcher<T>? = null
    private var uri: Uri? = null

    override fun getDataClass(): Class<T> {
        ensureFetcher()
        return fetcher!!.dataClass
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in T>) {
        ensureFetcher()
        fetcher?.loadData(priority, callback)
    }

    override fun cleanup() {
        fetcher?.cleanup()
    }

    override fun getDataSource(): DataSource {
        ensureFetcher()
        return fetcher!!.dataSource
    }

    /**
     * Neither cancel nor cleanup calls ensureFetcher, so both do nothing before the fetcher has
     * been resolved.
     */
    override fun cancel() {
        fetcher?.cancel()
    }

    // Resolves the thumbnail uri once and delegates to the fetcher of the uri loader.
    private fun ensureFetcher() {
        if (uri == null) {
            // The thumbnail size comes from the model's own width and height, while the requested
            // width and height go only to buildLoadData.
            uri = AssetEntryPresenter.getAssetThumbUri(
                model.assetEntry,
                model.width,
                model.height
            )
            Logger.debug(
                "AssetEntryLoader",
                "load uri $uri"
            )
            val loadData: ModelLoader.LoadData<T>? = uriLoader.buildLoadData(uri!!, width, height, options)
            fetcher = loadData?.fetcher
        }
    }
}
