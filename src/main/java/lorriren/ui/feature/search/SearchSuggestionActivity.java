/*
 * Shows a search screen whose text field drives a list of suggestion groups from SearchRepository,
 * and turns a submitted query or a picked suggestion into navigation. Each text change and each
 * resume calls loadSuggestions. It runs the repository search on an io thread and shows the result
 * on the main thread. The loading flag and lastQuery keep at most one request in flight, while
 * text typed during a request is still caught up afterwards. When started with the
 * search_animation extra on Lollipop or later, the content circularly reveals from a given point
 * on entry and collapses back to it on back before finishing. The views come from ButterKnife
 * binding, which must run before initViews.
 */
package lorriren.ui.feature.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.AccountManager;
import lorriren.SimpleSubscriber2;
import lorriren.Analytics2;
import lorriren.AnalyticsPage;
import lorriren.backupdashboard.BackupDashboardActivity;
import lorriren.ColorUtils2;
import lorriren.Navigator2;
import lorriren.StatusBarUtils;
import lorriren.ActivityTransition;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import lorriren.ColorUtils3;
import lorriren.model.api.response.NSearchPlaceholder;
import lorriren.model.data.SuggestionItem;
import lorriren.model.data.SuggestionGroup;
import lorriren.presentation.ui.BaseActivity;

import java.util.List;

public class SearchSuggestionActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.clear_text)
    ImageView clearButton;
    @BindView(R.id.search_input_et)
    EditText searchInput;
    @BindView(R.id.search_edit)
    ViewGroup searchBar;

    @BindView(R.id.list)
    RecyclerView suggestKeywordListView;
    @BindView(R.id.empty)
    View emptyView;
    private SearchQuerySuggestionAdapter adapter;
    private SearchRepository repository;
    /**
     * Trimmed text of the last request sent; null before the first load, so even an empty first
     * query differs from it.
     */
    private String lastQuery = null;
    /**
     * True while a search is in flight; loadSuggestions returns at once while it is set, and it is
     * cleared on error or after results are shown.
     */
    private volatile boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_suggestion);
        {
            // Light status bar mode is chosen only when the window background color is not dark.
            int color = ColorUtils3.getColor(this, R.color.windowBackground);
            StatusBarUtils.setLightMode(getWindow(), !ColorUtils2.isDark(color));
        }
        setToolbar(true, 0);

        // Fills the @BindView fields, so it must come before initViews reads them.
        ButterKnife.bind(this);

        repository = new SearchRepository(this);
        initViews();
        setupAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forced, so the list is reloaded on every resume even when the text equals lastQuery.
        loadSuggestions(true);
        Analytics2.onPageStart(AnalyticsPage.SEARCH);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics2.onPageEnd(AnalyticsPage.SEARCH);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A search_query extra replaces the input text; setText fires the TextWatcher, which loads
        // suggestions for it.
        String query = intent.getStringExtra("search_query");
        if (query != null) {
            setQuery(query);
        }
    }

    /**
     * Read from the launching intent; onBackPressed reuses it to choose between the collapse
     * animation and a plain back.
     */
    private boolean animateReveal = false;
    /**
     * Reveal center relative to the content view, x at index 0 and y at index 1, taken from the
     * intent extra.
     */
    private int[] rippleCenter;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupAnimation() {
        boolean lollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if (lollipop) {
            Intent intent = getIntent();
            animateReveal = intent.getBooleanExtra("search_animation", false);
            if (animateReveal) {
                rippleCenter = intent.getIntArrayExtra("search_animation_ripple_center");
                final View contentView = findViewById(android.R.id.content);
                // The reveal needs the view's measured size, so it waits for the first pre-draw.
                contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed at once so the reveal runs only for the first frame.
                        contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                        // The diagonal, e.g. about 2203 for 1080 by 1920, is large enough to cover
                        // the whole view from any center inside it.
                        double radius = Math.hypot(contentView.getWidth(), contentView.getHeight());
                        Animator animator = ViewAnimationUtils.createCircularReveal(contentView, rippleCenter[0],
                            rippleCenter[1], 0f, (float) radius);
                        animator.setInterpolator(new LinearOutSlowInInterpolator());
                        animator.setDuration(300);
                        animator.start();
                        // Returning false cancels this draw pass, and the animator drives the
                        // frames that follow.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onBackPressed() {
        boolean lollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        // Collapses the content from full radius down to 0 at rippleCenter, only when the entry
        // used the reveal.
        if (lollipop && animateReveal) {
            final ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            double radius = Math.hypot(contentView.getWidth(), contentView.getHeight());
            Animator animator = ViewAnimationUtils.createCircularReveal(contentView, rippleCenter[0],
                rippleCenter[1], (float) radius, 0);
            animator.setDuration(300);
            animator.setInterpolator(new LinearOutSlowInInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Hidden first so the collapsed content does not reappear at full size before
                    // finish and the matching exit transition take effect.
                    contentView.setVisibility(View.INVISIBLE);
                    finish();
                    ActivityTransition.exitCircularReveal(SearchSuggestionActivity.this);
                }
            });

            animator.start();

        } else {
            super.onBackPressed();
        }
    }

    private void initViews() {
        // The placeholder value is both the hint and the fallback query of the search menu item;
        // its action is used by the editor action handler.
        NSearchPlaceholder placeholder = AccountManager.getInstance().getSearchPlaceholder();
        searchInput.setHint(placeholder.value);
        clearButton.setOnClickListener(v -> onClearClick(v));
        searchBar.setVisibility(View.VISIBLE);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setContentInsetsAbsolute(0, 0);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the field holds text.
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    if (clearButton.getVisibility() == View.INVISIBLE) {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }

                // Every edit asks for suggestions; unchanged trimmed text or a load in flight
                // makes this a no-op.
                loadSuggestions(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchInput.setOnKeyListener((v, keyCode, event) -> onSearchKey(v, keyCode, event));
        searchInput.setOnEditorActionListener((v, actionId, event) -> onPlaceholderEditorAction(placeholder, v,
            actionId, event));
        searchInput.setOnClickListener(null);

        adapter = new SearchQuerySuggestionAdapter();
        adapter.setListener(this::onSuggestionSelected);
        suggestKeywordListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        suggestKeywordListView.setAdapter(adapter);
    }

    final void onClearClick(View v) {
        searchInput.setText("");
    }

    final boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the ACTION_DOWN of Enter submits, so one press does not submit twice for down and
        // up.
        if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            submitSearch(getQueryText());
            handled = true;
        }

        return handled;
    }

    // with an empty input, the search/done/go action opens the placeholder's action
    final boolean onPlaceholderEditorAction(NSearchPlaceholder placeholder, TextView v, int actionId,
                                            KeyEvent event) {
        boolean handled = false;
        // Typed text or any other action returns false and leaves the event to default handling.
        if (!TextUtils.isEmpty(placeholder.action) && TextUtils.isEmpty(searchInput.getText().toString())
            && (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
            || actionId == EditorInfo.IME_ACTION_GO)) {
            AccountManager.getActionDispatcher().dispatch(this, placeholder.action);
            handled = true;
        }
        return handled;
    }

    /**
     * The type code only picks the analytics event; values outside 1 to 5 log nothing, but the
     * query is still recorded and the item's target opened.
     */
    final void onSuggestionSelected(SuggestionItem item, int type) {
        switch (type) {
            case 1:
                Analytics2.trackEvent("clickHistory");
                break;
            case 2:
                Analytics2.trackEvent("clickPeople");
                break;
            case 3:
                Analytics2.trackEvent("clickTime");
                break;
            case 4:
                Analytics2.trackEvent("clickPlaces");
                break;
            case 5:
                Analytics2.trackEvent("clickThings");
                break;
        }
        repository.recordQuery(item.query);
        Navigator2.navigate(this, item.target);
    }

    /**
     * Compares the exact trimmed text with two fixed strings: one opens BackupDashboardActivity,
     * the other clears search history through AccountManager. Any other text does nothing here,
     * and the caller still submits the text as a normal search afterwards.
     */
    private void handleSpecialQuery(String text) {
        if ("*#bkpd".equals(text)) {
            startActivity(new Intent(this, BackupDashboardActivity.class));
        } else if ("*#clspst".equals(text)) {
            AccountManager.getInstance().clearSearchHistory();
        }
    }

    /**
     * force skips only the same-query check, never the loading check.
     */
    private void loadSuggestions(boolean force) {
        // A call during a load is dropped; the follow-up call at the end of showSuggestions picks
        // up any text typed meanwhile.
        if (loading) return;
        String query = getQueryText();
        // For example, typing "ab" and then "ab " trims to the same query, so no new request
        // starts.
        if (!force && TextUtils.equals(lastQuery, query)) return;

        lastQuery = query;
        loading = true;
        // The search runs on an io thread; results and errors arrive on the main thread, where the
        // views are changed.
        repository.search(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SimpleSubscriber2<List<SuggestionGroup>>() {
                @Override
                public void onError(Throwable e) {
                    // Clearing the flag lets the next text change or resume try again; the error
                    // shows the empty view instead of the list.
                    loading = false;
                    emptyView.setVisibility(View.VISIBLE);
                    suggestKeywordListView.setVisibility(View.GONE);
                }

                @Override
                public void onNext(List<SuggestionGroup> suggestionGroups) {
                    showSuggestions(suggestionGroups);
                }

                public void showSuggestions(List<SuggestionGroup> suggestionGroups) {
                    if (suggestionGroups.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        suggestKeywordListView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        suggestKeywordListView.setVisibility(View.VISIBLE);
                    }

                    // query is the text captured for this request, not the current input.
                    adapter.updateSuggestions(query, suggestionGroups);
                    adapter.notifyDataSetChanged();
                    loading = false;
                    // Re-checks the current text now that loading is cleared: if it changed during
                    // the request a new one starts, otherwise lastQuery matches and it returns.
                    loadSuggestions(false);
                }
            });
    }

    private void submitSearch(String text) {
        // Empty text is ignored, so nothing is recorded, opened or tracked.
        if (!TextUtils.isEmpty(text)) {
            repository.recordQuery(text);
            Navigator2.search(this, text, null, null);
            Analytics2.trackEvent("query", text);
        }
    }

    private String getQueryText() {
        // Trimmed so that surrounding spaces neither change the query nor make blank input count
        // as non-empty.
        return searchInput.getText().toString().trim();
    }

    public void setQuery(String query) {
        // Clears the hint so the placeholder is not shown, and puts the cursor after the new text.
        searchInput.setHint("");
        searchInput.setText(query);
        searchInput.setSelection(query.length());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Hides the keyboard before going back, so it does not stay up during the collapse
            // animation or after finish.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getRootView().getWindowToken(), 0);
            onBackPressed();
            return true;
        }

        if (item.getItemId() == R.id.action_search) {
            NSearchPlaceholder placeholder = AccountManager.getInstance().getSearchPlaceholder();
            String query = getQueryText();
            // Special strings are checked first and then still go through submitSearch like any
            // other query.
            handleSpecialQuery(query);
            // Empty input falls back to the placeholder value; if both are empty, submitSearch
            // does nothing.
            if (TextUtils.isEmpty(query) && !TextUtils.isEmpty(placeholder.value)) {
                submitSearch(placeholder.value);
            } else {
                submitSearch(query);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
