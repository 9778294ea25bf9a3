package lorriren.xeditor.stickers;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

import lorriren.AccountManager;
import lorriren.DetailRequests;
import lorriren.StickerHelper;
import lorriren.model.api.response.NStickerResponse;
import lorriren.model.data.Sticker;
import rx.Observable;

/**
 * The stickers screen's work: asks the server which stickers suit the photo, loads their pictures
 * and draws them on the photo (through {@link StickerHelper}).
 */
class StickersPresenter {
    private final StickerHelper stickerHelper;

    StickersPresenter(StickersActivity activity) {
        stickerHelper = new StickerHelper(activity);
    }

    /** The server's sticker pipelines for the uploaded photo of this media id. */
    Observable<NStickerResponse> requestStickers(String mediaId) {
        return Observable.fromCallable(() -> AccountManager.api()
                .getSticker(DetailRequests.create(Long.parseLong(mediaId), 0, null, null)));
    }

    Map<String, Bitmap> loadStickerResources(Context context, List<Sticker> stickers) {
        return stickerHelper.loadPictures(stickers);
    }

    /** The stickers drawn on a copy of the original when one is given, else of the current picture. */
    Bitmap composeStickers(Bitmap original, Bitmap current, int width, int height, List<Sticker> stickers,
                           Map<String, Bitmap> pictures) {
        return stickerHelper.compose(original != null ? original : current, stickers, pictures);
    }

    Bitmap applyStickers(Bitmap bitmap, List<Sticker> stickers) {
        return stickerHelper.apply(bitmap, stickers);
    }
}
