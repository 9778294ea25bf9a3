/*
 * MediaAdapter that uses a PickDelegate and treats the delegate's selectedEntries as selected. It
 * refuses new selections for those entries, and for every item while unselectableWhenFull is true.
 */
package ui.pick.grid;

import android.app.Activity;

import cn.lorriren.domain.core.entity.AssetEntry;

import app.asset.query.BackupDelegate;
import app.asset.query.MediaAdapter;
import app.asset.query.MosaicAdapter;

public class PickPreviewAdapter extends MediaAdapter {
    public boolean unselectableWhenFull;

    public PickPreviewAdapter(Activity activity, BackupDelegate delegate) {
        super(activity, delegate);
    }

    @Override
    public boolean isStillSelected(int position, MosaicAdapter.AssetItem item) {
        return this.selection.containsSelected(position) || ((PickDelegate)this.delegate).isSelected(item.asset);
    }

    @Override
    public boolean updateItemSelection(int position, MosaicAdapter.Item item, boolean selected) {
        // Deselection always goes to the base method. A selection is refused when the entry is
        // already picked or unselectableWhenFull is set.
        if (selected && (((PickDelegate)this.delegate).isSelected((AssetEntry) item.getValue()) || unselectableWhenFull)) {
            return false;
        }
        return super.updateItemSelection(position, item, selected);
    }

    public void setBackupVisible(boolean visible) {
        ((PickDelegate)this.delegate).backupVisible = visible;
    }
}
