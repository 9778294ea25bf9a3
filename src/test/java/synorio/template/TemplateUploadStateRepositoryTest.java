/*
 * Checks TemplateUploadStateRepository against an in-memory Room AppDatabase. A template id that
 * was marked reads back as uploaded, while an id never marked does not.
 */
package synorio.template;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.movie.repo.DatabaseHolder;
import cn.lorriren.repository.persistent.AppDatabase;

@RunWith(RobolectricTestRunner.class)
public class TemplateUploadStateRepositoryTest {
    @Test
    public void aMarkedTemplateReadsAsUploadedAndOthersDoNot() {
        // allowMainThreadQueries lets the repository's calls run directly on the test thread. The
        // database is closed in finally even if an assertion fails.
        AppDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        try {
            TemplateUploadStateRepository repository = new TemplateUploadStateRepository(new DatabaseHolder(db));
            repository.markUploaded("t1");
            assertTrue(repository.isUploaded("t1"));
            assertFalse(repository.isUploaded("t2"));
        } finally {
            db.close();
        }
    }
}
