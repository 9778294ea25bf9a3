/*
 * Keeps the dialog's up and down arrows in step with a list as it scrolls; setupView installs it
 * on the list when there is no message.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.AbsListView;

public class ScrollIndicatorListener implements AbsListView.OnScrollListener {
    public final View upIndicator;
    public final View downIndicator;

    public ScrollIndicatorListener(AlertController2 controller, View upIndicator, View downIndicator) {
        this.upIndicator = upIndicator;
        this.downIndicator = downIndicator;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll callback and checks the view that actually scrolled.
        AlertController2.updateScrollIndicators(view, upIndicator, downIndicator);
    }
}
