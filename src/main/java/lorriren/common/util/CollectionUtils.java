package lorriren.common.util;

/**
 * The newer code's name for {@link solid.util.CollectionUtils}, whose helpers it inherits.
 */
public final class CollectionUtils extends solid.util.CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
