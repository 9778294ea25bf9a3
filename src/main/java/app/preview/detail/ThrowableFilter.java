package app.preview.detail;

import cn.lorriren.presentation.ui.preview.PreviewBigImgView;

import v.a.w.j;

public final class ThrowableFilter implements j {
    public static final ThrowableFilter INSTANCE = new ThrowableFilter();

    private ThrowableFilter() {
    }

    @Override
    public final boolean a(Object throwable) throws Exception {
        PreviewBigImgView.logError((Throwable) throwable);
        return true;
    }
}
