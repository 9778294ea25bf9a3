/*
 * Frame that holds a MediaDetailView as its first child and exposes a stream of Up and Down drag
 * events through an Rx subject created in every constructor.
 */
package lorriren.ui.widget.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

import solid.ui.gesture.GestureDetector;

public class PreviewFrameLayout extends FrameLayout {
    private static final int DRAG_THRESHOLD = 100;

    private GestureDetector mGestureDetector;
    private MediaDetailView mChild;

    private Subject<DragEvent, DragEvent> mDragSubject;

    private int mThreshold;

    private float mDy = 0;

    public enum DragEvent {
        /**
         * PreviewAdapter deselects a page's media on Down and selects it on Up.
         */
        Up,Down
    }

    public PreviewFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreviewFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The cast throws ClassCastException if the layout's first child is not a MediaDetailView.
        mChild = (MediaDetailView) getChildAt(0);
    }

    public Observable<DragEvent> dragObservable() {
        // Read-only view of the subject, so subscribers cannot push events themselves.
        return mDragSubject.asObservable();
    }

    private void init(Context context) {
        mDragSubject = PublishSubject.create();
    }
}
