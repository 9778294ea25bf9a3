/*
 * Combiner that ignores both inputs and returns an empty string, turning each combined emission
 * into a bare tick for LocalMediaStore's monitoring stream.
 */
package app.asset.entry;

import io.reactivex.functions.BiFunction;

public final class EmptyStringCombiner implements BiFunction<String, String, String> {
    public static final EmptyStringCombiner INSTANCE = new EmptyStringCombiner();

    private EmptyStringCombiner() {
    }

    @Override
    public final String apply(String storeChange, String fileChange) {
        return "";
    }
}
