/*
 * Lets the user browse recommended contacts and look up a single user by mobile number. onCreate
 * binds the views and fetches the api service, and initViews then sets up the toolbar, the
 * listeners and two lists; every onResume fetches the recommendations again into
 * FriendsRecommendAdapter. Typing text that FilePaths.isMobile accepts shows a one-row
 * SuggestionAdapter list. Tapping that row, pressing Enter or tapping the search button runs
 * searchMobile. A found user replaces the main list with a single row, while the "no user" server
 * error leads through a confirm dialog to an SMS invite. Requests run on the io scheduler and
 * deliver their results on the main thread.
 */
package lorriren.ui.feature.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.R;
import lorriren.FilePaths;
import lorriren.ResponseUnwrapper;
import lorriren.ListDividerDecoration;
import lorriren.Navigator;
import lorriren.DialogHelper;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import lorriren.model.api.response.NContact;
import lorriren.model.api.response.NRecommendContact;
import lorriren.model.error.EPServerError;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.ui.BaseActivity;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.SimpleSubscriber2;
import lorriren.common.util.Logger;
import lorriren.common.util.ToastUtils;
import lorriren.model.api.Api;
import lorriren.ui.widget.ExToolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class FriendsRecommendActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    ExToolbar toolbar;

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.suggestion_list)
    RecyclerView suggestionList;

    @BindView(R.id.clear_text)
    ImageView clearButton;
    @BindView(R.id.search_input)
    EditText searchInput;
    @BindView(R.id.search_button)
    ImageView searchButton;

    @BindView(R.id.vw_contact_entry)
    View contactEntry;

    /**
     * Holds the rows shown in list; both loadRecommendations and searchMobile replace its contents
     * through setContacts.
     */
    private FriendsRecommendAdapter adapter;
    private SuggestionAdapter suggestionAdapter;
    private Api apiService;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_friends);
        ButterKnife.bind(this);
        // Must be set before any request is made; onResume runs after onCreate, so
        // loadRecommendations sees it assigned.
        apiService = (Api) ServiceLocator.getInstance().get("api");
        initViews();
    }

    private void initViews() {
        toolbar.setTitle(R.string.contacts_section_newContact_header);

        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });

        bindListeners();

        contactEntry.setOnClickListener(v -> Navigator.openContacts(this));

        adapter = new FriendsRecommendAdapter();
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        list.addItemDecoration(new ListDividerDecoration(getResources().getDimensionPixelSize(R.dimen.list_divider)));
        list.setAdapter(adapter);

        suggestionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        suggestionList.addItemDecoration(new ListDividerDecoration(getResources().getDimensionPixelSize(R.dimen.list_divider)));
        suggestionAdapter = new SuggestionAdapter();
        suggestionList.setAdapter(suggestionAdapter);
    }

    @Override protected void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so returning from a profile or the contacts
        // screen reloads the list and replaces any search result it was showing.
        loadRecommendations();
    }

    private void bindListeners() {
        searchButton.setOnClickListener(view -> {
            searchMobile(readText(searchInput));
        });
        // Clearing the text fires the watcher below, which then hides both the clear button and
        // the suggestion list.
        clearButton.setOnClickListener(view -> {
            searchInput.setText("");
        });

        searchInput.setOnKeyListener((view, i, keyEvent) -> {
            // Only the ENTER key-down starts a search and is consumed; key-up and all other keys
            // return false, so the EditText handles them as usual.
            if (KeyEvent.KEYCODE_ENTER != i || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            } else {
                searchMobile(readText(searchInput));
                return true;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Empty text hides the button with INVISIBLE, so its space is kept; the visibility
                // check avoids setting VISIBLE again on each keystroke.
                if (TextUtils.isEmpty(charSequence)) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    if (clearButton.getVisibility() == View.INVISIBLE) {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override public void afterTextChanged(Editable editable) {
                // The suggestion row appears only while the whole text passes FilePaths.isMobile;
                // any text that check rejects, including empty text, hides the list with GONE.
                if (!TextUtils.isEmpty(editable) && FilePaths.isMobile(editable.toString())) {
                    suggestionList.setVisibility(View.VISIBLE);
                    suggestionAdapter.setQuery(editable.toString());
                } else {
                    suggestionList.setVisibility(View.GONE);
                }
            }
        });

        // A touch that lands on no row of the suggestion list, such as the space below its single
        // row, hides the list and is consumed by it; a touch on the row returns false, so the
        // row's click listener still fires.
        suggestionList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                View child = recyclerView.findChildViewUnder(motionEvent.getX(),
                        motionEvent.getY());
                if (child == null) {
                    if (suggestionList.getVisibility() == View.VISIBLE) {
                        suggestionList.setVisibility(View.GONE);
                    }
                    return true;
                }

                return false;
            }

            @Override public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });
    }

    @Override public void onBackPressed() {
        // Back first dismisses a visible suggestion list, and only the next press leaves the
        // screen.
        if (suggestionList.getVisibility() == View.VISIBLE) {
            suggestionList.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    private String readText(EditText editText) {
        return editText.getText().toString();
    }

    private void loadRecommendations() {
        // ResponseUnwrapper.execute runs inside fromCallable, so the request happens on the io
        // thread and any exception it throws becomes an error of the stream; .data is the payload
        // passed to onNext.
        Observable.fromCallable(() -> ResponseUnwrapper.execute(apiService.getRecommendList()).data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SimpleSubscriber2<NRecommendContact[]>() {
                @Override public void onNext(NRecommendContact[] recommendContacts) {
                    showRecommendations(recommendContacts);
                }

                public void showRecommendations(NRecommendContact[] recommendContacts) {
                    // A null or empty array hides the list but leaves the adapter's previous rows
                    // in place.
                    if (recommendContacts == null || recommendContacts.length == 0) {
                        list.setVisibility(View.GONE);
                        return;
                    }

                    list.setVisibility(View.VISIBLE);
                    List<NRecommendContact> contacts = new ArrayList<>();
                    // Copied into an ArrayList because the adapter takes a List, not an array.
                    Collections.addAll(contacts, recommendContacts);
                    adapter.setContacts(contacts);
                }
            });
    }

    private void searchMobile(String mobile) {
        // Empty input shows the empty-number error and sends no request.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showError(this, R.string.error_mobile_empty);
            return;
        }

        Long mobileNumber = null;
        // Text such as "12ab", or digits beyond Long.MAX_VALUE, throws NumberFormatException; the
        // malformed-number error is shown and no request is sent.
        try {
            mobileNumber = Long.parseLong(mobile, 10);
        } catch (Exception e) {
            ToastUtils.showError(this, R.string.error_mobile_malformed);
            return;
        }

        // Copied to a final local because the lambda below needs an effectively final value and
        // mobileNumber is reassigned.
        final Long number = mobileNumber;
        Observable.fromCallable(() -> ResponseUnwrapper.execute(apiService.searchMobile(number)).data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(contact -> {
                // A null result leaves the screen unchanged.
                if (contact != null) {
                    // The search result is turned into a single NRecommendContact so the same
                    // adapter can show it; the empty message makes bindRecommend hide the reason
                    // line, and added follows inContact, so an existing contact shows the added
                    // label instead of the add button.
                    adapter.setContacts(new ArrayList<NRecommendContact>() {{
                        NRecommendContact nRecommendContact = new NRecommendContact();
                        nRecommendContact.user = contact.user;
                        nRecommendContact.message = "";
                        nRecommendContact.added = contact.inContact;
                        add(nRecommendContact);
                    }});
                    list.setVisibility(View.VISIBLE);
                }
            }, error -> {
                // Only EPServerError carries a code; other errors and codes without a case show
                // the error's own message, using App.getContext() for the toast.
                if (error instanceof EPServerError) {
                    EPServerError e = (EPServerError)error;
                    switch (e.getCode()) {
                        case 20005: // malformed mobile
                            ToastUtils.showError(App.getContext(), R.string.error_mobile_malformed);
                            break;
                        case 20101: // no user found for this mobile, offer an SMS invite
                            inviteViaSms(mobile);
                            break;
                        default:
                            ToastUtils.showMessage(App.getContext(), error.getMessage());
                            break;
                    }
                } else {
                    ToastUtils.showMessage(App.getContext(), error.getMessage());
                }
            });
    }

    private void inviteViaSms(String mobile) {
        // The SMS composer opens for each item the confirm dialog emits; the emitted value itself
        // is not inspected.
        DialogHelper.confirmInvite((Context)this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                // ACTION_SENDTO with an smsto: URI addresses the message to mobile, and the
                // sms_body extra prefills the invitation text.
                Uri uri = Uri.parse("smsto:" + mobile);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", getResources().getString(R.string.sharing_nav_inviteFriendViaMessage_subtitle));
                startActivity(intent);
            });
    }

    /**
     * Shows one row offering to search for the current query; setQuery stores the text and rebinds
     * that row through notifyDataSetChanged.
     */
    class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private String query;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SuggestionViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SuggestionViewHolder) {
                ((SuggestionViewHolder) holder).bind(query);
            } else {
                Logger.log("EP_FriendsReco", "unknown view holder");
            }
        }

        public void setQuery(String query) {
            this.query = query;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One row regardless of the query; its text is whatever query was last set.
            return 1;
        }

        class SuggestionViewHolder extends BaseViewHolder {

            @BindView(R.id.name)
            TextView tvQuery;

            public SuggestionViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_contact_suggestion_search);
                ButterKnife.bind(this, itemView);
            }

            public void bind(String query) {

                // The listener is attached again on every bind so that it captures the current
                // query; tapping hides the list before the search starts.
                itemView.setOnClickListener(v -> {
                    suggestionList.setVisibility(View.GONE);
                    searchMobile(query);
                });

                // The string resource formats query into its placeholder.
                tvQuery.setText(getString(R.string.contacts_action_searchViaMobile, query));
            }
        }
    }
}
