/*
 * Orders users by ascending id, with equal ids comparing as equal.
 */
package lorriren.util.functor;

import lorriren.model.data.User;

import java.util.Comparator;

final class ByIdComparator implements Comparator<User> {
    ByIdComparator() {
    }
    @Override
    public int compare(User lhs, User rhs) {
        return lhs.id == rhs.id?0:(lhs.id < rhs.id?-1:1);
    }
}
