/*
 * Gson request body that names the caution to dismiss by its non-null id.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NDissmissCautionRequest(
    @b("caution_id")
    val cautionId: Long
) {
    companion object
}
