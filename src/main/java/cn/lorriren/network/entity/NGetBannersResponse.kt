package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** The reply of GetBanners: the banners of the home page. */
class NGetBannersResponse : NResponse() {
    @SerializedName("data")
    var data: List<NBanner>? = null
}
