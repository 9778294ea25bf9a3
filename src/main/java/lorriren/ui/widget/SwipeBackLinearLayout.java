/*
 * A linear layout that sends every touch to a gesture detector and treats a fling with negative
 * horizontal velocity as a back press. onInterceptTouchEvent returns whatever the detector
 * returns, so children lose the gesture once the detector claims it. onTouchEvent always returns
 * true so that the remaining events of a gesture keep arriving.
 */
package lorriren.ui.widget;

import android.app.Activity;
import android.content.Context;
import androidx.appcompat.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import solid.ui.gesture.ExGestureDetector;
import solid.ui.gesture.GestureDetector;
import solid.ui.gesture.OnGestureListener;

public class SwipeBackLinearLayout extends LinearLayoutCompat {
    /**
     * Optional hook that runs just before onBackPressed on a qualifying fling. Null means no hook.
     */
    AfterBackPressedAction afterBackPressedAction=null;
    public SwipeBackLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public SwipeBackLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeBackLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private GestureDetector gestureDetector;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Claiming every event keeps the later move and up events coming here, so the detector
        // sees whole gestures.
        return true;
    }
    public void setAfterBackPressedAction(AfterBackPressedAction action){
        afterBackPressedAction=action;
    }
    private void init(final Context context) {
        if (!isInEditMode()) {
            // Created only outside the layout editor, so in edit mode gestureDetector stays null.
            gestureDetector = new ExGestureDetector(context, 2, ViewConfiguration.get(context).getScaledMinimumFlingVelocity(),
                    new OnGestureListener() {
                        @Override
                        public void onDrag(float dX, float dY) {

                        }

                        @Override
                        public void onScale(float centerX, float centerY, float factor) {

                        }

                        @Override
                        public void onFling(float centerX, float centerY, float vX, float vY) {
                            // a fling with negative horizontal velocity acts as back
                            if (vX < 0) {
                                Context c = getContext();
                                // Does nothing when the context is not an Activity. Otherwise the
                                // hook receives the same context before the back press.
                                if(c instanceof  Activity) {
                                    if(afterBackPressedAction !=null){
                                        afterBackPressedAction.action(c);
                                    }
                                    ((Activity)c).onBackPressed();
                                }
                            }
                        }
                    });
        }
    }

    public interface AfterBackPressedAction {

        void action(Context context);
    }
}
