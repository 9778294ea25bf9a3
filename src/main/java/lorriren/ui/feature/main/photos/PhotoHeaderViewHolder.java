/*
 * Binds the header row of the photo list to a sync-status pair: the integer flag chooses what the
 * pinned bar shows. Click handlers report back by publishing matching integers on the shared
 * PublishSubject. The bar is found through the ButterKnife binding, and its strings are read
 * through the stored context.
 */
package lorriren.ui.feature.main.photos;

import android.content.Context;
import androidx.core.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.AccountManager;
import lorriren.Analytics2;
import rx.subjects.PublishSubject;
import lorriren.model.SessionModel;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.notify.PinnedBar;

public class PhotoHeaderViewHolder extends BaseViewHolder {
    public static ChangeQuickRedirect quickRedirect;

    @BindView(R.id.pinned_bar)
    PinnedBar pinnedBar;

    private Context context;

    /**
     * The row layout comes from PinnedBar, and binding runs after super so itemView exists before
     * pinnedBar is looked up.
     */
    public PhotoHeaderViewHolder(Context context, ViewGroup parent) {
        super(parent, PinnedBar.getPinnedBarWrapperLayout());
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    /**
     * A null pair becomes flag 0 and an empty name, which reaches the final branch and calls
     * show(). Each known flag first resets the bar, then sets text, icon and a listener, and ends
     * with hide().
     */
    public void bindState(HeaderInfo info, PublishSubject<Integer> emitter) {
        if (PatchProxy.isSupport(new Object[]{info, emitter}, this, quickRedirect, false, 12390, new Class[]{HeaderInfo.class, PublishSubject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, emitter}, this, quickRedirect, false, 12390, new Class[]{HeaderInfo.class, PublishSubject.class}, Void.TYPE);
            return;
        }

        Pair<Integer, String> backupFolder = info.getSyncStatus();
        int folderFlag = backupFolder != null ? backupFolder.first : 0;
        String directoriesName = backupFolder != null ? backupFolder.second : "";
        if (folderFlag == 513) {
            pinnedBar.reset();
            pinnedBar.setInfoText(context.getText(R.string.library_pinnedBar_isNotSyncing_title).toString())
                    .setInfoIconRes(R.drawable.backup_uncloud)
                    .setActionTextRes(R.string.media_alert_turnOnSync_primaryButton)
                    .setActionListener(new SyncClickListener(emitter)).hide();
        } else if (folderFlag == 514) {
            // For flag 514, a session with sync turned off returns early and leaves the bar as the
            // last bind set it; a missing session still configures it.
            SessionModel sm = AccountManager.getSessionModel();
            if (sm != null && !sm.isSyncEnable()) {
                return;
            } else {
                pinnedBar.reset();
                // The name is concatenated into a string, so a null name prints as null.
                pinnedBar.setInfoText(String.format(context.getText(R.string.library_pinnedBar_willSyncDirectories).toString(), "" + directoriesName)).setInfoIconRes(R.drawable.right_white_arrow).setOnClickListener(new WillSyncClickListener(this, emitter));
                pinnedBar.hide();
            }
        } else if (folderFlag == 515) {
            pinnedBar.reset();
            pinnedBar
                    .setInfoText(String.format(context.getText(R.string.optimizer_alert_turnOnAutoOptimizerAfterSyncing_title).toString(), "" + directoriesName)).setInfoIconRes(R.drawable.right_white_arrow)
                    .setOnClickListener(new OptimizerClickListener(emitter));
            // This event is logged on every bind with flag 515.
            Analytics2.onEvent("showOptimizerReminderBar");
            pinnedBar.hide();
        } else {
            pinnedBar.show();
        }

    }

    /**
     * Publishes 513, the same value bindState checks for its first case.
     */
    final static void emitTurnOnSync(PublishSubject<Integer> emitter) {
        emitter.onNext(513);
    }

    /**
     * Publishes 514, then shows the bar and resets its content.
     */
    final void emitWillSyncClick(PublishSubject<Integer> emitter, View view) {
        emitter.onNext(514);
        pinnedBar.show();
        pinnedBar.reset();
    }

    /**
     * Publishes 515, then logs the click.
     */
    final static void emitOptimizerReminderClick(PublishSubject<Integer> emitter, View view) {
        emitter.onNext(515);
        Analytics2.onEvent("clickOptimizerReminderBar");
    }
}
