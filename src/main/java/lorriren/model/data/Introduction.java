/*
 * Holds an introduction's title, description, id, images with their count, and schema.
 */
package lorriren.model.data;

public class Introduction {
    public String title;
    public String desc;
    public int introductionId;
    public String[] imageList;
    public int imageCount;
    public String schema;
}
