/*
 * Holds one photo's editing state: transformedPath starts as the original path, and the algorithm
 * fields start empty.
 */
package app.effect

import cn.lorriren.synorio.domain.MvAlgorithmItem
import cn.lorriren.synorio.domain.MvAlgorithmResult

class MovieDraft(var originPhotoPath: String) {
    var transformedPath: String = originPhotoPath
    var algorithmItems: Array<MvAlgorithmItem> = arrayOf<MvAlgorithmItem>()
    var algorithmResults: List<MvAlgorithmResult> = emptyList()
}
