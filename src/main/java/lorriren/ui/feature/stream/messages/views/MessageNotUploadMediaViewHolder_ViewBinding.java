/*
 * Fills MessageNotUploadMediaViewHolder.textView from the required R.id.text view of the source,
 * with a type check that fails construction on a mismatch or absence. unbind releases both the
 * field and the target; once cleared, a further unbind throws IllegalStateException.
 */
package lorriren.ui.feature.stream.messages.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class MessageNotUploadMediaViewHolder_ViewBinding<T extends MessageNotUploadMediaViewHolder> implements Unbinder {
    protected T target;

    public MessageNotUploadMediaViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textView = null;

        this.target = null;
    }
}
