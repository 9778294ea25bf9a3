/*
 * Records a resource path whose asset id changed from old to new.
 */
package app.backup

data class InconsistencyErrorData(
    val resourcePath: String,
    val oldAssetId: String,
    val newAssetId: String
) {

}
