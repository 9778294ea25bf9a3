/*
 * Singleton RxJava error consumer that casts each value to Throwable and reports it through
 * Logger2.errorReport under the tag "MyProfileViewModel".
 */
package app.settings;

import app.util3.Logger2;

import io.reactivex.functions.Consumer;

public final class MyProfileErrorConsumer implements Consumer {
    public static final MyProfileErrorConsumer INSTANCE = new MyProfileErrorConsumer();

    private MyProfileErrorConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        Logger2.errorReport("MyProfileViewModel", (Throwable) obj);
    }
}
