package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Describes a paid order read from JSON. It gives the VIP level number, image URL and name, and
 * the order's name, date string, fee and method. It also gives the sub-order status, the next
 * sub-order's fee and date, a sub-order ID and a payment method type code. Every field is
 * nullable, dates arrive as strings and fees as Long values.
 */
class NPayOrderData(
  @SerializedName("vip_level") val vipLevel: Long?,
  @SerializedName("vip_image_url") val vipImageUrl: String?,
  @SerializedName("vip_level_name") val vipLevelName: String?,
  @SerializedName("pay_order_name") val payOrderName: String?,
  @SerializedName("pay_order_date") val payOrderDate: String?,
  @SerializedName("pay_order_fee") val payOrderFee: Long?,
  @SerializedName("pay_order_method") val payOrderMethod: String?,
  @SerializedName("sub_order_status") val subOrderStatus: Long?,
  @SerializedName("next_sub_order_fee") val nextSubOrderFee: Long?,
  @SerializedName("next_sub_order_date") val nextSubOrderDate: String?,
  @SerializedName("sub_order_id") val subOrderId: String?,
  @SerializedName("pay_method_type") val payMethodType: Long?
)
