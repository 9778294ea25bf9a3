/*
 * Handles the screen's remove event. It casts the selection to StreamMedia and keeps only the
 * media whose creator matches the presenter's uid. If none remain, it shows an error toast;
 * otherwise it opens the remove dialog, whose emission LikedMediasActivity$8$1 handles.
 */
package lorriren.activity;

import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;
import lorriren.util.rx.observable.ExDialogObservable;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import solid.util.ToastUtils;

import tc.lorriren.R;

class LikedMediasActivity$8 implements Action1<List<Media>> {
  final LikedMediasActivity host;

  LikedMediasActivity$8(LikedMediasActivity host) {
    this.host = host;
  }
  
  @Override
  public void call(List<Media> mediaList) {
    LikedMediasActivity activity = host;
    List<StreamMedia> streamMedias = new ArrayList<>();
    for (Media media : mediaList) {
      streamMedias.add((StreamMedia) media);
    }
    // only media created by the current user can be removed
    List<StreamMedia> selection = host.retainMineMedia(streamMedias);
    // Example: three media selected and none created by the user gives an empty list, so only the
    // toast is shown.
    if (selection.isEmpty()) {
      ToastUtils.show(activity, R.string.error_operate_your_own_media);
    } else {
      ExDialogObservable.removeStreamMediaDialog(activity, selection).subscribe(new LikedMediasActivity$8$1(this, host));
    }
  }
}
