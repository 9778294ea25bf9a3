/*
 * Describes a stored item: id, owner id, format, MD5 values and three URLs.
 */
package lorriren.model.data;

public class Blob {
    public long id;
    public String md5;
    public String originalMd5;
    public String format;
    public String url;
    public String thumbUrl;
    public String shareUrl;
    public long user_id;
}
