/*
 * Adapts the mosaic grid for guest users and adds a header row whose only control is a switch.
 * Tapping the header switch starts the join action for the backup scene and then turns the switch
 * back off. Item rows and selection are left to MosaicAdapter, which uses the selection callback
 * passed in.
 */
package lorriren.guest.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.R;
import lorriren.common.action.GuestActions;
import lorriren.ui.view.ViewMode;
import lorriren.ui.widget.SwitchItemLayout;
import lorriren.ui.widget.mosaic.MosaicAdapter;
import lorriren.ui.widget.mosaic.MosaicConfig;
import lorriren.ui.widget.mosaic.MosaicSelection;

public class GuestDirAdapter extends MosaicAdapter {

    private LayoutInflater inflater;

    public GuestDirAdapter(Context context, MosaicConfig config, RequestManager itemCallback, MosaicSelection callback) {
        super(context, config, itemCallback, true, ViewMode.ViewChoice);
        setShowIndicator(false);
        // selection is a field inherited from MosaicAdapter. It is set after super() returns, so
        // the superclass constructor cannot see this callback yet.
        this.selection = callback;
        inflater = LayoutInflater.from(context);
    }

    public int itemCount() {
        return items.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new SyncViewHolder(inflater.inflate(R.layout.item_local_dir_sync_state, parent, false));
    }

    public class SyncViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.switcher_item) SwitchItemLayout switcher;

        public SyncViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            switcher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's context must be an Activity, or this cast throws. The action is
                    // invoked with a null argument.
                    GuestActions.joinAction((Activity) v.getContext(), R.string.guest_login_scene_backup, R.string.guest_login_scene_backup_description, R.drawable.ic_join_backup, "backup").call(null);
                    // Whatever state the tap left the switch in, it is forced back to unchecked,
                    // so the switch never stays on.
                    SyncViewHolder.this.switcher.setChecked(false);
                }
            });
        }
    }
}
