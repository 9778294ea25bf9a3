/*
 * Copies a network price entity into a new ProductInfo field by field. Duration passes through
 * CommonUtils.unboxLong, and the prices, labels and descriptions are assigned unchanged. Each call
 * builds a fresh object, so the mapper keeps no state between calls.
 */
package s.b.b.a.price

import s.b.model.ProductInfo
import app.util2.CommonUtils
import cn.lorriren.network.entity.NPrice

class PriceMapper {
    fun toProduct(nEntity: NPrice): ProductInfo {
        val appDomainModel = ProductInfo()
        appDomainModel.productId = nEntity.productId
        appDomainModel.name = nEntity.name
        appDomainModel.duration = CommonUtils.unboxLong(nEntity.duration)
       appDomainModel.description =nEntity.description
        appDomainModel.promotionLabel =nEntity.promotionLabel
        appDomainModel.originPrice =nEntity.originPrice
       appDomainModel.currentPrice =nEntity.currentPrice
        appDomainModel.promotionPrice = nEntity.promotionPrice
        appDomainModel.promotionDesc = nEntity.promotionDesc
        return appDomainModel
    }
}
