/*
 * Pairs an action name with its operate size. @Keep protects it from code shrinking.
 */
package cn.lorriren.repository.persistent

import androidx.annotation.Keep

@Keep
data class DbSimpleSyncActionInfo(
    val action: String,
    val operateSize: Int
)
