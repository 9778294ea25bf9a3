package s.b.model

/** One VIP product on sale: its id, name, length in days and the prices shown for it. */
class ProductInfo {
    var productId: String? = null
    var name: String? = null
    var duration: Long = 0L
    var description: String? = null
    var promotionLabel: String? = null
    var originPrice: String? = null
    var currentPrice: String? = null
    var promotionPrice: String? = null
    var promotionDesc: String? = null
}
