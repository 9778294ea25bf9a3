package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Carries a nullable list of NMediaGps entries under the key media_gps.
 */
class NMGetLocationRequest(
  @SerializedName("media_gps") val mediaGps: List<NMediaGps>?
) {

  companion object
}
