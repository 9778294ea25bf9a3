package lorriren.presentation.ui;

/**
 * A toolbar activity whose presenter and second screen object have the subclass's own types; what it
 * connects lives until onDestroy, as in {@link BaseActivity}.
 */
public class MvpActivity<P, S> extends BaseToolbarActivity {
    /** The subclass's presenter, under the name that BaseActivity gives its untyped one. */
    public P presenter;
    public S secondaryPresenter;
}
