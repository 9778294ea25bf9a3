package s.b.model

/** A WeChat Pay order that the server prepared: what the pay request signs, and the order to poll. */
data class PayOrderInfo(
    val appId: String,
    val nonceStr: String,
    val sign: String,
    val prepayId: String,
    val timeStamp: String,
    val orderId: String,
)
