/*
 * Holds one nullable flag read from the "terminated" key.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NClaimStatus (
    @b("terminated")
    val terminated: Boolean?
) {

}
