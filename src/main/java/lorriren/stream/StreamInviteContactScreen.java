/*
 * Builds the invite-contacts screen on views the activity already shows. The constructor binds
 * those views, sets up the toolbar, the search field and the list, and creates the adapter. Each
 * edit of the search field is trimmed and passed to the adapter's filter. Contacts, users and the
 * adapter's subjects are passed straight through.
 */
package lorriren.stream;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.ListDividerDecoration;
import lorriren.ServiceLocator2;
import rx.Observable;
import rx.subjects.PublishSubject;
import lorriren.common.ui.widget.SimpleTextWatcher;
import lorriren.model.data.Contact;
import lorriren.model.data.Person;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.presentation.ui.BaseScreen;

import java.util.List;

public class StreamInviteContactScreen extends BaseScreen {
    @BindView(R.id.toolbar)  Toolbar toolbar;
    @BindView(R.id.invite_list)   RecyclerView listView;
    @BindView(R.id.filter_edit)  EditText filterEdit;
    @BindView(R.id.progress) View progress;

    private final Context context;
    private final Activity activity;
    private StreamInviteContactAdapter adapter;

    public StreamInviteContactScreen(Activity activity) {
        this.activity = activity;
        this.context = activity;
        // Views are looked up in the activity, so its content layout must be set before this
        // constructor runs.
        ButterKnife.bind(this, activity);

        toolbar.setTitle(R.string.stream_invite_sms);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());

        // The search field's left icon comes from the StreamProxy registered in ServiceLocator2.
        Drawable leftFilterIcon = ServiceLocator2.get(StreamProxy.class).provideFriendsFilterEditIcon(activity);
        filterEdit.setCompoundDrawablesWithIntrinsicBounds(leftFilterIcon, null, null, null);

        filterEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                // Because of the trim, input made only of spaces filters as an empty query and
                // shows all contacts, and " ann " filters as "ann".
                String query = text.toString().trim();
                applyFilter(query);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.addItemDecoration(new ListDividerDecoration(context.getResources().getDimensionPixelSize(R.dimen.list_divider)));
        // The adapter is created after the text watcher is attached, which is why applyFilter
        // checks it for null.
        adapter = new StreamInviteContactAdapter(activity);
        listView.setAdapter(adapter);
    }

    public Observable<Contact> getContactInvites() {
        return adapter.getContactInvites();
    }

    public PublishSubject<Void> getPlaceholderClicks() {
        return adapter.getPlaceholderClicks();
    }

    public void setContacts(List<Contact> contacts) {
        adapter.setContacts(contacts);
    }

    public void setUsers(List<Person> users) {
        adapter.setUsers(users);
    }

    private void applyFilter(String query) {
        if (adapter != null) adapter.filter(query);
    }
}
