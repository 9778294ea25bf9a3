/*
 * Binds a StoryAddScreen to its layout. The constructor fills the title and list fields from
 * required views. It wires the OK and Cancel buttons through debouncing click listeners to
 * onBtnOkClick and onBtnCancelClick. unbind clears both fields, detaches both listeners and drops
 * the target, and the null-target check makes a second unbind throw.
 */
package lorriren.ui.feature.story;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;

public class StoryAddScreen_ViewBinding<T extends StoryAddScreen> implements Unbinder {
    protected T target;
    /**
     * The screen has no fields for these buttons, so their references are kept here only for
     * unbind.
     */
    private View okButton;
    private View cancelButton;

    public StoryAddScreen_ViewBinding(final T target, View view) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        target.list = Utils.findRequiredViewAsType(view, R.id.list_media, "field 'list'", RecyclerView.class);
        // A missing view makes findRequiredView throw, and the quoted description names the member
        // that needed it.
        View okButton = Utils.findRequiredView(view, R.id.btn_ok, "method 'onBtnOkClick'");
        this.okButton = okButton;
        okButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onBtnOkClick();
            }
        });
        View cancelButton = Utils.findRequiredView(view, R.id.btn_cancel, "method 'onBtnCancelClick'");
        this.cancelButton = cancelButton;
        cancelButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onBtnCancelClick();
            }
        });
    }

    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target.title = null;
            this.target.list = null;
            this.okButton.setOnClickListener(null);
            this.okButton = null;
            this.cancelButton.setOnClickListener(null);
            this.cancelButton = null;
            this.target = null;
        }
    }
}
