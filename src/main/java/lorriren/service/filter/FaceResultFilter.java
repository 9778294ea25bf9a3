package lorriren.service.filter;

import rx.functions.Func1;

/**
 * Which changes of the library a screen reacts to. The library's change events carry no cause
 * (no face result apart from other changes), so each one passes.
 */
public class FaceResultFilter implements Func1<Object, Boolean> {
    @Override
    public Boolean call(Object change) {
        return true;
    }
}
