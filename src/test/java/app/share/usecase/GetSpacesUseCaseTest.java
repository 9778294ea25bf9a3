/*
 * Checks that the space list from GetSpacesUseCase leaves out spaces stored with the deleted flag
 * set. The database for the user's own space comes from SpaceDatabaseModule and is wrapped in a
 * SpaceRepositoryImpl, and the use case reads from that same repository. The save and the read run
 * one after the other inside a single runBlocking block on the IO dispatcher. The database is
 * closed in the finally block whether or not the assertions pass.
 */
package app.share.usecase;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.space.SpaceContext;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;
import cn.lorriren.repository.persistent.space.SpaceRepositoryImpl;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import module.provider.Space2;

@RunWith(RobolectricTestRunner.class)
public class GetSpacesUseCaseTest {
    /**
     * Builds a Space2 in which only the id, name and deleted flag vary; the second argument is
     * always 1 and every other constructor argument is fixed.
     */
    private static Space2 space(long id, String name, boolean deleted) {
        return new Space2(id, 1L, name, "me", 0, 1, null, 0L, deleted, false, 0L, false,
                1, 0, 0, 0, 0L, 0L, 0, 0, new ArrayList<>());
    }

    @Test
    public void theSpaceListLeavesOutSpacesTheServerDeleted() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication())
                .provideSpaceDatabase(new SpaceContext(0L, 1L, SpaceContext.SpaceType.MY));
        SpaceRepositoryImpl repository = new SpaceRepositoryImpl(db);
        GetSpacesUseCase useCase = new GetSpacesUseCase(repository);
        try {
            List<Space2> spaces = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, done) -> {
                // One live and one deleted space are saved in the same coroutine, before the read
                // starts.
                repository.saveSpaces(Arrays.asList(space(7L, "Family", false), space(8L, "Old trip", true)));
                return useCase.getSpaces(done);
            });
            // Of the two stored spaces, only the one with deleted false, "Family", may remain.
            assertEquals(1, spaces.size());
            assertEquals("Family", spaces.get(0).getName());
        } finally {
            db.close();
        }
    }
}
