/*
 * Holds the views of the feed detail page and the layout math for them. Views are bound from the
 * activity's layout, then the constructor inflates either the single-image stub or the grid stub
 * according to the type. The presenters fill in text, images and click listeners through the
 * package-visible fields. layoutImage fits the single image into the space between toolbar and
 * bottom button, and showMosaic builds a view-only grid whose item clicks open a media preview.
 */
package lorriren.ui.feature.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.util.Pair;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.presentation.widget.ViewMode;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicAdapterFactory;
import lorriren.presentation.widget.mosaic.MosaicLayoutType;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.mosaic.MosaicViewDelegate;
import lorriren.Navigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FeedDetailScreen extends BaseScreen {
    final public Activity activity;

    @BindView(R.id.title) TextView titleView;
    @BindView(R.id.sub_title) TextView subtitleView;
    @BindView(R.id.stub_single_image) ViewStub singleImageStub;
    @BindView(R.id.stub_multi_image) ViewStub multiImageStub;
    @BindView(R.id.btn_toolbar_close) View toolbarCloseBtn;
    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.btn_toolbar_right) TextView toolbarRightBtn;
    @BindView(R.id.btn_bottom) TextView bottomBtn;

    @BindDimen(R.dimen.actionbar_height) int toolbarHeight;
    @BindDimen(R.dimen.epbtn_bottom_height) int bottomBtnHeight;
    @BindDimen(R.dimen.feed_text_container_min_height) int textContainerMinHeight;

    /**
     * Which of these is set depends on the type; layoutImage and setImage use singleImageView,
     * while showMosaic returns early when mosaicView is null.
     */
    private ImageView singleImageView;
    private MosaicView mosaicView;

    FeedDetailScreen(Activity activity, int type) {
        this.activity = activity;
        ButterKnife.bind(this, activity);

        // Any other type inflates neither stub.
        switch (type) {
            case 0:
                singleImageView = (ImageView) singleImageStub.inflate();
                toolbarRightBtn.setVisibility(View.VISIBLE);
                break;
            case 1:
                mosaicView = (MosaicView) multiImageStub.inflate();
                toolbarRightBtn.setVisibility(View.INVISIBLE);
                break;
        }

        toolbarCloseBtn.setOnClickListener(v -> activity.onBackPressed());
    }

    void layoutImage(int width, int height, boolean hasText) {
        DisplayMetrics metrics = singleImageView.getResources().getDisplayMetrics();
        int maxWidth = metrics.widthPixels;

        if (width <= 0 || height <= 0) {
            // Without known dimensions the height is two thirds of the screen width, for example
            // 720 on a 1080-pixel-wide screen.
            singleImageView.getLayoutParams().height = (int) (maxWidth * 1.0f * 2 / 3);
        } else {
            // Available height, for example a 1920 screen less toolbar 144, bottom button 150 and
            // status bar 72 gives 1554 when the flag is true. The image height is scaled to the
            // full screen width, so a 1000x500 image gets 540.
            int maxHeight = metrics.heightPixels - toolbarHeight - bottomBtnHeight
                - getStatusBarHeight(activity) - (hasText ? 0 : textContainerMinHeight);
            int maxCompHeight = (int) (height * 1.0f / width * maxWidth);

            // Too tall: the height is capped and the width scaled down and centred with a left
            // margin. A 1000x2000 image gets width 777, margin 151 and height 1554. A short image
            // with the flag set is instead centred vertically, 540 tall with a top margin of 507.
            if (maxCompHeight > maxHeight) {
                int actWidth = (int) (width * 1.0f / height * maxHeight);
                singleImageView.getLayoutParams().width = actWidth;
                ((FrameLayout.LayoutParams) singleImageView.getLayoutParams()).leftMargin = (maxWidth - actWidth) / 2;
                maxCompHeight = maxHeight;
            } else if (hasText) {
                ((FrameLayout.LayoutParams) singleImageView.getLayoutParams()).topMargin = (maxHeight - maxCompHeight) / 2;
            }

            singleImageView.getLayoutParams().height = maxCompHeight;
        }
        // Placeholder shown until setImage replaces it with the loaded drawable.
        singleImageView.setImageResource(R.drawable.media_bg);

        singleImageView.requestLayout();
    }

    void setImage(Drawable drawable) {
        singleImageView.setImageDrawable(drawable);
    }

    private int getStatusBarHeight(Context context) {
        // Looks up the platform's status bar height dimension by name and returns 0 when it is not
        // found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0
            ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    void showMosaic(List<Media> items) {
        if (mosaicView == null) {
            return;
        }

        int ratio;
        // Grids of up to four items get spacing 12, larger ones 8.
        if (items.size() <= 4) {
            ratio = 12;
        } else {
            ratio = 8;
        }

        MosaicAdapter adapter = new MosaicAdapterFactory.MosaicAdapterBuilder(mosaicView)
            .enableHeader(false)
            .mode(ViewMode.ViewOnly)
            .delegate(new MosaicViewDelegate())
            .layoutType(MosaicLayoutType.GRID).spacing(ratio, ratio)
            .build();
        mosaicView.setAdapter(adapter);

        // All items go into one section with id 256.
        mosaicView.setSectionList(
            Collections.singletonList(
                new MosaicSection(256, items, null)
            ));

        // turn the clicked media into its list of keys and the clicked position
        adapter.itemClicks()
            .map(pair -> {
                // pair.first is the media list and pair.second the clicked media, as the casts and
                // indexOf show; they become the list of keys plus the clicked index.
                List keys = new ArrayList<>();
                for (Media media : (List<Media>) pair.first) {
                    keys.add(media.getKey());
                }
                return Pair.create(keys, ((List) pair.first).indexOf(pair.second));
            })
            .subscribe(this::openPreview);
    }

    void openPreview(Pair media) {
        // Opens the preview at the clicked index within the keys of the whole grid.
        Navigator.openMediaPreview((Context) activity, (List) media.first, ((Integer) media.second).intValue());
    }
}
