package lorriren.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import lorriren.ui.widget.Page;
import lorriren.util.analytics.AnalyticKit;

/**
 * Each onShow should be matched by an onHide, so analytics page start and end calls come in pairs.
 */
public abstract class AbsPageFragment<PresenterType, ScreenType extends Screen> extends BaseFragment<PresenterType, ScreenType> implements Page {
    @CallSuper
    public void onShow() {
        AnalyticKit.onPageStart(pageName());
    }

    @CallSuper
    public void onHide() {
        AnalyticKit.onPageEnd(pageName());
    }

    /**
     * Must be non-null and the same for both calls, or start and end won't pair.
     */
    @NonNull
    abstract protected String pageName();

    public boolean hasMenu() {
        return false;
    }

    public void showMenu() {
    }
}
