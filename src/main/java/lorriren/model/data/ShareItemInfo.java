package lorriren.model.data;

/** One item being shared to a social app: its title, its key, from which the share link is built, and its image. */
public class ShareItemInfo {
    public String title;
    public String key;
    public String imagePath;
}
