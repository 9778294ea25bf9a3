/*
 * Plain data holder for one push notification; PushNotifier.showNotification reads its fields to
 * choose the sound, icons, click target, layout, style and notification id, and toString renders
 * most fields as quoted name/value pairs.
 */
package app.push.notify;

import android.graphics.Bitmap;

import org.json.JSONArray;

public class PushMessage {
    public long msgId;
    /**
     * Together with customText, a non-empty value switches the notifier to the custom layout, but
     * the image shown there comes from customBitmap, not from this URI.
     */
    public String customImageUri;
    public String customText;
    public String intentUri;
    public String schemeUri;
    public String soundUri;
    public String description;
    public String title;
    public String bigText;
    public String bigImageUri;
    public String webIcon;
    public String webUri;
    public int noticeType;
    /**
     * Selects which URI goes into the click intent: 1 or 2 use intentUri, 3 uses webUri, 4 uses
     * schemeUri, and any other value adds none.
     */
    public int action;
    public JSONArray textList;
    public Bitmap largeIcon;
    public Bitmap bigBitmap;
    /**
     * Read only on the inbox path, when textList has at least one entry.
     */
    public String summaryText;
    public Bitmap customBitmap;

    public int reportClick;
    // values <= 0 fall back to a default notification id
    public int notifyId = -1;

    public PushMessage() {
        this.schemeUri = null;
    }

    @Override
    public String toString() {
        // The three bitmaps and reportClick are left out of the output.
        StringBuilder sb = new StringBuilder();
        sb.append("msgID \"").append(msgId);
        sb.append("\" CustomImgUri \"").append(customImageUri);
        sb.append("\" BigImg \"").append(bigImageUri);
        sb.append("\" BigText \"").append(bigText);
        sb.append("\" CustomText \"").append(customText);
        sb.append("\" Desc \"").append(description);
        sb.append("\" IntentUri \"").append(intentUri);
        sb.append("\" SoundUri \"").append(soundUri);
        sb.append("\" Scheme \"").append(schemeUri);
        sb.append("\" SummaryText \"").append(summaryText);
        sb.append("\" Title \"").append(title);
        sb.append("\" WebIcon \"").append(webIcon);
        sb.append("\" WebUri \"").append(webUri);
        sb.append("\" Action \"").append(action);
        sb.append("\" NoticeType \"").append(noticeType);
        sb.append("\" NotifyId \"").append(notifyId);
        sb.append("\" TextList \"").append(textList);
        return sb.toString();
    }
}
