/*
 * Names a mission id and a date, both sent as strings.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NClaimRequest (
    @b("mission_id")
    val missionId: String?,

    @b("date")
    val date: String?
) {
    companion object
}
