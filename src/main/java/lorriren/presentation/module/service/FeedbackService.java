package lorriren.presentation.module.service;

import com.alibaba.android.arouter.facade.template.IProvider;

import lorriren.Observable3;

public interface FeedbackService extends IProvider {

    /**
     * The flag is reported through an Observable3 rather than as a direct return value.
     */
    Observable3<Boolean> hasNewMessage();

}
