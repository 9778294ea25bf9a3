/*
 * Registers a fake address book under the contacts authority and grants READ_CONTACTS, so
 * InviteContactActivity loads fixed contacts. It then checks that only contacts with a mobile
 * number are listed, that a search narrows them, and that inviting one starts an SMS to that
 * mobile number and clears the search. A second test skips the grant and provider and expects an
 * empty view plus a request for the contacts permission.
 */
package lorriren.ui.feature.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class InviteContactActivityTest {

    /** The address book: Ann with a mobile number, Bob with a mobile and a landline, Cid with a landline only. */
    public static class AddressBook extends ContentProvider {
        /**
         * Returning true reports the provider as loaded so queries reach it.
         */
        @Override public boolean onCreate() {
            return true;
        }

        /**
         * Selection, arguments and sort order are ignored; the URI alone picks between phone rows
         * of contact id and number and contact rows of id and name. The cursor takes the caller's
         * projection, so the query must ask for two columns, or addRow throws
         * IllegalArgumentException.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A prefix match lets any URI under the phone table, not only the exact one, get the
            // phone rows.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                cursor.addRow(new Object[]{"1", "+86 138-0000-0001"});
                cursor.addRow(new Object[]{"2", "13900000002"});
                cursor.addRow(new Object[]{"2", "010-1234"});
                cursor.addRow(new Object[]{"3", "010-5678"});
            } else {
                cursor.addRow(new Object[]{"1", "Ann"});
                cursor.addRow(new Object[]{"2", "Bob"});
                cursor.addRow(new Object[]{"3", "Cid"});
            }
            return cursor;
        }

        /**
         * Only query is used by the screen under test; type, insert, delete and update stay inert.
         */
        @Override public String getType(Uri uri) {
            return null;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theContactsWithAMobileNumberAreListedFoundAndInvitedBySms() throws InterruptedException {
        // Created before the activity starts so the activity's first query already reaches this
        // provider.
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        InviteContactActivity activity = Robolectric.setupActivity(InviteContactActivity.class);
        RecyclerView list = activity.findViewById(R.id.invite_list);
        // Contacts load asynchronously: up to 100 rounds of 20 ms wait for the first rows.
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Two rows, Ann and Bob, while Cid with only a landline is left out.
        assertEquals(2, list.getAdapter().getItemCount());

        // "139" matches only Bob's mobile 13900000002, leaving one row.
        activity.screen.fuzzyGrepSearchBox.input.setText("139");
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        // Exact measure specs of 480x800 make the RecyclerView create its child rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.name)).getText().toString());

        // The SMS goes to Bob's mobile number rather than his landline 010-1234, carries the
        // invite subtitle as its body, and the search box is expected empty afterwards.
        row.findViewById(R.id.invite).performClick();
        Intent sms = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000002", sms.getDataString());
        assertEquals(activity.getString(R.string.sharing_nav_inviteFriendViaMessage_subtitle), sms.getStringExtra("sms_body"));
        assertEquals("", activity.screen.fuzzyGrepSearchBox.input.getText().toString());
    }

    @Test
    public void withoutAccessToTheContactsTheScreenAsksForIt() {
        // No permission is granted and no provider is registered here.
        InviteContactActivity activity = Robolectric.setupActivity(InviteContactActivity.class);
        ShadowLooper.idleMainLooper();
        View empty = activity.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.invite_list).getVisibility());
        assertTrue(Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]
                .equals(Manifest.permission.READ_CONTACTS));
    }
}
