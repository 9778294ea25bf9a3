package cn.lorriren.network.entity

/**
 * Declares no fields, so its JSON body is an empty object.
 */
class NGetPopWindowRequest {

  companion object
}
