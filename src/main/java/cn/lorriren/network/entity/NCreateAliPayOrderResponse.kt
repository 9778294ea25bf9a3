package cn.lorriren.network.entity

/** The reply of CreateAliPayOrder: the encoded order that the Alipay client is handed. */
class NCreateAliPayOrderResponse : NGenericResponse1<NAliPayOrderDetails>()
