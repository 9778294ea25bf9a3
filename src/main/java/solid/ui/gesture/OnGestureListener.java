package solid.ui.gesture;

/** What an {@link ExGestureDetector} reports: a drag by a distance, a pinch about a centre, a fling. */
public interface OnGestureListener {
    void onDrag(float dX, float dY);

    void onScale(float centerX, float centerY, float factor);

    void onFling(float centerX, float centerY, float vX, float vY);
}
