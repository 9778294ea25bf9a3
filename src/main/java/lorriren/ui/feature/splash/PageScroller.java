package lorriren.ui.feature.splash;

import android.content.Context;
import android.widget.Scroller;

/** The welcome pager's scroller: every page change glides over a fixed, slower time. */
final class PageScroller extends Scroller {
    static final int DURATION = 600;

    PageScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
