/*
 * Wraps a single NAssetResource under the "resource" JSON key.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NAssetFile(
    @b("resource")
    val resource: NAssetResource
)
