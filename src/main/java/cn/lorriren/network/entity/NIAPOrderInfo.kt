package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Holds a single nullable order string read from the order_str field.
 */
class NIAPOrderInfo(
  @SerializedName("order_str") val orderStr: String?
)
