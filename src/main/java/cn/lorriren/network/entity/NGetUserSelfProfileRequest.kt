package cn.lorriren.network.entity

/**
 * Has no fields, so Gson writes it as an empty JSON object.
 */
class NGetUserSelfProfileRequest {

  companion object
}
