/*
 * Holds the nullable value Gson maps to and from the JSON key config_md5.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NDraftMeta(
    @SerializedName("config_md5")
    val configMd5: String?
)
