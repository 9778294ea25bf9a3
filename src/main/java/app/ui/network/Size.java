package app.ui.network;

/**
 * Mutable pair of integer height and width, both zero until assigned.
 */
public class Size {
    public int height;
    public int width;

}
