package lorriren.preview.cview;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A main-thread handler for one view's delayed messages (long press, state changes). */
public abstract class ViewHandler extends Handler {
    protected final View view;

    public ViewHandler(View view) {
        super(Looper.getMainLooper());
        this.view = view;
    }
}
