package lorriren.ui.widget;

/** A page fragment of a tabbed guest screen, told when its tab is shown and hidden. */
public interface FragmentCallbacks {
    void onFragmentShown();

    void onFragmentHidden();
}
