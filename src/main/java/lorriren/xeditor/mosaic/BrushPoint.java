package lorriren.xeditor.mosaic;

/**
 * A point of a mosaic brush stroke: where it is, whether it has been stamped yet (mode 0 means
 * not yet), and the stroke's direction there, in degrees.
 */
public class BrushPoint {
    public float x;
    public float y;
    public int mode;
    public float angle;

    public BrushPoint(float x, float y, int mode) {
        this(x, y, mode, 0f);
    }

    public BrushPoint(float x, float y, int mode, float angle) {
        this.x = x;
        this.y = y;
        this.mode = mode;
        this.angle = angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    @Override
    public String toString() {
        return "BrushPoint(" + x + ", " + y + ", mode=" + mode + ", angle=" + angle + ")";
    }
}
