/*
 * A frame that stacks a center-cropped image under a bottom-start label; setAssetEntry stores the
 * entry and either starts a Glide load into the image or clears it, and the label starts hidden.
 */
package cn.lorriren.presentation.ui.mosaic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.asset.query.IncompleteMediaLoadListener;
import app.glide.asset.AssetEntryModel;
import app.glide.asset.ImageLoader2;

import cn.lorriren.domain.core.entity.AssetEntry;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * One asset's thumbnail, loaded through Glide with this view's request options, with a line at
 * the bottom that tells whether the asset is backed up (shown by the backup delegate).
 */
public class IncompleteMediaView extends FrameLayout {
    public static final String notBackedUpText = "未备份";

    public AssetEntry assetEntry;
    public final ImageView imageView;
    public final TextView tvBackupState;
    /**
     * Built once per view, with centerCrop applied on top; setAssetEntry and getRequestOptions
     * hand out this same object.
     */
    private final RequestOptions requestOptions = ImageLoader2.getMosaicThumbnailRequestOptions().centerCrop();

    public IncompleteMediaView(Context context) {
        this(context, null);
    }

    public IncompleteMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // The image fills the whole frame and is cropped to it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tvBackupState = new TextView(context);
        // White text with a black shadow stays readable over light and dark thumbnails alike.
        tvBackupState.setTextColor(0xFFFFFFFF);
        tvBackupState.setShadowLayer(2f, 0f, 0f, 0xFF000000);
        // Hidden at first; nothing in this view shows the label.
        tvBackupState.setVisibility(View.GONE);
        addView(tvBackupState, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
    }

    public RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public void setAssetEntry(AssetEntry entry) {
        // The entry is stored even when it is null, so getAssetEntry in MediaView reads null
        // afterwards.
        assetEntry = entry;
        if (entry == null) {
            // Clearing through Glide stops any load still in flight and empties the image, so a
            // reused view shows no earlier asset.
            Glide.with(this).clear(imageView);
            return;
        }
        // Asks for a 256 by 256 load and passes this view to the listener so that it can react
        // when the load finishes.
        Glide.with(this)
                .load(new AssetEntryModel(entry, 256, 256))
                .apply(requestOptions)
                .listener(new IncompleteMediaLoadListener(this))
                .into(imageView);
    }
}
