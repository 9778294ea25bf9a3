package base.ext

import app.network.api.ApiCall
import app.util2.CommonUtils
import cn.lorriren.network.entity.NResponse

/** Runs the call and hands back its reply; a reply whose code is not 0 is thrown as the server's error. */
fun <T : NResponse> ApiCall<T>.unwrapResponse(): T = CommonUtils.checkResponse(this)

/** A missing number or flag of a reply counts as 0 or false. */
fun Long?.unbox(): Long = this ?: 0L

fun Double?.unbox(): Double = this ?: 0.0

fun Boolean?.unbox(): Boolean = this ?: false

fun Int?.unbox(): Int = this ?: 0
