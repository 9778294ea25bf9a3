/*
 * Identifies a Glide load by its asset entry plus width and height. Equality compares all three,
 * but the hash uses only the entry, so models that differ only in size share a hash.
 */
package app.glide.asset

import cn.lorriren.domain.core.entity.AssetEntry
import com.bumptech.glide.load.model.Model

class AssetEntryModel(val assetEntry: AssetEntry, var width: Int, var height: Int) : Model {

    override fun isEquivalentTo(other: Any?): Boolean {
        return this == other
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is AssetEntryModel) {
            false;
        } else {
            assetEntry == other.assetEntry && width == other.width && height == other.height
        }
    }

    override fun hashCode(): Int {
        return assetEntry.hashCode()
    }

    override fun toString(): String {
        return "GlideAssetEntry: ${assetEntry.id}, $width, $height"
    }
}
