package lorriren;

import android.view.View;
import android.view.ViewGroup;

/** The main screen's top bar (the layout's top_bar): shown while its presenter has a tip, a tap handled by the presenter. */
public class TopBarView {
    private final ViewGroup container;

    public TopBarView(ViewGroup container) {
        this.container = container;
    }

    public void setPresenter(TopBarPresenter presenter) {
        container.setOnClickListener(v -> presenter.onClick());
    }

    void show(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
