package app.pelnelia;

/** What the vision engine reads of a video before sampling its frames: its length and frame size and turn. */
public class CvAssetResult {
    public int duration;
    public int width;
    public int height;
    public int rotation;
}
