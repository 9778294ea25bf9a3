/*
 * Builds the contact-invite screen inside an activity. It binds the toolbar, list and search box
 * from the activity, makes the toolbar's back arrow act like the system back key, and attaches a
 * vertical list with dividers to an InviteContactAdapter that is also given the search box. The
 * adapter is created in the constructor, so callers can pass contacts through
 * setUninvitedContactList and subscribe to inviteContactEvent as soon as the screen exists. Both
 * of those calls go straight to the adapter.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.SingleContact;
import lorriren.ui.Screen;
import lorriren.ui.adapter.InviteContactAdapter;
import lorriren.ui.widget.FuzzyGrepSearchBox;
import lorriren.ui.widget.decor.VDecoration;

import java.util.List;

import rx.Observable;

import tc.lorriren.R;

public class InviteContactScreen extends Screen {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.invite_list)
    RecyclerView listView;

    @Bind(R.id.grep_box)
    FuzzyGrepSearchBox fuzzyGrepSearchBox;

    private final Context context;

    private InviteContactAdapter adapter;

    public InviteContactScreen(final Activity context) {
        this.context = context;
        // Binding has to come first, because every later line dereferences a bound view field.
        ButterKnife.bind(this, context);
        toolbar.setTitle(R.string.stream_invite_sms);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.onBackPressed();
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        // The divider size is read from a dimension resource, so its pixel value scales with
        // screen density.
        listView.addItemDecoration(new VDecoration(this.context.getResources().getDimensionPixelSize(R.dimen.list_divider)));
        adapter = new InviteContactAdapter(this.context);
        adapter.setFuzzyGrepSearchBox(fuzzyGrepSearchBox);
        listView.setAdapter(adapter);
    }

    /**
     * Each emission comes from the adapter and stands for a contact the user chose to invite.
     */
    public Observable<SingleContact> inviteContactEvent() {
        return adapter.inviteContactEvent();
    }

    public void setUninvitedContactList(List<SingleContact> list) {
        adapter.setContactList(list);
    }
}
