/*
 * Carries counts of temporary assets, asset extras, albums, people and tags, plus hasMore and a
 * nullable pageToken, which unlike the others has no default and must always be passed.
 */
package cn.lorriren.domain.core.entity

data class PullInfo(val tempAssetsCount: Int = 0,
                    val tempAssetsExtraCount: Int = 0,
                    val tempAlbumsCount: Int = 0,
                    val tempPeoplesCount: Int = 0,
                    val tempTagsCount: Int = 0,
                    val hasMore: Boolean = false, val pageToken: String?)
