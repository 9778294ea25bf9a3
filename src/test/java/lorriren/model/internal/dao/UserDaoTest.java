/*
 * Stores a plain user and a contact through UserDao on a session database and reads them back. It
 * covers the user by id with display name and pinyin intact, the contact in the contact list until
 * it is removed, and an unknown id as null.
 */
package lorriren.model.internal.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import lorriren.model.data.User;
import lorriren.model.db.session.SessionDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

    @Test
    public void usersAndContactsAreStoredInTheSessionDatabaseAndFoundAgain() {
        SessionDb db = new SessionDb(RuntimeEnvironment.getApplication(), 40, 42);
        UserDao dao = new UserDao(db);
        User user = new User(7);
        user.name = "Li Lei";
        user.namePinyin = new String[]{"li", "lei"};
        user.gender = 1;
        dao.saveUser(user);
        User contact = new User(8);
        contact.name = "Han Meimei";
        contact.isContact = true;
        dao.saveContact(contact);

        User found = dao.loadUser(7);
        assertEquals("Li Lei", found.getShowName());
        assertArrayEquals(new String[]{"li", "lei"}, found.namePinyin);
        // saveUser leaves isContact false, so user 7 must not appear in the contact list checked
        // next.
        assertFalse(found.isContact);
        // The comparison uses User equality: the loaded contact must equal the object that was
        // saved.
        assertEquals(Collections.singletonList(contact), dao.loadAllContacts());

        dao.removeContacts(Arrays.asList(8L));
        assertTrue(dao.loadAllContacts().isEmpty());
        assertNull(dao.loadUser(99));
        db.close();
    }
}
