package lorriren.ui.feature.preview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import lorriren.model.data.Media;
import lorriren.model.media.MediaLoader;
import lorriren.preview.cview.RectProvider;
import lorriren.ui.widget.preview.MediaDetailView;
import solid.ui.widget.photoview.PhotoViewAttacher;
import tc.lorriren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a preview: one MediaDetailView (item_media_preview) a media, loaded through
 * MediaLoader. A tap on a page goes to the select listener with its position and the page count.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    /** Told of a tap on the page at position, of total pages. */
    public interface SelectListener {
        void onSelect(int position, int total);
    }

    private final Activity activity;
    /** Where the opening list shows each media, for the screens that fly the photo back to it. */
    private final RectProvider rectProvider;
    private final MediaLoader mediaLoader;
    private final RequestManager requestManager;
    private final SparseArray<MediaDetailView> pages = new SparseArray<>();
    private List<Media> mediaList = new ArrayList<>();
    private boolean showOriginal = true;
    private boolean touchEnabled = true;
    private boolean fullscreen;
    private int startPosition = -1;
    private int currentPosition = -1;
    private SelectListener selectListener;

    public PhotoPagerAdapter(Activity activity, RectProvider rectProvider) {
        this.activity = activity;
        this.rectProvider = rectProvider;
        this.mediaLoader = new MediaLoader(activity);
        this.requestManager = Glide.with(activity);
    }

    /** True loads each page's original file, false the preview size. */
    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
    }

    /** The page shown first: it loads as the first load of the preview. */
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    /** False leaves the photos unzoomable: a tap anywhere on a page only selects it. */
    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /** The pages show a copy of the list, which getMediaList hands out. */
    public void setMedias(List<Media> medias) {
        this.mediaList = medias == null ? new ArrayList<Media>() : new ArrayList<>(medias);
    }

    /** The list the pages show; a change to it shows after notifyDataSetChanged. */
    public List<Media> getMediaList() {
        return mediaList;
    }

    public void setMedia(int position, Media media) {
        mediaList.set(position, media);
    }

    /** The media of the page shown now, or null before a page is shown. */
    public Object getCurrentData() {
        if (currentPosition < 0 || currentPosition >= mediaList.size()) {
            return null;
        }
        return mediaList.get(currentPosition);
    }

    /** Loads every page anew. */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** Stops the animated pictures (GIFs) of the pages. */
    public void pauseAll() {
        for (int i = 0; i < pages.size(); i++) {
            Drawable drawable = pages.valueAt(i).getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
        }
    }

    public void resumeAll() {
        for (int i = 0; i < pages.size(); i++) {
            Drawable drawable = pages.valueAt(i).getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
    }

    /** Cancels the pages' loads and lets their pictures go. */
    public void releaseAll() {
        for (int i = 0; i < pages.size(); i++) {
            requestManager.clear(pages.valueAt(i));
        }
        pages.clear();
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** In fullscreen the pages show on black, the photo alone; out of it, on the screen's own background. */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        for (int i = 0; i < pages.size(); i++) {
            ((View) pages.valueAt(i).getParent()).setBackgroundColor(fullscreen ? Color.BLACK : Color.TRANSPARENT);
        }
    }

    /** Every page is rebuilt on notifyDataSetChanged, so a media swapped in place shows. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Media media = mediaList.get(position);
        View root = LayoutInflater.from(activity).inflate(R.layout.item_media_preview, container, false);
        MediaDetailView photo = (MediaDetailView) root.findViewById(R.id.photo);
        View progress = root.findViewById(R.id.progress);
        View error = root.findViewById(R.id.error_info);
        if (showOriginal) {
            photo.setMediaOriginal(mediaLoader, activity, requestManager, media, progress, error);
        } else {
            photo.setMedia(mediaLoader, activity, requestManager, media, progress, error, position == startPosition);
        }
        if (touchEnabled) {
            photo.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    select(position);
                }
            });
        } else {
            photo.setOnTouchListener(null);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
        }
        root.setBackgroundColor(fullscreen ? Color.BLACK : Color.TRANSPARENT);
        pages.put(position, photo);
        container.addView(root);
        return root;
    }

    final void select(int position) {
        if (selectListener != null) {
            selectListener.onSelect(position, getCount());
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentPosition = position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MediaDetailView photo = pages.get(position);
        if (photo != null && ((View) object).findViewById(R.id.photo) == photo) {
            requestManager.clear(photo);
            pages.remove(position);
        }
        container.removeView((View) object);
    }
}
