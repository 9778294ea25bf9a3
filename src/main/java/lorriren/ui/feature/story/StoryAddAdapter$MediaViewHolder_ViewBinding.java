/*
 * Binds a StoryAddAdapter.MediaViewHolder to its item layout. The constructor looks up the
 * required media view and close button by id. It sends close-button clicks, after a debouncing
 * listener filters them, to onCloseClick. unbind reverses all of this, and calling it a second
 * time throws IllegalStateException.
 */
package lorriren.ui.feature.story;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.MediaView;

public class StoryAddAdapter$MediaViewHolder_ViewBinding<T extends StoryAddAdapter.MediaViewHolder> implements Unbinder {
    protected T target;
    /**
     * Kept so unbind can detach its listener, because the holder has no field for this button.
     */
    private View closeButton;

    public StoryAddAdapter$MediaViewHolder_ViewBinding(final T target, View view) {
        this.target = target;
        target.mediaView = Utils.findRequiredViewAsType(view, R.id.media, "field 'mediaView'", MediaView.class);
        View closeButton = Utils.findRequiredView(view, R.id.close, "method 'onCloseClick'");
        this.closeButton = closeButton;
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onCloseClick();
            }
        });
    }

    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target.mediaView = null;
            this.closeButton.setOnClickListener(null);
            this.closeButton = null;
            this.target = null;
        }
    }
}
