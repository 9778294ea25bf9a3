package lorriren.ui.feature.settings;

import android.app.Activity;

import app.api.feedback.CheckInUseCase;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lorriren.model.data.CheckInStatus;

/** The settings page's check-in button: whether the user can still check in today. */
public class DailyCheckInPresenter {
    private final Activity activity;

    public DailyCheckInPresenter(Activity activity) {
        this.activity = activity;
    }

    /** Reads the day's check-in info (cached for the session, else from the server) off the main thread. */
    public Observable<CheckInStatus> loadCheckInStatus() {
        return Observable.fromCallable(() -> new CheckInStatus(new CheckInUseCase().getCheckInInfo().getCanCheckin()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
