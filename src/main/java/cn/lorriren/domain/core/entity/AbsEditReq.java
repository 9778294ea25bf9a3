package cn.lorriren.domain.core.entity;

/**
 * An edit of one kind of item: apply changes the item in memory and says whether it changed,
 * describe tells the rest of the program what was done (null when nobody is told).
 */
public interface AbsEditReq<T> {
    Change describe();

    boolean apply(T item);
}
