package lorriren.common.util;

/** Something that stands for an id of type T, such as the album or person whose media a screen shows. */
public interface IdProvider<T> {
}
