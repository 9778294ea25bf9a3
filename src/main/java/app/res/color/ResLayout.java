/*
 * Re-exports three layout ids from the generated R class, each of which is a value
 * LayoutInflater.inflate accepts.
 */
package app.res.color;

import tc.lorriren.R;

/** Layout resources of the shared widgets. */
public final class ResLayout {
    public static final int view_pinned_bar = R.layout.view_pinned_bar;
    public static final int layout_standart_dialog_normal = R.layout.layout_standart_dialog_normal;
    public static final int layout_fast_scroller = R.layout.layout_fast_scroller;

    private ResLayout() {
    }
}
