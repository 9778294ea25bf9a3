/*
 * Turns the link text from the join prompt into the presenter's join request, showing the shared
 * progress dialog before the request starts.
 */
package lorriren.ui.main;

import android.app.ProgressDialog;

import lorriren.model.data.StreamEntry;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class StreamListFragment$11 implements Func1<String, Observable<StreamEntry>> {
    final StreamListFragment fragment;
    final ProgressDialog dialog;

    StreamListFragment$11(StreamListFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public Observable<StreamEntry> call(String linkPart) {
        dialog.show();
        // subscribeOn applies to the returned join observable, so the join work runs on the IO
        // scheduler while the dialog was already shown here.
        return fragment.presenter.joinStream(linkPart).subscribeOn(Schedulers.io());
    }
}
