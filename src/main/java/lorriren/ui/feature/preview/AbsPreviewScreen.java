/*
 * Base class for screens that page through media in a PhotoViewPager fed by a PhotoPagerAdapter.
 * Subclasses supply show, hide, fullscreen, active state and release. The shared helpers read and
 * change the pager's current item, and lock the activity's orientation only when one has been
 * requested.
 */
package lorriren.ui.feature.preview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import butterknife.BindView;

import lorriren.R;
import lorriren.model.data.LocalFileMedia;
import lorriren.model.data.Media;
import lorriren.presentation.ui.BaseScreen;

import java.io.File;

/**
 * Abstraction of previewScreen management
 */
public abstract class AbsPreviewScreen extends BaseScreen {

    @BindView(R.id.viewpager)
    PhotoViewPager viewPager;

    /**
     * Must be set by the subclass before any of the helpers run, since none of them checks it for
     * null.
     */
    protected PhotoPagerAdapter adapter;

    /**
     * indicate the type of the preview
     */
    protected int screenType = 0;

    protected boolean hidden = false;

    /**
     * last position, -1 if not available
     */
    public int lastPosition = -1;

    /**
     * show this preview screen
     */
    public abstract void show2();

    public abstract void setActive(boolean active);

    public abstract void hide();

    public abstract void setFullscreen(boolean hidden);

    public abstract void release();

    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    /**
     * @return the current item if it is a {@link Media}, else null
     */
    public Media getCurrentMedia() {
        Object data = adapter.getCurrentData();
        if (data instanceof Media) return (Media) data;
        return null;
    }

    /**
     * The adapter is updated and notified before the pager moves, so setCurrentItem lands on data
     * the pager already knows.
     */
    public void showMedia(int position, Media media) {
        adapter.setMedia(position, media);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);
    }

    @Override
    public void refreshPreview() {
        adapter.refresh();
    }

    public String getMediaDirectory(Media media) {
        // Only screen type 1 with a LocalFileMedia gives a directory; every other case returns
        // null. For example, /sdcard/DCIM/a.jpg gives /sdcard/DCIM, and a bare a.jpg gives null
        // from getParent.
        switch (screenType) {
            case 1: {
                if (media instanceof LocalFileMedia) {
                    String filePath = ((LocalFileMedia) media).filePath;
                    if (TextUtils.isEmpty(filePath)) {
                        return null;
                    }
                    File file = new File(filePath);
                    filePath = file.getParent();
                    return filePath;
                }
                break;
            }
        }

        return null;
    }

    public void updateOrientation(Activity activity, int from, int to) {
        if (from != to) {
            // An unspecified requested orientation means nothing was locked, so there is nothing
            // to update.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                return;
            }
            OrientationHelper.updateOrientation(activity);
        }
    }

    /**
     * Same check as updateOrientation, but it runs without comparing a from and a to value.
     */
    public void lockOrientation(Activity activity) {
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return;
        }
        OrientationHelper.updateOrientation(activity);
    }
}
