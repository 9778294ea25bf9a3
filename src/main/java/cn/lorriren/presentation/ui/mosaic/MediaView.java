package cn.lorriren.presentation.ui.mosaic;

import android.content.Context;
import android.util.AttributeSet;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.standard.ui.widget.CheckableContentView;

/**
 * A square mosaic cell: the asset's IncompleteMediaView under the check badge that
 * CheckableContentView draws while the grid is being edited.
 */
public class MediaView extends CheckableContentView {
    public final IncompleteMediaView incompleteMediaView;

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        incompleteMediaView = new IncompleteMediaView(context);
        setContentView(incompleteMediaView);
    }

    public AssetEntry getAssetEntry() {
        return incompleteMediaView.assetEntry;
    }

    public void setAssetEntry(AssetEntry entry) {
        incompleteMediaView.setAssetEntry(entry);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
