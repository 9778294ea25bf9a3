package lorriren.ui.feature.init;

import android.view.View;
import android.widget.ViewSwitcher;

/** Makes the title views of InitScreen's title switcher. */
final class TitleViewFactory implements ViewSwitcher.ViewFactory {
    private final InitScreen screen;

    TitleViewFactory(InitScreen screen) {
        this.screen = screen;
    }

    @Override
    public View makeView() {
        return screen.createTitleView();
    }
}
