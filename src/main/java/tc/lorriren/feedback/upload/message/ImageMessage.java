/*
 * Result of a successful image upload: the server URL plus the pixel width and height measured
 * before sending.
 */
package tc.lorriren.feedback.upload.message;

public class ImageMessage extends BaseMessage {
    public String url;
    public int width;
    public int height;
}
