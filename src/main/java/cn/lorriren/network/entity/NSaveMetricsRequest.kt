/*
 * Request body that carries a nullable list of metrics records to save.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NSaveMetricsRequest (
    @SerializedName("metrics") val metrics: List<NMetrics>?
) {
    companion object {
    }
}
