/*
 * Routed service that reports whether new feedback messages exist by delegating to the shared IM
 * presenter's new-message query and running it on the IO scheduler.
 */
package tc.lorriren.feedback.module_service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import rx.Observable;
import rx.schedulers.Schedulers;
import lorriren.presentation.module.service.FeedbackService;

import tc.lorriren.feedback.presenter.FeedbackIMPresenter;

@Route(path = "/feedback/service")
public class FeedbackServiceImpl implements FeedbackService {
    @Override
    public Observable<Boolean> hasNewMessage() {

        FeedbackIMPresenter presenter = FeedbackIMPresenter.getInstance();

        // Null results are dropped by the filter, so when no last-seen id is stored the observable
        // completes without emitting any Boolean.
        return presenter.getNewMessage()
                .filter(feedback -> (feedback != null))
                .map(feedback -> feedback.isHasNewMessage())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public void init(Context context) {

    }
}
