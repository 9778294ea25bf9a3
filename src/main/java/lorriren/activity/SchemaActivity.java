/*
 * Entry point for a link URI carried in the intent data. It first sends users without a profile to
 * the splash screen, and it logs a notification click when a "stat_key" extra is present. The
 * presenter gets the first chance to handle the URI; otherwise SchemaUtils.getType picks a
 * numbered destination. Every branch finishes the activity right away except a stream join by
 * token, which finishes only after the join succeeds or its error dialog is dismissed.
 */
package lorriren.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.data.Journal;
import lorriren.service.JournalManager;
import lorriren.ui.MvpActivity;
import lorriren.ui.presenter.SchemaPresenter;
import lorriren.ui.screen.SchemaScreen;
import lorriren.util.NavUtils;
import lorriren.util.SchemaUtils;
import lorriren.util.rx.observable.ExDialogObservable;

import rx.Subscriber;
import rx.functions.Action1;

import solid.util.L;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class SchemaActivity extends MvpActivity<SchemaPresenter, SchemaScreen> {

    private static final String TAG = "SchemaActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a profile, the activity hands off to the splash screen. The return prevents the
        // presenter and screen from ever being created.
        AppModel appModel = (AppModel) App.getInstance().getBean("app_model");
        if (appModel.getProfile() == null) {
            SplashActivity.go(this);
            finish();
            return;
        }

        presenter = new SchemaPresenter(this);
        screen = new SchemaScreen(this, getWindow().getDecorView().getRootView());

        Intent intent = getIntent();
        String statKey = intent.getStringExtra("stat_key");
        if (!TextUtils.isEmpty(statKey)) {
            JournalManager journalManager
                    = (JournalManager) App.getInstance().getBean("journal_model");
            // The click journal entry is logged and then reportNow is called right away, before
            // the URI is handled.
            journalManager.log(Journal.fromClickNotification(statKey));
            journalManager.reportNow();
        }
        handleSchema(intent.getData());
    }

    private void handleSchema(final Uri uri) {
        if (L.enable()) {
            L.i(TAG, "receiver schema: " + uri);
        }

        // A true result means the presenter handled the URI itself, so the activity only finishes.
        if (presenter.action(this, uri.toString())) {
            finish();
            return;
        }

        // Types 1, 2, 4 and 5 each open a single destination and finish. Type 3 is a stream link.
        // Any other value goes to the default branch.
        int type = SchemaUtils.getType(uri);
        switch (type) {
            case 1:
                presenter.gotoMain();
                finish();
                break;
            case 2:
                presenter.gotoDirSetting();
                finish();
                break;
            case 3: {
                String joinToken = uri.getQueryParameter("join_token");

                // A negative id means the stream could not be read from the URI, and the activity
                // just closes.
                long streamId = SchemaUtils.parseStreamUri(uri);
                if (streamId < 0) {
                    finish();
                    return;
                }

                // The order of checks matters: an existing stream opens directly, a join token
                // triggers an asynchronous join, and otherwise a toast is shown and main opens.
                if (presenter.isStreamExist(streamId)) {
                    presenter.gotoStream(streamId);
                    finish();
                } else if (!TextUtils.isEmpty(joinToken)) {
                    joinInByToken(joinToken);
                } else {
                    ToastUtils.shortShow(this, getString(R.string.toast_apply_stream));
                    presenter.gotoMain();
                    finish();
                }
                break;
            }
            case 4:
                presenter.go2FriendRequest();
                finish();
                break;
            case 5:
                presenter.go2Achievements();
                finish();
                break;
            default:
                Log.i(TAG, "unknown type: " + uri);
                // Unknown http and https links open as web pages; unknown links with any other
                // scheme fall back to main.
                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    NavUtils.openWeb(this, uri, false);
                    finish();
                } else {
                    presenter.gotoMain();
                    finish();
                }
                break;
        }
    }

    private void joinInByToken(String joinToken) {
        // onCompleted is empty because navigation and finish happen in onNext or in the error
        // dialog's callback.
        presenter.joinStreamByToken(joinToken).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The dialog shows e.toString(). Main opens and the activity finishes only when
                // the dialog emits.
                ExDialogObservable.showJoinByTokenError(SchemaActivity.this, e.toString())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void rsp) {
                                presenter.gotoMain();
                                finish();
                            }
                        });
            }

            @Override
            public void onNext(Long newStreamId) {
                presenter.gotoStream(newStreamId);
                finish();
            }
        });
    }
}
