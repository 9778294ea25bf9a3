/*
 * Once the presenter reports media saved to the library, shows a confirmation toast and ends the
 * screen's edit mode.
 */
package lorriren.activity;

import rx.functions.Action1;

import solid.util.ToastUtils;

import tc.lorriren.R;

class LikedMediasActivity$2 implements Action1<Void> {
  final LikedMediasActivity host;

  LikedMediasActivity$2(LikedMediasActivity host) {
    this.host = host;
  }
  
  @Override
  public void call(Void aVoid) {
    ToastUtils.show(host, R.string.saved_to_lib);
    host.screen.stopEdit();
  }
}
