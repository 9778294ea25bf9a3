package lorriren.xeditor.text;

/**
 * The two fingers of one touch event. Compared with a later pair, it gives how much the fingers
 * spread (scale) and turned (rotation, in degrees) in between.
 */
public class TwoFingerPoints {
  private final float x0, y0, x1, y1;

  public TwoFingerPoints(float x0, float y0, float x1, float y1) {
    this.x0 = x0;
    this.y0 = y0;
    this.x1 = x1;
    this.y1 = y1;
  }

  private float distance() {
    return (float) Math.hypot(x1 - x0, y1 - y0);
  }

  private float angle() {
    return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
  }

  /** The later pair's finger distance over this one's; 1 when this pair has no distance. */
  public float getScale(TwoFingerPoints later) {
    float d = distance();
    return d == 0 ? 1f : later.distance() / d;
  }

  public float getRotation(TwoFingerPoints later) {
    return later.angle() - angle();
  }
}
