/*
 * Drives a media picker screen made of a mosaic grid, a drop-down tag menu with a slide-in second
 * panel for albums and people, and a toolbar; it ends by setting a result on the host activity and
 * finishing it. The presenter supplies media sections through loadMedia or loadPersonMedia. Each
 * result goes through updateMosaic, which saves the current selection with syncSelection before
 * swapping sections and then reapplies the union of pending and preselected keys, so picks survive
 * tag changes. Menu state lives in pickMode, savedPosition, listExpanded and currentTagId, which
 * showMenu, hideMenu, closeMenu, updateToolbar and the expand and collapse animations all share. A
 * media tap finishes with a media key, a cloud resource id or a file path, chosen by the
 * constructor flags; the confirm button instead hands both key sets to the presenter once the
 * count limits pass.
 */
package lorriren.ui.feature.pick;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Messenger;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.App;
import lorriren.BeanKeys;
import lorriren.download.DownloadKit;
import lorriren.util.CommonUtils;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.SimpleSubscriber2;
import lorriren.StatusBarUtils;
import lorriren.activity.ExternalActivity;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import lorriren.common.util.BitmapUtils;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.DensityUtils;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.IntentUtils;
import lorriren.common.util.Logger2;
import lorriren.common.util.MediaScanUtils;
import lorriren.common.util.PathUtils;
import lorriren.common.util.SizeFormatter;
import lorriren.common.util.ToastUtils;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import lorriren.model.data.Blob;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Person;
import lorriren.model.data.Resource;
import lorriren.model.data.TagItem;
import lorriren.presentation.download.job.DownloadJob;
import lorriren.presentation.download.job.DownloadListener;
import lorriren.model.media.MediaLoader;
import lorriren.model.media.MediaUtils;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.MosaicMode;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicConfig;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.feature.face.PeopleListAdapter;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.tint.TintProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Each method that opens with PatchProxy.isSupport hands the call and its arguments to
 * PatchProxy.accessDispatch when that check is true, and then skips its own body. The anonymous
 * and inner classes repeat this check against their own changeQuickRedirect field.
 */
public class PickScreen extends BaseScreen {
    /**
     * Passed to every PatchProxy check made by the outer class, including the one in the static
     * putThumbnail.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.empty)
    EmptyView emptyView;
    @BindView(R.id.fast_scroller)
    RecyclerViewFastScroller fastScroller;
    @BindView(R.id.mosaic_view)
    MosaicView mosaicView;
    protected ImageView maskView;
    /**
     * Feeds GestureListener; initViews attaches it to the expand list so that horizontal flings on
     * that list collapse the second panel.
     */
    GestureDetector gestureDetector = new GestureDetector(new GestureListener());
    private PickMenu pickMenu;
    private PickToolbar toolbar;
    private MosaicAdapter mosaicAdapter;
    private Activity activity;
    private List<Media> preselectedMedia;
    /**
     * 0 while the tag menu is closed and 1 after showMenu. showPeople and showAlbum do nothing
     * while it is 0, so data that arrives after the menu closes does not reopen the panel.
     */
    private int pickMode = 0;
    private Handler handler = new Handler();
    /**
     * Keys the user selected that were not preselected. syncSelection prunes and refills this set,
     * and onConfirmClick sends it to the presenter together with preselectedKeys.
     */
    private Set<MediaKey> pendingSelection = new HashSet<>();
    /**
     * Starts as the keys of preselectedMedia. syncSelection removes a key when the user deselects
     * it while it is visible, and adds it back when the user reselects it.
     */
    private Set<MediaKey> preselectedKeys = new HashSet<>();
    /**
     * True only for the duration of mosaicView.setSectionList in updateMosaic. While it is set,
     * syncSelection returns without touching either key set.
     */
    private boolean isSettingSections = false;
    private boolean choiceOnly;
    private String defaultTitle;
    private final Context context;
    private boolean pickOnly;
    private boolean skipRecent;
    private String tagName;
    private boolean directReturn;
    private FrameLayout pickList;
    /**
     * Tracks whether the tag list is shrunk and the second panel shown, so expandList and
     * collapseList each run only once per state change.
     */
    private boolean listExpanded = false;
    private View listExpandView;
    private RecyclerView listExpand;
    private View listMask;
    private View listExpandMask;
    private PickTagListAdapter tagListAdapter;
    private PickTagExpandListAdapter tagExpandListAdapter;
    private PeopleListAdapter peopleListAdapter;
    private EmptyView listEmptyView;
    /**
     * Compared against 200, 4, 2 and 1 to decide whether the second panel stays expanded and which
     * title is shown. It is set from toMediaType, from a tag's type, to 200 for a person, or to a
     * raw tag id in onTagPickedById.
     */
    private long currentTagId = 0;
    /**
     * Tag list position that hideMenu and closeMenu restore. Each pick captures it first so that
     * the highlight returns to the entry that was active.
     */
    private int savedPosition = 0;
    /**
     * Last category count seen by showAlbum; when the count changes, the album panel's highlight
     * is reset.
     */
    private int selectedTagType;
    private PickPresenter presenter;
    private String title;
    private Messenger replyMessenger;
    private boolean cropRequested;
    /**
     * -1 for both limits means no limit; checkSelectionLimit also ignores any value of 0 or below.
     */
    private int minSelectCount = -1;
    private int maxSelectCount = -1;
    private boolean setCoverMode = false;

    /**
     * Stores every flag before ButterKnife.bind and the two init calls. initViews reads
     * setCoverMode and defaultTitle through initToolbar, and initMosaic reads choiceOnly,
     * preselectedMedia and skipRecent and needs mosaicView and fastScroller to be bound first.
     */
    PickScreen(Activity activity, View rootView, List<Media> preselectedMedia, PickPresenter presenter, boolean choiceOnly, String defaultTitle, String tagName, boolean pickOnly, boolean skipRecent, boolean directReturn, int minSelectCount, int maxSelectCount, boolean setCoverMode) {
        this.activity = activity;
        this.preselectedMedia = preselectedMedia;
        this.presenter = presenter;
        this.context = rootView.getContext();
        this.choiceOnly = choiceOnly;
        this.defaultTitle = defaultTitle;
        this.tagName = tagName;
        this.pickOnly = pickOnly;
        this.skipRecent = skipRecent;
        this.directReturn = directReturn;
        this.minSelectCount = minSelectCount;
        this.maxSelectCount = maxSelectCount;
        this.setCoverMode = setCoverMode;
        ButterKnife.bind(this, rootView);
        initViews(rootView);
        initMosaic(presenter, activity);
    }

    /**
     * Loads tag id 0 through loadTag; selectMode falls back to this for any mode other than 100 or
     * 200.
     */
    public void reload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13148, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13148, new Class[0], Void.TYPE);
            return;
        }
        loadTag(0);
    }

    public void selectMode(int mode, long modeId, boolean isShared) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode), new Long(modeId), new Byte(isShared ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 13149, new Class[]{Integer.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode), new Long(modeId), new Byte(isShared ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 13149, new Class[]{Integer.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Mode 100 loads modeId as a tag. Mode 200 treats modeId as a person and sets currentTagId
        // to 200 before the load, so the toolbar logic treats the screen as showing a person.
        switch (mode) {
            case 100:
                loadTag(modeId);
                return;
            case 200:
                this.currentTagId = 200;
                loadTagAndScroll(modeId, isShared);
                return;
            default:
                reload();
                return;
        }
    }

    public void selectPerson(int mode, long modeId, List<Person> people) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode), new Long(modeId), people}, this, changeQuickRedirect, false, 13150, new Class[]{Integer.TYPE, Long.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode), new Long(modeId), people}, this, changeQuickRedirect, false, 13150, new Class[]{Integer.TYPE, Long.TYPE, List.class}, Void.TYPE);
            return;
        }
        // Only mode 200 is handled; any other mode returns without change.
        switch (mode) {
            case 200:
                boolean found = false;
                int index = 0;
                int i = 0;
                // The scan has no break, so if several people share modeId the last matching index
                // wins. When no person matches, the method changes nothing.
                while (i < people.size()) {
                    if (people.get(i).id == modeId) {
                        found = true;
                        index = i;
                    }
                    i++;
                }
                if (found) {
                    // The tag list highlight is fixed at position 1 here and saved, so hideMenu
                    // and closeMenu restore that position later.
                    this.savedPosition = 1;
                    this.tagListAdapter.setSelectedPosition(this.savedPosition);
                    if (TextUtils.isEmpty(people.get(index).name)) {
                        this.title = this.context.getString(R.string.people_type_unlabeled);
                    } else {
                        this.title = people.get(index).name;
                    }
                    this.toolbar.setTitle(this.title);
                    this.toolbar.setFinishText(this.activity.getString(R.string.general_send));
                    this.currentTagId = 200;
                    // Attaches the people adapter with a two-column staggered grid only when it is
                    // not already attached, which avoids resetting the layout manager on every
                    // call.
                    if (this.listExpand.getAdapter() != this.peopleListAdapter) {
                        this.listExpand.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                        this.listExpand.setAdapter(this.peopleListAdapter);
                    }
                    if (people.size() > 0) {
                        this.listExpand.setVisibility(View.VISIBLE);
                        this.listEmptyView.setVisibility(View.GONE);
                        this.peopleListAdapter.setPeople(people, 0);
                        this.peopleListAdapter.notifyDataSetChanged();
                        this.peopleListAdapter.setSelectedPosition(index);
                    } else {
                        this.listExpand.setVisibility(View.GONE);
                        this.listEmptyView.setVisibility(View.VISIBLE);
                        this.listEmptyView.setIndicatorResource(R.drawable.blank_gallery).setTitleRes(R.string.people_label_emptyPeopleSyncMoreMedia_title);
                    }
                    // Unlike expandList, this applies the expanded layout at once without
                    // animation. The tag list takes a quarter of the screen width (270 px on a
                    // 1080 px screen) and the panel is placed at its layout position.
                    this.listExpanded = true;
                    int width = DensityUtils.getScreenWidth(this.context);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.pickList.getLayoutParams();
                    lp.width = width / 4;
                    this.pickList.setLayoutParams(lp);
                    this.listExpandView.setX(0.0f);
                    this.listExpandView.setTranslationX(0.0f);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Read by finishWithPath, which starts the crop activity only when this is true and a
     * messenger has been set.
     */
    public void setCropRequested(boolean b) {
        this.cropRequested = b;
    }

    /**
     * Handed to the crop activity that finishWithPath starts; if it is null, no crop activity is
     * started.
     */
    public void setMessenger(Messenger replyMessenger) {
        this.replyMessenger = replyMessenger;
    }

    /**
     * Delegates to reloadData, which only asks the presenter to reload; this method does not
     * update the grid itself.
     */
    public void refreshData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13151, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13151, new Class[0], Void.TYPE);
            return;
        }
        reloadData();
    }

    /**
     * Rebuilds the tag list from tagsArray. Default entries come first, then the camera tags under
     * key 1, then the recent tags under key 100 unless skipRecent is set.
     */
    public void showTags(SparseArray<List<TagItem>> tagsArray) {
        if (PatchProxy.isSupport(new Object[]{tagsArray}, this, changeQuickRedirect, false, 13152, new Class[]{SparseArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagsArray}, this, changeQuickRedirect, false, 13152, new Class[]{SparseArray.class}, Void.TYPE);
            return;
        }
        this.tagListAdapter.loadDefaultTags();
        List<TagItem> systemCameraTags = tagsArray.get(1);
        if (systemCameraTags != null) {
            // Tags under key 1 are split by tag.primary. Each primary tag becomes its own entry
            // with count 18000 and keeps its TagItem.
            List<TagItem> onlyDcim = new ArrayList(4);
            List<TagItem> others = new ArrayList(4);
            for (TagItem tag : systemCameraTags) {
                if (tag.tag.primary) {
                    onlyDcim.add(tag);
                } else {
                    others.add(tag);
                }
            }
            if (CollectionUtils.isNotEmpty(onlyDcim)) {
                for (TagItem tag : onlyDcim) {
                    this.tagListAdapter.addTag(0, tag.tag.displayName, 18000, tag);
                }
            }
            // All non-primary tags collapse into a single entry with a fixed label, count 18100
            // and no TagItem, so onTagPicked alone loads nothing for it.
            if (CollectionUtils.isNotEmpty(others)) {
                this.tagListAdapter.addTag(1, "\u5176\u4ed6\u76f8\u518c", 18100);
            }
        }
        if (!this.skipRecent) {
            List<TagItem> recentTags = tagsArray.get(100);
            if (recentTags != null) {
                // Recent tags get count 20000, which toMediaType maps to 100, the same value as
                // the primary camera tags.
                for (TagItem tag : recentTags) {
                    this.tagListAdapter.addTag(0, tag.tag.displayName, 20000, tag);
                }
            }
        }
        // A single notifyDataSetChanged after all the addTag calls redraws the list once.
        this.tagListAdapter.notifyDataSetChanged();
    }

    /**
     * Exposes the tag adapter's subject so the caller can react to tag taps; it depends on
     * tagListAdapter, which exists only once initViews has run.
     */
    public PublishSubject<PickTagListAdapter.TagEntry> getTagSelectEvents() {
        return this.tagListAdapter.selectSubject;
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13153, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13153, new Class[0], Void.TYPE);
            return;
        }
        super.onRefresh();
    }

    /**
     * Maps a tag entry's count code to the value stored in currentTagId: 10000 to 200, 11000 to 4,
     * 12000 to 2, 13000 to 1, 15000 to 72, 18000 and 20000 to 100, and anything else, such as
     * 18100, to 0. Only the first four results keep the second panel expanded in updateToolbar.
     */
    int toMediaType(int count) {
        switch (count) {
            case 10000:
                return 200;
            case 11000:
                return 4;
            case 12000:
                return 2;
            case 13000:
                return 1;
            case 15000:
                return 72;
            case 18000:
            case 20000:
                return 100;
            default:
                return 0;
        }
    }

    /**
     * Fills the expand panel with people while the menu is open, passing position to the adapter
     * along with the list. The title switches to the generic add-media string only when no person
     * is selected yet, and to the entry's name when the list is empty.
     */
    void showPeople(PickTagListAdapter.TagEntry item, List<Person> peopleList, int position) {
        if (PatchProxy.isSupport(new Object[]{item, peopleList, new Integer(position)}, this, changeQuickRedirect, false, 13154, new Class[]{PickTagListAdapter.TagEntry.class, List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, peopleList, new Integer(position)}, this, changeQuickRedirect, false, 13154, new Class[]{PickTagListAdapter.TagEntry.class, List.class, Integer.TYPE}, Void.TYPE);
        } else if (this.pickMode != 0) {
            expandList(this.pickList);
            // Clears the album highlight because the album adapter is about to be detached.
            this.tagExpandListAdapter.setSelectedPosition(-1);
            if (this.listExpand.getAdapter() != this.peopleListAdapter) {
                this.listExpand.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                this.listExpand.setAdapter(this.peopleListAdapter);
            }
            if (peopleList.size() > 0) {
                this.listExpand.setVisibility(View.VISIBLE);
                this.listEmptyView.setVisibility(View.GONE);
                this.peopleListAdapter.setPeople(peopleList, position);
                this.peopleListAdapter.notifyDataSetChanged();
                if (this.peopleListAdapter.getSelectedPosition() == -1 && item != null) {
                    this.toolbar.setTitle(this.context.getString(R.string.albums_nav_addMediaToPhoto));
                }
            } else {
                this.listExpand.setVisibility(View.GONE);
                this.listEmptyView.setVisibility(View.VISIBLE);
                this.listEmptyView.setIndicatorResource(R.drawable.blank_gallery).setTitleRes(R.string.people_label_emptyPeopleSyncMoreMedia_title);
                if (item != null) {
                    this.toolbar.setTitle(item.name);
                }
            }
        }
    }

    /**
     * Unlike showAlbum and showPeople, this runs even while the menu is closed. item must not be
     * null, because its name becomes the title.
     */
    void showEmptyAlbum(PickTagListAdapter.TagEntry item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 13155, new Class[]{PickTagListAdapter.TagEntry.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 13155, new Class[]{PickTagListAdapter.TagEntry.class}, Void.TYPE);
            return;
        }
        expandList(this.pickList);
        this.toolbar.setTitle(item.name);
        this.listExpand.setVisibility(View.GONE);
        this.listEmptyView.setVisibility(View.VISIBLE);
        this.listEmptyView.setIndicatorResource(R.drawable.blank_gallery).setTitleRes(R.string.people_label_emptyPeopleSyncMoreMedia_title);
    }

    /**
     * Fills the expand panel with albums while the menu is open. A null tagList leaves the panel
     * expanded with the album adapter attached but does not change visibility; an empty list shows
     * the empty view instead.
     */
    void showAlbum(PickTagListAdapter.TagEntry item, List<TagItem> tagList) {
        if (PatchProxy.isSupport(new Object[]{item, tagList}, this, changeQuickRedirect, false, 13156, new Class[]{PickTagListAdapter.TagEntry.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, tagList}, this, changeQuickRedirect, false, 13156, new Class[]{PickTagListAdapter.TagEntry.class, List.class}, Void.TYPE);
        } else if (this.pickMode != 0) {
            // Switching to another category clears the album highlight, so a position from the old
            // list is not carried into the new one.
            if (this.selectedTagType != item.count) {
                this.selectedTagType = item.count;
                this.tagExpandListAdapter.setSelectedPosition(-1);
            }
            expandList(this.pickList);
            // Clears the people highlight, since that adapter is now replaced in the panel.
            this.peopleListAdapter.setSelectedPosition(-1);
            if (this.listExpand.getAdapter() != this.tagExpandListAdapter) {
                this.listExpand.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                this.listExpand.setAdapter(this.tagExpandListAdapter);
            }
            if (tagList == null) {
                return;
            }
            if (tagList.size() == 0) {
                this.listExpand.setVisibility(View.GONE);
                this.listEmptyView.setVisibility(View.VISIBLE);
                this.listEmptyView.setIndicatorResource(R.drawable.blank_gallery).setTitleRes(R.string.library_holder_noMedia_title);
                if (item != null) {
                    this.toolbar.setTitle(this.context.getString(R.string.albums_nav_addMediaToPhoto));
                }
            } else {
                this.listExpand.setVisibility(View.VISIBLE);
                this.listEmptyView.setVisibility(View.GONE);
                if (this.tagExpandListAdapter.getSelectedPosition() == -1 && item != null) {
                    this.toolbar.setTitle(this.context.getString(R.string.albums_nav_addMediaToPhoto));
                }
                this.tagExpandListAdapter.setTags(tagList);
                this.tagExpandListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns onTagPicked as an Action1 for the caller to subscribe to tag selection events.
     */
    Action1<PickTagListAdapter.TagEntry> createTagPickListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13157, new Class[0], Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13157, new Class[0], Action1.class);
        }
        return this::onTagPicked;
    }

    /**
     * Entries without a TagItem only close the menu. Otherwise the position is saved before
     * closeMenu restores it, the tag loads, and currentTagId comes from toMediaType of the entry's
     * count; for example, count 20000 gives 100.
     */
    final void onTagPicked(PickTagListAdapter.TagEntry item) {
        if (item != null) {
            this.savedPosition = this.tagListAdapter.getSelectedPosition();
            closeMenu();
            if (item.tag != null) {
                loadTag(item.tag.tag.id);
                this.toolbar.setTitle(item.tag.tag.getName());
                this.currentTagId = (long) toMediaType(item.count);
                Analytics2.trackTagPick(this.currentTagId, item.tag.tag.getName());
            }
        }
    }

    /**
     * Follows the same flow as onTagPicked but with an id supplied by the caller, and sets
     * currentTagId to that raw id rather than to a mapped type.
     */
    void onTagPickedById(PickTagListAdapter.TagEntry item, long tagId) {
        if (PatchProxy.isSupport(new Object[]{item, new Long(tagId)}, this, changeQuickRedirect, false, 13158, new Class[]{PickTagListAdapter.TagEntry.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Long(tagId)}, this, changeQuickRedirect, false, 13158, new Class[]{PickTagListAdapter.TagEntry.class, Long.TYPE}, Void.TYPE);
            return;
        }
        this.savedPosition = this.tagListAdapter.getSelectedPosition();
        closeMenu();
        loadTag(tagId);
        this.toolbar.setTitle(item.name);
        this.currentTagId = tagId;
        Analytics2.trackTagPick(this.currentTagId, item.name);
    }

    /**
     * Inflates the menu from a ViewStub found on the activity, wires both lists and their
     * adapters, builds the toolbar and subscribes to the menu's events. The stub can be inflated
     * only once, so this runs only from the constructor.
     */
    private void initViews(View rootView) {
        final View view = rootView;
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 13159, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 13159, new Class[]{View.class}, Void.TYPE);
            return;
        }
        ViewGroup menuLayout = (ViewGroup) ((ViewStub) this.activity.findViewById(R.id.pickMenuStub)).inflate();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) menuLayout.getLayoutParams();
        // The top margin equals the action bar height plus the status bar height, so the menu
        // opens just below the toolbar.
        params.topMargin = ((int) this.activity.getResources().getDimension(R.dimen.actionbar_height)) + StatusBarUtils.getStatusBarHeight(this.activity);
        menuLayout.setLayoutParams(params);
        this.maskView = (ImageView) menuLayout.findViewById(R.id.mask);
        this.maskView.setOnClickListener(this::onHeaderClick);
        // The mask starts out ignoring taps; showMenu makes it clickable, and a tap then reaches
        // onHeaderClick.
        this.maskView.setClickable(false);
        this.pickMenu = new PickMenu((ViewGroup) menuLayout.findViewById(R.id.pick_menu));
        this.pickList = (FrameLayout) menuLayout.findViewById(R.id.pick_list);
        RecyclerView recyclerView = (RecyclerView) menuLayout.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false));
        this.tagListAdapter = new PickTagListAdapter(this.activity);
        recyclerView.setAdapter(this.tagListAdapter);
        this.tagListAdapter.refresh();
        int width = DensityUtils.getScreenWidth(this.context);
        this.listExpandView = menuLayout.findViewById(R.id.list_expand_view);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.listExpandView.getLayoutParams();
        // The second panel is three quarters of the screen wide and starts at x equal to the
        // screen width, off the right edge; on a 1080 px screen it is 810 px wide at x 1080.
        lp.width = (width / 4) * 3;
        this.listExpandView.setLayoutParams(lp);
        this.listExpandView.setX((float) width);
        this.listExpand = (RecyclerView) menuLayout.findViewById(R.id.list_expand);
        this.listExpand.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        this.tagExpandListAdapter = new PickTagExpandListAdapter(this.activity);
        // Both panel adapters are created and their click streams subscribed here. listExpand
        // switches between them in showAlbum and showPeople and starts with the people adapter.
        subscribe(this.tagExpandListAdapter.getClickSubject(), createTagExpandListener());
        this.peopleListAdapter = new PeopleListAdapter(this.activity);
        this.peopleListAdapter.setMode(1);
        subscribe(this.peopleListAdapter.getClickSubject(), createPeopleListener());
        this.listExpand.setAdapter(this.peopleListAdapter);
        this.listEmptyView = (EmptyView) menuLayout.findViewById(R.id.list_empty_view);
        this.listMask = menuLayout.findViewById(R.id.list_mask);
        this.listExpandMask = menuLayout.findViewById(R.id.list_expand_mask);
        initToolbar((ViewGroup) view.findViewById(R.id.toolbar));
        subscribe(this.pickMenu.selectEvents(), this::onIndexChanged);
        subscribe(this.pickMenu.dismissEvents(), this::onMenuDismiss);
        subscribe(this.pickMenu.closeEvents(), this::onMenuClose);
        // Any scroll-state change on the tag list collapses the second panel, and when
        // currentTagId is 200, 4, 2 or 1 it resets the title to the generic add-media string.
        // listMask shows only while the list can still scroll further down.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 13203, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 13203, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                if (ViewCompat.canScrollVertically(recyclerView, 1)) {
                    PickScreen.this.listMask.setVisibility(View.VISIBLE);
                } else {
                    PickScreen.this.listMask.setVisibility(View.GONE);
                }
                PickScreen.this.collapseList(PickScreen.this.pickList);
                if (PickScreen.this.currentTagId == 200 || PickScreen.this.currentTagId == 4 || PickScreen.this.currentTagId == 2 || PickScreen.this.currentTagId == 1) {
                    PickScreen.this.toolbar.setTitle(PickScreen.this.context.getResources().getString(R.string.albums_nav_addMediaToPhoto));
                }
            }
        });
        // For the expand list, only its bottom mask is updated; it shows while more content lies
        // below.
        this.listExpand.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 13204, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, 13204, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                if (ViewCompat.canScrollVertically(recyclerView, 1)) {
                    PickScreen.this.listExpandMask.setVisibility(View.VISIBLE);
                } else {
                    PickScreen.this.listExpandMask.setVisibility(View.GONE);
                }
            }
        });
        ((SwipeRecycleView) this.listExpand).setSwipeDetector(this.gestureDetector);
    }

    /**
     * The mask tap, menu index change, dismiss and close handlers all close the menu through the
     * animated hideMenu path.
     */
    final void onHeaderClick(View view) {
        hideMenu(false);
    }

    final void onIndexChanged(Integer index) {
        hideMenu(false);
    }

    final void onMenuDismiss(Void aVoid) {
        hideMenu(false);
    }

    final void onMenuClose(Void aVoid) {
        hideMenu(false);
    }

    /**
     * For currentTagId 200, 4, 2 or 1, the title becomes the saved title and the panel expands.
     * For any other value, the title is the selected tag entry's name and the panel collapses, so
     * getSelectedItem must not return null here.
     */
    private void updateToolbar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13160, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13160, new Class[0], Void.TYPE);
        } else if (this.currentTagId != 200 && this.currentTagId != 4 && this.currentTagId != 2 && this.currentTagId != 1) {
            this.toolbar.setTitle(this.tagListAdapter.getSelectedItem().name);
            collapseList(this.pickList);
        } else {
            this.toolbar.setTitle(this.title);
            expandList(this.pickList);
        }
    }

    /**
     * Sets pickMode to 1 before updateToolbar so that the show methods accept data. It then fades
     * the mask in over 150 ms and makes it catch taps.
     */
    private void showMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13161, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13161, new Class[0], Void.TYPE);
            return;
        }
        this.pickMode = 1;
        this.pickMenu.show();
        this.maskView.animate().alpha(1.0f).setDuration(150).start();
        this.maskView.setClickable(true);
        updateToolbar();
        this.toolbar.rotateArrowUp();
    }

    /**
     * With isSkip, the menu disappears after 300 ms with no fade; the panel picks use this path.
     * Without it, the mask fades over 150 ms and the menu hides at once. In both cases pickMode
     * returns to 0 and the saved tag highlight is restored.
     */
    private void hideMenu(boolean isSkip) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSkip ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 13162, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSkip ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 13162, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.pickMode = 0;
        this.tagListAdapter.setSelectedPosition(this.savedPosition);
        if (isSkip) {
            this.handler.postDelayed(this::resetMenu, 300);
        } else {
            this.maskView.animate().alpha(0.0f).setDuration(150).start();
            this.pickMenu.hide();
        }
        this.maskView.setClickable(false);
        updateToolbar();
        this.toolbar.rotateArrowDown();
    }

    /**
     * Runs 300 ms after hideMenu(true) and snaps the mask to transparent instead of animating it.
     */
    final void resetMenu() {
        this.maskView.setAlpha(0.0f);
        this.pickMenu.hide();
    }

    /**
     * Works like hideMenu(true), but the delayed reset also restores the full list width and
     * clears both panel highlights.
     */
    private void closeMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13163, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13163, new Class[0], Void.TYPE);
            return;
        }
        this.pickMode = 0;
        this.tagListAdapter.setSelectedPosition(this.savedPosition);
        this.handler.postDelayed(this::reset, 300);
        this.maskView.setClickable(false);
        updateToolbar();
        this.toolbar.rotateArrowDown();
    }

    /**
     * Runs 300 ms after closeMenu. resetListWidth sets the sizes without animation and leaves
     * listExpanded false, so the next expandList animates again.
     */
    final void reset() {
        this.maskView.setAlpha(0.0f);
        this.pickMenu.hide();
        resetListWidth();
        clearSelections();
    }

    /**
     * The adapter mode is ChoiceOnly when choiceOnly is set and PickChoice otherwise. Preselected
     * keys are collected before any sections load, so the first updateMosaic already applies them.
     */
    private void initMosaic(PickPresenter presenter, Activity activity) {
        if (PatchProxy.isSupport(new Object[]{presenter, activity}, this, changeQuickRedirect, false, 13164, new Class[]{PickPresenter.class, Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{presenter, activity}, this, changeQuickRedirect, false, 13164, new Class[]{PickPresenter.class, Activity.class}, Void.TYPE);
            return;
        }
        this.mosaicAdapter = new MosaicConfig.MosaicAdapterBuilder(this.mosaicView).setMode(this.choiceOnly ? MosaicMode.ChoiceOnly : MosaicMode.PickChoice).build();
        if (this.preselectedMedia != null) {
            for (Media media : this.preselectedMedia) {
                this.preselectedKeys.add(media.getKey());
            }
        }
        this.mosaicView.setAdapter(this.mosaicAdapter);
        this.fastScroller.setRecyclerView(this.mosaicView);
        this.mosaicView.setFastScroller(this.fastScroller);
        // Each item click passes the clicked media, the second value of the pair, to onMediaClick.
        this.mosaicAdapter.itemClicks().subscribe(click -> onMediaClick(click.second));
        // Selection changes are throttled to the last one in each 100 ms window and delivered on
        // the main thread, where refreshToolbar(true) syncs the key sets and updates the count.
        subscribe(this.mosaicAdapter.selectionChanges().throttleLast(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()), this::onRefreshRequested);
        subscribe(presenter.getDataChanges(), this::onDataChanged);
        if (this.skipRecent) {
            // In skipRecent mode the grid is shown without its header.
            this.mosaicAdapter.setHeaderVisible(false);
        }
    }

    /**
     * The flags are checked in order. setCoverMode returns the media key. pickOnly without
     * skipRecent returns a cloud copy for images, uploading first if needed, and rejects videos
     * with a toast. directReturn returns the key. Otherwise the file path is returned, downloading
     * the file first when the path is remote.
     */
    final void onMediaClick(Media media) {
        if (this.setCoverMode) {
            finishWithMedia(media);
        } else if (this.pickOnly && !this.skipRecent) {
            if (!media.isVideo()) {
                pickCloudMedia(media);
            } else {
                ToastUtils.show(this.context, this.context.getString(R.string.sharing_toast_noSupportVideo_title));
            }
        } else if (this.directReturn) {
            finishWithMedia(media);
        } else {
            pickLocalMedia(media);
        }
    }

    /**
     * The emitted count is ignored; each throttled selection change triggers a full toolbar
     * refresh with a selection sync.
     */
    final void onRefreshRequested(Integer integer) {
        refreshToolbar(true);
    }

    /**
     * Redraws the adapter; the Boolean value is ignored, and nothing happens before initMosaic has
     * created the adapter.
     */
    final void onDataChanged(Boolean aBoolean) {
        if (this.mosaicAdapter != null) {
            this.mosaicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The cast throws ClassCastException for any Media that is not a MediaItem2. An item with a
     * cloud copy returns its id at once, a local-only item is uploaded behind a dialog that cannot
     * be cancelled, and an item with neither does nothing.
     */
    private void pickCloudMedia(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, changeQuickRedirect, false, 13165, new Class[]{Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{media}, this, changeQuickRedirect, false, 13165, new Class[]{Media.class}, Void.TYPE);
            return;
        }
        MediaItem2 mediaItem = (MediaItem2) media;
        if (mediaItem.hasCloudMedia()) {
            finishWithResource(Resource.ofMedia(mediaItem.mediaId));
        } else if (mediaItem.hasLocalMedia()) {
            final ProgressDialog dialog = new TintProgressDialog(this.context);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // The syncing message is formatted with 1 and 1, since exactly one item is uploaded.
            dialog.setMessage(String.format(this.context.getString(R.string.streams_pinnedBar_isSyncing), new Object[]{Integer.valueOf(1), Integer.valueOf(1)}));
            // The upload runs on the io scheduler and the callbacks run on the main thread, where
            // the dialog and the activity can be touched.
            this.presenter.upload(mediaItem.getLocalMedia()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Blob>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 13205, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 13205, new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    ToastUtils.show(PickScreen.this.context, PickScreen.this.context.getString(R.string.general_fail));
                    // On failure the dialog closes with a toast and the screen stays open, so the
                    // user can pick again.
                    DialogUtils.dismiss(dialog);
                }

                @Override
                public void onNext(Blob blob) {
                    if (PatchProxy.isSupport(new Object[]{blob}, this, changeQuickRedirect, false, 13206, new Class[]{Blob.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{blob}, this, changeQuickRedirect, false, 13206, new Class[]{Blob.class}, Void.TYPE);
                        return;
                    }
                    DialogUtils.dismiss(dialog);
                    PickScreen.this.finishWithResource(Resource.ofBlob(blob));
                    // The first Blob finishes the activity, and unsubscribing keeps any later
                    // emission from reaching this subscriber.
                    unsubscribe();
                }
            });
        }
    }

    /**
     * A path that does not start with "http" is returned as it is. An http path is first
     * downloaded into the download directory, with media.md5 passed along, behind a progress
     * dialog that is shown after the download starts. An empty path shows an error toast and
     * returns.
     */
    private void pickLocalMedia(final Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, changeQuickRedirect, false, 13166, new Class[]{Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{media}, this, changeQuickRedirect, false, 13166, new Class[]{Media.class}, Void.TYPE);
            return;
        }
        final String path = MediaUtils.getMediaPath(media);
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show(this.activity, R.string.media_toast_pathError);
            return;
        }
        if (path == null || !path.startsWith("http")) {
            finishWithPath(path, media);
            return;
        }
        final ProgressDialog dialog = new TintProgressDialog(this.activity);
        ((DownloadKit) ServiceLocator.getInstance().get(BeanKeys.BEAN_DOWNLOAD_KIT)).download(path, PathUtils.getDownloadDir(), CommonUtils.getDownloadMediaFileName(media), new DownloadListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(DownloadJob job) {
                if (PatchProxy.isSupport(new Object[]{job}, this, changeQuickRedirect, false, 13207, new Class[]{DownloadJob.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{job}, this, changeQuickRedirect, false, 13207, new Class[]{DownloadJob.class}, Void.TYPE);
                    return;
                }
                // Progress is set from the job's percent as each update arrives.
                dialog.setProgress(job.getPercent());
            }

            @Override
            public void onSuccess(DownloadJob job, File result) {
                if (PatchProxy.isSupport(new Object[]{job, result}, this, changeQuickRedirect, false, 13208, new Class[]{DownloadJob.class, File.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{job, result}, this, changeQuickRedirect, false, 13208, new Class[]{DownloadJob.class, File.class}, Void.TYPE);
                    return;
                }
                DialogUtils.dismiss(dialog);
                File cacheFile = MediaLoader.getDownloadOriginalFile(media);
                // The downloaded file is moved to the location MediaLoader gives for this media
                // and scanned so the media store sees it. If the rename fails, the downloaded
                // file's own path is returned without a scan.
                if (result.renameTo(cacheFile)) {
                    MediaScanUtils.scanFile(PickScreen.this.context, cacheFile);
                    PickScreen.this.finishWithPath(cacheFile.getAbsolutePath(), media);
                    return;
                }
                PickScreen.this.finishWithPath(result.getAbsolutePath(), media);
            }

            @Override
            public void onError(DownloadJob job, DownloadJob.DownloadException e) {
                if (PatchProxy.isSupport(new Object[]{job, e}, this, changeQuickRedirect, false, 13209, new Class[]{DownloadJob.class, DownloadJob.DownloadException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{job, e}, this, changeQuickRedirect, false, 13209, new Class[]{DownloadJob.class, DownloadJob.DownloadException.class}, Void.TYPE);
                    return;
                }
                DialogUtils.dismiss(dialog);
                // On failure the dialog closes and a toast shows the exception message; the screen
                // stays open.
                ToastUtils.show(App.getInstance(), "1" + e.getMessage());
            }
        }, media.md5);
        dialog.show();
    }

    /**
     * Only the resource id is returned.
     */
    private void finishWithResource(Resource resource) {
        if (PatchProxy.isSupport(new Object[]{resource}, this, changeQuickRedirect, false, 13167, new Class[]{Resource.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resource}, this, changeQuickRedirect, false, 13167, new Class[]{Resource.class}, Void.TYPE);
            return;
        }
        // The result is sent with RESULT_OK, and the activity finishes right away.
        Intent result = new Intent();
        result.putExtra("resource_id", resource.id);
        this.activity.setResult(Activity.RESULT_OK, result);
        this.activity.finish();
    }

    /**
     * Types the result intent for video or image, then adds a small thumbnail, a content Uri for
     * the file, the raw path and the media key. When a crop was requested and a messenger is set,
     * ExternalActivity is started with type "crop" before this activity finishes. Read permission
     * for the Uri is granted on the result intent.
     */
    private void finishWithPath(String path, Media media) {
        if (PatchProxy.isSupport(new Object[]{path, media}, this, changeQuickRedirect, false, 13168, new Class[]{String.class, Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, media}, this, changeQuickRedirect, false, 13168, new Class[]{String.class, Media.class}, Void.TYPE);
            return;
        }
        Uri uri;
        Intent data = new Intent();
        if (media.isVideo()) {
            data = IntentUtils.getVideoIntent(data);
        } else {
            data = IntentUtils.getImageIntent(data);
        }
        putThumbnail(data, path);
        if (media.isVideo()) {
            uri = SizeFormatter.getVideoUri(this.activity, new File(path));
        } else {
            uri = SizeFormatter.getImageUri(this.activity, new File(path));
        }
        data.setData(uri);
        data.putExtra("path", path);
        if (this.cropRequested && this.replyMessenger != null) {
            Intent intent = new Intent(this.context, ExternalActivity.class);
            intent.putExtra("type", "crop");
            intent.putExtra("messenger", this.replyMessenger);
            intent.putExtra("file_path", path);
            intent.setData(uri);
            this.context.startActivity(intent);
        }
        if (media != null) {
            data.putExtra("media_key", media.getKey().toString());
        }
        SizeFormatter.grantUriPermissions(this.activity, data, uri);
        this.activity.setResult(Activity.RESULT_OK, data);
        this.activity.finish();
    }

    /**
     * Decodes a scaled bitmap with 100 as the size argument, rotates it to match the file and
     * stores it as the "data" extra. When decoding returns null, no thumbnail is added. The method
     * is static, so its PatchProxy check passes null as the target.
     */
    private static void putThumbnail(Intent intent, String path) {
        if (PatchProxy.isSupport(new Object[]{intent, path}, null, changeQuickRedirect, true, 13169, new Class[]{Intent.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, path}, null, changeQuickRedirect, true, 13169, new Class[]{Intent.class, String.class}, Void.TYPE);
            return;
        }
        Bitmap bitmap = BitmapUtils.decodeScaled(path, 100);
        if (bitmap != null) {
            bitmap = BitmapUtils.rotate(bitmap, path);
            Logger2.log(null, "size: " + bitmap.getByteCount());
            IntentUtils.getImageIntent(intent).putExtra("data", bitmap);
        }
    }

    /**
     * Returns a single key in a "selected_media_keys" array; set-cover mode and directReturn both
     * finish this way.
     */
    public void finishWithMedia(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, changeQuickRedirect, false, 13170, new Class[]{Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{media}, this, changeQuickRedirect, false, 13170, new Class[]{Media.class}, Void.TYPE);
            return;
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("selected_media_keys", new String[]{media.getKey().toString()});
        this.activity.setResult(Activity.RESULT_OK, resultIntent);
        this.activity.finish();
    }

    /**
     * The result arrives in onNext and goes to updateMosaic with the same tagId. The grid is not
     * cleared first, so the old sections stay visible until the new list arrives.
     */
    private void loadTag(final long tagId) {
        if (PatchProxy.isSupport(new Object[]{new Long(tagId)}, this, changeQuickRedirect, false, 13171, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(tagId)}, this, changeQuickRedirect, false, 13171, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.presenter.loadMedia(tagId).subscribe(new SimpleSubscriber2<List<MosaicSection>>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onNext(List<MosaicSection> mosaicSections) {
                    if (PatchProxy.isSupport(new Object[]{mosaicSections}, this, changeQuickRedirect, false, 13210, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mosaicSections}, this, changeQuickRedirect, false, 13210, new Class[]{List.class}, Void.TYPE);
                    } else {
                        PickScreen.this.updateMosaic(mosaicSections, tagId);
                    }
                }
            });
        }
    }

    /**
     * Works like loadTag but uses the presenter's person query, and when isShared is set it jumps
     * to the top after the update.
     */
    private void loadTagAndScroll(final long tagId, final boolean isShared) {
        if (PatchProxy.isSupport(new Object[]{new Long(tagId), new Byte(isShared ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 13172, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(tagId), new Byte(isShared ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 13172, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            this.presenter.loadPersonMedia(tagId).subscribe(new SimpleSubscriber2<List<MosaicSection>>() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onNext(List<MosaicSection> mosaicSections) {
                    if (PatchProxy.isSupport(new Object[]{mosaicSections}, this, changeQuickRedirect, false, 13211, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{mosaicSections}, this, changeQuickRedirect, false, 13211, new Class[]{List.class}, Void.TYPE);
                        return;
                    }
                    PickScreen.this.updateMosaic(mosaicSections, tagId);
                    if (isShared) {
                        PickScreen.this.mosaicView.scrollToPosition(0);
                    }
                }
            });
        }
    }

    private void reloadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13173, new Class[0], Void.TYPE);
        } else {
            this.presenter.reload();
        }
    }

    /**
     * Adapter positions count one slot per section header plus one per media. With sections of 3
     * and 2 items, the first media of the second section is at position 5: header 0, media 1 to 3,
     * header 4. The first key match scrolls there, with a LinearLayoutManager aligning it to the
     * top. If nothing matches, the scroll position is unchanged.
     */
    private void scrollToMedia(List<MosaicSection> sections, Media media) {
        if (PatchProxy.isSupport(new Object[]{sections, media}, this, changeQuickRedirect, false, 13174, new Class[]{List.class, Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sections, media}, this, changeQuickRedirect, false, 13174, new Class[]{List.class, Media.class}, Void.TYPE);
            return;
        }
        int i = 0;
        for (MosaicSection section : sections) {
            i++;
            for (Media sectionMedia : section.mediaList) {
                if (sectionMedia.getKey().equals(media.getKey())) {
                    RecyclerView.LayoutManager layoutManager = this.mosaicView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(i, 0);
                        return;
                    } else {
                        layoutManager.scrollToPosition(i);
                        return;
                    }
                }
                i++;
            }
        }
    }

    /**
     * Reconciles the two key sets with the adapter's current selection. Only keys present in the
     * current media list are judged, so keys belonging to other tags are kept. Outside choice mode
     * the selection is null: preselected keys are left alone and every visible pending key is
     * dropped.
     */
    private void syncSelection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13175, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13175, new Class[0], Void.TYPE);
        } else if (!this.isSettingSections) {
            List<Media> flattenedItems = this.mosaicAdapter.getMediaList();
            Set<MediaKey> allKeys = new HashSet();
            for (Media media : flattenedItems) {
                allKeys.add(media.getKey());
            }
            Set<MediaKey> selectedKeys = null;
            if (this.mosaicAdapter.isChoiceMode()) {
                selectedKeys = this.mosaicAdapter.getSelection();
                // In choice mode, a visible preselected key that is not selected is removed,
                // because the user has deselected it.
                Iterator<MediaKey> iterator = this.preselectedKeys.iterator();
                while (iterator.hasNext()) {
                    MediaKey key = iterator.next();
                    if (allKeys.contains(key)) {
                        if (selectedKeys == null) {
                            iterator.remove();
                        } else if (!selectedKeys.contains(key)) {
                            iterator.remove();
                        }
                    }
                }
            }
            // A preselected media that the user has selected again goes back into preselectedKeys,
            // so it is not counted as a new pick.
            if (!(selectedKeys == null || selectedKeys.size() == 0 || this.preselectedMedia == null)) {
                for (Media medium : this.preselectedMedia) {
                    MediaKey key = medium.getKey();
                    if (selectedKeys.contains(key)) {
                        this.preselectedKeys.add(key);
                    }
                }
            }
            // Visible pending keys that are no longer selected are removed.
            Iterator<MediaKey> pendingIterator = this.pendingSelection.iterator();
            while (pendingIterator.hasNext()) {
                MediaKey key2 = pendingIterator.next();
                if (allKeys.contains(key2)) {
                    if (selectedKeys == null) {
                        pendingIterator.remove();
                    } else if (!selectedKeys.contains(key2)) {
                        pendingIterator.remove();
                    }
                }
            }
            // Each selected key that is not preselected becomes pending. For example, with A
            // preselected and A and B both selected while visible, the result is preselected {A}
            // and pending {B}; deselecting A later removes it from preselected.
            if (selectedKeys != null && selectedKeys.size() != 0) {
                for (MediaKey key22 : selectedKeys) {
                    if (!this.preselectedKeys.contains(key22)) {
                        this.pendingSelection.add(key22);
                    }
                }
            }
        }
    }

    /**
     * Ignores null sections, which leaves the grid, the key sets and the toolbar as they were.
     */
    private void updateMosaic(List<MosaicSection> sections, long tagId) {
        if (PatchProxy.isSupport(new Object[]{sections, new Long(tagId)}, this, changeQuickRedirect, false, 13176, new Class[]{List.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sections, new Long(tagId)}, this, changeQuickRedirect, false, 13176, new Class[]{List.class, Long.TYPE}, Void.TYPE);
            return;
        }
        if (sections != null) {
            // Must run before setSectionList, so that the selection read from the adapter still
            // refers to the old list's items.
            syncSelection();
            this.isSettingSections = true;
            this.mosaicView.setSectionList(sections);
            this.isSettingSections = false;
            Set<MediaKey> selectedKeys = new HashSet();
            for (MediaKey key : this.pendingSelection) {
                selectedKeys.add(key);
            }
            for (MediaKey key : this.preselectedKeys) {
                selectedKeys.add(key);
            }
            // Reapplies the union of pending and preselected keys to the new sections. Keys that
            // do not appear in these sections stay in the sets for later tags.
            this.mosaicAdapter.setSelection(selectedKeys);
            Media scrollTo = this.presenter.getScrollTarget();
            if (scrollTo != null) {
                scrollToMedia(sections, scrollTo);
            }
            if (sections.size() == 0) {
                this.emptyView.setIndicatorResource(R.drawable.blank_gallery).setTitleRes(R.string.library_holder_noMedia_title);
                this.emptyView.setVisibility(View.VISIBLE);
                this.mosaicView.setVisibility(View.GONE);
            } else {
                this.emptyView.setVisibility(View.GONE);
                this.mosaicView.setVisibility(View.VISIBLE);
            }
            // Passes false because the selection was synced just above.
            refreshToolbar(false);
        }
    }

    /**
     * In choiceOnly mode the finish button shows, and the pick info reads the pending count, which
     * excludes preselected keys, or defaultTitle when that count is zero. Otherwise the button
     * hides and defaultTitle shows. A non-null tagName replaces the finish text in both modes.
     */
    private void refreshToolbar(boolean updateSelection) {
        if (PatchProxy.isSupport(new Object[]{new Byte(updateSelection ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 13177, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(updateSelection ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 13177, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.choiceOnly) {
            this.toolbar.showFinish();
            if (updateSelection) {
                syncSelection();
            }
            if (this.pendingSelection.size() != 0) {
                this.toolbar.setPickInfo(this.context.getString(R.string.library_navBar_selectedMedia_title, new Object[]{Integer.valueOf(this.pendingSelection.size())}));
            } else {
                this.toolbar.setPickInfo(this.defaultTitle);
            }
            if (this.mosaicAdapter.isChoiceMode()) {
                this.toolbar.setFinishEnabled(true);
            } else {
                this.toolbar.setFinishEnabled(true);
            }
        } else {
            this.toolbar.hideFinish();
            this.toolbar.setPickInfo(this.defaultTitle);
            this.toolbar.setFinishEnabled(true);
        }
        if (this.tagName != null) {
            this.toolbar.setFinishText(this.tagName);
        }
    }

    /**
     * In set-cover mode the toolbar receives both titles, and defaultTitle becomes the set-cover
     * string that refreshToolbar shows later.
     */
    private void initToolbar(ViewGroup toolbarView) {
        if (PatchProxy.isSupport(new Object[]{toolbarView}, this, changeQuickRedirect, false, 13178, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{toolbarView}, this, changeQuickRedirect, false, 13178, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        this.toolbar = new PickToolbar(toolbarView);
        if (this.setCoverMode) {
            String onlyOneTxt = this.context.getString(R.string.people_action_setCover);
            this.toolbar.setTitles(this.defaultTitle, onlyOneTxt);
            this.defaultTitle = onlyOneTxt;
        }
        subscribe(this.toolbar.getPickAreaClicks(), this::onDoneClick);
        subscribe(this.toolbar.getFinishClicks(), this::onConfirmClick);
        subscribe(this.toolbar.getCloseClicks(), this::onReloadClick);
    }

    /**
     * Toggles the menu. Analytics are recorded only when it opens, with currentTagId narrowed to
     * an int.
     */
    final void onDoneClick(Void aVoid) {
        if (this.pickMenu.isShowing()) {
            hideMenu(false);
        } else {
            Analytics2.trackMenuOpen((int) this.currentTagId);
            showMenu();
        }
    }

    /**
     * The presenter receives both key sets only when checkSelectionLimit does not block. A final
     * syncSelection runs first, so the latest taps are counted.
     */
    final void onConfirmClick(Void aVoid) {
        if (!checkSelectionLimit()) {
            syncSelection();
            this.presenter.finishPick(this.pendingSelection, this.preselectedKeys);
        }
    }

    /**
     * The close button triggers a presenter reload rather than closing the screen.
     */
    final void onReloadClick(View view) {
        reloadData();
    }

    /**
     * Returns true when the pick must be blocked. If both limits are -1 the check is skipped, and
     * any limit of 0 or below is ignored. Example: with min 2 and max 9, one selected item shows
     * the minimum toast and returns true, ten shows the maximum toast, and five returns false. The
     * count comes from the adapter, not from the key sets.
     */
    private boolean checkSelectionLimit() {
        boolean result = true;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13179, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13179, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.minSelectCount == -1 && this.maxSelectCount == -1) {
            return false;
        } else {
            int count = this.mosaicAdapter.getSelectedCount();
            if (this.minSelectCount <= 0 || count >= this.minSelectCount) {
                if (this.maxSelectCount <= 0 || count <= this.maxSelectCount) {
                    result = false;
                } else {
                    ToastUtils.show(this.activity, this.activity.getResources().getString(R.string.media_pick_selected_max, new Object[]{Integer.valueOf(this.maxSelectCount)}));
                }
            } else {
                ToastUtils.show(this.activity, this.activity.getResources().getString(R.string.media_pick_selected_min, new Object[]{Integer.valueOf(this.minSelectCount)}));
            }
            return result;
        }
    }

    /**
     * Runs only while collapsed. Over 150 ms, it animates the given view's width from its current
     * width to a quarter of it, while the panel, first placed at the right screen edge, slides to
     * its layout position. onExpandUpdate writes each width to pickList whichever view is passed
     * in.
     */
    private void expandList(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 13180, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 13180, new Class[]{View.class}, Void.TYPE);
        } else if (!this.listExpanded) {
            this.listExpanded = true;
            // The end width is a quarter of the current width, for example 1080 to 270.
            ValueAnimator va = ValueAnimator.ofInt(new int[]{view.getWidth(), view.getWidth() / 4});
            va.setTarget(view);
            int width = DensityUtils.getScreenWidth(this.context);
            this.listExpandView.setX((float) width);
            ObjectAnimator oa_x = ObjectAnimator.ofFloat(this.listExpandView, "translationX", new float[]{0.0f});
            AnimatorSet as = new AnimatorSet();
            as.play(va).with(oa_x);
            as.setDuration(150).start();
            va.addUpdateListener(this::onExpandUpdate);
        }
    }

    /**
     * Applies each animated width value to pickList's layout params.
     */
    final void onExpandUpdate(ValueAnimator value) {
        int val = ((Integer) value.getAnimatedValue()).intValue();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.pickList.getLayoutParams();
        lp.width = val;
        this.pickList.setLayoutParams(lp);
    }

    /**
     * Runs only while expanded. The width grows from a quarter of the screen to the full screen
     * while the panel translates right by its own width, which is three quarters of the screen.
     */
    private void collapseList(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 13181, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 13181, new Class[]{View.class}, Void.TYPE);
        } else if (this.listExpanded) {
            this.listExpanded = false;
            int width = DensityUtils.getScreenWidth(this.context);
            ValueAnimator va = ValueAnimator.ofInt(new int[]{width / 4, width});
            va.setTarget(view);
            ObjectAnimator oa_x = ObjectAnimator.ofFloat(this.listExpandView, "translationX", new float[]{(float) this.listExpandView.getWidth()});
            AnimatorSet as = new AnimatorSet();
            as.play(va).with(oa_x);
            as.setDuration(150).start();
            va.addUpdateListener(this::onCollapseUpdate);
        }
    }

    /**
     * Applies each animated width value to pickList's layout params, the same way onExpandUpdate
     * does.
     */
    final void onCollapseUpdate(ValueAnimator value) {
        int val = ((Integer) value.getAnimatedValue()).intValue();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.pickList.getLayoutParams();
        lp.width = val;
        this.pickList.setLayoutParams(lp);
    }

    /**
     * Returns onPersonClick as an Action1 for the people adapter's click stream.
     */
    private Action1<Person> createPeopleListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13182, new Class[0], Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13182, new Class[0], Action1.class);
        }
        return this::onPersonClick;
    }

    /**
     * Loads the person's media and titles the screen with the person's name, or with the unlabeled
     * string when the name is empty. It sets currentTagId to 200, so updateToolbar later expands
     * the panel, and hides the menu through the delayed path.
     */
    final void onPersonClick(Person person) {
        if (person != null) {
            this.savedPosition = this.tagListAdapter.getSelectedPosition();
            loadTagAndScroll(person.id, false);
            if (TextUtils.isEmpty(person.name)) {
                this.title = this.context.getString(R.string.people_type_unlabeled);
            } else {
                this.title = person.name;
            }
            this.toolbar.setTitle(this.title);
            this.currentTagId = 200;
            Analytics2.trackTagPick(this.currentTagId, person.name);
            hideMenu(true);
        }
    }

    /**
     * Returns onTagExpandClick as an Action1 for the album adapter's click stream.
     */
    private Action1<PickTagExpandListAdapter.TagEntry> createTagExpandListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13183, new Class[0], Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13183, new Class[0], Action1.class);
        }
        return this::onTagExpandClick;
    }

    /**
     * currentTagId takes the tag's own type, which later decides whether updateToolbar expands the
     * panel; the title is saved for that case.
     */
    final void onTagExpandClick(PickTagExpandListAdapter.TagEntry tag) {
        if (tag != null) {
            this.savedPosition = this.tagListAdapter.getSelectedPosition();
            loadTag(tag.tag.id);
            this.toolbar.setTitle(tag.tag.name);
            this.currentTagId = tag.tag.type;
            this.title = tag.tag.name;
            Analytics2.trackTagPick(this.currentTagId, tag.tag.name);
            hideMenu(true);
        }
    }

    /**
     * Restores the tag list to full screen width and moves the panel back to x equal to the screen
     * width, without animation. Clearing listExpanded lets the next expandList animate.
     */
    private void resetListWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13184, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13184, new Class[0], Void.TYPE);
            return;
        }
        this.listExpanded = false;
        int width = DensityUtils.getScreenWidth(this.context);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.pickList.getLayoutParams();
        lp.width = width;
        this.pickList.setLayoutParams(lp);
        this.listExpandView.setX((float) width);
    }

    /**
     * -1 means nothing is highlighted in either panel adapter.
     */
    private void clearSelections() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13185, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13185, new Class[0], Void.TYPE);
            return;
        }
        this.tagExpandListAdapter.setSelectedPosition(-1);
        this.peopleListAdapter.setSelectedPosition(-1);
    }

    /**
     * Collapses the second panel when a mostly horizontal fling happens on the expand list.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set in onDown and used in onFling whenever the detector passes no start event.
         */
        MotionEvent lastDownEvent = null;

        GestureListener() {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (PatchProxy.isSupport(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 13212, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 13212, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
            }
            // Fall back to the last touch-down event when the detector passes none.
            if (e1 == null) {
                e1 = this.lastDownEvent;
            }
            if (e1 == null || e2 == null) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            // A fling counts when vertical travel is under 100 px, horizontal speed is at least
            // 100 px/s and horizontal travel is at least 50 px, in either direction. For example,
            // dx -120, dy 30 and velocityX 800 collapse the panel.
            if (Math.abs(e2.getY() - e1.getY()) < 100.0f && Math.abs(velocityX) >= 100.0f && Math.abs(dx) >= 50.0f) {
                PickScreen.this.collapseList(PickScreen.this.pickList);
                if (PickScreen.this.currentTagId == 200 || PickScreen.this.currentTagId == 4 || PickScreen.this.currentTagId == 2 || PickScreen.this.currentTagId == 1) {
                    PickScreen.this.toolbar.setTitle(PickScreen.this.context.getResources().getString(R.string.albums_nav_addMediaToPhoto));
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Keeps the event for the onFling fallback and reports the down as handled.
            this.lastDownEvent = e;
            return true;
        }
    }
}
