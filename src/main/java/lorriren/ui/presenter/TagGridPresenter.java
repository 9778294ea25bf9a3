/*
 * Builds a status for the tag grid from recognition progress and sync settings. It also pads short
 * tag lists with placeholders while recognition is under way. loadState records bit flags in the
 * state field and populateItems reads them. populateItems therefore pads nothing until a loadState
 * subscription has set the recognizing flag.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import androidx.core.util.Pair;

import lorriren.App;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.data.LibState;
import lorriren.model.data.TagEntry;
import lorriren.util.Constants;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import tc.lorriren.R;

public class TagGridPresenter {

    /**
     * Flags combine with OR, e.g. both conditions together give 0x01 | 0x02 = 3.
     */
    public static final int STATE_OK = 0;
    public static final int STATE_SYNC_OFF = 0x01 << 0;
    public static final int STATE_SYNC_PERCENT = 0x01 << 1;

    /**
     * Written by loadState on an io thread and read by populateItems; starts at 0, which equals
     * STATE_OK.
     */
    int state;

    Activity activity;

    SessionModel sessionModel;

    LibModel libModel;

    public TagGridPresenter(Activity activity) {
        this.activity = activity;
        libModel = App.getInstance().getBean("session_lib_model");
        sessionModel = App.getInstance().getBean("session_model");
    }

    public void close() {
        activity.finish();
    }

    public Observable<Pair<Integer, String>> loadState() {
        return Observable.create(new Observable.OnSubscribe<Pair<Integer, String>>() {
            @Override public void call(Subscriber<? super Pair<Integer, String>> subscriber) {
                state = TagGridPresenter.STATE_OK;
                // Recognition at 50 percent or less counts as still in progress.
                if (libModel.recognizedPercent() <= 50) {
                    state = state | TagGridPresenter.STATE_SYNC_PERCENT;
                    // Each condition emits its own pair, so when both hold the first pair carries
                    // state 2 and the second carries the combined state 3.
                    subscriber.onNext(Pair.create(state, activity.getString(R.string.recognizing)));

                }
                if (!sessionModel.isSyncEnable()) {
                    state = state | TagGridPresenter.STATE_SYNC_OFF;
                    subscriber.onNext(Pair.create(state, activity.getString(R.string.turn_on_sync)));
                }
                // A single pair with an empty message is emitted only when neither condition
                // holds.
                if (state == TagGridPresenter.STATE_OK) {
                    subscriber.onNext(Pair.create(state, ""));
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    public List<TagEntry> populateItems(List<TagEntry> results, int clusterType) {
        // pad with placeholder tags while recognition is still in progress
        if (results.size() < 3 && ((state & STATE_SYNC_PERCENT) == STATE_SYNC_PERCENT)) {
            int count = 3 - results.size();
            for (int i = 0; i < count; i++) {
                if (clusterType == 2) {
                    results.add(TagEntry.ofPlaceholder(Constants.LOCATION_PH_TAGS[i]));
                } else if (clusterType == 4) {
                    results.add(TagEntry.ofPlaceholder(Constants.ENTITY_PH_TAGS[i]));
                }
            }
        }
        return results;
    }

    public Observable<LibState> libStateObservable() {
        return this.libModel.getLibStateSubject().asObservable();
    }

    public LibState getLibState() {
        return this.libModel.getLibState();
    }

}
