package account.entity

/**
 * 二维码扫码
 */
data class ScanQrCodeResp(val csrfToken:String,val token:String,val csrfTs:String)
