/*
 * Plain holder for one background-music entry: id, URL, title and tag.
 */
package lorriren.model.data;

public class StoryBgm {
    public int id;
    public String url;
    public String title;
    public String tag;
}
