/*
 * Turns one space activity into feed items: an asset grid, caption, like row and date. Each item
 * is a FeedItem carrying the activity, a payload and two numbers. buildAssetItems looks up asset
 * entries, keeps those with cloudStatus 0, picks a span from their count and caps the list at nine
 * unless showAll is set. The like row takes liker names from the space member cache.
 */
package app.space.ui

import app.asset.entry.AssetEntryManager
import app.space.SpaceContext
import app.cache2.DateUtils2
import module.provider.SpaceActivity
import app.share.usecase.SpaceCacheReader

/**
 * showAll removes the nine-item cap in buildAssetItems.
 */
class SpaceActivityPresenter(
    spaceContext: SpaceContext,
    val assetEntryMgr: AssetEntryManager,
    val spaceMember: SpaceCacheReader,
    val spaceActivity: SpaceActivity,
    val showAll: Boolean
) {

    fun buildAssetItems(): List<FeedItem<AssetItemPayload>> {
        // A null id maps to null, and so does an id with no entry. Ids are looked up as strings.
        val numberOfPeopleViewed = spaceActivity.assetIds.map {
            it?.let { id -> assetEntryMgr.getFirstEntryByAssetId(id.toString()) }
        }

        // filterNotNull drops both kinds of null; then only assets with cloudStatus 0 remain.
        val numberOfItems = numberOfPeopleViewed.filterNotNull().filter {
            it.asset.cloudStatus == 0
        }

        // grid span of each asset, chosen by how many assets are shown
        val spanCount = when (numberOfItems.size) {
            // 1 asset gives 6, 2 or 4 give 3, and 3 or 5 and more give 2, the same as an empty
            // list.
            1 -> 6
            2 -> 3
            4 -> 3
            else -> 2
        }
        val sourceList = numberOfItems.mapIndexed { index, assetEntry ->
            //数据
            val item = FeedItem(
                spaceActivity,
                AssetItemPayload(assetEntry),
                8,
                spanCount
            )
            //item的样式

            when (spanCount) {
                2 -> {
                    if ((index + 1) % 3 == 0) {

                    }
                }
                3 -> {
                    if ((index + 1) % 2 == 0) {

                    }
                }
                else -> {
                }
            }

            // Index within the filtered list, set before the cap, so the kept items hold indices 0
            // to 8.
            item.indexInSection = index
            item
        }
        val divideList = mutableListOf<FeedItem<AssetItemPayload>>()
        if (sourceList.isNotEmpty()) {
            // Example: 12 assets with showAll false keep the first 9, and the ninth gets moreCount
            // 12 - 9 + 1 = 4.
            if (sourceList.size > 9) {
                if (showAll) {
                    divideList.addAll(sourceList)
                } else {
                    // the last shown item carries the count of the hidden ones
                    val otherNumber = sourceList.size - 9 + 1
                    divideList.addAll(sourceList.subList(0, 9))
                    divideList.last().moreCount = otherNumber
                }
            } else {
                divideList.addAll(sourceList)
            }
        }

        // Empty when no asset survives the lookup and filter.
        return divideList.toList()
    }

    /**
     * The caption uses span 6, like the title and date items.
     */
    fun buildContentItem(): FeedItem<String> {
        return FeedItem(
            spaceActivity,
            spaceActivity.caption,
            4,
            6
        )
    }

    fun buildTitleItem(): Any {
        val names = mutableListOf<String>()
        // Names follow the member cache's order, not the likes, and likers missing from the cache
        // give no name.
        names.addAll(spaceMember.getActiveSpaces().filter { spaceActivity.likes.contains(it.userId) }
            .map {
                it.nickname
            })

        val likeStat = LikeState(names)
        // liked is set only when the activity has no likes; the row then hides its divider.
        likeStat.liked = spaceActivity.likes.isEmpty()
        return FeedItem(spaceActivity, likeStat, 128, 6)
    }

    fun buildDateItem(): FeedItem<String> {
        // createdAt is shown as a recent time through DateUtils2.
        return FeedItem(
            spaceActivity,
            DateUtils2.formatRecentTime(spaceActivity.createdAt),
            2,
            6
        )
    }


}
