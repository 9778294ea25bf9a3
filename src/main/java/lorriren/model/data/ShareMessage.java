package lorriren.model.data;

import android.graphics.Bitmap;

/** What a share to a social app sends: the title, the description, the page's link and its picture. */
public class ShareMessage {
    public String title;
    public String description;
    public String url;
    public String thumbUrl;
    public Bitmap thumbnail;
    public long id;
}
