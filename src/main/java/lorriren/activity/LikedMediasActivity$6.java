/*
 * Handles a share request, which arrives as a pair of a share target and the selected media. It
 * casts the media to StreamMedia, then takes one of four paths: share straight to the target's app
 * intent, or open the new-stream, share-to-stream or share-to-app dialog. For each dialog, the
 * matching LikedMediasActivity$6$1, $6$2 or $6$3 action is subscribed to the target event before
 * the dialog is shown, and that action ends edit mode later.
 */
package lorriren.activity;

import androidx.core.util.Pair;

import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;
import lorriren.ui.GlideActivity;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.dialog.GenerateNewStreamDialog;
import lorriren.ui.dialog.Share2StreamDialog;
import lorriren.ui.dialog.ShareToAppDialog;
import lorriren.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

class LikedMediasActivity$6 implements Action1<Pair<ShareTarget, ? extends List<Media>>> {
  final LikedMediasActivity host;
  final GlideActivity activity;

  LikedMediasActivity$6(LikedMediasActivity host, GlideActivity activity) {
    this.host = host;
    this.activity = activity;
  }
  
  @Override
  public void call(Pair<ShareTarget, ? extends List<Media>> fst2List) {
    ShareTarget shareTarget = fst2List.first;
    List<StreamMedia> selection = new ArrayList<>();
    for (Media media : fst2List.second) {
      // A cast failure here throws ClassCastException before any share path starts.
      selection.add((StreamMedia) media);
    }
    // Direct share ends edit mode at once; on the dialog paths, edit mode stays on until a target
    // is picked.
    if (shareTarget.isDirectShare())
    {
      ShareUtils.shareMedia(activity, new ArrayList<>(selection), shareTarget.appIntent);
      host.screen.stopEdit();
    }
    else if (shareTarget.type == 5)
    {
      // A type of 5 comes here and a type of 1 goes to the stream dialog; any other non-direct
      // type opens the app dialog.
      GenerateNewStreamDialog generateNewStreamDialog = new GenerateNewStreamDialog(0L, shareTarget, activity);
      generateNewStreamDialog.getSelectTargetEvent().subscribe(new LikedMediasActivity$6$1(this, selection));
      generateNewStreamDialog.show();
    }
    else if (shareTarget.type == 1)
    {
      Share2StreamDialog share2StreamDialog = new Share2StreamDialog(0L, activity, activity.getRequestManager(), false);
      share2StreamDialog.selectTargetEvent().subscribe(new LikedMediasActivity$6$2(this, selection));
      share2StreamDialog.show();
    }
    else
    {
      ShareToAppDialog shareToAppDialog = new ShareToAppDialog(activity);
      shareToAppDialog.selectTargetEvent().subscribe(new LikedMediasActivity$6$3(this, selection));
      shareToAppDialog.show();
    }
  }
}
