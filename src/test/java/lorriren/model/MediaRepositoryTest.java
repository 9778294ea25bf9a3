/*
 * Uses the app-wide singletons: it logs in through the AppModel bean, then has LibraryModel's
 * library state report an upload failure. The repository's sync-error flag must come up and then
 * drop when cleared. The flag is cleared at the start because the singletons may carry state from
 * earlier code in the same run.
 */
package lorriren.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.data.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaRepositoryTest {

    @Test
    public void aFailedUploadIsASyncErrorUntilTheUserHasSeenIt() {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-7", new Profile(7));
        MediaRepository repository = MediaRepository.getInstance();
        repository.clearSyncError();
        assertFalse(repository.hasSyncError());

        // The failure is reported to LibraryModel yet read from the repository, so the two must
        // share the same state.
        LibraryModel.getInstance().getLibState().onUploadFail();
        assertTrue(repository.hasSyncError());

        repository.clearSyncError();
        assertFalse(repository.hasSyncError());
    }
}
