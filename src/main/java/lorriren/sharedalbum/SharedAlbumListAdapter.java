/*
 * Feeds a RecyclerView with one header row followed by one row per shared album, and reports taps
 * through two RxJava subjects. Position 0 gets view type 0 and the header holder; each later
 * position p gets type 1 and shows sharedAlbums.get(p - 1), so the item count is the list size
 * plus one. setAlbums swaps the backing list and redraws everything. Header button taps emit the
 * tapped View on headerClicks, while a tap on an album row or its counts line emits the album id
 * on albumIdClicks and clears the item's new-content state when it has any.
 */
package lorriren.sharedalbum;

import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.BeanKeys;
import lorriren.DateFormatter;
import lorriren.ServiceLocator;
import rx.subjects.PublishSubject;
import lorriren.model.AppModel;
import lorriren.model.SessionStreamModel;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamItem;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.RedDotView;

import java.util.ArrayList;
import java.util.List;

public class SharedAlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Album rows and each row's nested cover adapter both push album ids into this one subject,
     * which is handed to every new album holder.
     */
    public PublishSubject<Long> albumIdClicks = PublishSubject.create();
    /**
     * Receives the View of whichever header button was tapped, so subscribers can tell the create
     * and input buttons apart only by that view.
     */
    public PublishSubject<View> headerClicks = PublishSubject.create();
    private final Context context;
    /**
     * Starts empty, so getItemCount is 1 and only the header shows before setAlbums is called;
     * afterwards it is the caller's list itself.
     */
    private List<StreamItem> sharedAlbums = new ArrayList<>();

    public SharedAlbumListAdapter(Context context) {
        this.context = context;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8141, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            holder = (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8141, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            // getItemViewType yields only 0 or 1, so these cases cover each type it produces; any
            // other value would leave holder null.
            switch (viewType) {
                case 0:
                    holder = new SharedAlbumHeaderViewHolder(parent, headerClicks);
                    break;
                case 1:
                    holder = new SharedAlbumViewHolder(parent, albumIdClicks);
                    break;
            }
        }
        return holder;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8142, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8142, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Header rows have nothing to bind. For album rows the header takes position 0, so with
        // three albums position 1 reads index 0 and position 3 reads index 2.
        if(holder instanceof SharedAlbumViewHolder) {
            StreamItem albumItem = sharedAlbums.get(position - 1);
            ((SharedAlbumViewHolder) holder).bind(context, albumItem ,position);
        }
    }

    @Override public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8143, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8143, new Class[0], Integer.TYPE)).intValue();
        }
        // A null list still counts the header, giving 1; otherwise a list of 5 gives 6 rows.
        return sharedAlbums == null ? 1 : sharedAlbums.size() + 1;
    }

    @Override public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    public void setAlbums(List<StreamItem> albumItems) {
        if (PatchProxy.isSupport(new Object[]{albumItems}, this, changeQuickRedirect, false, 8144, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{albumItems}, this, changeQuickRedirect, false, 8144, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The list is stored, not copied, so the caller's later changes to it show up on the next
        // redraw; notifyDataSetChanged rebinds every visible row, the header included.
        this.sharedAlbums = albumItems;
        notifyDataSetChanged();
    }

    class SharedAlbumHeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.btn_create) LinearLayout btnCreate;

        @BindView(R.id.btn_input) LinearLayout btnInput;

        public SharedAlbumHeaderViewHolder(ViewGroup parent, PublishSubject<View> clicks) {
            super(parent, R.layout.item_shared_album_header);
            // Binding has to come before the listener setup, because btnCreate and btnInput stay
            // null until ButterKnife fills them; both buttons then feed the same subject from the
            // adapter.
            ButterKnife.bind(this, itemView);

            btnCreate.setOnClickListener(v -> onCreateClick(clicks, v));
            btnInput.setOnClickListener(v -> onInputClick(clicks, v));
        }

        // Click handlers invoked by the header click listeners.
        static final void onCreateClick(PublishSubject clicks, View v) {
            clicks.onNext(v);
        }

        static final void onInputClick(PublishSubject clicks, View v) {
            clicks.onNext(v);
        }

    }

    class SharedAlbumViewHolder extends BaseViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        @BindView(R.id.tv_shared_album_name) TextView tvSharedAlbumName;

        @BindView(R.id.rdv_message_count) RedDotView rdvMessageCount;

        @BindView(R.id.tv_create_time) TextView tvCreateTime;

        @BindView(R.id.tv_notification_close) ImageView tvNotificationClose;

        @BindView(R.id.tv_pin) TextView tvPin;

        @BindView(R.id.rv_media_cover_list) RecyclerView rvMediaCoverList;

        private final SessionStreamModel sessionStreamModel;
        private final AppModel appModel;
        private PublishSubject<Long> albumIdClicks;
        private SharedAlbumItemMediaCoverAdapter mediaCoverAdapter;

        public SharedAlbumViewHolder(ViewGroup parent, PublishSubject<Long> albumIdClicks) {
            super(parent, R.layout.item_shared_album);
            ButterKnife.bind(this, itemView);

            this.albumIdClicks = albumIdClicks;
            // Both models are fetched from the ServiceLocator for each holder and are used only to
            // ask a StreamItem whether it has new content.
            sessionStreamModel = (SessionStreamModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
            appModel = (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
            // One cover adapter per holder is reused across binds: bind hands it the current
            // album, and it shares albumIdClicks with the row.
            mediaCoverAdapter = new SharedAlbumItemMediaCoverAdapter(itemView.getContext(), albumIdClicks);
            rvMediaCoverList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            rvMediaCoverList.setItemAnimator(new DefaultItemAnimator());
            rvMediaCoverList.setAdapter(mediaCoverAdapter);
            // Nested scrolling is turned off so the inner list does not take scroll gestures from
            // the outer album list.
            rvMediaCoverList.setNestedScrollingEnabled(false);
            rvMediaCoverList.setHorizontalScrollBarEnabled(false);
        }

        void bind(Context context, StreamItem albumItem, int position) {
            if (PatchProxy.isSupport(new Object[]{context, albumItem, new Integer(position)}, this, changeQuickRedirect, false, 8148, new Class[]{Context.class, StreamItem.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, albumItem, new Integer(position)}, this, changeQuickRedirect, false, 8148, new Class[]{Context.class, StreamItem.class, Integer.TYPE}, Void.TYPE);
                return;
            }

            // albumItem and its stream are read without null checks, so each StreamItem passed to
            // setAlbums needs a non-null stream.
            Stream album = albumItem.stream;
            String title = album.getName();
            long owner = album.owner;
            DateFormatter.format(context, album.createdAt);
            int photoCount = album.mediaCount;
            int messageCount = albumItem.messageCount;
            boolean isPin = album.pin;
            // album.mute drives tvNotificationClose below: true shows that view and false hides
            // it.
            boolean isNotificationOn = album.mute;
            // The stream lists its joined members only; pending ones are kept apart.
            int memberCount = album.members == null ? 0 : album.members.length;

            // The lambda captures this album and the bind-time position, so replacing the listener
            // on each bind keeps a recycled row from reporting the album it showed before.
            itemView.setOnClickListener(v -> onItemClick(album, albumItem, position, v));

            // An empty or null name falls back to the general_unnamed string resource.
            if (!TextUtils.isEmpty(title)) {
                tvSharedAlbumName.setText(title);
            } else {
                tvSharedAlbumName.setText(R.string.general_unnamed);
            }
            // Both click listeners are replaced on every bind. When the album is not valid, only
            // the title and the click listeners are updated and the counts text is cleared.
            tvCreateTime.setOnClickListener(v -> onTimeClick(album, albumItem, position, v));
            if (album.isValid()) {
                // Example: 3 members and 12 photos give "3个成员  共12张照片", with only the photo part
                // in bold, because the span is set on ss alone before it is appended.
                SpannableString ss = new SpannableString(String.format("共%d张照片", photoCount));
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder style = new SpannableStringBuilder(String.format("%d个成员  ", memberCount));
                style.append(ss);
                tvCreateTime.setText(style, TextView.BufferType.SPANNABLE);
                tvCreateTime.setMovementMethod(LinkMovementMethod.getInstance());

                // Any positive count goes to updateBadge; zero or a negative count calls
                // setCount(-1).
                if (messageCount > 0) {
                    rdvMessageCount.updateBadge(messageCount, 1);
                } else {
                    rdvMessageCount.setCount(-1);
                }

                if (isPin) {
                    tvPin.setVisibility(View.VISIBLE);
                } else {
                    tvPin.setVisibility(View.GONE);
                }
                if (isNotificationOn) {
                    tvNotificationClose.setVisibility(View.VISIBLE);
                } else {
                    tvNotificationClose.setVisibility(View.GONE);
                }
                // For an invalid album none of the badge, pin, mute or cover views is touched
                // here, so they keep what the row showed at its previous bind.
                mediaCoverAdapter.setAlbumItem(albumItem);
            } else {
                tvCreateTime.setText(null);
            }
        }

        /**
         * Emits the album id first. Only if hasNew reports new content for the two models does it
         * clear that state and call notifyItemChanged(position), where position counts the header
         * and so is the row index, not the list index.
         */
        final void onItemClick(Stream album, StreamItem albumItem, int position, View v) {
            albumIdClicks.onNext(album.id);
            if (albumItem.hasNew(sessionStreamModel, appModel)) {
                albumItem.clearNew();
                notifyItemChanged(position);
            }
        }

        /**
         * Takes the same steps as onItemClick, so a tap on the counts TextView reports the album
         * just as a tap on the row does.
         */
        final void onTimeClick(Stream album, StreamItem albumItem, int position, View v) {
            albumIdClicks.onNext(album.id);
            if (albumItem.hasNew(sessionStreamModel, appModel)) {
                albumItem.clearNew();
                notifyItemChanged(position);
            }
        }
    }
}
