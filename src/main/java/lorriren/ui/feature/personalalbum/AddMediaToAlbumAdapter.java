/*
 * Builds the rows of a list for choosing where a set of selected media goes, and turns row taps
 * into events on public subjects. setGroups stores the album groups and calls filterItems, which
 * rebuilds listItems from the query, safeMode, showExtraOptions and hasVideo, then notifies the
 * RecyclerView. getItemViewType returns each row's type, createItemViewHolder maps that type to a
 * holder, and bindViewHolder hands the holder the row's TagItem or text. The holders are inner
 * classes, so they read selectedMedia, safeMode and listItems directly and emit on the adapter's
 * subjects. Most methods first ask PatchProxy whether a patch handles them and, if so, return the
 * patch's result.
 */
package lorriren.ui.feature.personalalbum;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import lorriren.AccountManager;
import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.common.util.AnimationConfig;
import lorriren.common.util.DensityUtils;
import lorriren.model.AppModel;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.model.data.StreamInfo;
import lorriren.model.data.TagItem;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddMediaToAlbumAdapter extends LoadMoreRecyclerView.LoadMoreAdapter {
    // When set by the hot-patch framework, calls are dispatched to the patch instead.
    public static ChangeQuickRedirect patchRedirect;

    private Context context;
    private MediaLoader imageLoader;
    /**
     * The media being placed. Every emitted event carries this same list, and its size and
     * contents decide whether the story and movie rows are enabled.
     */
    private List<Media> selectedMedia;
    private boolean showExtraOptions;
    /**
     * In safe mode, the create group offers only the create-safe row and album rows use type 10.
     * The footer also emits on albumSelectedSubject instead of nameSelectedSubject.
     */
    private final boolean safeMode;
    private final boolean allowNew;
    /**
     * Computed once in the constructor, so later changes to selectedMedia are not reflected. When
     * true, filterItems leaves out the story row.
     */
    private final boolean hasVideo;

    /**
     * Each subject fires on a tap. nameSelectedSubject carries the media with an empty name from
     * the personal-album row or the query from a normal-mode footer. albumSelectedSubject carries
     * the media with an empty name from the create-safe row or the query from a safe-mode footer.
     * storySelectedSubject and movieSelectedSubject carry just the media. albumPickedSubject
     * carries the tapped existing album with the media.
     */
    public PublishSubject<Pair<List<Media>, String>> nameSelectedSubject = PublishSubject.create();
    public PublishSubject<List<Media>> storySelectedSubject = PublishSubject.create();
    public PublishSubject<List<Media>> movieSelectedSubject = PublishSubject.create();
    public PublishSubject<Pair<List<Media>, String>> albumSelectedSubject = PublishSubject.create();
    public PublishSubject<Pair<Album, List<Media>>> albumPickedSubject = PublishSubject.create();

    /**
     * selectedMedia must be non-null, since hasVideoItem iterates it immediately. No rows exist
     * until setGroups or filterItems runs.
     */
    public AddMediaToAlbumAdapter(Context context, List<Media> selectedMedia, boolean showExtraOptions, boolean safeMode, boolean allowNew) {
        super();

        this.context = context;
        this.imageLoader = new MediaLoader(context);
        this.selectedMedia = selectedMedia;
        this.showExtraOptions = showExtraOptions;
        this.safeMode = safeMode;
        this.allowNew = allowNew;
        hasVideo = hasVideoItem();
    }

    // True when any selected media is a video stream.
    private boolean hasVideoItem() {
        // The do-while advances until it meets a StreamInfo, which returns true, or runs out of
        // elements, which returns z, still false. For example, [photo, video] returns true on the
        // second element, and an empty list returns false.
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12841, new Class[0], Boolean.TYPE)) {
            Iterator it = this.selectedMedia.iterator();
            boolean z = false;
            do {
                if (!it.hasNext()) {
                    return z;
                }
            } while (!((Media) it.next() instanceof StreamInfo));
            return true;
        } else {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12841, new Class[0], Boolean.TYPE);
        }
    }

    private boolean selectionMode;

    /** Whether a tap selects a row rather than acting on it; the screen sets it off. */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * albumGroups is the full, unfiltered source list. listItems is the flattened row list that
     * getItemCount, getItemViewType and every holder index by adapter position.
     */
    private List<TagItem> albumGroups = new ArrayList();
    private List<AdapterItem> listItems = new ArrayList();

    public void setGroups(List<TagItem> albumGroups) {
        if (!PatchProxy.isSupport(new Object[]{albumGroups}, this, patchRedirect, false, 12842, new Class[]{List.class}, Void.TYPE)) {
            // A null list becomes an empty one so filterItems always has a list to walk. The empty
            // query then rebuilds the full list, including the create group.
            if (albumGroups == null) {
                this.albumGroups = new ArrayList();
            } else {
                this.albumGroups = albumGroups;
            }

            filterItems("");
        } else {
            PatchProxy.accessDispatch(new Object[]{albumGroups}, this, patchRedirect, false, 12842, new Class[]{List.class}, Void.TYPE);
        }
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (!PatchProxy.isSupport(new Object[]{parent, viewType}, this, patchRedirect, false, 12843, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class)) {
            // Row types map to the holder's own viewType: 6 (personal album) to 0, 7 (story) to 1,
            // 8 to 2, 9 (create safe) to 3, and both album types 1 and 10 to 4. Types 2, 3, 4 and
            // 5 get the footer, title and two divider holders. Any other value throws.
            if (viewType == 1) {
                return new AlbumItemViewHolder(parent, 4);
            } else if (viewType == 6) {
                return new AlbumItemViewHolder(parent, 0);
            } else if (viewType == 7) {
                return new AlbumItemViewHolder(parent, 1);
            } else if (viewType == 8) {
                return new AlbumItemViewHolder(parent, 2);
            } else if (viewType == 9) {
                return new AlbumItemViewHolder(parent, 3);
            } else if (viewType == 10) {
                return new AlbumItemViewHolder(parent, 4);
            } else if (viewType == 2) {
                return new FooterViewHolder(parent);
            } else {
                if (viewType == 3) {
                    return new GroupTitleViewHolder(parent);
                } else if (viewType == 4) {
                    return new ItemDividerViewHolder(parent);
                } else if (viewType == 5) {
                    return new GroupDividerViewHolder(parent);
                } else {
                    throw new IllegalArgumentException("unknown view type");
                }
            }
        } else {
            return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, patchRedirect, false, 12843, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both RecyclerView callbacks forward to bindViewHolder and createItemViewHolder, so the
        // patchable versions handle every row.
        bindViewHolder((BaseViewHolder) holder, position);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        if (!PatchProxy.isSupport(new Object[]{holder, position}, this, patchRedirect, false, 12844, new Class[]{BaseViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            // The holder's class, which createItemViewHolder chose from the row type, decides
            // which AdapterItem field is read: item for album-style rows, text for the footer and
            // group titles.
            if (holder instanceof AlbumItemViewHolder) {
                ((AlbumItemViewHolder) holder).bind(this.listItems.get(position).item);
            } else if (holder instanceof FooterViewHolder) {
                ((FooterViewHolder) holder).bindAlbumName(this.listItems.get(position).text);
            } else if (holder instanceof GroupTitleViewHolder) {
                ((GroupTitleViewHolder) holder).setTitle(this.listItems.get(position).text);
            } else if (holder instanceof ItemDividerViewHolder) {
                ((ItemDividerViewHolder) holder).bind();
            } else if (holder instanceof GroupDividerViewHolder) {
                ((GroupDividerViewHolder) holder).bind();
            } else {
                throw new IllegalArgumentException("unknown view type");
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, patchRedirect, false, 12844, new Class[]{BaseViewHolder.class, Integer.TYPE}, Void.TYPE);
        }
    }


    @Override
    public int getItemCount() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12845, new Class[0], Integer.TYPE)
                ? (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12845, new Class[0], Integer.TYPE)
                : this.listItems.size();
    }


    @Override
    public int getItemViewType(int position) {
        return PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, 12846, new Class[]{Integer.TYPE}, Integer.TYPE) ? (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, patchRedirect, false, 12846, new Class[]{Integer.TYPE}, Integer.TYPE) : this.listItems.get(position).type;
    }

    /**
     * Lets a stream of query strings drive the list. Each emitted string rebuilds the rows through
     * filterItems.
     */
    public Action1<String> getQueryObservable() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12847, new Class[0], Action1.class)
                ? (Action1) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12847, new Class[0], Action1.class)
                : this::filterItems;
    }

    public void filterItems(String query) {
        if (PatchProxy.isSupport(new Object[]{query}, this, patchRedirect, false, 12848, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{query}, this, patchRedirect, false, 12848, new Class[]{String.class}, Void.TYPE);
        } else {
            // The rows are rebuilt from scratch on every call, and notifyDataSetChanged at the end
            // rebinds all visible rows.
            this.listItems.clear();
            if (this.albumGroups != null) {
                // Only an empty query shows the create group. For example, in normal mode with
                // showExtraOptions, no video and two albums, the rows are: create title, personal
                // album, divider, story, group divider, move title, album, divider, album, which
                // is 9 rows.
                if (TextUtils.isEmpty(query)) {
                    this.listItems.add(AdapterItem.ofGroupTitle(this.context.getString(R.string.general_create)));
                    if (this.safeMode) {
                        this.listItems.add(AdapterItem.ofCreateSafe());
                    } else {
                        this.listItems.add(AdapterItem.ofPersonalAlbum());
                        if (this.showExtraOptions && !this.hasVideo) {
                            this.listItems.add(AdapterItem.ofItemDivider());
                            this.listItems.add(AdapterItem.ofStoryAlbum());
                        }
                        if (AnimationConfig.animationEnabled) {
                        }
                    }

                    this.listItems.add(AdapterItem.ofGroupDivider());
                }

                List<TagItem> albumGroups = this.albumGroups;
                // A non-empty query keeps only groups whose album name contains it.
                // String.contains compares exactly, so the match is case-sensitive. The stored
                // albumGroups list itself is left unchanged.
                if (!TextUtils.isEmpty(query)) {
                    albumGroups = new ArrayList();
                    for (TagItem item : this.albumGroups) {
                        if (item.album.name.contains(query)) {
                            albumGroups.add(item);
                        }
                    }
                }


                // The existing-albums section appears only if at least one group remains, with an
                // item divider between neighbours but none before the first. For example, query
                // "ab" matching one album gives title, album and footer (3 rows), and matching
                // none gives only the footer.
                if (albumGroups.size() > 0) {
                    this.listItems.add(AdapterItem.ofGroupTitle(this.context.getString(R.string.safe_section_moveMedia_title)));
                    for (int i = 0; i < albumGroups.size(); i++) {
                        if (i != 0) {
                            this.listItems.add(AdapterItem.ofItemDivider());
                        }

                        TagItem item = albumGroups.get(i);
                        if (this.safeMode) {
                            this.listItems.add(AdapterItem.ofAlbumSelectable(item));
                        } else {
                            this.listItems.add(AdapterItem.ofAlbum(item));
                        }
                    }
                }


                // Every non-empty query ends with a footer row holding the query text, so the
                // typed name itself can be chosen.
                if (!TextUtils.isEmpty(query)) {
                    this.listItems.add(AdapterItem.ofNewAlbumName(query));
                }

                notifyDataSetChanged();
            }
        }
    }

    /**
     * Last row while searching. It shows the query inside a string resource and passes it on when
     * tapped.
     */
    public class FooterViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        @BindView(R.id.profile_album) View albumLayout;
        @BindView(R.id.album_name) TextView albumName;
        @BindView(R.id.album_image) ImageView albumImage;

        public FooterViewHolder(ViewGroup parent) {
            super(parent, R.layout.footer_add_media_to_album);
            ButterKnife.bind(this, itemView);
        }

        public void bindAlbumName(String name) {
            if (!PatchProxy.isSupport(new Object[]{name}, this, patchRedirect, false, 12860, new Class[]{String.class}, Void.TYPE)) {
                albumImage.setImageResource(R.drawable.add_profile_album_icon);
                // Safe and normal modes format the name with different strings and emit on
                // different subjects. The listener captures this name, so a reused footer gets a
                // new listener on each bind.
                if (safeMode) {
                    albumName.setText(context.getString(R.string.safe_info_name, name));
                    albumLayout.setOnClickListener(view -> onExistingAlbumClick(name, view));
                } else {
                    albumName.setText(context.getString(R.string.searching_collection_noSuchAlbum_header, name));
                    albumLayout.setOnClickListener(view -> onNewAlbumClick(name, view));
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{name}, this, patchRedirect, false, 12860, new Class[]{String.class}, Void.TYPE);
            }
        }

        final void onExistingAlbumClick(String name, View view) {
            albumSelectedSubject.onNext(new Pair<>(selectedMedia, name));
        }

        final void onNewAlbumClick(String name, View view) {
            nameSelectedSubject.onNext(new Pair<>(selectedMedia, name));
        }
    }

    /**
     * Section header that shows a text from listItems, either the create title or the move-media
     * title.
     */
    public class GroupTitleViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        @BindView(R.id.group_title) TextView groupTitle;

        public GroupTitleViewHolder(ViewGroup parent) {
            super(parent, R.layout.group_title_add_media_to_album);
            ButterKnife.bind(this, itemView);
        }

        public void setTitle(String title) {
            if (!PatchProxy.isSupport(new Object[]{title}, this, patchRedirect, false, 12864, new Class[]{String.class}, Void.TYPE)) {
                groupTitle.setText(title);
            } else {
                PatchProxy.accessDispatch(new Object[]{title}, this, patchRedirect, false, 12864, new Class[]{String.class}, Void.TYPE);
            }
        }
    }

    /**
     * One layout serves every actionable row. viewType, fixed when createItemViewHolder builds the
     * holder, picks the icon, the texts, the enabled state and the subject a tap emits on.
     */
    public class AlbumItemViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        @BindView(R.id.album_layout) ViewGroup albumLayout;
        @BindView(R.id.album_name) TextView albumName;
        @BindView(R.id.album_info) TextView albumInfo;
        @BindView(R.id.arrow) ImageView arrow;
        @BindView(R.id.album_image) ImageView albumImage;
        private int viewType;

        public AlbumItemViewHolder(ViewGroup parent, int viewType) {
            super(parent, R.layout.item_album_layout);
            ButterKnife.bind(this, itemView);
            this.viewType = viewType;
        }

        public void bind(TagItem item) {
            if (!PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 12850, new Class[]{TagItem.class}, Void.TYPE)) {
                if (viewType == 0) {
                    albumImage.setImageResource(R.drawable.add_profile_album_icon);
                    albumName.setText(R.string.albums_type_personalAlbum);
                    albumLayout.setOnClickListener(this::onPersonalAlbumClick);
                } else if (viewType == 1) {
                    albumImage.setImageResource(R.drawable.add_story_album_icon);
                    albumName.setText(R.string.general_stories);
                    // The stories info text shows the maximum image count read from the account
                    // configuration.
                    int count = AccountManager.getInstance().getInt(AppModel.ConfigKeys.StoryImagesMaxCount);
                    albumInfo.setText(itemView.getContext().getResources().getString(R.string.albums_item_storiesRequirement_footer, count));
                    albumInfo.setVisibility(View.VISIBLE);
                    albumLayout.setOnClickListener(this::onStoryClick);
                    // Stories need at least two selected media, so with 0 or 1 the row is shown
                    // but disabled. Both branches are needed because a reused holder may arrive in
                    // either state.
                    if (selectedMedia.size() < 2) {
                        disableViews();
                    } else {
                        enableViews();
                    }
                } else if (viewType == 2) {
                    albumImage.setImageResource(R.drawable.add_film);
                    albumName.setText(R.string.general_movies);
                    albumInfo.setText(R.string.movie_album_info);
                    albumInfo.setVisibility(View.VISIBLE);
                    albumLayout.setOnClickListener(this::onMovieClick);
                    // The movie row is enabled only with three or more media and no StreamInfo
                    // among them. For example, 3 photos enable it, while 2 photos, or 4 items that
                    // include one video, disable it.
                    if (selectedMedia.size() >= 3) {
                        boolean hasVideo = false;
                        for (Media size : selectedMedia) {
                            if (size instanceof StreamInfo) {
                                hasVideo = true;
                                break;
                            }
                        }

                        if (hasVideo) {
                            disableViews();
                        } else {
                            enableViews();
                        }
                    } else {
                        disableViews();
                    }

                } else if (viewType == 3) {
                    albumImage.setImageResource(R.drawable.add_profile_album_icon);
                    albumName.setText(R.string.safe_action_createSafe);
                    albumLayout.setOnClickListener(this::onAlbumClick);
                } else if (viewType == 4) {
                    // Album rows hide the arrow and show the album's cover and name.
                    arrow.setVisibility(View.GONE);
                    loadCover(albumImage);
                    albumName.setText(item.album.name);
                    // The position is read now and captured by the listener. If the holder has no
                    // adapter position (-1), no listener is set on this bind.
                    int position = getAdapterPosition();
                    if (position != -1) {
                        itemView.setOnClickListener(v -> onItemClick(position, v));
                    }
                } else {
                    throw new IllegalArgumentException("unknown view type");
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 12850, new Class[]{TagItem.class}, Void.TYPE);
            }
        }

        final void onPersonalAlbumClick(View view) {
            nameSelectedSubject.onNext(new Pair<>(selectedMedia, ""));
        }

        final void onStoryClick(View view) {
            storySelectedSubject.onNext(selectedMedia);
        }

        final void onMovieClick(View view) {
            movieSelectedSubject.onNext(selectedMedia);
        }

        final void onAlbumClick(View view) {
            albumSelectedSubject.onNext(Pair.create(selectedMedia, ""));
        }

        /**
         * Looks up the row at the position captured during bind and emits its album together with
         * the selected media.
         */
        final void onItemClick(int position, View v) {
            albumPickedSubject.onNext(Pair.create(listItems.get(position).item.album, selectedMedia));
        }

        /**
         * Disabling the views does not by itself grey the text, so the name and info colors are
         * switched to font_disable too. enableViews reverses both changes.
         */
        private void disableViews() {
            if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12851, new Class[0], Void.TYPE)) {
                albumImage.setEnabled(false);
                albumName.setEnabled(false);
                albumInfo.setEnabled(false);
                albumLayout.setEnabled(false);
                albumInfo.setTextColor(itemView.getContext().getResources().getColor(R.color.font_disable));
                albumName.setTextColor(itemView.getContext().getResources().getColor(R.color.font_disable));
            } else {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12851, new Class[0], Void.TYPE);
            }

        }

        private void enableViews() {
            if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12852, new Class[0], Void.TYPE)) {
                albumImage.setEnabled(true);
                albumName.setEnabled(true);
                albumInfo.setEnabled(true);
                albumLayout.setEnabled(true);
                albumInfo.setTextColor(itemView.getContext().getResources().getColor(R.color.font_black));
                albumName.setTextColor(itemView.getContext().getResources().getColor(R.color.font_black));
            } else {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12852, new Class[0], Void.TYPE);
            }

        }

        private void loadCover(ImageView cover) {
            if (!PatchProxy.isSupport(new Object[]{cover}, this, patchRedirect, false, 12853, new Class[]{ImageView.class}, Void.TYPE)) {
                // Without a cover, an album of type 101 gets the photo-cover drawable and any
                // other album the default image. Otherwise MediaLoader loads the cover. The row is
                // found through getAdapterPosition, so the holder must have a valid position when
                // this runs.
                if (listItems.get(getAdapterPosition()).item.cover == null) {
                    if (listItems.get(getAdapterPosition()).item.album.type == 101) {
                        cover.setImageResource(R.drawable.album_list_photocover);
                    } else {
                        cover.setImageResource(R.drawable.default_image);
                    }
                } else {
                    imageLoader.load(listItems.get(getAdapterPosition()).item.cover, cover);
                }

                // The scale type and background are set on every bind because the same ImageView
                // shows both placeholders and loaded covers.
                cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                DensityUtils.setBackground((View) cover, (Drawable) null);
            } else {
                PatchProxy.accessDispatch(new Object[]{cover}, this, patchRedirect, false, 12853, new Class[]{ImageView.class}, Void.TYPE);
            }
        }
    }

    /**
     * Divider rows only inflate their layout. bind has nothing to set.
     */
    public class ItemDividerViewHolder extends BaseViewHolder {
        public void bind() {
        }

        public ItemDividerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_divider_add_media_to_album);

        }
    }

    public class GroupDividerViewHolder extends BaseViewHolder {
        public void bind() {
        }

        public GroupDividerViewHolder(ViewGroup parent) {
            super(parent, R.layout.group_divider_add_media_to_album);
        }
    }

    // One row of the list; type is the view type returned by getItemViewType.
    static final class AdapterItem {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * item is set only for album rows (types 1 and 10), and text only for the footer (2) and
         * group titles (3). Every other row leaves both null.
         */
        public TagItem item;
        public String text;
        public int type;

        private AdapterItem(int type, TagItem item, String text) {
            this.type = type;
            this.item = item;
            this.text = text;
        }

        /**
         * Each factory fixes the row type, which getItemViewType returns and createItemViewHolder
         * switches on. An ordinary album row uses type 1.
         */
        public static AdapterItem ofAlbum(TagItem item) {
            return PatchProxy.isSupport(new Object[]{item}, null, patchRedirect, true, 12866, new Class[]{TagItem.class}, AdapterItem.class)
                    ? (AdapterItem) PatchProxy.accessDispatch(new Object[]{item}, null, patchRedirect, true, 12866, new Class[]{TagItem.class}, AdapterItem.class)
                    : new AdapterItem(1, item, null);
        }

        /**
         * Album row used in safe mode. Type 10 maps to the same holder viewType as type 1.
         */
        public static AdapterItem ofAlbumSelectable(TagItem item) {
            return PatchProxy.isSupport(new Object[]{item}, null, patchRedirect, true, 12867, new Class[]{TagItem.class}, AdapterItem.class)
                    ? (AdapterItem) PatchProxy.accessDispatch(new Object[]{item}, null, patchRedirect, true, 12867, new Class[]{TagItem.class}, AdapterItem.class)
                    : new AdapterItem(10, item, null);
        }

        /**
         * The footer row keeps the query as its text, and FooterViewHolder later formats and emits
         * it.
         */
        public static AdapterItem ofNewAlbumName(String name) {
            return PatchProxy.isSupport(new Object[]{name}, null, patchRedirect, true, 12868, new Class[]{String.class}, AdapterItem.class)
                    ? (AdapterItem) PatchProxy.accessDispatch(new Object[]{name}, null, patchRedirect, true, 12868, new Class[]{String.class}, AdapterItem.class)
                    : new AdapterItem(2, null, name);
        }

        public static AdapterItem ofGroupTitle(String name) {
            return PatchProxy.isSupport(new Object[]{name}, null, patchRedirect, true, 12869, new Class[]{String.class}, AdapterItem.class)
                    ? (AdapterItem) PatchProxy.accessDispatch(new Object[]{name}, null, patchRedirect, true, 12869, new Class[]{String.class}, AdapterItem.class)
                    : new AdapterItem(3, null, name);
        }

        public static AdapterItem ofItemDivider() {
            return PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 12870, new Class[0], AdapterItem.class)
                    ? (AdapterItem) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 12870, new Class[0], AdapterItem.class)
                    : new AdapterItem(4, null, null);
        }

        public static AdapterItem ofGroupDivider() {
            return PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 12871, new Class[0], AdapterItem.class)
                    ? (AdapterItem) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 12871, new Class[0], AdapterItem.class)
                    : new AdapterItem(5, null, null);
        }

        public static AdapterItem ofPersonalAlbum() {
            return PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 12872, new Class[0], AdapterItem.class)
                    ? (AdapterItem) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 12872, new Class[0], AdapterItem.class)
                    : new AdapterItem(6, null, null);
        }

        public static AdapterItem ofStoryAlbum() {
            return PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 12873, new Class[0], AdapterItem.class)
                    ? (AdapterItem) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 12873, new Class[0], AdapterItem.class)
                    : new AdapterItem(7, null, null);
        }

        /**
         * Create-safe row, which filterItems adds in place of the personal-album row when safeMode
         * is set.
         */
        public static AdapterItem ofCreateSafe() {
            return PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 12875, new Class[0], AdapterItem.class)
                    ? (AdapterItem) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 12875, new Class[0], AdapterItem.class)
                    : new AdapterItem(9, null, null);
        }
    }
}
