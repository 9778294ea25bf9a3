/*
 * Holds the views of the add-media page and turns adapter selections into public event streams. It
 * builds the adapter from the pending media and the activity's mode flags. It then forwards each
 * adapter stream to one of its subjects, which the activity subscribes to, and feeds trimmed
 * search text into the adapter's query observable. The activity sends data back through
 * showAlbums(), showProgress() and hideProgress().
 */
package lorriren.ui.feature.personalalbum;

import android.app.Activity;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import lorriren.presentation.ui.BaseScreen;
import lorriren.model.AppModel;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.model.data.TagItem;

import java.util.List;

public class AddMediaToAlbumScreen extends BaseScreen {
    /**
     * These subjects are the screen's only outward channel: each one is re-emitted from an adapter
     * stream in the constructor, and searchSubject also receives the search text.
     */
    public PublishSubject<Pair<List<Media>, String>> createSubject = PublishSubject.create();
    public PublishSubject<Pair<Album, List<Media>>> secretAlbumSubject = PublishSubject.create();
    public PublishSubject<List<Media>> storySubject = PublishSubject.create();
    public PublishSubject<List<Media>> movieSubject = PublishSubject.create();
    public PublishSubject<String> searchSubject = PublishSubject.create();
    public PublishSubject<Pair<List<Media>, String>> moveSubject = PublishSubject.create();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.clear_text)
    ImageView clearButton;
    @BindView(R.id.search_input_et)
    EditText searchInput;
    private AddMediaToAlbumActivity activity;
    private AddMediaToAlbumAdapter adapter;
    private AppModel appModel;

    /**
     * Null until the first text change, so the first change always emits.
     */
    private String lastQuery;

    public AddMediaToAlbumScreen(AddMediaToAlbumActivity activity, View rootView, List<Media> pendingMedia, boolean hasStoryEntry) {
        ButterKnife.bind(this, rootView);
        this.activity = activity;
        appModel = (AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);
        adapter = new AddMediaToAlbumAdapter(activity, pendingMedia, hasStoryEntry, activity.isMoveToSecret(), activity.isSecretMove());
        adapter.setSelectionMode(false);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);

        clearButton.setOnClickListener(this::clearSearch);

        searchInput.setHint(R.string.searching_placeholder_searchAlbum_title);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is hidden while the field is empty and shown again as soon as
                // text appears.
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else if (clearButton.getVisibility() == View.INVISIBLE) {
                    clearButton.setVisibility(View.VISIBLE);
                }

                // Only emit when the trimmed query actually changed
                String query = String.valueOf(s).trim();
                // Example: after "cat" has been emitted, typing a trailing space gives "cat " and
                // trims to "cat", so nothing is sent; typing "cats" emits "cats".
                if (lastQuery == null || !lastQuery.equals(query)) {
                    lastQuery = query;
                    searchSubject.onNext(query);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A picked album goes to secretAlbumSubject, which the activity handles as add-to-album. A
        // selected album goes to moveSubject, which the activity handles as create-secret-album.
        connectSubject(adapter.nameSelectedSubject, getCreateAction());
        connectSubject(adapter.storySelectedSubject, getStoryAction(activity));
        connectSubject(adapter.movieSelectedSubject, getMovieAction());
        connectSubject(adapter.albumPickedSubject, getAddAction());
        // The search text flows straight into the adapter's query observable, so filtering happens
        // in the adapter.
        connectSubject(searchSubject, adapter.getQueryObservable());
        connectSubject(adapter.albumSelectedSubject, getMoveAction(activity));

    }

    /**
     * Setting empty text runs the watcher, which hides this button and emits "" unless the last
     * query was already empty.
     */
    void clearSearch(View view) {
        searchInput.setText("");
    }

    public Action1<List<Media>> getStoryAction(Activity activity) {
        return this::notifyStoryList;
    }

    /**
     * When story is disabled in AppModel, the selection is dropped and the activity never hears of
     * it.
     */
    void notifyStoryList(List<Media> mediaList) {
        if (appModel.isStoryEnabled()) {
            this.storySubject.onNext(mediaList);
        }
    }

    public Action1<List<Media>> getMovieAction() {
        return this::notifyMovieList;
    }

    void notifyMovieList(List<Media> mediaList) {
        this.movieSubject.onNext(mediaList);
    }


    public Action1<Pair<List<Media>, String>> getCreateAction() {
        return this::notifyCreate;
    }

    void notifyCreate(Pair<List<Media>, String> pair) {
        this.createSubject.onNext(pair);
    }

    public Action1<Pair<List<Media>, String>> getMoveAction(Activity activity) {
        return this::notifyMove;
    }

    void notifyMove(Pair<List<Media>, String> pair) {
        this.moveSubject.onNext(pair);
    }

    public Action1<Pair<Album, List<Media>>> getAddAction() {
        return this::notifySecretCreate;
    }

    void notifySecretCreate(Pair<Album, List<Media>> pair) {
        this.secretAlbumSubject.onNext(pair);
    }

    /**
     * Hands the loaded album tags to the adapter; the activity calls this from its main-thread
     * load callback.
     */
    public void showAlbums(List<TagItem> tags) {
        adapter.setGroups(tags);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }
}
