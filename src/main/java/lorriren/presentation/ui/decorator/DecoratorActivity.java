package lorriren.presentation.ui.decorator;

import android.os.Bundle;

import lorriren.presentation.ui.BaseActivity;
import lorriren.presentation.ui.BaseScreen;

/**
 * A screen whose content its decorator sets up: each subclass names the decorator in createPresenter,
 * and the decorator lays out and binds the screen when it is created.
 */
public abstract class DecoratorActivity extends BaseActivity<DecoratorActivity.DecoratorHostView, BaseScreen> {

    /** Lays out and binds the screen of its host. */
    public interface DecoratorHostView {
        void decorate(DecoratorActivity host);
    }

    public abstract DecoratorHostView createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.decorate(this);
    }
}
