/*
 * Splits comma-separated text into trimmed, non-blank items through one lazily created shared
 * instance.
 */
package net.torsara;

import java.util.ArrayList;
import java.util.List;

import common.util.CommonUtils;

public class CommaListParser {

    public static volatile CommaListParser instance;

    /**
     * Double-checked locking on the volatile field creates only one instance even when threads
     * race.
     */
    public static CommaListParser getInstance() {
        if (instance == null) {
            synchronized (CommaListParser.class) {
                if (instance == null) {
                    instance = new CommaListParser();
                }
            }
        }
        return instance;
    }

    /**
     * Splits a comma-separated list and returns the trimmed items, skipping empty ones.
     */
    public final List<String> splitList(String field) {
        ArrayList<String> entries = new ArrayList<>();
        if (CommonUtils.GeneralUtilsKt.isNullOrEmptyString(field)) {
            return entries;
        }

        // E.g. " a, ,b," gives ["a", "b"]: the whitespace-only item fails the trim check and is
        // dropped.
        String[] splitted = field.split(",");
        for (String item : splitted) {
            if (!CommonUtils.GeneralUtilsKt.isNullOrEmptyString(item.trim())) {
                entries.add(item.trim());
            }
        }
        return entries;
    }
}
