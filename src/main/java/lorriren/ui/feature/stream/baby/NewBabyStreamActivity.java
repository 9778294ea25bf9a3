/*
 * Hosts the form for creating a baby stream from a name and a picked date, and opens the new
 * stream once it exists. onCreate sets the layout, builds AddClickListener as presenter and
 * NewBabyStreamScreen as screen, then subscribes to the screen's create and back subjects. A
 * create click checks the network, converts the timestamp to a date string and calls
 * presenter.createBabyStream. On success it calls presenter.updateStream for the new id, opens the
 * stream with Navigator and finishes.
 */
package lorriren.ui.feature.stream.baby;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.core.util.Pair;

import lorriren.R;
import lorriren.model.api.response.NStream;
import lorriren.model.util.DateFormats;
import lorriren.ui.base.BaseActivity;
import lorriren.Navigator;
import lorriren.util.ui.rx.ResultSubscriber;

import solid.f.am;

public class NewBabyStreamActivity extends BaseActivity<AddClickListener, NewBabyStreamScreen> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_baby_stream);
        // The presenter must exist before the subscriptions below, since createStream reads it.
        presenter = new AddClickListener(this);
        screen = new NewBabyStreamScreen(this);

        subscribe(screen.createClicks, this::onNameSelected);
        subscribe(screen.backClicks, this::onBackClicked);
    }

    void onNameSelected(Pair<String, Long> pair) {
        createStream(pair.first, pair.second);
    }

    void onBackClicked(Void v) {
        onBackPressed();
    }

    private void createStream(String name, long pickedTimestamp) {
        // With no network, the method calls am.a with network_none_info and returns before any
        // request or progress dialog is created.
        if (!presenter.isNetworkAvailable()) {
            am.a(this, R.string.network_none_info);
            return;
        }

        // Only the date is sent, formatted from the picked timestamp by DateFormats.toDateString.
        String oldBabyTime = DateFormats.toDateString(pickedTimestamp);
        ProgressDialog dialog = new ProgressDialog(this);
        solid.f.d.a(this, dialog);
        presenter.createBabyStream(name, oldBabyTime, 0)
                .a(rx.android.schedulers.AndroidSchedulers.a())
                .b(new ResultSubscriber(this) {
                    @Override
                    public void a(Throwable e) {
                        // On error the inherited handling runs first, then solid.f.d.a is called
                        // with the dialog.
                        super.a(e);
                        solid.f.d.a(dialog);
                    }

                    @Override
                    public void a_(Object neoStream) {
                        onStreamCreated((NStream) neoStream);
                    }

                    public void onStreamCreated(NStream stream) {
                        solid.f.d.a(dialog);

                        // The result of updateStream is not awaited: navigation and finish follow
                        // straight away, and onSet does nothing with the value.
                        presenter.updateStream(stream.id, true).b(new solid.e.d() {
                            @Override
                            public void a_(Object value) {
                                onSet((Void) value);
                            }

                            public void onSet(Void value) {

                            }
                        });
                        Navigator.openStream(NewBabyStreamActivity.this, stream.id, false, true, false);
                        finish();
                    }
                });
    }

}
