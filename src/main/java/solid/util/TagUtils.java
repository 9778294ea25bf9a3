package solid.util;

/**
 * a util class for L TAG
 */
public final class TagUtils {
    /**
     * Make a tag name specified by class names in the param
     * 
     * @param classes the class names to make a tag
     * @return the tag name
     */
    public static String make(final Class<?>... classes) {
        // Zero classes throws. One class gives its simple name. Several are joined with dots:
        // (Outer.class, Inner.class) gives "Outer.Inner". Anonymous classes contribute an empty
        // simple name.
        switch (classes.length) {
            case 0:
                throw new IllegalArgumentException("At least one class should be provided");

            case 1:
                return classes[0].getSimpleName();

            default:
                final StringBuilder builder = new StringBuilder();
                for (int i = 0; i < classes.length; ++i) {
                    if (i > 0) {
                        builder.append(".");
                    }
                    builder.append(classes[i].getSimpleName());
                }
                return builder.toString();
        }
    }

    private TagUtils() {
    }
}
