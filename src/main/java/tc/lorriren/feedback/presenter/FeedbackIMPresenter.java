/*
 * Lazily created singleton that loads feedback conversation messages, either the full history or
 * only those newer than a stored id. getMessageList(receiver) fetches up to 2000 messages, stores
 * the first message's id in preferences and delivers the list on the main thread. getNewMessage
 * reads that stored id to ask the server only for newer feedback, so it yields null until a full
 * load has saved an id.
 */
package tc.lorriren.feedback.presenter;

import lorriren.AccountManager;
import lorriren.ResponseUnwrapper;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import lorriren.model.api.response.NFeedback;
import lorriren.model.api.response.NFeedbackData;
import lorriren.model.api.response.NMessage;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class FeedbackIMPresenter extends FeedbackPresenter {
    /**
     * Maximum number of messages requested by both the full and the new-message queries.
     */
    private static final int FeedbackMessageCount = 2000;
    private static FeedbackIMPresenter mPresenter;

    private FeedbackIMPresenter() {
    }

    public static FeedbackIMPresenter getInstance() {
        if (mPresenter == null) {
            synchronized (FeedbackIMPresenter.class) {
                if (mPresenter == null) {
                    mPresenter = new FeedbackIMPresenter();
                }
            }
        }
        return mPresenter;
    }

    public void getMessageList(final MessageReceiver receiver) {
        Observable<NFeedback> observable = getMessageList();

        // The 10-second timeout and any error reach onFail; a null feedback maps to a null list,
        // which also ends in onFail.
        observable.timeout(10, TimeUnit.SECONDS)
                .map(feedback -> {
                    if (feedback != null) {
                        return feedback.getFeedbacks();
                    }
                    return null;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(nMessages -> {
                    if (nMessages != null && nMessages.size() > 0) {
                        int id = nMessages.get(0).getId();
                        // 保存最新的一条反馈记录的id, 作为下次查询最新的反馈记录的基准
                        AccountManager.getPreferences().setLastFeedbackId(id);
                    }
                })
                .subscribe(nMessageList -> {
                    if (receiver != null) {
                        if (nMessageList != null) {
                            receiver.onSuccess(nMessageList);
                        } else {
                            receiver.onFail();
                        }
                    }
                }, throwable -> {
                    if (receiver != null) {
                        receiver.onFail();
                    }
                });
    }

    private Observable<NFeedback> getMessageList() {

        return Observable.fromCallable(new Callable<NFeedback>() {
            @Override
            public NFeedback call() throws Exception {
                NFeedback nFeedback = null;
                NFeedbackData feedbackData = ResponseUnwrapper.unwrap(AccountManager.getFeedbackApi()
                        .getFeedbacks(mAppkey, FeedbackMessageCount));
                if (feedbackData != null) {
                    nFeedback = feedbackData.getData();
                }

                return nFeedback;
            }
        });
    }

    /**
     * Unlike getMessageList, no timeout or schedulers are applied here; callers choose them, as
     * FeedbackServiceImpl subscribes on IO.
     */
    public Observable<NFeedback> getNewMessage() {

        return Observable.fromCallable(new Callable<NFeedback>() {
            @Override
            public NFeedback call() throws Exception {
                NFeedback nFeedback = null;
                int feedback_id = AccountManager.getPreferences().getLastFeedbackId();
                NFeedbackData feedbackData = null;
                // With no stored id (zero or below) the server is not called and the callable
                // emits null.
                if (feedback_id > 0) {
                    feedbackData = ResponseUnwrapper.unwrap(AccountManager.getFeedbackApi()
                            .getNewFeedbacks(mAppkey, FeedbackMessageCount, feedback_id));
                }
                if (feedbackData != null) {
                    nFeedback = feedbackData.getData();
                }

                return nFeedback;
            }
        });
    }

    public interface MessageReceiver {
        void onSuccess(List<NMessage> nMessageLists);
        void onFail();

    }
}
