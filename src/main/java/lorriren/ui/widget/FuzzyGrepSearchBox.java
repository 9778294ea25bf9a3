/*
 * Filters in-memory lists of users, streams and contacts as the user types into an inflated search
 * field, and hands the matches to whichever listeners are set. The three public setters store
 * lists as read-only views, with null becoming an empty list, and all end in the first setData,
 * which rebuilds a per-stream token cache and reruns any typed query. Text changes, focus gains
 * and data changes all go through performSearch, which runs the filters each set listener needs.
 * Only streams get the fuzzy token match; everything else uses a case-sensitive substring test.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.common.ui.widget.SimpleTextWatcher;
import lorriren.common.util.StringUtils;
import lorriren.common.util.TextTokenizer;
import lorriren.model.data.Contact;
import lorriren.model.data.SingleContact;
import lorriren.model.data.StreamItem;
import lorriren.model.data.User;
import lorriren.presentation.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

public class FuzzyGrepSearchBox extends RelativeLayout {
    @BindView(R.id.clear_text) ImageView clearText;
    @BindView(R.id.search_input) public EditText input;

    private List<User> items;
    private List<StreamItem> records;
    private List<SingleContact> contacts;
    private List<Contact> contactSource;
    private OnSourceResultListener sourceListener;
    private OnQueryChangeListener queryChangeListener;
    /**
     * Lower-cased name tokens per stream id, filled only for streams whose type is 0; a stream
     * with no entry can only match by substring in filterRecords.
     */
    private WeakHashMap<Long, String[]> tokenCache;
    /**
     * Replaced, possibly with null, by every call of the first setData, so the other two setters
     * always leave it null.
     */
    private FuzzyGrepSearchBoxResultListener resultListener;
    private View.OnFocusChangeListener focusChangeListener;
    /**
     * The watcher is optional and checked for null before each event; it gets every event after
     * the box's own handling, so in afterTextChanged the listeners already hold fresh results.
     */
    private TextWatcher externalTextWatcher;

    public FuzzyGrepSearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Non-null lists are wrapped as read-only views, so later changes to the caller's list show up
     * in searches, while the token cache stays as built here.
     */
    public void setData(List<User> itemsArg, List<StreamItem> recordsArg,
                        FuzzyGrepSearchBoxResultListener listener) {
        this.resultListener = listener;
        this.items = itemsArg == null ? new ArrayList<User>() : Collections.unmodifiableList(itemsArg);
        this.records = recordsArg == null ? new ArrayList<StreamItem>() : Collections.unmodifiableList(recordsArg);

        rebuildTokenCache();

        // With text already typed, the search reruns against the new data: directly when the input
        // already has focus, otherwise through handleFocusChange when it takes focus.
        if (!TextUtils.isEmpty(input.getText())) {
            if (input.hasFocus()) {
                performSearch(input.getText().toString().trim());
            } else {
                input.requestFocus();
            }
        }
    }

    /** Searches friends and phone contacts: each edit hands the matching ones to the listener. */
    public void setData(List<User> users, List<SingleContact> contactList, OnQueryChangeListener listener) {
        // Stored before delegating, because the delegated setData may search at once and filter
        // these contacts; that call also empties records and clears resultListener.
        this.queryChangeListener = listener;
        this.contacts = contactList == null ? new ArrayList<SingleContact>() : Collections.unmodifiableList(contactList);
        setData(users, (List<StreamItem>) null, (FuzzyGrepSearchBoxResultListener) null);
    }

    /** Searches address-book contacts: each edit hands the typed text, the matching contacts and the query to the listener. */
    public void setSource(List<User> users, List<Contact> contactList, List<StreamItem> recordsArg, OnSourceResultListener listener) {
        // Stored before delegating for the same reason: the delegated call can search at once and
        // reads contactSource.
        this.sourceListener = listener;
        this.contactSource = contactList == null ? new ArrayList<Contact>() : Collections.unmodifiableList(contactList);
        setData(users, recordsArg, (FuzzyGrepSearchBoxResultListener) null);
    }

    /**
     * Example: a type-0 stream whose name the tokenizer splits into "Ab" and "Cd" is cached as
     * ["ab", "cd"].
     */
    private void rebuildTokenCache() {
        if (records == null) {
            return;
        }
        if (tokenCache != null) {
            tokenCache.clear();
        }
        tokenCache = new WeakHashMap<>(256);
        TextTokenizer tokenizer = TextTokenizer.getInstance();
        for (StreamItem streamItem : records) {
            if (streamItem.stream.type == 0) {
                ArrayList<TextTokenizer.TextToken> tokens = tokenizer.tokenize(streamItem.stream.name);
                String[] tokenStrings = new String[tokens.size()];
                for (int i = 0; i < tokenStrings.length; i++) {
                    tokenStrings[i] = tokens.get(i).text.toLowerCase();
                }
                tokenCache.put(streamItem.stream.id, tokenStrings);
            }
        }
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.layout_fuzzy_grep_search_box, this);
        ButterKnife.bind(this);

        input.setOnFocusChangeListener(new FocusChangeDelegate(this));

        // In afterTextChanged the clear icon is updated and the search runs before the external
        // watcher is called.
        input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                if (externalTextWatcher != null) {
                    externalTextWatcher.beforeTextChanged(s, start, count, after);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (externalTextWatcher != null) {
                    externalTextWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    clearText.setVisibility(View.INVISIBLE);
                } else {
                    if (clearText.getVisibility() == View.INVISIBLE) {
                        clearText.setVisibility(View.VISIBLE);
                    }
                }
                // Trimmed, so a query of only spaces counts as empty and returns every list whole.
                performSearch(s.toString().trim());
                if (externalTextWatcher != null) {
                    externalTextWatcher.afterTextChanged(s);
                }
            }
        });

        clearText.setOnClickListener(new ClearTextClickListener(this));
    }

    /**
     * The outside focus listener is told first; a search runs only on gaining focus, with the
     * current trimmed text.
     */
    final void handleFocusChange(View v, boolean hasFocus) {
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
        if (hasFocus) {
            performSearch(input.getText().toString().trim());
        }
    }

    /**
     * Setting empty text fires afterTextChanged, which hides the clear icon and runs an empty
     * search that returns every list whole.
     */
    final void clearInput(View v) {
        input.setText("");
    }

    /**
     * Each listener gets freshly filtered lists, so with both resultListener and
     * queryChangeListener set the users are filtered twice. The source listener gets the field's
     * Editable as well as the trimmed query.
     */
    private void performSearch(String searchWords) {
        if (resultListener != null) {
            resultListener.onResult(filterItems(searchWords), filterRecords(searchWords));
        }
        if (queryChangeListener != null) {
            queryChangeListener.onQueryChange(filterItems(searchWords), filterContacts(searchWords));
        }
        if (sourceListener != null) {
            sourceListener.onResult(input.getText(), filterContactSource(searchWords), searchWords);
        }
        input.requestFocus();
    }

    /**
     * An empty query returns the items list itself, not a copy. Matching is a case-sensitive
     * substring test on display name, name or screen name.
     */
    private List<User> filterItems(String s) {
        List<User> result;
        if (!TextUtils.isEmpty(s) && items != null) {
            result = new ArrayList<>(items.size());
            for (User i : items) {
                // Example: query "an" matches a user with screen name "Dana" but not one named
                // only "ANNA".
                if (containsText(i.getDisplayName(), s) || containsText(i.name, s) || containsText(i.screenName, s)) {
                    result.add(i);
                }
            }
        } else {
            result = items;
        }

        return result;
    }

    private List<StreamItem> filterRecords(String s) {
        List<StreamItem> result;
        if (!TextUtils.isEmpty(s) && records != null) {
            result = new ArrayList<>();
            for (StreamItem i : records) {
                // Example: query "Ab" on a type-0 stream named "Abc" matches by substring even if
                // the token match fails.
                if (matchTokens(tokenCache.get(i.stream.id), s) || containsText(i.stream.name, s)) {
                    result.add(i);
                }
            }
        } else {
            result = records;
        }

        return result;
    }

    /** Contacts whose name or number holds the query; all of them for an empty query. */
    private List<SingleContact> filterContacts(String s) {
        if (TextUtils.isEmpty(s)) {
            return contacts;
        }
        List<SingleContact> result = new ArrayList<>();
        for (SingleContact contact : contacts) {
            if (containsText(contact.name, s) || containsText(contact.mobile, s)) {
                result.add(contact);
            }
        }
        return result;
    }

    /** Address-book contacts whose name or shown numbers hold the query; all of them for an empty query. */
    private List<Contact> filterContactSource(String s) {
        if (TextUtils.isEmpty(s)) {
            return contactSource;
        }
        List<Contact> result = new ArrayList<>();
        for (Contact contact : contactSource) {
            if (containsText(contact.name, s) || containsText(contact.extra, s)) {
                result.add(contact);
            }
        }
        return result;
    }

    // Joins the cached lower-cased tokens of a name and matches the query against them.
    private boolean matchTokens(String[] tokens, String summary) {
        boolean match = false;
        if (tokens != null) {
            StringBuilder builder = new StringBuilder();
            for (String tk : tokens) {
                builder.append(tk);
            }
            match = StringUtils.fuzzyMatch(builder.toString(), summary.toLowerCase());
        }
        return match;
    }
    
    /**
     * False for a null or empty left side; every caller only reaches it with a non-empty query.
     */
    private boolean containsText(String left, String right) {
        boolean result = false;
        if (!TextUtils.isEmpty(left) && left.contains(right)) {
            result = true;
        }
        return result;
    }

    public interface OnQueryChangeListener {
        void onQueryChange(List<User> users, List<SingleContact> contacts);
    }

    public interface OnSourceResultListener {
        /**
         * text is the field's untrimmed content; query is the trimmed string used for matching.
         */
        void onResult(CharSequence text, List<Contact> contacts, String query);
    }

    public interface FuzzyGrepSearchBoxResultListener {
        void onResult(List<User> itemsArg, List<StreamItem> recordsArg);
    }
}
