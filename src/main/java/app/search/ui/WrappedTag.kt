package app.search.ui

import app.glide.asset.AssetEntryModel
import cn.lorriren.domain.core.entity.Tag

/**
 * A tag as a search result: count and cover come from the assets carrying it; cover is null when
 * none do.
 */
class WrappedTag(
        val tag: Tag,
        val cover: AssetEntryModel?,
        val count: Int
)
