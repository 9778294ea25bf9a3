/*
 * Activity for creating a baby stream: NewBabyStreamScreen collects a name and a date and emits
 * them through subjects that this activity subscribes to. On submit it checks network
 * availability, formats the date, shows a progress dialog and asks PickPresenter to create the
 * stream, observing the result on the main thread. On success it dismisses the dialog, starts a
 * flag update on the new stream without waiting for it, opens the stream and finishes. On error it
 * dismisses the dialog after the base subscriber's handling.
 */
package lorriren.stream.baby;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.core.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.DateFormatter;
import lorriren.ActivitySubscriber;
import lorriren.Schedulers2;
import lorriren.StreamNavigator;
import lorriren.SimpleSubscriber2;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.api.response.NStream;
import lorriren.presentation.ui.BaseActivity;
import lorriren.stream.PickPresenter;
import lorriren.stream.R;

public class NewBabyStreamActivity extends BaseActivity<PickPresenter, NewBabyStreamScreen> {
    public static ChangeQuickRedirect changeRedirect;

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeRedirect, false, 8699, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeRedirect, false, 8699, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_baby_stream);
        this.presenter = new PickPresenter(this);
        // setContentView must run first, because the screen's constructor binds its views from
        // this activity's layout.
        this.screen = new NewBabyStreamScreen(this);
        // Submit and back events from the screen are routed to onSubmit and onBack through the
        // base class connect.
        connect(this.screen.submitSubject, this::onSubmit);
        connect(this.screen.backSubject, this::onBack);
    }

    /**
     * Unpacks the screen's Pair of name and selected time in epoch milliseconds.
     */
    final void onSubmit(Pair pair) {
        createStream((String) pair.first, ((Long) pair.second).longValue());
    }

    final void onBack(Void result) {
        onBackPressed();
    }

    private void createStream(String name, long time) {
        if (PatchProxy.isSupport(new Object[]{name, new Long(time)}, this, changeRedirect, false, 8700, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, new Long(time)}, this, changeRedirect, false, 8700, new Class[]{String.class, Long.TYPE}, Void.TYPE);
        } else if (this.presenter.isNetworkAvailable()) {
            // The millisecond time is turned into text by DateFormatter before it is sent to the
            // presenter.
            String timeText = DateFormatter.format(time);
            ProgressDialog progressDialog = new ProgressDialog(this);
            DialogUtils.showDialog(this, progressDialog);
            // Results are moved to the main thread because the callbacks dismiss the dialog and
            // start another activity.
            this.presenter.createBabyStream(name, timeText, 0).observeOn(Schedulers2.mainThread()).subscribe(new ActivitySubscriber<NStream>(this) {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void onError(Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeRedirect, false, 8703, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeRedirect, false, 8703, new Class[]{Throwable.class}, Void.TYPE);
                        return;
                    }
                    super.onError(throwable);
                    // The dialog is dismissed only after the base ActivitySubscriber has handled
                    // the error.
                    DialogUtils.dismissDialog(progressDialog);
                }

                @Override
                public void onNext(NStream nStream) {
                    if (PatchProxy.isSupport(new Object[]{nStream}, this, changeRedirect, false, 8704, new Class[]{NStream.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{nStream}, this, changeRedirect, false, 8704, new Class[]{NStream.class}, Void.TYPE);
                        return;
                    }
                    DialogUtils.dismissDialog(progressDialog);
                    // The flag update's result is ignored and the code continues at once, so
                    // opening the stream does not wait for it.
                    NewBabyStreamActivity.this.presenter.updateStreamFlag(nStream.id, true).subscribe(new SimpleSubscriber2<Void>() {
                        @Override
                        public void onNext(Void result) {
                        }
                    });
                    StreamNavigator.openStream(NewBabyStreamActivity.this, nStream.id, false, true, false);
                    // Finishing removes this creation screen from the back stack, so going back
                    // from the opened stream skips it.
                    NewBabyStreamActivity.this.finish();
                }
            });
        } else {
            // Without network nothing is sent and no dialog is shown; only this toast appears.
            ToastUtils.showToast(this, R.string.network_toast_checkNetwork);
        }
    }
}
