package lorriren.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import lorriren.activity.HolderActivity;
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

    /** Whether this page is shown on its own by a HolderActivity rather than as a tab of its host. */
    protected boolean isFromHolder() {
        return getActivity() instanceof HolderActivity;
    }

    public boolean hasMenu() {
        return false;
    }

    public void showMenu() {
    }
}
