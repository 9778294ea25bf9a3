/*
 * Lets the user confirm the face regions of one person, whose id comes from the people_id extra.
 * The unconfirmed regions are loaded at start, and a confirm sends the screen's confirm map
 * through the presenter behind a progress dialog, then reloads the list. When the list comes back
 * empty, the activity marks itself confirmed and closes, and going back reports face_confirmed to
 * the caller once any confirmation has happened.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import lorriren.model.data.Region;
import lorriren.ui.MvpActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.presenter.PeopleRegionLabelPresenter;
import lorriren.ui.screen.PeopleRegionLabelScreen;
import lorriren.util.rx.observable.ProgressDialogSubscriber;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import solid.rx.IgnoreErrorSubscriber;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class PeopleRegionLabelActivity extends MvpActivity<PeopleRegionLabelPresenter, PeopleRegionLabelScreen> implements SessionUI {
    /**
     * Set by a successful confirm or by an empty region list; read only in onBackPressed to decide
     * whether a result is sent.
     */
    boolean confirmed = false;
    @Override
    public void onBackPressed() {
        // Without a confirmation no result is set, so the caller gets Android's default
        // RESULT_CANCELED with no data.
        if(confirmed){
            Intent intent = new Intent();
            intent.putExtra("face_confirmed", true);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_region_label);
        // Falls back to 0 when the extra is missing.
        long peopleId = getIntent().getLongExtra("people_id", 0);
        presenter = new PeopleRegionLabelPresenter(this, peopleId);
        screen = new PeopleRegionLabelScreen(this, getWindow().getDecorView());
        connect(screen.confirmEvent(), provideConfirmAction());
        loadPeople();
        loadUnconfirmRegionList();
    }

    private Action1<? super View> provideConfirmAction() {
        return new Action1<View>() {
            @Override
            public void call(View view) {
                // With no person loaded the tap does nothing, and no dialog is created.
                if(presenter.getPeople()==null)
                    return;
                ProgressDialog pd = new ProgressDialog(PeopleRegionLabelActivity.this);
                // The confirm result is observed on the main thread; on failure the dialog
                // subscriber is given R.string.confirm_fail, and on success the list is reloaded.
                presenter.confirmRegion(screen.getConfirmMap())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ProgressDialogSubscriber(PeopleRegionLabelActivity.this, pd)
                                .fail(R.string.confirm_fail)
                                .next(new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        confirmed = true;
                                        loadUnconfirmRegionList();
                                    }
                                }));

            }
        };
    }

    private void loadPeople() {
        screen.setPeople(presenter.getPeople());
    }

    final void loadUnconfirmRegionList() {

        // No observeOn here, unlike the confirm path, so onNext runs on whatever thread the
        // presenter's observable emits on.
        presenter.loadUnconfirmRegionList().subscribe(new IgnoreErrorSubscriber<List<Region>>() {
            @Override
            public void onNext(List<Region> regionList) {
                screen.setRegionList(regionList);
                // An empty list ends the screen: the person's unconfirmedCount is set to 0, and
                // onBackPressed sets RESULT_OK with face_confirmed before finishing, then the
                // toast appears.
                if(regionList.size()==0){
                    confirmed = true;
                    presenter.getPeople().unconfirmedCount = 0;
                    onBackPressed();
                    ToastUtils.show(PeopleRegionLabelActivity.this, R.string.no_unconfirm_photo);
                }
            }
        });
    }
}
