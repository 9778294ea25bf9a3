package cn.lorriren.network.entity

/**
 * Has no properties, so serializing it yields an empty JSON object.
 */
class NGetSettingsRequest {

  companion object
}
