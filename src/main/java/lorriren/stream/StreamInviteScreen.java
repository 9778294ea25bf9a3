/*
 * Shows a contact picker list inside a StreamInviteActivity and exposes the adapter's selection
 * and click streams as observables for that activity to subscribe to. The constructor binds the
 * toolbar and list from the activity's views and installs a SelectContactAdapter with a vertical
 * layout. It also watches the selection count to enable or disable the complete menu item.
 * Selected contacts reach subscribers only when emitSelectedContacts is called, which pushes
 * adapter.getSelection() into a PublishSubject.
 */
package lorriren.stream;

import android.app.Activity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Contact;
import rx.Observable;
import rx.subjects.PublishSubject;
import lorriren.model.data.User;
import lorriren.presentation.ui.BaseScreen;
import lorriren.stream.share.SelectContactAdapter;

import java.util.List;

public class StreamInviteScreen extends BaseScreen {

    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.list)
    RecyclerView listView;

    SelectContactAdapter adapter;

    /**
     * A PublishSubject does not replay, so a subscriber that attaches after emitSelectedContacts
     * misses that emission.
     */
    private PublishSubject<Contact> selectedContacts = PublishSubject.create();

    private StreamInviteActivity activity;
    private long streamId;

    public StreamInviteScreen(Activity activity, long streamId) {
        // Binding comes first because listView and toolbar are used in the lines below.
        ButterKnife.bind(this, activity);

        // The cast throws ClassCastException if the screen is built with any other Activity type.
        this.activity = (StreamInviteActivity)activity;
        this.streamId = streamId;

        adapter = new SelectContactAdapter(activity, false);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Every selection change reaches updateCompleteEnabled, so the complete item follows the
        // current count.
        connect(getSelectedCountObservable(), this::updateCompleteEnabled);
    }

    /**
     * A count of 0 disables the item and 3 enables it; if the menu has no action_complete item,
     * for example before it is inflated, nothing changes.
     */
    final void updateCompleteEnabled(Integer count) {
        MenuItem complete = toolbar.getMenu().findItem(R.id.action_complete);
        if (complete != null) {
            complete.setEnabled(count > 0);
        }
    }

    public void setToolbarTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 9339, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 9339, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        toolbar.setTitle(title);
    }

    public int getSelectedCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9340, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9340, new Class[0], Integer.TYPE)).intValue();
        }
        return adapter.getSelectedCount();
    }

    public Observable<Contact> getSelectedContacts() {
        return selectedContacts;
    }

    public void emitSelectedContacts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9341, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9341, new Class[0], Void.TYPE);
            return;
        }
        selectedContacts.onNext(adapter.getSelection());
    }

    public Observable<Integer> getSelectedCountObservable() {
        // These getters return the adapter's own subjects directly, so subscribers see the
        // adapter's emissions as they happen.
        return adapter.selectionChanges;
    }

    public Observable<Void> getCompleteClicks() {
        return adapter.weixinSubject;
    }

    public Observable<Void> getShareClicks() {
        return adapter.qqSubject;
    }

    public Observable<Void> getCancelClicks() {
        return adapter.qrSubject;
    }

    public void setContacts(List<User> contacts) {
        if (PatchProxy.isSupport(new Object[]{contacts}, this, changeQuickRedirect, false, 9342, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contacts}, this, changeQuickRedirect, false, 9342, new Class[]{List.class}, Void.TYPE);
            return;
        }
        adapter.setFriends(contacts);
    }

}
