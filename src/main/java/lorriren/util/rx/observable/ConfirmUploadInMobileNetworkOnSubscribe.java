/*
 * For each subscription, this shows the mobile-network upload prompt and passes the subscriber to
 * ConfirmUploadInMobileNetworkCallback, which emits the answer and completes.
 */
package lorriren.util.rx.observable;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ConfirmUploadInMobileNetworkOnSubscribe implements Observable.OnSubscribe<Boolean> {
  final Context context;

  ConfirmUploadInMobileNetworkOnSubscribe(Context context) {
    this.context = context;
  }

  @Override public void call(Subscriber<? super Boolean> subscriber) {
    // With cancelable(false), back and outside taps do not close it, so it closes through the
    // upload-now or upload-later button.
    new MaterialDialog.Builder(context)
        .content(R.string.enable_upload_in_mobile_network)
        .positiveText(R.string.btn_upload_now)
        .negativeText(R.string.btn_upload_later)
        .cancelable(false)
        .callback(new ConfirmUploadInMobileNetworkCallback(this, subscriber))
        .show();
  }
}
