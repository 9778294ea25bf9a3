/*
 * Lazily created singleton that fetches the FAQ list for the app key and hands it to a listener on
 * the main thread. getFaqList runs the blocking API call on the IO scheduler inside fromCallable,
 * unwraps the response and takes the children of its data as the list. A null list, a timeout
 * after 20 seconds or any thrown error ends in onFail, while a non-null list goes to onSuccess.
 */
package tc.lorriren.feedback.presenter;

import com.bytedance.common.utility.Logger;

import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.model.api.Api;
import lorriren.ResponseUnwrapper;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import lorriren.model.api.response.NFaq;
import lorriren.model.api.response.NFaqData;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class FeedbackFaqPresenter extends FeedbackPresenter {
    private final Api api;
    private static FeedbackFaqPresenter mPresenter;

    private FeedbackFaqPresenter() {
        // The API is looked up once per instance from the service locator and cast to Api.
        api = (Api) ServiceLocator.getInstance().get(BeanKeys.BEAN_API);
    }

    public static FeedbackFaqPresenter getInstance() {
        if (mPresenter == null) {
            synchronized (FeedbackFaqPresenter.class) {
                if (mPresenter == null) {
                    mPresenter = new FeedbackFaqPresenter();
                }
            }
        }
        return mPresenter;
    }

    public void getFaqList(final GetFaqListListener listener) {

        // A null listener skips the request entirely, so nothing is fetched.
        if (listener != null) {
            Observable.fromCallable(new Callable<List<NFaq>>() {
                @Override
                public List<NFaq> call() throws Exception {
                    List<NFaq> faqs = null;
                    NFaqData faqData = ResponseUnwrapper.unwrap(
                            api.getFaq(mAppkey));
                    // If either the unwrapped response or its data is null, faqs stays null, which
                    // the subscriber turns into onFail.
                    if (faqData != null && faqData.getData() != null) {
                        faqs = faqData.getData().getChildren();
                    }
                    return faqs;
                }
            }).timeout(20, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(nFaqs -> {
                        if (listener != null) {
                            if (nFaqs != null) {
                                Logger.d(TAG, "subscribe will return onSuccess");
                                listener.onSuccess(nFaqs);
                            } else {
                                Logger.d(TAG, "subscribe will return onFail");
                                listener.onFail();
                            }
                        }
                    }, throwable -> {
                        // Errors, including the timeout, are reported the same way as an empty
                        // result, with no detail passed to the listener.
                        if (listener != null) {
                            Logger.d(TAG, "subscribe time out will return onFail");
                            listener.onFail();
                        }
                    });
        }
    }

    public interface GetFaqListListener {
        void onSuccess(List<NFaq> nFaqList);

        void onFail();
    }
}
