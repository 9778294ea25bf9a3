/*
 * Loads the VIP membership tiers with one POST to GetVipPrices and maps each returned entry into a
 * VipType, converting its prices, subscription prices and benefits along the way. A null data list
 * returns an empty list, and each nested list that is null becomes empty rather than null.
 */
package app.api.feedback

import s.b.model.Benefit
import s.b.model.VipAction
import s.b.model.VipType
import s.b.b.a.price.PriceMapper
import s.b.b.repo.ApiClientHolder
import app.common.error.AppException
import app.network.api.ApiCall.HttpMethod
import cn.lorriren.network.entity.NGetVipPricesRequest
import cn.lorriren.network.entity.NGetVipPricesResponse
import app.util2.CommonUtils

class VipPriceQuery {
    val api = ApiClientHolder()
    
    @Throws(AppException::class)
    fun fetchVipPrices(): List<VipType> {
        val resp = CommonUtils.execute(api.client.client.newRequest().apply {
            path("/sf/\${sourceFrom}/v4/GetVipPrices")
            method = HttpMethod.POST
            body(NGetVipPricesRequest())
        }.call(NGetVipPricesResponse::class.java)) as NGetVipPricesResponse
        
        return resp.data?.map { v ->
            VipType().apply {
                // A new PriceMapper is made for each tier and used for both of its price lists.
                val priceMapper = PriceMapper()
                id = CommonUtils.unboxLong(v.id)
                type = v.type
                title = (v.title)
                description = (v.description)
                // vipLevel arrives as a boxed long, so it is unboxed and then narrowed to Int.
                vipLevel = CommonUtils.unboxLong(v.vipLevel).toInt()
                vipRemainDays = (v.vipRemainDays)
                vipAd = (v.vipAd)
                prices = v.prices?.map(priceMapper::toProduct) ?: emptyList()
                subscribePrices = v.subscribePrices?.map(priceMapper::toProduct) ?: emptyList()
                benefits = v.benefitsV2?.map {
                    Benefit().apply {
                        // id 只做解包，不保存到 Benefit
                        CommonUtils.unboxLong(it.id)
                        name = (it.name)
                        icon = (it.icon)
                    }
                } ?: emptyList()
                // vipAction is always set to a VipAction; when the response has none, its name and
                // action keep their defaults.
                vipAction = VipAction().apply {
                    v.vipAction?.let { v2 ->
                        name = (v2.name)
                        action = (v2.action)
                    }
                }
                vipHighlightText = (v.vipHighlightText)
            }
        } ?: emptyList()
    }
}
