package lorriren.ui.feature.web;

import rx.functions.Func1;

/** Keeps the picked media that have a url. */
final class ResultConverter implements Func1<String, Boolean> {
    static final ResultConverter INSTANCE = new ResultConverter();

    @Override
    public Boolean call(String url) {
        return WebActivity.isNonNull(url);
    }
}
