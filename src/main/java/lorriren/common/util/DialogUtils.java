package lorriren.common.util;

/**
 * The newer code's name for {@link solid.util.DialogUtils}, whose helpers it inherits.
 */
public final class DialogUtils extends solid.util.DialogUtils {

    private DialogUtils() {
    }
}
