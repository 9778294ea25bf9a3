/*
 * Plain holder for one feedback message. Getters expose its fields, and setters let a message be
 * filled in by hand.
 */
package lorriren.model.api.response;

/**
 * One feedback message; field names follow the server's keys.
 */
public class NMessage {
    /**
     * id has a getter but no setter, so a message filled in by hand keeps id 0.
     */
    private int id;
    private String content;
    private String image_url;
    private int image_width;
    private int image_height;
    private String pub_date;
    private boolean is_reply;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getImage_width() {
        return image_width;
    }

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public int getImage_height() {
        return image_height;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }

    public void setPub_date(String pub_date) {
        this.pub_date = pub_date;
    }

    /**
     * Returns pub_date exactly as it was set or received, without parsing it.
     */
    public String getDataStr() {
        return pub_date;
    }

    /** A message is the user's own unless the server marks it as a reply. */
    public boolean isUserMessage() {
        // is_reply defaults to false, so a message whose flag was never set counts as the user's
        // own.
        return !is_reply;
    }
}
