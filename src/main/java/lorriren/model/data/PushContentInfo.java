/*
 * Push message payload whose top-level fields carry Gson names such as image_url, while extra_str
 * holds a second JSON object as text. getAlertId, getThumbnailImageUrl, getStateKey and getType
 * each call parseExtra first, which decodes that text into a cached PushInfoExtra; the other
 * getters return fields directly without touching extra.
 */
package lorriren.model.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PushContentInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    public long id;
    public String title;
    public String text;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("open_url")
    public String openUrl;
    @SerializedName("extra_str")
    public String extra; // 完整的JSON
    /**
     * Filled by parseExtra and never cleared, so once set, later changes to extra are not seen.
     */
    private PushInfoExtra infoExtra;

    public long getAlertId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3888, new Class[0], Long.TYPE)) {
            return ((Long)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3888, new Class[0], Long.TYPE)).longValue();
        } else {
            this.parseExtra();
            // Gives 0 when extra is empty; an alert_id missing from the JSON also reads as 0, the
            // long default.
            return this.infoExtra != null ? this.infoExtra.alertId : 0L;
        }
    }

    public String getThumbnailImageUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3889, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3889, new Class[0], String.class);
        } else {
            this.parseExtra();
            return this.infoExtra != null ? this.infoExtra.thumbUrl : null;
        }
    }

    /**
     *
     * @return An image url whose size is suitable for showing as a big picture.
     */
    public String getBitPictureImageUrl() {
        // Returns image_url as is; the thumbnail instead comes from thumb_url inside extra.
        return this.imageUrl;
    }

    public String getStateKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3890, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3890, new Class[0], String.class);
        } else {
            this.parseExtra();
            return this.infoExtra != null ? this.infoExtra.statKey : null;
        }
    }

    public String getType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3891, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3891, new Class[0], String.class);
        } else {
            this.parseExtra();
            return this.infoExtra != null ? this.infoExtra.type : null;
        }
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.text;
    }

    public String getOpenUrl() {
        return this.openUrl;
    }

    /**
     * Parses only while infoExtra is still null and extra is non-empty, building a new Gson each
     * time; malformed JSON makes fromJson throw JsonSyntaxException, which reaches the calling
     * getter.
     */
    private void parseExtra() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3892, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3892, new Class[0], Void.TYPE);
        } else if (this.infoExtra == null && !TextUtils.isEmpty(this.extra)) {
            Gson gson = new Gson();
            this.infoExtra = gson.fromJson(this.extra, PushInfoExtra.class);
        }
    }

    /**
     * Shape of the extra_str JSON; keys absent there leave strings null and alertId 0.
     */
    public static class PushInfoExtra {
        public String type;
        @SerializedName("alert_id")
        public long alertId;
        @SerializedName("stat_key")
        public String statKey;
        @SerializedName("thumb_url")
        public String thumbUrl;
    }
}
