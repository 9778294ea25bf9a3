/*
 * Sets check-in push on or off through one nullable boolean.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NCheckInPushRequest(
    @b("checkin_push")
    val checkinPush: Boolean?
) {
    companion object
}
