/*
 * An ARouter-suppliable contract with a single void call that needs only a Context.
 */
package lorriren.presentation.module.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface GioneeKidsService extends IProvider  {
    void gotoKidsMosaicActivity(Context context);
}
