/*
 * An activity that previews a feed of media passed in as string lists in its intent. onCreate
 * checks that the app model is ready, reads the media lists, start position and column width,
 * builds the presenter and screen, and starts an asynchronous load. The loaded pair of a media
 * list and a key-to-media map is shown through the screen on the main thread, and the resume,
 * pause and destroy callbacks are forwarded to the screen. Each method first offers the call to
 * PatchProxy, which runs it instead when patchRedirect supports it.
 */
package lorriren.ui.feature.preview;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.BeanKeys;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.SimpleSubscriber2;
import lorriren.common.util.CollectionUtils;
import lorriren.model.AppModel;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.presentation.ui.BaseActivity2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedPreviewActivity extends BaseActivity2<FeedPreviewPresenter, FeedPreviewScreen> {
    public static ChangeQuickRedirect patchRedirect;
    private int position;
    private int colWidth;

    @Override
    public void onCreate(Bundle savedInstanceState){
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 13383, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 13383, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_feed_preview);
            // When the app model is not ready, only the layout is set, and no presenter, screen or
            // load is created.
            boolean isSupportedVersion = ((AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL)).isReady();
            if (isSupportedVersion) {
                Intent intent = this.getIntent();
                ArrayList<String> medias = intent.getStringArrayListExtra("medias");
                ArrayList<String> originMedias = intent.getStringArrayListExtra("originMedias");
                if (CollectionUtils.isEmpty(medias)) {
                    this.finish();
                } else {
                    // The two lists are used only when their lengths match: with 3 medias and 2
                    // origin entries, the origin list is emptied and the presenter receives an
                    // empty list.
                    if (medias.size() != originMedias.size()) {
                        originMedias.clear();
                    }
                    this.position = intent.getIntExtra("position", 0);
                    // -1 is the width used when the intent carries no column width.
                    this.colWidth = intent.getIntExtra("colWidth", -1);
                    this.presenter = new FeedPreviewPresenter();
                    this.screen = new FeedPreviewScreen(this, this.getWindow().getDecorView(), this.colWidth);
                    this.loadPreviewData(medias, originMedias);
                }
            }
        }
    }

    private void loadPreviewData(ArrayList<String> medias, ArrayList<String> originMedias){
        if (PatchProxy.isSupport(new Object[]{medias, originMedias}, this, patchRedirect, false, 13384, new Class[]{ArrayList.class, ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{medias, originMedias}, this, patchRedirect, false, 13384, new Class[]{ArrayList.class, ArrayList.class}, Void.TYPE);
        } else {
            // Loading runs on the IO scheduler and delivery on the main thread, because showing
            // the result touches views.
            this.presenter.loadMedias(medias, originMedias).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
                @Override
                public void onNext(Object o) {
                    // The item is cast to a Pair whose first element is the media list and whose
                    // second is the key-to-media map.
                    this.showPreview((Pair) o);
                }

                public void showPreview(Pair<List<Media>, Map<MediaKey, Media>> medias){
                    if (PatchProxy.isSupport(new Object[]{medias}, this, patchRedirect, false, 13388, new Class[]{Pair.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{medias}, this, patchRedirect, false, 13388, new Class[]{Pair.class}, Void.TYPE);
                    } else {
                        // Uses the start position read in onCreate, so the preview opens at the
                        // tapped item.
                        FeedPreviewActivity.this.screen.showMedias(medias.first, FeedPreviewActivity.this.position, medias.second);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13385, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13385, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            this.screen.resumePreview();
        }
    }

    @Override
    public void onPause(){
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13386, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13386, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            this.screen.pausePreview();
        }
    }

    @Override
    public void onDestroy(){
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13387, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13387, new Class[0], Void.TYPE);
        } else {
            // The screen is torn down before the base class destroys the activity.
            this.screen.destroy();
            super.onDestroy();
        }
    }
}
