/*
 * Deletes one cluster, with a nullable flag for also deleting its resources.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NDeleteClusterRequest(
    @b("cluster_id")
    val clusterId: Long,

    @b("delete_resource")
    val deleteResource: Boolean?
) {
    companion object
}
