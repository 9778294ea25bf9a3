package lorriren.stream.messages.views;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.util.Pair;

import java.util.Collections;
import java.util.List;

import lorriren.AvatarLoader;
import lorriren.Callback;
import lorriren.ImageLoader;
import lorriren.model.data.Media;
import lorriren.model.data.User;
import lorriren.presentation.media.MediaPresenter;

/**
 * A message row that shows media: a click on one sends the media shown with it and the clicked one
 * to the click callback, and the list asks the row where a media sits for the preview's transition.
 */
public abstract class MediaViewHolder<T> extends StreamViewHolder<T> {
    private final Callback<Pair<List<Media>, Media>> clickCallback;

    protected MediaViewHolder(ViewGroup parent, int layoutId, MediaPresenter mediaPresenter, ImageLoader imageLoader) {
        this(parent, layoutId, mediaPresenter, imageLoader, null);
    }

    protected MediaViewHolder(ViewGroup parent, int layoutId, MediaPresenter mediaPresenter, ImageLoader imageLoader,
            Callback<Pair<List<Media>, Media>> clickCallback) {
        super(parent, layoutId, mediaPresenter, imageLoader);
        this.clickCallback = clickCallback;
    }

    /** The on-screen bounds of the view showing this media, or null when the row does not show it. */
    public Rect getMediaRect(Media media) {
        return getTransitionBounds(media);
    }

    public Rect getTransitionBounds(Media media) {
        return null;
    }

    protected void bindAvatar(ImageView view, User user) {
        new AvatarLoader(view.getContext()).load(user, view, 4);
    }

    protected void bindMediaTarget(View view, Media media) {
        bindMediaClick(view, Collections.singletonList(media), media);
    }

    protected void bindMediaClick(View view, final List<Media> medias, final Media media) {
        view.setOnClickListener(v -> {
            if (clickCallback != null) {
                clickCallback.call(Pair.create(medias, media));
            }
        });
    }
}
