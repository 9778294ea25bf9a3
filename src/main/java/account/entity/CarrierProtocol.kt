/*
 * Describes the authentication service terms shown for a mobile number's carrier: a brand line,
 * the terms title, the terms link and an operator type code. Three nested subclasses fix these
 * values for each carrier with distinct type codes. A fourth subclass holds empty strings and type
 * -1. The class is Parcelable, with writeToParcel and CREATOR writing and reading the same five
 * fields in the same order.
 */
package account.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 运营商协议基类
 */
open class CarrierProtocol(
    val mobile: String,
    val operatorType: Int,
    val brandName: String,
    val protocolText: String,
    val protocolUrl: String
) : Parcelable {

    /**
     * The write order here (mobile, operatorType, brandName, protocolText, protocolUrl) must stay
     * identical to the read order in createFromParcel, or fields come back shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mobile)
        parcel.writeInt(operatorType)
        parcel.writeString(brandName)
        parcel.writeString(protocolText)
        parcel.writeString(protocolUrl)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CarrierProtocol> {
        /**
         * This always builds the base CarrierProtocol, so a subclass instance sent through a
         * Parcel comes back as the base class with the same values. Any null string read back
         * becomes "".
         */
        override fun createFromParcel(parcel: Parcel): CarrierProtocol {
            return CarrierProtocol(
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: ""
            )
        }

        override fun newArray(size: Int): Array<CarrierProtocol?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 中国移动提供的认证服务条款。
     */
    internal class ChinaMobileProtocol(mobile: String) : CarrierProtocol(
        mobile = mobile,
        operatorType = 2,
        brandName = "中国移动提供认证服务",
        protocolText = "《中国移动认证服务条款》",
        protocolUrl = "https://wap.cmpassport.com/resources/html/contract.html"
    )

    /**
     * 天翼账号提供的认证服务条款。
     */
    internal class ChinaTelecomProtocol(mobile: String) : CarrierProtocol(
        mobile = mobile,
        operatorType = 1,
        brandName = "天翼账号提供认证服务",
        protocolText = "《天翼账号认证服务条款》",
        protocolUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true"
    )

    /**
     * 中国联通提供的认证服务条款
     */
    internal class ChinaUnicomProtocol(mobile: String) : CarrierProtocol(
        mobile = mobile,
        operatorType = 3,
        brandName = "中国联通提供认证服务",
        protocolText = "《联通统一认证服务条款》",
        protocolUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"
    )

    /**
     * 空运营商协议
     */
    internal class EmptyProtocol : CarrierProtocol(
        mobile = "",
        operatorType = -1,
        brandName = "",
        protocolText = "",
        protocolUrl = ""
    )
}
