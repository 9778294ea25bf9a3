/*
 * Request body with no fields, which Gson serializes as an empty JSON object.
 */
package cn.lorriren.network.entity

class NPreCancelUserRequest (
) {
    companion object {
    }
}
