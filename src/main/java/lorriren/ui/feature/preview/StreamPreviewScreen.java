/*
 * Drives a full-screen pager that previews a list of media. It binds its views, builds the pager
 * adapter, keeps the toolbar title, download menu title and feed caption in step with the selected
 * page, and routes toolbar, menu and overlay events. User actions leave the class as emissions on
 * public RxJava subjects, and download progress is shown through the listener that
 * createDownloadListener returns. The preview closes at once when the list turns empty or back is
 * pressed, or through finishPreview, which runs the pager's exit animation whose end closes the
 * host. Many methods first ask PatchProxy whether patchRedirect takes the call; if it does, the
 * arguments go to accessDispatch and the method's own body is skipped.
 */
package lorriren.ui.feature.preview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.App;
import lorriren.ExpandState;
import lorriren.Analytics2;
import lorriren.AnalyticsPage;
import lorriren.PageEvent;
import lorriren.FileSizeFormatter;
import lorriren.common.ui.player.VideoPlayer;
import lorriren.StatusBarUtils;
import lorriren.PreviewDataSource;
import rx.Observable;
import rx.subjects.PublishSubject;
import lorriren.R;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.DensityUtils;
import lorriren.common.util.MathUtils;
import lorriren.common.util.PathUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.User;
import lorriren.model.data.PreviewInfo;
import lorriren.presentation.download.job.DownloadJob;
import lorriren.presentation.download.job.DownloadListener;
import lorriren.model.media.MediaUtils;
import lorriren.preview.cview.RectProvider;
import lorriren.sharedalbum.widget.WrapExpandableTextView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.PhotoToolOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StreamPreviewScreen extends AbsPreviewScreen {
    /**
     * Consulted by the outer-class PatchProxy.isSupport checks; when it routes a call,
     * accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Index of the page last chosen by showMedia or refreshMediaList; refreshMediaList clamps it
     * into range, and onPageSelected passes it to updateOrientation as the previous index.
     */
    public int currentPosition;
    /**
     * Menu actions publish on these subjects: download emits the single current media, and the
     * list-typed ones get a one-element list holding it.
     */
    public PublishSubject<List<Media>> saveToLibSubject = PublishSubject.create();
    public PublishSubject<Media> downloadSubject = PublishSubject.create();
    public PublishSubject<Media> mediaSubject = PublishSubject.create();
    public PublishSubject<List<Media>> shareAlbumSubject = PublishSubject.create();
    public PublishSubject<List<Media>> removeFromStreamSubject = PublishSubject.create();
    public PublishSubject<List<Media>> addToAlbumSubject = PublishSubject.create();
    public PublishSubject<List<Media>> listSubject = PublishSubject.create();
    public PublishSubject<Media> selectedMediaSubject = PublishSubject.create();
    /**
     * Bound by ButterKnife in the constructor, so these view fields are null before binding and
     * after unbind.
     */
    @BindView(R.id.toolbar_hider_layout)
    public PhotoToolOverlay photoToolOverlay;
    @BindView(R.id.toolbar)
    ExToolbar toolbar;
    @BindView(R.id.edit_toolbar)
    ExToolbar editToolbar;
    @BindView(R.id.full_screen_download_button)
    Button fullScreenDownloadButton;
    @BindView(R.id.rotate_screen)
    ImageView rotateScreen;
    @BindView(R.id.tv_feed_content)
    WrapExpandableTextView tvFeedContent;
    // id
    private final long streamId;
    private final PreviewDataSource dataSource;
    private List<User> previewItems = new ArrayList<>();
    /**
     * Exposed only as Observable through the getters below, so callers can subscribe but get no
     * emitting handle from this class.
     */
    private PublishSubject<PageEvent> pageEvents = PublishSubject.create();
    private PublishSubject<PreviewInfo> primaryInfo = PublishSubject.create();
    private PublishSubject<PreviewInfo> secondaryInfo = PublishSubject.create();
    // UI
    private final Activity hostActivity;
    private final Context appContext;
    /**
     * When null, closing the preview finishes hostActivity; otherwise this host is dismissed
     * instead. The same choice is made on an empty list, on back and at the end of the exit
     * animation.
     */
    private final SectionChangeListener popupHost;
    private TextView extraTitleView;
    private View rootView;
    private Menu toolbarMenu;
    /**
     * Given to the adapter and told the current media on page changes and on exit; it may be null,
     * which onPageSelected and finishPreview check.
     */
    private RectProvider previewListener;
    private CharSequence feedContent;
    private boolean isInitialized = false;
    private Animation.AnimationListener animationListener;
    // status
    private boolean hasOriginalFlag = false;
    private boolean isToolbarLocked = false;
    /**
     * Set once by finishPreview so that repeated calls start only one exit.
     */
    private boolean isExiting = false;

    /**
     * Setup order matters: views are bound first because the toolbar, stub and caption view are
     * read right after, and initListeners runs last since it builds the adapter and registers
     * listeners on the bound views.
     */
    public StreamPreviewScreen(Activity hostActivity, SectionChangeListener popUpWindowListener, long streamId, long feedId,
                               View rootView, PreviewDataSource dataSource, RectProvider cViewListener, CharSequence feedContent,int type) {
        this.hostActivity = hostActivity;
        // The context comes from the root view, not the activity, and is used for colours and
        // string resources.
        this.appContext = rootView.getContext();
        this.streamId = streamId;
        this.dataSource = dataSource;
        this.popupHost = popUpWindowListener;
        this.rootView = rootView;
        this.feedContent = feedContent;

        ButterKnife.bind(this, rootView);

        previewListener = cViewListener;

        // A ViewStub can be inflated only once, so the extra title view is created here a single
        // time and kept in extraTitleView.
        ViewStub stub = (ViewStub) toolbar.findViewById(R.id.extra_stub);
        stub.setLayoutResource(R.layout.toolbar_preview_extra);
        extraTitleView = (TextView) stub.inflate().findViewById(R.id.extra_title);
        extraTitleView.setGravity(Gravity.CENTER);
        toolbar.setNavigationIcon(R.drawable.ic_navbar_back);
        toolbar.setOverflowIcon(hostActivity.getResources().getDrawable(R.drawable.more_1));
        // Type 4 selects the feed menu; every other value, 5 included, gets the context menu.
        if (type == 5) {
            toolbar.inflateMenu(R.menu.stream_preview_context);
        }else if(type == 4){
            toolbar.inflateMenu(R.menu.stream_feed_preview);
        }else {
            toolbar.inflateMenu(R.menu.stream_preview_context);
        }
        // Kept so updateTitle can retitle the download item; it must be read after inflateMenu to
        // hold the chosen items.
        toolbarMenu = toolbar.getMenu();

        editToolbar.setNavigationIcon(R.drawable.ic_navbar_back);
        toolbar.setTitleTextColor(DensityUtils.getColor(appContext, R.color.font_white));

        // The full-screen download button starts hidden; the download listener only changes its
        // text.
        fullScreenDownloadButton.setVisibility(View.GONE);

        // The padding listener is attached only when the caption view exists and the account
        // manager reports a navigation bar.
        if (tvFeedContent != null && AccountManager.getInstance().hasNavigationBar(appContext)) {
            tvFeedContent.setOnFitSystemWindowsListener(new FitWindowsListener(this, hostActivity));

        }
        initListeners();
    }

    /**
     * Copies the caption's own padding onto its FrameLayout parent and adds the navigation-bar
     * height at the bottom; for example a caption bottom padding of 8 and a 48 px bar give the
     * parent a bottom padding of 56. The parent must be a FrameLayout or the cast fails.
     */
    final void adjustFeedPadding(Activity hostActivity, Rect leftRect) {
        FrameLayout parent = (FrameLayout) tvFeedContent.getParent();
        int bottomPadding = StatusBarUtils.getNavigationBarHeight(hostActivity);
        parent.setPadding(tvFeedContent.getPaddingLeft(), tvFeedContent.getPaddingTop(), tvFeedContent.getPaddingRight(),
                tvFeedContent.getPaddingBottom() + bottomPadding);
    }

    public Observable<PageEvent> getPageEvents() {
        return pageEvents;
    }

    public Observable<PreviewInfo> getPrimaryInfo() {
        return primaryInfo;
    }

    public Observable<PreviewInfo> getSecondaryInfo() {
        return secondaryInfo;
    }

    /**
     * Scans for the item whose key equals mediaKey and hands the list and that index to
     * refreshMediaList. If no key matches, currentPosition keeps its earlier value and is then
     * clamped: with 3 items and an old position of 5 the pager lands on index 2. mediaList must be
     * non-null, since its size is read before any null check.
     */
    public void showMedia(List<Media> mediaList, MediaKey mediaKey) {
        if (!PatchProxy.isSupport(new Object[]{mediaList, mediaKey}, this, patchRedirect, false, 14038,
                new Class[]{List.class, MediaKey.class}, Void.TYPE)) {
            int currentPosition;
            for (currentPosition = 0; currentPosition < mediaList.size(); currentPosition++) {
                Media nextMedia = mediaList.get(currentPosition);
                if (nextMedia.getKey().equals(mediaKey)) {
                    this.currentPosition = currentPosition;
                    break;
                }
            }
            refreshMediaList(mediaList, this.currentPosition);
        } else {
            PatchProxy.accessDispatch(new Object[]{mediaList, mediaKey}, this, patchRedirect, false, 14038,
                    new Class[]{List.class, MediaKey.class}, Void.TYPE);
        }
    }

    /**
     * A null list is ignored and an empty list closes the preview. Otherwise the position is
     * clamped to 0..size-1, and the adapter gets the list and is notified before the pager moves,
     * so setCurrentItem and the title's page count see the new size.
     */
    private void refreshMediaList(List<Media> mediaList, int position) {
        if (PatchProxy.isSupport(new Object[]{mediaList, position}, this, patchRedirect, false,
                14039, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaList, position}, this, patchRedirect, false,
                    14039, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
        } else if (mediaList != null) {
            if (mediaList.size() == 0) {
                if (popupHost == null) {
                    hostActivity.finish();
                } else {
                    popupHost.dismiss();
                }
            } else {
                currentPosition = MathUtils.clamp(position, 0, mediaList.size() - 1);
                adapter.setMediaList(mediaList);
                adapter.notifyDataSetChanged();

                viewPager.setCurrentItem(currentPosition);
                updateTitle(currentPosition);
                showFeedContent(feedContent);
            }
        }
    }

    /**
     * Reports the top bar's visibility, the same test that toggleToolOverlay and the show and hide
     * helpers use.
     */
    public boolean isToolOverlayVisible() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14040,
                new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    14040, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return photoToolOverlay.isTopBarVisible();
    }

    public void setToolOverlayVisible(boolean _visible) {
        // The boolean travels to the dispatcher as a Byte, 1 for true and 0 for false; setActive
        // and setFullscreen encode it the same way.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(_visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                14041, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(_visible ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                    14041, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        photoToolOverlay.setVisible(_visible);
    }

    /**
     * Returns a fixed offset of 0.
     */
    public int getTopOffset() {
        return 0;
    }

    /**
     * Stores the given list reference as is.
     */
    public void setPreviewItems(List<User> items) {
        previewItems = items;
    }

    @Override
    public Media getCurrentMedia() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14042,
                new Class[0], Media.class)) {
            return (Media) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    14042, new Class[0], Media.class);
        }
        // Delegates to the adapter; updateTitle guards against a null result.
        return adapter.getCurrentMedia();
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14044,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14044,
                    new Class[0], Void.TYPE);
            return;
        }
        // Records the preview page with the current media's id before the adapter and pager are
        // told they are shown.
        long id = MediaUtils.getMediaId(getCurrentMedia());
        Analytics2.trackPage(AnalyticsPage.PREVIEW, Long.valueOf(id), "media");
        adapter.onShow();
        viewPager.onShow();
    }

    @Override
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14045,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14045,
                    new Class[0], Void.TYPE);
            return;
        }
        // Reverses show: the adapter and pager are told first, then the page is tracked again
        // without an id.
        adapter.onHide();
        viewPager.onHide();
        Analytics2.trackPage(AnalyticsPage.PREVIEW);
    }

    @Override
    public void release() {
    }

    @Override
    public void setActive(boolean active) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(active ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                14046, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(active ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                    14046, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The rotate button is shown only while this screen is active.
        rotateScreen.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFullscreen(boolean full) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(full ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                14047, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(full ? (byte) 1 : (byte) 0)}, this, patchRedirect, false,
                    14047, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Stores the state in the inherited hidden flag and passes it on to the adapter.
        hidden = full;
        adapter.setFullscreen(full);
    }

    private void initAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14048,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14048,
                    new Class[0], Void.TYPE);
            return;
        }
        // The adapter takes the current rect provider, and setRectProvider later pushes any
        // replacement into it; each listener wrapper receives this screen.
        adapter = new PhotoPagerAdapter(hostActivity, previewListener);
        adapter.setTapListener(new AdapterTapListener(this));
        adapter.setScrollListener(new AdapterScrollListener(this));
        adapter.setDownloadListener(new AdapterDownloadListener(this));
        viewPager.setAdapter(adapter);
        viewPager.setup();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, 14075,
                        new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, patchRedirect, false, 14075,
                            new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The stored currentPosition goes in as the old index and the selected page as the
                // new one; then the rect provider, title and caption are refreshed for the new
                // page.
                updateOrientation(hostActivity, currentPosition, position);
                if (previewListener != null) {
                    previewListener.setCurrentMedia(adapter.getCurrentMedia());
                }
                updateTitle(position);
                showFeedContent(feedContent);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // ********** //
    //  ACTIONS
    // ********** //

    final void toggleToolOverlay(int layerId, int position) {
        // Both arguments are ignored; the overlay simply flips between shown and hidden.
        if (photoToolOverlay.isTopBarVisible()) {
            hideToolOverlay();
        } else {
            showToolOverlay();
        }
    }


    final void onPlayVideoClick(View v) {
        // Only video items start the player; photos fall through with no effect. The adapter must
        // have a current media here, since isVideo is called on it directly.
        Media media = adapter.getCurrentMedia();
        if (media.isVideo()) {
            Analytics2.trackEvent("playVideo", MediaUtils.getMediaId(getCurrentMedia()));
            VideoPlayer.play(appContext, media);
        }
    }

    final void setToolbarLocked(boolean locked) {
        // Unlocking also hides the overlay; locking only records the flag.
        isToolbarLocked = locked;
        if (!locked) {
            hideToolOverlay();
        }
    }

    private void showFeedContent(CharSequence feedText) {
        if (!PatchProxy.isSupport(new Object[]{feedText}, this, patchRedirect, false, 14049,
                new Class[]{CharSequence.class}, Void.TYPE)) {
            // TextUtils.isEmpty treats null and zero-length text alike, so both hide the caption.
            // The same caption is reapplied on every page change, since onPageSelected and
            // refreshMediaList both call here.
            if (TextUtils.isEmpty(feedText)) {
                tvFeedContent.setVisibility(View.GONE);
            } else {
                tvFeedContent.setContent(feedText.toString());
                // Expand and collapse clicks go to one shared listener instance.
                tvFeedContent.setExpandOrContractClickListener(ExpandClickListener.INSTANCE);
                tvFeedContent.setVisibility(View.VISIBLE);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{feedText}, this, patchRedirect, false, 14049,
                    new Class[]{CharSequence.class}, Void.TYPE);
        }
    }

    static final void trackShowMoreWords(ExpandState expandState) {
        // Records the same click whatever the expand state.
        Analytics2.trackClick("showMoreWords");
    }

    public void showMediaAt(List<Media> list, int position) {
        if (!PatchProxy.isSupport(new Object[]{list, Integer.valueOf(position)}, this, patchRedirect,
                false, 14050, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            // The pager is not moved now; the list and position are wrapped in a task that the
            // pager runs once it is ready.
            viewPager.postWhenReady(new PagerScrollTask(this, list, position));
        } else {
            PatchProxy.accessDispatch(new Object[]{list, Integer.valueOf(position)}, this,
                    patchRedirect, false, 14050, new Class[]{List.class, Integer.TYPE},
                    Void.TYPE);
        }
    }

    // ********** //
    //  Utility
    // ********** //

    final void showMediaList(List list, int position) {
        // Package-level entry to refreshMediaList, so callers get the same null, empty and
        // clamping rules.
        refreshMediaList(list, position);
    }

    // ********** //
    //  IMPLEMENTATION
    // ********** //

    private void initListeners() {
        // initAdapter must run first, because the animation listener built below is handed to the
        // adapter at the end of this method.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14051, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14051, new Class[0], Void.TYPE);
            return;
        }
        initAdapter();

        rotateScreen.setOnClickListener(new RotateClickListener(this));
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        toolbar.setOnOverFlowButtonClickListener(OverflowClickListener.INSTANCE);
        toolbar.setOnMenuItemClickListener(new MenuClickListener(this));
        // Overlay events are subscribed through the inherited subscribe helper with a listener
        // bound to this screen.
        subscribe(photoToolOverlay.getEventObservable(), new OverlayToggleListener(this));

        animationListener = new Animation.AnimationListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 14076,
                        new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 14076,
                            new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // The overlay is hidden as soon as the exit animation starts.
                hideToolOverlay();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 14077,
                        new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 14077,
                            new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // Any exception from dismiss is swallowed, so the back event below is still
                // tracked. Without a popup host the activity is finished instead.
                try {
                    if (popupHost == null) {
                        hostActivity.finish();
                    } else {
                        popupHost.dismiss();
                    }
                } catch (Exception e) {
                }
                Analytics2.trackEvent("back", "scroll");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        // The same listener instance is later passed to animateExit by attachListeners.
        adapter.setAnimationListener(animationListener);
    }

    final void onRotateClick(View v) {
        // Hides the rotate button and fixes the activity to portrait; setActive(true) shows the
        // button again.
        rotateScreen.setVisibility(View.GONE);
        hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    final void onBackClick(View v) {
        // Closes the preview at once, with no exit animation, unlike finishPreview.
        if (popupHost == null) {
            hostActivity.finish();
        } else {
            popupHost.dismiss();
        }
    }

    static final void trackMoreClick() {
        // One overflow click yields two analytics records, an event and a click.
        Analytics2.trackEvent("clickMore", new Object[0]);
        Analytics2.trackClick("clickPreviewMore");
    }

    final boolean onMenuItemClick(MenuItem item) {
        // The current media is wrapped in a one-element list for the list-typed subjects. Every
        // click is reported as handled, including ids not matched below.
        Media target = getCurrentMedia();
        List<Media> targets = CollectionUtils.newArrayList(new Media[]{target});
        long id;
        switch (item.getItemId()) {
            case R.id.action_download:
                // Download and add-to-album also log the media id before emitting.
                id = MediaUtils.getMediaId(target);
                Analytics2.trackEvent("clickDownload", Long.valueOf(id), "media");
                downloadSubject.onNext(target);
                break;
            case R.id.action_share_album:
                shareAlbumSubject.onNext(targets);
                break;
            case R.id.action_remove_media_from_stream:
                removeFromStreamSubject.onNext(targets);
                break;
            case R.id.action_save_to_lib:
                saveToLibSubject.onNext(targets);
                break;
            case R.id.action_add_to_album:
                id = MediaUtils.getMediaId(target);
                Analytics2.trackEvent("clickAddToPersonal", Long.valueOf(id), "media");
                addToAlbumSubject.onNext(targets);
                break;
        }
        return true;
    }

    final void onSurfaceTap(Object item) {
        // A surface tap only hides the overlay; the tapped item is ignored.
        hideToolOverlay();
    }

    public void finishPreview() {
        // The isExiting flag makes this run once; nothing in this class clears it, so later calls
        // do nothing.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14052, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14052, new Class[0], Void.TYPE);
        } else if (!isExiting) {
            isExiting = true;
            // The rect provider is given the current media before the exit starts, as
            // onPageSelected also does.
            if (previewListener != null) {
                previewListener.setCurrentMedia(getCurrentMedia());
            }
            // The overlay is hidden temporarily, then the next step is posted on a new Handler,
            // which runs it on the calling thread's looper after the current message.
            photoToolOverlay.hideTemporarily();
            new Handler().post(new ShowToolbarTask(this));
        }
    }

    final void attachListeners() {
        // Starts the pager's exit animation with the rect provider and the shared animation
        // listener, whose onAnimationEnd closes the preview.
        viewPager.animateExit(previewListener, animationListener);
    }

    private void updateTitle(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, patchRedirect, false, 14053, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, patchRedirect, false, 14053, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The title is left unchanged when the adapter has no current media.
        Media media = adapter.getCurrentMedia();
        if (media != null) {
            int size = adapter.getCount();
            // Position is 0-based and the label 1-based: index 2 in a 5-item list reads 3 / 5.
            String sizeStr = String.format("%d / %d", new Object[]{Integer.valueOf(position + 1), Integer.valueOf(size)});
            extraTitleView.setText(sizeStr);
            // States 1 and 4 clear hasOriginalFlag and 2 sets it; any other value keeps the
            // earlier flag.
            switch (MediaUtils.getOriginalState(media)) {
                case 1:
                    hasOriginalFlag = false;
                    break;
                case 2:
                    hasOriginalFlag = true;
                    break;
                case 4:
                    hasOriginalFlag = false;
                    break;
            }
            // The download item is retitled with the current media's formatted file size on every
            // page change.
            toolbarMenu.findItem(R.id.action_download).setTitle(String.format(appContext.getResources().getString(R.string.media_toast_isDownloadingOriginal), new Object[]{FileSizeFormatter.format(getCurrentMedia().fileSize)}));
        }
    }

    private void showToolOverlay() {
        // Shows the overlay only when the top bar is hidden, so a visible overlay is not shown
        // again; hideToolOverlay below mirrors this check.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14054,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14054,
                    new Class[0], Void.TYPE);
        } else if (!photoToolOverlay.isTopBarVisible()) {
            photoToolOverlay.show();
        }
    }

    private void hideToolOverlay() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14055, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14055, new Class[0], Void.TYPE);
        } else if (photoToolOverlay.isTopBarVisible()) {
            photoToolOverlay.hide();
        }
    }

    public void setRectProvider(RectProvider previewListener) {
        // Keeps the new provider for page changes and the exit, and forwards it to the adapter,
        // which the constructor has already created.
        if (PatchProxy.isSupport(new Object[]{previewListener}, this, patchRedirect, false, 14059, new Class[]{RectProvider.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{previewListener}, this, patchRedirect, false, 14059, new Class[]{RectProvider.class}, Void.TYPE);
            return;
        }
        this.previewListener = previewListener;
        adapter.setRectProvider(previewListener);
    }

    public DownloadListener createDownloadListener(final Media media) {
        // Each call returns a new listener that reports through the full-screen download button
        // and toasts. The media argument decides only the photo or video word on success; the
        // sizes shown are read from the current page.
        if (PatchProxy.isSupport(new Object[]{media}, this, patchRedirect, false, 14060, new Class[]{Media.class}, DownloadListener.class)) {
            return (DownloadListener) PatchProxy.accessDispatch(new Object[]{media}, this, patchRedirect, false, 14060, new Class[]{Media.class}, DownloadListener.class);
        }
        return new DownloadListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onStart() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14078, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14078, new Class[0], Void.TYPE);
                } else {
                    ToastUtils.show(App.getInstance(), (int) R.string.media_toast_isDownloading);
                }
            }

            @Override
            public void onProgress(DownloadJob job) {
                if (PatchProxy.isSupport(new Object[]{job}, this, patchRedirect, false, 14079, new Class[]{DownloadJob.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{job}, this, patchRedirect, false, 14079, new Class[]{DownloadJob.class}, Void.TYPE);
                    return;
                }
                // Progress puts the job's percent into the button text.
                fullScreenDownloadButton.setText(String.format(appContext.getResources().getString(R.string.media_pinnedBar_isDownloading_title), new Object[]{Integer.valueOf(job.getPercent())}));
            }

            @Override
            public void onSuccess(DownloadJob downloadJob, File file) {
                if (PatchProxy.isSupport(new Object[]{downloadJob, file}, this, patchRedirect, false,
                        14080, new Class[]{DownloadJob.class, File.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{downloadJob, file}, this, patchRedirect, false,
                            14080, new Class[]{DownloadJob.class, File.class}, Void.TYPE);
                    return;
                }
                // On success the button text returns to the size label.
                fullScreenDownloadButton.setText(String.format(appContext.getString(R.string.media_toast_isDownloadingOriginal), new Object[]{FileSizeFormatter.format(getCurrentMedia().fileSize)}));
                String word = media.isVideo() ? appContext.getString(R.string.media_type_video) : appContext.getString(R.string.media_type_photo);
                String filePath = PathUtils.getDownloadDir();
                String parentPath = new File(filePath).getParent();
                // The toast names only the last two parts of the download directory:
                // /sdcard/Pictures/Saved shows as Pictures/Saved.
                String localPath = new File(parentPath).getName() + "/" + new File(filePath).getName();
                ToastUtils.show(App.getInstance(), App.getInstance().getString(R.string.media_toast_downloadToLorriren, new Object[]{word, localPath}));
            }

            @Override
            public void onFailure(DownloadJob hashId, DownloadJob.DownloadException e) {
                if (PatchProxy.isSupport(new Object[]{hashId, e}, this, patchRedirect, false,
                        14081, new Class[]{DownloadJob.class, DownloadJob.DownloadException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{hashId, e}, this, patchRedirect, false,
                            14081, new Class[]{DownloadJob.class, DownloadJob.DownloadException.class}, Void.TYPE);
                    return;
                }
                // Failure also restores the size label, and the toast carries the exception
                // message.
                fullScreenDownloadButton.setText(String.format(appContext.getResources().getString(R.string.media_toast_isDownloadingOriginal), new Object[]{FileSizeFormatter.format(getCurrentMedia().fileSize)}));
                ToastUtils.show(App.getInstance(), (int) R.string.sync_toast_didNotDownload_title, e.getMessage());
            }
        };
    }

}
