/*
 * Lets the user pick users and contacts to share a stream with, found through a fuzzy search box.
 * setContacts hands the full lists to the adapter and to the search box, whose query results go
 * back into the adapter, and the adapter's own event streams are exposed unchanged. Tapping the
 * complete action in the toolbar reads the adapter's current selection as a ShareMediaTarget and
 * emits it on clickEvent. It then records an analytics event and finishes the activity.
 */
package lorriren.ui.screen;

import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.SingleContact;
import lorriren.model.data.User;
import lorriren.ui.Screen;
import lorriren.ui.adapter.SelectContactAdapter;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.widget.FuzzyGrepSearchBox;
import lorriren.util.analytics.AnalyticKit;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class StreamInviteScreen extends Screen {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.list)
    RecyclerView listView;

    @Bind(R.id.search_box)
    FuzzyGrepSearchBox searchBox;

    SelectContactAdapter adapter;

    /**
     * Emits whatever the adapter reports as the selection, either from the complete action or from
     * publishInviteEvent; only subscribers already present receive it.
     */
    PublishSubject<ShareMediaTarget> clickEvent = PublishSubject.create();

    public StreamInviteScreen(final Activity activity, long startTime) {
        ButterKnife.bind(this, activity);

        this.toolbar.setTitle(R.string.stream_share);
        this.toolbar.setNavigationIcon(R.drawable.back_titlebar);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        this.adapter = new SelectContactAdapter(activity, false);
        this.listView.setAdapter(this.adapter);
        this.listView.setLayoutManager(new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false));

        searchBox.input.setHint(R.string.search_name);

        // The menu must be inflated before the complete item can be found and given its custom
        // action view. Clicks on that view, not menu-item callbacks, trigger the share.
        toolbar.inflateMenu(R.menu.share_menu);
        MenuItem item = toolbar.getMenu().findItem(R.id.action_complete);
        item.setActionView(R.layout.menu_item_complete);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is emitted before finish is called, so subscribers receive it
                // while the activity is still alive.
                ShareMediaTarget target = adapter.getShareMediaTarget();
                clickEvent.onNext(target);
                AnalyticKit.shareStreamToContact("Stream");
                activity.finish();
            }
        });

    }

    public void setTitle(CharSequence title) {
        this.toolbar.setTitle(title);
    }

    public int getSelectedCount() {
        return adapter.getSelectedCount();
    }

    public Observable<ShareMediaTarget> inviteEvent() {
        return this.clickEvent;
    }


    /**
     * Emits the current selection without the analytics call and without finishing the activity.
     */
    public void publishInviteEvent() {
        this.clickEvent.onNext(adapter.getShareMediaTarget());
    }

    public Observable<Void> loadContactEvent() {
        return adapter.loadContactEvent;
    }

    public Observable<Integer> selectionCountEvent() {
        return adapter.selectionCount;
    }

    public Observable<Void> shareWeixinEvent() {
        return adapter.weixinShareEvent;
    }
    public Observable<Void> shareQQEvent() {
        return adapter.qqShareEvent;
    }
    public Observable<Void> shareCodeEvent() {
        return adapter.shareCodeEvent;
    }
    /**
     * The adapter gets the full lists, and each query change in the search box forwards the
     * narrowed lists to updateResult.
     */
    public void setContacts(@NonNull  List<User> users, @NonNull List<SingleContact> contacts) {
        adapter.update(users, contacts);

        searchBox.setData(users, contacts, new FuzzyGrepSearchBox.OnQueryChangeListener() {
            @Override
            public void onQueryChange(List<User> users, List<SingleContact> contacts) {
                adapter.updateResult(users, contacts);
            }
        });
    }
}
