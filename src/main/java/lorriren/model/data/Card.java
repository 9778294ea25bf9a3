/*
 * Feed card model filled by Gson, with @SerializedName mapping the snake_case JSON keys to fields.
 * It holds the display data (cover, title, badge), the primary and secondary actions, the
 * resources and the related people. Equality and hash code depend on the id alone, so in sets and
 * maps two cards with the same id are treated as one whatever their other fields hold. Nested
 * types describe actions, the sticker cover, people and an int/long pair.
 */
package lorriren.model.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Card {
  public static final String BADGE_NONE = "";
  public static final String BADGE_MOMENT = "moment";
  public static final String BADGE_MOVIE = "movie";
  public static final String BADGE_SLIDE = "slide";
  public static final String BADGE_STORY = "story";
  public static final String BADGE_SINGLE_IMAGE = "single-image";
  public static final String BADGE_MULTI_IMAGE = "multi-image";
  public static final String BADGE_GIF = "gif";
  public static final String BADGE_FILTER = "filter";

  public static final String ACTION_TYPE_OPEN = "open";
  public static final String ACTION_TYPE_SHARE = "share";
  public static final String ACTION_TYPE_SAVE = "save";

  public static final int PLAY_TYPE_SINGLE = 1;
  public static final int PLAY_TYPE_MULTI = 2;
  public static final int PLAY_TYPE_GIF = 3;
  public static final int PLAY_TYPE_STORY = 4;
  public static final int PLAY_TYPE_MOVIE = 5;
  public static final int PLAY_TYPE_SLIDE = 6;

  public static final int STATUS_NEW = 0;
  public static final int STATUS_SHOWN = 1;
  public static final int STATUS_CLICKED = 2;
  public static final int STATUS_SAVED = 3;

  public static final int STYLE_FLEXIBLE_ACTIONS_1 = 6;
  public static final int STYLE_FLEXIBLE_ACTIONS_2 = 7;
  public static final int STYLE_MULTI_IMAGE = 8;
  /**
   * The style range is 6 to 8 inclusive; both ends are tied to constants, so adding a style above
   * 8 means moving STYLE_END too.
   */
  public static final int STYLE_START = STYLE_FLEXIBLE_ACTIONS_1;
  public static final int STYLE_END = STYLE_MULTI_IMAGE;

  /**
   * Zero is also the value a long field keeps when the JSON has no "id" key.
   */
  public static final long INVALID_ID = 0;

  /**
   * Fields without an annotation, such as this one, are matched by Gson to a JSON key of the same
   * name.
   */
  public int style;
  public String subtitle;
  @SerializedName("created_at")
  public String createdAt;
  @SerializedName("action_url")
  public String actionUrl;
  @SerializedName("cover_url")
  public String coverUrl;
  @SerializedName("cover_width")
  public int coverWidth;
  @SerializedName("cover_height")
  public int coverHeight;
  public String title;
  @SerializedName("content_type")
  public String contentType;
  @SerializedName("user_id")
  public long userId;
  public long id;
  @SerializedName("play_type")
  public int playType;
  @SerializedName("resource_count")
  public int resourceCount;
  @SerializedName("badge")
  public String badge;
  /** The cover as a sticker resource, drawn instead of cover_url when it names one. */
  @SerializedName("cover_spec")
  public StickerData coverSpec;
  @SerializedName("stat_key")
  public String statKey;
  @SerializedName("primary_actions")
  public List<CardAction> primaryActions;
  @SerializedName("secondary_actions")
  public List<CardAction> secondaryActions;

  public List<Resource> resources;
  public int status;
  @SerializedName("related_people")
  public List<CardPerson> relatedPeople;
  /** What the card is about, for the usage events: its kind and its id. */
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

  public static class CardAction {
    @SerializedName("action_name")
    public String actionName;
    @SerializedName("action_url")
    public String actionUrl;
    @SerializedName("action_type")
    public String actionType;
    @SerializedName("stat_action")
    public String statAction;
  }
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    // The getClass check means an instance of a subclass never equals a plain Card, even with the
    // same id.
    if (o == null || getClass() != o.getClass()) return false;

    Card card = (Card) o;
    // Only the id is compared, so two cards that both lack an id (both 0) count as equal.
    return id == card.id;
  }

  @Override public int hashCode() {
    // Folds the high 32 bits into the low ones: id 4294967297 (2^32 + 1) gives (2^32 + 1) ^ 1 =
    // 2^32, which truncates to 0.
    return (int) (id ^ (id >>> 32));
  }


  public static class IntLongPair {
    public final int intValue;
    public final long longValue;

    /**
     * Same as the constructor; the long is stored as longValue whatever it stands for.
     */
    public static IntLongPair of(int value, long userId) {
      return new IntLongPair(value, userId);
    }

    public IntLongPair(int value, long userId) {
      this.intValue = value;
      this.longValue = userId;
    }
  }

  /**
   * A sticker template: the resource id of its picture and the picture's size.
   */
  public static class StickerData {
    public String rid;
    /** The edit pipelines the server made for the photo, applied one after another. */
    public java.util.List<lorriren.model.api.response.NPipeLine> pipelines;
    public int w;
    public int h;
  }

  /**
   * A person the card's media show.
   */
  public static class CardPerson {
    public long id;
  }
}
