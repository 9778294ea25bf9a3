/*
 * A zoomable photo view that loads a media preview or original and, for media whose format string
 * is "video", paints a centered play icon over the image. Both load methods first set the progress
 * and error views, then choose the icon, then hand the view to MediaLoader with screen-sized
 * bounds and a request listener that updates those views. The icon bounds computed in draw also
 * decide, in the wrapped tap listener, whether a tap starts playback or goes to the caller's tap
 * listener.
 */
package lorriren.ui.widget.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import lorriren.model.data.Media;
import lorriren.model.media.MediaLoader;

import solid.ui.widget.photoview.PhotoView;
import solid.ui.widget.photoview.PhotoViewAttacher.OnViewTapListener;
import solid.util.ViewUtils;

import tc.lorriren.R;

public class MediaDetailView extends PhotoView{
    /**
     * Starts true and is set again on a size change or a new icon; while true, draw recomputes the
     * icon bounds from the current view size.
     */
    private boolean isPlayDrawableBoundChange = true;
    private boolean isVideo;
    private Drawable playDrawable;

    OnTapPlayListener onTapPlayListener;

    public interface OnTapPlayListener {
        void onTapPlay();
    }

    public MediaDetailView(Context context) {
        super(context);
    }

    public MediaDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTapPlayListener(OnTapPlayListener onTapPlayListener) {
        this.onTapPlayListener = onTapPlayListener;
    }

    @Override
    public void setOnViewTapListener(final OnViewTapListener listener) {
        super.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View v, float x, float y) {
                if (MediaDetailView.this.isTapPlayIcon(x, y)) {
                    if (onTapPlayListener != null) {
                        onTapPlayListener.onTapPlay();
                    }
                }else{
                    if(listener != null) {
                        listener.onViewTap(v, x, y);
                    }
                }
            }
        });
    }

    public void setMedia(MediaLoader mediaLoader, Context context, RequestManager requestManager, Media media, View progressView, View errorView, boolean isFirstLoad){
        // Order matters: the progress view is shown before the load starts, and the icon is chosen
        // before loading so draw and tap tests already reflect this media's type.
        setupViewBeforeLoad(progressView, errorView);
        setupPlayDrawableIfNeeded(context, media.getFormatString());
        mediaLoader.loadMediaPreview(requestManager, media, this, ViewUtils.getScreenWidth(context), ViewUtils.getScreenHeight(context),
                createRequestListener(progressView, errorView, mediaLoader, requestManager, media),
                isFirstLoad);
    }

    public void setMediaOriginal(MediaLoader mediaLoader, Context context, RequestManager requestManager, Media media, View progressView, View errorView){
        // With a null progress view the whole setup is skipped, so the error view is not hidden
        // either and keeps whatever visibility it had.
        if (progressView != null) {
            setupViewBeforeLoad(progressView, errorView);
        }
        setupPlayDrawableIfNeeded(context, media.getFormatString());
        mediaLoader.loadMediaOriginal(requestManager, media, this, ViewUtils.getScreenWidth(context), ViewUtils.getScreenHeight(context),
                createRequestListener(progressView, errorView, mediaLoader, requestManager, media));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
        if(isVideo && playDrawable != null){
            if(isPlayDrawableBoundChange) {
                // center the play icon in the view
                int width = getWidth();
                int height = getHeight();
                int iconWidth = playDrawable.getIntrinsicWidth();
                int iconHeight = playDrawable.getIntrinsicHeight();
                // Insets each side by half the spare space, e.g. width 1080 and icon 96 give left
                // (1080-96)/2 = 492 and right 1080-492 = 588, exactly 96 wide; with an odd spare
                // such as width 1081 the right edge is 589, one pixel wider.
                playDrawable.setBounds((width-iconWidth)/2, (height-iconHeight)/2,
                        width-(width-iconWidth)/2, height-(height-iconHeight)/2);
            }

            playDrawable.draw(canvas);
        }
    }

    public RequestListener createRequestListener(final View progressView, final View errorView, final MediaLoader mediaLoader, RequestManager requestManager, Media media) {
        // Both callbacks hide the progress view; only failure shows the error view, and null views
        // are skipped so callers can pass either as null.
        return new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
                if (errorView != null) {
                    errorView.setVisibility(View.VISIBLE);
                }

                // Returning false lets Glide carry on with its own handling of the target. Both
                // callbacks hide the progress view, and this one also shows the error view.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }

                return false;
            }
        };
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(playDrawable != null){
            isPlayDrawableBoundChange = true;
        }
    }

    private void setupViewBeforeLoad(View progressView, View errorView) {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }

        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    private void setupPlayDrawableIfNeeded(Context context, String mimeFormat) {
        // A non-video media leaves the previous icon object in place, but false here stops it
        // being drawn or hit-tested.
        isVideo = "video".equals(mimeFormat);
        if(isVideo){
            playDrawable = context.getResources().getDrawable(R.drawable.icon_details_play);
            isPlayDrawableBoundChange = true;
        }
    }

    /**
     * Bounds are in view coordinates, so the tap point is truncated to ints; before the first draw
     * after loading the bounds are still empty and this returns false.
     */
    final boolean isTapPlayIcon(float x, float y){
        return isVideo && playDrawable != null && playDrawable.getBounds().contains((int)x, (int)y);
    }
}
