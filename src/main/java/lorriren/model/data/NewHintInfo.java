/*
 * Plain holder of text, image and link fields, no behavior.
 */
package lorriren.model.data;

public class NewHintInfo {
    public String name;
    public String title;
    public String image;
    public String actionUrl;
    public String target;
    public String statKey;
}
