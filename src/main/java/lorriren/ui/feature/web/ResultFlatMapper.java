package lorriren.ui.feature.web;

import java.util.List;

import rx.functions.Func1;

/** The picked media's urls as the json that the page's callback gets. */
final class ResultFlatMapper implements Func1<List<String>, String> {
    static final ResultFlatMapper INSTANCE = new ResultFlatMapper();

    @Override
    public String call(List<String> urls) {
        return WebActivity.toPickResultJson(urls);
    }
}
