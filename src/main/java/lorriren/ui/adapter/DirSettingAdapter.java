/*
 * A RecyclerView adapter that lists media directories, each row showing a name, a media count, an
 * icon, a switch and a grid of up to four thumbnails. Flipping a switch writes into that row's
 * DirItem.check, and getDirs later turns those flags into each MediaDir's backupStatus. Row clicks
 * are pushed through clickEvent as the row's MediaDir. The adapter keeps the caller's list by
 * reference, so the items it binds are the same objects that getDirs reads.
 */
package lorriren.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.squareup.picasso.Picasso;

import lorriren.model.MediaPathModel;
import lorriren.model.data.Media;
import lorriren.model.data.MediaDir;
import lorriren.model.media.MediaLoader;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.MediaView;
import lorriren.ui.widget.SquareGridLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import solid.util.ViewUtils;

import tc.lorriren.R;

public class DirSettingAdapter extends RecyclerView.Adapter<DirSettingAdapter.DirItemViewHolder> {

    /**
     * Used only to look up an icon URL for each directory path during binding.
     */
    private MediaPathModel pathSpirit;
    private final LayoutInflater inflater;
    private final RequestManager requestManager;
    /**
     * When true, no row gets the new-directory background, whatever its backupStatus is.
     */
    private boolean init;
    private final MediaLoader mediaLoader;

    /**
     * Assigned straight from the constructor argument and never copied, so switch toggles change
     * the caller's DirItem objects.
     */
    private List<DirItem> list;
    private Context context;

    /**
     * Being a PublishSubject, it delivers only the clicks that happen after a subscriber attaches;
     * nothing is replayed.
     */
    PublishSubject<MediaDir> clickEvent = PublishSubject.create();

    public Observable<MediaDir> clickEvent() {
        return clickEvent;
    }

    public DirSettingAdapter(Context context, boolean init, MediaPathModel pathSpirit, MediaLoader mediaLoader, RequestManager requestManager, List<DirItem> list) {
        this.context = context;
        this.pathSpirit = pathSpirit;
        this.list = list;
        this.init = init;
        this.mediaLoader = mediaLoader;
        this.requestManager = requestManager;
        // This inflater builds the thumbnail cells added to each row's grid.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Overwrites backupStatus on every MediaDir: 1 when its switch is on and 2 when it is off. A
     * status of 0 is therefore gone after this call, which removes the new-directory highlight on
     * any later bind. The output keeps the order of the list, and an empty list gives an empty
     * result.
     */
    public List<MediaDir> getDirs() {
        List<MediaDir> dirs = new ArrayList<>(list.size());
        for(DirItem dir : list) {
            dir.dir.backupStatus = dir.check ? 1 : 2;
            dirs.add(dir.dir);
        }

        return dirs;
    }

    /**
     * Inflates item_dir and sets the image grid to ITEM_ROW_COUNT columns with 3dp spacing, so the
     * thumbnails fill exactly one row.
     */
    static class DirItemViewHolder extends AbsLayoutIdRecyclerViewHolder {

        @Bind(R.id.icon) ImageView iconView;
        @Bind(R.id.name) TextView nameView;
        @Bind(R.id.count) TextView countView;
        @Bind(R.id.info) TextView infoView;
        @Bind(R.id.switcher) SwitchCompat switcher;
        @Bind(R.id.image_list) SquareGridLayout imageGrid;

        public DirItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_dir);
            ButterKnife.bind(this, itemView);

            imageGrid.setColumnCount(DirItem.ITEM_ROW_COUNT);
            imageGrid.setSpacing(ViewUtils.dp2px(itemView.getContext(), 3.0f));
        }

        /**
         * Finds each required view by id and casts it into the matching field. unbind nulls those
         * same fields.
         */
        public static class ViewBinder<T extends DirItemViewHolder> implements ButterKnife.ViewBinder<T> {
            @Override
            public void bind(final ButterKnife.Finder finder, final T target, Object source) {
                target.iconView = finder.castView(finder.findRequiredView(source, R.id.icon, "field 'iconView'"), R.id.icon, "field 'iconView'");
                target.nameView = finder.castView(finder.findRequiredView(source, R.id.name, "field 'nameView'"), R.id.name, "field 'nameView'");
                target.countView = finder.castView(finder.findRequiredView(source, R.id.count, "field 'countView'"), R.id.count, "field 'countView'");
                target.infoView = finder.castView(finder.findRequiredView(source, R.id.info, "field 'infoView'"), R.id.info, "field 'infoView'");
                target.switcher = finder.castView(finder.findRequiredView(source, R.id.switcher, "field 'switcher'"), R.id.switcher, "field 'switcher'");
                target.imageGrid = finder.castView(finder.findRequiredView(source, R.id.image_list, "field 'imageGrid'"), R.id.image_list, "field 'imageGrid'");
            }

            @Override
            public void unbind(T target) {
                target.iconView = null;
                target.nameView = null;
                target.countView = null;
                target.infoView = null;
                target.switcher = null;
                target.imageGrid = null;
            }
        }
    }

    @Override
    public DirItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DirItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(DirItemViewHolder holder, int position) {
        final DirItem item = list.get(position);

        holder.nameView.setText(item.name);
        // The count comes from item.dir.mediaCount, not from DirItem.mediaCount.
        holder.countView.setText(context.getString(R.string.media_count_in_dir, item.dir.mediaCount));

        holder.infoView.setText(item.dir.path);
        // The path line appears only for directories whose item is not marked known.
        if(!item.known) {
            holder.infoView.setVisibility(View.VISIBLE);
        } else {
            holder.infoView.setVisibility(View.GONE);
        }
        String icon = pathSpirit.getPathIcon(item.dir.path);
        // TextUtils.isEmpty treats null and "" the same, so both give the default picture. A URL
        // that fails to load also falls back to that picture through error().
        if(!TextUtils.isEmpty(icon)) {
            Picasso.with(context).load(icon).error(R.drawable.icon_picture).into(holder.iconView);
        } else {
            holder.iconView.setImageResource(R.drawable.icon_picture);
        }

        // Without this, setChecked on a recycled switch would fire the listener of the item bound
        // before and overwrite that item's check flag.
        holder.switcher.setOnCheckedChangeListener(null);
        holder.switcher.setChecked(item.check);
        holder.switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Changes only the model; nothing is re-bound or notified.
                item.check = isChecked;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent.onNext(item.dir);
            }
        });

        List<Media> mediaList = item.mediaList;

        // The count is capped at ITEM_ROW_COUNT. With 10 media, more is true and remain is 4, so
        // cells 0 to 2 are plain and cell 3 is the "more" cell labelled 10, the full total. With
        // exactly 4 media, all four cells are plain. With 0 media, the grid stays empty.
        int remain = mediaList.size();
        boolean more = false;
        if(remain > DirItem.ITEM_ROW_COUNT) {
            more = true;
            remain = Math.min(remain, DirItem.ITEM_ROW_COUNT);
        }

        // Recycled holders still carry the cells of their previous item, so the grid is emptied
        // before it is filled again.
        holder.imageGrid.removeAllViews();
        for(int i = 0; i < remain; i ++) {
            // when there are more items than cells, the last cell shows the total count
            if(i == remain - 1 && more) {
                View cellView = inflater.inflate(R.layout.item_feed_cell_more_image, holder.imageGrid, false);
                holder.imageGrid.addView(cellView);
                MediaView imageView = (MediaView) cellView.findViewById(R.id.image);
                TextView moreView = (TextView) cellView.findViewById(R.id.more_count);
                mediaLoader.loadMediaThumb(requestManager, mediaList.get(i), imageView, 300);
                moreView.setText(String.valueOf(mediaList.size()));
            } else {
                MediaView imageView = (MediaView) inflater.inflate(R.layout.item_feed_cell_image, holder.imageGrid, false);
                holder.imageGrid.addView(imageView);
                mediaLoader.loadMediaThumb(requestManager, mediaList.get(i), imageView, 300);
            }
        }

        // The reset to 0 is needed so that a recycled row does not keep the highlight of a
        // directory bound before.
        if(!init && item.dir.backupStatus == 0) {
            holder.itemView.setBackgroundResource(R.drawable.item_new_dir);
        } else {
            holder.itemView.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A row model filled by the caller. ITEM_ROW_COUNT is both the grid's column count and the
     * largest number of cells a row shows.
     */
    public static class DirItem {
        public static final int ITEM_ROW_COUNT = 4;

        public boolean known;
        public MediaDir dir;
        public int mediaCount;
        public String name;
        public List<Media> mediaList;
        public boolean check;
    }
}
