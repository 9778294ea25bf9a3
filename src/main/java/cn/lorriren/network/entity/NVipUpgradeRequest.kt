/*
 * Request body that sends an optional upgradeLevel under the upgrade_level key.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NVipUpgradeRequest(
    @field:SerializedName("upgrade_level") val upgradeLevel: Long?
) {
    companion object
}
