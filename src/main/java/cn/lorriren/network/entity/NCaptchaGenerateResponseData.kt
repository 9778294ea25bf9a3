package cn.lorriren.network.entity

import g.l.c.c0.b

/**
 * The image string may be null, so check it before decoding.
 */
class NCaptchaGenerateResponseData(
    @b("b64_image")
    val b64Image: String?
)
