/*
 * Supplies the mosaic grid's header, a row with a sync switch and a text label, and holds the
 * directory's sync state. The state is set from outside through setSyncState, applied to the
 * switch and label when the header is bound, and overwritten by the switch's listener when the
 * user toggles it. getSyncState therefore returns the latest of these values. The header holder is
 * an inner class, so its listener writes the delegate's own field.
 */
package lorriren.ui.feature.local;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.SwitchItemLayout;
import lorriren.ui.widget.mosaic.MosaicDelegate;

public class DirMosaicVHDelegate extends MosaicDelegate {

    // 1 when sync is on, 2 when it is off
    private int syncState;

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    @Override
    public Class getHeaderViewHolderClass() {
        return SyncViewHolder.class;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new SyncViewHolder(parent);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder vh) {
        // The cast holds because createHeaderViewHolder only ever creates SyncViewHolder.
        SyncViewHolder mediaVh = (SyncViewHolder) vh;
        mediaVh.bindState(vh.itemView.getContext(), syncState);
    }

    public class SyncViewHolder extends BaseViewHolder {
        @Bind(R.id.switcher_item)
        SwitchItemLayout switcher;

        @Bind(R.id.state_show)
        TextView stateShow;

        public SyncViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_local_dir_sync_state);
            final Context context = parent.getContext();
            ButterKnife.bind(this, itemView);

            switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Toggling writes 1 or 2 into the outer delegate's syncState, which
                    // DirActivity reads through DirScreen on back press and saves.
                    if (isChecked) {
                        syncState = 1;
                        stateShow.setText(context.getText(R.string.local_dir_sync_title_on));
                    } else {
                        syncState = 2;
                        stateShow.setText(context.getText(R.string.local_dir_sync_title_off));
                    }
                }
            });
        }

        /**
         * Any value other than 1, such as 0 when no state has been set, shows the switch off with
         * the off text.
         */
        public void bindState(Context context, int syncState) {
            if (syncState == 1) {
                switcher.setChecked(true);
                stateShow.setText(context.getText(R.string.local_dir_sync_title_on));
            } else {
                switcher.setChecked(false);
                stateShow.setText(context.getText(R.string.local_dir_sync_title_off));
            }
        }
    }
}
