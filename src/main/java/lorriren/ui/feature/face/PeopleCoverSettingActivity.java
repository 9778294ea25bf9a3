/*
 * Lets the user pick the cover region for one person. onCreate reads the person id and current
 * cover id from the intent, builds the screen and model, and pairs the screen's stream of picked
 * region ids with the Action1 from createSelectionObservable. It then loads the person's regions
 * into the grid. setCover, given a region id, saves it through the model behind a progress dialog,
 * then returns the chosen id and the person's id as the activity result and finishes.
 */
package lorriren.ui.feature.face;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.PeopleCoverModel;
import lorriren.ActivitySubscriber;
import rx.functions.Action1;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.Logger2;
import lorriren.model.data.Person;
import lorriren.model.data.Region2;
import lorriren.model.data.FaceTarget;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.ui.widget.tint.TintProgressDialog;

import java.util.List;

public class PeopleCoverSettingActivity extends BaseActivity2<PeopleCoverModel, PeopleCoverSettingScreen> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Read from the people_id extra; 0, the default when the extra is absent, makes onCreate
     * finish at once.
     */
    private long peopleId;
    /**
     * -1 when the intent has no cover_region_id; passed to the screen so the adapter can pre-mark
     * that region.
     */
    private long coverRegionId;
    private PeopleCoverSettingScreen screen;
    private PeopleCoverModel model;

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11617, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11617, new Class[0], Void.TYPE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns a new Action1 of region ids, a SelectionAction holding this activity, which onCreate
     * uses as the receiver of the screen's selection stream.
     */
    public Action1<Long> createSelectionObservable() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11618, new Class[0], Action1.class)
                ? (Action1) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11618, new Class[0], Action1.class)
                : new SelectionAction(this);
    }

    /**
     * Wraps the id in a FaceTarget and asks the model to make it the person's cover; the dialog
     * stays up until the request emits a person or fails. On success the result carries the chosen
     * cover_region_id and the id of the Person the model returned, not the peopleId field.
     */
    final void setCover(Long coverRegionId) {
        ProgressDialog progressDialog = new TintProgressDialog(this);
        progressDialog.show();
        model.setCover(peopleId, new FaceTarget(coverRegionId.longValue()))
                .subscribe(new ActivitySubscriber(this) {
                    @Override
                    public void onNext(Object person) {
                        // The subscriber is untyped, so each emitted value is cast to Person here.
                        onCoverSet((Person) person);
                    }

                    public void onCoverSet(Person person) {
                        if (PatchProxy.isSupport(new Object[]{person}, this, patchRedirect, false, 11622, new Class[]{Person.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{person}, this, patchRedirect, false, 11622, new Class[]{Person.class}, Void.TYPE);
                            return;
                        }
                        Intent result = new Intent();
                        result.putExtra("cover_region_id", coverRegionId);
                        result.putExtra("people_id", person.id);
                        setResult(RESULT_OK, result);
                        // The dialog is dismissed after finish; these lines still run because
                        // finish only requests that the activity close.
                        finish();

                        DialogUtils.dismiss(progressDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 11623, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 11623, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // After the base error handling the dialog is closed, but the activity is
                        // not finished, so another region can be picked.
                        super.onError(e);
                        DialogUtils.dismiss(progressDialog);
                    }
                });
    }

    /**
     * Shows the progress bar, fetches the regions for peopleId and hides the bar on either
     * outcome. On success the list replaces the adapter's items.
     */
    public void loadCoverRegions() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11619, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11619, new Class[0], Void.TYPE);
        } else {
            screen.showProgress();
            model.getCoverRegions(peopleId)
                    .subscribe(new ActivitySubscriber(this) {
                        @Override
                        public void onNext(Object regions) {
                            // The subscriber is untyped, so the emitted value is cast to a list of
                            // regions.
                            onRegions((List<Region2>) regions);
                        }

                        public void onRegions(List<Region2> regions) {
                            if (PatchProxy.isSupport(new Object[]{regions}, this, patchRedirect, false, 11624, new Class[]{List.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{regions}, this, patchRedirect, false, 11624, new Class[]{List.class}, Void.TYPE);
                                return;
                            }
                            screen.hideProgress();
                            screen.setRegions(regions);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 11625, new Class[]{Throwable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 11625, new Class[]{Throwable.class}, Void.TYPE);
                                return;
                            }
                            super.onError(e);
                            screen.hideProgress();
                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 11620, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 11620, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        peopleId = getIntent().getLongExtra("people_id", 0);
        coverRegionId = getIntent().getLongExtra("cover_region_id", -1);

        // An id of 0 is logged and the activity is finished. The rest of onCreate is skipped.
        if (peopleId == 0) {
            Logger2.error("EP_PeoCovSettingAct", "peopleId is not valid");
            finish();
            return;
        }
        setContentView(R.layout.activity_people_cover_setting);
        setToolbar(true, R.string.people_action_setCover);

        // The screen must exist before connect and loadCoverRegions, which both use it. The decor
        // view gives it the whole window's views to bind.
        screen = new PeopleCoverSettingScreen(this, getWindow().getDecorView(), coverRegionId);
        model = new PeopleCoverModel();

        connect(screen.getSelectionStream(), createSelectionObservable());

        loadCoverRegions();
    }
}
