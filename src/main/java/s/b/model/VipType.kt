package s.b.model

/** One VIP type (basic, intermediate, senior) with its products, benefits and action. */
class VipType {
    var id: Long = 0L
    var type: String? = null
    var title: String? = null
    var description: String? = null
    var vipLevel: Int = 0
    var vipRemainDays: String? = null
    var vipAd: String? = null
    var prices: List<ProductInfo> = emptyList()
    var subscribePrices: List<ProductInfo> = emptyList()
    var benefits: List<Benefit> = emptyList()
    var vipAction: VipAction = VipAction()
    var vipHighlightText: String? = null
}
