/*
 * Base holder for a section row that hosts a horizontal RecyclerView bar plus a cover view. It
 * stores the media loader, the album event subject and the parent's Context for subclasses, which
 * set up the bar's adapter in their own constructors and override the empty bind.
 */
package lorriren.ui.feature.main.album.viewholder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.model.data.Album;
import lorriren.AlbumSection;
import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.presentation.media.MediaLoader;

public class AlbumBaseSectionViewHolder<AlbumItem extends AlbumSection> extends BaseViewHolder<AlbumItem> {

    protected PublishSubject<Album> albumEvents;

    protected MediaLoader mediaPresenter;

    /**
     * Taken from the parent at construction, so subclasses can build adapters and layout managers
     * before any bind.
     */
    protected Context context;

    @BindView(R.id.album_section_bar)
    RecyclerView albumSectionBar;

    @BindView(R.id.cover_view)
    View coverView;

    public AlbumBaseSectionViewHolder(ViewGroup parent, MediaLoader mediaPresenter, PublishSubject<Album> AlbumEvents) {
        super(parent, R.layout.item_album_section_item);
        this.albumEvents = AlbumEvents;
        this.mediaPresenter = mediaPresenter;
        context = parent.getContext();
        ButterKnife.bind(this, itemView);
    }

    /**
     * Same as the other constructor but with a caller-chosen layout, which must still hold
     * album_section_bar and cover_view.
     */
    public AlbumBaseSectionViewHolder(ViewGroup parent, MediaLoader mediaPresenter, PublishSubject<Album> AlbumEvents, int layoutId) {
        super(parent, layoutId);
        this.albumEvents = AlbumEvents;
        this.mediaPresenter = mediaPresenter;
        context = parent.getContext();
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(AlbumItem albumItem) {

    }
}
