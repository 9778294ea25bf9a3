/*
 * View holder for a photo mosaic section that binds four more views, a suggestion frame and text,
 * an open-backup text and another frame, on top of MosaicSectionViewHolder.
 */
package lorriren.ui.widget.mosaic;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.presentation.R;
import lorriren.presentation.widget.Checkable2;

public class PhotoMosaicSectionViewHolder extends MosaicSectionViewHolder implements Checkable2 {

    @BindView(R.id.fl_new_suggestion) public FrameLayout flNewSuggestion;
    @BindView(R.id.tv_suggestion) public TextView tvSugguestion;
    @BindView(R.id.tv_open_backup) public TextView tvOpenBackup;
    @BindView(R.id.fl_other) public FrameLayout flOther;

    public PhotoMosaicSectionViewHolder(ViewGroup parent, int viewType) {
        super(parent, viewType);
        // Binding runs after super so that itemView exists; the matching binding class also runs
        // its parent binding for the inherited fields.
        ButterKnife.bind(this, itemView);
    }
}
