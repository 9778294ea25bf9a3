/*
 * Binds a StoryBGMListScreen to its layout. The constructor fills the list field from a required
 * view. It routes OK and Cancel clicks, after debouncing, to onBtnOkClick and onBtnCancelClick and
 * passes the clicked view on. unbind nulls the field, detaches both listeners and releases the
 * target, and a second call throws IllegalStateException.
 */
package lorriren.ui.feature.story;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;

public class StoryBGMListScreen_ViewBinding<T extends StoryBGMListScreen> implements Unbinder {
    protected T target;
    /**
     * Held only so unbind can remove the listeners, because the screen keeps no fields for these
     * buttons.
     */
    private View okButton;
    private View cancelButton;

    public StoryBGMListScreen_ViewBinding(final T target, View view) {
        this.target = target;
        target.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
        View okButton = Utils.findRequiredView(view, R.id.btn_ok, "method 'onBtnOkClick'");
        this.okButton = okButton;
        okButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                // p0 is the clicked button, forwarded because the screen's handler takes a View.
                target.onBtnOkClick(p0);
            }
        });
        View cancelButton = Utils.findRequiredView(view, R.id.btn_cancel, "method 'onBtnCancelClick'");
        this.cancelButton = cancelButton;
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onBtnCancelClick(p0);
            }
        });
    }

    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target.list = null;
            this.okButton.setOnClickListener(null);
            this.okButton = null;
            this.cancelButton.setOnClickListener(null);
            this.cancelButton = null;
            this.target = null;
        }
    }
}
