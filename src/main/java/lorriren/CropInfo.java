package lorriren;

import android.graphics.RectF;

/**
 * The crop view's state when the user confirms: the crop frame and the bounds of the shown image
 * in view coordinates, and the image's scale and rotation in degrees.
 */
public class CropInfo {
    public final RectF cropRect = new RectF();
    public final RectF imageRect = new RectF();
    public float scale = 1f;
    public float angle;
}
