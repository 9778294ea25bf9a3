/*
 * Shows month mosaic rows in a RecyclerView and draws them scaled, shifted and faded so the view
 * can take part in a pinch switch between zoom levels. The adapter reaches the RecyclerView only
 * once beginScale runs. At that point the view subscribes to the adapter's first-visible position
 * and offset reports and hands it a shared time subject. beginScale turns the latest report into
 * currentTime, setScale then drives the scale and fade, and scrollToTime brings a given time back
 * into view.
 */
package lorriren.ui.widget.mosaic.month;

import android.content.Context;
import android.graphics.Canvas;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.format.Time;
import android.util.AttributeSet;

import rx.subjects.PublishSubject;
import lorriren.presentation.widget.ViewScaleSwitcher;

public class MonthMosaicView extends RecyclerView implements ViewScaleSwitcher.ScaleValueHolder,
        ViewScaleSwitcher.Scalable, lorriren.ui.widget.ViewScaleSwitcher.IScale,
        lorriren.ui.widget.ViewScaleSwitcher.IPositionTransformer<Time> {

    private MonthMosaicAdapter adapter;
    private boolean attached;

    /**
     * -1 means the adapter has not reported a position yet, which makes beginScale fall back to
     * the layout manager.
     */
    private int firstVisiblePosition = -1;
    private int visibleOffset = 0;
    private Time currentTime = new Time();
    /**
     * One subject serves both as the adapter's time relay and as the stream returned by
     * itemClickEvent and getChangeRelay.
     */
    private PublishSubject<Time> timeSubject = PublishSubject.create();
    private float scale;
    private float switchFraction;
    private float baseScale;
    private final int cellWidth;

    @Override
    public Object getValue() {
        return getCurrentTime();
    }

    @Override
    public void setValue(Object value) {
        // The value must be a Time, or the cast throws.
        Time time = (Time) value;
        scrollToTime(time);
    }

    public MonthMosaicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 72dp rounded to whole pixels, e.g. 216.5 becomes 216 at density 3.
        cellWidth = (int) ((72 * context.getResources().getDisplayMetrics().density) + 0.5f);
        disableAnimations();
    }

    public MonthMosaicView(Context context) {
        this(context, null, 0);
        disableAnimations();
    }

    public MonthMosaicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        disableAnimations();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // disable item animation
        setItemAnimator(null);

        // Also rejects null, since null is never an instance of MonthMosaicAdapter.
        if (!(adapter instanceof MonthMosaicAdapter)) {
            throw new IllegalStateException("Must use MonthMosaicAdapter");
        }
        this.adapter = (MonthMosaicAdapter) adapter;
        // Until beginScale marks the view attached, the adapter is only stored and not handed to
        // the RecyclerView.
        if (attached) {
            super.setAdapter(adapter);
            ((MonthMosaicAdapter) adapter).getVisiblePositionChanges().subscribe(pair -> {
                firstVisiblePosition = pair.first;
                    visibleOffset = pair.second;
                }
            );
            ((MonthMosaicAdapter) adapter).setTimeRelay(timeSubject);
        }
    }

    public Time getCurrentTime() {
        return currentTime;
    }

    public void scrollToTime(Time time) {
        // Places the matching item half the view's height below the top edge, so it needs a
        // measured view and a LinearLayoutManager.
        int index = ((MonthMosaicAdapter) getAdapter()).getPositionForTime(time);
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(index, getMeasuredHeight() >> 1);
    }

    // The older library screen's switcher asks the same of this view under its own names.
    @Override
    public void onStartScale() {
        beginScale();
    }

    @Override
    public void onScale(float factor) {
        setScale(factor);
    }

    @Override
    public Time positionTo() {
        return getCurrentTime();
    }

    @Override
    public void positionFrom(Time time) {
        scrollToTime(time);
    }

    @Override
    public PublishSubject<Time> itemClickEvent() {
        return timeSubject;
    }

    @Override
    public PublishSubject<Time> getChangeRelay() {
        return timeSubject;
    }

    @Override
    public void setScale(float scale) {
        // Maps the factor linearly, so 1 gives full size and 0 gives 1 + baseScale; the factor
        // itself also becomes the fade and shift amount.
        this.scale = 1f + baseScale - baseScale * scale;
        this.switchFraction = scale;
        invalidate();
    }

    @Override
    public void beginScale() {
        // setAdapter must have been called first, because the stored adapter goes back through
        // setAdapter's type check.
        if (!attached) {
            attached = true;
            setAdapter(adapter);
        }
        int startPosition = firstVisiblePosition;
        if (startPosition == -1) {
            startPosition = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }

        if (startPosition >= 0) {
            MonthMosaicAdapter adapter = (MonthMosaicAdapter) getAdapter();
            MonthMosaicAdapter.MosaicItem rows = adapter.getItem(startPosition);
            if (rows != null && rows.mediaList != null && rows.mediaList.size() >= 1) {
                // Clamps the reported offset into the row's media list, e.g. offset 9 on a 5-item
                // row picks index 4.
                int offset = Math.max(0, Math.min(rows.mediaList.size() - 1, visibleOffset));
                currentTime.set(rows.mediaList.get(offset).generatedAt);
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int measuredWidth = getMeasuredWidth();
        // Zoom used at factor 0; e.g. 1080px wide with a 216px cell gives 7 / 864 * 360 - 1 ≈
        // 1.92.
        baseScale = 7f / (measuredWidth - cellWidth) * (measuredWidth / 3f) - 1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // At fraction 0 the content shifts left by one cell, and the shift shrinks to none at
        // fraction 1. Scaling pivots one cell in from the left at mid height.
        canvas.translate(-cellWidth * (1 - switchFraction), 0);
        canvas.scale(scale, scale, cellWidth, getMeasuredHeight() >> 1);
        // Alpha follows the fraction, e.g. 0.5 gives (int)(127.5 + 0.5) = 128, so all children
        // fade together in one layer.
        int layerSaveCount = canvas.saveLayerAlpha(0, 0, getMeasuredWidth(), getMeasuredHeight(), (int) (255 * switchFraction + 0.5f), Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // The layer is restored first, so it is composited before the translation and scale are
        // undone.
        canvas.restoreToCount(layerSaveCount);
        canvas.restoreToCount(saveCount);
    }

    private void disableAnimations(){
        setItemAnimator(null);
    }
}
