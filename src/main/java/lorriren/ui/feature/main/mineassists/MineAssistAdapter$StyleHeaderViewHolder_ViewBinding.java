/*
 * Binds the header row's views of MineAssistAdapter to the fields of a StyleHeaderViewHolder and
 * sends their clicks to its onClick method. The constructor looks up each view by id in the
 * inflated source view, stores it in the holder's field where one exists, and attaches a click
 * listener to each of the eight clickable views. unbind reverses this: it nulls the holder's
 * fields, detaches every listener and drops the target, and it may be called only once per
 * binding.
 */
package lorriren.ui.feature.main.mineassists;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;

public class MineAssistAdapter$StyleHeaderViewHolder_ViewBinding<T extends MineAssistAdapter.StyleHeaderViewHolder> implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it to detect a second call.
     */
    protected T target;

    /**
     * These references exist so unbind can detach the listeners; five of them point at views the
     * holder itself has no field for.
     */
    private View cleanLocalInfoView;
    private View cleanDuplicateInfoView;
    private View actionShinkaiView;
    private View actionRecyclerView;
    private View actionFreespaceView;
    private View actionDuplicationView;
    private View avatarItemView;
    private View achievementItemView;

    public MineAssistAdapter$StyleHeaderViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if no view with this id exists under source, and the description
        // string is what that error message names.
        view = Utils.findRequiredView(source, R.id.clean_local_info, "field 'cleanLocalInfo' and method 'onClick'");
        // castView fails the same way if the found view is not a TextView, so the layout must
        // declare this id on a TextView.
        target.cleanLocalInfo = Utils.castView(view, R.id.clean_local_info, "field 'cleanLocalInfo'", TextView.class);
        cleanLocalInfoView = view;
        // A debouncing listener drops rapid repeated clicks, so a double tap does not start the
        // same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clean_duplicate_info, "field 'cleanDuplicationInfo' and method 'onClick'");
        // No cast is needed here because the holder declares cleanDuplicationInfo as a plain View.
        target.cleanDuplicationInfo = view;
        cleanDuplicateInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views are only displayed, not clicked, so lookup and cast are combined and no
        // listener is attached.
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", ImageView.class);
        target.volumeInfoTextView = Utils.findRequiredViewAsType(source, R.id.volume_info, "field 'volumeInfoTextView'", TextView.class);
        target.volumeProgress = Utils.findRequiredViewAsType(source, R.id.volume_progress, "field 'volumeProgress'", ProgressBar.class);
        target.shinkaiInfo = Utils.findRequiredView(source, R.id.shinkai_info, "field 'shinkaiInfo'");
        view = Utils.findRequiredView(source, R.id.action_shinkai, "field 'shinkaiLayout' and method 'onClick'");
        target.shinkaiLayout = view;
        actionShinkaiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The holder has no field for this view, so the binding's own reference is the only way
        // unbind can reach it.
        view = Utils.findRequiredView(source, R.id.action_recycler, "method 'onClick'");
        actionRecyclerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_freespace, "method 'onClick'");
        actionFreespaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_duplication, "method 'onClick'");
        actionDuplicationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.avatar_item, "method 'onClick'");
        avatarItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.achievement_item, "method 'onClick'");
        achievementItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than failing on views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cleanLocalInfo = null;
        target.cleanDuplicationInfo = null;
        target.nameTextView = null;
        target.avatarView = null;
        target.volumeInfoTextView = null;
        target.volumeProgress = null;
        target.shinkaiInfo = null;
        target.shinkaiLayout = null;

        // Detaching each listener drops the anonymous listener's reference to the target, so a
        // view that outlives the holder does not keep it alive.
        cleanLocalInfoView.setOnClickListener(null);
        cleanLocalInfoView = null;
        cleanDuplicateInfoView.setOnClickListener(null);
        cleanDuplicateInfoView = null;
        actionShinkaiView.setOnClickListener(null);
        actionShinkaiView = null;
        actionRecyclerView.setOnClickListener(null);
        actionRecyclerView = null;
        actionFreespaceView.setOnClickListener(null);
        actionFreespaceView = null;
        actionDuplicationView.setOnClickListener(null);
        actionDuplicationView = null;
        avatarItemView.setOnClickListener(null);
        avatarItemView = null;
        achievementItemView.setOnClickListener(null);
        achievementItemView = null;

        this.target = null;
    }
}
