/*
 * Runs a preview page for private media items. show2 logs entry to the preview page with the
 * current media's id, resumes the adapter's pages and tells the pager a swipe ended. hide does the
 * opposite: it pauses the pages, marks a swipe start and logs leaving. setActive shows or hides
 * the rotate button. setFullscreen records the hidden flag and passes it to the adapter. The view
 * fields are filled by the matching view binding, and adapter, viewPager and hidden are inherited
 * from AbsPreviewScreen.
 */
package lorriren.ui.feature.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.Analytics2;
import lorriren.AnalyticsPage;
import lorriren.model.media.MediaUtils;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.PhotoToolOverlay;

public class PrivacyPreviewScreen extends AbsPreviewScreen {
    /**
     * Each method first asks PatchProxy whether a replacement is registered under its numeric id.
     * If one is, the call is dispatched there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.toolbar_hider_layout)
    PhotoToolOverlay photoToolOverlay;
    @BindView(R.id.toolbar)
    ExToolbar toolbar;
    @BindView(R.id.bottom_ly)
    LinearLayout bottomLy;
    @BindView(R.id.decrypt_btn)
    View decryptBtn;
    @BindView(R.id.delete_btn)
    View deleteBtn;
    @BindView(R.id.rotate_screen)
    ImageView rotateScreen;

    @Override
    public void show2() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13948, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13948, new Class[0], Void.TYPE);
            return;
        }
        // Entry is logged before pages resume, tagged "media" with the id of whichever media
        // getCurrentMedia returns at that moment.
        Analytics2.enterPage(AnalyticsPage.PREVIEW, Long.valueOf(MediaUtils.getMediaId(getCurrentMedia())), "media");
        this.adapter.resumeAll();
        this.viewPager.onSwipeEnd();
    }

    @Override
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13949, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13949, new Class[0], Void.TYPE);
            return;
        }
        // Pages are paused and the pager is told a swipe started before leavePage is logged, which
        // is the reverse of the order in show2.
        this.adapter.pauseAll();
        this.viewPager.onSwipeStart();
        Analytics2.leavePage(AnalyticsPage.PREVIEW);
    }

    @Override
    public void release() {
    }

    @Override
    public void setActive(boolean value) {
        // For the patch check the boolean travels boxed as a Byte of 1 or 0, while the declared
        // parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 13950, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(value ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 13950, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // GONE rather than INVISIBLE, so the rotate button takes no layout space while
            // inactive.
            this.rotateScreen.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (PatchProxy.isSupport(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 13951, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 13951, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The flag is stored before the adapter is told, so afterward both hold the same
        // fullscreen value.
        this.hidden = fullscreen;
        this.adapter.setFullscreen(fullscreen);
    }
}
