/*
 * Hosts the notification list: it creates the presenter and screen, connects the screen's event
 * streams to presenter calls, and loads the first page. The initial load and refresh replace the
 * shown messages, while load-more appends, and each path treats a missing pagination as a final
 * page with no cursor. Refresh and load-more end the screen's refresh or load-more state in both
 * their o_ callback and their Throwable callback. Tapping a message opens its first media.
 */
package lorriren.ui.feature.stream;

import android.content.Intent;
import android.os.Bundle;

import lorriren.R;
import lorriren.model.api.response.NPagination;
import lorriren.model.data.NotificationMessage;
import lorriren.ui.base.BaseActivity;
import lorriren.ui.base.BaseMvpActivity;
import lorriren.ui.feature.preview.PreviewHost;
import lorriren.ui.feature.preview.PreviewResultHandler;

import java.util.List;

public class NotificationCenterActivity extends BaseMvpActivity<NotificationCenterPresenter, NotificationCenterScreen> implements PreviewHost {
    private PreviewResultHandler resultHandler = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_center);

        // The presenter must exist before the screen, which is built with the presenter's album
        // presenter and the window's decor view.
        presenter = new NotificationCenterPresenter(this, getComponent());
        screen = new NotificationCenterScreen(this, presenter.getAlbumPresenter(), getWindow().getDecorView(), getComponent());

        // getItemIdClicks carry a stream id (MessageAdapter sends message.stream.id), and that stream
        // is opened.
        subscribe(((NotificationCenterScreen) screen).getItemIdClicks(), createMarkReadAction());
        // Refresh, load-more and item clicks each map to one of the actions built below.
        subscribe(((NotificationCenterScreen) screen).getRefreshSignal(), createRefreshAction());
        subscribe(((NotificationCenterScreen) screen).getLoadMoreRequests(), createSearchAction());
        subscribe(((NotificationCenterScreen) screen).getItemClicks(), createOpenAction());

        // Runs once per onCreate; later pages and reloads come only from the screen's load-more
        // and refresh streams.
        loadNotifications();
    }

    private void loadNotifications() {
        ((NotificationCenterPresenter) presenter).fetchNotifications()
            .b(rx.schedulers.Schedulers.b())
            .a(rx.android.schedulers.AndroidSchedulers.a())
            .b(new solid.e.d_2<androidx.core.util.Pair<List<NotificationMessage>, NPagination>>() {
                @Override
                public void a(androidx.core.util.Pair<List<NotificationMessage>, NPagination> listPagination) {
                    // A null result or a null message list leaves the screen untouched.
                    if (listPagination == null || listPagination.a == null) return;

                    NPagination pagination = listPagination.b;
                    // Example: a result with messages but no pagination shows them with next null
                    // and hasMore false, so the screen is told there is no further page.
                    if (pagination == null) {
                        pagination = new NPagination();
                        pagination.hasMore = false;
                        pagination.next = null;
                    }

                    ((NotificationCenterScreen) screen).setMessages(
                            listPagination.a,
                            pagination.next,
                            pagination.hasMore);
                }
            });
    }

    private rx.functions.Action1<Void> createRefreshAction() {
        // Unlike loadNotifications, this path ends the screen's refresh state in both the o_ and
        // the Throwable callbacks, so that state clears even when the fetch reports an error.
        return new rx.functions.Action1<Void>() {

            @Override
            public void call(Void aVoid) {
                ((NotificationCenterPresenter) presenter).fetchNotifications()
                        .b(rx.schedulers.Schedulers.b())
                        .a(rx.android.schedulers.AndroidSchedulers.a())
                        .b(new rx.Subscriber<androidx.core.util.Pair<List<NotificationMessage>, NPagination>>() {
                            @Override
                            public void o_() {
                                ((NotificationCenterScreen) screen).finishRefresh();
                            }

                            @Override
                            public void a(Throwable e) {
                                ((NotificationCenterScreen) screen).finishRefresh();
                            }

                            @Override
                            public void a(androidx.core.util.Pair<List<NotificationMessage>, NPagination> listPagination) {
                                // Uses the same null-pagination default as loadNotifications, so
                                // the three fetch paths agree on when paging stops.
                                NPagination pagination = listPagination.b;
                                if (pagination == null) {
                                    pagination = new NPagination();
                                    pagination.hasMore = false;
                                    pagination.next = null;
                                }

                                ((NotificationCenterScreen) screen).setMessages(
                                        listPagination.a,
                                        pagination.next,
                                        pagination.hasMore);
                            }
                        });
            }
        };
    }

    /**
     * The string from getLoadMoreRequests is passed as the cursor, and the returned page is
     * appended instead of replacing the list.
     */
    private rx.functions.Action1<String> createSearchAction() {
        return new rx.functions.Action1<String>() {
            @Override
            public void call(String cursor) {
                ((NotificationCenterPresenter) presenter).fetchMoreNotifications(cursor)
                        .b(rx.schedulers.Schedulers.b())
                        .a(rx.android.schedulers.AndroidSchedulers.a())
                        .b(new rx.Subscriber<androidx.core.util.Pair<List<NotificationMessage>, NPagination>>() {
                            // finishLoadMore runs here and in the Throwable callback, so the
                            // load-more state clears on either outcome.
                            @Override
                            public void o_() {
                                ((NotificationCenterScreen) screen).finishLoadMore();
                            }

                            @Override
                            public void a(Throwable e) {
                                ((NotificationCenterScreen) screen).finishLoadMore();
                            }

                            @Override
                            public void a(androidx.core.util.Pair<List<NotificationMessage>, NPagination> listPagination) {
                                NPagination pagination = listPagination.b;
                                if (pagination == null) {
                                    pagination = new NPagination();
                                    pagination.hasMore = false;
                                    pagination.next = null;
                                }
                                ((NotificationCenterScreen) screen).appendMessages(
                                        listPagination.a,
                                        pagination.next,
                                        pagination.hasMore);
                            }
                        });
            }
        };
    }

    private rx.functions.Action1<? super Long> createMarkReadAction() {
        return new rx.functions.Action1<Long>() {
            @Override
            public void call(Long itemId) {
                ((NotificationCenterPresenter) presenter).openStream(itemId);
            }
        };
    }

    /**
     * Uses the first media of the message; MessageAdapter sends a message on tap only when its
     * medias list is non-empty. The last argument is true only for type 3, the type MessageAdapter
     * renders with a comment.
     */
    private rx.functions.Action1<NotificationMessage> createOpenAction() {
        return new rx.functions.Action1<NotificationMessage>() {
            @Override
            public void call(NotificationMessage item) {
                ((NotificationCenterPresenter) presenter).openMedia(
                    NotificationCenterActivity.this,
                    item.stream.id,
                    item.medias.get(0).id,
                    item.type == 3);
            }
        };
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultHandler != null) {
            resultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public void setResultHandler(PreviewResultHandler handler) {
    }

    @Override public BaseActivity getHostActivity(){
        return this;
    }
}
