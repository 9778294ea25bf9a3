package lorriren.stream.setting;

import androidx.fragment.app.FragmentActivity;

import lorriren.ServiceLocator2;
import lorriren.model.data.Stream;
import lorriren.presentation.module.service.StreamService;
import rx.functions.Action1;

/** The stream's QR-code share: a tap opens the stream's invite QR code through the stream module's service. */
public final class ShareAction {
    private ShareAction() {
    }

    public static Action1<Void> create(FragmentActivity activity, long streamId, Stream stream) {
        return ignored -> ServiceLocator2.get(StreamService.class).showQrCode(activity, streamId, null);
    }
}
