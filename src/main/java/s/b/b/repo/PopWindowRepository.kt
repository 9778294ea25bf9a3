/*
 * Fetches the current popup and reports when one is dismissed, both as suspending POST calls
 * through the default OpenApiService. The fetch maps the nullable network entity into PririMexData
 * and returns null when the response has no data. The dismiss call sends the popup id and the
 * visible time the caller gives.
 */
package s.b.b.repo

import s.b.b.a.popup.PopButton
import s.b.b.a.popup.PopButtonGroup
import s.b.b.a.popup.PopImage
import s.b.b.a.popup.PririMexData
import app.error.ApiException
import app.network.api.ApiCall
import app.network.api.OpenApiService
import app.util2.CommonUtils
import base.ext.unwrapResponse
import cn.lorriren.network.entity.NDismissPopWindowRequest
import cn.lorriren.network.entity.NDismissPopWindowResponse
import cn.lorriren.network.entity.NGetPopWindowResponse

class PopWindowRepository {
    val client: OpenApiService = OpenApiService.getInstanceDefault()


    @Throws(ApiException::class)
    suspend fun fetchPopWindow(): PririMexData? {
        val responseData = client.client.newRequest()
            .apply { method = ApiCall.HttpMethod.POST }
            .path("/sf/\${sourceFrom}/v4/GetPopWindow")
            .execute(NGetPopWindowResponse::class.java).unwrapResponse().data

        // Some fields are required: id, dimension, name, category, group style, button type, image
        // URL, width and height. A null in any of them throws a NullPointerException from !!.
        // Title, content and button action URLs fall back to empty strings, and a missing group or
        // image becomes null.
        return responseData?.let {
            PririMexData(
                id = it.id!!.toInt(),
                dimension = it.dimension!!.toInt(),
                name = it.name!!,
                type = it.category!!.toInt(),
                title = it.title ?: "",
                content = it.content ?: "",
                closable = CommonUtils.unboxBoolean(it.closable ),
                buttonGroup = it.buttonGroup?.let { group ->
                    PopButtonGroup(
                        buttonType = group.style!!.toInt(),
                        buttonList = group.buttons?.map { button ->
                            PopButton(
                                text = button.text ?: "",
                                type = button.buttonType!!.toInt(),
                                actionUrl = button.actionUrl ?: ""
                            )
                        } ?: emptyList()
                    )
                },
                popImage = it.image?.let {
                    // The image's action URL stays null when absent, unlike button action URLs,
                    // which become empty strings.
                    PopImage(
                        url = it.url!!,
                        actionUrl = it.actionUrl,
                        width = it.width!!.toInt(),
                        height = it.height!!.toInt()
                    )
                }
            )
        }

    }

    @Throws(ApiException::class)
    suspend fun dismissPopWindow(id: Int, visibleTime: Int) {
        // Widens both Int arguments to Long, as the request entity takes them; no unit conversion
        // happens here.
        val request = NDismissPopWindowRequest(id.toLong(), visibleTime.toLong())

        client.client
            .newRequest()
            .apply { method = ApiCall.HttpMethod.POST }
            .path("/sf/\${sourceFrom}/v4/DismissPopWindow")
            .body(request)
            .execute(NDismissPopWindowResponse::class.java)
            .unwrapResponse()
    }

}
