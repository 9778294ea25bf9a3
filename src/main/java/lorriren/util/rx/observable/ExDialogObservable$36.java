/*
 * Shows a yes/no confirmation dialog built from a custom layout and filled from a
 * ChangePeopleConfirm, as the subscribe action of an Observable<Boolean>. Each subscription builds
 * and shows a new dialog. Pressing the positive button emits true to that subscriber. The negative
 * button emits nothing, and this code never calls onCompleted. Each of the two avatars and two
 * text lines is shown only when its field is non-empty and is set to GONE otherwise, so the layout
 * closes up around missing data.
 */
package lorriren.util.rx.observable;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.model.data.ChangePeopleConfirm;
import lorriren.ui.converter.FaceLoader;

import rx.Observable;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$36 implements Observable.OnSubscribe<Boolean> {
    final Context val$context;
    final ChangePeopleConfirm val$confirmData;

    ExDialogObservable$36(Context context, ChangePeopleConfirm confirmData) {
        this.val$context = context;
        this.val$confirmData = confirmData;
    }

    public void call(final Subscriber<? super Boolean> subscriber) {
        // Passing true with customView asks the builder to wrap the layout in a scroll view. The
        // anonymous callback holds the subscriber, so a positive press reaches the subscription
        // that opened this dialog.
        MaterialDialog dialog = new MaterialDialog.Builder(this.val$context).customView(R.layout.dialog_create_people_confirm, true).positiveText(R.string.yes).negativeText(R.string.no).callback(new MaterialDialog.ButtonCallback() {
            public void onPositive(MaterialDialog dialog) {
                subscriber.onNext(Boolean.valueOf(true));
            }
        }).build();
        // The views are looked up and filled only when the custom layout is present; otherwise the
        // dialog is shown without filling them.
        if (dialog.getCustomView() != null){
            ImageView leftAvatar = (ImageView) dialog.findViewById(R.id.left_avatar);
            ImageView rightAvatar = (ImageView) dialog.findViewById(R.id.right_avatar);
            TextView text1View = (TextView) dialog.findViewById(R.id.text1);
            TextView text2View = (TextView) dialog.findViewById(R.id.text2);

            // A single loader serves both avatars.
            FaceLoader loader = new FaceLoader(val$context);

            // TextUtils.isEmpty counts both null and "" as empty, so a missing cover hides the
            // left avatar rather than leaving an empty visible slot.
            if (!TextUtils.isEmpty(val$confirmData.coverLeft)) {
                leftAvatar.setVisibility(View.VISIBLE);
                loader.load(val$confirmData.coverLeft, leftAvatar, 2);
            } else {
                leftAvatar.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(val$confirmData.coverRight)) {
                rightAvatar.setVisibility(View.VISIBLE);
                loader.load(val$confirmData.coverRight, rightAvatar, 2);
            } else {
                rightAvatar.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(val$confirmData.text1)) {
                text1View.setVisibility(View.VISIBLE);
                text1View.setText(val$confirmData.text1);
            } else {
                text1View.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(val$confirmData.text2)) {
                text2View.setVisibility(View.VISIBLE);
                text2View.setText(val$confirmData.text2);
            } else {
                text2View.setVisibility(View.GONE);
            }
        }
        // The dialog is shown only after the views are filled, so it opens with its content
        // already set.
        dialog.show();
    }
}
