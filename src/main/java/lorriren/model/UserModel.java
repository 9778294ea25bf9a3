/*
 * Serves user and contact records from three layers: an in-memory LRU cache of 64 users keyed by
 * id, a session database reached through UserDao, and the remote Api. Most operations come as a
 * blocking Sync method plus an Observable wrapper that runs it via ObservableUtils.async. Reads
 * try memory, then the database, then the server, and copy each hit back into the faster layers.
 * Writes go to the database and then to memory. Stream, profile and contact-relation calls go to
 * the Api, and the profile call also stores the server result as a contact.
 */
package lorriren.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import android.util.Log;
import android.util.LruCache;

import lorriren.model.api.Api;
import lorriren.model.api.request.AvatarMultipartOutput;
import lorriren.model.api.response.NPagination;
import lorriren.model.api.response.NStream;
import lorriren.model.api.response.NStreamsResponse;
import lorriren.model.api.response.NUser;
import lorriren.model.api.response.NUserProfile;
import lorriren.model.api.response.NUserProfileResponse;
import lorriren.model.data.StreamEntry;
import lorriren.model.data.User;
import lorriren.model.db.session.SessionDb;
import lorriren.model.internal.dao.UserDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;

import solid.infrastructure.AbsBean;
import solid.rx.ObservableUtils;
import solid.util.PreconditionUtils;

public class UserModel extends AbsBean implements IModel {
    private static final String TAG = "UserModel";
    final Api api;
    final UserDao userDao;
    /**
     * Shared by every method below, so any write or removal in the database is mirrored here to
     * keep later memory hits consistent with the DAO.
     */
    final LruCache<Long, User> userMemoryCache;

    public UserModel(Api api, SessionDb db) {
        this.api = api;
        this.userDao = new UserDao(db);
        this.userMemoryCache = new LruCache<>(64);
    }

    public Observable<User> loadUser(final long uid) {
        return ObservableUtils.async(new Func0<User>() {
            @Override
            public User call() {
                return loadUserSync(uid);
            }
        });
    }

    /**
     * On a miss in both memory and database, the server user is put in the cache and also saved,
     * so the next call for the same uid is answered from memory.
     */
    public User loadUserSync(long uid) {
        // Called through loadUser, this body already runs inside ObservableUtils.async; direct
        // callers must arrange the same.
        PreconditionUtils.checkOnAsyncThread();

        User user = userMemoryCache.get(uid);
        if (user == null) {
            user = userDao.loadUser(uid);
            if (user != null) {
                userMemoryCache.put(uid, user);
            } else {
                user = api.getUser(uid).data.toUser();
                userMemoryCache.put(uid, user);
                userDao.saveUser(user);
            }
        }
        return user;
    }

    /**
     * Touches neither the network nor the thread check, so it returns null when the user is in
     * neither memory nor the database; a database hit is cached under user.id.
     */
    @Nullable
    public User loadUserFromCache(long uid) {
        User user = userMemoryCache.get(uid);
        if (user == null) {
            user = userDao.loadUser(uid);
            if (user != null) {
                userMemoryCache.put(user.id, user);
            }
        }
        return user;
    }

    public Observable<List<User>> loadUserList(final List<Long> uidList) {
        return ObservableUtils.async(new Func0<List<User>>() {
            @Override
            public List<User> call() {
                return loadUserListSync(uidList);
            }
        });
    }

    /**
     * Result order follows uidList, and ids found in no layer are logged and skipped, so the list
     * can be shorter than the input. Example: for [1, 2], with 1 cached and 2 only on the server,
     * 1 is taken from memory, and 2 is fetched, cached and saved. A repeated id after its first
     * fetch is then served from memory.
     */
    public List<User> loadUserListSync(@NonNull List<Long> uidList) {
        PreconditionUtils.checkOnAsyncThread();

        List<User> userList = new ArrayList<>();
        for (Long uid : uidList) {
            User user = userMemoryCache.get(uid);
            if (user != null) {
                userList.add(user);
                continue;
            }

            user = userDao.loadUser(uid);
            if (user != null) {
                userList.add(user);
                userMemoryCache.put(uid, user);
                continue;
            }

            user = api.getUser(uid).data.toUser();
            if (user != null) {
                userList.add(user);
                userMemoryCache.put(uid, user);
                userDao.saveUser(user);
                continue;
            }

            Log.e(TAG, "failed to load user: " + uid);
        }

        return userList;
    }

    public Observable<List<User>> loadAllUser() {
        return ObservableUtils.async(new Func0<List<User>>() {
            @Override
            public List<User> call() {
                return loadAllUserSync();
            }
        });
    }

    /**
     * Reads through loadAllContacts, exactly as loadAllContactSync does, and warms the cache with
     * every returned user.
     */
    public List<User> loadAllUserSync() {
        PreconditionUtils.checkOnAsyncThread();

        List<User> userList = userDao.loadAllContacts();
        for (User user : userList) {
            userMemoryCache.put(user.id, user);
        }
        return userList;
    }

    /**
     * Single-user saves reuse the list path with a one-element list, so caching and persistence
     * follow the same rules.
     */
    public Observable<Void> saveUser(@NonNull final User user) {
        return saveUserList(Collections.singletonList(user));
    }

    public void saveUserSync(@NonNull User user) {
        saveUserListSync(Collections.singletonList(user));
    }

    public Observable<Void> saveUserList(@NonNull final List<User> userList) {
        return ObservableUtils.async(new Func0<Void>() {
            @Override
            public Void call() {
                saveUserListSync(userList);
                return null;
            }
        });
    }

    /**
     * The database is written before memory, so if saveUsers throws, the cache keeps its previous
     * entries.
     */
    public void saveUserListSync(@NonNull List<User> userList) {
        PreconditionUtils.checkOnAsyncThread();

        userDao.saveUsers(userList);
        for (User user : userList) {
            userMemoryCache.put(user.id, user);
        }
    }

    public Observable<List<User>> loadAllContact() {
        return ObservableUtils.async(new Func0<List<User>>() {
            @Override
            public List<User> call() {
                return loadAllContactSync();
            }
        });
    }

    public List<User> loadAllContactSync() {
        PreconditionUtils.checkOnAsyncThread();

        List<User> userList = userDao.loadAllContacts();
        for (User user : userList) {
            userMemoryCache.put(user.id, user);
        }
        return userList;
    }

    public Observable<Void> saveContact(@NonNull User user) {
        return saveContactList(Collections.singletonList(user));
    }

    public Observable<Void> saveContactList(@NonNull final List<User> contactList) {
        return ObservableUtils.async(new Func0<Void>() {
            @Override
            public Void call() {
                saveContactListSync(contactList);
                return null;
            }
        });
    }

    /**
     * Same order as saveUserListSync, but stored through saveContacts.
     */
    public void saveContactListSync(@NonNull final List<User> contactList) {
        PreconditionUtils.checkOnAsyncThread();

        userDao.saveContacts(contactList);
        for (User user : contactList) {
            userMemoryCache.put(user.id, user);
        }
    }

    public Observable<Void> removeContactList(final List<Long> uidList) {
        return ObservableUtils.async(new Func0<Void>() {
            @Override
            public Void call() {
                removeContactListSync(uidList);
                return null;
            }
        });
    }

    /**
     * Evicting from memory makes a later loadUserSync for these ids re-read the database, or fall
     * through to the server, instead of returning the removed entry.
     */
    public void removeContactListSync(List<Long> uidList) {
        PreconditionUtils.checkOnAsyncThread();

        userDao.removeContacts(uidList);
        for (Long uid : uidList) {
            userMemoryCache.remove(uid);
        }
    }

    public Observable<Void> updateUserAccessTime(final List<User> userList) {
        return ObservableUtils.async(new Func0<Void>() {
            @Override
            public Void call() {
                // One timestamp is taken for the whole batch, so every user in the list gets the
                // same accessTime.
                long accessTime = System.currentTimeMillis();
                for (User user : userList) {
                    // The passed User objects are changed in place and then cached, so the cache
                    // holds these same instances.
                    user.accessTime = accessTime;
                    userMemoryCache.put(user.id, user);
                }
                userDao.saveUsers(userList);
                return null;
            }
        });
    }

    /**
     * Server response becomes the current user in memory, in the database and in AppModel's
     * profile; the Observable emits the same file it was given.
     */
    public Observable<File> updateUserAvatar(@NonNull final File file, @NonNull final AppModel model) {
        return ObservableUtils.async(new Func0<File>() {
            @Override
            public File call() {
                NUser nUser = api.updateAvatar(new AvatarMultipartOutput(file)).data;
                User user = nUser.toUser();
                userMemoryCache.put(user.id, user);
                userDao.saveUser(user);
                model.updateProfileUser(user);
                return file;
            }
        });
    }

    public Observable<NUserProfile> loadUserProfile(final long uid) {
        return ObservableUtils.async(new Observable.OnSubscribe<NUserProfile>() {
            @Override
            public void call(Subscriber<? super NUserProfile> subscriber) {
                // emit the locally stored profile first, then the fresh one from the server
                User user = userDao.loadUser(uid);
                if (user != null) {
                    // Wraps the stored User in an NUserProfile, copying its isContact flag so the
                    // first emission looks like a server profile.
                    NUserProfile nUserProfile = new NUserProfile();
                    nUserProfile.user = new NUser(user);
                    nUserProfile.isContact = user.isContact;
                    subscriber.onNext(nUserProfile);
                }

                NUserProfileResponse response = api.getUserProfile(uid);
                // The server profile is saved as a contact through toContact but is not put into
                // userMemoryCache, so a cached entry for uid stays as it was.
                User user1 = response.data.toContact();
                userDao.saveContact(user1);
                subscriber.onNext(response.data);
                // Emits one value when the database has no entry for uid, and two otherwise; a
                // failing Api call happens after any local emission.
                subscriber.onCompleted();
            }
        });
    }

    public Observable<Pair<List<StreamEntry>, NPagination>> loadUserStream(final long uid) {
        return ObservableUtils.async(new Func0<Pair<List<StreamEntry>, NPagination>>() {
            @Override
            public Pair<List<StreamEntry>, NPagination> call() {
                // First page of up to 50 entries; the pagination is returned with the list so the
                // caller can request later pages through loadMoreUserStream.
                NStreamsResponse response = api.getUserSelfStreams(uid, 50);
                List<StreamEntry> streams = new ArrayList<>();
                for (NStream stream : response.data) {
                    streams.add(new StreamEntry(stream));
                }

                return Pair.create(streams, response.pagination);
            }
        });
    }

    public Observable<Pair<List<StreamEntry>, NPagination>> loadMoreUserStream(final long uid, final String prev) {
        return ObservableUtils.async(new Func0<Pair<List<StreamEntry>, NPagination>>() {
            @Override
            public Pair<List<StreamEntry>, NPagination> call() {
                // Same conversion as loadUserStream, with prev passed as an extra argument to get
                // the page that follows it.
                NStreamsResponse response = api.getUserSelfStreams(uid, 50, prev);
                List<StreamEntry> streams = new ArrayList<>();
                for (NStream stream : response.data) {
                    streams.add(new StreamEntry(stream));
                }
                return Pair.create(streams, response.pagination);
            }
        });
    }

    public Observable<Void> addUserToContact(final long userId) {
        return ObservableUtils.async(new Func0<Void>() {
            @Override
            public Void call() {
                // Only the server is told; local contact rows and the cache are not changed here,
                // and success emits null.
                api.request(userId, "");
                return null;
            }
        });
    }

    public Observable<Void> removeUserFromContact(final long userId) {
        return ObservableUtils.async(new Func0<Void>() {
            @Override
            public Void call() {
                // Server-only removal; removeContactList handles the local copies separately.
                api.delete(userId);
                return null;
            }
        });
    }

    public Observable<Void> remarkContact(final long userId, final String remark) {
        return ObservableUtils.async(new Func0<Void>() {
            @Override
            public Void call() {
                // The remark is sent only to the server, so cached and stored users keep their old
                // values until reloaded.
                api.setScreenName(userId, remark);
                return null;
            }
        });
    }
}
