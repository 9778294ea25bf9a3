package lorriren.xeditor.plugins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * An editor tool shown over the editor screen: its view is inflated into the screen's content,
 * its result goes to the host as the new photo, and closing it hands the screen back.
 */
public abstract class BasePlugin {
    protected final PluginHost host;
    /** The tool's own view, found by id in the layout inflated into the screen's content. */
    protected View rootView;

    protected BasePlugin(PluginHost host) {
        this.host = host;
    }

    protected void inflateLayout(LayoutInflater inflater, ViewGroup parent, int layoutId, int rootId) {
        inflater.inflate(layoutId, parent, true);
        rootView = parent.findViewById(rootId);
    }

    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return rootView.getContext();
    }

    protected void setToolbarVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    /** The tool's result becomes the photo shown, unless it is the photo already there. */
    protected void saveResult(Bitmap bitmap, String category, String source) {
        if (host.isNewBitmap(bitmap)) {
            host.onImageSaved(bitmap, category, source);
        }
    }

    /** Cancelled: the photo stays as it was before the tool opened. */
    public void dismiss() {
        host.restoreCurrentImage();
    }

    /** The tool's view is hidden: the screen shows its current photo again. */
    protected void onHidden() {
        host.restoreCurrentImage();
    }

    /** The tool is closed: the screen's tool bar comes back. */
    protected void onDismissed() {
        host.closeToolPanel();
    }

    /** Frees what the tool holds and takes its view off the screen. */
    public void release() {
        subscriptions.clear();
    }

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /** Runs the action on each item of the observable until the tool is released. */
    protected <T> void subscribe(Observable<T> observable, Action1<? super T> action) {
        subscriptions.add(observable.subscribe(action));
    }

    /** The bitmap the view shows, or null when it shows none. */
    protected Bitmap getImageBitmap(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** Recycles a bitmap the tool made, never the photo itself or the one the screen shows. */
    protected void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null && host.isNewBitmap(bitmap)) {
            bitmap.recycle();
        }
    }
}
