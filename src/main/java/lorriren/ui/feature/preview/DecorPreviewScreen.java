/*
 * Holds four view references for a preview screen, filled in and cleared by its generated binding
 * class.
 */
package lorriren.ui.feature.preview;

import android.widget.FrameLayout;

import butterknife.BindView;

import lorriren.R;

public class DecorPreviewScreen{

    @BindView(R.id.viewpager)
    PhotoViewPager viewPager;
    @BindView(R.id.scroll_view)
    PreviewScrollView2 previewScrollView;
    @BindView(R.id.decor_layout)
    FrameLayout decorLayout;
    @BindView(R.id.relative)
    FrameLayout relativeLayout;
}
