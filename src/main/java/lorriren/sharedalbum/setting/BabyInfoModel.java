package lorriren.sharedalbum.setting;

import android.text.TextUtils;

import lorriren.AccountManager;
import lorriren.ResponseUnwrapper;
import lorriren.TimeUtils;
import lorriren.model.data.Stream;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The baby info of one stream, read from and saved to the server (the local stream table keeps
 * none). Both calls run on the io scheduler.
 */
class BabyInfoModel {
    private final long streamId;
    private final int maxNameLength;

    BabyInfoModel(long streamId, int maxNameLength) {
        this.streamId = streamId;
        this.maxNameLength = maxNameLength;
    }

    /** The stream as the server has it, with its baby info. */
    Observable<Stream> load() {
        return Observable.fromCallable(() -> ResponseUnwrapper.unwrap(AccountManager.api().getStream(streamId)).data.toStream())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends the baby's name, birthday and gender (1 boy, 2 girl); true once the server took them.
     * A missing or too long name fails with the reason, which the screen shows.
     */
    Observable<Boolean> save(String name, long birthday, int gender) {
        return Observable.fromCallable(() -> {
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("请输入宝宝的名字");
            }
            if (name.length() > maxNameLength) {
                throw new IllegalArgumentException("宝宝的名字不能超过" + maxNameLength + "个字");
            }
            ResponseUnwrapper.unwrap(AccountManager.api().updateBabyInfo(streamId, name, TimeUtils.fromMillis(birthday), gender));
            return true;
        }).subscribeOn(Schedulers.io());
    }
}
