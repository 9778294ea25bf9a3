package lorriren.common.ui.widget;

/**
 * The newer code's name for {@link solid.ui.widget.SimpleTextWatcher}.
 */
public class SimpleTextWatcher extends solid.ui.widget.SimpleTextWatcher {
}
