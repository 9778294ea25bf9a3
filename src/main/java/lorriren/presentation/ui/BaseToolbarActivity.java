package lorriren.presentation.ui;

/**
 * An activity with no presenter or screen of its own whose layout holds a toolbar (id toolbar),
 * which setToolbar makes the action bar.
 */
public class BaseToolbarActivity extends BaseActivity<Object, BaseScreen> {
}
