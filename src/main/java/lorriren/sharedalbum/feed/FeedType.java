package lorriren.sharedalbum.feed;

/** Kinds of feed that FeedData.type holds; FeedViewAdapter.isFeedList checks for FEED_LIST. */
public class FeedType {
    public static final int FEED_LIST = 1;
    public static final int FEED_DETAIL = 2;
}
