/*
 * Serializes reads and writes of user and contact records in the session database by handing each
 * one to a UserTable, together with the database that SessionDb returns at call time. Saves of
 * users and of contacts go through the base class's runInTransaction with a callback. Single-item
 * saves wrap the item in a one-element list and reuse the list path. Every public method is
 * synchronized on the DAO instance, so calls from different threads run one at a time.
 */
package lorriren.model.internal.dao;

import android.database.sqlite.SQLiteDatabase;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lorriren.model.data.User;
import lorriren.model.db.session.SessionDb;
import lorriren.model.db.session.UserTable;

import java.util.Collections;
import java.util.List;

import rx.functions.Action1;
import solid.util.Lists;

public final class UserDao extends AbsDao {
    private final SessionDb sessionDb;
    final UserTable userTable;

    public UserDao(SessionDb sessionDb) {
        this.sessionDb = sessionDb;
        // The table helper is created here and kept for the DAO's lifetime; the database itself is
        // fetched from sessionDb on each call, not cached.
        userTable = new UserTable();
    }

    @Nullable
    public synchronized User loadUser(long uid) {
        return userTable.findByUid(sessionDb.getDb(), uid);
    }

    public synchronized void saveUser(@NonNull User user) {
        // Collections.singletonList is immutable, so UserTable.saveUsers receives a list it cannot
        // add to or remove from.
        saveUsers(Collections.singletonList(user));
    }

    public synchronized void saveUsers(@NonNull final List<User> users) {
        runInTransaction(sessionDb.getDb(), new Action1<SQLiteDatabase>() {
            @Override
            public void call(SQLiteDatabase db) {
                userTable.saveUsers(db, users);
            }
        });
    }

    @NonNull
    public synchronized List<User> loadAllContacts() {
        return userTable.listContacts(sessionDb.getDb());
    }

    public synchronized void saveContact(@NonNull User contact) {
        // Unlike saveUser, this passes a newly built mutable list holding the one contact.
        saveContacts(Lists.newArrayList(contact));
    }

    public synchronized void saveContacts(@NonNull final List<User> contacts) {
        runInTransaction(sessionDb.getDb(), new Action1<SQLiteDatabase>() {
            @Override
            public void call(SQLiteDatabase db) {
                userTable.saveContacts(db, contacts);
            }
        });
    }

    public synchronized void removeContacts(List<Long> uids) {
        // Runs directly on the database, without the runInTransaction wrapper that the save
        // methods use.
        userTable.removeContacts(sessionDb.getDb(), uids);
    }
}
