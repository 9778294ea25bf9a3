package lorriren.common.util;

/**
 * The newer code's name for {@link solid.util.NumberUtils}, whose helpers it inherits.
 */
public final class MathUtils extends solid.util.NumberUtils {

    private MathUtils() {
    }
}
