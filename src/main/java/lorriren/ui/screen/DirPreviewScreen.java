/*
 * Shows local media one at a time in an OpenGL photo pager, with toolbars for info, delete, edit
 * and share. The constructor binds the views and reuses the media set registered at the stream
 * path, or creates one. It then wires the listeners and builds the GalleryHelper, PhotoView and
 * PhotoDataAdapter chain under rootPanel. setMediaList loads the list and picks the item to open,
 * and page, image and selection changes refresh the toolbar titles. Delete and share do no work
 * here: they publish the chosen media on deleteMediaEvent and shareEvent for subscribers.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.opengl.app.PhotoDataAdapter;
import lorriren.opengl.glrenderer.GLCanvas;
import lorriren.opengl.manager.GalleryHelper;
import lorriren.opengl.manager.LifeCycleListener;
import lorriren.opengl.ui.GLRootView;
import lorriren.opengl.ui.GLView;
import lorriren.opengl.ui.PhotoView;
import lorriren.opengl.util.GalleryUtils;
import lorriren.opengl.util.Path;
import lorriren.ui.Screen;
import lorriren.ui.bean.GLContext;
import lorriren.ui.data.EditDirInfo;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.dialog.ShareMediaDialog;
import lorriren.ui.opengl.PhotoViewMediaSet;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.MediaInfoDialog;
import lorriren.ui.widget.PhotoToolOverlay;
import lorriren.util.DateUtils;
import lorriren.util.MediaPlayUtils;
import lorriren.util.NavUtils;
import lorriren.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import solid.util.Lists;
import solid.util.NumberUtils;

import tc.lorriren.R;

public final class DirPreviewScreen extends Screen
    implements LifeCycleListener, PhotoView.Listener
{
  private final Activity activity;
  private final Context context;
  private GalleryHelper galleryHelper;
  private PhotoDataAdapter photoDataAdapter;
  /**
   * Used by the first non-empty setMediaList call only, then set to null.
   */
  private MediaKey initialMediaKey;
  private PhotoViewMediaSet<LocalMedia> photoViewMediaSet;

  /**
   * Created in initGLView rather than bound from the layout.
   */
  PhotoView photoView;

  @Bind(R.id.gl_root_view) GLRootView glRootView;
  @Bind(R.id.toolbar_hider_layout) PhotoToolOverlay photoToolOverlay;
  @Bind(R.id.toolbar) ExToolbar toolbar;
  @Bind(R.id.edit_toolbar) ExToolbar editToolbar;

  @Bind(R.id.remove_btn) ImageView deleteBtn;
  @Bind(R.id.action_edit) ImageView editor;
  @Bind(R.id.action_share_to_stream) ImageView shareButton;

  /**
   * Emits the share target together with the media chosen at click time.
   */
  public PublishSubject<Pair<ShareTarget, List<LocalMedia>>> shareEvent = PublishSubject.create();
  public PublishSubject<List<LocalMedia>> deleteMediaEvent = PublishSubject.create();

  private EditDirInfo initialEditInfo;

  // Kept across calls: if the wanted key is not found, the previous position is reused
  private int lastPosition = -1;

  public Media getCurrentMedia() {
    return photoViewMediaSet.getMediaAtPosition(photoDataAdapter.getCurrentIndex());
  }

  /**
   * Snapshot of whether the adapter is in select state and which keys are selected, tagged with
   * the given directory path.
   */
  public EditDirInfo getEditInfo(String path) {
    EditDirInfo info = new EditDirInfo();
    info.editing = photoDataAdapter.isInSelectState();
    info.selection = photoViewMediaSet.getSelectedMediaKeys();
    info.dirPath = path;
    return info;
  }

  public void setInitialEditInfo(EditDirInfo dirInfo){
    initialEditInfo =dirInfo;
  }

  /**
   * A null list is ignored and an empty one finishes the activity. Otherwise the start key is
   * initialMediaKey, used once, or else the media set's next key. A key that is not in the list
   * leaves lastPosition at its earlier value, and the clamp then keeps it within range. For
   * example, the initial -1 with 5 items becomes 0, and an earlier 7 with 5 items becomes 4.
   */
  public void setMediaList(List<LocalMedia> medias) {
    if (medias != null) {
      if (medias.size() == 0) {
        activity.finish();
      } else {
        List<LocalMedia> oldMedias = new ArrayList<>(medias);

        MediaKey firstPhotoKey;
        if (initialMediaKey != null) {
          firstPhotoKey = initialMediaKey;
          initialMediaKey = null;
        } else {
          firstPhotoKey = photoViewMediaSet.getNextMediaKey();
        }

        if (firstPhotoKey != null) {
          for (int i = 0; i < oldMedias.size(); i++) {
            Media media = oldMedias.get(i);

            if (media.getKey().equals(firstPhotoKey)) {
              lastPosition = i;
              break;
            }
          }
        } else {
          lastPosition = 0;
        }
        // The next key has been used, so it is cleared and later reloads do not jump to it again.
        photoViewMediaSet.clearNextMediaKey();
        lastPosition = NumberUtils.clamp(lastPosition, 0, oldMedias.size() - 1);
        if(initialEditInfo != null){
          initialEditInfo = null;
        }
        photoViewMediaSet.setCloudMedias(oldMedias);
        photoViewMediaSet.setCloudMedias(medias);
        // The adapter is pointed at the chosen item by path and index, and only then is the
        // content change announced and the title redrawn.
        photoDataAdapter.setCurrentPhoto(photoViewMediaSet.getMediaItemAtPosition(lastPosition).getPath(), lastPosition);
        photoViewMediaSet.notifyContentChanged();
        updateTitle();
      }
    }
  }

  public DirPreviewScreen(final Activity activity, MediaKey initialMediaKey, View view) {
    this.activity = activity;
    this.initialMediaKey = initialMediaKey;
    this.context = view.getContext();
    // Must come first, because every step below uses the bound widgets.
    ButterKnife.bind(this, view);

    // Reuses the media set already registered under the stream path, so that other code holding it
    // sees the same selection state.
    if (Path.fromString(streamPath).getObject() == null) {
      photoViewMediaSet = new PhotoViewMediaSet<>("/data/stream", 0L, context);
    } else {
      photoViewMediaSet = (PhotoViewMediaSet<LocalMedia>)Path.fromString(streamPath).getObject();
    }

    toolbar.setNavigationIcon(R.drawable.back_titlebar);
    toolbar.inflateMenu(R.menu.dir_preview);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        activity.onBackPressed();
      }
    });

    // Every menu item is reported as handled, but only the info item does anything.
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_info) {
          showInfo();
        }
        return true;
      }
    });
    deleteBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        deleteMediaEvent.onNext(getSelection());
      }
    });
    editor.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NavUtils.gotoEditor(activity, getCurrentMedia(), true);
      }
    });

    shareButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        share();
      }
    });

    editToolbar.setNavigationIcon(R.drawable.close_titlebar);
    connect(this.photoToolOverlay.getEventObservable(), new Action1<Object>() {
      @Override public void call(Object o) {
        hideOverlay();
      }
    });
    // Select-state changes are moved to the main thread because updateTitle changes toolbar views.
    connect(this.photoViewMediaSet.changeSelectStateEvent.observeOn(AndroidSchedulers.mainThread()), new Action1<Integer>() {
      @Override public void call(Integer integer) {
        updateTitle();
      }
    });
    this.photoToolOverlay.setBottomBarEnable(true);
    // Runs after photoViewMediaSet is assigned, because the adapter is built around it.
    initGLView();
    editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
      }
    });
  }

  @Override public void onCreate(Bundle bundle) {

  }

  /**
   * Resumes the helper, then the adapter, then the view; onPause stops them in the same order.
   */
  public void onResume() {
    galleryHelper.onResume();
    photoDataAdapter.resume();
    photoView.resume();
  }

  public void onPause() {
    galleryHelper.onPause();
    photoDataAdapter.pause();
    photoView.pause();
  }

  /**
   * Empties the shared media set when the screen is destroyed.
   */
  public void onDestroy() {
    this.photoViewMediaSet.clear();
  }

  public void onStop() {

  }

  @Override public void onActivityResult(int a, int b, Intent c) {

  }

  @Override public void onBackPressed() {

  }

  @Override public void onSaveInstanceState(Bundle outState) {

  }

  @Override public void onSingleTapUp(int x, int y) {
  }

  /**
   * A confirmed tap toggles the overlay. For a video it also starts playback when the tap falls
   * inside the play icon area around the view centre: within half the icon size horizontally and
   * within the full size vertically. For example, with a 1080×1920 view and a 200 px icon, x must
   * be 440–640 and y must be 760–1160.
   */
  @Override public void onSingleTapConfirmed(int x, int y) {
    if (photoToolOverlay.isTopBarVisible()) {
      hideOverlay();
    } else {
      showOverlay();
    }
    LocalMedia media = this.photoViewMediaSet.getMediaAtPosition(this.photoDataAdapter.getCurrentIndex());
    if (this.photoView != null && media != null && media.format == Media.FORMAT_VIDEO) {
      int rootWidth = photoView.getWidth();
      int rootHeight = photoView.getHeight();
      int size = this.photoView.getPlayIconSize();
      if (Math.abs(x - rootWidth / 2) <= size / 2 && Math.abs(y - rootHeight / 2) <= size) {
        MediaPlayUtils.playMedia(context, media);
      }
    }
  }

  @Override public void onFullScreenChanged(boolean full) {

  }

  @Override public void onActionBarAllowed(boolean allowed) {

  }

  @Override public void onActionBarWanted() {

  }

  @Override public void onCurrentImageUpdated() {
    updateTitle();
  }

  @Override public void onDeleteImage(Path path, int offset) {

  }

  @Override public void onUndoDeleteImage() {

  }

  @Override public void onCommitDeleteImage() {

  }

  @Override public void onFilmModeChanged(boolean enabled) {

  }

  @Override public void onPictureCenter(boolean isCamera) {

  }

  @Override public void onUndoBarVisibilityChanged(boolean visible) {

  }

  private static final String streamPath = "/data/stream/";

  /**
   * Chains helper → PhotoView → adapter and sets the adapter as the view's model. It registers
   * this screen as the view's listener and places the view in rootPanel. The adapter is built
   * around the shared media set and a "/data" path.
   */
  private void initGLView() {
    this.galleryHelper = new GalleryHelper(glRootView, this.activity, (GLContext)App.getInstance().getBean("glcontext"));
    this.galleryHelper.setContentPane(rootPanel);
    this.photoView = new PhotoView(this.galleryHelper);
    this.photoDataAdapter = new PhotoDataAdapter(
        this.galleryHelper,
        this.photoView,
        this.photoViewMediaSet,
        Path.fromString("/data"),
        0,
        -1,
        false,
        false);
    this.photoView.setModel(this.photoDataAdapter);
    this.photoView.setListener(this);
    this.rootPanel.addComponent(this.photoView);
    // The resource colour int is converted to the float ARGB array that the GL panel takes.
    this.rootPanel.setBackgroundColor(GalleryUtils.intColorToFloatARGBArray(this.context.getResources().getColor(R.color.default_background)));
    this.photoDataAdapter.setEPPageChangeListener(new PhotoDataAdapter.EPPageChangeListener() {
      @Override public void change(int page) {
        updateTitle();
      }
    });
  }

  /**
   * Field initialisers run before the constructor body, so this panel already exists when the
   * constructor calls initGLView.
   */
  private final GLView rootPanel = new GLView() {
    private final float mMatrix[] = new float[16];

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      int width = right - left;
      int height = bottom - top;
      // The view-point matrix is rebuilt on every layout around the new centre, so it follows size
      // changes.
      GalleryUtils.setViewPointMatrix(mMatrix, width / 2, height / 2, -0.3F);
      // The photo view always fills the whole panel.
      photoView.layout(0, 0, right, bottom);
    }

    // The canvas state is saved, the matrix is applied and the children are drawn, then the state
    // is restored so the transform does not leak. invalidate on each frame keeps the panel
    // redrawing continuously.
    @Override protected void render(GLCanvas canvas) {
      // save all canvas state
      canvas.save(-1);
      canvas.multiplyMatrix(mMatrix, 0);
      invalidate();
      super.render(canvas);
      canvas.restore();
    }
  };

  /**
   * Opens the info dialog for the adapter's current item.
   */
  final void showInfo() {
    int currentIndex = this.photoDataAdapter.getCurrentIndex();
    LocalMedia media = this.photoViewMediaSet.getMediaAtPosition(currentIndex);
    MediaInfoDialog dialog = new MediaInfoDialog(context, media);
    dialog.show();
  }

  /**
   * Does nothing when the top bar is already visible, so the adapter's selected-state display
   * changes only on a real switch; hideOverlay mirrors this.
   */
  private void showOverlay() {
    if (!photoToolOverlay.isTopBarVisible()) {
      photoDataAdapter.setSelectedStateShow(true);
      photoToolOverlay.show();
    }
  }

  final void hideOverlay() {
    if (photoToolOverlay.isTopBarVisible()) {
      photoDataAdapter.setSelectedStateShow(false);
      photoToolOverlay.hide();
    }
  }

  /**
   * In select state this returns a copy of the selected media. Otherwise it returns a one-item
   * list of the current media, after telling the set to show the next key starting from the
   * current index.
   */
  final List<LocalMedia> getSelection() {
    List<LocalMedia> value;

    if (photoDataAdapter.isInSelectState()) {
      value = new ArrayList<>(photoViewMediaSet.getSelectionValues());
    } else {
      photoViewMediaSet.refreshShowNextSelectedKey(photoDataAdapter.getCurrentIndex());
      value = Lists.newArrayList(photoViewMediaSet.getMediaAtPosition(photoDataAdapter.getCurrentIndex()));
    }
    return value;
  }

  /**
   * In select state the edit toolbar shows the selection count, or a prompt when the count is 0.
   * Otherwise the main toolbar shows the current item's formatted date. The title is left
   * unchanged when the index is negative or no media is found at it.
   */
  final void updateTitle() {
    String formatString;
    if (photoDataAdapter.isInSelectState()) {
      int count = photoViewMediaSet.getSelectMediaCount();
      if (count > 0) {
        formatString = context.getString(R.string.select_count, count);
        editToolbar.setTitle(formatString);
      } else {
        editToolbar.setTitle(context.getString(R.string.select_photo));
      }
    } else {
      int currentIndex = photoDataAdapter.getCurrentIndex();
      if (currentIndex >= 0) {
        Media media = this.photoViewMediaSet.getMediaAtPosition(currentIndex);
        if (media != null) {
          formatString = DateUtils.formatSlideTime(context, media.generatedAt);
          toolbar.setTitle(formatString);
        }
      }
    }
  }

  final void share() {
    ShareMediaDialog dialog = new ShareMediaDialog(context);
    dialog.inflateMenu(R.menu.share_media_actions);
    dialog.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem menuItem) {
        // The selection is read when the item is clicked, not when the dialog opens. An item id
        // not listed below emits nothing but is still reported as handled.
        List<LocalMedia> medias = getSelection();
        switch (menuItem.getItemId()) {
          case R.id.action_share_to_weixin_friend:
            shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_FRIEND_INTENT), medias));
            break;
          case R.id.action_share_to_weixin_pyq:
            shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIXIN_PYQ_INTENT), medias));
            break;
          case R.id.action_share_to_qq_friend:
            shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_QQ_FRIEND_INTENT), medias));
            break;
          case R.id.action_share_to_weibo:
            shareEvent.onNext(Pair.create(ShareTarget.ofIntent(ShareUtils.SHARE_TO_WEIBO_INTENT), medias));
            break;
          case R.id.action_share_to_app:
            shareEvent.onNext(Pair.create(ShareTarget.ofApp(), medias));
            break;
        }
        return true;
      }
    });
    dialog.show();
  }

}
