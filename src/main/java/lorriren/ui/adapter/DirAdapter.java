/*
 * Shows a directory's media in a mosaic grid in ViewChoice mode with the indicator off, under a
 * header row with a sync switch and label. syncState is shared by the adapter and the header
 * holder: 1 shows on and any other value shows off. setSyncState stores a value and redraws, so
 * the header's bind sets the switch and label. Flipping the switch writes 1 or 2 straight into
 * syncState and updates the label without a redraw.
 */
package lorriren.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.ui.view.ViewMode;
import lorriren.ui.widget.mosaic.MosaicAdapter;
import lorriren.ui.widget.mosaic.MosaicConfig;
import lorriren.ui.widget.mosaic.MosaicSelection;

import tc.lorriren.R;

public class DirAdapter extends MosaicAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Package-private so SyncViewHolder can write it directly; it starts at 0, which the header
     * shows as off.
     */
    int syncState;


    public DirAdapter(Context context, MosaicConfig config, RequestManager requestManager, MosaicSelection selection) {
        super(context, config, requestManager, true, ViewMode.ViewChoice);
        setShowIndicator(false);
        // Assigned after the super constructor returns, so the caller's selection object is the
        // one used from here on.
        this.selection = selection;
        layoutInflater = LayoutInflater.from(context);
    }

    public int getMediaSize() {
        return getMediaList().size();
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
        notifyDataSetChanged();
    }


    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Passes the adapter so the holder can read context and write syncState.
        return new SyncViewHolder(this, layoutInflater.inflate(R.layout.item_local_dir_sync_state, parent, false));
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        if (holder instanceof SyncViewHolder) {
            SyncViewHolder syncViewHolder = (SyncViewHolder) holder;
            syncViewHolder.bind(syncState);
        }
    }

    public static class SyncViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.switcher)
        SwitchCompat switcher;

        @Bind(R.id.state_show)
        TextView stateShow;

        final DirAdapter adapter;

        public SyncViewHolder(final DirAdapter adapter, final View itemView) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
            switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isOn) {
                    if (isOn) {
                        // Writes 1 or 2 without notifying, so only this label changes and
                        // getSyncState returns the new value.
                        adapter.syncState = 1;
                        stateShow.setText(adapter.context.getText(R.string.local_dir_sync_title_on));
                    } else {
                        adapter.syncState = 2;
                        stateShow.setText(adapter.context.getText(R.string.local_dir_sync_title_off));
                    }
                }
            });
        }

        public void bind(int syncState) {
            // setChecked fires the change listener when the checked state changes, which writes
            // syncState again: bind with 0 on a checked switch turns it off and stores 2, while an
            // already unchecked switch leaves 0 unchanged.
            if (syncState == 1) {
                switcher.setChecked(true);
                stateShow.setText(adapter.context.getText(R.string.local_dir_sync_title_on));
            } else {
                switcher.setChecked(false);
                stateShow.setText(adapter.context.getText(R.string.local_dir_sync_title_off));
            }
        }
    }
}
