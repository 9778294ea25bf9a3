/*
 * Shows the current user's notification messages as a paged list. onCreate builds the presenter
 * first, because the screen is constructed with the presenter's current uid, then wires screen
 * events for opening a stream, pull-to-refresh, load-more and media preview, and finally loads the
 * first page. Each load runs on the io scheduler and delivers on the main thread; a missing
 * pagination object is replaced by one with hasMore false and next null, so the screen treats the
 * page as the last one. Refresh replaces the list, while load-more appends the page fetched with
 * the cursor string the screen supplies.
 */
package lorriren.activity;

import android.os.Bundle;
import androidx.core.util.Pair;

import lorriren.model.api.response.NPagination;
import lorriren.model.data.Message;
import lorriren.ui.MvpGlideActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.presenter.NotificationCenterPresenter;
import lorriren.ui.screen.NotificationCenterScreen;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public class NotificationCenterActivity extends MvpGlideActivity<NotificationCenterPresenter, NotificationCenterScreen>
        implements SessionUI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_center);
        // Must come before the screen, whose constructor takes presenter.getCurrentUid().
        presenter = new NotificationCenterPresenter(this);
        screen = new NotificationCenterScreen(this, presenter.getCurrentUid(),
                getWindow().getDecorView(), getRequestManager());

        connect(screen.jumpToStreamEvent(), provideClickStreamAction());
        connect(screen.pullToRefreshEvent(), provideRefreshAction());
        connect(screen.loadMoreEvent(), provideLoadMoreAction());
        connect(screen.jumpToPreviewEvent(), provideJumpPreviewAction());
        // The first page is requested only after every screen event is connected.
        loadNotificationList();
    }

    private void loadNotificationList() {
        presenter.loadNotificationList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<Pair<List<Message>, NPagination>>() {
                    @Override
                    public void onNext(Pair<List<Message>, NPagination> listPair) {
                        // A null pair or a null message list leaves the screen unchanged.
                        if (listPair != null && listPair.first != null) {
                            NPagination nPagination = listPair.second;
                            // Without pagination data the screen receives next null and hasMore
                            // false, e.g. setNotificationList(messages, null, false), so it has no
                            // cursor for a further page.
                            if (nPagination == null) {
                                nPagination = new NPagination();
                                nPagination.hasMore = false;
                                nPagination.next = null;
                            }
                            screen.setNotificationList(listPair.first, nPagination.next, nPagination.hasMore);
                        }
                    }
                });
    }

    private Action1<Void> provideRefreshAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.loadNotificationList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Pair<List<Message>, NPagination>>() {
                            @Override
                            public void onCompleted() {
                                screen.finishRefresh();
                            }

                            @Override
                            public void onError(Throwable e) {
                                screen.finishRefresh();
                            }

                            @Override
                            public void onNext(Pair<List<Message>, NPagination> listPair) {
                                NPagination nPagination = listPair.second;
                                if (nPagination == null) {
                                    nPagination = new NPagination();
                                    nPagination.hasMore = false;
                                    nPagination.next = null;
                                }
                                // A refresh replaces the whole list with the first page, using the
                                // same default pagination as the initial load.
                                screen.setNotificationList(listPair.first, nPagination.next, nPagination.hasMore);
                            }
                        });
            }
        };
    }

    private Action1<String> provideLoadMoreAction() {
        return new Action1<String>() {
            @Override
            public void call(String next) {
                // next is the string emitted by the screen's load-more event and is passed to the
                // presenter overload that takes it.
                presenter.loadNotificationList(next)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Pair<List<Message>, NPagination>>() {
                            // finishLoadMore is called on completion and on error, so the
                            // load-more indicator is cleared whichever way the request ends.
                            @Override
                            public void onCompleted() {
                                screen.finishLoadMore();
                            }

                            @Override
                            public void onError(Throwable e) {
                                screen.finishLoadMore();
                            }

                            @Override
                            public void onNext(Pair<List<Message>, NPagination> listPair) {
                                NPagination nPagination = listPair.second;
                                if (nPagination == null) {
                                    nPagination = new NPagination();
                                    nPagination.hasMore = false;
                                    nPagination.next = null;
                                }
                                // The new page is appended rather than replacing the list, and the
                                // screen gets the page's next cursor and hasMore flag for the
                                // following request.
                                screen.appendNotificationList(listPair.first, nPagination.next, nPagination.hasMore);
                            }
                        });
            }
        };
    }

    private Action1<? super Long> provideClickStreamAction() {
        return new Action1<Long>() {
            @Override
            public void call(Long id) {
                // Forwards the stream id carried by the event to the presenter unchanged.
                presenter.gotoStream(id);
            }
        };
    }

    private Action1<Message> provideJumpPreviewAction() {
        return new Action1<Message>() {
            @Override
            public void call(Message message) {
                // Opens the preview with the message's stream id and the id of the first entry in
                // its media list; the third argument is true only when message.type equals 3.
                presenter.gotoPreview(message.stream.id, message.mediaList.get(0).id, message.type == 3);
            }
        };
    }
}
