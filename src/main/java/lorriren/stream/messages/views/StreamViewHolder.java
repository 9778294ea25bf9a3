package lorriren.stream.messages.views;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import lorriren.ImageLoader;
import lorriren.model.api.response.NUser;
import lorriren.presentation.media.MediaPresenter;

/**
 * A row of a stream's message list: its layout inflated into the list, and the loaders it shows
 * pictures with. bind shows one item; the rows that only set text override bindData.
 */
public abstract class StreamViewHolder<T> extends RecyclerView.ViewHolder {
    private final MediaPresenter mediaPresenter;
    private final ImageLoader imageLoader;

    protected StreamViewHolder(ViewGroup parent, int layoutId, MediaPresenter mediaPresenter, ImageLoader imageLoader) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        this.mediaPresenter = mediaPresenter;
        this.imageLoader = imageLoader;
    }

    public void bind(T item) {
        bindData(item);
    }

    public void bindData(T item) {
    }

    public MediaPresenter getMediaPresenter() {
        return mediaPresenter;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /** The name the user is shown under: the screen name where one is set, else the name. */
    protected String getUserName(NUser user) {
        return user.toUser().getShowName();
    }

    protected String getUserName(NUser user, Object item) {
        return getUserName(user);
    }
}
