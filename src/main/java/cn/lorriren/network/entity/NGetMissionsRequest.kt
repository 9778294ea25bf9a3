/*
 * Has no fields, so Gson writes an instance as an empty JSON object.
 */
package cn.lorriren.network.entity

class NGetMissionsRequest {

  companion object
}
