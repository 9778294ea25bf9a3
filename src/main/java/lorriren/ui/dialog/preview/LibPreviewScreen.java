/*
 * Runs a full-screen media pager over a list of Media. The constructor binds the views, and
 * initViews builds one MediaList that is shared by a PreviewController and the PhotoView, then
 * wires the taps, page changes and transitions. showMediaAt loads a list and jumps to a position.
 * Each page change calls refreshInfo, which updates the title, subtitle, edit button and tag chips
 * from the controller's current index. Button and menu actions hand the current media to the
 * matching public subject field, while onStart, onPause and onStop forward to both the controller
 * and the view.
 */
package lorriren.ui.dialog.preview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.core.util.Pair;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.LibModel;
import lorriren.model.SessionTagModel;
import lorriren.model.data.CloudMediaItem;
import lorriren.model.data.Location;
import lorriren.model.data.Media;
import lorriren.model.data.MediaId;
import lorriren.model.data.MediaModel;
import lorriren.model.state.MediaStateResolver;
import lorriren.model.util.FileSizeFormatter;
import lorriren.preview.MediaList;
import lorriren.preview.controller.PreviewController;
import lorriren.preview.cview.PhotoView;
import lorriren.preview.scene.ExitScene;
import lorriren.preview.thread.ThreadPool;
import lorriren.presentation.ServiceLocator;
import lorriren.DateFormatter;
import lorriren.presentation.format.UploadStatusFormatter;
import lorriren.presentation.share.ShareTarget;
import lorriren.ui.component.AppComponent;
import lorriren.ui.dialog.PreviewDialog;
import lorriren.ui.dialog.ShareDialog;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.FlowLayout;
import lorriren.ui.widget.MediaInfoDialog;
import lorriren.ui.widget.PhotoToolOverlay;
import lorriren.ui.widget.TagView;
import lorriren.util.MediaEditor;
import lorriren.util.MovieLauncher;
import lorriren.util.ShareChannel;
import lorriren.util.analytics.Analytics;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import solid.rx.ActionSubscriber;
import solid.util.CollectionUtils;
import solid.util.NumberUtils;
import solid.util.ToastUtils;

public final class LibPreviewScreen extends BasePreviewScreen {
    @Bind(R.id.preview)
    PhotoView photoView;
    @Bind(R.id.toolbar_hider_layout)
    PhotoToolOverlay photoToolOverlay;
    @Bind(R.id.toolbar)
    ExToolbar toolbar;
    @Bind(R.id.edit_toolbar)
    ExToolbar editToolbar;
    @Bind(R.id.recycle_btn)
    ImageView recycleBtn;
    @Bind(R.id.delete_btn)
    ImageView deleteBtn;
    @Bind(R.id.share_btn)
    ImageView shareBtn;
    @Bind(R.id.recovery_btn)
    ImageView recoveryBtn;
    @Bind(R.id.edit_btn)
    ImageView editorBtn;
    @Bind(R.id.tag_layout)
    FlowLayout tagLayout;

    /**
     * Outgoing action channels, one per user action. Each is handed a one-item list from
     * getSelectedMedia, except three: downloadSubject gets a single Media, the tag subjects get a
     * tag model or tag id, and slideshowSubject gets every item from the current one to the end.
     */
    public rx.subjects.PublishSubject<List<Media>> shareToStreamSubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<List<Media>> recycleSubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<List<Media>> deleteSubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<List<Media>> recoverySubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<Pair<ShareTarget, List<Media>>> shareWithChannelSubject =
            rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<List<Media>> removeFromPeopleSubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<List<Media>> removeFromEntitySubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<Media> downloadSubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<List<Media>> encryptSubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<List<Media>> decryptSubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<MediaModel> tagSubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<Long> tagIdSubject = rx.subjects.PublishSubject.h();
    public rx.subjects.PublishSubject<List<Media>> slideshowSubject = rx.subjects.PublishSubject.h();

    private final PreviewDialog dialog;

    private final Context context;
    private final Activity activity;
    private View rootView;

    private ScreenMode mode;

    private TextView titleView;
    private TextView subtitleView;

    /**
     * Stays -1 until the first showMediaAt or page change. showMediaById reuses its old value when
     * no id matches, and showMediaAt then clamps it into range.
     */
    public int currentPosition = -1;
    private MediaList<Media> mediaList;
    private PreviewController previewController;

    /**
     * Neither flag is reassigned in this class, so initViews always installs both the enter and
     * exit transitions.
     */
    private boolean enterAnimationEnabled = true;
    private boolean exitAnimationEnabled = true;
    private PhotoView.TransitionInfo transitionInfo;
    /**
     * Set on the first exit-transition alpha callback and never reset, so the toolbar-show message
     * is sent at most once per screen.
     */
    private boolean exitScheduled = false;
    /**
     * Incremented on every tag load; a load's result is applied only if its id is still the
     * latest.
     */
    private int tagRequestId = 0;

    /**
     * Created in the constructor, before initViews installs the exit listener that posts to it.
     */
    private WeakHandler handler;

    /**
     * rootView must already contain the bound ids and a toolbar holding an extra_stub ViewStub,
     * because binding and stub inflation happen right here.
     */
    public LibPreviewScreen(Activity activity, PreviewDialog dialog, MediaId mediaIdInAlbum,
            final View rootView, ScreenMode mode, PhotoView.TransitionInfo transitionInfo) {
        this.dialog = dialog;
        this.activity = activity;
        this.context = rootView.getContext();
        this.mode = mode;
        this.rootView = rootView;
        this.transitionInfo = transitionInfo;

        // Must run first: every line below dereferences the bound fields.
        ButterKnife.bind(this, rootView);
        // The stub supplies the title and subtitle views that refreshInfo writes into; it can be
        // inflated only once, so this runs once per screen.
        ViewStub stub = (ViewStub) toolbar.findViewById(R.id.extra_stub);
        stub.setLayoutResource(R.layout.toolbar_preview_extra);
        View view = stub.inflate();
        titleView = (TextView) view.findViewById(R.id.extra_title);
        subtitleView = (TextView) view.findViewById(R.id.extra_subtitle);

        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.inflateMenu(R.menu.lib_preview);

        editToolbar.setNavigationIcon(R.drawable.close_titlebar);

        tagLayout.setHorizontalSpacing(
                context.getResources().getDimensionPixelSize(R.dimen.preview_tag_h_spacing));
        tagLayout.setVerticalSpacing(
                context.getResources().getDimensionPixelSize(R.dimen.preview_tag_h_spacing));
        tagLayout.setClickable(true);

        // Uses android.os.Handler's no-argument constructor, so messages run on the looper of the
        // thread building the screen.
        handler = new WeakHandler(this);
        initViews();
    }

    /**
     * Reads through the controller's index rather than currentPosition, so it reflects the page
     * PhotoView is actually on.
     */
    public Media getCurrentMedia() {
        return mediaList.get(previewController.getCurrentIndex());
    }

    /**
     * A null list is ignored and an empty list dismisses the dialog if there is one. Otherwise the
     * position is clamped: with 5 items, 7 becomes 4 and -1 becomes 0. Items are set before moveTo
     * so the controller indexes the new list, and refreshInfo runs after the move so it reads the
     * new page.
     */
    public void showMediaAt(List<Media> mediaList, int position) {
        if (mediaList == null) {
            return;
        }
        if (mediaList.size() == 0) {
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }
        currentPosition = NumberUtils.clamp(position, 0, mediaList.size() - 1);
        this.mediaList.setItems(mediaList);
        previewController.moveTo(currentPosition, true);
        refreshInfo();
        photoView.refresh();
        photoView.moveTo(previewController.getCurrentIndex());
    }

    /**
     * The first item whose id equals mediaId wins. With no match, the previous currentPosition is
     * passed on unchanged, e.g. -1 on a fresh screen, which showMediaAt clamps to 0.
     */
    public void showMediaById(List<Media> mediaList, MediaId mediaId) {
        for (int i = 0; i < mediaList.size(); i++) {
            if (mediaList.get(i).getId().equals(mediaId)) {
                currentPosition = i;
                break;
            }
        }
        showMediaAt(mediaList, currentPosition);
    }

    /**
     * Attached only when the back arrow is pressed with a dialog present. When the exit scene
     * finishes, it restarts the controller and view through onStart, then dismisses the given
     * dialog.
     */
    public void setDismissListener(final PreviewDialog dialog) {
        photoView.setOnExitListener(new ExitScene.OnExitListener() {
            @Override public void onExit() {
                onStart();
                dialog.dismiss();
            }
        });
    }

    /**
     * The three lifecycle hooks always stop, start or pause the controller before the view.
     */
    @Override public void onStop() {
        previewController.stop();
        photoView.stop();
    }

    @Override public void onStart() {
        previewController.start();
        photoView.start();
    }

    @Override public void onPause() {
        previewController.pause();
        photoView.pause();
    }

    /**
     * The thread pool is fetched from ServiceLocator under a fixed key and shared by the
     * controller and PhotoView. The controller receives mediaList before becoming the view's
     * model, so the view never sees a controller without items.
     */
    private void initPhotoView() {

        ThreadPool threadPool = ((AppComponent) ServiceLocator.getInstance().get("preview_thread_pool_spirit")).getThreadPool();
        previewController = new PreviewController(threadPool, photoView);
        previewController.setMediaList(mediaList);
        photoView.setModel(previewController);
        photoView.setThreadPoolAndInitOriginalScene(threadPool);
        photoView.setListener(new PhotoView.PhotoViewListener() {
            // refreshInfo reads the controller index itself, so updating currentPosition after it
            // is harmless; the upload-status check then uses the new position.
            @Override public void onPageChanged() {
                refreshInfo();
                currentPosition = previewController.getCurrentIndex();
                showUploadStatus(mediaList.get(currentPosition));
            }

            @Override public void onDragStart(int oldPosition, int correctPosition) {

            }

            @Override public void onDragEnd() {

            }

            @Override public void onZoomChanged(boolean isZoom) {
            }

            // A tap toggles the overlay; hideToolbar and showToolbar also switch the controller's
            // full-screen state.
            @Override public void onTap(int oldPosition, int correctPosition) {
                if (photoToolOverlay.isShowing()) {
                    hideToolbar();
                } else {
                    showToolbar();
                }
            }

            @Override public void onReset() {
            }

            @Override public void onLoadingChanged(boolean loading) {
            }

            @Override public void onScaleChanged(boolean isZoom) {
            }

            @Override public void onFullScreenChanged(boolean isFullScreen) {
            }
        });

        photoView.setOnClickMovieAction(new PhotoView.MovieClickListener() {
            // Only media whose type is "video" launches playback; taps on other types do nothing
            // here.
            @Override public void onMovieClick(int index) {
                Media media = mediaList.get(index);
                if (media.type
                    .equals("video")) {
                    MovieLauncher.play(context, mediaList.get(index));
                }
            }
        });
    }

    private void initViews() {
        // Must exist before initPhotoView, which hands it to the new PreviewController.
        mediaList = new MediaList<>(activity.getContentResolver());

        initPhotoView();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Without a dialog the host activity handles back; with one, the exit animation's
                // end listener is attached before dismissing.
                if (dialog == null) {
                    activity.onBackPressed();
                    return;
                }
                setDismissListener(dialog);
                dialog.dismiss();
            }
        });

        // Leaving the view area restarts playback state, then closes whichever container holds the
        // screen.
        photoView.setOutOfAreaListener(new PhotoView.OnOutOfAreaListener() {
            @Override public void onOutOfArea() {
                onStart();
                if (dialog == null) {
                    activity.finish();
                } else {
                    dialog.dismiss();
                }
            }
        });

        // In Recycler mode, hides the first item of the lib_preview menu.
        if (mode == ScreenMode.Recycler) {
            toolbar.getMenu().getItem(0).setVisible(false);
        }
        // Only action_more is handled, but true is returned for every item, so no click falls
        // through to other handlers.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_more:
                        showMoreMenu();
                        break;
                }
                return true;
            }
        });

        //查看回收站
        if (mode == ScreenMode.Recycler) {
            //一个收回按钮和删除按钮
            recoveryBtn.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.VISIBLE);

            recycleBtn.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
            editorBtn.setVisibility(View.GONE);
        } else {
            //其他时候是回收按钮和分享按钮
            recoveryBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);

            recycleBtn.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.VISIBLE);
            // editorBtn visibility set here is provisional; refreshInfo hides it again for video,
            // gif or missing media.
            editorBtn.setVisibility(View.VISIBLE);
        }
        recycleBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Analytics.previewDelete();
                // getSelectedMedia wraps only the current page's item, so the action covers one
                // media.
                recycleSubject.a(getSelectedMedia());
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Analytics.previewDelete();
                // The delete button is visible only in Recycler mode, so this path runs from the
                // recycler view.
                deleteSubject.a(getSelectedMedia());
            }
        });

        recoveryBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                recoverySubject.a(getSelectedMedia());
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Analytics.previewShare();
                showShareMenu();
            }
        });

        // Overlay hide requests route to hideToolbar, which does nothing if the overlay is already
        // hidden.
        subscribe(photoToolOverlay.hideRequests(), new rx.functions.Action1<Object>() {
            @Override public void call(Object o) {
                hideToolbar();
            }
        });

        //动画 侦听
        if (enterAnimationEnabled) {
            // Non-photo children start fully transparent and follow the alpha the enter transition
            // reports, so the chrome fades in around the photo.
            photoView.setEnterTransition(transitionInfo, new PhotoView.AlphaListener() {
                @Override public void onAlphaChanged(float alpha) {
                    setChildrenAlpha(rootView, alpha);
                }
            });
            setChildrenAlpha(rootView, 0f);
        }
        if (exitAnimationEnabled) {
            // The first alpha callback of the exit transition queues one message, which makes the
            // handler call showToolbar. The children then track the reported alpha as they fade
            // out.
            photoView.setExitTransition(transitionInfo, new PhotoView.AlphaListener() {
                @Override public void onAlphaChanged(float alpha) {
                    if (!exitScheduled) {
                        exitScheduled = true;
                        handler.sendEmptyMessage(0);
                    }
                    setChildrenAlpha(rootView, alpha);
                }
            });
        }
    }

    /**
     * Rebuilds the chrome for the current page. The edit button appears for non-video, non-gif
     * media outside Recycler mode. Tag chips load outside SecretMedia and Recycler modes. The
     * header shows either a selection count or the media's date and location.
     */
    private void refreshInfo() {
        //actionbar infos
        Media media = getCurrentMedia();
        if (media != null && !"video".equals(media.type) && !"gif".equals(media.type)
            && mode != ScreenMode.Recycler) {
            editorBtn.setVisibility(View.VISIBLE);
            // A fresh listener is attached on each refresh, capturing the media of this page.
            editorBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    MediaEditor.edit(activity, media);
                    Analytics.previewEdit();
                    Analytics.enterEditor();
                }
            });
        } else {
            editorBtn.setVisibility(View.GONE);
        }

        //tag
        if (mode != ScreenMode.SecretMedia && mode != ScreenMode.Recycler) {
            final SessionTagModel
                tagModel =
                (SessionTagModel) ServiceLocator.getInstance().get("session_tag_model");
            // Capturing the incremented counter lets the result handler ignore loads overtaken by
            // a later page change.
            final int requestId = ++tagRequestId;
            tagModel.getTags(media).c(items -> {
                // Filters the returned list in place and returns that same list.
                Iterator<MediaModel> iter = items.iterator();

                // only tags of type 4 and 5 are shown
                while (iter.hasNext()) {
                    MediaModel model = iter.next();
                    if (model.type == 4 || model.type == 5) {
                    } else {
                        iter.remove();
                    }
                }

                return items;
            }).b(rx.schedulers.Schedulers.b()).a(rx.android.schedulers.AndroidSchedulers.a()).b(new ActionSubscriber<List<MediaModel>>() {
                @Override public void onAction(List<MediaModel> tags) {
                    // Another refreshInfo started after this load, so its tags belong to an older
                    // page and are dropped.
                    if (requestId != tagRequestId) {
                        return;
                    }
                    // Old chips are always cleared before new ones are added, so tags never pile
                    // up across pages.
                    tagLayout.removeAllViews();

                    if (tags.size() == 0) {
                        tagLayout.setVisibility(View.GONE);
                    } else {
                        tagLayout.setVisibility(View.VISIBLE);
                        for (final MediaModel tag : tags) {
                            TagView tagView = new TagView(context);
                            tagView.setTag(tag);
                            tagLayout.addView(tagView);
                            tagView.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    // Type-5 tags send only their id to tagIdSubject; every other
                                    // kept tag sends the whole model to tagSubject.
                                    if (tag.type == 5) {
                                        tagIdSubject.a(tag.id);
                                    } else {
                                        tagSubject.a(tag);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } else {
            tagLayout.setVisibility(View.GONE);
        }

        // In selection mode the edit toolbar title uses the size of the whole media list, falling
        // back to a prompt when it is empty.
        if (previewController.isSelectionMode()) {
            int size = mediaList.size();
            if (size > 0) {
                editToolbar.setTitle(context.getString(R.string.select_count, size));
            } else {
                editToolbar.setTitle(context.getString(R.string.select_photo));
            }
        } else {
            int index = previewController.getCurrentIndex();
            // A negative index means nothing is shown, so the title and subtitle keep their old
            // text.
            if (index >= 0) {
                Media pm = mediaList.get(index);
                if (pm != null) {
                    Location location = pm.getLocation();
                    titleView.setText(DateFormatter.formatDate(context, pm.time));
                    if (location != null) {
                        // Location parts are joined with ", "; an empty result hides the subtitle
                        // instead of showing a blank line.
                        String businessString = location.getBusinessString(", ");
                        if (!TextUtils.isEmpty(businessString)) {
                            subtitleView.setText(businessString);
                            subtitleView.setVisibility(View.VISIBLE);
                        } else {
                            subtitleView.setVisibility(View.GONE);
                        }
                    } else {
                        subtitleView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Skips the dialog when the current slot holds no media.
     */
    private void showInfoDialog() {
        int index = previewController.getCurrentIndex();
        Media pm = mediaList.get(index);
        if (pm != null) {
            MediaInfoDialog dialog = new MediaInfoDialog(context, pm);
            dialog.show();
        }
    }

    /**
     * Builds the overflow popup fresh each time, so group visibility always reflects the current
     * mode and the download item reflects the current media.
     */
    private void showMoreMenu() {
        PopupMenu popup = new PopupMenu(context, toolbar.findViewById(R.id.action_more));
        popup.inflate(R.menu.lib_preview_context);

        final Menu menu = popup.getMenu();

        menu.setGroupVisible(R.id.group_media, true);
        menu.setGroupVisible(R.id.group_stream, true);

        // The encryption and decryption groups are mutually exclusive: SecretMedia offers decrypt
        // only, and every other mode offers encrypt only.
        if (mode == ScreenMode.SecretMedia) {
            menu.setGroupVisible(R.id.group_encryption, false);
            menu.setGroupVisible(R.id.group_decryption, true);
        } else {
            menu.setGroupVisible(R.id.group_encryption, true);
            menu.setGroupVisible(R.id.group_decryption, false);
        }
        // People and Entity modes each add only their own removal group.
        menu.setGroupVisible(R.id.group_people, mode == ScreenMode.People);
        menu.setGroupVisible(R.id.group_entity, mode == ScreenMode.Entity);

        MenuItem downloadItem = menu.findItem(R.id.action_download);
        final Media media = getCurrentMedia();
        // 1: original, 2: preview only, 3: original not uploaded, 4: not uploaded
        switch (MediaStateResolver.getState(media)) {
            case 1:
                downloadItem.setTitle(R.string.media_state_original);
                downloadItem.setIcon(R.drawable.downloadcompleted_titlebar);
                break;
            case 2:
                downloadItem.setTitle(context.getString(R.string.media_state_preview,
                    FileSizeFormatter.format(media.size)));
                downloadItem.setIcon(R.drawable.download_titlebar);
                break;
            case 3:
                downloadItem.setTitle(R.string.media_state_original_not_upload);
                downloadItem.setIcon(R.drawable.download_titlebar_pressed);
                break;
            case 4:
                downloadItem.setTitle(R.string.media_state_up_upload);
                downloadItem.setIcon(R.drawable.not_upload_selector);
                break;
        }

        // media is dereferenced directly here, so the popup assumes a current media exists.
        boolean hideWallpaper = "video".equals(media.type);

        MenuItem setAsWallpaper = menu.findItem(R.id.action_wallpaper);
        setAsWallpaper.setVisible(!hideWallpaper);

        // Captured when the popup opens, so the menu actions use the media that was current at
        // that moment.
        final List<Media> selected = getSelectedMedia();

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_share_to_stream:
                        Analytics.previewShareToStream();
                        shareToStreamSubject.a(selected);
                        break;
                    case R.id.action_info:
                        Analytics.previewInfo();
                        showInfoDialog();
                        break;
                    case R.id.action_download:
                        Analytics.previewDownload();
                        downloadSubject.a(media);
                        break;
                    case R.id.action_remove_media_from_entity:
                        removeFromEntitySubject.a(selected);
                        break;
                    case R.id.action_remove_media_from_people:
                        removeFromPeopleSubject.a(selected);
                        break;
                    case R.id.action_slideshow:
                        Analytics.previewSlideshow();
                        int currentMedia = previewController.getCurrentIndex();
                        int size = mediaList.size();
                        // Slideshow runs from the current item to the end: at index 3 of 10 items
                        // it sends items 3 through 9.
                        List<Media> mediaList1 = mediaList.getItems().subList(currentMedia, size);
                        slideshowSubject.a(mediaList1);
                        break;
                    case R.id.action_encrypted:
                        Analytics.previewEncryption();
                        encryptSubject.a(selected);
                        break;
                    case R.id.action_decrypt:
                        Analytics.previewEncryption();
                        decryptSubject.a(selected);
                        break;
                    case R.id.action_wallpaper:
                        Analytics.previewWallpaper();
                        setAsWallpaper();
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Unlike the overflow menu, the selection is read when an item is clicked rather than when the
     * dialog opens. Each channel item passes a (target, media) pair to shareWithChannelSubject.
     */
    private void showShareMenu() {
        final ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final List<Media> selected = getSelectedMedia();
                final int size = selected.size();
                switch (item.getItemId()) {
                    case R.id.action_share_to_weixin_friend:
                        shareWithChannelSubject.a(Pair.create(ShareTarget.fromChannel(ShareChannel.WEIXIN_FRIEND), selected));
                        Analytics.shareToWeixinFriend("LibPreview", size);
                        break;
                    case R.id.action_share_to_weixin_pyq:
                        shareWithChannelSubject.a(Pair.create(ShareTarget.fromChannel(ShareChannel.WEIXIN_MOMENTS), selected));
                        Analytics.shareToWeixinMoments("LibPreview", size);
                        break;
                    case R.id.action_share_to_qq_friend:
                        shareWithChannelSubject.a(Pair.create(ShareTarget.fromChannel(ShareChannel.QQ_FRIEND), selected));
                        Analytics.shareToQq("LibPreview", size);
                        break;
                    case R.id.action_share_to_qzone:
                        shareWithChannelSubject.a(Pair.create(ShareTarget.fromChannel(ShareChannel.QZONE), selected));
                        Analytics.shareToQq("LibPreview", size);
                        break;
                    case R.id.action_share_to_weibo:
                        shareWithChannelSubject.a(Pair.create(ShareTarget.fromChannel(ShareChannel.WEIBO), selected));
                        Analytics.shareToWeibo("LibPreview", size);
                        break;
                    case R.id.action_share_to_more_app:
                        shareWithChannelSubject.a(Pair.create(ShareTarget.moreApps(), selected));
                        break;
                }
                return true;
            }
        });

        shareDialog.show();
    }

    /**
     * Uses the media current at click time, not at menu-open time.
     */
    private void setAsWallpaper() {
        MediaEditor.setWallpaper(context, getCurrentMedia());
    }

    /**
     * Shows a toast only when the lib model has a cloud item for this media with status 4 and a
     * nonzero statusCode. The message text comes from that code and its detail.
     */
    private void showUploadStatus(Media media) {
        LibModel libModel = (LibModel) ServiceLocator.getInstance().get("session_lib_model");
        CloudMediaItem item = libModel.getCloudItem(media);

        if (item != null && item.status == 4 && item.statusCode != 0) {
            ToastUtils.show(context, UploadStatusFormatter.format(context, item.statusCode, item.statusDetail));
        }
    }

    /**
     * Always a one-item list holding the current page's media; there is no multi-select path here.
     */
    private List<Media> getSelectedMedia() {
        return CollectionUtils.asList(new Media[]{mediaList.get(previewController.getCurrentIndex())});
    }

    /**
     * The guard makes repeated calls harmless. Full-screen mode is set on the controller before
     * the overlay hides.
     */
    private void hideToolbar() {
        if (photoToolOverlay.isShowing()) {

            previewController.setFullScreen(true);
            photoToolOverlay.hide();
        }
    }

    /**
     * Mirror of hideToolbar: it leaves full-screen before showing the overlay, and does nothing if
     * the overlay is already showing.
     */
    private void showToolbar() {
        if (!photoToolOverlay.isShowing()) {

            previewController.setFullScreen(false);
            photoToolOverlay.show();
        }
    }

    /**
     * Holds the screen only through a WeakReference, so a queued message does not keep the screen
     * reachable. Any message, whatever its what value, shows the toolbar.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<LibPreviewScreen> screenRef;

        public WeakHandler(LibPreviewScreen toolbarHideLogic) {
            this.screenRef = new WeakReference<>(toolbarHideLogic);
        }

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The screen may have been collected before the message runs; in that case nothing
            // happens.
            if (screenRef != null && screenRef.get() != null) {
                screenRef.get().showToolbar();
            }
        }
    }

    /**
     * Fades only the direct children of rootView and skips any PhotoView child, so the photo keeps
     * its own transition. A root that is not a ViewGroup is left untouched.
     */
    private void setChildrenAlpha(View rootView, float alpha) {
        if (rootView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); i++) {
                if (!(((ViewGroup) rootView).getChildAt(i) instanceof PhotoView)) {
                    ((ViewGroup) rootView).getChildAt(i).setAlpha(alpha);
                }
            }
        }
    }
}
