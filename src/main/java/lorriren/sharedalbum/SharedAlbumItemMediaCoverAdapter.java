/*
 * Drives a RecyclerView that always shows exactly one cell: the cover of one album, laid out with
 * one, two, three or five image views according to how many medias the album has. setAlbumItem
 * copies the album's medias and asks cell 0 to refresh. getItemViewType turns the media count into
 * a layout code, and createCoverViewHolder maps that code to a holder class. bindViewHolder hands
 * the current album to the holder before the holder's bind copies the adapter's media list and
 * loads the images. On a tap, the holders shown here send the album's stream id to the shared
 * clickSubject; when hasNew reports true they call clearNew and refresh the cell.
 */
package lorriren.sharedalbum;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import rx.subjects.PublishSubject;
import lorriren.model.AppModel;
import lorriren.model.SessionStreamModel;
import lorriren.model.data.Media;
import lorriren.model.data.StreamItem;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享相册cell的封面控件
 * 封面由多张图片组成,按图片数量分为1张,2张,3张,5张,8张几种显示模式
 */
public class SharedAlbumItemMediaCoverAdapter extends RecyclerView.Adapter {
    /**
     * When PatchProxy finds a replacement for a method through this field, the replacement runs
     * and that method's own body is skipped; most methods below start with this check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final Context context;
    /**
     * Album shown in the single cell. setAlbumItem must run before the RecyclerView creates a
     * holder, because the holder constructors read albumItem.medias.
     */
    private StreamItem albumItem;
    /**
     * Copy of the album's medias taken in setAlbumItem. Its size picks the layout in
     * getItemViewType, and holders copy it again in bind. It starts empty, which maps to the
     * one-image layout with a placeholder.
     */
    private List<Media> mediaList = new ArrayList<>();
    private final MediaLoader mediaLoader;
    /**
     * Passed in by the caller and shared by every holder; each tap pushes albumItem.stream.id into
     * it.
     */
    private PublishSubject<Long> clickSubject;

    public SharedAlbumItemMediaCoverAdapter(Context context, PublishSubject<Long> clickSubject) {
        this.context = context;
        this.clickSubject = clickSubject;
        mediaLoader = new MediaLoader(context);
    }

    public void setAlbumItem(StreamItem albumItem) {
        if (PatchProxy.isSupport(new Object[]{albumItem}, this, changeQuickRedirect, false, 8110, new Class[]{StreamItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{albumItem}, this, changeQuickRedirect, false, 8110, new Class[]{StreamItem.class}, Void.TYPE);
            return;
        }
        this.albumItem = albumItem;
        // Copying means later changes to albumItem.medias do not alter the count that
        // getItemViewType and bind see until setAlbumItem is called again.
        this.mediaList = new ArrayList<>(albumItem.medias);
        // Only position 0 exists, so refreshing it is enough. If the media count moved into
        // another range, the RecyclerView reads a new view type and uses a holder for that layout.
        notifyItemChanged(0);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCoverViewHolder(parent, viewType);
    }

    public MediaCoverViewHolder createCoverViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8111, new Class[]{ViewGroup.class, Integer.TYPE}, MediaCoverViewHolder.class)) {
            return (MediaCoverViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8111, new Class[]{ViewGroup.class, Integer.TYPE}, MediaCoverViewHolder.class);
        }
        // Codes come from getItemViewType. 0 (no medias) and 1 both use the one-image layout, 2
        // uses two images, 3 covers three or four medias with three images, and 4 covers five or
        // more with five images. Any other code also falls back to the one-image holder.
        switch (viewType) {
            case 0:
                // With no medias, OneViewModeViewHolder.bind shows a placeholder instead of
                // loading an image.
                return new OneViewModeViewHolder(parent, albumItem, clickSubject);
            case 1:
                return new OneViewModeViewHolder(parent, albumItem, clickSubject);
            case 2:
                return new TwoViewModeViewHolder(parent, albumItem, clickSubject);
            case 3:
                return new ThreeViewModeViewHolder(parent, albumItem, clickSubject);
            case 4:
                return new FiveViewModeViewHolder(parent, albumItem, clickSubject);
        }
        return new OneViewModeViewHolder(parent, albumItem, clickSubject);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only MediaCoverViewHolder subclasses.
        bindViewHolder((MediaCoverViewHolder) holder, position);
    }

    public void bindViewHolder(MediaCoverViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8112, new Class[]{MediaCoverViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8112, new Class[]{MediaCoverViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The holder needs the current album because a recycled holder may still carry the album
        // it was created with, and onItemClick reads the stream id and the new flag from this
        // field.
        holder.albumItem = albumItem;
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8113, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8113, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        // Example: 4 medias fails the size 1 and size 2 tests, falls in the 3 to 4 range and
        // returns 3, so three images are shown; 7 medias returns 4 and shows five. An empty list
        // keeps 0.
        int about = 0;
        if (mediaList.size() >= 1) {
            if (mediaList.size() == 1) {
                about = 1;
            } else if (mediaList.size() == 2) {
                about = 2;
            } else if (mediaList.size() >= 3 && mediaList.size() < 5) {
                about = 3;
            } else if (mediaList.size() >= 5) {
                about = 4;
            }
        }

        return about;
    }


    /**
     * Base holder for each cover layout. It keeps the album of its latest bind, and fetches the
     * models that click handling passes to albumItem.hasNew from ServiceLocator.
     */
    public abstract class MediaCoverViewHolder extends BaseViewHolder {

        protected final MediaLoader mediaLoader;
        protected final SessionStreamModel sessionStreamModel;
        protected final AppModel appModel;

        protected StreamItem albumItem;

        public MediaCoverViewHolder(ViewGroup parent, int resId, StreamItem albumItem, PublishSubject<Long> clickSubject) {
            super(parent, resId);
            mediaLoader = new MediaLoader(parent.getContext());
            // The casts throw ClassCastException at construction if a key maps to an object of
            // another type.
            sessionStreamModel = (SessionStreamModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
            appModel = (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
            this.albumItem = albumItem;
        }

        /**
         * Called from bindViewHolder after albumItem is updated; position is the cell that a later
         * tap refreshes.
         */
        abstract void bind(int position);
    }


    class OneViewModeViewHolder extends MediaCoverViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @BindView(R.id.iv_one)
        ImageView ivOne;

        /**
         * Replaced with a copy of the adapter's list on each bind, so a recycled holder shows the
         * current album's images.
         */
        List<Media> mediaList;

        public OneViewModeViewHolder(ViewGroup parent, StreamItem albumItem, PublishSubject<Long> clickSubject) {
            super(parent, R.layout.item_media_cover_one, albumItem, clickSubject);
            // ButterKnife.bind fills ivOne from itemView and must run before bind touches the
            // view.
            ButterKnife.bind(this, itemView);

            // The holder copies the medias when it is created, and bind copies them again from
            // the adapter's list.
            this.mediaList = new ArrayList<>(albumItem.medias);
        }

        @Override
        void bind(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 8120, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 8120, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            mediaList = new ArrayList<>(SharedAlbumItemMediaCoverAdapter.this.mediaList);
            // The listener captures the position at bind time; with a single cell that is 0.
            itemView.setOnClickListener(v -> onItemClick(position, v));
            // The one-image layout also serves an empty album (view type 0), so this branch avoids
            // calling get(0) on an empty list.
            if (mediaList.size() == 0) {
                mediaLoader.showPlaceholder(ivOne);
            } else {
                mediaLoader.load(mediaList.get(0), ivOne);
            }
        }

        /**
         * The stream id is always sent first. Only when hasNew reports true is clearNew called and
         * the cell redrawn, which binds this holder again.
         */
        final void onItemClick(int position, View v) {
            clickSubject.onNext(albumItem.stream.id);
            if (albumItem.hasNew(sessionStreamModel, appModel)) {
                albumItem.clearNew();
                notifyItemChanged(position);
            }
        }
    }

    class TwoViewModeViewHolder extends MediaCoverViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @BindView(R.id.iv_one)
        ImageView ivOne;
        @BindView(R.id.iv_two)
        ImageView ivTwo;

        List<Media> mediaList;

        public TwoViewModeViewHolder(ViewGroup parent, StreamItem albumItem, PublishSubject<Long> clickSubject) {
            super(parent, R.layout.item_media_cover_two, albumItem, clickSubject);
            ButterKnife.bind(this, itemView);
            this.mediaList = new ArrayList<>(albumItem.medias);
        }

        @Override
        void bind(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 8126, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 8126, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            mediaList = new ArrayList<>(SharedAlbumItemMediaCoverAdapter.this.mediaList);
            itemView.setOnClickListener(v -> onItemClick(position, v));
            // This layout is chosen only for exactly two medias, so both get calls find an entry.
            ImageView[] ivs = {ivOne, ivTwo};
            for (int i = 0; i < ivs.length; i++) {
                mediaLoader.load(mediaList.get(i), ivs[i]);
            }
        }

        final void onItemClick(int position, View v) {
            clickSubject.onNext(albumItem.stream.id);
            if (albumItem.hasNew(sessionStreamModel, appModel)) {
                albumItem.clearNew();
                notifyItemChanged(position);
            }
        }
    }


    class ThreeViewModeViewHolder extends MediaCoverViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @BindView(R.id.iv_one)
        ImageView ivOne;
        @BindView(R.id.iv_two)
        ImageView ivTwo;
        @BindView(R.id.iv_three)
        ImageView ivThree;

        List<Media> mediaList;

        public ThreeViewModeViewHolder(ViewGroup parent, StreamItem albumItem, PublishSubject<Long> clickSubject) {
            super(parent, R.layout.item_media_cover_three, albumItem, clickSubject);
            ButterKnife.bind(this, itemView);
            this.mediaList = new ArrayList<>(albumItem.medias);
        }

        @Override
        void bind(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 8123, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 8123, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            mediaList = new ArrayList<>(SharedAlbumItemMediaCoverAdapter.this.mediaList);
            itemView.setOnClickListener(v -> onItemClick(position, v));
            // View type 3 means three or four medias. A fourth media, if present, is not shown,
            // because the loop stops after three views.
            ImageView[] ivs = {ivOne, ivTwo, ivThree};
            for (int i = 0; i < ivs.length; i++) {
                mediaLoader.load(mediaList.get(i), ivs[i]);
            }
        }

        final void onItemClick(int position, View v) {
            clickSubject.onNext(albumItem.stream.id);
            if (albumItem.hasNew(sessionStreamModel, appModel)) {
                albumItem.clearNew();
                notifyItemChanged(position);
            }
        }
    }


    class FiveViewModeViewHolder extends MediaCoverViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @BindView(R.id.iv_one)
        ImageView ivOne;
        @BindView(R.id.iv_two)
        ImageView ivTwo;
        @BindView(R.id.iv_three)
        ImageView ivThree;
        @BindView(R.id.iv_four)
        ImageView ivFour;
        @BindView(R.id.iv_five)
        ImageView ivFive;

        List<Media> mediaList;

        public FiveViewModeViewHolder(ViewGroup parent, StreamItem albumItem, PublishSubject<Long> clickSubject) {
            super(parent, R.layout.item_media_cover_five, albumItem, clickSubject);
            ButterKnife.bind(this, itemView);
            this.mediaList = new ArrayList<>(albumItem.medias);
        }

        @Override
        void bind(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 8117, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 8117, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            mediaList = new ArrayList<>(SharedAlbumItemMediaCoverAdapter.this.mediaList);
            itemView.setOnClickListener(v -> onItemClick(position, v));
            // View type 4 means five or more medias, and only the first five are loaded; for
            // example, 12 medias show indices 0 to 4.
            ImageView[] ivs = {ivOne, ivTwo, ivThree, ivFour, ivFive};
            for (int i = 0; i < ivs.length; i++) {
                mediaLoader.load(mediaList.get(i), ivs[i]);
            }
        }

        final void onItemClick(int position, View v) {
            clickSubject.onNext(albumItem.stream.id);
            if (albumItem.hasNew(sessionStreamModel, appModel)) {
                albumItem.clearNew();
                notifyItemChanged(position);
            }
        }
    }

    class EightViewModeViewHolder extends MediaCoverViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        List<Media> mediaList;
        SharedAlbumItemMediaCoverAdapter adapter;
        @BindView(R.id.iv_eight)
        ImageView ivEight;
        @BindView(R.id.iv_five)
        ImageView ivFive;
        @BindView(R.id.iv_four)
        ImageView ivFour;
        @BindView(R.id.iv_one)
        ImageView ivOne;
        @BindView(R.id.iv_seven)
        ImageView ivSeven;
        @BindView(R.id.iv_six)
        ImageView ivSix;
        @BindView(R.id.iv_three)
        ImageView ivThree;
        @BindView(R.id.iv_two)
        ImageView ivTwo;

        protected EightViewModeViewHolder() {
            super(null, 0, null, null);
        }

        @Override
        void bind(final int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8114, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8114, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // The anonymous listener does the same as the lambdas in the other holders and calls
            // onItemClick with the bound position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position, v);
                }
            });
            // Loads mediaList entries 0 to 7 into the eight views in order, so the list needs at
            // least eight entries.
            ImageView[] ivs = {ivOne, ivTwo, ivThree, ivFour, ivFive, ivSix, ivSeven, ivEight};
            for (int i = 0; i < ivs.length; i++) {
                mediaLoader.load(mediaList.get(i), ivs[i]);
            }
        }

        final void onItemClick(int position, View v) {
            // Unlike the other holders, this one reaches the click subject and notifyItemChanged
            // through its adapter field rather than through the enclosing instance.
            adapter.clickSubject.onNext(albumItem.stream.id);
            if (albumItem.hasNew(sessionStreamModel, appModel)) {
                albumItem.clearNew();
                adapter.notifyItemChanged(position);
            }
        }
    }
}
