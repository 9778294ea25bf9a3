package lorriren.util.rx.observable;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ListCallback;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

import tc.lorriren.R;

final class ExDialogObservable$9 implements OnSubscribe<Integer> {
    final Context context;

    ExDialogObservable$9(Context context) {
        this.context = context;
    }

    public void call(final Subscriber<? super Integer> subscriber) {
        String[] sex = new String[]{this.context.getString(R.string.sex_male), this.context.getString(R.string.sex_female)};
        new MaterialDialog.Builder(this.context).title(R.string.personal_sex).items(sex).itemsCallback(new ListCallback() {
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                int sexType;
                // Position 0 gives 1, position 1 gives 2, and any other position gives 3.
                switch (position) {
                    case 0:
                        sexType = 1;
                        break;
                    case 1:
                        sexType = 2;
                        break;
                    default:
                        sexType = 3;
                        break;
                }
                subscriber.onNext(Integer.valueOf(sexType));
                subscriber.onCompleted();
            }
        }).build().show();
    }
}
