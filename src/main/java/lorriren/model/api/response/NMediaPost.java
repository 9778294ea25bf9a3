/*
 * A user's post, made up of stream media items and a media count.
 */
package lorriren.model.api.response;

public class NMediaPost {
    public NUser user;
    public NStreamMedia[] mediaList;
    public int mediaCount;
}
