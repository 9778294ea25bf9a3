package lorriren.common.compat;

import android.graphics.Point;
import android.view.Display;

/** Sizes of a display in pixels: the real ones include the system bars, width() does not. */
public final class CompatDisplay {
    private CompatDisplay() {
    }

    public static int getRealWidth(Display display) {
        Point size = new Point();
        display.getRealSize(size);
        return size.x;
    }

    public static int getRealHeight(Display display) {
        Point size = new Point();
        display.getRealSize(size);
        return size.y;
    }

    public static int getWidth(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }
}
