/*
 * Holds people and user arrays and converts them into a Pair of app-model lists, with a Person
 * from each NPeople and a User from each NUser. People ids can be skipped along the way, and
 * toList() simply calls toList(null), which skips nothing.
 */
package lorriren.model.api.response;

import androidx.core.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.Person;
import lorriren.model.data.User;

import java.util.ArrayList;
import java.util.List;

public final class NPeopleTargets {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NPeople[] peopleList;
    public NUser[] userList;

    public Pair<List<Person>, List<User>> toList() {
        // When PatchProxy has a replacement for this method, its Pair is returned instead.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3680, new Class[0], Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3680, new Class[0], Pair.class);
        } else {
            return toList(null);
        }
    }

    public Pair<List<Person>, List<User>> toList(List<Long> skipPeopleIdList) {
        if (PatchProxy.isSupport(new Object[]{skipPeopleIdList}, this, changeQuickRedirect, false, 3681, new Class[]{List.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{skipPeopleIdList}, this, changeQuickRedirect, false, 3681, new Class[]{List.class}, Pair.class);
        }
        // Both lists are created up front, so null or empty arrays produce empty lists rather than
        // null ones.
        List<Person> peopleList = new ArrayList<Person>();
        List<User> userList = new ArrayList<User>();

        if (this.peopleList != null && this.peopleList.length > 0) {
            if (skipPeopleIdList != null) {
                for (NPeople np : this.peopleList) {
                    // peopleId is boxed to Long for contains, which matches by equals; ids [5, 7]
                    // with skip list [7] produce a single Person, for id 5.
                    if (!skipPeopleIdList.contains(np.peopleId)) {
                        peopleList.add(np.toPeople());
                    }
                }
            } else {
                for (NPeople np : this.peopleList) {
                    peopleList.add(np.toPeople());
                }
            }
        }

        if (this.userList != null && this.userList.length > 0) {
            // Users are not filtered, because the skip list applies to people only.
            for (NUser n : this.userList) {
                userList.add(n.toUser());
            }
        }

        return Pair.create(peopleList, userList);
    }
}
