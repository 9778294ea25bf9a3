package cn.lorriren.presentation.ui.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.ScrollView;

import butterknife.ButterKnife;

/**
 * The preview page's scroll view: the big image, and below it the stub of the asset's details.
 */
public class PreviewScrollView extends ScrollView {
    public PreviewBigImgView previewBigImgView;
    public ViewStub assetDetailStub;

    public PreviewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }
}
