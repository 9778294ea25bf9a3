/*
 * Drives a pick-a-photo-then-filter flow. onCreate wires the screen's select clicks to the photo
 * picker and the presenter's mediaPicked stream to onMediaPicked. The picker result returns under
 * request code 100, where the media key is resolved through the MediaRepository and passed to
 * openFilter. openFilter fetches a file path asynchronously and then opens OnlineFilterActivity.
 * selectedMedia is shared between the local-media result and onMediaPicked, which needs it to
 * build its intent.
 */
package lorriren.xeditor.shinkai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import lorriren.R;
import lorriren.model.MediaRepository;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.MediaKey;
import lorriren.presentation.ServiceLocator;
import lorriren.FileManager;
import lorriren.presenters.Presenters;
import lorriren.ui.base.BaseActivity;
import lorriren.ui.feature.pick.PickActivity;
import lorriren.ClipDataStore;
import lorriren.util.analytics.Analytics2;
import lorriren.xeditor.online.OnlineFilterActivity;

import java.io.File;

import solid.infrastructure.NetworkMonitor;
import solid.rx.ValueSubscriber;
import solid.util.Toaster;

public class ShinkaiActivity extends BaseActivity<ShinkaiPresenter, ShinkaiScreen> {
  /**
   * Set only when a local item is picked; while it is null, onMediaPicked shows a toast instead of
   * launching the filter.
   */
  private LocalMedia selectedMedia;

  public static void start(Context context) {
    context.startActivity(new Intent(context, ShinkaiActivity.class));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shinkai);
    screen = new ShinkaiScreen(this, getWindow().getDecorView());
    presenter = new ShinkaiPresenter(this);
    bindAction(screen.selectClicks, createPhotoPickedAction());
    bindAction(presenter.mediaPicked, createMediaPickedAction());
    Analytics2.logEvent("photoEditMakotoShinkai", "assitantEnter");
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a code-100 result with RESULT_OK is handled here; a cancelled code-100 result, like
    // every other request code, goes to super.
    if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
      if (data != null) {
        String key = data.getStringExtra("media_key");
        if (!TextUtils.isEmpty(key)) {
          Analytics2.logEvent("photoEditMakotoShinkai", "clickSelectPhotoComplete");
          MediaKey mediaKey = MediaKey.parse(key);
          MediaRepository repository = ServiceLocator.getInstance().getMediaRepository();
          // Key types 2 and 3 are looked up as cloud items by media id and type 1 as local media
          // by local id; any other type, or a null lookup, falls through to the toast below.
          if (mediaKey.getType() == 2 || mediaKey.getType() == 3) {
            CloudMedia item = repository.getMediaItem(mediaKey.getMediaId());
            if (item != null) {
              openFilter(this, item);
              return;
            }
          } else if (mediaKey.getType() == 1) {
            LocalMedia localMedia = repository.getLocalMedia(mediaKey.getLocalId());
            if (localMedia != null) {
              // Remembered so that a later onMediaPicked can reuse its local path.
              selectedMedia = localMedia;
              openFilter(this, localMedia);
              return;
            }
          }
          // Reached only when no branch returned; a null intent or an empty key shows nothing at
          // all.
          Toaster.show(this, R.string.media_online_filter_notValid);
        }
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  private rx.functions.Action1<Void> createPhotoPickedAction() {
    return this::onPickPhotoClick;
  }

  void onPickPhotoClick(Void v) {
    Analytics2.logEvent("photoEditMakotoShinkai", "clickSelectPhotoButton");
    PickActivity.startPickWithGifFilter(this, getString(R.string.pick_photo), false, false, true, true);
  }

  private rx.functions.Action1<CloudMedia> createMediaPickedAction() {
    return this::onMediaPicked;
  }

  void onMediaPicked(CloudMedia item) {
    // Both the picked cloud item and an earlier local selection are required; otherwise the toast
    // shown depends on whether the network monitor reports a connection.
    if (item != null && selectedMedia != null) {
      Intent intent = new Intent(ShinkaiActivity.this, OnlineFilterActivity.class);
      long id = item.getKey().getMediaId();
      String path = selectedMedia.localPath;
      String previewPath = selectedMedia.localPath;
      // The id travels as a string, for example 42 becomes "42".
      intent.putExtra("media_id", String.valueOf(id));
      intent.putExtra("media_path", path);
      intent.putExtra("preview_path", previewPath);

      // Request code 1000 is not matched in onActivityResult, so its result reaches super.
      startActivityForResult(intent, 1000);
    } else if (!((NetworkMonitor) ServiceLocator.getInstance().getService("network_monitor")).isOn()) {
      Toaster.show(this, R.string.network_none_info);
    } else {
      Toaster.show(this, R.string.media_online_filter_notValid);
    }
  }

  /**
   * Static so any activity can start the filter, and the result returns to that activity under
   * request code 5. The path lookup is asynchronous, so the intent is only built in onNext once a
   * path arrives.
   */
  public static void openFilter(final Activity activity, final Media media) {
    Presenters.getFilePathFromMediaKey(activity, ServiceLocator.getInstance().get("session_lib_model"),
        ServiceLocator.getInstance().get("session_stream_model"), media.getKey()).subscribe(new ValueSubscriber<String>() {
      @Override public void onNext(String o) {
        onFilterReady(o);
      }

      public void onFilterReady(String path) {
        // An empty resolved path falls back to the local file path, but only for LocalMedia; other
        // media keep the empty value.
        if (TextUtils.isEmpty(path) && media instanceof LocalMedia) {
          path = ((LocalMedia) media).localPath;
        }
        // The id comes from the matching concrete type, checked in order so a later match would
        // override an earlier one; media of none of these types sends "0".
        long id = 0;
        if (media instanceof CloudMedia) {
          id = ((CloudMedia) media).id;
        }
        if (media instanceof StreamMedia) {
          id = ((StreamMedia) media).mediaId;
        }
        if (media instanceof LocalMedia) {
          id = ((LocalMedia) media).localId;
        }
        // The preview extra is added only when FileManager returns a file that exists on disk.
        File oPath = FileManager.getInstance().getFile(media);
        String ooPath = null;
        if (oPath != null && oPath.exists()) {
          ooPath = oPath.getPath();
        }

        Intent intent = new Intent(activity, OnlineFilterActivity.class);
        intent.putExtra("media_path", path);
        intent.putExtra("media_id", String.valueOf(id));
        if (!TextUtils.isEmpty(ooPath)) {
          intent.putExtra("preview_path", ooPath);
        }
        // the media object is handed over through the cache, only its key travels in the intent
        int clipDataKey = ClipDataStore.getInstance().put(media);
        intent.putExtra("media_id", String.valueOf(id));
        intent.putExtra("intent_clipdata", clipDataKey);
        intent.putExtra("mode", "direct");

        // Request code 5 also reaches super in onActivityResult, since only 100 is handled there.
        activity.startActivityForResult(intent, 5);
      }
    });
  }
}
