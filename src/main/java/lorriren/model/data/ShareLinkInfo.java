package lorriren.model.data;

/** A link shared to a social app: where it leads and the image shown with it. */
public class ShareLinkInfo {
    public String targetUrl;
    public String imageUrl;
}
