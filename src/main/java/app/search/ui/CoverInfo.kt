/*
 * Says where a row's image comes from: bind prefers uri, then cover, then a positive placeholder.
 */
package app.search.ui

import android.net.Uri
import app.glide.asset.AssetEntryModel

class CoverInfo(
        val uri: Uri? = null,
        val placeholder: Int = -1,
        val cover: AssetEntryModel? = null,
        val circleCover: Boolean = false
)
