/*
 * Shows recommended friends and lets the user look someone up by mobile number. onCreate binds the
 * views, fetches the Api bean, wires the toolbar, search box and contact entry, then loads
 * recommendations on an io thread and gives them to FriendsRecommendAdapter on the main thread. A
 * search parses the typed text as a base-10 long, queries the server off the main thread and
 * replaces the list with the single match, or turns server error codes into toasts or an SMS
 * invite dialog. While the input holds digital text, a one-row SuggestionAdapter offers to search
 * it.
 */
package lorriren.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.content.Intent;
import android.net.Uri;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.model.api.Api;
import lorriren.model.api.response.NContact;
import lorriren.model.api.response.NRecommendContact;
import lorriren.model.error.EPServerError;
import lorriren.ui.adapter.FriendsRecommendAdapter;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.decor.VDecoration;
import lorriren.util.BaseActivity;
import lorriren.util.CommonUtils;
import lorriren.util.NavUtils;
import lorriren.util.rx.observable.ExDialogObservable;

import java.util.ArrayList;
import java.util.Collections;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.rx.IgnoreErrorSubscriber;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class FriendsRecommendActivity extends BaseActivity implements SessionUI {

    private final static String TAG = "FriendsRecommend";
    @Bind(R.id.toolbar) ExToolbar toolbar;
    @Bind(R.id.list) RecyclerView list;
    @Bind(R.id.suggestion_list) RecyclerView suggestionList;
    @Bind(R.id.clear_text) ImageView clearButton;
    @Bind(R.id.search_input) EditText searchInput;
    @Bind(R.id.search_button) ImageView searchButton;
    @Bind(R.id.vw_contact_entry) View contactEntry;

    /**
     * Both adapters are created in initUI. load and search share friendsRecommendAdapter, and each
     * call to reset replaces whatever the other put there.
     */
    FriendsRecommendAdapter friendsRecommendAdapter;
    SuggestionAdapter suggestionAdapter;
    /**
     * It is looked up by name from the App bean registry in onCreate, and load and search call it
     * from io threads.
     */
    Api api;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_friends);
        // bind must run before initUI, which uses every bound view, and api must be set before
        // load starts its request.
        ButterKnife.bind(this);
        api = (Api) App.getInstance().getBean("api");
        initUI();

        load();
    }

    private void initUI() {
        toolbar.setTitle(R.string.friends_apply);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        initSearchBox();
        contactEntry.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NavUtils.gotoInviteContact(FriendsRecommendActivity.this);
            }
        });

        // Each of the two lists gets a vertical LinearLayoutManager and a VDecoration sized from
        // the list_divider dimension.
        friendsRecommendAdapter = new FriendsRecommendAdapter();
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        list.addItemDecoration(
            new VDecoration(getResources().getDimensionPixelSize(R.dimen.list_divider)));
        list.setAdapter(friendsRecommendAdapter);

        suggestionList
            .setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        suggestionList.addItemDecoration(
            new VDecoration(getResources().getDimensionPixelSize(R.dimen.list_divider)));
        // The adapter gets this activity so that its rows can hide suggestionList and call search.
        suggestionAdapter = new SuggestionAdapter(this);
        suggestionList.setAdapter(suggestionAdapter);
    }

    private void initSearchBox() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The raw input text is searched as is, and search itself turns empty or
                // non-numeric text into a toast.
                search(getQuery(searchInput));
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Setting empty text fires the TextWatcher, which then hides both the clear button
                // and the suggestion list.
                searchInput.setText("");
            }
        });

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN half of an Enter press searches, so one press starts one
                // request. Returning true consumes the event, so the EditText does not handle that
                // key itself.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search(getQuery(searchInput));
                    return true;
                }

                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text makes the clear button INVISIBLE, which keeps its space in the
                // layout. It is shown again only from INVISIBLE, so any other visibility state is
                // left as it is.
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else if (clearButton.getVisibility() == View.INVISIBLE) {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override public void afterTextChanged(Editable s) {
                // Suggestions appear only for non-empty text that CommonUtils.isDigital accepts.
                // Each such edit rebinds the single row with the full current text.
                if (TextUtils.isEmpty(s) || !CommonUtils.isDigital(s.toString())) {
                    suggestionList.setVisibility(View.GONE);
                } else {
                    suggestionList.setVisibility(View.VISIBLE);
                    suggestionAdapter.setData(s.toString());
                }
            }
        });
    }

    /**
     * The text is returned untrimmed, so spaces reach search and make the parse fail.
     */
    final String getQuery(EditText inputView) {
        return inputView.getText().toString();
    }

    private void load() {
        Observable.create(new Observable.OnSubscribe<NRecommendContact[]>() {
            @Override public void call(Subscriber<? super NRecommendContact[]> subscriber) {
                // Any exception from getRecommendList is printed and swallowed, which leaves
                // recommends null. A failed request therefore reaches onNext like an empty result
                // and only hides the list.
                NRecommendContact[] recommends = null;
                try {
                    recommends = api.getRecommendList().data;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subscriber.onNext(recommends);
                subscriber.onCompleted();
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new IgnoreErrorSubscriber<NRecommendContact[]>() {
                @Override public void onNext(NRecommendContact[] recommends) {
                    // A null or empty result hides the list without clearing the adapter.
                    // Otherwise the array is copied into an ArrayList and handed to reset.
                    if (recommends == null || recommends.length == 0) {
                        list.setVisibility(View.GONE);
                    } else {
                        list.setVisibility(View.VISIBLE);
                        ArrayList<NRecommendContact> arrayList = new ArrayList<>();
                        Collections.addAll(arrayList, recommends);
                        friendsRecommendAdapter.reset(arrayList);
                    }
                }
            });
    }

    final void search(final String query) {
        // An empty query shows error_mobile_empty and sends no request.
        if (TextUtils.isEmpty(query)) {
            ToastUtils.show(this, R.string.error_mobile_empty);
            return;
        }

        final long mobile;
        // The parse is base 10: 12345 becomes 12345L. Text like 12a, text with spaces, or a value
        // beyond Long.MAX_VALUE throws and shows error_mobile_malformed. A leading plus or minus
        // sign is still accepted.
        try {
            mobile = Long.parseLong(query, 10);
        } catch (Exception e) {
            ToastUtils.show(this, R.string.error_mobile_malformed);
            return;
        }

        // Unlike load, nothing is caught here. An exception from searchMobile goes to the error
        // Action1 below, on the main thread.
        Observable.create(new Observable.OnSubscribe<NContact>() {
            @Override public void call(Subscriber<? super NContact> subscriber) {
                subscriber.onNext(api.searchMobile(mobile).data);
                subscriber.onCompleted();
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<NContact>() {
                @Override public void call(final NContact contact) {
                    // A null contact changes nothing, so the list keeps whatever it showed before.
                    if (contact != null) {
                        list.setVisibility(View.VISIBLE);
                        // The single match replaces the list as one NRecommendContact, with an
                        // empty message and added taken from the contact's inContact flag. The
                        // anonymous ArrayList subclass fills itself in its initializer block.
                        friendsRecommendAdapter.reset(new ArrayList<NRecommendContact>() {
                            {
                                NRecommendContact r = new NRecommendContact();
                                r.user = contact.user;
                                r.message = "";
                                r.added = contact.inContact;
                                add(r);
                            }
                        });
                    }
                }
            }, new Action1<Throwable>() {
                @Override public void call(Throwable throwable) {
                    // Server errors are split by code. 20005 shows the malformed-number toast, and
                    // any other code, like any exception that is not a server error, shows the
                    // throwable's message. The invite dialog receives the query string as typed.
                    if (throwable instanceof EPServerError) {
                        switch (((EPServerError) throwable).getCode()) {
                            // user not found: offer to invite by SMS
                            case 20101:
                                showInviteUserDialog(query);
                                break;
                            case 20005:
                                ToastUtils.show(App.getInstance(), R.string.error_mobile_malformed);
                                break;
                            default:
                                ToastUtils.shortShow(App.getInstance(), throwable.getMessage());
                                break;
                        }
                    } else {
                        ToastUtils.shortShow(App.getInstance(), throwable.getMessage());
                    }
                }
            });
    }

    final void showInviteUserDialog(final String phone) {
        // The dialog's observable emits whether the user agreed, and only true goes on to start
        // the SMS activity, handled on the main thread.
        ExDialogObservable.inviteUserDialog(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Boolean>() {
                @Override public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        Intent i = new Intent(Intent.ACTION_SENDTO);
                        // An ACTION_SENDTO intent with an smsto: URI addressed to phone opens an
                        // SMS composer. The invite text goes in the sms_body extra.
                        i.setData(Uri.parse("smsto:" + phone));
                        i.putExtra("sms_body", getResources().getString(R.string.invite_sms_body));
                        startActivity(i);
                    }
                }
            });
    }

    /**
     * The adapter holds one row whose content is the current query. activity is kept so that the
     * row can hide suggestionList and call search.
     */
    class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final FriendsRecommendActivity activity;
        private String query;

        SuggestionAdapter(FriendsRecommendActivity activity) {
            this.activity = activity;
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SuggestionViewHolder(this, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only ever creates SuggestionViewHolder, so the else branch only
            // logs.
            if (holder instanceof SuggestionViewHolder) {
                ((SuggestionViewHolder) holder).update(query);
            } else {
                Log.e(TAG, "unknown view holder");
            }
        }

        /**
         * setData replaces the query and rebinds the one row. The TextWatcher calls it on every
         * qualifying text change.
         */
        public void setData(String s) {
            query = s;
            notifyDataSetChanged();
        }

        @Override public int getItemCount() {
            // The count is fixed at 1. Whether the row is seen depends only on the visibility of
            // suggestionList.
            return 1;
        }

        class SuggestionViewHolder extends AbsLayoutIdRecyclerViewHolder {
            final SuggestionAdapter adapter;
            @Bind(R.id.name) TextView tvQuery;

            public SuggestionViewHolder(SuggestionAdapter adapter, ViewGroup root) {
                // The superclass receives the row layout id, and binding follows it so that
                // itemView is used once the superclass has been constructed.
                super(root, R.layout.item_contact_suggestion_search);
                this.adapter = adapter;
                ButterKnife.bind(this, itemView);
            }

            public void update(final String mobile) {
                // A new listener is set on every bind, so a click searches the mobile value from
                // the latest bind rather than the first.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        adapter.activity.suggestionList.setVisibility(View.GONE);
                        adapter.activity.search(mobile);
                    }
                });
                // The query is formatted into the search_mobile string resource as its argument.
                tvQuery.setText(adapter.activity.getString(R.string.search_mobile, mobile));
            }
        }
    }
}
