/*
 * Holds the analysis output for one asset: a status code, image flags and score, first- and
 * second-level category tags, face and colour results, video summaries and extra features. Every
 * field starts at null, false or -1 and is set from outside this class.
 */
package app.pelnelia

import cn.lorriren.domain.core.entity.Asset
import cn.lorriren.domain.core.entity.Color

class PelneLiaResult(var asset: Asset) {

    // 结果状态码
    var status: Int = -1

    var videoSummaries: List<Any?>? = null

    // 图片
    var isBitmapDecodeNull: Boolean = false
    var isPorn: Boolean = false
    var score: AfterEffectScore? = null
    var firstTags: List<CvCategory>? = null
    var secondTags: List<CvCategory>? = null

    var faceResult: FaceBatch? = null

    var colors: List<Color>? = null

    var extra: FeatureResult? = null

    var debugInfo: String? = null

    /**
     * toString leaves out extra and debugInfo, and prints firstTags and secondTags under the
     * labels c1 and c2.
     */
    override fun toString(): String {
        return "PelneLiaResult{asset=$asset, status=$status, isBitmapDecodeNull=$isBitmapDecodeNull, " +
                "isPorn=$isPorn, " +
                "score=$score, c1=$firstTags, c2=$secondTags, faceResult=$faceResult, colors=$colors, videoSummaries=$videoSummaries}"
    }
}
