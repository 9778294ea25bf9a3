/*
 * Runs the full-screen media preview. It binds the layout with ButterKnife, builds a
 * PreviewAdapter for the ViewPager, and keeps the toolbar, bottom bar, download button and upload
 * indicator in step with whichever media the pager shows. Many user actions are not carried out
 * here: they publish the affected media on one of the public PublishSubjects, and outside code
 * subscribes to those. The constructor must run first, because it binds views, inflates the
 * toolbar extra views and ends in setupViews, which creates the adapter that most other methods
 * read. Closing goes through handleBack, then checkVipStatus, then an exit animation whose end
 * dismisses the fragment.
 */
package lorriren.ui.feature.preview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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

import lorriren.AccountManager;
import rx.functions.Action1;
import lorriren.ActionFactory;
import lorriren.ActivityResultParser;
import lorriren.Analytics2;
import lorriren.Analytics2;
import lorriren.AnalyticsPage;
import lorriren.App;
import lorriren.BackupStates;
import lorriren.BeanKeys;
import lorriren.DateFormatter;
import lorriren.ErrorActions;
import lorriren.ErrorMessages;
import lorriren.FileSizeFormatter;
import lorriren.MediaSource;
import lorriren.Navigator2;
import rx.Observable;
import lorriren.R;
import lorriren.ResponseUnwrapper;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.StatusBarUtils;
import rx.subjects.PublishSubject;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import lorriren.TimeUtils;
import lorriren.common.ui.player.VideoPlayer;
import lorriren.backup.BackupDetail;
import lorriren.common.ui.toast.ToastHolder;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.Logger2;
import lorriren.common.util.MathUtils;
import lorriren.common.util.PathUtils;
import lorriren.common.util.ToastUtils;
import lorriren.common.util.ViewUtils3;
import lorriren.model.AppModel;
import lorriren.model.LibraryModel;
import lorriren.model.SessionModel;
import lorriren.model.api.response.NRemarkResponse;
import lorriren.model.data.Album;
import lorriren.model.data.LocalFileMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.MediaKey;
import lorriren.preview.cview.RectProvider;
import lorriren.presentation.download.job.DownloadJob;
import lorriren.presentation.download.job.DownloadListener;
import lorriren.presentation.download.job.MediaDownloadJob;
import lorriren.model.media.MediaUtils;
import lorriren.presentation.module.service.GioneeEditorService;
import lorriren.presentation.module.service.GioneeService;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.InsetStatusBarFrameLayout;
import lorriren.ui.widget.PhotoToolOverlay;
import lorriren.ui.widget.VipPayTipView;
import lorriren.ui.widget.guide.animation.PreviewDropDownAnimation;
import lorriren.ui.widget.notify.GuideBubble;
import lorriren.ui.widget.notify.UploadProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreviewScreen extends AbsPreviewScreen {
    /**
     * Outbound event streams, one per action; most carry a list built from the current media. A
     * PublishSubject delivers only to subscribers attached at emission time, so an action fired
     * before outside code subscribes is lost.
     */
    public PublishSubject<List<Media>> shareToStreamSubject = PublishSubject.create();
    public PublishSubject<List<Media>> deleteSubject = PublishSubject.create();
    public PublishSubject<Media> currentMediaSubject = PublishSubject.create();
    public PublishSubject<List<Media>> deleteClickSubject = PublishSubject.create();
    public PublishSubject<List<Media>> recoverySubject = PublishSubject.create();
    public PublishSubject<List<Media>> backupConsistencySubject = PublishSubject.create();
    public PublishSubject<List<Media>> deleteConsistencySubject = PublishSubject.create();
    public PublishSubject<List<Media>> shareSubject = PublishSubject.create();
    public PublishSubject<List<Media>> removeFromPeopleSubject = PublishSubject.create();
    public PublishSubject<List<Media>> removeFromEntitySubject = PublishSubject.create();
    public PublishSubject<List<Media>> removeFromTagSubject = PublishSubject.create();
    public PublishSubject<List<Media>> downloadSubject = PublishSubject.create();
    public PublishSubject<List<Media>> encryptSubject = PublishSubject.create();
    public PublishSubject<List<Media>> decryptSubject = PublishSubject.create();
    public PublishSubject<Album> mediaTypeSubject = PublishSubject.create();
    public PublishSubject<Long> mediaIdSubject = PublishSubject.create();
    public PublishSubject<List<Media>> slideshowSubject = PublishSubject.create();
    public PublishSubject<List<Media>> backupSubject = PublishSubject.create();
    public PublishSubject<List<Media>> noBackupSubject = PublishSubject.create();
    public PublishSubject<Media> mediaSubject = PublishSubject.create();
    /**
     * Emitting a media here refreshes the bottom-bar tags through updateBottomBar, but only when
     * it is the very instance the pager currently shows.
     */
    public final PublishSubject<Media> mediaChangedSubject = PublishSubject.create();
    /**
     * The guide-bar subjects carry no value; they emit null when the VIP tip bar is clicked or
     * closed. backupTipSubject emits null when the upload indicator is tapped while logged out.
     */
    public PublishSubject<Void> guideBarClickSubject = PublishSubject.create();
    public PublishSubject<Void> guideBarCloseSubject = PublishSubject.create();
    public PublishSubject<Void> backupTipSubject = PublishSubject.create();
    /**
     * Chooses the menu groups, the bottom bar, the overlay and the download-button behaviour; many
     * branches below test it against several MediaSource values.
     */
    public MediaSource sourceType;
    /**
     * Starts at -1 until setMediaList or a page selection sets it. setMediaListByKey passes the
     * old value through when the key is not found, and setMediaList then clamps it, so -1 becomes
     * 0.
     */
    public int currentPosition = -1;
    protected final FragmentActivity activity;
    final Context context;
    private final PreviewFragment fragment;
    /**
     * Bound by ButterKnife.bind in the constructor; every use below relies on that bind having run
     * first.
     */
    @BindView(R.id.toolbar)
    ExToolbar toolbar;
    @BindView(R.id.toolbar_hider_layout)
    PhotoToolOverlay photoToolOverlay;
    @BindView(R.id.close)
    View closeButton;
    @BindView(R.id.bottom_bar)
    PreviewBottomBarLayout bottomBarLayout;
    @BindView(R.id.vip_pay_tip_view)
    VipPayTipView vipPayTipView;
    @BindView(R.id.full_screen_download_button)
    Button fullScreenDownloadButton;
    @BindView(R.id.rotate_screen)
    ImageView rotateScreen;
    private View rootView;
    private RectProvider previewListener;
    private TextView titleView;
    private UploadProgressView uploadProgressView;
    private TextView fyuseButton;
    /**
     * Both are only handed to the adapter in setupViewPager, before the adapter is attached to the
     * pager.
     */
    private int initialIndex;
    private boolean keepState;
    /**
     * Gates part of the analytics calls; some events further down are logged without checking it.
     */
    private boolean analyticsEnabled;
    private Menu toolbarMenu;
    /**
     * Created in setupViewPager and shared by the adapter and the exit animation in
     * attachAnimationListener, so both ways of leaving end in the same dismiss logic.
     */
    private Animation.AnimationListener animationListener;
    /**
     * Pager position recorded when a backup-error toast is shown; checkVipOnChange compares it
     * with the current position so the VIP tip appears only if the user is still on that page.
     */
    private int downloadPosition;
    /**
     * Passed as the auto-play flag to VideoPlayer.play in onPageViewReady.
     */
    private boolean autoPlay;

    /**
     * These three flags feed updateDownloadButton: if any of them blocks, or the top bar is
     * visible, the full-screen download button is made invisible.
     */
    private boolean downloadEnabled = false;
    private boolean overlayLocked = false;
    private boolean isReadOnly = false;

    /**
     * Media id of the last details click; onDetailClick uses it to log whether the same media was
     * opened again. A value of 0 never counts as a match.
     */
    private long lastRelatedMediaId = 0;
    /**
     * Tells a button exit from a swipe exit in the analytics logged by onAnimationEnd; it is reset
     * there after each animation.
     */
    private boolean backPressed = false;
    /**
     * Keeps the exit sequence in handleBack from starting twice; it is private and only ever set
     * to true, so one instance exits at most once.
     */
    private boolean exitStarted = false;

    /**
     * Order matters here: bound views must exist before the listeners and the stub are touched,
     * and setupViews runs last because it builds the adapter from the fields assigned above.
     */
    public PreviewScreen(FragmentActivity activity, PreviewFragment fragment, MediaKey initialKey, View rootView,
                         MediaSource sourceType, RectProvider previewListener, boolean isReadOnly, int screenType,
                         int initialIndex, boolean keepState) {
        this.activity = activity;
        this.fragment = fragment;
        // Context comes from the root view, not the activity; resource lookups and toasts below
        // use it.
        this.context = rootView.getContext();
        this.sourceType = sourceType;
        this.rootView = rootView;
        this.previewListener = previewListener;
        this.isReadOnly = isReadOnly;
        this.screenType = screenType;
        this.initialIndex = initialIndex;
        this.keepState = keepState;
        ButterKnife.bind(this, rootView);

        closeButton.setOnClickListener(this::onCloseClick);

        // ViewStub.inflate can run only once, so the title and upload indicator are looked up
        // right after the one inflation and kept in fields.
        ViewStub stub = (ViewStub) toolbar.findViewById(R.id.extra_stub);
        stub.setLayoutResource(R.layout.toolbar_preview_extra);
        View extraView = stub.inflate();
        titleView = (TextView) extraView.findViewById(R.id.extra_title);
        uploadProgressView = (UploadProgressView) extraView.findViewById(R.id.upload_image);

        // The overflow menu exists only for sources outside these five. For the others toolbarMenu
        // stays null and no overflow listener is set, so showMoreMenu is never reached from the
        // toolbar.
        if (sourceType != MediaSource.Recycler && sourceType != MediaSource.Consistency
                && sourceType != MediaSource.Kids &&sourceType != MediaSource.SingleExternalLocal && sourceType != MediaSource.BackupSetting) {
            setupToolbarMenu();
        }

        // Backup-setting previews show no bottom bar at all; hideToolOverlay also leaves the
        // overlay alone for this source.
        if (sourceType == MediaSource.BackupSetting) {
            bottomBarLayout.setVisibility(View.GONE);
        }

        // Before Lollipop, system-window insets are applied by hand: the overlay hides the system
        // UI, and the bars are padded from the fit-system-windows callbacks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            photoToolOverlay.hideSystemUi();
            InsetStatusBarFrameLayout frameLayout = photoToolOverlay.getTopBarFrameLayout();
            if (frameLayout != null) {
                frameLayout.setOnFitSystemWindowsListener(rect -> applyTopInset(frameLayout, activity, rect));
            }

            // The bottom inset is applied only when the device reports a navigation bar, so
            // devices without one keep the bar's own padding.
            if (bottomBarLayout != null && AccountManager.getInstance().hasNavigationBar(context)) {
                bottomBarLayout.setOnFitSystemWindowsListener(rect -> applyBottomInset(activity, rect));
            }
        }

        // The login state is read once, at construction. Analytics2 gating keeps this value for the
        // life of the screen.
        analyticsEnabled = AccountManager.getInstance().isLoggedIn();

        // Must come after analyticsEnabled and the bound views are set, since it wires listeners
        // and computes the initial download-button state.
        setupViews();
    }

    /**
     * Same path as the toolbar back arrow: both go through handleBack and its two-step behaviour.
     */
    final void onCloseClick(View view) {
        handleBack();
    }

    /**
     * Keeps the horizontal padding, sets the top to the status-bar height rather than rect.top,
     * and takes the bottom from the inset rect.
     */
    static final void applyTopInset(InsetStatusBarFrameLayout frameLayout, FragmentActivity activity, Rect rect) {
        int paddingLeft = frameLayout.getPaddingLeft(), paddingRight = frameLayout.getPaddingRight();
        frameLayout.setPadding(paddingLeft, StatusBarUtils.getStatusBarHeight(activity), paddingRight, rect.bottom);
    }

    /**
     * Pads the bar's parent FrameLayout, not the bar, copying the bar's padding and adding the
     * navigation-bar height at the bottom; for example, a bar bottom padding of 8 plus a 48 px
     * navigation bar gives the parent a bottom padding of 56.
     */
    final void applyBottomInset(FragmentActivity activity, Rect rect) {
        FrameLayout parent = (FrameLayout) bottomBarLayout.getParent();
        parent.setPadding(bottomBarLayout.getPaddingLeft(), bottomBarLayout.getPaddingTop(),
                bottomBarLayout.getPaddingRight(),
                bottomBarLayout.getPaddingBottom() + StatusBarUtils.getNavigationBarHeight(activity));
    }

    /**
     * The menu is inflated once. Which items show is decided again each time the overflow opens,
     * in setupMenu.
     */
    private void setupToolbarMenu() {
        toolbar.setOverflowIcon(activity.getResources().getDrawable(R.drawable.more_1));
        toolbar.inflateMenu(R.menu.lib_preview_context);
        toolbarMenu = toolbar.getMenu();

        toolbar.setOnOverFlowButtonClickListener(this::onMoreClick);
    }

    /**
     * Rebuilds item visibility for the current media before the overflow appears, so the items
     * always match the page on screen.
     */
    final void onMoreClick() {
        if (analyticsEnabled) {
            Analytics2.event("clickMore");
        }
        showMoreMenu();
    }

    /**
     * Ignores updates for any media other than the one on screen, matched by comparing
     * backupDetail.mediaId with the current item's id. State 1 also asks the current page view to
     * refresh its own upload state.
     */
    public void updateUploadState(BackupDetail backupDetail) {
        if (null != uploadProgressView && null != backupDetail) {
            MediaItem2 media = BackupStates.asMediaItem(getCurrentMedia());

            if (null != media && backupDetail.mediaId == media.id) {
                Logger2.info("upload_trace", "state = " + backupDetail.state + "; progress = " + backupDetail.progress);
                uploadProgressView.bind(media, backupDetail.state, backupDetail.progress, false, media.uploadMode,
                        backupDetail.mediaId);
                if (backupDetail.state == 1) {
                    View view = viewPager.getCurrentPageView();
                    if (view instanceof PreviewScrollView) {
                        ((PreviewScrollView) view).refreshUploadState();
                    }
                }
            }
        }
    }

    /**
     * True only when the given media is the adapter's current one (by equals), the page is a
     * PreviewScrollView that can retrieve text, the media is neither GIF nor video, and the user
     * is logged in.
     */
    private boolean shouldShowRetrieve(Media media) {
        if (adapter.getCurrentMedia().equals(media)) {
            View view = viewPager.getCurrentPageView();
            if (view instanceof PreviewScrollView && !media.isGif() && !media.isVideo()
                    && ((PreviewScrollView) view).canRetrieveText() && AccountManager.getInstance().isLoggedIn()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sets the groups on toolbarMenu; the view-all group is always hidden from here.
     */
    public void updateRetrieveMenu(Menu menu, Media media) {
        toolbarMenu.setGroupVisible(R.id.group_retrieve_text, shouldShowRetrieve(media));
        toolbarMenu.setGroupVisible(R.id.group_view_all, false);
    }

    /**
     * findItem returns null for an id missing from the menu, so all three backup ids must exist in
     * R.menu.lib_preview_context or this throws.
     */
    private void hideBackupItems(Menu menu) {
        menu.findItem(R.id.action_backup).setVisible(false);
        menu.findItem(R.id.action_no_auto_backup).setVisible(false);
        menu.findItem(R.id.action_no_backup).setVisible(false);
    }

    /**
     * The same Menu object is reused across pages, so every group is set explicitly each time. The
     * blocks further down run last and override the per-source choices above; moving them up would
     * let the earlier settings win.
     */
    private void setupMenu(Menu menu, Media currentMedia) {

        hideBackupItems(menu);
        menu.setGroupVisible(R.id.group_stream, true);

        // Secret media swap the encryption group for the delete group; every other source shows
        // encryption and hides delete and decryption.
        if (sourceType == MediaSource.SecretMedia) {
            menu.setGroupVisible(R.id.group_encryption, false);
            menu.setGroupVisible(R.id.group_decryption, false);
            menu.setGroupVisible(R.id.group_delete, true);
        } else {
            menu.setGroupVisible(R.id.group_encryption, true);
            menu.setGroupVisible(R.id.group_decryption, false);
            menu.setGroupVisible(R.id.group_delete, false);
        }

        // The second argument is true only for screenType 2. The returned values 2 and 4 pick the
        // tag group, the download title and the backup item below.
        int downloadState = MediaUtils.getDownloadState(currentMedia, (2 == screenType));
        // The tag group is shown only for Tag sources whose download state is 2.
        if (sourceType == MediaSource.Tag) {
            if (downloadState == 2) {
                menu.setGroupVisible(R.id.group_tag, true);
            } else {
                menu.setGroupVisible(R.id.group_tag, false);
            }
        } else {
            menu.setGroupVisible(R.id.group_tag, false);
        }

        // Download is offered for every source except these three; only its title changes. State 2
        // shows the original file size of getCurrentMedia, and any other state shows the
        // medium-download text.
        if (sourceType != MediaSource.Recycler && sourceType != MediaSource.Consistency
                && sourceType != MediaSource.LocalDir) {
            if (downloadState == 2) {
                menu.setGroupVisible(R.id.group_download, true);
                menu.findItem(R.id.action_download)
                        .setTitle(String.format(
                                context.getResources().getString(R.string.media_toast_isDownloadingOriginal),
                                FileSizeFormatter.format(getCurrentMedia().fileSize)));
            } else {
                menu.setGroupVisible(R.id.group_download, true);
                menu.findItem(R.id.action_download)
                        .setTitle(context.getResources().getString(R.string.library_action_downloadMedium));
            }
        } else {
            menu.setGroupVisible(R.id.group_download, false);
        }

        updateRetrieveMenu(menu, currentMedia);

        // The backup item is the only backup entry that can reappear after hideBackupItems, and
        // only when supportsBackup holds and the download state is 4.
        if (supportsBackup() && downloadState == 4) {
            menu.findItem(R.id.action_backup).setVisible(true);
        }
        menu.setGroupVisible(R.id.group_people, sourceType == MediaSource.People);
        menu.setGroupVisible(R.id.group_entity, sourceType == MediaSource.Entity || sourceType == MediaSource.Location);
        // Videos cannot be set as wallpaper, so that item is shown only for other media.
        menu.findItem(R.id.action_wallpaper).setVisible(!currentMedia.isVideo());
        menu.findItem(R.id.action_tuya).setVisible(false);
        if (sourceType == MediaSource.SecretMedia) {
            menu.findItem(R.id.action_info).setVisible(true);
        } else {
            menu.findItem(R.id.action_info).setVisible(false);
        }

        //ensure show options are right
        if (isReadOnly || sourceType == MediaSource.LocalDir) {
            menu.setGroupVisible(R.id.group_encryption, false);
            menu.setGroupVisible(R.id.group_decryption, false);
            menu.setGroupVisible(R.id.group_stream, false);
        }

        //ensure show options are right
        if (sourceType == MediaSource.SecretMedia) {
            menu.setGroupVisible(R.id.group_stream, false);
        }

        //ensure show options are right
        if (sourceType == MediaSource.LocalDir) {
            menu.setGroupVisible(R.id.group_entity, false);
            menu.setGroupVisible(R.id.group_people, false);
        }

        // Captured now, and the click listener is replaced on every setupMenu call, so items that
        // use mediaList act on the media shown when the overflow was opened.
        final List<Media> mediaList = getCurrentMediaList();

        toolbar.setOnMenuItemClickListener(item -> handleMenuItem(currentMedia, mediaList, item));
    }

    /**
     * Always returns true, so the toolbar treats every click as consumed, unknown ids included.
     * Some cases use the captured mediaList; others read getCurrentMedia again at click time.
     */
    final boolean handleMenuItem(Media media, List mediaList, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit:
                openEditor();
                break;

            // If the page scroll is at the top, the related view is toggled first. This case
            // publishes a fresh current-media list rather than the captured one.
            case R.id.action_delete:
                if (viewPager.isCurrentScrollAtTop()) {
                    toggleRelatedView();
                }
                // screenType 1 gets an extra delete log on top of the generic click event.
                if (screenType == 1) {
                    Analytics2.logDelete();
                }
                Analytics2.event("clickDelete", MediaUtils.getMediaId(getCurrentMedia()), "media");
                deleteSubject.onNext(getCurrentMediaList());
                break;

            case R.id.action_decrypt:
                Analytics2.event("clickEncrypt", "decrypt", MediaUtils.getMediaId(getCurrentMedia()), "media");
                decryptSubject.onNext(mediaList);
                break;

            case R.id.action_wallpaper:
                Analytics2.event("clickSetWallPaper", MediaUtils.getMediaId(getCurrentMedia()), "media");
                Navigator2.setWallpaper(context, getCurrentMedia());
                if (screenType == 1) {
                    Analytics2.logAction("wallphoto");
                }
                break;

            case R.id.action_share_to_stream:
                Analytics2.event("clickAddToPersonal", MediaUtils.getMediaId(getCurrentMedia()), "media");
                shareToStreamSubject.onNext(mediaList);
                break;

            // Hands the current media to the editor service found through ServiceLocator2; nothing
            // is published for this item.
            case R.id.action_tuya:
                if (analyticsEnabled) {
                    Analytics2.event("clickScrawl");
                }
                ServiceLocator2.get(GioneeEditorService.class).gotoTuya(activity, getCurrentMedia());
                break;

            // This item and the one below both emit on noBackupSubject; only the analytics label
            // differs.
            case R.id.action_no_backup:
                Analytics2.event("clickSync", "local", MediaUtils.getMediaId(getCurrentMedia()), "media");
                noBackupSubject.onNext(mediaList);
                break;

            case R.id.action_no_auto_backup:
                Analytics2.event("clickSync", "no_sync", MediaUtils.getMediaId(getCurrentMedia()), "media");
                noBackupSubject.onNext(mediaList);
                break;

            // The toast shows as soon as the request is published, before any backup has run.
            case R.id.action_backup:
                Analytics2.event("clickSync", "sync", MediaUtils.getMediaId(getCurrentMedia()), "media");
                backupSubject.onNext(mediaList);
                ToastUtils.show(getActivity(), getActivity().getString(R.string.preview_related_backup_click_toast));
                break;

            // Opens the library and then finishes the hosting activity, so the preview does not
            // stay behind it.
            case R.id.action_view_all:
                Navigator2.openLibrary(activity, 0);
                activity.finish();
                break;

            case R.id.action_retrieve_text:
                if (viewPager.isCurrentScrollAtTop()) {
                    toggleRelatedView();
                }
                Navigator2.openTextRecognition(activity, getCurrentMedia());
                break;

            case R.id.action_remove_media_from_tag:
                removeFromTagSubject.onNext(mediaList);
                break;

            // Downloads the media captured when the menu was set up, wrapped as a one-item list.
            case R.id.action_download:
                Analytics2.event("clickDownload", MediaUtils.getMediaId(getCurrentMedia()), "media");
                downloadSubject.onNext(Collections.singletonList(media));
                break;

            case R.id.action_remove_media_from_people:
                removeFromPeopleSubject.onNext(mediaList);
                break;

            case R.id.action_remove_media_from_entity:
                Analytics2.event("clickDeleteFromAlbum");
                removeFromEntitySubject.onNext(mediaList);
                break;

            case R.id.action_encrypted:
                if (analyticsEnabled) {
                    Analytics2.event("clickEncrypt", "encrypt", MediaUtils.getMediaId(getCurrentMedia()), "media");
                }
                encryptSubject.onNext(mediaList);
                break;

            case R.id.action_info:
                if (analyticsEnabled) {
                    Analytics2.event("clickInfo", MediaUtils.getMediaId(getCurrentMedia()), "media");
                }
                showInfoDialog();
                break;

            // Plays from the current page to the end of the list; for example, on page 3 of 10 the
            // slideshow gets items 3 to 9, seven in all.
            case R.id.action_slideshow:
                if (analyticsEnabled) {
                    Analytics2.event("clickSlideshow", MediaUtils.getMediaId(getCurrentMedia()), "media");
                }

                int startIndex = viewPager.getCurrentItem();
                int endIndex = adapter.getCount();
                List<Media> slideMediaList = adapter.getMediaList().subList(startIndex, endIndex);
                slideshowSubject.onNext(slideMediaList);
                if (screenType == 1) {
                    Analytics2.logAction("slide");
                }
                break;
        }

        return true;
    }

    /**
     * Updates both the field read by handleBack and page selection and the adapter, so all of them
     * notify the same provider.
     */
    public void setPreviewListener(RectProvider previewListener) {
        this.previewListener = previewListener;
        adapter.setRectProvider(previewListener);
    }

    /**
     * A null or empty list dismisses the fragment (when there is one) and leaves the adapter
     * unchanged. Otherwise the position is clamped, so 7 in a five-item list becomes 4 and -1
     * becomes 0.
     */
    public void setMediaList(List<Media> mediaList, int position) {
        Logger2.debug("EP_PreviewScreen", "setMediaList");
        if (CollectionUtils.isEmpty(mediaList)) {
            if (fragment != null) {
                fragment.dismiss();
            }
            return;
        }

        currentPosition = MathUtils.clamp(position, 0, mediaList.size() - 1);

        // The adapter is refreshed before setCurrentItem so the pager has the new pages, and
        // updateRelatedTips runs afterwards so it reads the new current media.
        adapter.setMediaList(mediaList);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentPosition);

        updateRelatedTips();

        if (getCurrentMedia() != null) {
            bottomBarLayout.setNotes(getCurrentMedia().remark);
        }
    }

    /**
     * A null list dismisses without a null check on fragment. An empty list goes on to
     * setMediaList, which dismisses as well. If no key matches, the previous currentPosition is
     * kept and then clamped.
     */
    public void setMediaListByKey(List<Media> mediaList, MediaKey mediaKey) {
        if (null == mediaList) {
            fragment.dismiss();
            return;
        } else {
            for (int i = 0; i < mediaList.size(); i++) {
                if (mediaList.get(i).getKey().equals(mediaKey)) {
                    currentPosition = i;
                    break;
                }
            }
        }

        setMediaList(mediaList, currentPosition);
    }

    /**
     * Defers the reload through viewPager.invokeVoidCallback; when it runs depends on that pager
     * call.
     */
    public void setMediaListDeferred(List<Media> mediaList, int position) {
        viewPager.invokeVoidCallback(() -> reloadMediaList(mediaList, position));
    }

    final void reloadMediaList(List mediaList, int position) {
        setMediaList(mediaList, position);
    }

    /**
     * Returns the same scroll-at-top check that handleBack uses; page selection uses it to disable
     * the bottom bar, and the idle scroll state uses it to pick orientation.
     */
    public boolean isZoomed() {
        return viewPager.isCurrentScrollAtTop();
    }

    /**
     * Two steps: while the current page scroll is at the top, back only resets that scroll.
     * Otherwise the exit starts once, and later presses only repeat the flag and the analytics
     * event.
     */
    public void handleBack() {
        if (viewPager.isCurrentScrollAtTop()) {
            viewPager.resetCurrentPageScroll();
        } else {
            if (!exitStarted) {
                exitStarted = true;
                if (previewListener != null) {
                    previewListener.onMediaSelected(getCurrentMedia());
                }

                // The exit animation runs only after checkVipStatus calls back, either at once or
                // after the guide bubble is dismissed. For CleanDuplicate, checkVipStatus calls
                // back at once without the guide.
                checkVipStatus(this::runOnNextFrame);
            }

            // Setting this after checkVipStatus is still in time: even the synchronous
            // CleanDuplicate path only posts the animation, so onAnimationEnd sees true and skips
            // the scroll event.
            backPressed = true;
            Analytics2.event("back", "click");
        }
    }

    /**
     * new Handler() uses the calling thread's looper, the main thread on these paths, so the exit
     * animation starts from a later message instead of inside the callback.
     */
    final void runOnNextFrame() {
        new Handler().post(this::attachAnimationListener);
    }

    /**
     * Animates the pager back toward the rect supplied by previewListener; the shared
     * animationListener dismisses the fragment when it ends.
     */
    final void attachAnimationListener() {
        viewPager.animateFromRect(previewListener, animationListener);
    }

    /**
     * On show: logs the preview page with the media id, tells the adapter, ends the swipe state
     * and brings the overlay back; hide below undoes the adapter and swipe parts.
     */
    @Override
    public void show2() {
        Analytics2.page(AnalyticsPage.PREVIEW, MediaUtils.getMediaId(getCurrentMedia()), "media");
        adapter.onShow();

        viewPager.onSwipeEnd();
        showToolOverlay();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            photoToolOverlay.hideSystemUi();
        }
    }

    @Override
    public void hide() {
        adapter.onHide();
        viewPager.onSwipeStart();

        Analytics2.page(AnalyticsPage.PREVIEW);
    }

    /**
     * The rotate button shows only while active. The detail button is shown only while inactive,
     * and only for sources that isDetailSupported accepts.
     */
    @Override
    public void setActive(boolean isActive) {
        rotateScreen.setVisibility(isActive ? View.VISIBLE : View.GONE);

        if (isDetailSupported(sourceType)) {
            bottomBarLayout.setDetailBtnVisible(!isActive);
        }
    }

    /**
     * Stores the flag in the inherited hidden field and forwards it to the adapter.
     */
    @Override
    public void setFullscreen(boolean visible) {
        hidden = visible;
        adapter.setFullscreen(visible);
    }

    @Override
    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public Media getCurrentMedia() {
        return adapter.getCurrentMedia();
    }

    /**
     * Recycler and Consistency sources ignore updates. For the current media, matched by key,
     * original state 1 disables the download button; other states leave it as it is.
     */
    public void onMediaUpdated(Media media) {

        if (sourceType == MediaSource.Recycler || sourceType == MediaSource.Consistency) {
            return;
        }
        Media currentMedia = getCurrentMedia();
        if (currentMedia != null && media.getKey().equals(currentMedia.getKey())) {
            switch (MediaUtils.getOriginalState(currentMedia)) {
                case 1:
                    downloadEnabled = false;
                    updateDownloadButton();
                    break;
            }
        }
    }

    /**
     * Called for the tips view click; it opens the related view on the current page.
     */
    private void hideTipsView() {
        View view = viewPager.getCurrentPageView();
        if (view instanceof PreviewScrollView) {
            PreviewScrollView scrollView = (PreviewScrollView) view;
            scrollView.showRelated();
        }
    }

    /**
     * Kids previews never toggle. If exitRelated is missing or not visible, the related view is
     * shown; otherwise it is hidden.
     */
    public void toggleRelatedView() {
        if (sourceType == MediaSource.Kids) {
            return;
        }
        View view = viewPager.getCurrentPageView();
        if (view instanceof PreviewScrollView) {
            PreviewScrollView scrollView = (PreviewScrollView) view;
            if (scrollView.exitRelated != null && scrollView.exitRelated.getVisibility() == View.VISIBLE) {
                scrollView.hideRelated();
            } else {
                scrollView.showRelated();
            }
        }
    }

    public boolean isOverlayVisible() {
        return photoToolOverlay.isTopBarVisible();
    }

    public void setOverlayVisible(boolean visible) {
        photoToolOverlay.setVisible(visible);
    }

    /**
     * Always 0, whatever list or index was given.
     */
    public int getInitialPosition() {
        return 0;
    }

    /**
     * Each callback calls super first and then updates the full-screen button text or shows a
     * toast; the cb argument is not read in these overrides.
     */
    public DownloadListener createDownloadJob(Media media, Action1<List<Media>> cb) {
        return new MediaDownloadJob(media) {

            @Override
            public void onDownloadStarted(DownloadJob job) {
                super.onDownloadStarted(job);

                // Shows download progress through the format string, using job.getPercent().
                fullScreenDownloadButton.setText(String.format(context.getResources()
                        .getString(R.string.media_pinnedBar_isDownloading_title), job.getPercent()));
            }

            @Override
            public void onDownloadSuccess(DownloadJob job, File file) {
                super.onDownloadSuccess(job, file);

                //notify download media
                onMediaUpdated(media);

                // The text is reset from getCurrentMedia, which can differ from the downloaded
                // media if the user paged away meanwhile.
                fullScreenDownloadButton.setText(String.format(context.getString(R.string.media_toast_isDownloadingOriginal),
                        FileSizeFormatter.format(getCurrentMedia().fileSize)));
                String mediaType =
                        media.isVideo() ? context.getString(R.string.media_type_video) : context.getString(R.string.media_type_photo);
                // The toast shows only the last two path segments; for example,
                // /storage/emulated/0/DCIM/Photos becomes "DCIM/Photos".
                String downloadPath = PathUtils.getDownloadPath();
                String parent = new File(downloadPath).getParent();
                String effectPath = new File(parent).getName() + "/" + new File(downloadPath).getName();
                ToastUtils.show(App.a(), App.a().getString(R.string.media_toast_downloadToLorriren, mediaType, effectPath));

                // Secret-media items are also passed to ActivityResultParser.process. Both results
                // and errors are dropped; subscribing only starts the work.
                if (media instanceof MediaItem2 && sourceType == MediaSource.SecretMedia) {
                    List<Media> savedList = new ArrayList<>();
                    savedList.add(media);
                    ActivityResultParser.process(savedList).subscribe((dummy) -> {
                    }, (dummy) -> {
                    });
                }
            }

            @Override
            public void onDownloadPrepared() {
                super.onDownloadPrepared();

                ToastUtils.show(App.a(), R.string.media_toast_isDownloading);
            }

            @Override
            public void onDownloadFailed(DownloadJob job, DownloadJob.DownloadException e) {
                // On failure the button text returns to the size text and the toast carries the
                // exception message.
                super.onDownloadFailed(job, e);

                fullScreenDownloadButton.setText(String.format(context.getResources().getString(R.string.media_toast_isDownloadingOriginal), FileSizeFormatter
                        .format(getCurrentMedia().fileSize)));
                ToastUtils.show(App.a(), R.string.sync_toast_didNotDownload_title, e.getMessage());
            }
        };
    }

    /**
     * False for six sources: secret, recycler, backup-setting, consistency, clean-duplicate and
     * stream.
     */
    public static boolean isDetailSupported(MediaSource source) {
        return source != MediaSource.SecretMedia && source != MediaSource.Recycler
                && source != MediaSource.BackupSetting && source != MediaSource.Consistency
                && source != MediaSource.CleanDuplicate && source != MediaSource.Stream;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * CleanDuplicate calls back at once on the calling thread. Otherwise the guide check runs on
     * the io scheduler and answers on the main thread; an error goes only to ErrorActions.logError
     * and onDone is not called on that path.
     */
    private void checkVipStatus(PreviewCallback callback) {
        if (sourceType == MediaSource.CleanDuplicate) {
            callback.onDone();
            return;
        }

        //check whether the drop-down guide should be shown
        @SuppressWarnings("ConstantConditions")
        AppModel model = (AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);

        Observable.<Boolean>create(subscriber -> emitVipState(model, subscriber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(show -> onVipChecked(model, callback, show), ErrorActions.logError());
    }

    /**
     * Emits true only when the preview count is at least 3 and the guide was never shown; for
     * example, count 3 gives true and count 2 gives false. It always completes after the single
     * value.
     */
    static final void emitVipState(AppModel model, Subscriber subscriber) {
        if (model.getPreviewCount() >= 3 && !model.isGuideShown()) {
            subscriber.onNext(true);
        } else {
            subscriber.onNext(false);
        }
        subscriber.onCompleted();
    }

    /**
     * A finishing activity returns without calling back. The guide flag is saved before the bubble
     * appears, so later exits skip the guide.
     */
    final void onVipChecked(AppModel model, PreviewCallback callback, Boolean show) {
        if (activity.isFinishing()) {
            return;
        }

        if (show) {
            // Show guide
            hideToolOverlay();
            model.setGuideShown(true);

            //trigger drop down guide animation
            PreviewDropDownAnimation ddAnim = (PreviewDropDownAnimation) LayoutInflater.from(activity).inflate(
                    R.layout.preview_dropdown_guide, null);
            // Needs fragment.getView() to be non-null; the bubble is then shown through a post,
            // and the animation starts 500 ms later.
            GuideBubble bubble = GuideBubble.create(fragment.getView(), ddAnim);
            bubble.setText(R.string.library_popUpGuide_backToPrevious);
            viewPager.post(bubble::show);

            // Dismissing the bubble is what finally lets the exit animation run, through
            // finishDropDown.
            bubble.setOnDismissListener(() -> finishDropDown(ddAnim, callback));

            viewPager.postDelayed(ddAnim::start, 500L);
        } else {
            callback.onDone();
        }
    }

    /**
     * Cancels the guide animation before the callback starts the exit animation, so the two never
     * run together.
     */
    static final void finishDropDown(PreviewDropDownAnimation ddAnim, PreviewCallback callback) {
        ddAnim.cancel();
        callback.onDone();
    }

    /**
     * The adapter and all of its listeners must be set before setAdapter below, since the pager
     * may create pages as soon as it is attached.
     */
    private void setupViewPager() {
        adapter = new PreviewAdapter(activity, previewListener, sourceType, PreviewScreen.this, canShowDetail());
        ((PreviewAdapter) adapter).setRelatedModeListener(new PreviewScrollView.RelatedModeListener() {

            // Entering or leaving the related view always shows the overlay; only the bottom bar's
            // enabled state differs.
            @Override
            public void onEnterRelated() {
                showToolOverlay();
                photoToolOverlay.setBottomBarEnable(false);
            }

            @Override
            public void onExitRelated() {
                showToolOverlay();
                photoToolOverlay.setBottomBarEnable(true);
            }
        });

        animationListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                photoToolOverlay.hideTemporarily();
            }

            // Dismiss errors are printed and swallowed so the analytics and the backPressed reset
            // below still run.
            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    if (fragment != null) {
                        fragment.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // No button press before the animation means the exit came from a scroll, which is
                // logged as such.
                if (!backPressed) {
                    Analytics2.event("back", "scroll");
                }
                backPressed = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        // The same listener is handed to the adapter, so animations started there end in the same
        // dismiss logic.
        adapter.setAnimationListener(animationListener);

        adapter.setOnPageMeasuredListener(this::onPageMeasured);

        adapter.setOnOverlayLockListener(this::setOverlayLocked);

        ((PreviewAdapter) adapter).setOnLoadListener(PreviewScreen::ignore);

        adapter.setOnPageViewReadyListener(this::onPageViewReady);

        // Initial index and keep-state must reach the adapter before setAdapter attaches it.
        adapter.setInitialIndex(initialIndex);
        adapter.setKeepState(keepState);

        viewPager.setupPageMargin();
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Order per page change: remark, related tips, the upload indicator (progress -1), the
            // preview listener, currentPosition, the download state, then the bottom-bar enable
            // state.
            @Override
            public void onPageSelected(int i) {
                Analytics2.event("flip");

                Media currentMedia = getCurrentMedia();
                refreshRemark();
                updateRelatedTips();
                MediaItem2 mediaItem2 = BackupStates.asMediaItem(currentMedia);
                if (null != mediaItem2) {
                    // The backup prompt event is logged only when backupState is not 2 and the
                    // item is not backed up.
                    if (mediaItem2.backupState != 2 && !mediaItem2.isBackedUp()) {
                        Analytics2.backupEvent("showBackupPreview");
                    }
                    uploadProgressView.bind(mediaItem2, mediaItem2.backupState, -1, false, mediaItem2.uploadMode,
                            mediaItem2.id);
                }
                if (previewListener != null) {
                    previewListener.onMediaSelected(currentMedia);
                }

                // Read back from the pager's current item rather than taken from i; both are
                // logged.
                currentPosition = getCurrentPosition();
                Log.e("EP_PreviewScreen", "lastPosition : " + currentPosition + ", position:" + i);
                showDownloadState(adapter.getMedia(currentPosition));
                photoToolOverlay.setBottomBarEnable(!isZoomed());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

                // Once scrolling settles, orientation is locked through lockOrientation when
                // isZoomed is false, and forced to portrait when it is true.
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    boolean isZoomed = isZoomed();
                    if (!isZoomed) {
                        lockOrientation(getActivity());
                    } else {
                        activity.setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        });

        // Hides exitRelated on the page view that exists right after setAdapter; if that view is
        // not a PreviewScrollView yet, nothing changes.
        if (sourceType == MediaSource.Kids) {
            View view = viewPager.getCurrentPageView();
            if (view instanceof PreviewScrollView) {
                PreviewScrollView scrollView = (PreviewScrollView) view;
                scrollView.exitRelated.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each measurement flips the overlay, hiding it if visible and showing it if not, and then
     * recomputes the download button, which depends on the overlay state.
     */
    final void onPageMeasured(int w, int h) {

        if (sourceType == MediaSource.Recycler || sourceType == MediaSource.Consistency) {
            return;
        }

        if (photoToolOverlay.isTopBarVisible()) {
            hideToolOverlay();
            updateDownloadButton();
        } else {
            showToolOverlay();
            updateDownloadButton();
        }
    }

    /**
     * The argument is stored as overlayLocked. A false value also hides the overlay, and a true
     * value keeps the download button invisible.
     */
    final void setOverlayLocked(boolean visible) {
        overlayLocked = visible;
        if (!visible) {
            hideToolOverlay();
        }
        updateDownloadButton();
    }

    static final void ignore(Object obj) {

    }

    /**
     * Starts video playback when the page view is ready; the adapter's current media must not be
     * null here.
     */
    final void onPageViewReady(View view) {

        Media media = adapter.getCurrentMedia();
        if (media.isVideo()) {
            Analytics2.event("playVideo", MediaUtils.getMediaId(getCurrentMedia()));
            VideoPlayer.play(context, media, autoPlay, true);
        }
    }

    /**
     * Shows the local remark at once. When logged in, connected, and the source supports remarks,
     * it fetches the remote one on the io scheduler.
     */
    private void refreshRemark() {
        bottomBarLayout.setNotes(getCurrentMedia().remark);

        if (AccountManager.getInstance().isLoggedIn() && BackupSupport.isRemarkSupported(sourceType)
                && AccountManager.getNetwork().isConnected()) {
            Media media = getCurrentMedia();

            // The model is resolved on the calling thread and then used on the io thread inside
            // loadRemoteRemark.
            @SuppressWarnings("ConstantConditions") final LibraryModel libraryModel =
                    (LibraryModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
            Observable.create(subscriber -> loadRemoteRemark(libraryModel, media, subscriber))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(Object data) {

                            // Called only when the server remark was newer and already copied into
                            // the captured media, so the notes show that media's updated remark.
                            bottomBarLayout.setNotes(media.remark);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    /**
     * Loads the local remark first. Media without an md5 complete without emitting, so the notes
     * stay as they are.
     */
    static final void loadRemoteRemark(LibraryModel libraryModel, Media media, Subscriber subscriber) {

        libraryModel.loadRemark(media);

        if (TextUtils.isEmpty(media.md5)) {
            subscriber.onCompleted();
        } else {
            // fetch & save remote remark info
            try {
                NRemarkResponse response = ResponseUnwrapper.execute(AccountManager.getApi().getRemark(media.md5));
                Logger2.info("EP_PreviewScreen", "localMarkAt = " + media.remarkAt + ";cloudMarkAt = " + TimeUtils
                        .toMillis(response.data.memo_at));
                // The server value wins only when code is 0, md5 is present and memo_at is newer
                // than the local remarkAt; for example, local 1000 and server 2000 update, while
                // equal times do not.
                if (response.code == 0 && !TextUtils.isEmpty(response.data.md5)
                        && TimeUtils.toMillis(response.data.memo_at) > media.remarkAt) {
                    Logger2.info("EP_PreviewScreen", "update");
                    Logger2.debug("EP_PreviewScreen",
                            "loadRemarkInfo response md5=" + response.data.md5 + ", remark=" + response.data.memo);
                    //服务器返回描述信息和本地数据评论信息不一致 保存到本地数据库
                    media.remark = response.data.memo;
                    media.remarkAt = TimeUtils.toMillis(response.data.memo_at);
                    libraryModel.saveRemark(response.data.md5, TimeUtils.toMillis(response.data.taken), response.data.memo,
                            TimeUtils.toMillis(response.data.memo_at));
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } else {
                    Logger2.info("EP_PreviewScreen", "not update");

                    subscriber.onCompleted();
                }
            } catch (Throwable t) {
                Logger2.info("EP_PreviewScreen", t.toString());
                subscriber.onError(t);
            }
        }
    }

    public void setupViews() {

        // The pager must be built first: the download button and the listeners below read the
        // adapter and the overlay state.
        setupViewPager();

        rotateScreen.setOnClickListener(this::onRotateClick);
        //fullscreen download support
        if (sourceType == MediaSource.Recycler || sourceType == MediaSource.Consistency) {
            photoToolOverlay.stopAutoHide();
            downloadEnabled = false;
        } else {
            downloadEnabled = true;
        }
        // Uses the downloadEnabled value just chosen for this source.
        updateDownloadButton();

        toolbar.setNavigationOnClickListener(this::onToolbarBackClick);

        //fullscreen download support
        if (sourceType == MediaSource.Recycler || sourceType == MediaSource.Consistency) {
            photoToolOverlay.stopAutoHide();
            downloadEnabled = false;
        } else {
            downloadEnabled = true;
        }

        uploadProgressView.setOnClickListener(this::onBackupPreviewClick);
        bottomBarLayout.setup(sourceType, this::onDetailClick);
        fullScreenDownloadButton.setOnClickListener(this::onDownloadClick);
        // Every visibility change reported by the overlay leads to hideToolOverlay through
        // onGuideDismissed.
        observe(photoToolOverlay.visibilityChanges(), this::onGuideDismissed);
        observe(mediaChangedSubject, this::updateBottomBar);

        vipPayTipView.setPayVipCancel(this::onCloseGuideBar);
        vipPayTipView.setPayVipAction(this::onClickGuideBar);
    }

    /**
     * Continuation used by the exit path; it runs once the guide check allows the exit animation.
     */
    private interface PreviewCallback {
        void onDone();
    }

    /**
     * Hides the rotate button and forces portrait; the idle-scroll handler may change the
     * orientation again later.
     */
    final void onRotateClick(View v) {
        rotateScreen.setVisibility(View.GONE);
        activity.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    final void onToolbarBackClick(View v) {
        handleBack();
    }

    /**
     * When logged in, every source requests a backup and Consistency also emits its own event;
     * when logged out, only the login tip is asked for.
     */
    final void onBackupPreviewClick(View v) {
        Analytics2.backupEvent("clickBackupPreview");
        if (AccountManager.getInstance().isLoggedIn()) {
            backupSubject.onNext(getCurrentMediaList());
            if (sourceType == MediaSource.Consistency) {
                backupConsistencySubject.onNext(getCurrentMediaList());
            }
        } else {
            backupTipSubject.onNext(null);
        }
    }

    /**
     * preventDoubleClick runs before dispatching on the clicked view id.
     */
    final void onDetailClick(View v) {
        ViewUtils3.preventDoubleClick(v);

        switch (v.getId()) {
            case R.id.tips_view:
                hideTipsView();
                break;

            case R.id.detail_btn:
                // A landscape pager, measured wider than tall, only gets a warning; the related
                // view is not toggled.
                if (viewPager.getMeasuredWidth() > viewPager.getMeasuredHeight()) {
                    ToastUtils.showWarning(context, R.string.preview_toast_cannotSupportLandscape_title);
                } else {
                    toggleRelatedView();

                    long currentMediaId = MediaUtils.getMediaId(getCurrentMedia());

                    // For example, opening details twice on id 42 logs 1 the second time; id 0
                    // always logs 0.
                    boolean isSameMedia =
                            (currentMediaId == lastRelatedMediaId && currentMediaId != 0);
                    lastRelatedMediaId = currentMediaId;

                    Analytics2.event("clickRelated", isSameMedia ? 1 : 0, currentMediaId, "media");
                    Analytics2.event("clickInfo", currentMediaId, getTagsText());
                    Analytics2.relatedEvent("enter", "clickButton", currentMediaId, getTagsText());
                }
                break;

            case R.id.edit_btn:
                openEditor();
                break;

            case R.id.share_btn:
                if (analyticsEnabled) {
                    Analytics2.event("clickShare", MediaUtils.getMediaId(getCurrentMedia()), "media");
                }
                shareSubject.onNext(getCurrentMediaList());
                break;

            // Same steps as the delete menu item, except that the click event here depends on
            // analyticsEnabled.
            case R.id.recycle_btn:
                if (viewPager.isCurrentScrollAtTop()) {
                    toggleRelatedView();
                }
                if (screenType == 1) {
                    Analytics2.logDelete();
                }
                if (analyticsEnabled) {
                    Analytics2.event("clickDelete", MediaUtils.getMediaId(getCurrentMedia()), "media");
                }
                deleteSubject.onNext(getCurrentMediaList());
                break;

            case R.id.unlock_btn:
                Analytics2.event("clickEncrypt", "decrypt", MediaUtils.getMediaId(getCurrentMedia()), "media");
                decryptSubject.onNext(getCurrentMediaList());
                break;

            case R.id.recovery_btn:
                Analytics2.recycleEvent("clickRecover");
                recoverySubject.onNext(getCurrentMediaList());
                break;

            // Acts only for Consistency sources; other sources do nothing on this button.
            case R.id.backup_btn:
                if (sourceType == MediaSource.Consistency) {
                    backupConsistencySubject.onNext(getCurrentMediaList());
                }
                break;

            case R.id.delete_btn:
                if (screenType == 1) {
                    Analytics2.logDelete();
                }
                // Consistency sources use their own delete stream; every other source logs a
                // recycle event and emits deleteClickSubject.
                if (sourceType == MediaSource.Consistency) {
                    deleteConsistencySubject.onNext(getCurrentMediaList());
                } else {
                    Analytics2.recycleEvent("clickDelete");
                    deleteClickSubject.onNext(getCurrentMediaList());
                }
                break;
        }
    }

    final void onDownloadClick(View v) {
        Analytics2.event("clickDownload", MediaUtils.getMediaId(getCurrentMedia()), "media");
        Media currentMedia = getCurrentMedia();

        downloadSubject.onNext(Collections.singletonList(currentMedia));
    }

    final void onGuideDismissed(Object x) {
        hideToolOverlay();
    }

    /**
     * Compared by reference, not equals, so an equal but distinct media object is ignored.
     */
    final void updateBottomBar(Media media) {
        if (getCurrentMedia() == media) {

            View pageView = viewPager.getCurrentPageView();

            if (pageView instanceof PreviewScrollView) {
                PreviewScrollView scrollView = (PreviewScrollView) pageView;

                bottomBarLayout.setTags(scrollView.onPause, scrollView.relatedPhotos);
            }
        }
    }

    final void onCloseGuideBar() {

        Analytics2.guideEvent("closeGuideBar", "2");
        guideBarCloseSubject.onNext(null);
    }

    final void onClickGuideBar() {
        Analytics2.guideEvent("clickGuideBar", "2");
        guideBarClickSubject.onNext(null);
    }

    /**
     * Returns early without a current media. Otherwise it refreshes the bottom bar and its tags,
     * the extra view button, the download flags and the date title.
     */
    private void updateRelatedTips() {

        final Media media = getCurrentMedia();
        if (media == null) {
            return;
        }
        Logger2.info("EP_PreviewScreen", "updateRelatedTips: media.remark = " + media.remark);
        bottomBarLayout.setMedia(media);
        View pageView = viewPager.getCurrentPageView();

        if (pageView instanceof PreviewScrollView) {
            PreviewScrollView mediaRelatedScrollView = (PreviewScrollView) pageView;

            bottomBarLayout.setTags(mediaRelatedScrollView.onPause, mediaRelatedScrollView.relatedPhotos);
        } else {
            // Casts pick the list overload so the tags are cleared when the page is not a
            // PreviewScrollView.
            bottomBarLayout.setTags((List) null, (List) null);
        }

        setFyuseButtonVisible(true);
        if (media.isFyuseMedia() && fyuseButton != null) {
            fyuseButton.setOnClickListener(v -> onFyuseClick(media, v));
        }

        if (sourceType != MediaSource.Recycler && sourceType != MediaSource.Consistency
                && sourceType != MediaSource.LocalDir) {
            // Original states 1 and 4 disable the download, 2 enables it, and any other value
            // leaves the flag unchanged.
            switch (MediaUtils.getOriginalState(media)) {
                case 1:
                    downloadEnabled = false;
                    break;

                case 2:
                    downloadEnabled = true;
                    break;

                case 4:
                    downloadEnabled = false;
                    break;
            }
            // The button is hidden here whatever the flag; a later updateDownloadButton call may
            // show it again.
            fullScreenDownloadButton.setVisibility(View.GONE);

            if (getCurrentMedia() != null) {
                fullScreenDownloadButton.setText(
                        String.format(context.getResources().getString(R.string.media_toast_isDownloadingOriginal),
                                FileSizeFormatter.format(getCurrentMedia().fileSize)));
            }
        }
        titleView.setText(DateFormatter.formatDate(context, getCurrentMedia().generatedAt));
    }

    final void onFyuseClick(Media media, View extraImageViewBtn) {
        Logger2.debug("PreviewScreen", "extraImageViewBtn.setOnClickListener");
        ServiceLocator2.get(GioneeService.class).gotoViewFyuse(activity, media);
    }

    /**
     * Rebuilds the overflow visibility for the page on screen; see setupMenu.
     */
    private void showMoreMenu() {
        setupMenu(toolbarMenu, getCurrentMedia());
    }

    /**
     * No dialog is shown when the adapter has no current media.
     */
    private void showInfoDialog() {
        Media media = adapter.getCurrentMedia();

        if (media != null) {
            MediaInfoDialog dialog = new MediaInfoDialog(activity, media);
            dialog.show();
        }
    }

    /**
     * Opens the editor only when the page is a PreviewScrollView, since its relatedIds are passed
     * along; analytics are logged after navigation.
     */
    private void openEditor() {

        View pageView = viewPager.getCurrentPageView();

        if (pageView instanceof PreviewScrollView) {
            PreviewScrollView previewScrollView = (PreviewScrollView) pageView;

            Navigator2.startEditor(activity,
                    fragment,
                    getCurrentMedia(),
                    getMediaDirectory(getCurrentMedia()),
                    previewScrollView.relatedIds, null,
                    "previewEdit", 0L);

            if (analyticsEnabled) {
                Analytics2.event("clickEdit", MediaUtils.getMediaId(getCurrentMedia()), "media");
            }
            if (screenType == 1) {
                Analytics2.logEdit();
            }
        }
    }

    /**
     * Read-only previews skip this. For MediaItem2 with local media, status 4 shows an error toast
     * that may lead to the VIP tip; status 12 with format 8 shows a fixed toast; any other status
     * hides the tip.
     */
    private void showDownloadState(Media media) {
        if (isReadOnly) {
            return;
        }
        if (media instanceof MediaItem2) {
            if (((MediaItem2) media).hasLocalMedia()) {
                MediaItem2 mediaItem2 = (MediaItem2) media;
                LocalFileMedia localMedia = mediaItem2.getLocalMedia();
                if (localMedia != null) {
                    if (localMedia.status == 4) {
                        // Remembered so the toast callback can check that the user stayed on this
                        // page.
                        downloadPosition = getCurrentPosition();
                        ToastUtils.show(context, ErrorMessages.getMessage(context, localMedia.errorCode), true,
                                () -> checkVipOnChange(media));
                    } else if (localMedia.status == 12 && 8 == localMedia.format) {
                        ToastUtils.show(context, "此图片格式不支持备份", true);
                    } else {
                        vipPayTipView.setVisibility(View.GONE);
                    }
                }
            } else {
                vipPayTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs from the toast callback and does nothing if no toast is held. It casts to MediaItem2,
     * which holds because only showDownloadState registers it, and needs errorCode 4.
     */
    final void checkVipOnChange(Media media) {
        if (ToastHolder.getCurrent() != null && ToastHolder.getCurrent().get() != null) {
            MediaItem2 mediaItem2 = (MediaItem2) media;
            LocalFileMedia localMedia = mediaItem2.getLocalMedia();
            if (localMedia == null || localMedia.errorCode != 4) {
                return;
            }
            SessionModel model = (SessionModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_MODEL);
            // The tip appears only on the same page and for non-VIP users; in every other case it
            // is hidden.
            if (downloadPosition == getCurrentPosition() && !model.isVip()) {
                showVipTip();
            } else {
                vipPayTipView.setVisibility(View.GONE);
            }
        }
    }

    private List<Media> getCurrentMediaList() {
        return CollectionUtils.asList(adapter.getCurrentMedia());
    }

    /**
     * Shows the overlay only if the top bar is hidden, and brings back the extra view button with
     * it.
     */
    private void showToolOverlay() {
        if (!photoToolOverlay.isTopBarVisible()) {
            photoToolOverlay.show();
            setFyuseButtonVisible(true);
        }
    }

    /**
     * Recycler, Consistency and BackupSetting previews keep the overlay up; for other sources it
     * is hidden only if currently visible.
     */
    private void hideToolOverlay() {
        if (sourceType != MediaSource.Recycler && sourceType != MediaSource.Consistency
                && sourceType != MediaSource.BackupSetting && photoToolOverlay.isTopBarVisible()) {
            photoToolOverlay.hide();
            setFyuseButtonVisible(false);
        }
    }

    /**
     * LocalDir removes the button from layout entirely. Otherwise INVISIBLE keeps its space; for
     * example, enabled, unlocked, writable and top bar hidden give VISIBLE.
     */
    private void updateDownloadButton() {
        if (sourceType != null && MediaSource.LocalDir == sourceType) {
            fullScreenDownloadButton.setVisibility(View.GONE);
        } else {
            fullScreenDownloadButton.setVisibility(
                    !downloadEnabled || overlayLocked || isReadOnly || photoToolOverlay.isTopBarVisible()
                            ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Only writable previews from library, query, entity, location or tag sources can offer
     * backup.
     */
    public boolean supportsBackup() {
        return !isReadOnly &&
                (sourceType == MediaSource.Lib || sourceType == MediaSource.Query ||
                        sourceType == MediaSource.Entity || sourceType == MediaSource.Location ||
                        sourceType == MediaSource.Tag);
    }

    /**
     * Acts only when the page is a PreviewScrollView: it updates the related view if present,
     * stores the remark through ActionFactory and shows it in the bottom bar.
     */
    public void updateRelatedTags(String remark) {
        View pageView = viewPager.getCurrentPageView();
        if (pageView instanceof PreviewScrollView) {
            PreviewScrollView previewScrollView = (PreviewScrollView) pageView;
            MediaRelatedView relatedView = previewScrollView.exitRelated;
            if (relatedView != null) {
                relatedView.setRemark(remark);
            }
            ActionFactory.updateRemark(getActivity(), getCurrentMedia(), remark);
            bottomBarLayout.setNotes(remark);
        }
    }

    /**
     * Casts without a check, so the media must be a MediaItem2; progress -1 is passed, as on page
     * selection.
     */
    public void refreshProgress(Media media) {
        MediaItem2 mediaItem2 = (MediaItem2) media;
        uploadProgressView.bind(mediaItem2, mediaItem2.backupState, -1, false, mediaItem2.uploadMode, mediaItem2.id);
    }

    /**
     * The button shows only when requested and the current media is of the kind that uses it;
     * without a button this does nothing.
     */
    private void setFyuseButtonVisible(boolean isVisible) {
        if (null == fyuseButton) {
            return;
        }
        Media media = getCurrentMedia();
        if (null != media && media.isFyuseMedia() && isVisible) {
            fyuseButton.setVisibility(View.VISIBLE);
        } else {
            fyuseButton.setVisibility(View.GONE);
        }
    }

    /**
     * Without the button this returns early. Landscape takes the _v margin dimension and other
     * orientations the _h one.
     */
    @Override
    public void release() {
        if (null == fyuseButton) {
            return;
        }
        FrameLayout.LayoutParams fyuseParams = (FrameLayout.LayoutParams) fyuseButton.getLayoutParams();
        if (Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation) {
            fyuseParams.bottomMargin =
                    (int) activity.getResources().getDimension(R.dimen.refocus_btn_margin_bottom_v);
        } else {
            fyuseParams.bottomMargin =
                    (int) activity.getResources().getDimension(R.dimen.refocus_btn_margin_bottom_h);
        }
        fyuseButton.setLayoutParams(fyuseParams);
    }

    /**
     * Always true; passed to the PreviewAdapter constructor in setupViewPager.
     */
    public boolean canShowDetail() {
        return true;
    }

    /**
     * Turns a null tags value into an empty string, so analytics calls never receive null.
     */
    public String getTagsText() {
        String tagsContent = bottomBarLayout.getTagsContent();
        return tagsContent == null ? "" : tagsContent;
    }

    public void hideVipTip() {
        vipPayTipView.hide(null);
    }

    /**
     * Shows the VIP tip and logs two events, each time it is shown.
     */
    private void showVipTip() {
        vipPayTipView.show();

        Analytics2.event("showTips");
        Analytics2.guideEvent("showGuideBar", "2");
    }
}
