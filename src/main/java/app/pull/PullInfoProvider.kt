/*
 * Contract for building a PullInfo from an object of any type.
 */
package app.pull

import cn.lorriren.domain.core.entity.PullInfo

/**
 * 提供PullInfo的信息
 */
interface PullInfoProvider {
    fun toPullInfo(from: Any): PullInfo
}
