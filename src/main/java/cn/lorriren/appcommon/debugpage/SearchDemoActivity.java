/*
 * A debug search screen: a text field triggers a search, and the results fill a summary line, a
 * suggestions block and an embedded photo fragment. onCreate binds the views, listens for the
 * keyboard search action, finds the photo fragment in the layout and asks the collections
 * component to reindex. performSearch takes one of two paths. For the literal keyword clear, it
 * clears the index on a background thread. Otherwise it runs the collection search on the executor
 * and updates the views on the main thread. The result handler reads the activity's resultText,
 * suggestionsText and photosFragment fields, so onCreate must assign them before any search
 * completes.
 */
package cn.lorriren.appcommon.debugpage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.lorriren.presentation.base.AbsToolbarActivity;

import java.util.ArrayList;

import app.common.R;
import app.common.debug.AssetList;
import app.util.executor.ExecutorHolder;
import app.util3.Logger2;
import search.engine.IndexClearer;

import io.reactivex.Observable;

public class SearchDemoActivity extends AbsToolbarActivity {

    public EmbeddedPhotosFragment photosFragment;

    public EditText searchInput;
    public TextView resultText;
    public TextView suggestionsText;

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_demo);


        searchInput = findViewById(R.id.input);
        resultText = findViewById(R.id.textView);
        suggestionsText = findViewById(R.id.suggestions);
        // Focus goes to the input at once, so typing can start without a tap.
        searchInput.requestFocus();
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED is also accepted. It has the same value as IME_NULL,
                // which an Enter key press reports.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // Empty text returns false, which leaves the event to default handling, and no
                    // search runs.
                    if (v.getText().toString().isEmpty()) {
                        return false;
                    }
                    // A key press arrives as both down and up. Only the down event, or a null
                    // event from an IME action, searches; the up event is consumed so it triggers
                    // nothing.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    performSearch(SearchDemoActivity.this, v.getText().toString());

                    return true;
                }
                return false;
            }
        });

        // The cast expects the layout's fragment to be an EmbeddedPhotosFragment, because the
        // search handler pushes results into it.
        photosFragment = (EmbeddedPhotosFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_photos);

        // Starts a reindex each time the screen is created.
        getSpaceComponent2().refreshCollections().reindex();
    }

    /**
     * Static, so every UI update goes through the activity reference passed in.
     */
    public static void performSearch(SearchDemoActivity activity, String keyword) {
        // The exact, case-sensitive keyword clear clears the index instead of searching. No result
        // or UI update follows.
        if (keyword.equals("clear")) {
            IndexClearer indexClearer = activity.getSpaceComponent2().observeCollections();
            // The single value 0 is handed to clearIndex on the executor thread. The subscription
            // is not stored, so it cannot be cancelled.
            Observable.just(0).doOnNext(indexClearer::clearIndex).subscribeOn(ExecutorHolder.getExecutor()).subscribe();
        } else {
            // Failures reach only the error consumer, which logs them; the text views keep their
            // previous content.
            activity.getSpaceComponent2().getCollections().search(keyword)
                    .subscribeOn(ExecutorHolder.getExecutor())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                            // Hides the soft keyboard once results arrive, using the decor view's
                            // window token.
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                            activity.resultText.setText("搜索\"" + keyword + "\"结果" + result.getAssetEntries().size() + "条:");
                            EmbeddedPhotosFragment fragment = activity.photosFragment;
                            // Copies the result entries into a new list, wraps it in an AssetList
                            // and pushes it to the fragment view model's subject.
                            fragment.photosViewModel.assetsSubject.onNext(new AssetList(new ArrayList<>(result.getAssetEntries())));
                            fragment.getActivity();
                            Logger2.debug("SearchActivity", "hit assets:" + result.getAssetEntries().size()
                                    + " Peoples:" + result.getSubjects() + " Categories:" + result.getTags() + " Locations:" + result.getTexts()
                                    + " albums:" + result.getAlbums() + " timeRanges:" + result.getTimeRanges() + " moments:" + result.getFaces() + " mimes:" + result.getNames() + "\n");
                            // Builds one multi-line block with a labelled line per result
                            // category, ending in a newline.
                            String suggestions = "suggestions:"
                                    + "\nalbums:" + result.getAlbums()
                                    + "\ncategories:" + result.getTags()
                                    + "\ncolors:" + result.getExcludedTags()
                                    + "\nlocations:" + result.getTexts()
                                    + "\nmimes:" + result.getNames()
                                    + "\nmoments:" + result.getFaces()
                                    + "\npeoples:" + result.getSubjects()
                                    + "\ntimeRanges:" + result.getTimeRanges()
                                    + "\nassetTypes:" + result.getTypes()
                                    + "\n";
                            activity.suggestionsText.setText(suggestions);
                    }, throwable -> Logger2.debug("SearchActivity", "search failed:" + throwable));
        }
    }
}
