package lorriren.sns;

import rx.functions.Action1;

/** Shows each share result that reaches the QQ redirect screen as its toast. */
final class ShareResultListener implements Action1<Integer> {
    private final QQRedirectActivity activity;

    ShareResultListener(QQRedirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Integer result) {
        activity.showShareResultToast(result);
    }
}
