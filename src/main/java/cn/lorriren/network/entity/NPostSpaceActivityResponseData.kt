/*
 * Response payload that wraps one space activity, which is null when the key is absent.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPostSpaceActivityResponseData (
    @SerializedName("activity") val activity: NSpaceActivity?
)
