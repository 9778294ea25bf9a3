/*
 * Singleton RxJava Predicate that logs each throwable through PreviewBigImgView.logError and
 * always returns true, so every error passes.
 */
package app.preview.detail;

import cn.lorriren.presentation.ui.preview.PreviewBigImgView;

import io.reactivex.functions.Predicate;

public final class ThrowableFilter implements Predicate {
    public static final ThrowableFilter INSTANCE = new ThrowableFilter();

    private ThrowableFilter() {
    }

    @Override
    public final boolean test(Object throwable) throws Exception {
        PreviewBigImgView.logError((Throwable) throwable);
        return true;
    }
}
