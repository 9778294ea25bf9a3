/*
 * Function singleton that returns its argument after casting it to List; a non-List argument
 * throws ClassCastException.
 */
package app.moment.factory;

import java.util.List;

import io.reactivex.functions.Function;

public final class ListIdentity implements Function {
    public static final ListIdentity INSTANCE = new ListIdentity();

    private ListIdentity() {
    }

    @Override
    public final Object apply(Object list) {
        return (List) list;
    }
}
