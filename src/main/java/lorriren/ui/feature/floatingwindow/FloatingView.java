/*
 * Draggable view for a WindowManager overlay that keeps its own screen position in
 * positionX/positionY and copies it into the window's layout params on every move. Touches in the
 * preview image's on-screen rectangle are taken over by onInterceptTouchEvent and handled in
 * onTouchEvent. There, movement past a small slop becomes a drag clamped to the screen, and a
 * release without dragging becomes a click on the preview. Two image views, preview and mirror,
 * trade roles through animateOut and swapImages. The view must be inflated from XML so initViews
 * runs, and setWindowLayoutParams must be called before any drag or setPosition.
 */
package lorriren.ui.feature.floatingwindow;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import androidx.core.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import lorriren.R;

public class FloatingView extends FrameLayout {

    /**
     * Reused for every hit test; it holds screen coordinates because the window offset plus
     * measured size is compared with raw touch points.
     */
    private final Rect hitRect = new Rect();
    private ImageView previewImageView;
    private ImageView mirrorImageView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private int screenWidth;
    private int screenHeight;
    private int touchSlop;
    private int positionX;
    private int positionY;
    private float lastTouchX;
    private float lastTouchY;
    private boolean dragging;
    private PositionChangedListener positionChangedListener;

    public FloatingView(Context context) {
        super(context);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initViews() {
        previewImageView = (ImageView) findViewById(R.id.image);
        mirrorImageView = (ImageView) findViewById(R.id.mirror);
        final ImageView mirror = mirrorImageView;
        // Posted so the height is known after layout; the mirror starts pushed down by its own
        // full height.
        mirror.post(() -> mirror.setTranslationY(mirror.getHeight()));
        // Half the paging slop, so a paging slop of 32 px gives 16 px before a drag starts.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext())) / 2;
        setClickable(false);

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Read once here; later drag clamping depends on these sizes.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false when the press is outside the preview means the rest of the
                // gesture is not delivered to this view.
                dragging = false;
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
                hitRect.set(positionX, positionY, positionX + previewImageView.getMeasuredWidth(), positionY + previewImageView.getMeasuredHeight());
                return hitRect.contains((int) lastTouchX, (int) lastTouchY);
            case MotionEvent.ACTION_MOVE: {
                float x = event.getRawX();
                float y = event.getRawY();
                int dx = (int) (x - lastTouchX);
                int dy = (int) (y - lastTouchY);
                // start dragging only once the finger has moved past the touch slop
                if (dragging || Math.abs(dx) >= touchSlop || Math.abs(dy) >= touchSlop) {
                    // lastTouch only advances once the slop is crossed, so small moves add up from
                    // the press point. With a 16 px slop, moves of 5, 10 and 15 px do nothing, and
                    // a move of 20 px jumps the window 20 px.
                    lastTouchX = x;
                    lastTouchY = y;
                    positionX += dx;
                    positionX = Math.max(positionX, 0);
                    // Keeps the preview fully on screen. With a 1080 px screen and a 200 px
                    // preview, positionX stays within 0 to 880.
                    positionX = Math.min(positionX, screenWidth - previewImageView.getMeasuredWidth());
                    positionY += dy;
                    positionY = Math.max(positionY, 0);
                    positionY = Math.min(positionY, screenHeight - previewImageView.getMeasuredHeight());
                    layoutParams.x = positionX;
                    layoutParams.y = positionY;
                    windowManager.updateViewLayout(this, layoutParams);
                    dragging = true;
                    return true;
                }
            }
            break;

            case MotionEvent.ACTION_UP:
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
                hitRect.set(positionX, positionY, positionX + previewImageView.getMeasuredWidth(), positionY + previewImageView.getMeasuredHeight());
                // A release inside the preview without a drag counts as a tap. A finished drag, or
                // a release outside, reports the final position instead.
                if (!dragging && hitRect.contains((int) lastTouchX, (int) lastTouchY)) {
                    previewImageView.performClick();
                } else if (positionChangedListener != null) {
                    positionChangedListener.onPositionChanged(positionX, positionY);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public ImageView getPreviewImageView() {
        return previewImageView;
    }

    public ImageView getMirror() {
        return mirrorImageView;
    }

    /**
     * Unlike dragging, this does not clamp to the screen.
     */
    public void setPosition(int x, int y) {
        positionX = x;
        positionY = y;
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.updateViewLayout(this, layoutParams);
    }

    public void setPositionChangedListener(PositionChangedListener positionChangedListener) {
        this.positionChangedListener = positionChangedListener;
    }

    public void setWindowLayoutParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    /**
     * Hides the preview, offsets it toward the slide direction, then swaps roles on the next frame
     * so getPreviewImageView returns the former mirror.
     */
    public void animateOut(int slideDirectionDegree) {
        previewImageView.setVisibility(GONE);
        applySlideOffset(previewImageView, slideDirectionDegree);
        post(this::swapImages);
    }

    // the mirror takes over as the visible preview
    final void swapImages() {
        // Moves the current preview to the top of the child order, then exchanges the two
        // references.
        bringChildToFront(previewImageView);
        ImageView temp = previewImageView;
        previewImageView = mirrorImageView;
        mirrorImageView = temp;
    }

    /**
     * Clears any earlier offset, then shifts the image by its full size. 0 moves it down by its
     * height, 90 moves it left by its width (200 px wide gives -200), 180 moves it up and 270
     * moves it right. Any other value leaves it unshifted.
     */
    public void applySlideOffset(View image, int slideDirectionDegree) {
        image.setTranslationX(0);
        image.setTranslationY(0);

        switch (slideDirectionDegree) {
            case 0:
                image.setTranslationY(image.getHeight());
                break;
            case 90:
                image.setTranslationX(-image.getWidth());
                break;
            case 180:
                image.setTranslationY(-image.getHeight());
                break;
            case 270:
                image.setTranslationX(image.getWidth());
                break;
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        hitRect.set(positionX, positionY, positionX + previewImageView.getMeasuredWidth(), positionY + previewImageView.getMeasuredHeight());
        return hitRect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    public interface PositionChangedListener {
        /**
         * Receives float coordinates even though the view passes its int positions.
         */
        void onPositionChanged(float x, float y);
    }
}
