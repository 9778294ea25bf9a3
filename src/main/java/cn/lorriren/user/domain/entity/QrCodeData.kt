package cn.lorriren.user.domain.entity

/** What a QR code of the app carries, as JSON: codeType 0 is a sign-in key, 1 an invite token. */
data class QrCodeData(val codeType: Int, val content: String)
