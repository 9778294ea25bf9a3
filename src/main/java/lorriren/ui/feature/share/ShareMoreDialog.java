/*
 * Builds a bottom sheet of actions for a set of selected media and forwards each tap to an
 * ActionListener. The constructor inflates the sheet, binds its views, and decides which rows are
 * visible and how the lock row reads, from the tag, the locked flag and backup flags computed from
 * the media. Callers then set a listener and call show. Each click handler calls its listener
 * method and then passes the dialog to solid.f.d.a, but does nothing while no listener is set.
 */
package lorriren.ui.feature.share;

import android.content.Context;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.R;
import lorriren.model.SessionModel;
import lorriren.model.data.Media;
import lorriren.presentation.ServiceLocator;
import lorriren.util.MediaUtils;

import java.util.List;

public class ShareMoreDialog {

    @BindView(R.id.encryped_tv)
    TextView encrypedTv;
    @BindView(R.id.backup_btn)
    View backupItem;
    @BindView(R.id.no_auto_sync_btn)
    View noAutoSyncItem;
    @BindView(R.id.no_backup_btn)
    View noBackupItem;
    private BottomSheetDialog dialog;
    private ActionListener listener;
    @BindView(R.id.media_remove)
    View removeItem;

    @BindView(R.id.remove_btn)
    TextView removeBtn;

    public ShareMoreDialog(Context context, boolean locked, String systemTag, List<Media> selectedMedia) {
        this.dialog = new BottomSheetDialog(context);
        dialog.setContentView(R.layout.share_more_layout);
        // Binding searches the window's decor view, so setContentView has to run first or the
        // required lookups fail.
        ButterKnife.bind(this, dialog.getWindow().getDecorView());

        // The remove row shows, with the tag name in its label, only for a non-empty systemTag;
        // null and "" both hide it.
        if (!TextUtils.isEmpty(systemTag)) {
            removeItem.setVisibility(View.VISIBLE);
            removeBtn.setText(context.getString(R.string.albums_nav_removeMediaFromTag, systemTag));
        } else {
            removeItem.setVisibility(View.GONE);
        }
        // For locked media the row reads as download with the download icon; otherwise it reads as
        // encrypt with the lock icon.
        if (locked) {
            encrypedTv.setText(context.getString(R.string.library_action_downloadMedium));
            encrypedTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.download_titlebar, 0, 0, 0);
        } else {
            encrypedTv.setText(context.getString(R.string.library_action_encryptMedium));
            encrypedTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lock_titlebar, 0, 0, 0);
        }

        // optService may return null; then none of the backup rows is touched and they keep
        // whatever visibility the layout gives them.
        SessionModel sessionModel = (SessionModel) ServiceLocator.instance().optService("session_model");
        if (sessionModel != null) {
            // Rows are only ever made visible here. For flags 6 (bits 4 and 2), auto backup on
            // shows the backup and no-auto-sync rows; auto backup off shows only the backup row,
            // because bit 2 maps to the backup row in that case.
            int statuss = MediaUtils.getBackupFlags(selectedMedia);
            if (sessionModel.isAutoBackupEnabled()) {
                if ((statuss & 4) != 0) {
                    backupItem.setVisibility(View.VISIBLE);
                }
                if ((statuss & 2) != 0) {
                    noAutoSyncItem.setVisibility(View.VISIBLE);
                }

                if ((statuss & 1) != 0) {
                    noBackupItem.setVisibility(View.VISIBLE);
                }
            } else {
                if ((statuss & 4) != 0) {
                    backupItem.setVisibility(View.VISIBLE);
                }
                if ((statuss & 2) != 0) {
                    backupItem.setVisibility(View.VISIBLE);
                }
                if ((statuss & 1) != 0) {
                    noBackupItem.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Until a listener is set, taps on the rows neither call anything nor touch the dialog.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.share_remove_btn)
    public void onRemove() {
        if (listener != null) {
            listener.remove();
            solid.f.d.a(dialog);
        }
    }

    @OnClick(R.id.slide_show_btn)
    public void slideMedias() {
        if (listener != null) {
            listener.slideMedias();
            solid.f.d.a(dialog);
        }
    }

    @OnClick(R.id.lock_btn)
    public void lockMedia() {
        if (listener != null) {
            listener.lockMedia();
            solid.f.d.a(dialog);
        }
    }

    @OnClick(R.id.backup_btn)
    public void backup() {
        if (listener != null) {
            listener.backup();
            solid.f.d.a(dialog);
        }
    }

    @OnClick(R.id.no_auto_sync_btn)
    public void noAutoSync() {
        if (listener != null) {
            listener.noAutoSync();
            solid.f.d.a(dialog);
        }
    }

    @OnClick(R.id.no_backup_btn)
    public void noBackup() {
        if (listener != null) {
            listener.noBackup();
            solid.f.d.a(dialog);
        }
    }

    public void show() {
        dialog.show();
    }

    /**
     * Each method matches one click handler above and takes no arguments, so the implementer must
     * already know which media the sheet was built for.
     */
    public interface ActionListener {
        void remove();

        void backup();

        void noAutoSync();

        void noBackup();

        void slideMedias();

        void lockMedia();
    }

}
