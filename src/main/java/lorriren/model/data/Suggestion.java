package lorriren.model.data;

import com.google.gson.annotations.SerializedName;

import lorriren.model.api.response.NPipeLine;

import java.util.List;

/**
 * A suggestion card for one media: an effect or a page to try on it, with the cover that shows it.
 */
public class Suggestion {
    public long id;
    @SerializedName("recommend_type")
    public String recommendType;
    @SerializedName("recommend_type_name")
    public String recommendTypeName;
    @SerializedName("cover_url")
    public String coverUrl;
    @SerializedName("cover_width")
    public int coverWidth;
    @SerializedName("cover_height")
    public int coverHeight;
    /** The cover as a resource and the effects applied to it; null when the cover is a plain url. */
    @SerializedName("cover_spec")
    public CoverSpec coverSpec;
    @SerializedName("action_url")
    public String actionUrl;
    @SerializedName("stat_key")
    public String statKey;
    @SerializedName("target_type")
    private int targetType;
    @SerializedName("target_id")
    private long targetId;

    public int getTargetType() {
        return targetType;
    }

    public long getTargetId() {
        return targetId;
    }

    /** A cover made from a resource: its id, its size and the effects that make the suggestion's look. */
    public static class CoverSpec {
        public String rid;
        public int w;
        public int h;
        public List<NPipeLine> pipelines;
    }
}
