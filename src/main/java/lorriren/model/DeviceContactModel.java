/*
 * Reads the device's contacts and keeps those with at least one phone number accepted by a list of
 * regex rewrite rules, and separately writes contacts' numbers to a private file. getContacts
 * queries the contacts provider twice: first each contact's id and display name, in the provider's
 * sort order, and then every phone row, which it joins to those contacts by contact id. Each
 * number is normalized by filterPhoneNumber, which strips everything but '+' and digits and then
 * applies the first matching pattern's replacement. saveContacts writes one line per distinct
 * number; nothing here reads that file back.
 */
package lorriren.model;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import lorriren.model.data.Contact;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import solid.infrastructure.AbsBean;
import solid.util.ApiSupport;
import solid.util.IOUtils;
import solid.util.L;
import solid.util.Lists;

public final class DeviceContactModel extends AbsBean {

    /**
     * Each line of this private file holds a number exactly as it appears in the contact, one
     * space, and the contact's name.
     */
    private static final String CACHED_HASH_FILE = "cached_mobile_hash";
    private static final String TAG = DeviceContactModel.class.getSimpleName();
    /**
     * Matches every character that is not '+' or a digit; filterPhoneNumber deletes those.
     */
    private static final Pattern TRIM_PATTERN = Pattern.compile("[^+0-9]");

    private final Context context;

    public DeviceContactModel(Context context) {
        // Keeps the application context instead of the caller's, so the model holds no reference
        // to a screen.
        this.context = context.getApplicationContext();
    }

    public List<Contact> loadDeviceContacts() {
        List<Pair<Pattern, String>> patterns = new ArrayList<>();
        // The one rule accepts an optional "+86" followed by "1" and ten more digits, and keeps
        // group 2. For example, "+86 138-1234-5678" is trimmed to "+8613812345678" and becomes
        // "13812345678"; "0086..." matches nothing and is dropped.
        patterns.add(Pair.create(Pattern.compile("^(\\+86)?(1\\d{10})$"), "$2"));
        return getContacts(context, patterns);
    }

    public void saveContacts(List<Contact> contacts) {
        // The map is keyed by number, so a number shared by two contacts is written once, in its
        // first position, with the name of the last contact holding it. Null contacts, contacts
        // without numbers and empty numbers are skipped.
        Map<String, String> hashToMobileMap = new LinkedHashMap<>();
        for (Contact contact : contacts) {
            if (contact != null && contact.numbers != null) {
                for (String mobile : contact.numbers) {
                    if (!TextUtils.isEmpty(mobile)) {
                        hashToMobileMap.put(mobile, contact.name);
                    }
                }
            }
        }
        BufferedWriter writer = null;
        try {
            // MODE_PRIVATE replaces the file on each save. Any failure is only logged, and the
            // finally step closes the writer, which flushes what was already written.
            writer = new BufferedWriter(new OutputStreamWriter(context.openFileOutput(CACHED_HASH_FILE, Context.MODE_PRIVATE)));
            for (Map.Entry<String, String> entry : hashToMobileMap.entrySet()) {
                writer.write(entry.getKey());
                writer.write(" ");
                writer.write(entry.getValue());
                writer.newLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, "save mobile map error: " + e.toString());
        } finally {
            IOUtils.close(writer);
        }
    }

    @SuppressLint("InlinedApi")
    private static List<Contact> getContacts(Context context, List<Pair<Pattern, String>> patterns) {
        Cursor idCursor = null;
        Cursor phoneCursor = null;
        Map<String, Contact> contactIndex = new LinkedHashMap<>();
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String[] idProjection = {
                    ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME};
            // The sort order picks the primary sort key column when ApiSupport allows it, and
            // otherwise the display name with localized collation.
            String sortOrder = ApiSupport.CONTACT_SORT_KEY_PRIMARY ? ContactsContract.Contacts.SORT_KEY_PRIMARY + " ASC" :
                    ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
            idCursor = contentResolver.query(
                    ContactsContract.Contacts.CONTENT_URI,
                    idProjection,
                    null,
                    null,
                    sortOrder);
            // An unavailable provider gives an empty list, not an exception; the finally block
            // still closes whatever cursors were opened.
            if (idCursor == null) {
                Log.e(TAG, "contact cursor is null");
                return new ArrayList<>();
            }
            while (idCursor.moveToNext()) {
                String contactId = idCursor.getString(0);
                String displayName = idCursor.getString(1);
                // Contacts without an id or a name are not indexed, so their phone rows find no
                // entry below and are ignored.
                if (!TextUtils.isEmpty(contactId) && !TextUtils.isEmpty(displayName)) {
                    contactIndex.put(contactId, new Contact(contactId, displayName, new ArrayList<String>()));
                }
            }
            String[] phoneProjection = {
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER};
            phoneCursor = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    phoneProjection,
                    null,
                    null,
                    null);
            if (phoneCursor == null) {
                Log.e(TAG, "phone contact cursor is null");
                return new ArrayList<>();
            }
            while (phoneCursor.moveToNext()) {
                String contactId = phoneCursor.getString(0);
                String mobile = phoneCursor.getString(1);
                if (!TextUtils.isEmpty(contactId) && !TextUtils.isEmpty(mobile)) {
                    String filteredUserId = filterPhoneNumber(mobile, patterns);
                    if (!TextUtils.isEmpty(filteredUserId)) {
                        // Numbers are appended in phone-row order, and no duplicate check is made:
                        // a contact with the same number on two rows gets it twice.
                        Contact contact = contactIndex.get(contactId);
                        if (contact != null) {
                            contact.numbers.add(filteredUserId);
                        }
                    }
                }
            }
            // Contacts that ended with no accepted number are dropped here; the LinkedHashMap
            // keeps the first query's sort order for the rest.
            for (Iterator<Map.Entry<String, Contact>> iter = contactIndex.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<String, Contact> entry = iter.next();
                if (Lists.isEmpty(entry.getValue().numbers)) {
                    iter.remove();
                }
            }

            return new ArrayList<>(contactIndex.values());
        } finally {
            IOUtils.close(idCursor);
            IOUtils.close(phoneCursor);
        }
    }

    private static String filterPhoneNumber(String phone, List<Pair<Pattern, String>> patterns) {
        // Null or empty patterns, or an empty number, give null, which the caller treats as
        // rejecting the number.
        if (patterns == null || 0 == patterns.size() || TextUtils.isEmpty(phone)) {
            return null;
        }
        Matcher trimMatcher = TRIM_PATTERN.matcher(phone);
        phone = trimMatcher.replaceAll("");
        for (Pair<Pattern, String> pattern : patterns) {
            Matcher matcher = pattern.first.matcher(phone);
            if (matcher.matches()) {
                // The first pattern that matches the whole trimmed number wins. Because the match
                // covers the whole string, replaceAll returns just the replacement with its groups
                // filled in.
                return matcher.replaceAll(pattern.second);
            }
        }
        return null;
    }
}
