/*
 * Connects a StoryAddAdapter.MediaViewHolder to its item layout. The constructor looks up the
 * media view into the holder's mediaView field and routes taps on the close view to onCloseClick
 * through a debounced listener. unbind later removes that listener and clears the field. The
 * binding keeps both the target and the close view so that unbind can undo exactly what the
 * constructor set, and unbind may run only once.
 */
package lorriren.music.feature;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.music.R;
import lorriren.ui.widget.MediaView;

public class StoryAddAdapter$MediaViewHolder_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private StoryAddAdapter.MediaViewHolder target;
    private View viewClose;

    public StoryAddAdapter$MediaViewHolder_ViewBinding(final StoryAddAdapter.MediaViewHolder target, View source) {
        this.target = target;

        View view;
        target.mediaView = Utils.findRequiredViewAsType(source, R.id.media, "field 'mediaView'", MediaView.class);
        // Kept in viewClose so unbind can remove this listener; if the close view is missing, the
        // lookup fails with the quoted description.
        view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5270, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5270, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onCloseClick();
                }
            }

        });
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5269, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5269, new Class[0], Void.TYPE);
        } else {

            // Copying target into a local and nulling the field before clearing makes a second
            // unbind throw IllegalStateException instead of clearing twice.
            StoryAddAdapter.MediaViewHolder target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target = null;

            target.mediaView = null;

            viewClose.setOnClickListener(null);
            viewClose = null;
        }
    }
}
