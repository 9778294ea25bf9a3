package cn.lorriren.network.entity

import r2.l.d.d0.b as SerializedName

/**
 * configMd5 is nullable, so every reader must handle it being absent.
 */
class NDraftMeta(
    @SerializedName("config_md5")
    val configMd5: String?
)
