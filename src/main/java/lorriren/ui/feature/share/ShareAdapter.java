/*
 * Builds the rows of a share picker list. The first row is a header with one tappable row per app.
 * When streams are given, a divider, a section title and one row per stream follow. setApps and
 * setStreams store their lists and call rebuildItems, which flattens that state into DisplayItem
 * entries. getItemViewType, onCreateViewHolder and onBindViewHolder then read those entries by
 * position. Taps are published on the public PublishSubject fields for a caller to subscribe to.
 * The header reads the shared apps field each time it is bound, so a new app list reaches it
 * through the notifyDataSetChanged in rebuildItems.
 */
package lorriren.ui.feature.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.AppInfo;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import rx.subjects.PublishSubject;
import lorriren.R;
import lorriren.common.ui.widget.SquareImageView;
import lorriren.model.AppModel;
import lorriren.model.SessionModel2;
import lorriren.model.data.MediaItem;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamItem;
import lorriren.model.data.User;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.feature.stream.GroupHeaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    private final int mode;
    private SessionModel2 sessionModel;

    /**
     * These codes are stored in DisplayItem.type and returned by getItemViewType.
     * onCreateViewHolder maps each one to a holder class and throws on any other value.
     */
    private static final int TYPE_DIVIDER = 2;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_TITLE = 3;
    private static final int TYPE_CREATE = 4;
    private static final int TYPE_STREAM = 5;

    /**
     * Flat list behind every adapter position. rebuildItems clears and refills it whenever apps or
     * streams change.
     */
    private List<DisplayItem> items = new ArrayList<>();
    private boolean showingStreams;
    private List<AppInfo> apps = new ArrayList<>();
    private List<StreamItem> selectedStreams = new ArrayList<>();
    private List<MediaItem> sessions = new ArrayList<>();
    private List<User> media = new ArrayList<>();
    private List<StreamItem> streams;

    /**
     * Each value pairs the tapped app's component with its user id. The header's per-app rows emit
     * it through AppClickListener.
     */
    public PublishSubject<Pair<ComponentName, Integer>> appClicks = PublishSubject.create();
    public PublishSubject<Void> createClicks = PublishSubject.create();
    public PublishSubject<MediaItem> sessionClicks = PublishSubject.create();
    public PublishSubject<StreamItem> streamClicks = PublishSubject.create();
    public PublishSubject<User> mediaClicks = PublishSubject.create();
    public PublishSubject<Void> moreClicks = PublishSubject.create();

    public ShareAdapter(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        this.sessionModel = (SessionModel2) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_MODEL);
    }

    public void setApps(List<AppInfo> apps) {
        showingStreams = false;
        // unmodifiableList wraps the caller's list without copying it, so later changes the caller
        // makes to that list are still seen here.
        this.apps = Collections.unmodifiableList(apps);
        rebuildItems();
    }

    public void setStreams(List<StreamItem> streams){
        showingStreams = false;
        // Both fields point at the same read-only wrapper of the given list.
        this.selectedStreams = Collections.unmodifiableList(streams);
        this.streams = this.selectedStreams;
        rebuildItems();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position's view type is the type of its DisplayItem, so it always agrees with the
        // holder chosen in onCreateViewHolder.
        return  items.get(position).type;
    }

    @Override
    public int getItemCount() {
        int r = 0;
        if (this.items != null) {
            r = this.items.size();
        }
        return r;
    }

    private void rebuildItems() {
        // Rebuilding from empty keeps positions in step with the current lists; appending without
        // clearing would duplicate rows.
        this.items.clear();

        if (!showingStreams) {
            // The header is the first row. It renders all apps itself, so it is one item however
            // many apps there are.
            items.add(DisplayItem.header());

            // With two selected streams this yields five items: header, divider, title, stream,
            // stream. An empty or null list leaves the header alone.
            if(selectedStreams != null && selectedStreams.size() > 0){
                this.items.add(DisplayItem.divider());
                this.items.add(DisplayItem.title(activity.getString(R.string.sharing_section_selectView_header)));
                for (StreamItem item : this.selectedStreams) {
                    this.items.add(DisplayItem.stream(item));
                }
            }
        } else {
            if (this.streams != null && this.streams.size() > 0){
                this.items.add(DisplayItem.divider());
                this.items.add(DisplayItem.title(activity.getString(R.string.sharing_section_streams_header)));
                for (StreamItem it_stream : this.streams) {
                    items.add(DisplayItem.stream(it_stream));
                }
            }
            if (this.items != null && this.items.size() > 0 && this.items.get(0).type == TYPE_DIVIDER) {
                this.items.remove(0);
            }
        }

        // A full refresh is used because positions can shift arbitrarily between rebuilds.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case TYPE_DIVIDER: {
                viewHolder = new DividerViewHolder(parent);
                break;
            }
            case TYPE_HEADER: {
                viewHolder = new HeaderViewHolder(parent);
                break;
            }
            case TYPE_TITLE: {
                viewHolder = new SectionViewHolder(parent);
                break;
            }
            case TYPE_CREATE: {
                viewHolder = new CreateViewHolder(parent);
                break;
            }
            case TYPE_STREAM: {
                viewHolder = new StreamViewHolder(parent);
                break;
            }
            default: {
                throw new IllegalArgumentException("unknown view type of " + viewType);
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The DisplayItem at the same position supplies the title or StreamItem for the holders
        // that need one.
        DisplayItem item = this.items.get(position);

        if (holder instanceof EmptyViewHolder) {
            // empty
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindApps();
        } else if (holder instanceof DividerViewHolder) {
            // nothing
        } else if (holder instanceof SectionViewHolder) {
            ((SectionViewHolder) holder).bind(item);
        } else if (holder instanceof CreateViewHolder) {
            // A new listener is attached on every bind, replacing the one left on a recycled view.
            holder.itemView.setOnClickListener(new CreateClickListener(this));
        } else if (holder instanceof StreamViewHolder) {
            ((StreamViewHolder) holder).bind(activity, (StreamItem) item.data);
            // The separator line shows only when the next row is also a stream. With items
            // [header, divider, title, s1, s2], s1 at position 3 shows its line and s2, the last
            // row, hides it.
            if (position != items.size() - 1 &&
                    items.get(position + 1).type == item.type) {
                ((StreamViewHolder) holder).dividingLine.setVisibility(View.VISIBLE);
            } else {
                ((StreamViewHolder) holder).dividingLine.setVisibility(View.GONE);
            }
            // The listener keeps this row's DisplayItem, so a recycled view that is rebound gets a
            // listener for its new item.
            holder.itemView.setOnClickListener(new StreamClickListener(this,item));
        }
    }

    final void onCreateClick(View view) {
        // createClicks carries no value, so null is emitted as the event.
        createClicks.onNext(null);
    }

    /**
     * One row of the flattened list. The factory methods fix which fields are filled for each
     * type: title rows carry only title, stream rows carry only a StreamItem in data, and divider
     * and header rows carry neither.
     */
    static final class DisplayItem {
        public final int type;
        public final Object data;
        public final String title;

        private DisplayItem(int type, Object data, String title) {
            this.type = type;
            this.data = data;
            this.title = title;
        }

        public static DisplayItem divider() {
            return new DisplayItem(TYPE_DIVIDER, null, null);
        }

        public static DisplayItem header() {
            return new DisplayItem(TYPE_HEADER, null, null);
        }

        public static DisplayItem title(String title) {
            return new DisplayItem(TYPE_TITLE, null, title);
        }

        public static DisplayItem stream(StreamItem stream) {
            return new DisplayItem(TYPE_STREAM, stream, null);
        }
    }


    final void onStreamClick(DisplayItem item, View view) {
        // The cast relies on data holding a StreamItem, which only the stream() factory sets.
        streamClicks.onNext((StreamItem) item.data);
    }

    static class EmptyViewHolder extends BaseViewHolder {
        protected EmptyViewHolder() {
            super(null, 0);
        }
    }

    static class DividerViewHolder extends BaseViewHolder {
        DividerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_share_divider);
        }
    }

    static class SectionViewHolder extends BaseViewHolder {

        @BindView(R.id.section_title)
        TextView sectionView;

        SectionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_share_section);
            ButterKnife.bind(this, itemView);
        }

        /**
         * item.title is the string passed to DisplayItem.title in rebuildItems.
         */
        void bind(DisplayItem item) {
            sectionView.setText(item.title);
        }
    }

    /**
     * This is an inner class rather than static because it reads the adapter's apps list and
     * activity and emits on its subjects.
     */
    class HeaderViewHolder extends BaseViewHolder {
        List<View> itemViews = new ArrayList<>(5);
        List<SquareImageView> thumbnails = new ArrayList<>(5);
        List<TextView> nameViews = new ArrayList<>(5);
        List<View> dividers = new ArrayList<>(5);

        public HeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.share_header);
            // One row is inflated per app when the holder is created. Rows are inflated detached
            // and then added by hand. bindApps adds rows when the list grows and hides rows beyond
            // the current list.
            for (int i = 0; i < apps.size(); i++) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_select_app, (ViewGroup) itemView, false);
                itemViews.add(view);
                thumbnails.add((SquareImageView) view.findViewById(R.id.image));
                nameViews.add((TextView) view.findViewById(R.id.name));
                dividers.add(view.findViewById(R.id.line));
                ((ViewGroup) itemView).addView(view);
            }
        }

        public void bindApps() {
            // When the app list has grown since the rows were made, new rows are inflated until
            // there is one per app. For example, 3 rows and 5 apps adds 2.
            while (thumbnails.size() < apps.size()) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_select_app, (ViewGroup) itemView, false);
                itemViews.add(view);
                thumbnails.add((SquareImageView) view.findViewById(R.id.image));
                nameViews.add((TextView) view.findViewById(R.id.name));
                dividers.add(view.findViewById(R.id.line));
                ((ViewGroup) itemView).addView(view);
            }
            // Rows beyond the current app count are hidden but kept for reuse. With 3 rows and 2
            // apps, row 2 is GONE, row 0 shows its divider and row 1, the last visible row, hides
            // it.
            for (int i = 0; i < thumbnails.size(); i++) {
                itemViews.get(i).setVisibility(i < apps.size() ? View.VISIBLE : View.GONE);
                if (i >= apps.size()) {
                    continue;
                }
                thumbnails.get(i).setImageDrawable(apps.get(i).icon);
                nameViews.get(i).setText(apps.get(i).title);
                // An entry without resolveInfo acts as a "more" entry and emits moreClicks. Any
                // other entry emits appClicks with its index.
                if (apps.get(i).resolveInfo == null) {
                    itemViews.get(i).setOnClickListener(new MoreClickListener(this));
                } else {
                    itemViews.get(i).setOnClickListener(new AppClickListener(this, i));
                }
                if (i == apps.size() - 1) {
                    dividers.get(i).setVisibility(View.GONE);
                } else {
                    dividers.get(i).setVisibility(View.VISIBLE);
                }
            }
        }

        final void onMoreClick(View view) {
            moreClicks.onNext(null);
        }

        final void onAppClick(int position, View view) {
            // The component comes from the app's resolved activity, and userId is cast to int for
            // the pair. position indexes apps as it was when bound.
            appClicks.onNext(Pair.create(
                    new ComponentName(apps.get(position).resolveInfo.activityInfo.packageName, apps.get(position).resolveInfo.activityInfo.name),
                    (int) apps.get(position).userId
            ));
        }
    }

    static class CreateViewHolder extends BaseViewHolder {
        public CreateViewHolder(ViewGroup parent) {
            super(parent, R.layout.share_create_item);
            ButterKnife.bind(this, itemView);
        }
    }

    static class StreamViewHolder extends BaseViewHolder {

        @BindView(R.id.stream_img)
        GroupHeaderView image;
        @BindView(R.id.name)
        TextView title;
        @BindView(R.id.line)
        View dividingLine;

        /**
         * The current user id is read once at construction and used to find the other member of a
         * single-member stream.
         */
        private final AppModel appModel;
        private long currentUserId;

        StreamViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_stream_session);
            ButterKnife.bind(this, itemView);
            this.appModel = (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
            this.currentUserId = appModel.getUid();
        }

        void bind(Context context, StreamItem item) {
            Stream stream = item.stream;
            String name=stream.getName();

            // Type 1 shows the bare name. Other types append the count in parentheses, so a stream
            // named Family with getCount() 4 reads "Family(4)".
            if(stream.type==1){
                title.setText(name);
            }else{
                title.setText(name+"("+(stream.getCount())+")");
            }

            if (stream.isSingle()) {
                long[] userIds = stream.members;
                long notMe = 0;
                // This takes the first member whose id differs from the current user. If every
                // member is the current user, or members is empty, notMe stays 0.
                for (int i = 0; i < userIds.length; i++) {
                    long userId = userIds[i];
                    if (userId != this.currentUserId) {
                        notMe = userId;
                        break;
                    }
                }
                // Values that are not positive are passed as 0, so the head view always gets
                // exactly one id.
                image.setHeadUsers(new long[]{notMe > 0 ? notMe : 0}, 1);
            } else if (stream.isGroup()) {
                // For groups, a non-empty coverUrl wins, then the baby drawable, and otherwise
                // heads built from all member ids.
                if (!TextUtils.isEmpty(stream.coverUrl)) {
                    image.setHeads(stream.coverUrl);
                } else if (stream.isBaby()) {
                    image.setHeads(R.drawable.ic_baby_head);
                } else {
                    image.setHeadUsers(stream.members, 0);
                }
            }
        }
    }
}
