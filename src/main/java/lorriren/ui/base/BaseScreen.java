package lorriren.ui.base;

/**
 * The newer screens' name for {@link lorriren.presentation.ui.BaseScreen}; their activities also
 * tell them when they resume and pause.
 */
public class BaseScreen extends lorriren.presentation.ui.BaseScreen {

    public void onResume() {
    }

    public void onPause() {
    }
}
