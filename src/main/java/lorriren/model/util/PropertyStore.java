/*
 * Typed key-value settings store over SharedPreferences with an in-memory cache. Each setting is
 * an IProperty that gives its type, key, default and whether it is persisted. A getter checks the
 * type and returns the cached value if there is one. Otherwise it reads the preference, or only
 * the default for non-persisted settings, and caches the result. Setters update the cache first
 * and, for persisted settings, write the preference asynchronously with apply(). Object settings
 * pass through a Stringer that converts them to and from a preference string.
 */
package lorriren.model.util;

import android.content.SharedPreferences;
import androidx.collection.ArrayMap;

import lorriren.model.data.AppUpdateInfo;
import lorriren.model.data.Profile;
import lorriren.model.data.User;

import solid.util.PreconditionUtils;

public class PropertyStore {
    /**
     * Converts an object type to and from the string kept in preferences; readFromString may
     * receive null when nothing is stored and the default is null.
     */
    interface Stringer<T> {
        String writeToString(T t); // to Prefs string
        T readFromString(String string); // from Prefs string
    }

    private static Stringer<UriTemplate> sUriTemplateStringer = new Stringer<UriTemplate>() {
        @Override
        public String writeToString(UriTemplate t) {
            return t.getTemplate();
        }

        @Override
        public UriTemplate readFromString(String string) {
            // A missing stored string yields null rather than a template built from nothing.
            if (string == null) {
                return null;
            }
            return new UriTemplate(string);
        }
    };

    private static Stringer<User> sUserStringer = new Stringer<User>() {
        @Override
        public String writeToString(User object) {
            return object.toJson();
        }

        @Override
        public User readFromString(String string) {
            // Any Throwable from parsing gives null instead of propagating, so a corrupt stored
            // user reads as absent.
            User object = null;
            try {
                object = User.fromJson(string);
            } catch (Throwable ignored) {
            }
            return object;
        }
    };

    private static Stringer<Profile> sProfileStringer = new Stringer<Profile>() {
        @Override
        public String writeToString(Profile object) {
            return object.toJson();
        }

        @Override
        public Profile readFromString(String string) {
            // Same rule as for users: a profile that fails to parse reads as null.
            Profile object = null;
            try {
                object = Profile.fromJson(string);
            } catch (Throwable ignored) {
            }
            return object;
        }
    };

    private static Stringer<AppUpdateInfo> sAppUpdateInfoStringer = new Stringer<AppUpdateInfo>() {
        @Override
        public String writeToString(AppUpdateInfo object) {
            return object.toJson();
        }

        @Override
        public AppUpdateInfo readFromString(String string) {
            AppUpdateInfo object = null;
            try {
                object = AppUpdateInfo.fromJson(string);
            } catch (Throwable ignored) {
            }
            return object;
        }
    };

    /**
     * Backing preferences; only persisted properties are read from or written to it.
     */
    private SharedPreferences pref;

    public PropertyStore(SharedPreferences pref) {
        this.pref = pref;
    }

    /**
     * The cache is keyed by property key alone, so keys must be unique across all properties. Two
     * properties sharing a key with different types would share an entry and fail the cast in a
     * getter. A cached null counts as absent, so it is read again on every get.
     */
    private ArrayMap<String, Object> cachePropertyMap = new ArrayMap<>();

    public boolean getBooleanProperty(IProperty property) {
        PreconditionUtils.checkArgument(property.type() == PropertyType.Boolean);
        // A cache hit returns without touching preferences. defValue must be a Boolean, because it
        // serves both as the preference default and as the non-persisted value.
        Boolean b = (Boolean) cachePropertyMap.get(property.key());
        if (b == null) {
            if (property.supportPersist()) {
                b = pref.getBoolean(property.key(), (Boolean) property.defValue());
            } else {
                b = (Boolean) property.defValue();
            }
            // The value is cached even when it came only from the default, so a non-persisted
            // property keeps returning it until a setter or removeProperty changes it.
            cachePropertyMap.put(property.key(), b);
        }
        return b;
    }

    public void setBooleanProperty(IProperty property, boolean value) {
        PreconditionUtils.checkArgument(property.type() == PropertyType.Boolean);
        // The cache changes before the write, so a get right after this returns the new value even
        // though apply() finishes the disk write later.
        cachePropertyMap.put(property.key(), value ? Boolean.TRUE : Boolean.FALSE);
        if (property.supportPersist()) {
            pref.edit()
                    .putBoolean(property.key(), value)
                    .apply();
        }
    }

    public int getIntProperty(IProperty property) {
        PreconditionUtils.checkArgument(property.type() == PropertyType.Integer);
        Integer i = (Integer) cachePropertyMap.get(property.key());
        if (i == null) {
            if (property.supportPersist()) {
                // defValue must be an Integer here, just as the Long and String getters below need
                // a Long and a String default.
                i = pref.getInt(property.key(), (Integer) property.defValue());
            } else {
                i = (Integer) property.defValue();
            }
            cachePropertyMap.put(property.key(), i);
        }
        return i;
    }

    public void setIntProperty(IProperty property, int value) {
        PreconditionUtils.checkArgument(property.type() == PropertyType.Integer);
        cachePropertyMap.put(property.key(), value);
        if (property.supportPersist()) {
            pref.edit()
                    .putInt(property.key(), value)
                    .apply();
        }
    }

    public long getLongProperty(IProperty property) {
        PreconditionUtils.checkArgument(property.type() == PropertyType.Long);
        Long l = (Long) cachePropertyMap.get(property.key());
        if (l == null) {
            if (property.supportPersist()) {
                l = pref.getLong(property.key(), (Long) property.defValue());
            } else {
                l = (Long) property.defValue();
            }
            cachePropertyMap.put(property.key(), l);
        }
        return l;
    }

    public void setLongProperty(IProperty property, long value) {
        PreconditionUtils.checkArgument(property.type() == PropertyType.Long);
        cachePropertyMap.put(property.key(), value);
        if (property.supportPersist()) {
            pref.edit()
                    .putLong(property.key(), value)
                    .apply();
        }
    }

    public String getStringProperty(IProperty property) {
        PreconditionUtils.checkArgument(property.type() == PropertyType.String);
        String object = (String) cachePropertyMap.get(property.key());
        if (object == null) {
            if (property.supportPersist()) {
                object = pref.getString(property.key(), (String) property.defValue());
            } else {
                object = (String) property.defValue();
            }
            cachePropertyMap.put(property.key(), object);
        }
        return object;
    }

    public void setStringProperty(IProperty property, String value) {
        PreconditionUtils.checkArgument(property.type() == PropertyType.String);
        cachePropertyMap.put(property.key(), value);
        if (property.supportPersist()) {
            pref.edit()
                    .putString(property.key(), value)
                    .apply();
        }
    }

    /**
     * Templates are stored as their template string, so the property's default must be given in
     * that string form.
     */
    public UriTemplate getUriTemplate(IProperty property) {
        PreconditionUtils.checkArgument(property.type() == PropertyType.UriTemplate);
        return getObjectProperty(property, sUriTemplateStringer);
    }

    public void setUriTemplate(IProperty property, UriTemplate value) {
        PreconditionUtils.checkArgument(property.type() == PropertyType.UriTemplate);
        setObjectProperty(property, value, sUriTemplateStringer);
    }

    public User getUserProperty(IProperty property) {
        PreconditionUtils.checkArgument(property.type() == PropertyType.User);
        return getObjectProperty(property, sUserStringer);
    }

    public void setUserProperty(IProperty property, User value) {
        PreconditionUtils.checkArgument(property.type() == PropertyType.User);
        setObjectProperty(property, value, sUserStringer);
    }

    public Profile getProfileProperty(IProperty property) {
        PreconditionUtils.checkArgument(property.type() == PropertyType.Profile);
        return getObjectProperty(property, sProfileStringer);
    }

    public void setProfileProperty(IProperty property, Profile value) {
        PreconditionUtils.checkArgument(property.type() == PropertyType.Profile);
        setObjectProperty(property, value, sProfileStringer);
    }

    /**
     * Clears both the cache and the stored value, so the next get returns the property's default.
     */
    public void removeProperty(IProperty property) {
        cachePropertyMap.remove(property.key());
        if (property.supportPersist()) {
            pref.edit().remove(property.key()).apply();
        }
    }

    private <T> T getObjectProperty(IProperty property, Stringer<T> stringer) {
        // The cast is unchecked; it holds because each public caller checks the PropertyType
        // before passing the matching Stringer.
        T t = (T) cachePropertyMap.get(property.key());
        if (t == null) {
            if (property.supportPersist()) {
                // For object types, defValue is the serialized string and goes through the same
                // Stringer as a stored value. Example: a non-persisted UriTemplate property with
                // default "x" returns new UriTemplate("x") and caches that object.
                t = stringer.readFromString(pref.getString(property.key(), (String) property.defValue()));
            } else {
                t = stringer.readFromString((String) property.defValue());
            }
            cachePropertyMap.put(property.key(), t);
        }
        return t;
    }

    private <T> void setObjectProperty(IProperty property, T value, Stringer<T> stringer) {
        // The object itself is cached; only the persisted copy is serialized through the Stringer.
        cachePropertyMap.put(property.key(), value);
        if (property.supportPersist()) {
            pref.edit()
                    .putString(property.key(), stringer.writeToString(value))
                    .apply();
        }
    }

    /**
     * Declares which typed accessor a property must be used with; each accessor checks this before
     * reading or writing.
     */
    public enum PropertyType {
        Boolean,
        Integer,
        Long,
        String,
        User,
        Profile,
        UriTemplate, AppUpdateInfo
    }

    /**
     * Describes one setting. key() names both the cache entry and the preference. defValue() must
     * match type(), and for the object types it is their string form.
     */
    public interface IProperty {
        PropertyType type();

        Object defValue();

        String key();

        boolean supportPersist();
    }

}
