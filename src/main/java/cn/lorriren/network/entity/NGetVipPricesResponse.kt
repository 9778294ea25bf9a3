/*
 * Gson maps the data array into nested VipType objects, each holding two NPrice lists, a list of
 * Benefit entries and one Action, and every field is nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** The reply of GetVipPrices: one entry a VIP type, with its prices, benefits and action. */
class NGetVipPricesResponse : NResponse() {
    /**
     * Stays null when the reply has no data key, because Gson sets it only when the key is
     * present.
     */
    @SerializedName("data")
    var data: List<VipType>? = null

    /**
     * The prices and subscribePrices lists are separate; vipRemainDays arrives as a string, not a
     * number.
     */
    class VipType(
        @field:SerializedName("id") val id: Long?,
        @field:SerializedName("type") val type: String?,
        @field:SerializedName("title") val title: String?,
        @field:SerializedName("description") val description: String?,
        @field:SerializedName("vip_level") val vipLevel: Long?,
        @field:SerializedName("vip_remain_days") val vipRemainDays: String?,
        @field:SerializedName("vip_ad") val vipAd: String?,
        @field:SerializedName("prices") val prices: List<NPrice>?,
        @field:SerializedName("subscribe_prices") val subscribePrices: List<NPrice>?,
        @field:SerializedName("benefits_v2") val benefitsV2: List<Benefit>?,
        @field:SerializedName("vip_action") val vipAction: Action?,
        @field:SerializedName("vip_highlight_text") val vipHighlightText: String?
    )

    /**
     * One benefit row, made of an id, a name and an icon string.
     */
    class Benefit(
        @field:SerializedName("id") val id: Long?,
        @field:SerializedName("name") val name: String?,
        @field:SerializedName("icon") val icon: String?
    )

    /**
     * A labelled action in which name and action are both plain strings.
     */
    class Action(
        @field:SerializedName("name") val name: String?,
        @field:SerializedName("action") val action: String?
    )
}
