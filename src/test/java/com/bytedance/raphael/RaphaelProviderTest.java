/*
 * Checks that RaphaelProvider can be created under its authority and that a query returns no
 * cursor.
 */
package com.bytedance.raphael;

import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RaphaelProviderTest {

    @Test
    public void providerStartsWithTheProcessAndServesNoData() {
        // setupContentProvider registers the provider under this authority and runs its onCreate
        // before returning it.
        RaphaelProvider provider = Robolectric.setupContentProvider(RaphaelProvider.class, "tc.lorriren.raphael");
        assertNull(provider.query(Uri.parse("content://tc.lorriren.raphael/x"), null, null, null, null));
    }
}
