package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** One purchasable VIP product as GetVipPrices sends it; the prices are display strings. */
class NPrice(
    @field:SerializedName("product_id") val productId: String?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("duration") val duration: Long?,
    @field:SerializedName("description") val description: String?,
    @field:SerializedName("promotion_label") val promotionLabel: String?,
    @field:SerializedName("origin_price") val originPrice: String?,
    @field:SerializedName("current_price") val currentPrice: String?,
    @field:SerializedName("promotion_price") val promotionPrice: String?,
    @field:SerializedName("promotion_desc") val promotionDesc: String?
)
