package lorriren.preview.cview;

/**
 * Whether a zoomed image is being moved by touch (state 1) or rests (state 0). While it moves
 * the background fades with how much of the view the image still covers.
 */
public class DisplayState {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** 255 when the image covers the view in either direction, else its share of the view. */
    public int computeAlpha(int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        if (viewWidth <= 0 || viewHeight <= 0 || imageWidth >= viewWidth || imageHeight >= viewHeight) {
            return 255;
        }
        float share = Math.max((float) imageWidth / viewWidth, (float) imageHeight / viewHeight);
        return Math.round(255 * share);
    }
}
