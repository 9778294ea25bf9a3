package lorriren;

import rx.functions.Func1;

/** Gives the title that a list shows for one of its items. */
public interface TitleResolver extends Func1<Object, Object> {
}
