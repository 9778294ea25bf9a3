package app.network.banner

import app.network.api.ApiCall
import app.network.client.ClientHolder
import app.reminder.bubble.Banner2
import app.util2.CommonUtils
import cn.lorriren.network.entity.NGetBannersResponse

class BannerRepository {

    private val holder = ClientHolder()

    /**
     * The request goes through the holder of the repository passed in, not this instance's own
     * holder.
     */
    fun fetchBanners(repository: BannerRepository): List<Banner2> {
        val requst = repository.holder.client.httpClient.newRequest().also {
            it.method = ApiCall.HttpMethod.POST
            it.path("/sf/\${sourceFrom}/v4/GetBanners")
        }
        val execute = requst.execute(NGetBannersResponse::class.java)
        // The result is cast directly, so any other response type throws ClassCastException here.
        val response = CommonUtils.requireResponse(execute) as NGetBannersResponse
        // Null data gives an empty list, and missing string fields become empty strings.
        return response.data?.map {
            Banner2(
                CommonUtils.unboxInteger(it.bannerId).toInt(),
                it.bannerName.orEmpty(),
                CommonUtils.unboxInteger(it.priority).toInt(),
                CommonUtils.unboxInteger(it.presentationLimit).toInt(),
                it.coverUrl.orEmpty(),
                it.actionUrl.orEmpty()
            )
        } ?: emptyList()
    }
}
