package cn.lorriren.network.entity

/**
 * Request body with no fields, which Gson renders as an empty JSON object.
 */
class NGetRewardsRequest {

  companion object
}
