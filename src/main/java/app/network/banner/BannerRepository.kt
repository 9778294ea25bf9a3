/*
 * Fetches banners with a POST to the GetBanners path and converts each entry into a Banner2.
 * fetchBanners uses the client held by the repository passed in, not necessarily its own, and
 * returns an empty list when the reply has no data.
 */
package app.network.banner

import app.network.api.ApiCall
import app.network.client.ClientHolder
import app.reminder.bubble.Banner2
import app.util2.CommonUtils
import cn.lorriren.network.entity.NGetBannersResponse

class BannerRepository {

    private val holder = ClientHolder()

    fun fetchBanners(repository: BannerRepository): List<Banner2> {
        val requst = repository.holder.client.client.newRequest().also {
            it.method = ApiCall.HttpMethod.POST
            it.path("/sf/\${sourceFrom}/v4/GetBanners")
        }
        val execute = requst.execute(NGetBannersResponse::class.java)
        // A reply with a code other than 0 throws ApiException here.
        val response = CommonUtils.checkResponse(execute)
        return response.data?.map {
            // Long ids and counts are narrowed with toInt, and missing strings become empty.
            Banner2(
                CommonUtils.unboxLong(it.bannerId).toInt(),
                it.bannerName.orEmpty(),
                CommonUtils.unboxLong(it.priority).toInt(),
                CommonUtils.unboxLong(it.presentationLimit).toInt(),
                it.coverUrl.orEmpty(),
                it.actionUrl.orEmpty()
            )
        } ?: emptyList()
    }
}
