/*
 * Shows media directories as rows and reports taps through two RxJava subjects. setDirItems
 * replaces the backing list. onBindViewHolder fills each row with the name, an icon from the path
 * model, a thumbnail of the first media item and a cloud icon taken from backupStatus. Tapping a
 * row emits its MediaDir on clickEvent. Tapping the cloud opens a confirmation dialog; on a true
 * result it flips backupStatus between 1 and 2 on that same MediaDir, updates the icon and emits
 * the dir on changeSyncStateEvent.
 */
package lorriren.ui.main;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import lorriren.ui.widget.RatioRoundedImageView;
import lorriren.util.rx.observable.ExDialogObservable;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class LocalDirAdapter
        extends RecyclerView.Adapter<LocalDirAdapter.LocalDirViewHolder> {

    /**
     * A PublishSubject only delivers to current subscribers, so taps made before anyone subscribes
     * are lost.
     */
    public PublishSubject<MediaDir> clickEvent = PublishSubject.create();
    public PublishSubject<MediaDir> changeSyncStateEvent = PublishSubject.create();
    private final LayoutInflater inflater;
    private final RequestManager requestManager;
    private final MediaLoader mediaLoader;
    private final int bitmapWidthForShow;

    /**
     * Owned by the adapter: setDirItems copies entries in, so later changes to the caller's list
     * do not reach the rows.
     */
    private List<DirItem> list = new ArrayList<>();

    Context context;

    private MediaPathModel pathSpirit;

    private boolean init;



    public LocalDirAdapter(Context context, boolean init, MediaPathModel pathSpirit,
                           MediaLoader mediaLoader,RequestManager requestManager) {
        bitmapWidthForShow = 0;

        this.context = context;
        this.pathSpirit = pathSpirit;
        this.init = init;
        this.mediaLoader = mediaLoader;
        this.requestManager = requestManager;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The old entries are cleared before the new ones are added, so a null argument empties the
     * rows and then throws. The whole list is then redrawn.
     */
    public void setDirItems(List<DirItem> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public LocalDirViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocalDirViewHolder(context, parent, inflater);
    }

    @Override
    public void onBindViewHolder(final LocalDirViewHolder holder, int position) {
        final DirItem item = list.get(position);
        holder.albumContent.setText(item.name);


        // A null or empty icon path skips Picasso and shows the default picture; if a load fails,
        // Picasso falls back to the same drawable.
        String path = pathSpirit.getPathIcon(item.dir.path);
        if(!TextUtils.isEmpty(path)) {
            Picasso.with(context).load(path).error(R.drawable.icon_picture).into(holder.albumIcon);
        }else {
            holder.albumIcon.setImageResource(R.drawable.icon_picture);
        }

        List<Media> mediaList = item.mediaList;
        // Each item needs at least one media entry, or get(0) throws. The width passed is the
        // view's current width, which is 0 before its first layout.
        mediaLoader.loadMediaThumb(requestManager, mediaList.get(0), holder.albumImage, holder.albumImage.getWidth());


        // backupStatus 1: sync on
        if (item.dir.backupStatus == 1) {
            holder.stateImageView.setImageResource(R.drawable.cloud_open);
        } else {
            holder.stateImageView.setImageResource(R.drawable.cloud_close);
        }

        // The separator shows only on the last row; with 5 items it is visible at position 4 and
        // gone at 0 to 3.
        if (position == getItemCount() - 1) {
            holder.separate.setVisibility(View.VISIBLE);
        } else {
            holder.separate.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, so a recycled holder reports the item it is
        // showing now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEvent.onNext(item.dir);
            }
        });

        holder.stateImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current status decides which dialog opens; it reflects earlier toggles
                // because the MediaDir is changed in place.
                if (item.dir.backupStatus == 1) {
                    ExDialogObservable.closeLocalDirSyncState(context).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isOpen) {
                            if (isOpen){
                                // A true result from the close dialog turns sync off (2) and
                                // reports the changed dir; any other result leaves status and icon
                                // unchanged.
                                item.dir.backupStatus = 2;
                                holder.stateImageView.setImageResource(R.drawable.cloud_close);
                                changeSyncStateEvent.onNext(item.dir);
                            }
                        }
                    });


                } else {
                    ExDialogObservable.openLocalDirSyncState(context).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isOpen) {
                            if (isOpen){
                                // A true result from the open dialog turns sync on (1) and reports
                                // the changed dir.
                                item.dir.backupStatus = 1;
                                holder.stateImageView.setImageResource(R.drawable.cloud_open);
                                changeSyncStateEvent.onNext(item.dir);
                            }
                        }
                    });

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Inflates item_local_dir without attaching it to the parent, then binds the annotated fields
     * from that view.
     */
    public static class LocalDirViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.album_image)
        RatioRoundedImageView albumImage;
        @Bind(R.id.sync_state_image)
        ImageView stateImageView;
        @Bind(R.id.album_icon)
        ImageView albumIcon;
        @Bind(R.id.album_content)
        TextView albumContent;
        @Bind(R.id.separate)
        View separate;


        public LocalDirViewHolder(Context context, ViewGroup parent, LayoutInflater inflater) {
            super(inflater.inflate(R.layout.item_local_dir, parent, false));
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row model built from one MediaDir. Of its fields, the adapter reads only dir, name and
     * mediaList.
     */
    public static class DirItem {

        public static final int ITEM_ROW_COUNT = 4;

        public MediaDir dir;
        public boolean check;
        public String name;
        public boolean known;
        public int mediaCount;
        public List<Media> mediaList;
    }
}
