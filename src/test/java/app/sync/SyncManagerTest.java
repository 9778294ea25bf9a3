/*
 * Exercises SyncPull, SyncPush and the SyncManager that chains them, against in-memory fakes.
 * FakeServer serves change pages keyed by token and answers posted actions; MemoryDao holds the
 * pending actions; MemoryToken keeps the pull position; CountingHandler counts what the pull hands
 * on. The fakes are fields shared by pull, push and the manager built in manager(), so each test
 * first seeds pages, rejections, failures or dao rows, then runs a sync and reads the counters and
 * lists back. The tests cover a push followed by a paged pull, a push failure that stops the sync,
 * a rejected action dropped after its retries, and a page fetched again after a failure.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.account.usecase.SyncResult;
import app.asset.entry.AssetStore;
import app.asset.entry.ChangeRelay;
import app.asset.extra.AssetDao;
import app.disk.NetworkSignal;
import app.disk.OfflineSignal;
import app.error.ClientException;
import app.error.EpException;
import app.pull.PullInfoProvider;
import app.space.SpaceContext;
import cn.lorriren.domain.core.entity.Change;
import cn.lorriren.domain.core.entity.PullInfo;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import s.b.sync.api.RemoteChangeSource;
import s.b.sync.api.SyncDao;
import s.b.sync.api.TokenStore;

@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {

    /** The server: pages of changes by token, and which posted actions it accepts. */
    static final class FakeServer implements RemoteChangeSource {
        final Map<String, PullInfo> pages = new HashMap<>();
        final Set<String> rejected = new HashSet<>();
        /**
         * Holds tokens whose next fetch throws once; fetchUpdates removes the entry as it throws,
         * so the retry of the same token succeeds.
         */
        final Set<String> failOnce = new HashSet<>();
        /**
         * Records every requested token, failed attempts included, which is how the tests see
         * retries and the stop before the pull.
         */
        final List<String> fetchedTokens = new ArrayList<>();
        /**
         * Gets each action name on every post, so an action that is posted again appears once per
         * attempt.
         */
        final List<String> posted = new ArrayList<>();
        boolean down;

        @Override
        public Object fetchUpdates(String pageToken, long version) {
            fetchedTokens.add(pageToken);
            if (failOnce.remove(pageToken)) {
                throw new IllegalStateException("timeout");
            }
            // An unknown token yields null; pages are stored as PullInfo and returned as Object
            // for pageReader to cast back.
            return pages.get(pageToken);
        }

        @Override
        public SyncResult postSyncCommands(List<SyncAction> syncActions, long version) throws EpException {
            if (down) {
                // Failing the whole post call is what the push-failure test uses to stop the sync
                // before it pulls.
                throw new ClientException(500, "server down");
            }
            SyncResult result = new SyncResult();
            for (SyncAction action : syncActions) {
                posted.add(action.action);
                if (rejected.contains(action.action)) {
                    // A rejected action is reported by id as a failure and is left out of the
                    // success ids.
                    result.failures.add(new PushFailureResult(action.id, 1, "rejected"));
                } else {
                    result.successIds.add(action.id);
                }
            }
            return result;
        }

        @Override
        public SyncResult recoverAssets(List<Long> assetCloudIds, long version) {
            // Throws, so a test that reached asset recovery would fail with this exception.
            throw new UnsupportedOperationException();
        }
    }

    /** The local table of actions waiting to be pushed. */
    static final class MemoryDao implements SyncDao {
        final List<SyncAction> rows = new ArrayList<>();
        long nextId = 1;

        void add(String name) {
            // The created action's name and id are overwritten below; ids count up from 1 in
            // insertion order.
            SyncAction action = SyncAction.create(true, SyncAction.Type.AssetRestore, null, 0L, 1);
            action.action = name;
            action.id = nextId++;
            rows.add(action);
        }

        @Override
        public void insert(List<SyncAction> actions) {
            rows.addAll(actions);
        }

        @Override
        public boolean delete(List<Long> ids) {
            // Returns true only if at least one row matched one of the ids.
            return rows.removeIf(action -> ids.contains(action.id));
        }

        @Override
        public List<SyncAction> get(int count) {
            // Copies at most count rows from the front, so later deletes on rows leave the
            // returned list intact, where a bare subList view would be invalidated.
            return new ArrayList<>(rows.subList(0, Math.min(count, rows.size())));
        }

        @Override
        public boolean hasPending() {
            return !rows.isEmpty();
        }
    }

    static final class MemoryToken implements TokenStore {
        /**
         * Starts empty, so the first pull asks for the page each test stores under the empty key.
         */
        String token = "";

        @Override
        public String getToken() {
            return token;
        }

        @Override
        public void setToken(String token) {
            this.token = token;
        }
    }

    static final class CountingHandler implements DalsaVexHandler {
        int pages;
        int done;

        @Override
        public void handlePullResult(Object pullResult) {
            // Counted once per page handed on; a fetch that throws never reaches here.
            pages++;
        }

        @Override
        public void fillMissingMd5() {
            // Counted per call; both pull tests expect a single call after two pages.
            done++;
        }
    }

    private final FakeServer server = new FakeServer();
    private final MemoryDao dao = new MemoryDao();
    private final MemoryToken token = new MemoryToken();
    private final CountingHandler handler = new CountingHandler();
    private final SpaceContext space = SpaceContext.mySpace();
    /**
     * Casts back the PullInfo that FakeServer returns as an Object.
     */
    private final PullInfoProvider pageReader = from -> (PullInfo) from;
    private final SyncPull pull = new SyncPull(server, token, space, pageReader, Collections.singleton(handler));
    private final SyncPush push = new SyncPush(dao, server, space);

    private SyncManager manager() {
        // Every AssetDao method on this proxy returns null, and the mapper below turns each change
        // into no actions, so the check and relay have no data of their own.
        AssetDao noAssets = (AssetDao) Proxy.newProxyInstance(AssetDao.class.getClassLoader(),
                new Class<?>[] {AssetDao.class}, (proxy, method, args) -> null);
        ChangeRelay relay = new ChangeRelay();
        SyncActionMapper noActions = new SyncActionMapper() {
            @Override
            public <K, V> List<SyncAction> toSyncActions(Change<K, V> change) {
                return Collections.emptyList();
            }
        };
        return new SyncManager(pull, push, new SyncCheck(server, new AssetStore(space, noAssets, relay)), relay, dao,
                new NetworkSignal(), new OfflineSignal(), noActions, space);
    }

    private static PullInfo page(boolean hasMore, String next) {
        // Only the has-more flag and the next token vary between pages.
        return new PullInfo(1, 0, 0, 0, 1, hasMore, next);
    }

    @Test
    public void doSyncPushesTheWaitingActionsThenPullsEveryPage() {
        dao.add("first");
        dao.add("second");
        server.pages.put("", page(true, "p2"));
        server.pages.put("p2", page(false, "p3"));
        SyncManager manager = manager();

        assertTrue(manager.doSync(3));

        // Pushing comes first: both waiting actions are posted in order and accepted, which leaves
        // the dao empty.
        assertEquals(List.of("first", "second"), server.posted);
        assertFalse(dao.hasPending());
        // The pull starts from the empty token, follows p2 and stops when that page reports no
        // more; p3 is never fetched but is stored as the token.
        assertEquals(List.of("", "p2"), server.fetchedTokens);
        assertEquals("p3", token.getToken());
        assertEquals(2, handler.pages);
        assertEquals(1, handler.done);
        assertEquals(SyncState.Status.DONE, pull.getStateSubject().getValue().getStatus());
        // After a successful sync, the syncing subject holds true and the manager reports fully
        // loaded.
        assertTrue(manager.getSyncingSubject().getValue());
        assertTrue(manager.getFullyLoaded());
    }

    @Test
    public void aFailedPushStopsTheSyncBeforeThePull() {
        dao.add("first");
        server.down = true;
        SyncManager manager = manager();

        // With the post call throwing, doSync returns false and the state is ERROR at the PUSH
        // stage.
        assertFalse(manager.doSync(3));

        assertEquals(SyncState.Status.ERROR, manager.getState().getStatus());
        assertEquals(SyncState.Stage.PUSH, manager.getState().getStage());
        // No page was requested and the action stays pending in the dao.
        assertTrue(server.fetchedTokens.isEmpty());
        assertTrue(dao.hasPending());
        assertFalse(manager.getSyncingSubject().getValue());
        assertTrue(manager.getFullyLoaded());
    }

    @Test
    public void pushDropsAnActionTheServerKeepsRejectingOnceTheRetriesAreUsed() throws Exception {
        dao.add("kept");
        dao.add("refused");
        server.rejected.add("refused");

        push.push(1);

        // "kept" is accepted on the first post, while "refused" is posted twice in all before push
        // drops it from the dao and finishes DONE.
        assertEquals(List.of("kept", "refused", "refused"), server.posted);
        assertFalse(dao.hasPending());
        assertEquals(SyncState.Status.DONE, push.getStateSubject().getValue().getStatus());
    }

    @Test
    public void aPageThatFailsIsFetchedAgainFromTheSameToken() throws Exception {
        server.pages.put("", page(true, "p2"));
        server.pages.put("p2", page(false, "p3"));
        server.failOnce.add("p2");

        pull.pull(3);

        // p2 is requested twice: the first attempt throws and the same token is fetched again, and
        // only the successful pages reach the handler, giving 2.
        assertEquals(List.of("", "p2", "p2"), server.fetchedTokens);
        assertEquals("p3", token.getToken());
        assertEquals(2, handler.pages);
        assertEquals(1, handler.done);
    }
}
