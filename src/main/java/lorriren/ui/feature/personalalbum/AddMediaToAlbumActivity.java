/*
 * Lets the user put a batch of media into an album: create a new album, add to an existing one,
 * create or move into a secret album, or turn the media into a story or movie. start() copies the
 * media into a static list and passes its flags through the intent, so start() must run before
 * onCreate(). onCreate() reads that list, builds the screen and presenter, routes each screen
 * event stream to a handler here, and loads albums off the main thread. The handlers log analytics
 * when opened from "local" and pass the work to ActionFactory, whose completion callbacks set a
 * share-bucket flag and may finish the activity.
 */
package lorriren.ui.feature.personalalbum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.util.Pair;

import lorriren.ErrorActions;
import rx.functions.Action1;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.Analytics2;
import lorriren.Analytics2;
import lorriren.ShareBucket;
import lorriren.ActivityTransition;
import lorriren.ActionFactory;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.Function;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import lorriren.R;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.model.data.TagItem;
import lorriren.common.util.MediaParams;

import java.util.ArrayList;
import java.util.List;

public class AddMediaToAlbumActivity extends BaseActivity2<AddMediaPresenter, AddMediaToAlbumScreen> implements AddMediaView {
    // Filled by start() and read in onCreate(); the media list is not passed through the intent.
    private static ArrayList<Media> pendingMedia = new ArrayList<>();

    private AddMediaToAlbumScreen screen;
    private CompositeSubscription subscriptions;
    /**
     * True only when the "from" extra equals "local"; it decides whether the handlers log addMedia
     * analytics.
     */
    private boolean fromLocal;
    /**
     * Set only by exitAfterDone(), so onDestroy() can tell a completed action from the user simply
     * leaving.
     */
    private boolean exitedDone;
    /**
     * Read from the "move" extra with a default of 0; any nonzero value puts the page in
     * secret-move mode.
     */
    private long moveId;

    /**
     * Clears the static list before refilling it, so media from an earlier launch never carries
     * over. A null medias throws NullPointerException in the loop before any intent extra is set.
     */
    public static void start(Activity activity, List<Media> medias, boolean hasStoryEntry, String from, long moveId) {
        Intent intent = new Intent(activity, AddMediaToAlbumActivity.class);
        pendingMedia.clear();
        for (Media m : medias) {
            pendingMedia.add(m);
        }

        intent.putExtra("support_story", hasStoryEntry);
        intent.putExtra("from", from);
        intent.putExtra("move", moveId);
        activity.startActivity(intent);
        ActivityTransition.animateEnter((Context) activity);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean isSecretMove() {
        return moveId != 0;
    }

    public Function<Album, Boolean> getCreateFunction() {
        return this::onShareDone;
    }

    /**
     * Completion callback that ActionFactory receives through getCreateFunction(). It sets the
     * exit-selection flag on every call but closes the page only when secretAlbum is true;
     * otherwise the page stays open.
     */
    void onShareDone(Album album, Boolean secretAlbum) {
        ShareBucket shareBucket = (ShareBucket) ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET);
        shareBucket.put("share.done.exit.selection", true);

        if (secretAlbum) {
            exitAfterDone();
        }
    }


    public void exitAfterDone() {
        // Must be set before finish() so onDestroy() skips the "close" event.
        exitedDone = true;
        finish();
    }

    @Override
    public void finish() {
        // Every finish, including the early one in onCreate(), plays the exit transition.
        super.finish();
        ActivityTransition.animateExit(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list is empty when start() was not called first or when an earlier instance's
        // onDestroy() cleared it. The page then closes before any view, presenter or subscriptions
        // exist, which is why onDestroy() checks subscriptions for null.
        if (pendingMedia.size() == 0) {
            finish();
            return;
        }

        setContentView(R.layout.activity_media_to_album);
        moveId = getIntent().getLongExtra("move", 0);
        // The toolbar title depends on the move mode, the same test as isSecretMove().
        setToolbar(true, isSecretMove() ? R.string.safe_nav_moveOrCreateSafe : R.string.library_nav_createAlbum);
        // When the extra is absent, the story entry is shown.
        boolean hasStoryEntry = getIntent().getBooleanExtra("support_story", true);
        String from = getIntent().getStringExtra("from");
        if ("local".equals(from)) {
            fromLocal = true;
        }
        // The screen receives the static list itself, not a copy made here.
        screen = new AddMediaToAlbumScreen(this, getWindow().getDecorView(), pendingMedia, hasStoryEntry);
        presenter = new AddMediaPresenter(this, moveId);
        subscriptions = new CompositeSubscription();

        // Both the create stream and the move stream carry a (media list, album name) pair. They
        // are told apart only by the handler each one is wired to.
        connect(screen.createSubject, getCreateCallback());
        connect(screen.secretAlbumSubject, getSecretCallback());
        connect(screen.storySubject, ActionFactory.createStory(this, this::onStoryAdded));
        connect(screen.movieSubject, ActionFactory.createMovie(this, this::onMovieAdded));
        connect(screen.moveSubject, getMoveCallback());

        // Runs after all streams are wired, so the screen is fully connected before albums arrive.
        loadAlbums();
    }

    /**
     * Unlike onShareDone(), a finished story always closes the page. onMovieAdded() below does the
     * same for a movie.
     */
    void onStoryAdded(List<Media> mediaList) {

        if (fromLocal) {
            Analytics2.logAddMedia("story");
        }
        ShareBucket shareBucket = (ShareBucket) ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET);
        shareBucket.put("share.done.exit.selection", true);
        exitAfterDone();
    }

    void onMovieAdded(List<Media> mediaList) {

        if (fromLocal) {
            Analytics2.logAddMedia("movie");
        }
        ShareBucket shareBucket = (ShareBucket) ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET);
        shareBucket.put("share.done.exit.selection", true);
        exitAfterDone();
    }

    /**
     * Albums are fetched on the io scheduler and delivered on the main thread, because
     * onMediaListLoaded() touches views. The subscription is kept so onDestroy() can drop a load
     * that is still in flight.
     */
    private void loadAlbums() {
        screen.showProgress();
        Subscription sub = presenter.getAlbums()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMediaListLoaded, ErrorActions.defaultHandler());
        subscriptions.add(sub);
    }

    void onMediaListLoaded(List<TagItem> tags) {
        screen.hideProgress();
        screen.showAlbums(tags);
    }

    @Override
    public void onDestroy() {

        // "close" is logged only when the page ends without going through exitAfterDone().
        if (!exitedDone) {
            Analytics2.logAddMedia("close");
        }
        // Empties the shared static list so the next start() begins fresh.
        pendingMedia.clear();
        // Drops an album load still in flight. Albums are requested only from onCreate, which
        // leaves subscriptions unset when it closes at once.
        if (subscriptions != null) {
            subscriptions.clear();
        }

        super.onDestroy();
    }

    private Action1<Pair<List<Media>, String>> getCreateCallback() {
        return this::onCreateAlbum;
    }

    /**
     * pair.first is the media and pair.second is the typed name. This differs from
     * onCreateSecretAlbum() only in the final false argument and the extra "create_secret_album"
     * event.
     */
    void onCreateAlbum(Pair<List<Media>, String> pair) {
        if (fromLocal) {
            Analytics2.logAddMedia("create");
        }
        Action1<List<Media>> add = ActionFactory.createAlbum(this, pair.second, getCreateFunction(), moveId, false);
        add.call(pair.first);
    }

    private Action1<Pair<Album, List<Media>>> getSecretCallback() {
        return this::onAddToAlbum;
    }

    void onAddToAlbum(Pair<Album, List<Media>> pair) {
        if (fromLocal) {
            Analytics2.logAddMedia("add");
        }
        // Both checks reduce to moveId != 0, so the secret-move branch is taken whenever a move id
        // was passed.
        if (isSecretMove() && isMoveToSecret()) {
            MediaParams params = MediaParams.of(moveId, pair.first, pair.second);
            // The event label comes from params.second cast to Album.
            Analytics2.logEvent("secret_media_move", ((Album) params.second).getLabel());
            ActionFactory.moveToSecretAlbum(this, getCreateFunction())
                    .call(params);
        } else {
            ActionFactory.addToAlbum(this, getCreateFunction())
                    .call(pair);
        }
    }

    private Action1<Pair<List<Media>, String>> getMoveCallback() {
        return this::onCreateSecretAlbum;
    }

    /**
     * Reached from the screen's moveSubject, which the adapter's albumSelectedSubject feeds.
     */
    void onCreateSecretAlbum(Pair<List<Media>, String> pair) {
        if (fromLocal) {
            Analytics2.logAddMedia("create");
        }
        Analytics2.logEvent("create_secret_album", "move");
        Action1<List<Media>> add = ActionFactory.createAlbum(this, pair.second, getCreateFunction(), moveId, true);
        add.call(pair.first);
    }

    @Override
    public boolean isMoveToSecret() {
        return moveId != 0;
    }
}
