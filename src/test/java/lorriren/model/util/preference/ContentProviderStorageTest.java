/*
 * Exercises ContentProviderStorage through a ContentResolver under the tc.lorriren.shared
 * authority. Reads use URIs of the form settings/key/type, where the type picks how the value is
 * returned. Writes and deletes pass x for both segments, and the ContentValues carry the keys. The
 * provider is set up again before each test.
 */
package lorriren.model.util.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentProviderStorageTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ContentProviderStorage.class, "tc.lorriren.shared");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static Uri uri(String key, String type) {
        return Uri.parse("content://tc.lorriren.shared/settings/" + key + "/" + type);
    }

    @Test
    public void valuesInsertedThroughTheProviderAreReadBackByType() {
        ContentValues values = new ContentValues();
        values.put("server", "http://localhost");
        values.put("wifi_only", true);
        resolver.insert(uri("x", "x"), values);

        Cursor server = resolver.query(uri("server", "string"), null, null, null, null);
        assertTrue(server.moveToFirst());
        assertEquals("http://localhost", server.getString(0));
        Cursor wifiOnly = resolver.query(uri("wifi_only", "boolean"), null, null, null, null);
        assertTrue(wifiOnly.moveToFirst());
        // A boolean comes back as an int column, with true as 1.
        assertEquals(1, wifiOnly.getInt(0));
        // With two keys stored, the type all yields a row count of two.
        assertEquals(2, resolver.query(uri("x", "all"), null, null, null, null).getCount());

        resolver.delete(uri("x", "x"), null, null);
        // After the delete, a query for a removed key returns no cursor at all rather than an
        // empty one.
        assertNull(resolver.query(uri("server", "string"), null, null, null, null));
    }

    @Test
    public void anUnknownTypeOrUriShapeIsRefused() {
        ContentValues values = new ContentValues();
        values.put("server", "http://localhost");
        resolver.insert(uri("x", "x"), values);
        try {
            // double is not an accepted type, and the query throws IllegalArgumentException.
            resolver.query(uri("server", "double"), null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // A URI without key and type segments is refused the same way.
            resolver.query(Uri.parse("content://tc.lorriren.shared/settings"), null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
