/*
 * Shows a searchable friend list. onCreate binds views, gets the user model, wires the adapter and
 * search listeners, loads friends and asks for contact permission, uploading contacts only when it
 * is granted. Each loaded list goes to both the adapter and the fuzzy search box, which also gets
 * the adapter so query results replace the rows. Focus on the search field turns search mode on
 * and off, typed text collapses the header rows, and scrolling outside search mode drives the
 * shrinking sub toolbar.
 */
package lorriren.ui.feature.contact;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.Analytics2;
import lorriren.ContactPermissions;
import lorriren.common.util.DensityUtils;
import lorriren.Navigator;
import lorriren.PageType;
import lorriren.R;
import lorriren.SimpleSubscriber2;
import lorriren.model.api.Api;
import lorriren.presenters.Presenters;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import lorriren.model.SessionModel2;
import lorriren.model.UserModel;
import lorriren.model.data.User;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.ui.BaseActivity;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.FuzzyGrepSearchBox;
import lorriren.ui.widget.SearchToolbar;
import lorriren.ui.widget.ShrinkLayout;

import java.util.List;

public class FriendsActivity extends BaseActivity {

    @BindView(R.id.toolbar_x)
    SearchToolbar searchToolbar;
    @BindView(R.id.toolbar)
    ExToolbar toolbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.focus_view)
    View maskView;
    @BindView(R.id.sub_toolbar)
    ShrinkLayout shrinkLayout;
    @BindView(R.id.search_box)
    FuzzyGrepSearchBox fuzzyGrepSearchBox;
    @BindView(R.id.search_input)
    EditText searchEditText;
    @BindView(R.id.cancel)
    TextView cancel;

    private FriendsAdapter adapter;
    private UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        ButterKnife.bind(this);
        // Must be set before loadFriends, which loads the friends through userModel.
        userModel = (UserModel) ServiceLocator.a().a("user_model");
        initViews();

        loadFriends();
        syncContacts();
    }

    @Override
    protected void onDestroy() {
        // subscriptions is static and shared by every FriendsAdapter; clear unsubscribes the
        // request rows' red dot subscriptions but, unlike unsubscribe, leaves the composite usable
        // for a later activity.
        FriendsAdapter.subscriptions.clear();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the one right after onCreate, so the list is fetched
        // again each time the screen returns.
        loadFriends();
        Analytics2.pageStart(PageType.CONTACTS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics2.pageEnd(PageType.CONTACTS);
    }

    @Override
    public void onBackPressed() {
        // While the search field has focus, back ends search mode instead of closing the activity.
        if (searchEditText.hasFocus()) {
            searchEditText.setText("");
            searchEditText.clearFocus();
        } else {
            super.onBackPressed();
        }
    }

    private void initViews() {
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(R.string.general_contacts);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        // The icon routes through onBackPressed so it also ends search mode first.
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
        adapter = new FriendsAdapter();
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);

        // Friend row taps from the adapter pass the user's id to Navigator.d, then end any active
        // search the same way back does.
        adapter.getClickSubject().subscribe(person -> {
            Navigator.d(this, person.id);
            if (searchEditText.hasFocus()) {
                searchEditText.setText("");
                searchEditText.clearFocus();
            }
        });

        // Requests focus for the mask so the search field does not start focused, provided the
        // mask can take focus.
        maskView.requestFocus();
        maskView.setOnClickListener(v -> {
            searchEditText.clearFocus();
        });
        cancel.setOnClickListener(v -> {
            // Text is cleared before focus on purpose: the empty-text callback shows the mask, and
            // the focus loss that follows hides it again; the other order would leave the mask
            // shown.
            searchEditText.setText("");
            searchEditText.clearFocus();
        });

        searchEditText.setHint(R.string.contacts_action_searchViaContact);
        // Focus drives search mode: gaining it shows the mask and cancel button; losing it hides
        // both, hides the keyboard from the mask and restores the header rows.
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                maskView.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
            } else {
                DensityUtils.showKeyboard(this, maskView, false);
                maskView.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                adapter.showHeader();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed text hides the mask so matches stay visible and collapses the spacer and
                // request rows; deleting back to empty shows them again.
                if (s.length() > 0) {
                    maskView.setVisibility(View.GONE);
                    adapter.hideHeader();
                } else {
                    maskView.setVisibility(View.VISIBLE);
                    adapter.showHeader();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Read once, and equal to the spacer height the adapter uses.
            private int headerHeight = getResources().getDimensionPixelSize(R.dimen.actionbar_height);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!searchEditText.hasFocus()) {
                    // Each scroll step becomes a negated fraction of the header height: with a 168
                    // px header, scrolling down 42 px gives -0.25 and scrolling up 42 px gives
                    // 0.25.
                    float headerProgress = -(float) dy / headerHeight;
                    shrinkLayout.setShrinkFraction(headerProgress);
                }
            }
        });
    }

    private void loadFriends() {
        // Results move to the main thread because onLoaded updates views.
        connect(Presenters.loadFriendListByPinyin(userModel)
                .observeOn(AndroidSchedulers.mainThread()),
                new SimpleSubscriber2<List<User>>() {
                    @Override
                    public void onNext(List<User> friends) {
                        onLoaded(friends);
                    }

                    public void onLoaded(List<User> friends) {
                        // setFriends also turns off the search hint lines; the same list then
                        // backs the search box, and the adapter, a
                        // FuzzyGrepSearchBox.OnQueryChangeListener, goes along so results reach
                        // onQueryChange.
                        adapter.setFriends(friends);

                        fuzzyGrepSearchBox.setData(friends, null, adapter);
                    }
                });
    }

    private void syncContacts() {
        // observeOn(io) makes Presenters.uploadContacts run on an io thread; a denied permission
        // uploads nothing.
        ContactPermissions.request(this, false)
                .observeOn(Schedulers.io())
                .subscribe(granted -> {
                    if (granted) {
                        SessionModel2 sessionModel = (SessionModel2) ServiceLocator.a().a("session_model");
                        Api api = (Api) ServiceLocator.a().a("api");
                        Presenters.uploadContacts(this, api, sessionModel);
                    }
                });
    }
}
