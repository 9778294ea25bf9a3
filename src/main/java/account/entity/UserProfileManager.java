/*
 * Keeps the signed-in user's profile in SettingsStore and announces changes as strings on the
 * events subject. Reads never yield null: they fall back to Profile.INVALID. Writes go through
 * updateProfile. It rejects null or invalid profiles, and profiles with empty JSON, by throwing a
 * ClientException before anything is saved. logout clears the token and profile and then emits
 * "logout". A successful update emits "updateProfile". Because events is a BehaviorSubject, a
 * subscriber that arrives later first receives the latest of these strings.
 */
package account.entity;

import android.text.TextUtils;

import app.error.ClientException;
import app.error.EpException;
import app.prefs2.SettingKey;
import app.prefs2.SettingsStore;

import cn.lorriren.user.domain.entity.Profile;

import com.google.gson.JsonSyntaxException;

import io.reactivex.subjects.BehaviorSubject;

public class UserProfileManager {
    public static BehaviorSubject<String> events = BehaviorSubject.create();

    /**
     * Never returns null: it falls back to Profile.INVALID when the store yields null or throws
     * JsonSyntaxException.
     */
    public static Profile getProfile() {
        Profile profile = Profile.INVALID;

        try {
            Profile p = SettingsStore.getInstance().getProfile(Profile.class);
            if (p != null) {
                profile = p;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return profile;
    }

    /** The signed-in user's profile, as getProfile gives it. */
    public static Profile currentUser() {
        return getProfile();
    }

    public static void logout() {
        SettingsStore.getInstance().clearAccessToken();
        SettingsStore.getInstance().clearProfile();
        // The store is cleared before the event is emitted, so listeners react only after the
        // stored data is gone.
        events.onNext("logout");
    }

    /**
     * A null profile gets its own "profile is null" message here. Anything else goes to
     * updateProfile, so a valid profile is also saved and announced.
     */
    public static void requireValid(Profile p) throws EpException {
        if (p == null) {
            throw ClientException.profileEmptyOnLogin("profile is null");
        }

        updateProfile(p);
    }

    public static void updateProfile(Profile p) throws EpException {
        // The null check short-circuits first, so isInValid and toJson are never called on null.
        if (p == null || p.isInValid() || TextUtils.isEmpty(p.toJson())) {
            throw ClientException.profileEmptyOnLogin("profile is invalid: " + p);
        }

        SettingsStore.getInstance().saveProfile(p, p.id);
        // Zero is treated as "no membership date": a MEMBER_TILL value stored earlier is left
        // unchanged rather than reset.
        if (p.memberTill != 0L) {
            SettingsStore.getInstance().prefs.putLong(SettingKey.MEMBER_TILL, p.memberTill);
        }

        events.onNext("updateProfile");
    }
}
