package lorriren.model.util.preference;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import lorriren.common.util.CursorUtils;
import lorriren.common.util.Logger2;
import lorriren.model.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves SharedPreferences through this content provider; {@link ProviderPreferenceStore} reads them
 * and {@link ProviderEditor} writes them.
 */
public class ContentProviderStorage extends ContentProvider {

    /**
     * Read from a string resource by initAuthority; it stays null until that runs.
     */
    public static String authority;
    private static UriMatcher uriMatcher;
    /**
     * Volatile so the double-checked null test in buildUri sees a fully built URI; initAuthority
     * assigns it last, after authority and uriMatcher.
     */
    private static volatile Uri baseUri;

    /**
     * Registers a single pattern, so every matching URI must have exactly three path segments.
     */
    private static void initAuthority(Context context) {
        authority = context.getResources().getString(R.string.contentProviderShared);
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "*/*/*", SHARED);
        baseUri = Uri.parse("content://" + authority);
    }

    @Override
    public boolean onCreate() {
        // initAuthority may already have run in this process through buildUri, in which case it is
        // not repeated.
        if (uriMatcher == null) {
            Logger2.log("EP_ContentProviderStorage", "onCreate");
            initAuthority(getContext());
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Any URI that fails the three-segment pattern falls to the default branch and throws.
        switch (uriMatcher.match(uri)) {
            case SHARED:
                String name = uri.getPathSegments().get(0);
                String key = uri.getPathSegments().get(1);
                String type = uri.getPathSegments().get(2);
                Logger2.log("EP_ContentProviderStorage", " name: " + name + ", key: " + key +
                        ", type: " + type);
                // An empty name is refused rather than opening a preference file with that name.
                if (TextUtils.isEmpty(name)) {
                    throw new IllegalStateException("preference name is empty when query");
                }
                SharedPreferences preference =
                        getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
                // The "all" type ignores the key segment; callers pass "key" only to fill the
                // three-segment pattern.
                if ("all".equals(type)) {
                    Map<String, ?> map = preference.getAll();
                    // Column order is key, value, type, and getAll reads them back by index 0, 1
                    // and 2.
                    MatrixCursor cursor = new MatrixCursor(
                            new String[]{"key_column", "value_column", "type_column"});
                    for (Map.Entry<String, ?> e : map.entrySet()) {
                        String eKey = e.getKey();
                        Object eValue = e.getValue();
                        MatrixCursor.RowBuilder builder = cursor.newRow();
                        String eType;
                        if (eValue instanceof String) {
                            eType = "string";
                        } else if (eValue instanceof Boolean) {
                            eType = "boolean";
                            // Booleans travel as 1 or 0 and are turned back into booleans by
                            // testing for a value above zero.
                            eValue = (Boolean) eValue ? 1 : 0;
                        } else if (eValue instanceof Integer) {
                            eType = "integer";
                        } else if (eValue instanceof Long) {
                            eType = "long";
                        } else if (eValue instanceof Float) {
                            eType = "float";
                        } else {
                            // Any other value type, such as a string set, is labelled "string".
                            eType = "string";
                        }
                        builder.add(eKey);
                        builder.add(eValue);
                        builder.add(eType);
                    }
                    return cursor;
                } else {
                    // A null cursor is what readers treat as an absent key: getters then return
                    // their default and contains returns false.
                    if (!preference.contains(key)) {
                        return null;
                    }
                    MatrixCursor cursor = new MatrixCursor(new String[]{"value_column"});
                    MatrixCursor.RowBuilder builder = cursor.newRow();
                    Object value;
                    if ("string".equals(type)) {
                        value = preference.getString(key, null);
                    } else if ("boolean".equals(type)) {
                        // Same 1/0 encoding as in the "all" branch, read back by getBoolean with
                        // getInt(0) > 0.
                        value = preference.getBoolean(key, false) ? 1 : 0;
                    } else if ("long".equals(type)) {
                        value = preference.getLong(key, 0L);
                    } else if ("integer".equals(type)) {
                        value = preference.getInt(key, 0);
                    } else if ("float".equals(type)) {
                        value = preference.getFloat(key, 0f);
                    } else if ("type".equals(type)) {
                        // The "type" type returns the raw stored value whatever its class;
                        // contains uses it only to learn whether a cursor comes back.
                        value = preference.getAll().get(key);
                    } else {
                        throw new IllegalArgumentException("Unsupported type " + uri);
                    }
                    builder.add(value);
                    return cursor;
                }
            default:
                throw new IllegalArgumentException("Unsupported uri " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets the same single-item MIME type, built from the authority.
        return "vnd.android.cursor.item/vnd." + authority + ".item";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (uriMatcher.match(uri)) {
            case SHARED:
                String name = uri.getPathSegments().get(0);
                if (TextUtils.isEmpty(name)) {
                    throw new IllegalStateException("preference name is empty when insert");
                }
                Logger2.log("EP_ContentProviderStorage", "contentProvider insert values into " + name);
                SharedPreferences preference =
                        getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preference.edit();
                // Each entry's Java type picks the editor call, so ProviderEditor.putInt2("a", 3)
                // arrives as an Integer and is written with putInt.
                for (Map.Entry<String, Object> e : values.valueSet()) {
                    Object v = e.getValue();
                    String k = e.getKey();
                    // A null value, queued by putNull or remove, deletes the key.
                    if (v == null) {
                        editor.remove(k);
                    } else if (v instanceof String) {
                        editor.putString(k, (String) v);
                    } else if (v instanceof Boolean) {
                        editor.putBoolean(k, (Boolean) v);
                    } else if (v instanceof Long) {
                        editor.putLong(k, (Long) v);
                    } else if (v instanceof Integer) {
                        editor.putInt(k, (Integer) v);
                    } else if (v instanceof Float) {
                        editor.putFloat(k, (Float) v);
                    } else {
                        throw new IllegalArgumentException("Unsupported type " + uri);
                    }
                }
                // Writes to the in-memory map at once and to disk in the background; an
                // unsupported type throws before this line, so none of that batch is applied.
                editor.apply();
                break;
            default:
                throw new IllegalArgumentException("Unsupported uri " + uri);
        }
        // No row URI is produced; callers receive null.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (uriMatcher.match(uri)) {
            case SHARED:
                String name = uri.getPathSegments().get(0);
                if (TextUtils.isEmpty(name)) {
                    throw new IllegalStateException("preference name is empty when delete");
                }
                SharedPreferences preference =
                        getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
                // commit writes before returning, so a following insert from ProviderEditor.apply
                // works on an already emptied file.
                preference.edit().clear().commit();
                break;
            default:
                throw new IllegalArgumentException("Unsupported uri " + uri);
        }
        // Reports zero rows even after clearing the whole file.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        // Every write goes through insert; this path always throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Path segments are encoded by appendPath and decoded again by getPathSegments in the
     * provider, so names and keys may hold characters such as '/'.
     */
    private static final Uri buildUri(Context context, String name, String key, String type) {
        // Lets a caller initialise the statics before the provider's onCreate has run in this
        // process; the lock keeps initAuthority to one run even under concurrent first calls.
        if (baseUri == null) {
            synchronized (ContentProviderStorage.class) {
                if (baseUri == null) {
                    initAuthority(context);
                }
            }
        }
        return baseUri.buildUpon().appendPath(name).appendPath(key).appendPath(type).build();
    }

    // Matches content://<authority>/<name>/<key>/<type>
    private static final int SHARED = 0x10000;

    /**
     * Reads preferences through the provider, one query per call, so each read reflects what the
     * provider holds at that moment.
     */
    public static class ProviderPreferenceStore implements PreferenceStore {

        private Context context;
        private String name;

        /**
         * Keeps the context and file name; both are used to build every URI and to reach the
         * content resolver.
         */
        public ProviderPreferenceStore(Context context, String name) {
            this.context = context;
            this.name = name;
        }

        @Override
        public SharedPreferences.Editor edit2() {
            return new ProviderEditor(context, name);
        }

        @Override
        public Map<String, ?> getAll() {
            // Results come from the "all" branch of query and are rebuilt from the type column.
            Cursor cursor = queryProvider(buildUri(context, name, "key", "all"));
            // A null cursor, from a missing provider client or a RemoteException, yields an empty
            // map.
            if (cursor == null) {
                return new HashMap<>();
            }
            Map<String, Object> map = new HashMap<>();
            try {
                while (cursor.moveToNext()) {
                    Object value;
                    // The type column decides which cursor getter restores the value's Java type.
                    String type = cursor.getString(2);
                    if ("string".equals(type)) {
                        value = cursor.getString(1);
                    } else if ("boolean".equals(type)) {
                        // Restores the 1/0 encoding used by the provider; for example 1 becomes
                        // true.
                        value = cursor.getInt(1) > 0;
                    } else if ("long".equals(type)) {
                        value = cursor.getLong(1);
                    } else if ("integer".equals(type)) {
                        value = cursor.getInt(1);
                    } else if ("float".equals(type)) {
                        value = cursor.getFloat(1);
                    } else {
                        throw new IllegalArgumentException("Unsupported type " + type);
                    }
                    // Column 0 holds the key written by the provider's first builder.add.
                    map.put(cursor.getString(0), value);
                }
                return map;
            } finally {
                // The cursor is closed on every exit, including the throw for an unknown type.
                CursorUtils.close(cursor);
            }
        }

        @Override
        public boolean getBoolean(String key, boolean defValue) {
            // A cursor exists only when the key is present; moveToFirst failing falls back to the
            // default as well.
            Cursor cursor = queryProvider(buildUri(context, name, key, "boolean"));
            if (cursor != null) {
                boolean value;
                if (cursor.moveToFirst()) {
                    value = cursor.getInt(0) > 0;
                } else {
                    value = defValue;
                }
                cursor.close();
                return value;
            }
            return defValue;
        }

        @Override
        public boolean contains(String key) {
            // Only the presence of a cursor matters here; its content is never read.
            Cursor cursor = queryProvider(buildUri(context, name, key, "type"));
            if (cursor != null) {
                cursor.close();
                return true;
            }
            return false;
        }

        @Override
        public long getLong(String key, long defValue) {
            // If the stored value is not a long, the provider's getLong call throws
            // ClassCastException, as SharedPreferences does.
            Cursor cursor = queryProvider(buildUri(context, name, key, "long"));
            if (cursor != null) {
                long l;
                if (cursor.moveToFirst()) {
                    l = cursor.getLong(0);
                } else {
                    l = defValue;
                }
                cursor.close();
                return l;
            }
            return defValue;
        }

        @Override
        public int getInt(String key, int defValue) {
            // The path segment must be "integer", matching the label the provider gives Integer
            // values.
            Cursor cursor = queryProvider(buildUri(context, name, key, "integer"));
            if (cursor != null) {
                int i;
                if (cursor.moveToFirst()) {
                    i = cursor.getInt(0);
                } else {
                    i = defValue;
                }
                cursor.close();
                return i;
            }
            return defValue;
        }

        @Override
        public String getString2(String key, String defValue) {
            // Returns the stored string even when it is null, since only an absent key gives
            // defValue.
            Cursor cursor = queryProvider(buildUri(context, name, key, "string"));
            if (cursor != null) {
                String s;
                if (cursor.moveToFirst()) {
                    s = cursor.getString(0);
                } else {
                    s = defValue;
                }
                cursor.close();
                return s;
            }
            return defValue;
        }

        @Override
        public Set<String> getStringSet(String key, Set<String> defValue) {
            // Sets are stored as a JSON array string, so they are read back through the "string"
            // type.
            Cursor cursor = queryProvider(buildUri(context, name, key, "string"));
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // A new set is filled from the stored value, so unparseable JSON returns an
                    // empty set, not the original default. An absent key leaves defValue untouched.
                    Set<String> set = new HashSet<>();
                    try {
                        // For example ["a","b"] becomes a HashSet of "a" and "b"; element order is
                        // not kept.
                        JSONArray array = new JSONArray(cursor.getString(0));
                        for (int i = 0; i < array.length(); i++) {
                            set.add(array.optString(i));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    defValue = set;
                }
                cursor.close();
            }
            return defValue;
        }

        /**
         * Returns null when no client can be acquired or the query throws RemoteException, which
         * callers treat like an absent key.
         */
        private Cursor queryProvider(Uri uri) {
            ContentResolver resolver = context.getContentResolver();
            // baseUri is already set here because every caller has just called buildUri while
            // building the argument.
            ContentProviderClient client = resolver.acquireContentProviderClient(baseUri);
            if (client == null) {
                return null;
            }
            Cursor cursor = null;
            try {
                // The client is released in finally whether or not the query succeeded.
                cursor = client.query(uri, null, null, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                client.release();
            }
            return cursor;
        }
    }

    /**
     * Collects changes in ContentValues and sends them to the provider in one insert, preceded by
     * one delete after clear().
     */
    public static class ProviderEditor implements SharedPreferences.Editor {

        /**
         * Package-private and set only by the private constructor, which edit2 calls.
         */
        Context context;
        String name;

        private ProviderEditor(Context context, String name) {
            this.context = context;
            this.name = name;
        }

        /**
         * When set, apply() sends the delete first, then any values queued in this editor.
         */
        private boolean cleared = false;
        /**
         * Accumulates every put and remove until apply; a later put on the same key replaces the
         * earlier one.
         */
        private ContentValues values = new ContentValues();

        @Override
        public void apply() {
            // The delete goes first so values queued after clear() are written into the emptied
            // file.
            if (cleared) {
                ContentResolver resolver = context.getContentResolver();
                resolver.delete(buildUri(context, name, "key", "type"), null, null);
            }
            // A clear with nothing queued sends only the delete; without a clear, the insert is
            // sent even when no values are queued.
            if (!cleared || values.size() > 0) {
                ContentResolver resolver = context.getContentResolver();
                resolver.insert(buildUri(context, name, "key", "type"), values);
            }
        }

        @Override
        public boolean commit() {
            // Returns true without any result from the provider.
            apply();
            return true;
        }

        /**
         * Stores the set as a JSON array string; for example {"x"} becomes ["x"], which
         * getStringSet parses back.
         */
        public ProviderEditor putStringSet2(String key, Set<String> values) {
            JSONArray array = new JSONArray();
            for (String value : values) {
                array.put(value);
            }
            // this.values is the queued ContentValues; the parameter of the same name is the set.
            this.values.put(key, array.toString());
            return this;
        }

        public ProviderEditor putString2(String key, String value) {
            values.put(key, value);
            return this;
        }

        public ProviderEditor putLong2(String key, long value) {
            values.put(key, value);
            return this;
        }

        public ProviderEditor putBoolean2(String key, boolean value) {
            values.put(key, value);
            return this;
        }

        public ProviderEditor putInt2(String key, int value) {
            values.put(key, value);
            return this;
        }

        public ProviderEditor putFloat2(String key, float value) {
            values.put(key, value);
            return this;
        }

        // A null value makes the provider remove the key.
        public ProviderEditor putNull(String key) {
            // Queues a null entry rather than dropping a key already put, so the provider removes
            // the key.
            values.putNull(key);
            return this;
        }

        @Override
        public SharedPreferences.Editor putBoolean(String key, boolean value) {
            // The interface overrides delegate to the typed variants, so both APIs fill the same
            // ContentValues.
            return putBoolean2(key, value);
        }

        @Override
        public SharedPreferences.Editor putFloat(String key, float value) {
            return putFloat2(key, value);
        }

        @Override
        public SharedPreferences.Editor putInt(String key, int value) {
            return putInt2(key, value);
        }

        @Override
        public SharedPreferences.Editor putLong(String key, long value) {
            return putLong2(key, value);
        }

        @Override
        public SharedPreferences.Editor putString(String key, String value) {
            return putString2(key, value);
        }

        @Override
        public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
            return putStringSet2(key, values);
        }

        @Override
        public SharedPreferences.Editor remove(String key) {
            // Removal is sent as a null value, which the provider's insert turns into
            // editor.remove.
            return putNull(key);
        }

        @Override
        public SharedPreferences.Editor clear() {
            // Clearing only sets a flag; nothing is sent until apply or commit.
            return markCleared();
        }

        /**
         * Values queued before or after this call are still sent after the delete.
         */
        public ProviderEditor markCleared() {
            cleared = true;
            return this;
        }
    }
}
