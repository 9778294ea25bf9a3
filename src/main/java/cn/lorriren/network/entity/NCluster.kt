/*
 * Cluster model whose center is a nullable list of doubles.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NCluster(
    @b("center")
    val center: List<Double>?


)
