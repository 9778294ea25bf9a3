/*
 * Declares a setter and a getter for insets held as a Rect.
 */
package solid.ui.flow;

import android.graphics.Rect;

public interface HandlesSystemUi {
    void updateInsets(Rect insets);
    Rect getInsets();
}
