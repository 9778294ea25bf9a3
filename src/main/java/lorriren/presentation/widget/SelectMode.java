package lorriren.presentation.widget;

/** Whether a media list is being viewed or items are being chosen; ViewOnly never enters choice. */
public enum SelectMode {
    View,
    Choice,
    ViewOnly
}
