/*
 * Supplies the guest grid's header row, which uses the same layout as the sync row but keeps no
 * state and no label field. Toggling its switch in either direction runs a guest login action for
 * the backup scene. The listener then sets the switch back to unchecked.
 */
package lorriren.ui.feature.local;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.SwitchItemLayout;
import lorriren.ui.widget.mosaic.MosaicDelegate;
import lorriren.util.dialog.DialogActions;

public class GuestDirMosaicVHDelegate extends MosaicDelegate {

    @Override
    public Class getHeaderViewHolderClass() {
        return SyncViewHolder.class;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new SyncViewHolder(parent);
    }

    public class SyncViewHolder extends BaseViewHolder {
        @Bind(R.id.switcher_item)
        SwitchItemLayout switcher;

        public SyncViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_local_dir_sync_state);
            ButterKnife.bind(this, itemView);

            switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The action is built from the backup scene's title, description, icon and the
                    // string "backup", then called with null.
                    DialogActions.createGuestLoginAction(buttonView.getContext(),
                            R.string.guest_login_scene_backup,
                            R.string.guest_login_scene_backup_description,
                            R.drawable.ic_join_backup,
                            "backup").call(null);
                    // Sets the switch back to off after the login action has been called.
                    switcher.setChecked(false);
                }
            });
        }
    }
}
