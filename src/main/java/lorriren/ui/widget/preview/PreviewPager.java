/*
 * Pager for full-screen previews that spaces pages by a dimension resource and shifts each page's
 * photo for a parallax effect while swiping. It toggles the checkbox layer across the pages
 * currently attached, relying on the Integer position tags PreviewAdapter sets on each page.
 */
package lorriren.ui.widget.preview;

import android.content.Context;
import androidx.annotation.IdRes;
import androidx.viewpager.widget.ViewPager.PageTransformer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import lorriren.ui.widget.ViewPager;

import tc.lorriren.R;

public class PreviewPager extends ViewPager {
    private boolean isSocialOverlayEnable;
    /**
     * Gates showCheckOverlay; hideCheckOverlay ignores it.
     */
    private boolean isCheckOverlayEnable;
    public PreviewPager(Context context) {
        super(context);
        init(context);
    }

    public PreviewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // exceptions from the pager's touch handling are swallowed; the event is then not intercepted
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
        }
        return false;
    }

    public void setCheckOverlayEnable(boolean enable){
        // Applies at once to attached pages as VISIBLE or GONE; pages built later take their
        // visibility from the adapter instead.
        this.isCheckOverlayEnable = enable;
        setLayerEnable(R.id.checkbox, this.isCheckOverlayEnable);
    }

    public void setSocialOverlayEnable(boolean socialOverlayEnable) {
        this.isSocialOverlayEnable = socialOverlayEnable;
    }

    public void showCheckOverlay(){
        if(this.isCheckOverlayEnable) {
            show(R.id.checkbox);
        }
    }

    public void hideCheckOverlay(){
        hide(R.id.checkbox);
    }

    private void init(Context context) {
        // Gap in pixels between adjacent pages, read from the pager_margin dimension.
        setPageMargin(context.getResources().getDimensionPixelOffset(R.dimen.pager_margin));
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                View photoView = page.findViewById(R.id.photo);
                if (photoView != null) {
                    // Photo offset is half the page width times position against the swipe, e.g.
                    // width 1080 at position 0.5 gives -270; the settled page and pages one width
                    // or more away are reset to 0.
                    if (position <= -1 || position >= 1) {
                        photoView.setTranslationX(0);
                    } else if (position == 0) {
                        photoView.setTranslationX(0);
                    } else {
                        photoView.setTranslationX(-page.getWidth() * position / 2);
                    }
                }
            }
        });
    }

    private void setLayerEnable(@IdRes int layerId, boolean enable){
        for(int i=0; i<getChildCount(); i++) {
            View pageView = getChildAt(i);
            // findViewById searches the page's tree, so a page without this layer is skipped.
            View layerView = pageView.findViewById(layerId);
            if(layerView != null) {
                layerView.setVisibility(enable ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Every attached page, current or not, gets its layer set INVISIBLE, which keeps its layout
     * space unlike GONE.
     */
    private void hide(@IdRes int layerId) {
        for(int i=0; i<getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getTag() != null
                    && childView.getTag() instanceof Integer
                    && (Integer) (childView.getTag()) == getCurrentItem()) {
                View layerView = childView.findViewById(layerId);
                if(layerView != null) {
                    layerView.setVisibility(View.INVISIBLE);
                }
            } else {
                View layerView = childView.findViewById(layerId);
                if(layerView != null) {
                    layerView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Every attached page, current or not, gets the layer VISIBLE; pages whose tag is missing or
     * not an Integer take the else branch.
     */
    private void show(@IdRes int layerId) {
        for(int i=0; i<getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getTag() != null
                    && childView.getTag() instanceof Integer
                    && (Integer) (childView.getTag()) == getCurrentItem()) {
                View layerView = childView.findViewById(layerId);
                if(layerView != null) {
                    layerView.setVisibility(View.VISIBLE) ;
                }
            } else {
                View layerView = childView.findViewById(layerId);
                if(layerView != null) {
                    layerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
