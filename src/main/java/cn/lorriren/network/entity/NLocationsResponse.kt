package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * The reply of the locations call: for each asked key the hash of its place, and each place by its
 * hash.
 */
class NLocationsResponse : NGenericResponse1<NLocationsData>()

class NLocationsData(@SerializedName("id_to_hash") val idToHash: Map<String, String>?,
                     @SerializedName("locations") val locations: Map<String, NLocation>?)

class NLocation(@SerializedName("country") val country: String?,
                @SerializedName("province") val province: String?,
                @SerializedName("city") val city: String?,
                @SerializedName("district") val district: String?,
                @SerializedName("street") val street: String?,
                @SerializedName("business") val business: List<String>?)
