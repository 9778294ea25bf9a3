package lorriren.sharedalbum.post;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.ReplaySubject;
import lorriren.AccountManager;
import lorriren.BeanKeys;
import lorriren.ResponseUnwrapper;
import lorriren.ServiceLocator;
import lorriren.model.LibraryModel;
import lorriren.model.SessionModel;

/**
 * The posts to shared albums of this process. A post goes on in the background when its page
 * closes: the media already backed up are posted with the text at once, the others are put first in
 * the backup's queue and counted as waiting.
 */
public class PostRepository {
    private static final PostRepository INSTANCE = new PostRepository();

    private final List<Post> posts = new ArrayList<>();
    private final BehaviorSubject<List<Post>> changes = BehaviorSubject.createDefault(posts);

    public static PostRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Starts posting; emits the post's state once it is sent (posted, or waiting for the backup) and
     * completes once it is posted. With
     * enableFullNet the user lets the waiting media back up over the mobile network.
     */
    public Observable<PostResult> post(long streamId, String desc, List<Long> mediaIds, boolean enableFullNet) {
        Post post = new Post(streamId, new PostResult(1, mediaIds.size(), 0));
        ReplaySubject<PostResult> progress = ReplaySubject.create();
        synchronized (posts) {
            posts.add(post);
        }
        synchronized (changes) {
            changes.onNext(posts);
        }
        Observable.fromCallable(() -> send(post, desc, mediaIds, enableFullNet)).subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    progress.onNext(result);
                    synchronized (changes) {
                        changes.onNext(posts);
                    }
                    if (result.code == 3) {
                        progress.onComplete();
                    }
                }, error -> {
                    synchronized (posts) {
                        posts.remove(post);
                    }
                    synchronized (changes) {
                        changes.onNext(posts);
                    }
                    progress.onError(error);
                });
        return progress;
    }

    /** The states of the album's posts of this process, again each time one of them changes. */
    public Observable<Collection<PostResult>> getPosts(long streamId) {
        return changes.map(all -> {
            List<PostResult> results = new ArrayList<>();
            synchronized (posts) {
                for (Post post : all) {
                    if (post.streamId == streamId) {
                        results.add(post.result);
                    }
                }
            }
            return results;
        });
    }

    private static PostResult send(Post post, String desc, List<Long> mediaIds, boolean enableFullNet) {
        LibraryModel library = LibraryModel.getInstance();
        List<Long> backedUp = new ArrayList<>();
        int waiting = 0;
        for (long id : mediaIds) {
            if (library.findMedia(id) != null) {
                backedUp.add(id);
            } else {
                // not in the cloud yet: an item's id is then its local id
                library.updateLocalMediaSyncPriorityById(id, 1);
                waiting++;
            }
        }
        if (waiting > 0 && enableFullNet) {
            ((SessionModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_MODEL)).setSyncInMobileEnable(true);
        }
        ResponseUnwrapper.unwrap(AccountManager.api().postFeed(post.streamId, desc, backedUp));
        PostResult result = post.result;
        result.uploadedCount = backedUp.size();
        result.backupCount = waiting;
        result.code = waiting > 0 ? 2 : 3;
        return result;
    }

    private static final class Post {
        final long streamId;
        final PostResult result;

        Post(long streamId, PostResult result) {
            this.streamId = streamId;
            this.result = result;
        }
    }
}
