/*
 * Holds one asset id and its optional grouping key, read from an asset query row.
 */
package app.moment.importer

data class ResultAssetMeta(
        val assetId: String,
        val groupKey: String?
)
