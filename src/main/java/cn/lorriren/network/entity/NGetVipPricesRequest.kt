package cn.lorriren.network.entity

/**
 * Has no properties, so its serialized JSON form is an empty object.
 */
class NGetVipPricesRequest {

  companion object
}
