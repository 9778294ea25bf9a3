package lorriren.model;

import lorriren.model.api.response.NFilterInfo;

/**
 * The online filters the server offers, as its settings send them (each one's sample picture is its
 * cover). A screen counts them from 1: index i is filters[i - 1], and 0 is the photo as it is.
 */
public class FilterConfig {
    public NFilterInfo[] filters;

    /** The index of the filter of this name; the first filter's (1) when none has it. */
    public int indexOf(String name) {
        for (int i = 0; i < filters.length; i++) {
            if (filters[i].name.equals(name)) {
                return i + 1;
            }
        }
        return 1;
    }
}
