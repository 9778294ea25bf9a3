package lorriren.ui.feature.contact;

import android.app.ProgressDialog;

import lorriren.model.data.User;
import rx.Observable;
import rx.functions.Func1;

/** Saves the remark that the input dialog gave for the user, behind the progress dialog. */
final class SaveRemarkFunc implements Func1<String, Observable<Void>> {
    private final ProfileActivity activity;
    private final ProgressDialog dialog;
    private final User user;

    SaveRemarkFunc(ProfileActivity activity, ProgressDialog dialog, User user) {
        this.activity = activity;
        this.dialog = dialog;
        this.user = user;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Observable<Void> call(String name) {
        return activity.saveRemark(dialog, user, name);
    }
}
