package lorriren.model;

/**
 * The online filters the server offers, as it sends them. A screen counts them from 1: index i is
 * filters[i - 1], and 0 is the photo as it is.
 */
public class FilterConfig {
    public Filter[] filters;

    /** The index of the filter of this name; the first filter's (1) when none has it. */
    public int indexOf(String name) {
        for (int i = 0; i < filters.length; i++) {
            if (filters[i].name.equals(name)) {
                return i + 1;
            }
        }
        return 1;
    }

    public static class Filter {
        public String name;
        /** 1 when applying the filter again may give another result. */
        public int redo;
        /** Shown while the filter first runs; may be empty. */
        public String guide;
        /** The address of the filter's sample picture. */
        public String icon;
    }
}
