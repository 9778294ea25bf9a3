package lorriren;

/** The names under which the older screens report entering and leaving a page (see {@link Analytics2}). */
public final class AnalyticsPage {
    public static final String LIBRARY = "Lib";
    public static final String SEARCH = "Explorer";
    public static final String PREVIEW = "LibPreview";
    public static final String PHOTO_EDITOR = "PhotoEditor";
    public static final String SINGLE_IMAGE_DETAIL = "SingleImageDetail";
    public static final String MULTI_IMAGES_DETAIL = "MultiImagesDetail";
    public static final String VIDEO_DETAIL = "VideoDetail";
    public static final String RECOMMEND_STORY = "RecommendStory";
    public static final String STREAM_ASSISTANT = "StreamAssistant";
    public static final String STREAM_RECOMMEND_EXPAND = "StreamRecommendExpand";

    private AnalyticsPage() {
    }
}
