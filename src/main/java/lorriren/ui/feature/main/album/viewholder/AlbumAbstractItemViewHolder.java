/*
 * Base holder for album entries: it inflates item_tag_entry, binds its views and sets a default
 * look for subclasses to build on. The glide manager and presenter are kept in protected fields so
 * subclasses can use them when binding an Item.
 */
package lorriren.ui.feature.main.album.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.R;
import lorriren.presentation.album.presenter.AlbumPresenter;
import lorriren.ui.feature.main.album.model.AlbumItemModel;
import lorriren.ui.widget.MediaView;

public abstract class AlbumAbstractItemViewHolder<Item extends AlbumItemModel> extends BaseViewHolder<Item>{
    @Bind(R.id.icon)
    MediaView icon;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.play)
    View play;
    @Bind(R.id.more)
    TextView more;
    @Bind(R.id.cover)
    View cover;

    protected RequestManager glideManager;
    protected AlbumPresenter presenter;

    public AlbumAbstractItemViewHolder(ViewGroup parent, RequestManager glideManager, AlbumPresenter presenter) {
        super(parent, R.layout.item_tag_entry);
        this.glideManager = glideManager;
        this.presenter = presenter;

        ButterKnife.bind(this, a);

        // Binding must come first, because these fields are null before it. By default the title
        // is the only one of these four views shown; play, more and cover stay hidden unless a
        // subclass changes them.
        play.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        more.setVisibility(View.GONE);
        cover.setVisibility(View.GONE);
    }
}
