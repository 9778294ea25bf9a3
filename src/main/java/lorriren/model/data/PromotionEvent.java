/*
 * Data shapes for promotion entries: each event has a weight, a guest flag, start and end times
 * and a list of placements, each tying an Area to an Action with display counters, an image and
 * text. None of these types has behavior.
 */
package lorriren.model.data;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public final class PromotionEvent {
    public String eventId;
    public int weight;
    public boolean allowGuest;
    public long startTime;
    public long endTime;

    public List<Placement> placements;

    public static final class Placement {
        public Area area;
        public Action action;
        public int maxDisplayTimes;
        public int displayedTimes;
        public String imageUrl;
        public String title;
        public String subtitle;
        public String imageWidth;
        public String imageHeight;
    }

    public enum Area {
        /**
         * Gson reads and writes these constants as splash and sharebar rather than their Java
         * names.
         */
        @SerializedName("splash") SPLASH,
        @SerializedName("sharebar") SHARE_BAR;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static final class Action  {
        public String actionName;
        public String actionUrl;
    }

}
