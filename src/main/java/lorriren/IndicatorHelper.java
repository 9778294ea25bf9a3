/*
 * Each factory method wraps the view in a new helper, and dismiss is the same as hide.
 */
package lorriren;

import android.view.View;

/** Shows and hides one bar or card of a screen. */
public final class IndicatorHelper {
    private final View view;

    private IndicatorHelper(View view) {
        this.view = view;
    }

    public static IndicatorHelper of(View view) {
        return new IndicatorHelper(view);
    }

    public static IndicatorHelper create(View view) {
        return of(view);
    }

    public static IndicatorHelper attach(View view) {
        return of(view);
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden view also gives up its space in the layout.
        view.setVisibility(View.GONE);
    }

    public void dismiss() {
        hide();
    }

    /**
     * Checks only this view's own flag, so a view left INVISIBLE by other code also reads as not
     * shown.
     */
    public boolean isShown() {
        return view.getVisibility() == View.VISIBLE;
    }
}
