/*
 * Drives the screen for choosing people to invite to a stream. The constructor binds views, sets
 * up the toolbar with a complete action and puts a SelectContactAdapter in the list. setItems
 * loads users and contacts into both that adapter and the search box, whose results come back
 * through applySearch as filtered data. Selection state and its event streams live in the adapter
 * and are only passed through here; a tap on complete, like emitSelected, hands the adapter's
 * current selection to completeSubject via a_.
 */
package lorriren.ui.feature.stream;

import android.app.Activity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.ContactItem;
import lorriren.model.data.User;
import lorriren.presentation.contact.InviteSelection;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.feature.share.SelectContactAdapter;
import lorriren.ui.widget.FuzzyGrepSearchBox;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class StreamInviteScreen extends BaseScreen {
    private PublishSubject<InviteSelection> completeSubject = PublishSubject.k();

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.list)
    RecyclerView listView;

    @BindView(R.id.search_box)
    FuzzyGrepSearchBox searchBox;

    private StreamInviteActivity activity;
    private SelectContactAdapter contactAdapter;
    private long streamId;

    /**
     * The activity must be a StreamInviteActivity or the cast throws ClassCastException;
     * ButterKnife.bind runs first, so the views are already set by then.
     */
    public StreamInviteScreen(Activity activity, long streamId) {
        ButterKnife.bind(this, activity);
        this.activity = (StreamInviteActivity) activity;
        this.streamId = streamId;
        toolbar.setTitle(R.string.stream_invite);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(view -> activity.onBackPressed());

        contactAdapter = new SelectContactAdapter(activity, false);
        listView.setAdapter(this.contactAdapter);
        listView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        searchBox.input.setHint(R.string.contacts_action_searchViaContact);
        toolbar.inflateMenu(R.menu.share_menu);
        MenuItem completeItem = toolbar.getMenu().findItem(R.id.action_complete);
        // The complete action uses its own inflated view, which starts disabled until the
        // selected-count subscription below enables it.
        View customView = activity.getLayoutInflater().inflate(R.layout.menu_item_complete, null);
        completeItem.setActionView(customView);
        customView.setEnabled(false);
        completeItem.getActionView().setOnClickListener(v -> onCompleteClick(v));

        // the complete button is enabled only while something is selected
        subscribe(observeSelectedCount(), count -> customView.setEnabled(count.intValue() > 0));
    }

    void onCompleteClick(View v) {
        InviteSelection result = contactAdapter.getSelection();
        completeSubject.a_(result);
    }

    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    public int getSelectedCount() {
        return contactAdapter.getSelectedCount();
    }

    public Observable<InviteSelection> getCompleteSubject() {
        return completeSubject;
    }

    public void emitSelected() {
        completeSubject.a_(contactAdapter.getSelection());
    }

    public Observable<Void> getDeselectEvents() {
        return contactAdapter.deselectEvents;
    }

    public Observable<Integer> observeSelectedCount() {
        return contactAdapter.selectedCount;
    }

    public Observable<Void> getSearchEvents() {
        return contactAdapter.searchEvents;
    }

    public Observable<Void> getTapEvents() {
        return contactAdapter.tapEvents;
    }

    public Observable<Void> getDoneEvents() {
        return contactAdapter.doneEvents;
    }

    /**
     * The full lists go to the adapter, and the search box keeps them to search in; each set of
     * search results is then pushed back through applySearch.
     */
    public void setItems(List<User> users, List<ContactItem> contacts) {
        contactAdapter.setData(users, contacts);
        searchBox.setData(users, contacts, null, (foundUsers, foundContacts, others) -> applySearch(foundUsers, foundContacts, others));
    }

    /**
     * Passes the matching users and contacts from the search box to the adapter as its filtered
     * data.
     */
    void applySearch(List<User> users, List<ContactItem> contacts, List<?> others) {
        contactAdapter.setFilteredData(users, contacts);
    }
}
