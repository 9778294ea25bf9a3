/*
 * Filters a list of stream entries as the user types into the shared search layout and hands the
 * matches to a listener. Each text change runs performSearch, which keeps entries whose stream
 * name holds the trimmed query as a case-sensitive substring, returns the whole list for an empty
 * query, then requests focus. No lists are copied and setting data does not rerun a search.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.common.ui.widget.SimpleTextWatcher;
import lorriren.model.data.StreamEntry;
import lorriren.model.data.StreamItem;

import java.util.ArrayList;
import java.util.List;

public class FuzzyGrepSearchBox2 extends RelativeLayout {
    @BindView(R.id.clear_text) ImageView clearText;
    @BindView(R.id.search_input) EditText input;

    private List<StreamItem> records;
    private FuzzyGrepSearchBox2ResultListener resultListener;
    private List<StreamEntry> entries;
    private OnQueryChangeListener queryChangeListener;

    public FuzzyGrepSearchBox2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.layout_fuzzy_grep_search_box, this);
        ButterKnife.bind(this);

        // Hides the clear icon for empty text, shows it otherwise, then searches with the trimmed
        // text.
        input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    clearText.setVisibility(View.INVISIBLE);
                } else {
                    if (clearText.getVisibility() == View.INVISIBLE) {
                        clearText.setVisibility(View.VISIBLE);
                    }
                }
                performSearch(s.toString().trim());
            }
        });

        clearText.setOnClickListener(new SearchBox2ClearListener(this));
    }

    /** Each edit hands the streams whose name holds the query to the listener. */
    public void setData(List<StreamEntry> entries, OnQueryChangeListener listener) {
        // Stores the caller's list as given, with no copy or null replacement, and runs no search;
        // results arrive on the next text change.
        this.entries = entries;
        this.queryChangeListener = listener;
    }

    /**
     * Setting empty text goes through afterTextChanged and ends in an empty search that hands back
     * the whole list.
     */
    final void clearInput(View v) {
        input.setText("");
    }

    private void performSearch(String searchWords) {
        if (resultListener != null) {
            resultListener.onResult(filterRecords(searchWords));
        }
        if (queryChangeListener != null) {
            // Starts as the whole list, which may be null, and is replaced by a filtered copy only
            // for a non-empty query. Example: "ab" keeps a stream named "tab" but not "AB".
            List<StreamEntry> found = entries;
            if (!TextUtils.isEmpty(searchWords) && entries != null) {
                found = new ArrayList<>(entries.size());
                for (StreamEntry entry : entries) {
                    if (entry.stream.name.contains(searchWords)) {
                        found.add(entry);
                    }
                }
            }
            queryChangeListener.onQueryChange(found);
        }
        input.requestFocus();
    }

    /**
     * Same rule over records: an empty query or null records returns records itself.
     */
    private List<StreamItem> filterRecords(String s) {
        List<StreamItem> result;
        if (!TextUtils.isEmpty(s) && records != null) {
            result = new ArrayList<>(records.size());
            for (StreamItem i : records) {
                if (i.stream.name.contains(s)) {
                    result.add(i);
                }
            }
        } else {
            result = records;
        }

        return result;
    }

    public interface OnQueryChangeListener {
        void onQueryChange(List<StreamEntry> dst);
    }

    public interface FuzzyGrepSearchBox2ResultListener {
        void onResult(List<StreamItem> itemsArg);
    }
}
