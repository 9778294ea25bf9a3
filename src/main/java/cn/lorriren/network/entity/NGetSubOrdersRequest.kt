package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Carries one nullable string order ID under the JSON key order_id.
 */
class NGetSubOrdersRequest(
  @SerializedName("order_id") val orderId: String?
) {

  companion object
}
