/*
 * Shows the share page after a Shinkai edit, reusing MovieShareScreen. onCreate reads a preview
 * drawable and the Media to share from TransferCache, using int keys passed as intent extras, and
 * finishes at once if the media is missing. Cancel finishes the page, while home finishes it and
 * opens the editor album. A chosen channel index goes to shareTo. The cancel, home and back exits
 * all set RESULT_OK.
 */
package lorriren.xeditor.shinkai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import lorriren.R;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.presentation.share.ShareOutcome;
import lorriren.sns.SnsManager;
import lorriren.ui.base.BaseActivity;
import lorriren.ui.feature.movie.MovieShareScreen;
import lorriren.ui.feature.share.ShareComponents;
import lorriren.ui.feature.share.ShareDialog;
import lorriren.Navigator;
import lorriren.util.ShareHelper;
import lorriren.util.TransferCache;
import lorriren.util.analytics.Analytics2;

import solid.util.CollectionUtils;
import solid.util.FileUtils;
import solid.util.Toaster;

public class ShinkaiShareActivity extends BaseActivity<Object, MovieShareScreen> {
  private Media media;
  /**
   * Replaced in onCreate by the "from" extra, which is null if that extra is absent.
   */
  private String source = "shinkai";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_movie_share);
    screen = new MovieShareScreen(getWindow().getDecorView());
    screen.hidePlayButton();
    screen.setHomeText(getString(R.string.media_online_filter_shareCheck));
    // For example, a save path of /sdcard/Pictures/Edits is trimmed below to /Pictures/Edits.
    String path = FileUtils.getSavePath();
    // keep only the last two path segments for the hint
    path = path.substring(path.lastIndexOf('/', path.lastIndexOf('/') - 1));
    screen.setTitle(getString(R.string.media_online_filter_shareSaveTip) + path);

    bindAction(screen.cancelClicks, createDoneAction());
    bindAction(screen.shareTypeSelected, createShareChannelAction());
    bindAction(screen.homeClicks, createCancelAction());

    // A missing key defaults to 0; when nothing is cached, the screen keeps its default preview.
    int intentClipdataKey = getIntent().getIntExtra("intent_clipdata", 0);
    Object intentClipdata = TransferCache.getInstance().get(intentClipdataKey);
    if (intentClipdata != null) {
      screen.setPreviewDrawable((Drawable) intentClipdata);
    }
    int mediaKey = getIntent().getIntExtra("intent_clipdata1", 0);
    // Read with a separate key, "intent_clipdata1"; a null result ends the activity before any
    // analytics event is sent.
    media = (Media) TransferCache.getInstance().get(mediaKey);
    if (media == null) {
      finish();
      return;
    } else {
      source = getIntent().getStringExtra("from");
      Analytics2.logEvent("sharing ", "enter", "from", source);
    }
  }

  /**
   * Back also reports RESULT_OK, giving the caller the same outcome as the cancel and home exits.
   */
  @Override public void onBackPressed() {
    setResult(RESULT_OK);
    super.onBackPressed();
  }

  private rx.functions.Action1<Void> createCancelAction() {
    return this::onEditorSaved;
  }

  /**
   * Bound to homeClicks: it closes this page with RESULT_OK and then opens Album.EDITOR tagged
   * "editor".
   */
  void onEditorSaved(Void v) {
    setResult(Activity.RESULT_OK);
    finish();
    Navigator.openAlbum(this, Album.EDITOR, "editor");
  }

  private rx.functions.Action1<Void> createDoneAction() {
    return this::onDone;
  }

  void onDone(Void v) {
    setResult(Activity.RESULT_OK);
    finish();
  }

  private rx.functions.Action1<Integer> createShareChannelAction() {
    return this::onShareChannelSelected;
  }

  void onShareChannelSelected(Integer channel) {
    shareTo(channel);
  }

  /**
   * Channels 0 to 3 set a fixed component from ShareComponents on a fresh share intent. Channels 2
   * and 3 first check that the target app is installed and show a toast when it is not. Channel 4
   * ignores the prepared intent and lets ShareDialog pick one, which arrives in onShareIntent. Any
   * other value does nothing.
   */
  private void shareTo(int channel) {
    Intent intent = ShareHelper.createShareIntent();
    switch (channel) {
      case 0:
        Analytics2.logEvent("sharing ", "clickWechatFriend", "from", source);
        intent.setComponent(ShareComponents.getComponent(0));
        // The single media item is wrapped in a one-element list because ShareHelper.share takes a
        // list.
        ShareHelper.share(this, CollectionUtils.toList(new Media[]{media}), intent);
        break;
      case 1:
        Analytics2.logEvent("sharing ", "clickWechatMoment", "from", source);
        intent.setComponent(ShareComponents.getComponent(1));
        ShareHelper.share(this, CollectionUtils.toList(new Media[]{media}), intent);
        break;
      case 2:
        Analytics2.logEvent("sharing ", "clickQqFriend", "from", source);
        if (!SnsManager.getInstance().isQqInstalled()) {
          Toaster.show(this, R.string.auth_toast_qqIsNotInstalled);
        } else {
          intent.setComponent(ShareComponents.getComponent(2));
          ShareHelper.share(this, CollectionUtils.toList(new Media[]{media}), intent);
        }
        break;
      case 3:
        Analytics2.logEvent("sharing ", "clickQzone", "from", source);
        if (!SnsManager.getInstance().isQzoneInstalled()) {
          Toaster.show(this, R.string.auth_toast_qqZoneIsNotInstalled);
        } else {
          intent.setComponent(ShareComponents.getComponent(3));
          ShareHelper.share(this, CollectionUtils.toList(new Media[]{media}), intent);
        }
        break;
      case 4:
        Analytics2.logEvent("sharing ", "clickMore", "from", source);
        ShareDialog.show(this, ShareHelper.createShareIntent(), "", this::onShareIntent);
        break;
      default:
    }
  }

  /**
   * Called by ShareDialog with the chosen target; it shares the same media using the intent
   * carried in the outcome.
   */
  void onShareIntent(ShareOutcome outcome) {
    ShareHelper.share(this, CollectionUtils.toList(new Media[]{media}), outcome.intent);
  }

}
