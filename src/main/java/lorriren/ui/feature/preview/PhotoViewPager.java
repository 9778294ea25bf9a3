package lorriren.ui.feature.preview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The preview screens' pager. While a swipe-away of the screen runs (onSwipeStart until
 * onSwipeEnd) the pages take no touches, so they are not paged or zoomed under it.
 */
public class PhotoViewPager extends ViewPager {
    private static final int PAGE_MARGIN_DP = 16;
    private boolean swiping;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A black gap between the pages while they are paged. */
    public void setupPageMargin() {
        setPageMargin((int) (PAGE_MARGIN_DP * getResources().getDisplayMetrics().density));
        setPageMarginDrawable(new ColorDrawable(Color.BLACK));
    }

    public void onSwipeStart() {
        swiping = true;
    }

    public void onSwipeEnd() {
        swiping = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return !swiping && super.dispatchTouchEvent(ev);
    }
}
