/*
 * Hands out key-value repositories, each selected by a name and an integer mode.
 */
package com.bytedance.timon.foundation.interfaces

import androidx.annotation.Keep

@Keep
interface IStore {
    fun getRepo(name: String, mode: Int): IStoreRepo
}
