/*
 * Sets up the invite-contacts screen: a toolbar with a back arrow, a divided vertical list fed by
 * InviteContactAdapter, a fuzzy search box and an empty view. showContacts() chooses between two
 * states. Without the contacts permission and with no contacts, the empty view asks for the
 * permission. In every other case the list and the search box are shown. Taps on invite buttons
 * and on the empty view's action are published as observables for the caller to handle.
 */
package lorriren.ui.feature.contact;

import android.Manifest;
import android.app.Activity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ListDividerDecoration;
import lorriren.ConnectionChecker;
import rx.Observable;
import rx.subjects.PublishSubject;
import lorriren.model.data.Contact;
import lorriren.presentation.ui.BaseScreen;
import lorriren.common.util.CollectionUtils;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.FuzzyGrepSearchBox;

import java.util.List;

public class InviteContactScreen extends BaseScreen {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.invite_list) RecyclerView listView;
    @BindView(R.id.grep_box) FuzzyGrepSearchBox fuzzyGrepSearchBox;
    @BindView(R.id.empty) EmptyView emptyView;
    private final Activity activity;
    private InviteContactAdapter adapter;
    /**
     * Emits null, the only value a Void subject can carry, each time the empty view's action is
     * tapped.
     */
    public PublishSubject<Void> emptyActionClicks = PublishSubject.create();

    public InviteContactScreen(Activity act) {
        activity = act;

        // Binding against the activity needs its content view to be set already; the toolbar and
        // list setup below would fail on unbound fields.
        ButterKnife.bind(this, act);

        toolbar.setTitle(R.string.stream_invite_sms);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(v -> act.onBackPressed());

        listView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        listView.addItemDecoration(new ListDividerDecoration(
                activity.getResources().getDimensionPixelSize(R.dimen.list_divider)));

        adapter = new InviteContactAdapter(activity);

        // Must happen before any showContacts() call, because setContacts() passes the list to the
        // search box only when one is set.
        adapter.setSearchBox(fuzzyGrepSearchBox);
        listView.setAdapter(adapter);
    }

    public Observable<Contact> getInviteClicks() {
        return adapter.getInviteClicks();
    }

    public void showContacts(List<Contact> contacts) {
        // without the contacts permission and with nothing to show, offer to grant it
        if (!ConnectionChecker.hasPermission(activity, Manifest.permission.READ_CONTACTS) && CollectionUtils.isEmpty(contacts)) {
            emptyView.setIndicatorResource(R.drawable.blank_address).setTitleRes(R.string.contacts_label_emptyContacts_title).
                    setActionRes(R.string.contacts_label_emptyContacts_button).setActionListener(v -> emptyActionClicks.onNext(null));
            emptyView.setVisibility(View.VISIBLE);
            fuzzyGrepSearchBox.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            // An empty or null list here keeps whatever contacts the adapter already had.
            adapter.setContacts(contacts);
            emptyView.setVisibility(View.GONE);
            fuzzyGrepSearchBox.setVisibility(View.VISIBLE);
        }
    }
}
