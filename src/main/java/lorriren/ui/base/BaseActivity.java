package lorriren.ui.base;

import lorriren.presentation.ui.BaseScreen;

/**
 * The newer activities' name for {@link lorriren.presentation.ui.BaseActivity}: a presenter and a
 * screen that ends with the activity.
 */
public class BaseActivity<P, S extends BaseScreen> extends lorriren.presentation.ui.BaseActivity<P, S> {
}
