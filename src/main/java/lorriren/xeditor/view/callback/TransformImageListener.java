package lorriren.xeditor.view.callback;

/** Told by the crop view when the user zooms or turns its image. */
public interface TransformImageListener {
    /** The image's scale, view pixels to bitmap pixels, after a zoom. */
    void onScale(float currentScale);

    /** The image's angle in degrees after a turn. */
    void onRotate(float currentAngle);
}
