/*
 * Lists contacts and users who can still be invited to a stream, with a text field that narrows
 * the list as the user types. Data comes in through the two setters and goes straight to the
 * adapter. The adapter also does the filtering, and it is the source of the invite taps that
 * inviteContactEvent exposes.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.SingleContact;
import lorriren.model.data.User;
import lorriren.ui.Screen;
import lorriren.ui.adapter.StreamInviteContactAdapter;
import lorriren.ui.converter.IconProvider;
import lorriren.ui.widget.decor.VDecoration;

import java.util.List;

import rx.Observable;

import solid.ui.widget.SimpleTextWatcher;

import tc.lorriren.R;

public class StreamInviteContactScreen extends Screen {
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.invite_list)
    RecyclerView listView;

    @Bind(R.id.filter_edit)
    EditText filterEdit;

    @Bind(R.id.progress)
    View progress;

    private final Context context;
    private final Activity activity;
    private StreamInviteContactAdapter adapter;
    private IconProvider iconProvider;

    public StreamInviteContactScreen(final Activity activity) {
        this.activity = activity;
        this.context = activity;
        this.iconProvider = new IconProvider(context);
        // Binding must come before all the view setup below, because that setup uses the bound
        // fields.
        ButterKnife.bind(this, activity);

        toolbar.setTitle(R.string.stream_invite_sms);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        filterEdit.setCompoundDrawablesWithIntrinsicBounds(iconProvider.provideFriendsFilterEditIcon(), null, null, null);
        filterEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The query is trimmed, so leading or trailing spaces do not change the result,
                // and input made only of whitespace filters with an empty string.
                filterList(s.toString().trim());
            }
        });


        listView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        // Spacing between rows comes from the list_divider dimension, converted to pixels.
        listView.addItemDecoration(new VDecoration(context.getResources().getDimensionPixelSize(R.dimen.list_divider)));
        adapter = new StreamInviteContactAdapter(context);
        listView.setAdapter(adapter);
    }

    /**
     * Returns the adapter's stream directly, so what it emits is defined by the adapter.
     */
    public Observable<SingleContact> inviteContactEvent() {
        return adapter.inviteContactEvent();
    }

    public void setUninvitedContactList(List<SingleContact> contacts) {
        adapter.setContactList(contacts);
    }

    public void setUninvitedUserList(List<User> users) {
        adapter.setUserList(users);
    }

    /**
     * Guards against a text change arriving while adapter is still null, because the watcher is
     * attached in the constructor before the adapter is created.
     */
    final void filterList(String query) {
        if ( adapter != null)
            adapter.filter(query);
    }
}
