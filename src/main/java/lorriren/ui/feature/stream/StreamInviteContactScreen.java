/*
 * Sets up the screen for picking contacts to invite by SMS: the constructor binds the activity's
 * views, sets up the toolbar, search field and list, and installs a StreamInviteContactAdapter.
 * Text typed in the filter field is trimmed and passed to the adapter's applyFilter, while
 * setContacts, setUsers and observeContactInvites pass data in and taps out through that same
 * adapter.
 */
package lorriren.ui.feature.stream;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.ContactItem;
import lorriren.model.data.User;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.common.DividerDecoration;
import lorriren.util.image.DrawableLoader;

import java.util.List;

import rx.Observable;

import solid.ui.widget.SimpleTextWatcher;

public class StreamInviteContactScreen extends BaseScreen {

    private final Activity activity;
    private final Context context;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.invite_list)
    RecyclerView listView;

    @BindView(R.id.filter_edit)
    EditText filterEdit;

    @BindView(R.id.progress)
    View progress;

    private DrawableLoader drawableLoader;

    private StreamInviteContactAdapter adapter;

    /**
     * Views are bound before any of them is touched. The text watcher is attached before adapter
     * exists, which is why applyFilter checks for null.
     */
    public StreamInviteContactScreen(Activity activity) {
        this.activity = activity;
        this.context = activity;
        this.drawableLoader = new DrawableLoader(context);
        ButterKnife.bind(this, activity);

        toolbar.setTitle(R.string.stream_invite_sms);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(view -> activity.onBackPressed());

        filterEdit.setCompoundDrawablesWithIntrinsicBounds(drawableLoader.getSearchIcon(), null, null, null);
        filterEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming makes "  bob " filter as "bob", and input of only spaces acts as no
                // filter at all.
                applyFilter(editable.toString().trim());
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.addItemDecoration(new DividerDecoration(context.getResources().getDimensionPixelSize(R.dimen.list_divider)));
        adapter = new StreamInviteContactAdapter(activity);
        listView.setAdapter(adapter);
    }

    public Observable<ContactItem> observeContactInvites() {
        return adapter.getContactInviteSubject();
    }

    public void setContacts(List<ContactItem> contacts) {
        adapter.setContacts(contacts);
    }

    public void setUsers(List<User> users) {
        adapter.setUsers(users);
    }

    private void applyFilter(String filter) {
        if (adapter != null) {
            adapter.applyFilter(filter);
        }
    }
}
