/*
 * Response type without a data payload; its toString prints the message, code and timestamp fields
 * inherited from NResponse.
 */
package cn.lorriren.network.entity

open class NGenericResponse0 : NResponse() {
    override fun toString(): String {
        val sb = StringBuilder("NGenericResponse0{")
        sb.append(", ").append("detailMessage='").append(message).append('\'')
        sb.append(", ").append("code=").append(code)
        sb.append(", ").append("timestamp=").append(timestamp)
        sb.append('}')
        return sb.toString()
    }
}
