/*
 * RxJava function that ignores its input and returns an immutable one-element list holding the
 * stored AssetsEditReq; AssetEditUseCase maps through it.
 */
package app.domain.usecase;

import cn.lorriren.domain.core.entity.AssetsEditReq;

import java.util.Collections;

import io.reactivex.functions.Function;

public final class SingletonListMapper implements Function {
    private final AssetsEditReq req;

    @Override
    public final Object apply(Object obj) {
        return Collections.singletonList(this.req);
    }

    public SingletonListMapper(AssetsEditReq assetsEditReq) {
        this.req = assetsEditReq;
    }
}
