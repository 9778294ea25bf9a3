package lorriren;

import lorriren.model.api.Api;
import lorriren.model.api.response.NMobileCheckResponse;
import lorriren.model.api.response.NProfileTokenResponse;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The account requests of the number-binding scenes: each asks the server when subscribed, off the
 * main thread, and hands on the answer there, or the server's error for a refused one.
 */
public final class AccountApi {
    private static final AccountApi INSTANCE = new AccountApi();

    private AccountApi() {
    }

    public static AccountApi getInstance() {
        return INSTANCE;
    }

    private static Api api() {
        return (Api) App.getInstance().getBean(BeanKeys.BEAN_API);
    }

    /** Whether the number (without its country code) has an account, and its sign-ins. */
    public Observable<NMobileCheckResponse> checkMobile(String mobile, String countryCode) {
        return request(() -> ResponseUnwrapper.unwrap(api().checkMobile(mobile, countryCode)));
    }

    /** Signs in the social account that skips binding a number. */
    public Observable<NProfileTokenResponse> skipBindMobile(String skipToken) {
        return request(() -> ResponseUnwrapper.unwrap(api().skipBindMobile(skipToken)));
    }

    private static <T> Observable<T> request(java.util.concurrent.Callable<T> call) {
        return Observable.fromCallable(call).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
