/*
 * Generic response adding a typed data payload to NResponse; toString lists data, then the
 * inherited message, code and timestamp.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

open class NGenericResponse1<Data> : NResponse() {
    @b("data")
    var data: Data? = null
        /**
         * The private setter blocks assignment from Kotlin callers, while Gson fills the field
         * when parsing.
         */
        private set

    override fun toString(): String {
        val sb = StringBuilder("NGenericResponse1{")
        sb.append("data=").append(data)
        sb.append(", ").append("detailMessage='").append(message).append('\'')
        sb.append(", ").append("code=").append(code)
        sb.append(", ").append("timestamp=").append(timestamp)
        sb.append('}')
        return sb.toString()
    }
}
