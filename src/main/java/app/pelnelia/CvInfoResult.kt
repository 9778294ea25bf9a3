/*
 * Holds one asset id together with its optional OCR text and optional AfterEffectScore.
 */
package app.pelnelia

data class CvInfoResult(val assetId: String, val ocr: String?, val score: AfterEffectScore?)
