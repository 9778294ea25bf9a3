package app.core.vision.face.entity;

/** Where a face lies in its image, as fractions of the image's width and height. */
public class FaceRect {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public static FaceRect create(float left, float right, float top, float bottom) {
        FaceRect rect = new FaceRect();
        rect.left = left;
        rect.right = right;
        rect.top = top;
        rect.bottom = bottom;
        return rect;
    }

    @Override
    public String toString() {
        return "FaceRect{" + left + ", " + top + ", " + right + ", " + bottom + '}';
    }
}
