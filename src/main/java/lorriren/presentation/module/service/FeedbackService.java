package lorriren.presentation.module.service;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.Observable;

public interface FeedbackService extends IProvider {

    /**
     * The flag is reported through an Observable rather than as a direct return value.
     */
    Observable<Boolean> hasNewMessage();

}
