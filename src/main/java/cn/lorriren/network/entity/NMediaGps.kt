/*
 * Holds a latitude and a longitude, each nullable, as Gson reads them.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NMediaGps(@SerializedName("latitude") val latitude: Double?,
                @SerializedName("longitude") val longitude: Double?)
