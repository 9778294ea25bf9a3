/*
 * Renders one album section: a header with an icon and title that opens the section's details,
 * above a horizontal strip of its items. The constructor builds the strip's layout manager,
 * spacing and AlbumAdapter once. Each bind then only swaps the header content and the adapter's
 * items, so a recycled holder keeps its adapter.
 */
package lorriren.ui.feature.main.album.viewholder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.R;
import lorriren.presentation.album.presenter.AlbumPresenter;
import lorriren.ImageLoader;
import lorriren.ui.feature.common.ListSpacingDecoration;
import lorriren.ui.feature.details.DetailsNavigator;
import lorriren.ui.feature.main.album.AlbumAdapter;
import lorriren.ui.feature.main.album.model.AlbumItem;
import lorriren.ui.feature.main.album.model.AlbumMoreItemFactory;
import lorriren.ui.feature.main.album.model.AlbumSection;

import java.util.ArrayList;
import java.util.List;

public class AlbumSectionViewholder<Section extends AlbumSection> extends BaseViewHolder<Section> {

    @Bind(R.id.icon)
    ImageView icon;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.more)
    TextView more;
    @Bind(R.id.header)
    View header;
    @Bind(R.id.container)
    RecyclerView container;

    private AlbumAdapter adapter;
    private AlbumPresenter presenter;
    private RequestManager glideManager;

    public AlbumSectionViewholder(ViewGroup parent, RequestManager glideManager, AlbumPresenter presenter) {
        super(parent, R.layout.item_album_tag_item);
        this.glideManager = glideManager;
        this.presenter = presenter;

        ButterKnife.bind(this, a);

        container.setLayoutManager(new LinearLayoutManager(container.getContext(), LinearLayoutManager.HORIZONTAL, false));
        container.addItemDecoration(new ListSpacingDecoration(0, (int) parent.getResources().getDimension(R.dimen.laminated_shadow_width)));

        adapter = new AlbumAdapter<>(glideManager, presenter);
        container.setAdapter(adapter);
    }

    @Override
    public void bind(final Section item) {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the section's
        // icon resource.
        if (TextUtils.isEmpty(item.getIconUrl())) {
            icon.setImageResource(item.getIconRes());
        } else {
            ImageLoader.load(icon.getContext(), item.getIconUrl(), ImageLoader.defaultOptions(), icon);
        }
        title.setText(item.getTitle());

        // The listener captures this item, so it is replaced on every bind and a recycled holder
        // opens the current section.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailsNavigator.open(v.getContext(), item.getId(), item.getTitle());
            }
        });

        // More than eight items: show the first seven and a "more" entry
        if (item.getItems().size() > 8) {
            List limitList = new ArrayList<>(item.getItems().subList(0, 7));
            limitList.add(AlbumMoreItemFactory.create(item.getItems().size() - 7, item.getId(), item.getTitle(),
                    (AlbumItem) item.getItems().get(7)));
            adapter.setItems(limitList);
        } else {
            adapter.setItems(item.getItems());
        }
    }

    public View getHeader() {
        return header;
    }

    public RecyclerView getContainer() {
        return container;
    }

    public AlbumAdapter getAdapter() {
        return adapter;
    }

    /**
     * Only replaces the field; the container keeps the adapter it already has.
     */
    public void setAdapter(AlbumAdapter adapter) {
        this.adapter = adapter;
    }
}
