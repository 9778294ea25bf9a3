/*
 * Connects the guest album screen's recycler and empty views and routes clicks on the state area
 * to onStateClick, undoing all of it on unbind.
 */
package lorriren.ui.feature.local;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.EmptyView;

public class GuestLocalDirScreen_ViewBinding<T extends GuestLocalDirScreen> implements Unbinder {
    protected T target;

    /**
     * Held so unbind can detach the click listener; the target itself has no field for this view.
     */
    private View stateView;

    public GuestLocalDirScreen_ViewBinding(final T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.state_content, "method 'onStateClick'");
        stateView = view;
        // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so
        // a fast double tap calls onStateClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStateClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.emptyView = null;

        // Removing the listener releases the anonymous class's reference to target.
        stateView.setOnClickListener(null);
        stateView = null;

        this.target = null;
    }
}
