/*
 * Shows one person's unconfirmed face regions and lets the user confirm the selected ones.
 * onCreate reads people_id, defaulting to 0, builds the presenter and screen, wires confirm clicks
 * and loads the regions. Each successful confirm sets faceConfirmed and reloads. When a load
 * returns no regions, the person's unconfirmed count is zeroed and the activity leaves. Leaving
 * after any confirmation returns RESULT_OK with face_confirmed set to true.
 */
package lorriren.ui.feature.face;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import lorriren.R;
import lorriren.model.data.Region;
import lorriren.ui.base.BaseActivity2;
import lorriren.util.rx.helper.ProgressSubscriber;

import java.util.List;

import solid.rx.SimpleSubscriber;
import solid.util.ToastUtils;

public class PeopleRegionLabelActivity extends BaseActivity2<PeopleRegionLabelPresenter, PeopleRegionLabelScreen> {

    private boolean faceConfirmed = false;

    @Override
    public void onBackPressed() {
        // Without a confirmation no result is set, so the caller gets the default result.
        if (faceConfirmed) {
            Intent intent = new Intent();
            intent.putExtra("face_confirmed", true);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_region_label);

        long peopleId = getIntent().getLongExtra("people_id", 0);
        presenter = new PeopleRegionLabelPresenter(this, peopleId);
        screen = new PeopleRegionLabelScreen(this, getWindow().getDecorView());

        bindAction(screen.confirmClicks(), createConfirmListener());

        bindScreen();
        loadRegions();
    }

    private rx.functions.Action1<? super View> createConfirmListener() {
        return new rx.functions.Action1<View>() {
            @Override
            public void call(View click) {
                confirm(click);
            }

            public void confirm(View view) {
                // Clicks are ignored while the presenter has no person.
                if (presenter.getPeople() != null) {
                    ProgressDialog progressDialog = new ProgressDialog(PeopleRegionLabelActivity.this);
                    // ProgressSubscriber owns the progress dialog and shows confirm_fail on error;
                    // the success action only runs after the presenter's confirm completes.
                    presenter.confirmRegions(screen.getSelectedRegions())
                            .a(rx.android.schedulers.AndroidSchedulers.a())
                            .b(new ProgressSubscriber<Void>(PeopleRegionLabelActivity.this, progressDialog).setErrorMessage(R.string.confirm_fail).setSuccessAction(new rx.functions.Action1<Void>() {
                                @Override
                                public void call(Void v) {
                                    onConfirmed(v);
                                }

                                public void onConfirmed(Void v) {
                                    faceConfirmed = true;
                                    // Reloading after each confirm is what detects the point where
                                    // nothing is left to confirm.
                                    loadRegions();
                                }
                            }));
                }
            }
        };
    }

    private void bindScreen() {
        screen.setPeople(presenter.getPeople());
    }

    private void loadRegions() {
        presenter.getUnconfirmedRegions().b(new SimpleSubscriber<List<Region>>() {
            @Override
            public void onResult(List<Region> faceRegions) {
                screen.setRegions(faceRegions);

                // faceConfirmed is set before onBackPressed so the OK result goes out with this
                // exit. The toast is shown with the activity as its context.
                if (faceRegions.size() == 0) {
                    faceConfirmed = true;
                    presenter.getPeople().unconfirmedCount = 0;
                    onBackPressed();
                    ToastUtils.show(PeopleRegionLabelActivity.this,R.string.no_unconfirm_photo);
                }
            }
        });
    }
}
