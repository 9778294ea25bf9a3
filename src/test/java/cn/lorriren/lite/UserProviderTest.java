/*
 * Checks that the manifest maps the authority to UserProvider, then registers an instance under
 * that authority and calls it through the application's content resolver. For the user path, with
 * empty values and no selection, insert and query must both answer null and delete must report
 * zero rows.
 */
package cn.lorriren.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The declared user provider, started under its authority: it keeps and answers nothing. */
@RunWith(RobolectricTestRunner.class)
public class UserProviderTest {

    @Test
    public void startsUnderItsAuthorityAndKeepsNothing() {
        // resolveContentProvider reads the manifest declaration, so this fails if the authority is
        // declared for another class.
        assertEquals(UserProvider.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("tc.lorriren.userprovider", 0).name);
        // setupContentProvider creates the provider and attaches it under the given authority, so
        // the resolver calls below reach this instance.
        Robolectric.setupContentProvider(UserProvider.class, "tc.lorriren.userprovider");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://tc.lorriren.userprovider/user");

        assertNull(resolver.insert(uri, new ContentValues()));
        assertNull(resolver.query(uri, null, null, null, null));
        assertEquals(0, resolver.delete(uri, null, null));
    }
}
