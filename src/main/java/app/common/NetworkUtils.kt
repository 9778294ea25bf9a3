package app.common

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import common.base.ContextHolder

/** The kind of network the device is on now, which the feedback requests report by name. */
object NetworkUtils {

    enum class NetworkType { NETWORK_WIFI, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO }

    @JvmStatic
    fun getNetworkType(): NetworkType {
        val manager = ContextHolder.instance.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        if (info == null || !info.isAvailable) {
            return NetworkType.NETWORK_NO
        }
        if (info.type == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI
        }
        if (info.type != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN
        }
        return when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> NetworkType.NETWORK_2G
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkType.NETWORK_4G
            TelephonyManager.NETWORK_TYPE_UNKNOWN -> NetworkType.NETWORK_UNKNOWN
            else -> NetworkType.NETWORK_3G
        }
    }
}
