package lorriren.xeditor.plugins;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
    }
}
