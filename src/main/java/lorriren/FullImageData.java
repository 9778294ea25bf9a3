package lorriren;

/** The photo's original file, decoded in the background at the size the view can show. */
public class FullImageData {
    public final String path;

    public FullImageData(String path) {
        this.path = path;
    }
}
