/*
 * Shared sizes and per-request page counts for media lists, chunked upload and paged fetches.
 */
package lorriren.model.util;

public class ModelConstants {
    public static final int DEFAULT_LIB_MEDIA_LIST_SIZE = 1024;

    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes, which is exactly ten CHUNK_SIZE pieces of 524,288 bytes.
     */
    public static final int CHUNK_UPLOAD_THRESHOLD = 5 * 1024 * 1024;
    public static final int CHUNK_SIZE = 512 * 1024;

    public static final int COVER_MEDIA_QUALITY_THRESHOLD = 50;
    public static final int FEED_COUNT_PER_REQUEST = 50;
    public static final int SUGGESTION_COUNT_PER_REQUEST = 20;
    public static final int DUPLICATE_PER_REQUEST = 30;
    public static final int SEARCH_PER_REQUEST = 30;
    public static final int STREAM_UPDATE_COUNT_PER_REQUEST = 100;
    public static final int SELF_UPDATE_COUNT_PER_REQUEST = 200;
    public static final int MEDIA_SOCIAL_PER_REQUEST = 100;
}
