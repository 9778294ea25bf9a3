/*
 * Dismisses one pop window; both id and dimension are required longs.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NDismissPopWindowRequest(
    @b("pop_window_id")
    val popWindowId: Long,
    @b("dimension")
    val dimension: Long
) {
    companion object
}
