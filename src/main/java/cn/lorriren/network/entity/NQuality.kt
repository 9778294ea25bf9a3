/*
 * Groups nullable decimal scores parsed from JSON: an overall score plus face, quality and
 * sharpness scores.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NQuality (
    @SerializedName("score") val score: Double?,
    @SerializedName("face_score") val faceScore: Double?,
    @SerializedName("quality_score") val qualityScore: Double?,
    @SerializedName("sharpness_score") val sharpnessScore: Double?
)
