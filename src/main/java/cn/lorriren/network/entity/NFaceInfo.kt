package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** One face found on an asset: its feature vector, where it lies and how good it is. */
class NFaceInfo(@SerializedName("feature") val feature: List<Double>?,
                @SerializedName("rect") val rect: NFaceRect?,
                @SerializedName("quality") val quality: Float?,
                @SerializedName("real_face_prob") val realFaceProb: Float?)

/** A face's bounds on its asset. */
class NFaceRect(@SerializedName("left") val left: Float?,
                @SerializedName("right") val right: Float?,
                @SerializedName("top") val top: Float?,
                @SerializedName("bottom") val bottom: Float?)
