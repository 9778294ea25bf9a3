package cn.lorriren.presentation.ui.preview;

import android.content.Context;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * The preview's zoomable still-image view: the subsampling image view that the image scene shows
 * thumbnails and originals in.
 */
public class EpSSIV extends SubsamplingScaleImageView {
    public EpSSIV(Context context) {
        super(context);
    }

    public EpSSIV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
