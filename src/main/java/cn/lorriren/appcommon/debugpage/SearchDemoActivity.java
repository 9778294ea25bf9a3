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

/**
 * Debug search screen. A keyword is searched from the keyboard action, hits go to the embedded
 * photos fragment, and the suggestion groups are listed as text.
 */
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
        searchInput.requestFocus();
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // UNSPECIFIED is accepted as well as SEARCH, so a keyboard that reports no
                // specific action still searches. Empty input returns false and leaves the event
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    if (v.getText().toString().isEmpty()) {
                        return false;
                    }
                    performSearch(SearchDemoActivity.this, v.getText().toString());

                    return true;
                }
                return false;
            }
        });

        photosFragment = (EmbeddedPhotosFragment) l().b(R.id.fragment_photos);

        getComponent().getSearchPreparer().prepare();
    }

    /**
     * The exact keyword "clear" is a command that clears the search index instead of searching.
     * Any other text, including "Clear" or " clear", is searched as typed.
     */
    public static void performSearch(SearchDemoActivity activity, String keyword) {
        if (keyword.equals("clear")) {
            IndexClearer indexClearer = activity.getComponent().getIndexClearer();
            // Nothing on screen changes when the clear is done.
            Observable.d(0).b(indexClearer::clear).b(ExecutorHolder.getExecutor()).d();
        } else {
            activity.getComponent().getSearchUseCase().search(keyword)
                    .b(ExecutorHolder.getExecutor())
                    .a(io.reactivex.android.schedulers.AndroidSchedulers.a())
                    .d(result -> {
                            // The keyboard is hidden only once results arrive, not when the search
                            // is sent.
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                            activity.resultText.setText("搜索\"" + keyword + "\"结果" + result.assets.size() + "条:");
                            EmbeddedPhotosFragment fragment = activity.photosFragment;
                            // The hits are copied into a new list, so later changes to
                            // result.assets do not reach the fragment.
                            fragment.assetsModel.assetsUpdates.b(new AssetList(new ArrayList<>(result.assets)));
                            fragment.getActivity();
                            Logger2.debug("SearchActivity", "hit assets:" + result.assets.size()
                                    + " Peoples:" + result.peoples + " Categories:" + result.categories + " Locations:" + result.locations
                                    + " albums:" + result.albums + " timeRanges:" + result.timeRanges + " moments:" + result.moments + " mimes:" + result.mimes + "\n");
                            // One line per suggestion group. This includes colors and assetTypes,
                            // which the log line above leaves out.
                            String suggestions = "suggestions:"
                                    + "\nalbums:" + result.albums
                                    + "\ncategories:" + result.categories
                                    + "\ncolors:" + result.colors
                                    + "\nlocations:" + result.locations
                                    + "\nmimes:" + result.mimes
                                    + "\nmoments:" + result.moments
                                    + "\npeoples:" + result.peoples
                                    + "\ntimeRanges:" + result.timeRanges
                                    + "\nassetTypes:" + result.assetTypes
                                    + "\n";
                            activity.suggestionsText.setText(suggestions);
                    });
        }
    }
}
