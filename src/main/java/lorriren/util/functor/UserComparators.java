/*
 * Exposes a shared comparator that orders users by ascending id.
 */
package lorriren.util.functor;

import lorriren.model.data.User;

import java.util.Comparator;

public final class UserComparators {
    public static Comparator<User> byId = new ByIdComparator();
}
