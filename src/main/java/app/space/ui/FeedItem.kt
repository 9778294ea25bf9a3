package app.space.ui

import module.provider.SpaceActivity

/**
 * One row of a space's feed: the post it belongs to, what the row shows, the row's view type, and
 * how many of the grid's 6 columns it takes.
 */
data class FeedItem<T>(val source: SpaceActivity, val payload: T, val viewType: Int, val spanSize: Int) {
    /** How a media cell is shown; 2 loads it as a small (360 px) thumbnail. */
    var displayType: Int = 0

    /** The post's media beyond the cells shown; the last cell shows "+moreCount" over it. */
    var moreCount: Int = 0

    /** A media cell's index among its post's media, which sets its column in the grid. */
    var indexInSection: Int = 0

    companion object {
        /** A post as one row: its caption, across the whole grid. */
        fun of(activity: SpaceActivity): FeedItem<String> = FeedItem(activity, activity.caption, 4, 6)
    }
}
